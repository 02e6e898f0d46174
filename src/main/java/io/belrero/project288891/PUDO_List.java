/*
 * Shows the people registered to pick up or drop off for the stored school and legal guardian,
 * fetched with a GET and drawn as one row each. onResume and the submit button both clear
 * arrayList and the rows, then call getPUDOList, whose callback parses the reply into arrayList
 * and calls setPudoList. The filter switch, the two date fields and the status spinner only shape
 * the query string. Tapping a row copies its fields into a Bundle under "stuff" and opens
 * Update_DP_Person.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PUDO_List extends AppCompatActivity {

    private UserPreference userPreference;
    private LinearLayout linearLayout, linDate;
    /**
     * One map of string fields per person, keyed the same as the extras passed on tap; getPUDOList
     * appends to it, so it must be cleared before each fetch.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private Switch aSwitch;
    private ImageView imgStart, imgEnd;
    private EditText edtStart, edtEnd;
    private Button submit;
    private Spinner spinStatus;
    /**
     * Value sent as the allowed query parameter: "" for no filter, otherwise "1" or "0" from the
     * spinner.
     */
    private String pStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pudo__list);

        userPreference = new UserPreference(this);

        linearLayout = (LinearLayout) findViewById(R.id.linPudoListMain);
        aSwitch = (Switch) findViewById(R.id.switchPudoFilter);
        linDate = (LinearLayout) findViewById(R.id.linPDDateFilter);
        imgStart = (ImageView) findViewById(R.id.imgPDLStart);
        imgEnd = (ImageView) findViewById(R.id.imgPDLEnd);
        edtStart = (EditText) findViewById(R.id.edtPDLStart);
        edtEnd = (EditText) findViewById(R.id.edtPDLEnd);
        submit = (Button) findViewById(R.id.btnPDLSubmit);
        spinStatus = (Spinner) findViewById(R.id.spinPDLStatus);

        // The date fields are filled up front but are read only while the filter switch is on.
        edtStart.setText(Utils.getFirstDateofMonth());
        edtEnd.setText(Utils.getLastDateofMonth());

        // No fetch here; onResume runs after onCreate and does the first load.
        getButtons();
    }

    private void getButtons() {

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only shows or hides the date fields; the list is not fetched again until submit.
                if (isChecked) {
                    aSwitch.setText(getString(R.string.hideFilter));
                    linDate.setVisibility(View.VISIBLE);
                } else {
                    aSwitch.setText(getString(R.string.filterByDate));
                    linDate.setVisibility(View.GONE);
                }
            }
        });

        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new picker tied to the matching field.
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtStart);
                datePicker.show(PUDO_List.this.getSupportFragmentManager(), null);
            }
        });

        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtEnd);
                datePicker.show(PUDO_List.this.getSupportFragmentManager(), null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first is required because getPUDOList appends to arrayList and
                // setPudoList adds views without removing the old ones.
                arrayList.clear();
                linearLayout.removeAllViews();
                getPUDOList();
            }
        });

        List<String> genderList = new ArrayList<>();
        genderList.add(0, "Select Status");
        genderList.add(1, "Allowed");
        genderList.add(2, "Not Allowed");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, genderList);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        spinStatus.setAdapter(dataAdapter);
        spinStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // Spinner positions map to the API flag: "Allowed" sends 1 and "Not Allowed" sends
                // 0, while the prompt entry sends an empty value.
                if (position == 0) {
                    pStatus = "";
                } else if (position == 1) {
                    pStatus = "1";
                } else if (position == 2) {
                    pStatus = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    private void getPUDOList() {

        String start = "", end = "";

        // With the switch off, both dates stay empty but are still sent as empty parameters.
        if (aSwitch.isChecked()) {
            start = Utils.getFormatDateAPI(edtStart.getText().toString());
            end = Utils.getFormatDateAPI(edtEnd.getText().toString());
        }

        HashMap<String, String> hash = new HashMap<String, String>();
        // Example with the switch off and the prompt selected:
        // ...&start_date=&end_date=&status=Active&allowed=&detail=1. status is fixed at Active
        // whatever the spinner shows.
        hash.put("url", "https://sims-api.example/responsible_person?school_id=" + userPreference.getSchoolId() + "&legal_guardian_id=" +
                userPreference.getLegal_Guardian_Identifier() + "&start_date=" + start + "&end_date=" + end + "&status=Active" + "&allowed=" + pStatus + "&detail=1");

        new ParseController(PUDO_List.this, ParseController.HttpMethod.GET, hash, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // An empty body draws nothing; onFailed below is empty too, so a failed request
                // leaves the list blank with no message.
                if (!result.equals("")) {
                    try {
                        JSONArray jArray = new JSONArray(result);

                        if (jArray.length() > 0) {

                            for (int i = 0; i < jArray.length(); i++) {

                                HashMap<String, String> hash = new HashMap<>();
                                JSONObject j = jArray.getJSONObject(i);

                                // getString throws when a key is missing, which sends control to
                                // the catch with no rows drawn, while optString gives "" for a
                                // missing key; a JSON null comes back as the text "null", which
                                // setPudoList checks for.
                                hash.put("pudoId", j.getString("Student_Pick_Up_Drop_Off_Identifier"));
                                hash.put("isAllowed", j.getString("Pick_Up_Allowed"));
                                hash.put("passcode", j.getString("Pass_Code"));
                                hash.put("idCardType", j.getString("Responsible_Person_Card_Type"));
                                hash.put("idCard", j.getString("Responsible_Person_Card"));
                                hash.put("fname", j.getString("First_Name"));
                                hash.put("mname", j.getString("Middle_Name"));
                                hash.put("lname", j.getString("Last_Name"));
                                hash.put("email", j.getString("Email"));
                                hash.put("phone", j.getString("Mobile_Phone_Number"));
                                hash.put("image", j.optString("Responsible_Person_Picture"));
                                hash.put("type", j.optString("Pick_Up_Drop_Off_Type"));
                                hash.put("startDate", j.optString("Pick_Up_Drop_Off_Start_Date"));
                                hash.put("endDate", j.optString("Pick_Up_Drop_Off_End_Date"));
                                hash.put("status", j.optString("Responsible_Person_Status"));
                                hash.put("studId", j.optString("Student_Identifier"));
                                hash.put("personId", j.getString("Person_Identifier"));

                                arrayList.add(hash);
                            }
                        }

                        // A parse error also skips drawing, and rows added before it stay in
                        // arrayList.
                        if (arrayList.size() > 0) {
                            setPudoList();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String Error) {
            }
        });
    }

    /**
     * Appends one row per entry in arrayList; callers empty linearLayout first.
     */
    private void setPudoList() {

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayList.size(); i++) {
            View convertView = inflater.inflate(R.layout.layout_pudo_list, linearLayout, false);

            ImageView pic = (ImageView) convertView.findViewById(R.id.imgPudoListPic);
            TextView name = (TextView) convertView.findViewById(R.id.txtPudoListName);
            TextView phone = (TextView) convertView.findViewById(R.id.txtPudoListPhone);
            TextView code = (TextView) convertView.findViewById(R.id.txtPudoListCode);
            TextView email = (TextView) convertView.findViewById(R.id.txtPudoListEmail);
            TextView isAllow = (TextView) convertView.findViewById(R.id.txtPudoListAllow);
            Switch aSwitch = convertView.findViewById(R.id.switchAllow);

            final HashMap<String, String> item = arrayList.get(i);

            String fullName = "";

            // The middle name is included only when it is present. Example: fname "A", mname
            // "null", lname "C" gives "A C".
            if (!item.get("mname").toLowerCase().equals("null") && !item.get("mname").isEmpty()) {

                fullName = item.get("fname") + " " + item.get("mname") + " " + item.get("lname");
            } else {

                fullName = item.get("fname") + " " + item.get("lname");
            }

            // A missing passcode hides its line rather than showing an empty label.
            if (!item.get("passcode").toLowerCase().equals("null") && !item.get("passcode").isEmpty()) {
                code.setText("Passcode - " + item.get("passcode"));
            } else {
                code.setVisibility(View.GONE);
            }

            String allow = "";

            // Any flag other than "1" or "0" leaves this line blank.
            if (item.get("isAllowed").equals("1")) {
                allow = "Allow Pick Up/Drop Off";
            } else if (item.get("isAllowed").equals("0")) {
                allow = "Don't allow Pick/Drop Off";
            }

            // Combines the card type and number, for example "T-123".
            String idc = item.get("idCardType") + "-" + item.get("idCard");

            name.setText(fullName);
            phone.setText("Phone Number - " + item.get("phone"));
            email.setText("Email - " + item.get("email"));
            isAllow.setText(allow);

            // This local switch in the row, not the filter switch field of the same name, is
            // hidden on every row.
            aSwitch.setVisibility(View.GONE);

            if (!item.get("image").toLowerCase().equals("null") && !item.get("image").isEmpty()) {

                // The picture arrives as Base64 text; if decoding gives null, the row keeps its
                // layout's default image.
                Bitmap b = Constant.decodeBase64(item.get("image"));

                if (b != null) {

                    pic.setImageBitmap(b);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every parsed field is copied, so the next screen gets the same keys as
                    // arrayList without fetching again.
                    Bundle bundle = new Bundle();

                    bundle.putString("fname", item.get("fname"));
                    bundle.putString("mname", item.get("mname"));
                    bundle.putString("lname", item.get("lname"));
                    bundle.putString("pudoId", item.get("pudoId"));
                    bundle.putString("isAllowed", item.get("isAllowed"));
                    bundle.putString("passcode", item.get("passcode"));
                    bundle.putString("idCardType", item.get("idCardType"));
                    bundle.putString("idCard", item.get("idCard"));
                    bundle.putString("email", item.get("email"));
                    bundle.putString("phone", item.get("phone"));
                    bundle.putString("image", item.get("image"));
                    bundle.putString("type", item.get("type"));
                    bundle.putString("startDate", item.get("startDate"));
                    bundle.putString("endDate", item.get("endDate"));
                    bundle.putString("status", item.get("status"));
                    bundle.putString("studId", item.get("studId"));
                    bundle.putString("personId", item.get("personId"));

                    // The picture is also stored in userPreference; a row without one stores "",
                    // so a picture from an earlier row is not left there.
                    if (!item.get("image").toLowerCase().equals("null") && !item.get("image").isEmpty()) {

                        userPreference.setPicture(item.get("image"));
                    } else {
                        userPreference.setPicture("");
                    }

                    Intent intent = new Intent(PUDO_List.this, Update_DP_Person.class);
                    intent.putExtra("stuff", bundle);
                    startActivity(intent);
                }
            });

            linearLayout.addView(convertView);

        }

    }

    @Override
    protected void onResume() {

        // Fetches again each time the screen comes back, so the rows reflect the server after
        // returning from the detail screen; clearing comes first for the same reason as in submit.
        arrayList.clear();
        linearLayout.removeAllViews();
        getPUDOList();

        super.onResume();
    }
}
