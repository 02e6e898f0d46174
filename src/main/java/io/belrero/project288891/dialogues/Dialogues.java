/*
 * Builds two informational dialogs. showHelp shows help text and links for the help topic stored
 * in preferences, records that topic as the current screen and offers buttons that open the
 * contact dialogs in Comms. showLesson_Note_Details fills a lesson-note layout from its string
 * arguments. It hides each section whose value is empty or the text null, and makes the two link
 * views open their URLs. Both methods inflate a layout, populate it and show it through an
 * AlertDialog builder held in a static field.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.utils.Utils;

public class Dialogues {
    /**
     * Overwritten on every call; each method uses them only while its dialog is being built.
     */
    private static UserPreference userPreference;
    private static AlertDialog.Builder adb;

    public static void showHelp( final Activity context,final LinearLayout linearLayout){

        View helpLinearlayout = LayoutInflater.from(context).
                inflate(R.layout.help_screen, linearLayout, false);
        userPreference = new UserPreference(context);
        TextView txtHelp1 = helpLinearlayout.findViewById(R.id.txtHelp1);
        TextView txtHelp2 = helpLinearlayout.findViewById(R.id.txtHelp2);
        TextView txtHelp3 = helpLinearlayout.findViewById(R.id.txtHelp3);
        TextView txtHelp4 = helpLinearlayout.findViewById(R.id.txtHelp4);
        Toolbar toolbar = helpLinearlayout.findViewById(R.id.helpAppBar);
        final LinearLayout linHelp = helpLinearlayout.findViewById(R.id.linHelp);
        TextView link1 = helpLinearlayout.findViewById(R.id.link1);
        TextView link2 = helpLinearlayout.findViewById(R.id.link2);
        TextView link3 = helpLinearlayout.findViewById(R.id.link3);
        ImageView imgWhatsappHelp = helpLinearlayout.findViewById(R.id.imgWhatsappHelp);
        ImageView imgPhoneHelp = helpLinearlayout.findViewById(R.id.imgPhoneHelp);

        // The title joins the stored help topic and the localized help string with a space, so a
        // topic "Fees" gives "Fees" followed by that string.
        toolbar.setTitle(userPreference.getHelpTopoic()+" "+context.getString(R.string.help));
        String topic = userPreference.getHelpTopoic();
        // Storing the topic as the screen means contact records sent by Comms from this dialog
        // carry the topic it was opened for.
        userPreference.setScreen(topic);
        txtHelp1.setText(userPreference.getHelp1());
        // Each link opens a fixed external document with ACTION_VIEW and lets the system choose
        // the app.
        link1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse("https://drive.google.com/drive/folders/0B8_7LFch43CWVFhPT2YyZUFXc2M?usp=sharing");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);

            }
        });
        link2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse("https://docs.google.com/document/d/1HY9_NQG1giqIIZsgEYA5U2POv63ufWskcj_lr-h3UXU/edit?usp=sharing");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);
            }
        });

        link3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse("https://docs.google.com/a/help-desk.example/forms/d/e/1FAIpQLSfC7cd5jxBBuRH1S-cBNTFFwj5E7Wq6xr3fV9iNvqkTwUV3OQ/viewform");
                Intent share = new Intent(Intent.ACTION_VIEW, url);

                context.startActivity(share);
            }
        });

        imgWhatsappHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comms uses linHelp only as the inflation parent without attaching to it, so the
                // contact dialog opens as a separate dialog on top of this one.
                Comms.showWhatsApp(context, linHelp);
            }
        });


        imgPhoneHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comms.showPhones(context, linHelp);
            }
        });

        // The dialog is built only after every listener is attached, and no reference to it is
        // kept.
        adb = new AlertDialog.Builder(context);
        adb.setView(helpLinearlayout);
        adb.create().show();


    }

    /**
     * The strings tested below must not be null, because each check calls isEmpty on them
     * directly. A value of "", "null" or "NULL" hides its section instead of showing it.
     */
    public static void showLesson_Note_Details(final  String objective, final String lesson_activity, final String aspect, final String topic, final String subTopic, String core_point,
                                               String visible, final String ref_material, final String class_activity, final String class_tool, String class_week, final String class_url, final String student_activity,
                                               final String student_tool, String student_week, final String student_url, String course_name, final Activity context, final LinearLayout linearLayout){

        View detailsLinearlayout = LayoutInflater.from(context).
                inflate(R.layout.dialogue_lesson_notes, linearLayout, false);
        TextView txtLessonObjective =

                detailsLinearlayout.findViewById(R.id.txtLessonObjective);
        TextView txtLessonActivity = detailsLinearlayout.findViewById(R.id.txtLessonActivity);
        TextView txtLessonAspect = detailsLinearlayout.findViewById(R.id.txtLessonAspect);
        TextView txtLessonTopic = detailsLinearlayout.findViewById(R.id.txtLessonTopic);
        TextView txtLessonSubTopic = detailsLinearlayout.findViewById(R.id.txtLessonSubTopic);
        TextView txtLessonCorePoints = detailsLinearlayout.findViewById(R.id.txtLessonCorePoints);
        TextView txtLessonRefMaterial = detailsLinearlayout.findViewById(R.id.txtLessonRefMaterial);
        TextView txtLessonCMaterial = detailsLinearlayout.findViewById(R.id.txtLessonCMaterial);
        TextView txtLessonCTool = detailsLinearlayout.findViewById(R.id.txtLessonCTool);
        TextView txtLessonCLink = detailsLinearlayout.findViewById(R.id.txtLessonCLinks);
        TextView txtLessonSMaterial = detailsLinearlayout.findViewById(R.id.txtLessonSMaterial);
        TextView txtLessonSTool = detailsLinearlayout.findViewById(R.id.txtLessonSTool);
        TextView txtLessonSLink = detailsLinearlayout.findViewById(R.id.txtLessonSlink);

        // Underlining ORs UNDERLINE_TEXT_FLAG into the existing paint flags, so the view's other
        // flags are kept.
        if (!topic.isEmpty() && !topic.toLowerCase().equals("null")) {
            txtLessonTopic.setText(topic);
            txtLessonTopic.setVisibility(View.VISIBLE);
            txtLessonTopic.setPaintFlags(txtLessonTopic.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        } else {
            txtLessonTopic.setVisibility(View.GONE);
        }

        if (!subTopic.isEmpty() && !subTopic.toLowerCase().equals("null")) {
            // Labelled sections put an upper-case label on its own line. A subTopic "Fractions"
            // shows "SUB TOPIC : " with "Fractions" on the next line.
            txtLessonSubTopic.setText("SUB TOPIC : \n" + subTopic);
            txtLessonSubTopic.setVisibility(View.VISIBLE);

        } else {
            txtLessonSubTopic.setVisibility(View.GONE);
        }

        if (!aspect.isEmpty() && !aspect.toLowerCase().equals("null")) {
            txtLessonAspect.setText("ASPECT : \n" + aspect);
            txtLessonAspect.setVisibility(View.VISIBLE);

        } else {
            txtLessonAspect.setVisibility(View.GONE);
        }

        if (!core_point.isEmpty() && !core_point.toLowerCase().equals("null")) {
            txtLessonCorePoints.setText("CORE POINTS : \n" + core_point);
            txtLessonCorePoints.setVisibility(View.VISIBLE);

        } else {
            txtLessonCorePoints.setVisibility(View.GONE);
        }


        // The activity text is shown without a label, like the topic.
        if (!lesson_activity.isEmpty() && !lesson_activity.toLowerCase().equals("null")) {
            txtLessonActivity.setText(lesson_activity);
            txtLessonActivity.setVisibility(View.VISIBLE);

        } else {
            txtLessonActivity.setVisibility(View.GONE);
        }

        if (!objective.isEmpty() && !objective.toLowerCase().equals("null")) {
            txtLessonObjective.setText("OBJECTIVE : \n" + objective);
            txtLessonObjective.setVisibility(View.VISIBLE);

        } else {
            txtLessonObjective.setVisibility(View.GONE);
        }

        if (!ref_material.isEmpty() && !ref_material.toLowerCase().equals("null")) {
            txtLessonRefMaterial.setText("REFERENCE MATERIAL : \n" + ref_material);
            txtLessonRefMaterial.setVisibility(View.VISIBLE);

        } else {
            txtLessonRefMaterial.setVisibility(View.GONE);
        }

        if (!class_activity.isEmpty() && !class_activity.toLowerCase().equals("null")) {
            txtLessonCMaterial.setText("LESSON_MATERIALS : \n"+ class_activity);
            txtLessonCMaterial.setVisibility(View.VISIBLE);

        } else {
            txtLessonCMaterial.setVisibility(View.GONE);
        }

        if (!class_tool.isEmpty() && !class_tool.toLowerCase().equals("null")) {
            // The tool and student-material labels share one line with their value, unlike the
            // labelled sections above.
            txtLessonCTool.setText("LESSON TOOLS : "+ class_tool);
            txtLessonCTool.setVisibility(View.VISIBLE);

        } else {
            txtLessonCTool.setVisibility(View.GONE);
        }

        if (!student_activity.isEmpty() && !student_activity.toLowerCase().equals("null")) {
            txtLessonSMaterial.setText("LESSON MATERIALS : "+ student_activity);
            txtLessonSMaterial.setVisibility(View.VISIBLE);

        } else {
            txtLessonSMaterial.setVisibility(View.GONE);
        }

        if (!student_tool.isEmpty() && !student_tool.toLowerCase().equals("null")) {
            txtLessonSTool.setText("LESSON TOOLS : "+ student_tool);
            txtLessonSTool.setVisibility(View.VISIBLE);

        } else {
            txtLessonSTool.setVisibility(View.GONE);
        }

        // The class link view is shown and made clickable only when a URL was given; its text is
        // not set here, only its click target.
        if (!class_url.isEmpty() && !class_url.toLowerCase().equals("null")) {
            txtLessonCLink.setVisibility(View.VISIBLE);
            txtLessonCLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL captured when the dialog was built is parsed at tap time and opened
                    // with ACTION_VIEW.
                    Uri url = Uri.parse(class_url);
                    if (!url.toString().equals("null")) {
                        Intent share = new Intent(Intent.ACTION_VIEW, url);
                        context.startActivity(share);

                    } else {
                        Utils.showAlert(context,context.getString(R.string.alert),"Sorry. No download files found");
                    }
                }
            });

        } else {
            txtLessonCLink.setVisibility(View.GONE);
        }

        // The student link follows the same rule as the class link, with its own URL.
        if (!student_url.isEmpty() && !student_url.toLowerCase().equals("null")) {
            txtLessonSLink.setVisibility(View.VISIBLE);
            txtLessonSLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri url = Uri.parse(student_url);
                    if (!url.toString().equals("null")) {
                        Intent share = new Intent(Intent.ACTION_VIEW, url);
                        context.startActivity(share);

                    } else {
                        Utils.showAlert(context,context.getString(R.string.alert),"Sorry. No download files found");
                    }
                }
            });
        } else {
            txtLessonSLink.setVisibility(View.GONE);
        }


        // Builder.show creates and shows the dialog in one step.
        adb = new AlertDialog.Builder(context);
        adb.setView(detailsLinearlayout);
        adb.show();
    }
}
