/*
 * Shows a small untitled dialog that offers one external action (send an email, place a call or
 * open a web page) chosen from a string map passed in the arguments. newInstance stores the map's
 * Bundle, onCreateView reads the "Action_Map" entry and dispatches on its "Action_Type" value, and
 * each action method fills the label and wires the single button to start the matching intent.
 */
package io.belrero.project288891.dialogues;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.belrero.project288891.R;
import io.belrero.project288891.utils.BasicFunctions;

import java.util.HashMap;

public class TakeExternalAction extends DialogFragment {

	private TextView label;
	private Button btnCall;
	/**
	 * Action values keyed by "Action_Type", "Email", "Phone" and "Web"; set in onCreateView before
	 * any action method reads it.
	 */
	private HashMap<String, String> map ;
	public TakeExternalAction() {
		
	
		
	}

	/**
	 * Callers should use this factory, since onCreateView dismisses the dialog when the arguments
	 * lack an "Action_Map" entry.
	 */
	public static TakeExternalAction newInstance(Bundle data) {
		TakeExternalAction f = new TakeExternalAction();

		f.setStyle(STYLE_NO_TITLE, 0);
		
		f.setArguments(data);
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.takeexternalaction, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		btnCall = (Button) root.findViewById(R.id.btncall);
		label = (TextView) root.findViewById(R.id.tvlabel);
		// Cleared first so an unrecognised action type leaves a blank button with no click
		// listener.
		btnCall.setText("");
		// check if data is null
		Bundle b = getArguments();
		if (b != null && b.containsKey("Action_Map")) {
			map = (HashMap<String, String>) b.getSerializable("Action_Map");
			// Matching ignores case, so "email", "EMAIL" and "Email" all pick the email action.
			if (BasicFunctions.getText(map.get("Action_Type")).equalsIgnoreCase("Email")) {
				email();
			} else if (BasicFunctions.getText(map.get("Action_Type")).equalsIgnoreCase("Phone")) {
				call();
			}else if (BasicFunctions.getText(map.get("Action_Type")).equalsIgnoreCase("Web")) {
				web();
			}
		} else {
			dismiss();
		}
		return root;
	}
	private void email(){ 

		final String email = BasicFunctions.getText(map.get("Email"));
		label.setText(email);
		btnCall.setText(getString(R.string.e_mail));
		btnCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            	// Building the mailto Uri with fromParts encodes the address as the
            	// scheme-specific part, and the chooser lets the user pick the mail app.
            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
            			"mailto",email, null));
            	startActivity(Intent.createChooser(emailIntent, "Send email..."));
            	
            }
        });
	}
	
	private void call() {

		btnCall.setText(getString(R.string.call));
		label.setText(map.get("Phone"));
		btnCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the call intent is handed to Comms with the
				// hosting activity.
				dismiss();
				final String number = BasicFunctions.getText(map.get("Phone"));
				final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
				Comms.setPhonePermissions(getActivity(), callIntent);
			}
		});
	}

	private void web() {

		final String url = BasicFunctions.getText(map.get("Web"));
		label.setText(url);
		btnCall.setText("Open");
		btnCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String _url = BasicFunctions.getText(map.get("Web"));
				// A blank value or a lone "-" is treated as no address, so the click does nothing.
				if(_url.trim().length() > 0 && !_url.equalsIgnoreCase("-")) {
					Uri webAddress;
					if(!_url.regionMatches(true, 0, "http://", 0, 7) && !_url.regionMatches(true, 0, "https://", 0, 8)){
						webAddress = Uri.parse("http://"+_url);

					} else {
						webAddress = Uri.parse(_url).normalizeScheme();
					}
					Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webAddress);
					startActivity(gotoWeb);
				}
			}
		});
	}
}
