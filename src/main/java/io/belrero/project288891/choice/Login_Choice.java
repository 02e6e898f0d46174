/*
 * Login screen with two modes: e-mail and password, or index number and date of birth. Two radio
 * buttons swap which input group is visible, clear the fields of the hidden group and set the mode
 * string that the login button reads. The login button checks the fields of the active mode, then
 * checks connectivity. It builds an HTTP Basic credential from the pair and sends a GET to the
 * token endpoint through ParseController. On success the user's name, school, ids and role are
 * written to User_Preference and the next screen opens; onCreate first clears the per-slot school
 * fields held there.
 */
package io.belrero.project288891.choice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login_Choice extends AppCompatActivity {

    public ImageView imgDate;
    private EditText editDate, indexNumber, username, password;
    private RadioButton showIndexNo, showUserPass;
    /**
     * Holds the active mode: "default" until a radio button is tapped, then "index/date" or
     * "user/pass". The login checks compare these exact strings, so a new mode needs matching
     * branches there.
     */
    private String checker = "default";
    private LinearLayout linearIndex, linearUserPass;
    private Button login, register;
    /**
     * All state written by this screen goes to User_Preference; UserPreference is only read once,
     * to seed the stored Base64 credential.
     */
    private User_Preference userPreference;
    private UserPreference userPrefMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choice);

        userPreference = new User_Preference(this);
        userPrefMain = new UserPreference(this);
        // Copies the credential kept by UserPreference into User_Preference before any login runs
        // on this screen.
        userPreference.setBase64(userPrefMain.getBase64string());

        imgDate = findViewById(R.id.imgMainDate);
        showIndexNo = findViewById(R.id.showIndex);
        showUserPass = findViewById(R.id.showUserPass);
        linearIndex = findViewById(R.id.linearIndex);
        linearUserPass = findViewById(R.id.linearUserPass);
        login = findViewById(R.id.btnMainLogin);
        editDate = findViewById(R.id.edtDate);
        username = findViewById(R.id.edtUsernameMain);
        password = findViewById(R.id.edtPasswordMain);
        indexNumber = findViewById(R.id.edtIndex);
        register = findViewById(R.id.register);


        // These resets run on every creation of the activity, including re-creation after a
        // configuration change, so any school slots kept in User_Preference are wiped whenever
        // this screen is built.
        userPreference.setFirst_School_Status(9);
        userPreference.setSecond_School_Status(9);
        userPreference.setThird_School_Status(9);
        userPreference.setFourth_School_Status(9);

        //Clear the schools
        userPreference.setFirst_School("");
        userPreference.setSecond_School("");
        userPreference.setThird_School("");
        userPreference.setFourth_School("");

        //Clear the indexNumber
        userPreference.setFirst_Index("");
        userPreference.setSecond_Index("");
        userPreference.setThird_Index("");
        userPreference.setFourth_Index("");

        //Clear the indexNumber programme
        userPreference.setFirst_Index_Prog("");
        userPreference.setSecond_Index_Prog("");
        userPreference.setThird_Index_Prog("");
        userPreference.setFourth_Index_Prog("");

        //Clear the indexNumber With Date of Birth
        userPreference.setFirst_IndexDayBod("");
        userPreference.setSecond_IndexDayBod("");
        userPreference.setThird_IndexDayBod("");
        userPreference.setFourth_IndexDayBod("");

        //Clear from the preference
        userPreference.setFirst_DayBod("");
        userPreference.setSecond_DayBod("");
        userPreference.setThird_DayBod("");
        userPreference.setFourth_DayBod("");

        //Clear from the preference
        userPreference.setFirst_Programe("");
        userPreference.setSecond_Programe("");
        userPreference.setThird_Programe("");
        userPreference.setFourth_Programe("");

        //Clear the choice ids from the preference
        userPreference.setChoice_Id1("");
        userPreference.setChoice_Id2("");
        userPreference.setChoice_Id3("");
        userPreference.setChoice_Id4("");


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Map screen, which loads the page whose URL is stored in
                // User_Preference.
                Intent intent = new Intent(Login_Choice.this, Map.class);
                startActivity(intent);
            }
        });


        showIndexNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to index/date mode: only the other mode's button stays visible.
                // Username and password are cleared so the fall-through branches at the end of the
                // login handler cannot start the e-mail login with leftover text.
                showIndexNo.setVisibility(View.GONE);
                showUserPass.setVisibility(View.VISIBLE);
                linearIndex.setVisibility(View.VISIBLE);
                linearUserPass.setVisibility(View.GONE);
                username.setText("");
                password.setText("");
                checker = "index/date";
            }
        });

        showUserPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndexNo.setVisibility(View.VISIBLE);
                showUserPass.setVisibility(View.GONE);
                linearIndex.setVisibility(View.GONE);
                linearUserPass.setVisibility(View.VISIBLE);
                // Unchecks the button before it is hidden, so it is not already checked when the
                // other mode shows it again.
                showUserPass.setChecked(false);
                // Clearing index and date keeps the index branch of the login handler from
                // matching in this mode; the date hint is then set again.
                indexNumber.setText("");
                editDate.setText("");
                editDate.setHint("Date of Birth DD/MM/YYYY");
                checker = "user/pass";
            }
        });

        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the date field to the picker dialog; the login handler later reads
                // whatever text that field holds.
                Date_Picker dd = new Date_Picker();
                dd.setEditTextDisplay(editDate);
                dd.show(getSupportFragmentManager(), null);
            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run top to bottom and the first match shows one toast and stops. In
                // user/pass mode, username "ann" fails the "@" test, and "ann@x" with an empty
                // password gets enter_password. In "default" mode none of the first five checks
                // apply, so nothing is validated and the last two branches decide alone.
                if (checker.equals("user/pass") && username.getText().toString().isEmpty()) {
                    Toast.makeText(Login_Choice.this, R.string.enter_username, Toast.LENGTH_SHORT).show();

                } else if (checker.equals("user/pass") && !username.getText().toString().contains("@")) {
                    Toast.makeText(Login_Choice.this, R.string.email_format, Toast.LENGTH_SHORT).show();

                } else if (checker.equals("user/pass") && password.getText().toString().isEmpty()) {
                    Toast.makeText(Login_Choice.this, R.string.enter_password, Toast.LENGTH_SHORT).show();

                } else if (checker.equals("index/date") && indexNumber.getText().toString().isEmpty()) {
                    Toast.makeText(Login_Choice.this, R.string.enter_index, Toast.LENGTH_SHORT).show();

                } else if (checker.equals("index/date") && editDate.getText().toString().isEmpty()) {
                    Toast.makeText(Login_Choice.this, R.string.enter_dob, Toast.LENGTH_SHORT).show();

                } else if (!editDate.getText().toString().isEmpty() && !indexNumber.getText().toString().isEmpty()) {

                    loginWithIndexIfOnline();
                } else if (!username.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
                    loginIfOnline();
                }
            }
        });



        // School ids are reset to 0 after the listeners are attached. Like the resets above, this
        // runs on every creation of the activity.
        userPreference.setFirst_School_Id(0);
        userPreference.setSecond_School_Id(0);
        userPreference.setThird_School_Id(0);
        userPreference.setFourth_School_Id(0);
    }

    private void loginToApp() {

        String loginbase64 = "Basic " + Base64.encodeToString((username.getText().toString() + ":" +
                password.getText().toString()).getBytes(), Base64.NO_WRAP);

        // The credential is stored before the request is sent, so it stays in the preference even
        // if this login then fails.
        userPreference.setBase64(loginbase64);
        HashMap<String, String> parms = new HashMap<>();
        String url = "https://api.example/token?detail=1";
        // The target URL and the credential are passed to ParseController in one map under the
        // keys "url" and "loginbase64".
        parms.put("url", url);
        parms.put("loginbase64", loginbase64);



        new ParseController(this, ParseController.HttpMethod.GET, parms, true, "Logging In......",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Each getString throws a JSONException when its key is missing. That
                            // lands in the catch below and shows wrong_creds, so all six fields
                            // and School_Identifier must be present in the response, even those
                            // whose values are not stored.
                            JSONObject response = new JSONObject(result);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("token", response.getString("token"));
                            params.put("userId", response.getString("User_Identifier"));
                            params.put("role", response.getString("Role_Name"));
                            params.put("phoneNumber", response.getString("Mobile_Phone_Number_1"));
                            params.put("fullName", response.getString("User_Full_Name"));
                            params.put("appVersion", response.getString("app_versions"));


                            // School_Identifier holds a JSON array encoded as a string, so it is
                            // parsed a second time. Only element 0 is read, and an empty array
                            // throws into the catch. For example, a first entry with School_Name
                            // "A" makes "A" the stored school name.
                            params.put("School_Id_Arr", response.getString("School_Identifier"));
                            JSONArray formData = new JSONArray(params.get("School_Id_Arr"));
                            JSONObject json_data = formData.getJSONObject(0);

                            HashMap<String, String> result_data = new HashMap<>();
                            result_data.put("schoolName", json_data.getString("School_Name"));
                            result_data.put("schoolEmail", json_data.getString("School_Email"));
                            result_data.put("schoolId", json_data.getString("School_Identifier"));


                            // An empty token string counts as a rejected login. A missing token
                            // key never reaches this check, because getString would already have
                            // thrown.
                            if (!params.get("token").isEmpty()) {

                                userPreference.setUserName(params.get("fullName"));
                                userPreference.setSchoolName(result_data.get("schoolName"));
                                // The stored role is the fixed label "GES User", not the server's
                                // Role_Name.
                                userPreference.setRole("GES User");
                                // parseInt throws NumberFormatException for a non-numeric
                                // User_Identifier. The catch then shows wrong_creds, but only
                                // after the name and school have already been written.
                                userPreference.setUserId(Integer.parseInt(params.get("userId")));


                                Intent intent = new Intent(Login_Choice.this, SearchByIndex.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Login_Choice.this, R.string.wrong_creds, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any parse or number error after the request itself succeeded is
                            // shown to the user as wrong credentials.
                            e.printStackTrace();
                            Toast.makeText(Login_Choice.this, R.string.wrong_creds, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // A failed request writes a log line and tells the user the login failed.
                        Log.d("Workin", "No");
                        Toast.makeText(Login_Choice.this, R.string.failed_login, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public boolean loginIfOnline() {
        // Reads the active network three times and logs in only when one exists and reports both
        // available and connected; otherwise it shows no_internet.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {// there is a connection.
            loginToApp();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        // Returns true on both paths; the click handler ignores the result.
        return true;
    }

    /**
     * Same connectivity check as loginIfOnline, but it starts the index/date login.
     */
    public boolean loginWithIndexIfOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {// there is a connection.
            loginWithIndex();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private void loginWithIndex() {

        // Same Basic credential as loginToApp, but the pair is the index number and the date of
        // birth passed through Utils.getFormatDateAPI. The date sent is that helper's output, not
        // the text typed or picked.
        String loginbase64 = "Basic " + Base64.encodeToString((indexNumber.getText().toString() + ":" +
                Utils.getFormatDateAPI(editDate.getText().toString())).getBytes(), Base64.NO_WRAP);

        // As in loginToApp, the credential is saved before the request and stays saved if this
        // login fails.
        userPreference.setBase64(loginbase64);
        HashMap<String, String> parms = new HashMap<>();
        String url = "https://api.example/token?detail=1";
        parms.put("url", url);
        parms.put("loginbase64", loginbase64);


        new ParseController(this, ParseController.HttpMethod.GET, parms, true, "Logging In......",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Same parsing as loginToApp, except that Student_Identifier is also
                            // required; if it is missing, the catch shows the wrong index or date
                            // message.
                            JSONObject response = new JSONObject(result);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("token", response.getString("token"));
                            params.put("userId", response.getString("User_Identifier"));
                            params.put("role", response.getString("Role_Name"));
                            params.put("phoneNumber", response.getString("Mobile_Phone_Number_1"));
                            params.put("fullName", response.getString("User_Full_Name"));
                            params.put("appVersion", response.getString("app_versions"));

                            params.put("School_Id_Arr", response.getString("School_Identifier"));
                            params.put("studId", response.getString("Student_Identifier"));
                            JSONArray formData = new JSONArray(params.get("School_Id_Arr"));
                            JSONObject json_data = formData.getJSONObject(0);
                            HashMap<String, String> result_data = new HashMap<>();
                            result_data.put("schoolName", json_data.getString("School_Name"));
                            result_data.put("schoolEmail", json_data.getString("School_Email"));
                            result_data.put("schoolId", json_data.getString("School_Identifier"));

                            // An empty token gets the same message as a parse failure, so the user
                            // cannot tell a rejected login from a malformed response.
                            if (!params.get("token").isEmpty()) {

                                userPreference.setUserName(params.get("fullName"));
                                userPreference.setSchoolName(result_data.get("schoolName"));
                                // Both ids must parse as integers. If either fails, the name and
                                // school have already been written when the catch runs.
                                userPreference.setStudentId(Integer.parseInt(params.get("studId")));
                                userPreference.setUserId(Integer.parseInt(params.get("userId")));
                                // Index logins store the "Student" role and open
                                // Choice_Student_Profile instead of SearchByIndex.
                                userPreference.setRole("Student");
                                Log.d("Workin", "Yes");
                                Intent intent = new Intent(Login_Choice.this, Choice_Student_Profile.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Login_Choice.this,
                                        "Sorry, you entered a wrong Index number or date of birth", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Login_Choice.this,
                                    "Sorry, you entered a wrong Index number or date of birth", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    // A failed request tells the user the login failed.
                    @Override
                    public void onFailed(String result) {
                        Toast.makeText(Login_Choice.this, R.string.failed_login, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
