/*
 * Opens the parent dashboard, with buttons to the profile, pickup and drop-off setup, list and
 * log, and notification screens, plus a logout button. The last four of those screen buttons are
 * hidden unless their stored permission is set. On creation it empties the stored picture and
 * resets the stored parent profile to an empty JSON array. It then requests the legal guardian
 * records for the stored student and school through ParseController. A reply that parses fully
 * stays as the stored profile, and the guardian id of the record belonging to the logged-in user
 * is saved.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDashBoard extends AppCompatActivity {
    private Button myProfile, viewPD, createPD, push, viewLog, logout;

    private Toolbar toolbar;
    private UserPreference userPreference;

    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dash_board);

        userPreference = new UserPreference(MyDashBoard.this);
        myProfile = (Button) findViewById(R.id.btnDMyProfile);
        viewPD = (Button) findViewById(R.id.btnDViewPD);
        createPD = (Button) findViewById(R.id.btnDSetupPD);
        push = (Button) findViewById(R.id.btnDPush);
        viewLog = (Button) findViewById(R.id.btnDViewLog);
        logout = (Button) findViewById(R.id.btnMainLogOut);

        toolbar = (Toolbar) findViewById(R.id.tabMytDash);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Parent Dashboard");

        // Resetting before the request means a failed or unparsable reply leaves "[]" and an empty
        // picture instead of values from an earlier session.
        userPreference.setPicture("");
        userPreference.setPARENT_PROFILE("[]");

        getParentProfile();
        getButtons();
    }

    private void getButtons() {

        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashBoard.this, Parent_Profile_Page.class);
                startActivity(intent);
            }
        });

        createPD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashBoard.this, PickUp_DropOff.class);
                startActivity(intent);
            }
        });

        viewPD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashBoard.this, PUDO_List.class);
                startActivity(intent);
            }
        });

        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashBoard.this, MyNotifications.class);
                startActivity(intent);
            }
        });

        viewLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashBoard.this, PUDO_Log.class);
                startActivity(intent);
            }
        });


        // Stored email and password are cleared only when keep-logged-in is off. The login state
        // becomes "Logged out" either way, and finish removes the dashboard so Back does not
        // return to it.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashBoard.this, MainActivity.class);
                startActivity(intent);

                if (!userPreference.getKEEP_LOGGED_IN()){
                    userPreference.setParentEmail("");
                    userPreference.setUserPassword("");
                }

                userPreference.setLoginState("Logged out");
                finish();
            }
        });

        // Only the profile and logout buttons are always shown; each check hides one button with
        // GONE, which also keeps its listener from being reached.
        if (!userPreference.getPERMISSION_RECORD_PUDO_PERSON()) {
            createPD.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_VIEW_PUDO_LOG()) {
            viewLog.setVisibility(View.GONE);
        }

        if (!userPreference.getPERMISSION_VIEW_PUDO_PERSON()) {
            viewPD.setVisibility(View.GONE);
        }

        if (!userPreference.getPERMISSION_VIEW_PUSH()) {
            push.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a GET to the legal guardian endpoint with the stored temporary student id and the
     * school id as query values; with student 7 and school 3 the address ends in
     * student_id=7&school_id=3. The address goes to ParseController in the map under the key url,
     * and the result comes back through onSuccess or onFailed.
     */
    private void getParentProfile() {
        HashMap<String, String> mapParams = new HashMap<>();
        String profileUrl = "https://prod.backend.example/legal_guardian?student_id=" + userPreference.getTEMP_STUDENTID() + "&school_id=" + userPreference.getSchoolId();
        mapParams.put("url", profileUrl);

        new ParseController(MyDashBoard.this, ParseController.HttpMethod.GET, mapParams, true,
                getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw reply is stored before parsing; the catch below overwrites it
                        // with "[]" when parsing fails.
                        userPreference.setPARENT_PROFILE(result);

                        try {
                            JSONArray array = new JSONArray(result);
                            if (array.length() > 0) {
                                // Each map is built and then dropped. The only lasting effect of
                                // the loop is the legal guardian id of the logged-in user's entry.
                                // A missing key stops the loop. An id stored before it
                                // remains, and the profile resets to "[]".
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("pfirstname", obj.getString("Frist_Name"));
                                    map.put("pMiddleName", obj.getString("Middle_Name"));
                                    map.put("pLastName", obj.getString("Last_Name"));

                                    map.put("pEmail1", obj.getString("Email_Address_1"));
                                    map.put("pEmail2", obj.getString("Email_Address_2"));
                                    map.put("pEmail3", obj.getString("Email_Address_3"));

                                    map.put("pPhone1", obj.getString("Mobile_Phone_Number_1"));
                                    map.put("pPhone2", obj.getString("Mobile_Phone_Number_2"));
                                    map.put("pPhone3", obj.getString("Mobile_Phone_Number_3"));
                                    map.put("pLine", obj.getString("Land_Phone_Number"));
                                    map.put("pProfession", obj.getString("Profession"));
                                    map.put("pGender", obj.getString("Gender"));
                                    map.put("pDOB", obj.getString("Date_Of_Birth"));

                                    map.put("pAddress1", obj.getString("Address_Line_1"));
                                    map.put("pAddress2", obj.getString("Address_Line_2"));
                                    map.put("pCity", obj.getString("City"));
                                    map.put("pRegion", obj.getString("State_Provice_Region"));
                                    map.put("pCountry", obj.getString("Country"));
                                    map.put("pLegal_Id", obj.getString("Legal_Guardian_Identifier"));
                                    map.put("pPerson_Id", obj.getString("Person_Identifier"));

                                    // The same identifier sits in the map twice; only
                                    // lg_identifier is read back.
                                    map.put("lg_identifier", obj.getString("Legal_Guardian_Identifier"));
                                    // Ids compare as strings. With user id 15, the record whose
                                    // User_Identifier is "15" matches, and if several records
                                    // match, the last one's id is kept.
                                    if (obj.getString("User_Identifier").equals(String.valueOf(userPreference.getUserId()))) {
                                        userPreference.setLegal_Guardian_Id(map.get("lg_identifier"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the parsing block lands here, a reply that is not a
                            // JSON array included.
                            userPreference.setPARENT_PROFILE("[]");
                            Toast.makeText(MyDashBoard.this, R.string.no_details_found, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(String result) {
                        // A failed request leaves the same "[]" profile and the same message as a
                        // parse failure, so the two cases look alike to the user.
                        userPreference.setPARENT_PROFILE("[]");
                        Toast.makeText(MyDashBoard.this, R.string.no_details_found, Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
