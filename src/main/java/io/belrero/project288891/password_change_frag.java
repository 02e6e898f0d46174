/*
 * Dialog for changing the user's password. It compares the entered current password with the one
 * held in UserPreference, validates the new one, and then sends a PUT to the profile endpoint.
 * getButtonns wires the update and close buttons, and sendPassword runs only after every check
 * passes. On success it stores both the new password and the Basic authorization value derived
 * from it in UserPreference.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class password_change_frag extends DialogFragment {
private Toolbar toolbar;
private EditText current,newPass,confirmPass;
private Button close,update;
/**
 * Marker images shown beside the field that failed: img for the current password, img2 for the new
 * one, img3 for the confirmation.
 */
private ImageView img,img2,img3;
private UserPreference userPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_password_change, container, false);
        userPreference = new UserPreference(getActivity());

        current = (EditText)view.findViewById(R.id.edtCurrentPass);
        newPass = (EditText)view.findViewById(R.id.edtNewPass);
        confirmPass = (EditText)view.findViewById(R.id.edtConfirmPass);
        close = (Button)view.findViewById(R.id.btnPassClose);
        update = (Button)view.findViewById(R.id.btnPassUpdate);
        img = (ImageView)view.findViewById(R.id.imageView);
        img2 = (ImageView)view.findViewById(R.id.imageView2);
        img3 = (ImageView)view.findViewById(R.id.imageView3);



        // Runs after the views are found, because the listeners read these fields.
        getButtonns();

        return view;
    }
    private void getButtonns(){
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curString = current.getText().toString();
                String newString = newPass.getText().toString();
                String conString = confirmPass.getText().toString();

                // All markers are hidden first, so only the marker for this attempt's failure is
                // shown.
                img.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);

                // The checks stop at the first failure: empty current password, current not equal
                // to the stored one, empty new password, new password under 7 characters, then new
                // and confirmation differing. A six-character new password fails; a
                // seven-character one passes.
                if(curString.isEmpty()){
                    // An empty current password puts an inline error on the field rather than
                    // showing a toast and marker.
                    current.setError(getString(R.string.enter_current_password));
                }
                else if(!curString.equals(userPreference.getUserPassword())){
                    Utils.showToast(getActivity(),getString(R.string.password_not_matching));
                    img.setVisibility(View.VISIBLE);
                }
                else if(newString.isEmpty()){
                    Utils.showToast(getActivity(),getString(R.string.enter_new_password));
                    img2.setVisibility(View.VISIBLE);
                }
                else if(newString.length() <7){
                    Utils.showToast(getActivity(),getString(R.string.character_limit));
                    img2.setVisibility(View.VISIBLE);
                }
                else if(!newString.equals(conString)){
                    Utils.showToast(getActivity(),getString(R.string.passwords_should_match));
                    img3.setVisibility(View.VISIBLE);
                }
                else {
                    sendPassword();}
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private void sendPassword(){
        try{
        JSONObject jsonObject = new JSONObject();
        // The body identifies the user by id, with the stored parent email as the user name, and
        // sends the new password exactly as typed.
        jsonObject.put("User_Identifier",userPreference.getUserId());
        jsonObject.put("User_Name",userPreference.getParentEmail());
        jsonObject.put("Password",newPass.getText().toString());

        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("url","https://backend.example/user/profile");
        requestParams.put("body",jsonObject.toString());

        // Sends a PUT with the flag true and a progress message, and handles the outcome in the
        // listener.
        ParseController parseController = new ParseController(getActivity(), ParseController.HttpMethod.PUT, requestParams, true, getString(R.string.updating_password), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // The new password is stored before the header is rebuilt, because the next line
                // reads it back from UserPreference.
                userPreference.setUserPassword(newPass.getText().toString());
                // Builds an HTTP Basic value from "email:password" encoded in Base64. NO_WRAP
                // keeps line breaks out of the encoded value, and the result is "Basic " followed
                // by that text.
                String base64 = "Basic " + Base64.encodeToString((userPreference.getParentEmail() + ":" + userPreference.getUserPassword()).getBytes(), Base64.NO_WRAP);
                userPreference.setBase64(base64);
                // The dialog is dismissed before the confirmation alert is shown through the
                // hosting activity.
                dismiss();
                Utils.showAlert(getActivity(),getString(R.string.password_changed_topic),getString(R.string.password_changed_content));
            }

            @Override
            public void onFailed(String failMessage) {

                // On failure the dialog stays open with the fields as entered, so the user can try
                // again.
                Utils.showAlert(getActivity(),getString(R.string.error),getString(R.string.unable_toChange_password));

            }
        });
    }catch (Exception e){
        // An error while building the JSON body shows the same alert as a failed request.
        Utils.showAlert(getActivity(),getString(R.string.error),getString(R.string.unable_toChange_password));

        e.printStackTrace();
    }
    }
}
