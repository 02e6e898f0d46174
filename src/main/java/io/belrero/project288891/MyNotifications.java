/*
 * Lets the user turn push notifications on or off for each registered device, or for all of them
 * at once, and saves the choice with PUT requests. getPhones loads the devices into arryList, and
 * setPhones draws one switch per device. Toggling a switch moves its push id between
 * arryListIdTrue and arryListIdFalse, which together hold the pending changes. The check-all box
 * instead redraws every switch and sets state, so submit sends one user-wide update through
 * updateAll. Submit, and leaving the screen with pending changes, send the two id lists through
 * updatePush.
 */
package io.belrero.project288891;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNotifications extends AppCompatActivity {

    private Toolbar toolbar;
    private UserPreference userPreference;
    /**
     * One map per device, with the keys push_id, user_id, status and device; setPhones redraws the
     * rows from it in this order.
     */
    private ArrayList<HashMap<String, String>> arryList = new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * Push ids switched on since the last save or redraw; each toggle takes the id out of
     * arryListIdFalse, so pending changes are split by target status.
     */
    private ArrayList<String> arryListIdTrue = new ArrayList<>();
    private ArrayList<String> arryListIdFalse = new ArrayList<>();
    private ArrayList<String> arryListIdAS = new ArrayList<>();
    private Button submit;
    private CheckBox checkAll;
    /**
     * state is "Active" or "Inactive" after the check-all box changes, and goes back to "" as soon
     * as any single switch is toggled; submit reads it to choose between updateAll and updatePush.
     */
    private String state = "", wasState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notifications);

        toolbar = (Toolbar) findViewById(R.id.tabMyNotif);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Manage Phone Notification");

        userPreference = new UserPreference(this);

        linearLayout = (LinearLayout) findViewById(R.id.linSwitches);
        submit = findViewById(R.id.btnSubmitPush);
        checkAll = findViewById(R.id.checkAllNotif);

        // getButtons only attaches listeners; the rows themselves are drawn from getPhones'
        // success callback.
        getPhones();
        getButtons();
    }

    private void getButtons() {

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // state is set only by the check-all box, which clears both id lists, and any
                // later toggle resets it, so in these two branches no per-device ids are pending.
                if (state.equals("Active")) {
                    Log.d("act", "1");
                    updateAll(state);
                } else if (state.equals("Inactive")) {
                    updateAll(state);
                    Log.d("act", "2");
                } else if (arryListIdTrue.size() == 0 && arryListIdFalse.size() == 0) {

                    Toast.makeText(MyNotifications.this, "You have not made any changes", Toast.LENGTH_SHORT).show();

                } else {
                    // false keeps the user on the screen and shows the server reply in an alert.
                    updatePush(false);
                }
            }
        });

        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both branches drop the per-device changes and rebuild the rows rather than
                // re-checking them in place; setPhones sets each switch before attaching its
                // listener, so the redraw adds no ids.
                if (isChecked) {
                    wasState = "Active";

                    arryListIdFalse.clear();
                    arryListIdTrue.clear();
                    linearLayout.removeAllViews();
                    setPhones("All");
                    state = "Active";

                } else {
                    wasState = "Inactive";

                    linearLayout.removeAllViews();
                    arryListIdFalse.clear();
                    arryListIdTrue.clear();
                    setPhones("None");
                    state = "Inactive";
                }

            }
        });
    }

    private void getPhones() {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("url", "https://sims-api.example/push_notification_credential?user_id=" + userPreference.getUserId());

        new ParseController(MyNotifications.this, ParseController.HttpMethod.GET, hash, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // A reply with this message is shown as-is and is not parsed as JSON.
                if (result.contains("You are not authorized to access this route")) {

                    Utils.showAlert(MyNotifications.this, "Alert", result);
                } else {

                    try {
                        JSONArray jArray = new JSONArray(result);

                        if (jArray.length() > 0) {

                            // getString throws when a key is missing, which jumps to the catch;
                            // rows already added stay in arryList, but setPhones is not reached,
                            // so nothing is drawn.
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jobj = jArray.getJSONObject(i);

                                HashMap<String, String> hash = new HashMap<>();
                                hash.put("push_id", jobj.getString("App_User_Push_Notification_Credential_Identifier"));
                                hash.put("user_id", jobj.getString("User_Identifier"));
                                hash.put("status", jobj.getString("Status"));
                                hash.put("device", jobj.getString("Device"));

                                // Appended, not replaced; getPhones is called only from onCreate.
                                arryList.add(hash);
                            }
                        }

                        if (arryList.size() > 0) {
                            setPhones("Some");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String Error) {
                Toast.makeText(MyNotifications.this, Error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // type: "All" checks every switch, "None" unchecks them, "Some" uses each device's saved status
    private void setPhones(String type) {
        // Refilled on each call with the push ids of the rows drawn, in arryList order.
        arryListIdAS.clear();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arryList.size(); i++) {
            View convertView = inflater.inflate(R.layout.layout_notif_switch, linearLayout, false);
            Switch aSwitch = (Switch) convertView.findViewById(R.id.switchNotif);

            final HashMap<String, String> hash = arryList.get(i);

            aSwitch.setText(hash.get("device"));

            if (type.equals("All")) {
                aSwitch.setChecked(true);
            } else if (type.equals("None")) {
                aSwitch.setChecked(false);
            } else if (type.equals("Some")) {

                // The saved status is compared ignoring case; any other value leaves the switch as
                // the row layout sets it.
                if (hash.get("status").toLowerCase().equals("active")) {
                    aSwitch.setChecked(true);
                } else if (hash.get("status").toLowerCase().equals("inactive")) {
                    aSwitch.setChecked(false);
                }
            }

            arryListIdAS.add(hash.get("push_id"));

            // Attached after setChecked, so setting the initial position does not count as a user
            // change.
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A single toggle cancels a pending check-all choice, which sends the next
                    // submit through updatePush.
                    state = "";

                    // Ids move between lists by value, using remove(Object) rather than an index.
                    // Example: a device saved as Active and switched off gives false=[id];
                    // switching it back on gives true=[id] and false=[], so it is still sent, as
                    // Active.
                    if (isChecked) {

                        if (arryListIdFalse.contains(hash.get("push_id"))) {
                            arryListIdTrue.add(hash.get("push_id"));
                            arryListIdFalse.remove(hash.get("push_id"));
                        } else {
                            arryListIdTrue.add(hash.get("push_id"));
                        }
                    } else {

                        if (arryListIdTrue.contains(hash.get("push_id"))) {
                            arryListIdFalse.add(hash.get("push_id"));
                            arryListIdTrue.remove(hash.get("push_id"));
                        } else {
                            arryListIdFalse.add(hash.get("push_id"));
                        }
                    }

                    Log.d("fvb", arryListIdTrue.toString());
                    Log.d("fvb2", arryListIdFalse.toString());
                }
            });

            linearLayout.addView(convertView);
        }

    }

    /**
     * Sends one object per changed device, "Active" ones first, each with its id wrapped in a
     * single-element array. Nothing is sent when both lists are empty. With exit, the screen
     * closes once the save succeeds.
     */
    private void updatePush(final boolean exit) {

        try {

            // Example: true=[a] and false=[b] give
            // [{"App_User_Push_Notification_Credential_Identifier":["a"],"Status":"Active",...},{...["b"],"Status":"Inactive",...}],
            // each stamped with the parent email and the current time.
            JSONArray jArray = new JSONArray();

            if (arryListIdTrue.size() > 0) {
                for (int i = 0; i < arryListIdTrue.size(); i++) {
                    JSONObject j = new JSONObject();

                    JSONArray arr = new JSONArray();
                    arr.put(arryListIdTrue.get(i));

                    Log.d("klop", arryListIdTrue.get(i));

                    j.put("App_User_Push_Notification_Credential_Identifier", arr);
                    j.put("Status", "Active");
                    j.put("Updated_By", userPreference.getParentEmail());
                    j.put("Updated_Datetime", Utils.getCurrentTimeAndDate());

                    jArray.put(j);
                }
            }

            if (arryListIdFalse.size() > 0) {
                for (int i = 0; i < arryListIdFalse.size(); i++) {
                    JSONObject j = new JSONObject();

                    JSONArray arr = new JSONArray();
                    arr.put(arryListIdFalse.get(i));

                    j.put("App_User_Push_Notification_Credential_Identifier", arr);
                    j.put("Status", "Inactive");
                    j.put("Updated_By", userPreference.getParentEmail());
                    j.put("Updated_Datetime", Utils.getCurrentTimeAndDate());

                    Log.d("klop2", arryListIdFalse.get(i) + " " + i);
                    Log.d("klop3", j + " " + i);

                    jArray.put(j);

                    Log.d("klop4", jArray + " " + i);
                }
            }

            if (jArray.length() > 0) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("url", "https://sims-api.example/push_notification_credential");
                hashMap.put("body", jArray.toString());

                new ParseController(MyNotifications.this, ParseController.HttpMethod.PUT, hashMap, true, getString(R.string.updating), new ParseController.AsyncTaskCompleteListener() {

                    @Override
                    public void onSuccess(String result) {
                        if (result.contains("You are not authorized to access this route")) {

                            Utils.showAlert(MyNotifications.this, "Alert", "You are not authorized to access this route");
                        } else {
                            // The lists are cleared only after an accepted reply, so a refused or
                            // failed request leaves the changes pending and the back-press prompt
                            // still active.
                            arryListIdTrue.clear();
                            arryListIdFalse.clear();

                            if (exit) {
                                Toast.makeText(MyNotifications.this, result, Toast.LENGTH_SHORT).show();
                                // Calls the superclass directly, which skips this class's
                                // onBackPressed and its prompt.
                                MyNotifications.super.onBackPressed();
                            } else {
                                Utils.showAlert(MyNotifications.this, "Alert", result);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String Error) {
                        Utils.showAlert(MyNotifications.this, "Alert", Error);
                    }
                });

            }

        } catch (Exception e) {
            // JSONObject.put failures end up here and are shown as a toast; no request is sent.
            e.printStackTrace();

            Toast.makeText(MyNotifications.this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a single object keyed by User_Identifier instead of credential ids. The parameter
     * hides the state field.
     */
    private void updateAll(String state) {

        try {

            JSONArray jArray = new JSONArray();
            JSONObject j = new JSONObject();

            j.put("User_Identifier", userPreference.getUserId());
            j.put("Status", state);
            j.put("Updated_By", userPreference.getParentEmail());
            j.put("Updated_Datetime", Utils.getCurrentTimeAndDate());

            jArray.put(j);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://sims-api.example/push_notification_credential");
            hashMap.put("body", jArray.toString());

            new ParseController(MyNotifications.this, ParseController.HttpMethod.PUT, hashMap, true, getString(R.string.updating), new ParseController.AsyncTaskCompleteListener() {

                @Override
                public void onSuccess(String result) {
                    if (result.contains("You are not authorized to access this route")) {

                        Utils.showAlert(MyNotifications.this, "Alert", "You are not authorized to access this route");
                    } else {
                        // The state field is kept, so pressing submit again repeats the same
                        // user-wide update until a switch is toggled.
                        arryListIdTrue.clear();
                        arryListIdFalse.clear();

                        Utils.showAlert(MyNotifications.this, "Alert", result);
                    }
                }

                @Override
                public void onFailed(String Error) {
                    Utils.showAlert(MyNotifications.this, "Alert", Error);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(MyNotifications.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Only per-device toggles count as unsaved here; a check-all change leaves both lists
        // empty, so leaving then needs no prompt.
        if (arryListIdTrue.size() > 0 || arryListIdFalse.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("You are about to leave this screen without saving your changes");
            builder.setNegativeButton("Exit without saving", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass, so this override is not re-entered and the dialog does
                    // not reopen.
                    MyNotifications.super.onBackPressed();
                }
            });
            builder.setPositiveButton("Save and Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The screen closes only from updatePush's success callback; after a failure
                    // or refusal the user stays with the changes still pending.
                    updatePush(true);
                }
            });

            builder.show();
        } else {
            super.onBackPressed();
        }
    }
}
