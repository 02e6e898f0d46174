/*
 * Lets a user view and change a student's SMS and email notification settings and preferred
 * notification language. onCreate binds fourteen switches and a language spinner, starts a GET of
 * the stored settings, then calls getButtons, which fills the spinner and attaches listeners that
 * copy each switch's state into a matching "1" or "0" string field. The GET callback checks,
 * unchecks or hides each switch from the server values, which fires those listeners for any switch
 * whose state changes. sendNotification reads the string fields and the spinner into a JSON body
 * and sends it with a PUT, closing the screen on success. The back key first asks whether to save.
 */
package io.belrero.project288891;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Form state lives in two places, the switch widgets and the string status fields that the submit
 * reads, and only the checked-change listeners move values from the first to the second.
 */
public class Activate_Notification extends AppCompatActivity {
    /**
     * Supplies the student id used by both requests and the school id sent in the PUT body.
     */
    private UserPreference userPreference;
    private Button submit;
    /**
     * Hidden when loading fails, and also handed to SearchAll by the search icon.
     */
    private LinearLayout linMain;
    private SwitchCompat smsAttendance, smsBirthday, smsCalendar, smsGrade, smsBehave, smsClass, additionalPhone, emailAttendance, emailBirthday, emailCalendar, emailGrade,
    emailClass, emailBehave, additionalEmail;

    private Spinner languages;
    /**
     * Each field holds "1" or "0" once its switch's checked state has changed at least once since
     * the listeners were attached, and is null before that. sendNotification passes these fields
     * straight to JSONObject.put, which removes a key whose value is null, so an untouched switch
     * is left out of the PUT body.
     */
    private String additionalEmailStatus, additionalPhoneStatus, smsAttendanceStatus, smsBirthdaystatus, smsCalendarStatus,
    smsGradeStatus, smsBehaveStatus, smsClassStatus, emailAttendanceStatus, emailCalendarStatus, emailBirthdayStatus,
    emailGradeStatus, emailClassStatus, emailBehaveStatus;

private Toolbar toolbar;
private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate__notification);
      // Must be created before getNotificationState runs, since that call reads the student id
      // from it right away.
      userPreference = new UserPreference(this);
        submit = (Button) findViewById(R.id.btnNotifySubmit);
        smsAttendance = (SwitchCompat) findViewById(R.id.btnNotifSMSAttendance);
        smsBirthday = (SwitchCompat) findViewById(R.id.btnNotifSMSBirthDay);
        smsCalendar = (SwitchCompat) findViewById(R.id.btnNotifSMSCalender);
        smsGrade = (SwitchCompat) findViewById(R.id.btnNotifSMSGrade);
        smsBehave = (SwitchCompat) findViewById(R.id.btnNotifSMSBehave);
        smsClass = (SwitchCompat) findViewById(R.id.btnNotifSMSClass);
        additionalPhone = (SwitchCompat) findViewById(R.id.btnNotifSMSAddional);
        emailAttendance = (SwitchCompat) findViewById(R.id.btnNotifEmailAttendance);
        emailBirthday = (SwitchCompat) findViewById(R.id.btnNotifEmailBirthday);
        emailCalendar = (SwitchCompat) findViewById(R.id.btnNotifEmailCalender);
        emailGrade = (SwitchCompat) findViewById(R.id.btnNotifEmailGrade);
        emailClass = (SwitchCompat) findViewById(R.id.btnNotifEmailClass);
        emailBehave = (SwitchCompat) findViewById(R.id.btnNotifEmailBehave);
        additionalEmail = (SwitchCompat) findViewById(R.id.btnNotifEmailAdditional);
        languages = (Spinner) findViewById(R.id.notifLanguage);
        linMain=(LinearLayout)findViewById(R.id.linNotifMain);
        // The settings request starts before getButtons attaches the checked-change listeners.
        // setChecked only notifies listeners registered at that moment, so the loaded values reach
        // the status fields only if the response is handled after getButtons has run.
        getNotificationState();
        getButtons();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the status fields hold at tap time; nothing checks that the
                // settings finished loading first.
                sendNotification();
            }
        });


    }

    private void getButtons() {
        ImageView img=(ImageView)findViewById(R.id.dashBoardSearch);
        TextView txtTitle=(TextView)findViewById(R.id.txtTitleText);
        // The shared header is reused here, with only its title text changed for this screen.
        txtTitle.setText(R.string.manageNotif);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAll.searchButtons(Activate_Notification.this, linMain);
            }
        });
    // Positions are fixed: 0 is the prompt and 1 to 4 are the languages. getNotificationState
    // selects by these positions, and sendNotification treats position 0 as no choice. Reordering
    // or inserting entries here must update both places.
    List<String> listLanguage = new ArrayList<String>();
    listLanguage.add(0, getString(R.string.selectLanguage));
    listLanguage.add(1,getString(R.string.english));
    listLanguage.add(2,getString(R.string.french));
    listLanguage.add(3,getString(R.string.portuguese));
    listLanguage.add(4,getString(R.string.spanish));

// Creating adapter for spinner
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listLanguage);
    // Drop down layout style
    dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
    // attaching data adapter to spinner
    languages.setAdapter(dataAdapter);
        languages.setVisibility(View.VISIBLE);

        // Every listener below maps checked to "1" and unchecked to "0", the same encoding the
        // server returns, and writes only its own status field. CompoundButton calls it only when
        // the checked state actually changes, whether the user tapped the switch or the load
        // callback called setChecked.
        smsAttendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsAttendanceStatus = "1";
                } else {
                    smsAttendanceStatus = "0";
                }
            }
        });

        smsBirthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsBirthdaystatus = "1";
                } else {
                    smsBirthdaystatus = "0";
                }
            }
        });

        smsGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsGradeStatus = "1";
                } else {
                    smsGradeStatus = "0";
                }
            }
        });

        smsBehave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsBehaveStatus = "1";
                } else {
                    smsBehaveStatus = "0";
                }
            }
        });

        smsClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsClassStatus = "1";
                } else {
                    smsClassStatus = "0";
                }
            }
        });

        smsCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    smsCalendarStatus = "1";
                } else {
                    smsCalendarStatus = "0";
                }
            }
        });

        // This switch feeds Notify_Additional_Phones in the PUT body rather than any per-topic SMS
        // key.
        additionalPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    additionalPhoneStatus = "1";
                } else {
                    additionalPhoneStatus = "0";
                }
            }
        });

        // The email listeners follow the same one-to-one mapping, each writing the field sent
        // under the matching Email_ key.
        emailBehave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailBehaveStatus = "1";
                } else {
                    emailBehaveStatus = "0";
                }
            }
        });

        emailBirthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailBirthdayStatus = "1";
                } else {
                    emailBirthdayStatus = "0";
                }
            }
        });

        emailGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailGradeStatus = "1";
                } else {
                    emailGradeStatus = "0";
                }
            }
        });
        emailClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailClassStatus = "1";
                } else {
                    emailClassStatus = "0";
                }
            }
        });
        emailAttendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailAttendanceStatus = "1";
                } else {
                    emailAttendanceStatus = "0";
                }
            }
        });
        emailCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    emailCalendarStatus = "1";
                } else {
                    emailCalendarStatus = "0";
                }
            }
        });
        // This switch feeds Notify_Additional_Emails, the email counterpart of additionalPhone.
        additionalEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    additionalEmailStatus = "1";
                } else {
                    additionalEmailStatus = "0";
                }

            }
        });
    }

    /**
     * Fetches the stored settings for the current student with a GET and applies them to the form.
     * A parse error in the success path is routed to the same handling as a failed request.
     */
    private void getNotificationState() {
        HashMap<String, String> paramsToRequest = new HashMap<>();
        // Everything is in the query string: type=student plus the student id, converted with
        // String.valueOf.
        paramsToRequest.put("url", "https://api.school-records.example/school_notification_setting?type=student&student_id=" + String.valueOf(userPreference.getStudentId()));
        new ParseController(this, ParseController.HttpMethod.GET, paramsToRequest, true, "Checking Settings....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The constructor throws if the response is not a JSON object, and the catch
                    // below turns that into the failure path.
                    JSONObject notification_status = new JSONObject(result);

                    // An empty object {} skips every step. The switches keep their layout states,
                    // the spinner stays on position 0 and no listener runs, so all status fields
                    // stay null and are left out of a later PUT.
                    if (notification_status.length() > 0) {
                        // All fifteen getString calls run before any switch is touched. One
                        // missing key throws and is caught below, which handles it as a failed
                        // load, so no layout default is shown as a loaded setting.
                        HashMap<String, String> notifications = new HashMap<>();
                        // The server keys are copied into short local names that are used only
                        // inside this callback.
                        notifications.put("smsAttend", notification_status.getString("SMS_Attendance_Notification_Allowed"));
                        notifications.put("smsCalendar", notification_status.getString("SMS_Calendar_Notification_Allowed"));
                        notifications.put("smsBirth", notification_status.getString("SMS_Birthday_Notification_Allowed"));
                        notifications.put("smsGrade", notification_status.getString("SMS_Grades_Notification_Allowed"));
                        notifications.put("smsClass", notification_status.getString("SMS_Class_Notification_Allowed"));
                        notifications.put("smsBehave", notification_status.getString("SMS_Behavior_Notification_Allowed"));
                        notifications.put("notifyPhone", notification_status.getString("Notify_Additional_Phones"));
                        notifications.put("emailAttend", notification_status.getString("Email_Attendance_Notification_Allowed"));
                        notifications.put("emailCalendar", notification_status.getString("Email_Calendar_Notification_Allowed"));
                        notifications.put("emailBirthDay", notification_status.getString("Email_Birthday_Notification_Allowed"));
                        notifications.put("emailGrades", notification_status.getString("Email_Grades_Notification_Allowed"));
                        notifications.put("emailClass", notification_status.getString("Email_Class_Notification_Allowed"));
                        notifications.put("emailBehave", notification_status.getString("Email_Behavior_Notification_Allowed"));
                        notifications.put("notifyEmail", notification_status.getString("Notify_Additional_Emails"));
                        notifications.put("notifLanguage", notification_status.getString("Preferred_Notification_Language"));

                        //SMS notification statuses
                        if (notifications.get("smsGrade").equals("1")) {
                            smsGrade.setChecked(true);
                        } else if (notifications.get("smsGrade").equals("0")) {
                            smsGrade.setChecked(false);
                        }else{
                            smsGrade.setVisibility(View.GONE);
                        }
                        if (notifications.get("smsClass").equals("1")) {
                            smsClass.setChecked(true);
                        } else if (notifications.get("smsClass").equals("0")) {
                            smsClass.setChecked(false);
                        } else{
                            smsClass.setVisibility(View.GONE);
                        }

                        if (notifications.get("smsBehave").equals("1")) {
                            smsBehave.setChecked(true);
                        } else if (notifications.get("smsBehave").equals("0")) {
                            smsBehave.setChecked(false);
                        }else{
                            smsBehave.setVisibility(View.GONE);
                        }

                        if (notifications.get("smsCalendar").equals("1")) {
                            smsCalendar.setChecked(true);
                        } else if (notifications.get("smsCalendar").equals("0")) {
                            smsCalendar.setChecked(false);
                        }else{
                            smsCalendar.setVisibility(View.GONE);
                        }

                        if (notifications.get("smsAttend").equals("1")) {
                            smsAttendance.setChecked(true);
                        } else if (notifications.get("smsAttend").equals("0")) {
                            smsAttendance.setChecked(false);
                        }else{
                            smsAttendance.setVisibility(View.GONE);
                        }

                        if (notifications.get("emailBirthDay").equals("1")) {
                            emailBirthday.setChecked(true);
                        } else if (notifications.get("emailBirthDay").equals("0")) {
                            emailBirthday.setChecked(false);
                        } else{
                            emailBirthday.setVisibility(View.GONE);
                        }

                        // The additional-phone flag uses the same "1"/"0"/hide rule as the
                        // per-topic switches.
                        if (notifications.get("notifyPhone").equals("1")) {
                            additionalPhone.setChecked(true);
                        } else if (notifications.get("notifyPhone").equals("0")) {
                            additionalPhone.setChecked(false);
                        }else{
                            additionalPhone.setVisibility(View.GONE);
                        }

                        if (notifications.get("emailGrades").equals("1")) {
                            emailGrade.setChecked(true);
                        } else if (notifications.get("emailGrades").equals("0")) {
                            emailGrade.setChecked(false);
                        }else{
                            emailGrade.setVisibility(View.GONE);
                        }

                        if (notifications.get("emailClass").equals("1")) {
                            emailClass.setChecked(true);
                        } else if (notifications.get("emailClass").equals("0")) {
                            emailClass.setChecked(false);
                        } else{
                            emailClass.setVisibility(View.GONE);
                        }

                        if (notifications.get("emailBehave").equals("1")) {
                            emailBehave.setChecked(true);
                        } else if (notifications.get("emailBehave").equals("0")) {
                            emailBehave.setChecked(false);
                        }else{
                            emailBehave.setVisibility(View.GONE);
                        }
                        if (notifications.get("emailCalendar").equals("1")) {
                            emailCalendar.setChecked(true);
                        } else if (notifications.get("emailCalendar").equals("0")) {
                            emailCalendar.setChecked(false);
                        }else{
                            emailCalendar.setVisibility(View.GONE);
                        }

                        if (notifications.get("emailAttend").equals("1")) {
                            emailAttendance.setChecked(true);
                        } else if (notifications.get("emailAttend").equals("0")) {
                            emailAttendance.setChecked(false);
                        }else{
                            emailAttendance.setVisibility(View.GONE);
                        }

                        if (notifications.get("smsBirth").equals("1")) {
                            smsBirthday.setChecked(true);
                        } else if (notifications.get("smsBirth").equals("0")) {
                            smsBirthday.setChecked(false);
                        }else{
                            smsBirthday.setVisibility(View.GONE);
                        }



                        // Same rule for the additional-email flag; a hidden switch here means
                        // Notify_Additional_Emails is sent only if the field was set earlier.
                        if (notifications.get("notifyEmail").equals("1")) {
                            additionalEmail.setChecked(true);
                        } else if (notifications.get("notifyEmail").equals("0")) {
                            additionalEmail.setChecked(false);
                        } else{
                            additionalEmail.setVisibility(View.GONE);
                        }

                        //Preferred Language
                        if (notifications.get("notifLanguage").toUpperCase().equals("ENGLISH")) {
                            languages.setSelection(1);
                        } else if (notifications.get("notifLanguage").toUpperCase().equals("FRENCH")) {
                            languages.setSelection(2);
                        } else if (notifications.get("notifLanguage").toUpperCase().equals("PORTUGUESE")) {
                            languages.setSelection(3);
                        }else if (notifications.get("notifLanguage").toUpperCase().equals("SPANISH")) {
                            languages.setSelection(4);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passes the raw response on so a malformed body is handled exactly like a
                    // failed request.
                    onFailed(result);
                }
            }

            @Override
            public void onFailed(String result) {
                // Hides the main layout. The alert's OK handler is empty, so tapping it only
                // dismisses the dialog and the activity stays open.
                linMain.setVisibility(View.GONE);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activate_Notification.this);
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage(getString(R.string.contact_admin));
                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertDialog.show();

            }
        });
    }

    /**
     * Builds the PUT body from the status fields and the spinner and sends it. Success closes the
     * screen. A failed request, or an exception while building or starting it, shows an alert and
     * keeps the screen open with its current values.
     */
    private void sendNotification() {
        try {
            JSONObject jRequests = new JSONObject();
            // The school id is sent as a string, while the student id below goes in as
            // getStudentId returns it.
            jRequests.put("School_Identifier", String.valueOf(userPreference.getSchoolId()));
            jRequests.put("Notify_Additional_Phones", additionalPhoneStatus);
            jRequests.put("Notify_Additional_Emails", additionalEmailStatus);
            // Here the type is "Student" in the body, whereas the GET passes type=student in its
            // query string.
            jRequests.put("Type","Student");
            jRequests.put("Student_Identifier",userPreference.getStudentId());

            //SMS status
            jRequests.put("SMS_Calendar_Notification_Allowed",smsCalendarStatus);
            jRequests.put("SMS_Birthday_Notification_Allowed", smsBirthdaystatus);
            jRequests.put("SMS_Attendance_Notification_Allowed",smsAttendanceStatus);
            jRequests.put("SMS_Grades_Notification_Allowed",smsGradeStatus);
            jRequests.put("SMS_Behavior_Notification_Allowed",smsBehaveStatus);
            jRequests.put("SMS_Class_Notification_Allowed",smsClassStatus);

          //Email status
            jRequests.put("Email_Calendar_Notification_Allowed",emailCalendarStatus);
            jRequests.put("Email_Birthday_Notification_Allowed",emailBirthdayStatus);
            jRequests.put("Email_Attendance_Notification_Allowed",emailAttendanceStatus);
            jRequests.put("Email_Grades_Notification_Allowed",emailGradeStatus);
            jRequests.put("Email_Behavior_Notification_Allowed", emailBehaveStatus);
            jRequests.put("Email_Class_Notification_Allowed",emailClassStatus);
           // ArrayAdapter returns the position as the item id, so an id above 0 means a real
           // language was picked. The value sent is the displayed resource string; for example,
           // position 2 sends the text of R.string.french. With the prompt selected, the key is
           // not sent.
           if(languages.getSelectedItemId()>0) {
               jRequests.put("Preferred_Notification_Language", languages.getSelectedItem().toString());
           }
            HashMap<String, String> paramsToRequest = new HashMap<>();
            // No query string here; the student and school identifiers travel only in the body.
            paramsToRequest.put("url", "https://api.school-records.example/school_notification_setting");
            paramsToRequest.put("body", jRequests.toString());
            new ParseController(this, ParseController.HttpMethod.PUT, paramsToRequest, true, "Updating..........", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(Activate_Notification.this, "You have successfully updated your notification preferences", Toast.LENGTH_SHORT).show();
                    // Calls the superclass back handling directly, skipping this class's override,
                    // so the save-or-discard dialog is not shown again after a successful save.
                    Activate_Notification.super.onBackPressed();
                }

                @Override
                public void onFailed(String result) {
                    // On failure the screen stays open with the edited values, so the user can
                    // submit again.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activate_Notification.this);
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage(getString(R.string.failed_notof_update));
                    alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialog.show();

                }
            });
        } catch (Exception e) {
            // Any exception while building the body or creating the request lands here and shows
            // the same message as a failed PUT.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.alert));
            alertDialog.setMessage(getString(R.string.failed_notof_update));
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertDialog.show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Message");
        dialog.setMessage("You are about to close without saving your changes. Do you want to ");
        dialog.setPositiveButton("Save and Close", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving closes the screen only when the PUT succeeds. On failure the failure
                // alert appears and the user stays on this screen.
                sendNotification();

            }
        });
        dialog.setNegativeButton("Close without Saving", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly so this override, and its dialog, is not triggered
                // again.
                Activate_Notification.super.onBackPressed();
            }
        });

        dialog.show();
    }




}
