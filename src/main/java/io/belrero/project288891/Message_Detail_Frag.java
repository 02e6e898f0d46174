/*
 * Shows a stored message in a full-screen dialog, lists every web address found in it as a
 * numbered, tappable row, and swaps each address in the message text for a pointer to its row.
 * onCreateView sets the rendered text, then extractLinks fills links and calls setLinks. setLinks
 * builds the rows and then calls replacelinks, which needs both the text and the list already in
 * place. Tapping a row opens its address with an ACTION_VIEW intent.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import io.belrero.project288891.dialogues.MessageDetails;

public class Message_Detail_Frag extends DialogFragment {
    private Toolbar toolbar;
    private Button close, messageLink;
    private String messLink, mess;
    private TextView message;
    private UserPreference userPreference;

    private LinearLayout linearLayout;
    /**
     * Filled in match order; a row's label and its pointer in the message both use index plus one.
     * Nothing here clears it, so another onCreateView on the same instance appends again.
     */
    private List<String> links = new ArrayList<>();

    public Message_Detail_Frag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_push_messages, container, false);
        toolbar = view.findViewById(R.id.diagMessageAppBar);
        toolbar.setTitle(R.string.message_details);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        userPreference = new UserPreference(getActivity());


        message = view.findViewById(R.id.txtDiagMessage);
        messageLink = view.findViewById(R.id.txtDiagMessageLink);
        close = view.findViewById(R.id.btnDiagMessageClose);
        linearLayout = view.findViewById(R.id.linksLayout);

        // Html.fromHtml drops the tags, so replacelinks later searches this rendered text, not the
        // raw stored string.
        message.setText(Html.fromHtml(userPreference.getVar1()));

        extractLinks();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Splits the stored message on separator, which String.split treats as a regex. The first
     * piece becomes the shown text; the second, trimmed and cleared of <br> and </br>, becomes the
     * address the button opens. Without a match there is no second piece and reading temp[1]
     * throws.
     */
    private void setDownloadableLink(String separator, Button button) {
        String[] temp = userPreference.getVar1().split(separator);
        String text = temp[0];

        messLink = temp[1].trim();

        message.setText(Html.fromHtml(text));
        mess = messLink.replace("<br>", "");

        messageLink.setVisibility(View.VISIBLE);
        final String link = mess.replace("</br>", "");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!link.equals("") && !link.equals(null)) {
                    Uri uri = Uri.parse(link);

                    if (uri.toString() != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private List<String> extractLinks() {
        Matcher m = Patterns.WEB_URL.matcher(userPreference.getVar1());

        while (m.find()) {
            String url = m.group();
            Log.d("URL", "URL extracted: " + url);

            if (url.startsWith("www") && !url.equals("www.bit.ly/gbook2017")) {
                url = "https://" + url;
            }

            if ((url.contains("https") || url.contains("http") || url.contains("www")) && !url.contains("http://bit.ly/gbook2017") && !url.equals("www.bit.ly/gbook2017")) {
                links.add(url);
            }
            Log.d("fe", links.toString());
        }

        setLinks();
        return links;
    }

    private void setLinks() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < links.size(); i++) {
            View view = inflater.inflate(R.layout.links_layout, linearLayout, false);

            TextView txtLink = view.findViewById(R.id.singleLink);
            txtLink.setText((i + 1) + "." + links.get(i));

            txtLink.setTextColor(Color.BLUE);
            linearLayout.addView(view);

            // Copied into a final local so each listener opens its own entry when tapped.
            final int linkPosition = i;

            txtLink.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // startActivity throws when no app handles the address; the catch only
                            // logs it.
                            Uri uri = Uri.parse(links.get(linkPosition));

                            if (uri.toString() != null) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
            );
        }
        replacelinks();
    }

    /**
     * Replaces each address found in the displayed text with "(n. Check Links Below)", where n is
     * its row number. Indices are visited in the order MessageDetails.longestFirst returns for
     * links, and String.replace swaps every occurrence.
     */
    private void replacelinks() {
        String mess = message.getText().toString();
        String messageChanged;

        for (int i : MessageDetails.longestFirst(links)) {
            String link = links.get(i);
            if (!mess.contains(link) && link.startsWith("https://www")) {
                link = link.substring("https://".length());
            }
            if (mess.contains(link)) {
                messageChanged = mess.replace(link, "(" + String.valueOf(i + 1) + ". Check Links Below)");
                // keep earlier replacements when more than one link is found
                mess = messageChanged;
                // The plain string set here carries none of the styling that fromHtml produced.
                message.setText(messageChanged);
            }
        }
    }

    @Override
    public void onResume() {
        // This sizes the dialog's window to fill the screen.
        getDialog().getWindow().
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.onResume();
    }


}
