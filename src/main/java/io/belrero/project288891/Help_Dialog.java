/*
 * Dialog that shows help for the topic stored in UserPreference, with links to external help pages
 * and a WhatsApp contact. onCreateView inflates the layout and titles the toolbar with the stored
 * topic. It then records that topic as the current screen, fills the first help text and wires the
 * link handlers.
 */
package io.belrero.project288891;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.dialogues.Comms;

public class Help_Dialog extends DialogFragment {

    private TextView help1,help2,help3,help4,video,manual,online;
    private Toolbar toolbar;
    private UserPreference userPreference;
    private LinearLayout linearLayout;
    private ImageView whatsapp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // linearLayout has not been assigned at this point, so inflation runs with no parent. With
        // attachToRoot false, the view is returned to the fragment rather than attached to
        // anything.
        View view=inflater.inflate(R.layout.help_screen,linearLayout,false);

        userPreference=new UserPreference(getActivity());
        help1=view.findViewById(R.id.txtHelp1);
        help2=view.findViewById(R.id.txtHelp2);
        help3=view.findViewById(R.id.txtHelp3);
        help4=view.findViewById(R.id.txtHelp4);
        toolbar=view.findViewById(R.id.helpAppBar);
        linearLayout=view.findViewById(R.id.linHelp);

        video=view.findViewById(R.id.link1);
        manual=view.findViewById(R.id.link2);
        online=view.findViewById(R.id.link3);
        whatsapp=view.findViewById(R.id.imgWhatsappHelp);

        toolbar.setTitle(userPreference.getHelpTopoic()+" "+getString(R.string.help));

        // Drops the dialog window's own title bar, leaving the toolbar as the only title.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        String screen=userPreference.getHelpTopoic();
        // The same topic is also saved as the current screen in preferences.
        userPreference.setScreen(screen);

        help1.setText(userPreference.getHelp1());

        // Each link opens its page with ACTION_VIEW in whichever app handles web links.
        // startActivity throws ActivityNotFoundException if no such app is installed.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://help.example/videos");

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);


                startActivity(launchBrowser);

            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://help.example/manual");

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);


                startActivity(launchBrowser);

            }
        });

        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://help.example/feedback");

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);


                startActivity(launchBrowser);

            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the host activity and the help layout to Comms.showWhatsApp.
                Comms.showWhatsApp(getActivity(),linearLayout);

            }
        });

        return view;
    }
}
