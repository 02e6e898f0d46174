/*
 * Lets the signed-in user change their password. On creation it loads the user's profile to learn
 * the username and current password. The submit button checks the entered values against that
 * stored password and against length rules, and a valid form goes to sendNewPass. After the server
 * confirms the update, loginToApp authenticates again with the new credentials and refreshes the
 * saved user details. The password and username fields are shared by all three requests, so
 * validation and login both depend on the profile load having finished first.
 */
package io.belrero.project288891.choice;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Change_Password extends AppCompatActivity {
    private EditText current, newPass, confirm;
    private Button submit;
    private User_Preference userPreference;
    /**
     * Current password as returned by the profile request. It stays null until getCurrentUser
     * succeeds and is replaced by the new password once an update is confirmed.
     */
    private String password;
    /**
     * Username from the profile request, reused in the update body and in the Basic credentials
     * built by loginToApp.
     */
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__password);
        userPreference = new User_Preference(this);
        current =(EditText) findViewById(R.id.edtCurrentPass);
        newPass =(EditText) findViewById(R.id.edtNewPass);
        confirm =(EditText) findViewById(R.id.edtRepeatPass);
        submit =(Button) findViewById(R.id.btnSubmitPass);
        // The profile request is started before the listener is attached but completes
        // asynchronously. A click before it returns compares the entry against a null password,
        // which equals never matches, so the form is rejected as not matching.
        getCurrentUser();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failing one is shown. A 7-character entry
                // is rejected here, while an 8-character one passes on to the comparison with the
                // stored password.
                if(current.getText().toString().length() < 8){
                    Toast.makeText(Change_Password.this, "Password should be more than 7 characters", Toast.LENGTH_SHORT).show();
                }else if(!current.getText().toString().equals(password)){
                    Toast.makeText(Change_Password.this, "Password entered does not match current password", Toast.LENGTH_SHORT).show();
                }else if(newPass.getText().toString().length() < 8){
                    Toast.makeText(Change_Password.this, "New passord should be more than 7 characters", Toast.LENGTH_SHORT).show();
                }else if (!newPass.getText().toString().equals(confirm.getText().toString())){
                    Toast.makeText(Change_Password.this, "New Passord does not match repeated password", Toast.LENGTH_SHORT).show();
                }else{
                    sendNewPass();
                }
            }
        });

    }

    /**
     * Fetches the profile for the stored user id and keeps the username and current password from
     * it. An empty JSON object or a parse error leaves both fields unchanged, and failures are
     * ignored.
     */
    private void getCurrentUser() {
        HashMap<String, String> param=new HashMap<>();
        param.put("url", "https://api.schoolchoice.example/user/profile?user_id="+userPreference.getUserId());

        new ParseController(Change_Password.this, ParseController.HttpMethod.GET, param, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    if(jsonObject.length() > 0){
                        HashMap<String, String> map=new HashMap<>();
                        map.put("username", jsonObject.getString("User_Name"));
                        // The server's field is read under the name "Pssword". A response without
                        // it throws and is only logged.
                        map.put("password", jsonObject.getString("Pssword"));

                        password=map.get("password");
                        username=map.get("username");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        } );
    }

    /**
     * Sends a PUT with the user id, the loaded username and the new password as a JSON body.
     * Success is recognised only by the exact message text below; any other message or an
     * unparsable reply shows the failure toast.
     */
    private void sendNewPass() {
        try{
            JSONObject main=new JSONObject();
            main.put("User_Identifier", userPreference.getUserId());
            main.put("User_Name", username);
            main.put("Password", newPass.getText().toString());

            HashMap<String, String> map=new HashMap<>();
            map.put("url", "https://api.schoolchoice.example/user/profile");
            map.put("body", main.toString());

            new ParseController(Change_Password.this, ParseController.HttpMethod.PUT, map, true, "Updating Password.....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    try{
                        JSONObject object=new JSONObject(result);

                        if(object.length() > 0){
                            HashMap<String, String> param=new HashMap<>();
                            param.put("message", object.getString("Message"));

                            // Plain string equality with the server's message decides success, so
                            // any other wording is treated as failure.
                            if (param.get("message").equals("User profile has been updated.")){
                                Toast.makeText(Change_Password.this, "Password hass been successfully Updated", Toast.LENGTH_SHORT).show();
                                // Updated before loginToApp so that the new Basic credentials
                                // carry the new password. The input fields are cleared only after
                                // the values have been read.
                                password=newPass.getText().toString();
                                loginToApp();
                                current.setText("");
                                newPass.setText("");
                                confirm.setText("");
                            }else{
                                Toast.makeText(Change_Password.this, "Sorry, Password update failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch(Exception e){
                        Toast.makeText(Change_Password.this, "Sorry, Password update failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(String error) {

                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds "username:password", Base64-encodes it without line breaks and prefixes "Basic ",
     * then stores that header in preferences and requests a token with it. Requires username and
     * password to be set, so it is called only after a confirmed update.
     */
    private void loginToApp(){
        String str = username.toString() + ":" + password.toString();

        final String base64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

        final String bas="Basic "+ base64;

        userPreference.setBase64(bas);

        HashMap<String, String> param=new HashMap<>();
        param.put("url", "https://api.schoolchoice.example/token?detail=1");
        param.put("loginbase64", bas);

        new ParseController(Change_Password.this, ParseController.HttpMethod.GET, param, true, "Syncing......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject object=new JSONObject(result);

                    HashMap<String, String> map=new HashMap<>();
                    map.put("token", object.getString("token"));
                    map.put("userId", object.getString("User_Identifier"));
                    map.put("role", object.getString("Role_Name"));
                    map.put("phoneNumber", object.getString("Mobile_Phone_Number_1"));
                    map.put("fullName", object.getString("User_Full_Name"));
                    map.put("appVersion", object.getString("app_versions"));
                    map.put("School_Id_Arr", object.getString("School_Identifier"));

                    // School_Identifier holds a JSON array as text, and only its first school is
                    // used. An empty array throws into the catch, which shows the sync-failure
                    // toast.
                    JSONArray array0=new JSONArray(map.get("School_Id_Arr"));
                    JSONObject object0=array0.getJSONObject(0);

                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("schoolName", object0.getString("School_Name"));
                    map2.put("schoolEmail", object0.getString("School_Email"));
                    map2.put("schoolId", object0.getString("School_Identifier"));

                    // Preferences are written only when a non-empty token came back. The role is
                    // always stored as the fixed text "GES User", and a non-numeric
                    // User_Identifier makes parseInt throw into the catch.
                    if(!map.get("token").isEmpty()){
                        userPreference.setUserName(map.get("fullName"));
                        userPreference.setSchoolName(map2.get("schoolName"));
                        userPreference.setRole("GES User");
                        userPreference.setUserId(Integer.parseInt(map.get("userId")));

                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(Change_Password.this, "Sorry, syncing failed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String error) {
                Log.d("Workin", "No");
            }
        });
    }
}
