/*
 * Full-screen dialog that shows the stored push messages, one card each. When it opens, it clears
 * the push count, the stored messages and the launcher badge. setLayouts splits the stored text
 * and builds a card per message, and extractLinks then finds web URLs in it. If any are found,
 * setLinks lists them as tappable rows and replacelinks swaps each URL in the message text for a
 * numbered pointer to its row. The fields message and linearLayout are reassigned for each card,
 * so these helpers act on the card being built. Dismissing the dialog starts MainActivity.
 */
package io.belrero.project288891;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

import io.belrero.project288891.dialogues.MessageDetails;

public class push_frag extends DialogFragment {
private Button messageLink, close;
private TextView message;
private String mess,messLink,setMess= "";
private List<String> links = new ArrayList<>();
private LinearLayout linearLayout;
    private UserPreference userPreference;
private boolean screenPause = false;
private List messagesList = new ArrayList();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_frag, container, false);
        userPreference = new UserPreference(getActivity());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        linearLayout = (LinearLayout)view.findViewById(R.id.linPushMain);

        // The messages are laid out before the store is cleared on the next lines; in the reverse
        // order there would be nothing left to show.
        setLayouts(linearLayout);
        userPreference.setPushCount(0);
        userPreference.setPushMessage("");
        ShortcutBadger.removeCount(getContext());

        return view;
    }

    /**
     * Each piece after splitting gets its own card, numbered from 1. An empty store still splits
     * into one empty piece, so one card appears.
     */
    private void setLayouts(LinearLayout parentLayout){
        // stored push messages are joined with this separator
        String [] msgArry = userPreference.getPushMessage().split("/------------------/");
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        for(int i=0;i<msgArry.length;i++){
            View childView = inflater1.inflate(R.layout.layout_push_messages,parentLayout,false);
            message = (TextView)childView.findViewById(R.id.txtDiagMessage);
            messageLink = (Button)childView.findViewById(R.id.txtDiagMessageLink);
            close = (Button)childView.findViewById(R.id.btnDiagMessageClose);
            // linearLayout is repointed to this card's links container, so setLinks adds rows to
            // the current card and not to the root layout.
            linearLayout = (LinearLayout)childView.findViewById(R.id.linksLayout);
            TextView textView = (TextView)childView.findViewById(R.id.txtMessageCount);
            TextView linkstxt = (TextView)childView.findViewById(R.id.txtLinksPush);



            textView.setText("Message "+(i+1));
            message.setText(Html.fromHtml(msgArry[i]));
            // setMess keeps the raw text, including any HTML, for extractLinks to scan.
            setMess = msgArry[i];
            extractLinks(linkstxt);
            // The close button on any card dismisses the whole dialog, not only that card.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            parentLayout.addView(childView);

        }
    }

    /**
     * Splits the value from getVar1 on linkId, treated as a regex. It shows the first part as the
     * message and sets the button to open the second part, trimmed and with "<br>" and "</br>"
     * removed.
     */
    private void setDownloadableLink(String linkId, Button link){
        String [] arry = userPreference.getVar1().split(linkId);
        String downText = arry[0];
        messLink = arry[1].trim();
        message.setText(Html.fromHtml(downText));
        mess = messLink.replace("<br>","");
        messageLink.setVisibility(View.VISIBLE);
        String li = mess.replace("</br>","");

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!li.equals("")&& !li.equals(null)) {
                    Uri uri = Uri.parse(li);
                    if(uri.toString()!=null){
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getActivity().startActivity(intent);
                        }catch (Exception e){e.printStackTrace();}

                    }

                }

            }
        });

    }

    private List<String> extractLinks(final TextView textView) {
        // links is shared and cleared on every call, so it holds only the current message's URLs
        // when setLinks and replacelinks read it.
        links.clear();

        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(setMess);
        while(m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("www"))
            {
                if(!urlStr.equals("www.bit.ly/gbook2017")){
                    urlStr = "https://"+urlStr;
                }

            }
            // Only matches containing a scheme or "www" are kept, which drops bare domains such as
            // "site.org". The two forms of the fixed short link checked here are also excluded.
            if(urlStr.contains("https")|| urlStr.contains("http") ||urlStr.contains("www")){
                if(!urlStr.contains("http://bit.ly/gbook2017")){
                    if(!urlStr.equals("www.bit.ly/gbook2017")){
                    links.add(urlStr);}
                }
                }
            }

        // With no links, the card's links label is hidden; otherwise the link rows are added.
        if(links.size()>0){ setLinks();}
        else{
            textView.setVisibility(View.GONE);
       }
        return links;
    }
    private void setLinks(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for(int i=0;i<links.size();i++){
            // Rows go into the current card's links container, numbered from 1 in match order.
            // Each row opens its URL with an ACTION_VIEW intent, and an exception from starting it
            // is caught.
            View childview = inflater.inflate(R.layout.links_layout,linearLayout,false);
            final TextView linkView = (TextView)childview.findViewById(R.id.singleLink);
            linkView.setText((i+1)+"."+links.get(i));
            linkView.setTextColor(Color.BLUE);
            linearLayout.addView(childview);
            final String myLink  = links.get(i);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Uri uri = Uri.parse(myLink);
                    if(uri.toString()!=null){
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }catch (Exception e){e.printStackTrace();}

                    }

                }
            });

        }
        // Runs after the rows exist, so the numbers written into the text match the row labels.
        replacelinks();
    }
    private void replacelinks(){
        // Works on the displayed plain text produced by Html.fromHtml, not on the raw HTML.
        String mess = message.getText().toString();
        // x is the link's original index in links, so the number written into the text matches its
        // row.
        for (int x : MessageDetails.longestFirst(links)){
            String link = links.get(x);
            // links stored with an added scheme appear in the message without it
            if(!mess.contains(link) && link.startsWith("https://www")) link = link.substring("https://".length());
            if(mess.contains(link)){
                mess = mess.replace(link,"("+String.valueOf(x+1)+". Check Links Below)");
                message.setText(mess);
            }

        }
    }




    @Override
    public void onResume() {
        // MATCH_PARENT on both axes makes the dialog window fill the screen each time it resumes.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // The badge is cleared again on dismiss before MainActivity is started.
        ShortcutBadger.removeCount(getContext());
        Intent intent2 = new Intent(getActivity(),MainActivity.class);
        startActivity(intent2);

        super.onDismiss(dialog);
    }
}
