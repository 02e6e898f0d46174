/*
 * Shows a password-change dialog, checks the entered values against the stored password and local
 * rules, then sends the new password with a PUT request and updates the stored credentials on
 * success. changePass inflates the layout, fills the static view fields, shows the dialog and
 * wires the update button through getButtonns. That button's click handler runs the checks and
 * calls sendPassword. All three methods share the views, preferences and dialog through static
 * fields, so the button can only be wired after changePass has assigned them; the fields are
 * cleared when the dialog's view leaves the window.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePassword {

    /**
     * Filled by changePass and read by the click handler and sendPassword; they are null before
     * the first call and again after the dialog's view is detached.
     */
    private static EditText current, newPass, confirmPass;
    private static Button update;
    private static UserPreference userPreference;
    private static AlertDialog.Builder adb;
    private static AlertDialog dialog;

    public static void changePass (Activity context, LinearLayout linearLayout){

        View changePasslinearLayout = LayoutInflater.from(context)
                .inflate(R.layout.layout_password_change,linearLayout,false);
        userPreference = new UserPreference(context);
        current = changePasslinearLayout.findViewById(R.id.edtCurrentPass);
        newPass = changePasslinearLayout.findViewById(R.id.edtNewPass);
        confirmPass = changePasslinearLayout.findViewById(R.id.edtConfirmPass);
        update = changePasslinearLayout.findViewById(R.id.btnPassUpdate);

        adb = new AlertDialog.Builder(context);
        adb.setView(changePasslinearLayout);
        dialog = adb.create();
        // Captures this call's dialog so the detach listener can tell whether a later changePass
        // call has since replaced the static fields.
        final AlertDialog shown = dialog;
        changePasslinearLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears shared state only if no newer dialog has taken over the fields; without
                // this check, closing an older dialog would null the views of a newer open one.
                if (dialog == shown) {
                    current = newPass = confirmPass = null;
                    update = null;
                    userPreference = null;
                    adb = null;
                    dialog = null;
                }
            }
        });
        // The button is wired after show, and getButtonns relies on the static update field
        // assigned above.
        dialog.show();
        getButtonns(context);

    }

    private static void getButtonns (final Activity context){
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure, which both marks
                // the field with an error and shows an alert.
                String old = current.getText().toString();
                String newpass = newPass.getText().toString();
                String confirm = confirmPass.getText().toString();
                if (old.isEmpty()){
                    current.setError(context.getString(R.string.enter_current_password));
                    Utils.showAlert(context, "Info",context.getString(R.string.enter_current_password));

                } else if (!old.equals(userPreference.getUserPassword())){
                    current.setError(context.getString(R.string.password_not_matching));
                    Utils.showAlert(context, "Info",context.getString(R.string.password_not_matching));

                } else if (newpass.isEmpty()){
                    newPass.setError(context.getString(R.string.enter_new_password));
                    Utils.showAlert(context, "Info",context.getString(R.string.enter_new_password));

                }else if (newpass.length() < 7){
                    newPass.setError(context.getString(R.string.character_limit));
                    Utils.showAlert(context, "Info",context.getString(R.string.character_limit));

                } else if (!newpass.equals(confirm)){
                    confirmPass.setError(context.getString(R.string.passwords_should_match));
                    Utils.showAlert(context, "Info",context.getString(R.string.passwords_should_match));

                } else {
                    sendPassword(context);
                }
            }
        });
    }

    /**
     * Needed values are copied into finals first, because the request completes later and the
     * detach listener may null the static fields before a callback runs.
     */
    private static void sendPassword(final Activity context){
        try {
            final UserPreference pref = userPreference;
            final String password = newPass.getText().toString();
            final AlertDialog shownDialog = dialog;
            JSONObject jsonData = new JSONObject();
            jsonData.put("User_Identifier",userPreference.getUserId());
            jsonData.put("User_Name",userPreference.getParentEmail());
            jsonData.put("Password",newPass.getText().toString());
            jsonData.put("Updated_By",userPreference.getParentEmail());
            HashMap<String,String> headers = new HashMap<>();
            headers.put("url","https://prod.school-records.example/user/profile");
            headers.put("body", jsonData.toString());
            new ParseController(context, ParseController.HttpMethod.PUT, headers, true, context.getString(R.string.updating_password), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    // The password and the Basic credential are stored only after the server
                    // accepts the change. For a stored email a@b and password pass1234, the
                    // credential becomes "Basic " followed by the Base64 of a@b:pass1234, and
                    // NO_WRAP keeps line breaks out of it.
                    pref.setUserPassword(password);
                    String base64EncodedCredentials = "Basic " + Base64.encodeToString((pref.getParentEmail() + ":" + pref.getUserPassword()).getBytes(),
                            Base64.NO_WRAP);
                    pref.setBase64(base64EncodedCredentials);
                    // Dismisses the dialog captured at send time, which stays usable even if the
                    // static field has been cleared.
                    shownDialog.dismiss();
                    Toast.makeText(context, context.getString(R.string.password_changed_content), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String result) {
                    // Nothing is stored on failure, so the old password and credential stay in
                    // place.
                    Utils.showAlert(context, context.getString(R.string.error), context.getString(R.string.unable_toChange_password));
                }
            });

        } catch (Exception e){
            // Building the JSON or starting the request can throw; the user then sees the same
            // message as for a server failure.
            Utils.showAlert(context, context.getString(R.string.error), context.getString(R.string.unable_toChange_password));
            e.printStackTrace();
        }

    }

}
