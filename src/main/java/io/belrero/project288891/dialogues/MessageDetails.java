package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Holds the link list in static state, so every dialog opened reads and rewrites the same shared
 * list.
 */
public class MessageDetails {

    private static UserPreference userPreference;
    private  static String mess;
    private static AlertDialog.Builder adb;
    private static  List<String>links = new ArrayList<>();
    private static String messLink;

    public static void showMessageDetail(final Activity context,LinearLayout linearLayout){

        userPreference = new UserPreference(context);
        LayoutInflater lay = LayoutInflater.from(context);
        View views = lay.inflate(R.layout.layout_message_dialogue_main,linearLayout,false);

        TextView messenger1 = (TextView)views.findViewById(R.id.txtDiagMessage);
        LinearLayout linksLayout = (LinearLayout)views.findViewById(R.id.linksLayout);


        // The regex "\\\\" matches one backslash, so every backslash is removed before HTML
        // parsing; "a\b" is shown as "ab".
        messenger1.setText(Html.fromHtml(userPreference.getVar1().replaceAll("\\\\","")));
        adb = new AlertDialog.Builder(context);
        adb.setView(views);
        adb.create().show();


        // Runs after the dialog is shown. The shared list still holds links from the previous
        // message, so it is emptied before new links are found.
        links.clear();
        extractLinks(context,linksLayout,messenger1);


    }


    private static List<String>extractLinks(Activity activity,LinearLayout linearLayout,TextView textView){

        {
            // Scans the stored message with its backslashes and markup intact, not the text shown
            // in the dialog.
            Matcher m = Patterns.WEB_URL.matcher(userPreference.getVar1());
            while (m.find()) {
                String url = m.group();
                // HANDLE URLS WITH NO HTTP IN IT
                Log.d("URL", "URL extracted: " + url);
                if(url.startsWith("www")&&!url.equals("www.bit.ly/gbook2017")){
                    url = "https://"+url;
                }


                //KEEP ONLY WEB LINKS, SKIPPING THE EXCLUDED SHORT LINK
                if ((url.contains("https")||url.contains("http")||url.contains("www"))&&!url.contains("http://bit.ly/gbook2017")&&
                        !url.equals("www.bit.ly/gbook2017")){
                    // List order fixes each link's number, both in its row and in its marker in
                    // the message.
                    links.add(url);
                }
            }

            setLinks(activity,linearLayout,textView);

            return links;

        }
    }

    private static void setLinks(final Activity activity, LinearLayout linearLayout,TextView textView) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View views;
        //FOR GETTING MORE THAN ONE LINKS
        for (int i = 0; i < links.size(); i++) {
            views = layoutInflater.inflate(R.layout.links_layout, linearLayout, false);
            TextView textView1 = (TextView) views.findViewById(R.id.singleLink);
            // Numbers start at 1, so the first row reads "1." followed by the link.
            int num = i + 1;
            //SHOWING THE LINK NUMBER AND LINK
            textView1.setText(num + "." + links.get(i));
            //SHOWING THE LINK AS BLUE
            textView1.setTextColor(Color.BLUE);

            linearLayout.addView(views);

            // The listener reads the shared list when clicked. If a later dialog refills the list,
            // an older row opens that dialog's link at the same index.
            final int linkIndex = i;
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //GO TO THE SELECTED LINK WHEN SELECTED (CLICKED)
                    Uri uri = Uri.parse(links.get(linkIndex));
                    if (uri.toString() != null)
                        try {
                            //GO TO THE ACTUAL PAGE USING INTENT, ALSO CHECKING ERROR
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });
        }
        //REPLACE LINKS WITH LINK NUMBER IN STRING
        replacelinks(textView);
    }

    /**
     * The indexes of the links, longest link first, so replacing a shorter link that lies inside
     * a longer one leaves the longer one intact.
     */
    public static List<Integer> longestFirst(final List<String> links) {
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < links.size(); k++) order.add(k);
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return links.get(b).length() - links.get(a).length();
            }
        });
        return order;
    }

    private static void replacelinks(TextView textView) {
        //POSITION TO BE REPLACED AFTER REPLACED
        String message = textView.getText().toString();
        int pos = 0;
        String messGot = "";

            for (int i : longestFirst(links)) {
                String link = links.get(i);
                // Links stored with an added scheme appear in the message without it.
                if (!message.contains(link) && link.startsWith("https://www")) link = link.substring("https://".length());
                //CHECK IF PARTICULAR LINK INN THE LIST IS CONTAINED IN THE MESSAGE
                if (message.contains(link)) {
                    //CHECK FOR POSITION REPLACE
                    pos = i + 1;

                    //REPLACE IT
                    messGot = message.replace(link, "(" + pos + ". Check Links Below)");
                    //SO NEXT ITERATION WILL START FROM REPLACED STRING MESSAGE
                    message = messGot;
                    // The text changes only when a link is found. With no match, the parsed
                    // message stays as it was.
                    textView.setText(messGot);


                }
            }

        }

}
