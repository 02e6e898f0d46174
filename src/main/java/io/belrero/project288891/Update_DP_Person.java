/*
 * An Android screen for editing or removing one pick-up/drop-off person. onCreate wires the
 * widgets and installs the listeners first, then fills the child spinner from the stored student
 * list, and only then copies the values from the launching intent into the form. The listeners
 * store the user's choices in fields (ID type, pick/drop type, date mode, child id). sendData then
 * reads those fields together with the form text, builds one JSON body and sends it as a PUT
 * request. Submit sends the person with their existing status. Delete sends the same request with
 * status "Inactive".
 */
package io.belrero.project288891;

import android.graphics.Bitmap;
import io.belrero.project288891.choice.Date_Picker;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update_DP_Person extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText fname, mname, lname, email, phone, passcode, idCardNum, idCardType, edtStart, edtEnd;
    private Spinner spinIdCard, spinGender, spinStudent;
    private ImageView imgStart, imgEnd, imgPic;
    /**
     * These defaults stand until a listener changes them: no ID type, no date limit, and both
     * pick-up and drop-off.
     */
    private String idType = "", startDate = "", enddate = "", dateStatus = "Always", pickDropStatus = "Pick Up and Drop Off";
    private RadioGroup radioDate, radioType;
    private Button submit, delete;
    private LinearLayout linearDate ;
/**
 * Set by the submit or delete handler just before sendData runs; it becomes
 * Responsible_Person_Status and picks the success toast.
 */
private String activeStatus ;
private UserPreference userPreference ;
/**
 * Zero means no particular child is chosen, and sendData then leaves Student_Identifier out of the
 * body.
 */
private int studentId = 0 ;
// The person's permission and status as PUDO_List hands them; an update keeps them.
private int allowed = 1 ;
private String status = "Active" ;
/**
 * One map per stored student, in list order; spinner position p shows arrayList entry p - 1,
 * because position 0 is the prompt.
 */
private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
private ArrayList<HashMap<String,String>> arrayListNames = new ArrayList<>();
    /**
     * Record ids taken from the intent bundle and echoed back in the PUT body; they stay 0 when
     * the bundle lacks them.
     */
    private int resPesId , personId ;
    /**
     * The call order matters. getButtons attaches the radio listeners before getResPerson checks
     * any radio button, so those checks update dateStatus and pickDropStatus. getStudents fills
     * arrayList before getResPerson searches it for the person's child.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up__drop_off);
        userPreference = new UserPreference(this) ;
        toolbar = findViewById(R.id.tabPD);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Update Pick up/Drop off Person");

        fname = findViewById(R.id.edtPDFname);
        mname = findViewById(R.id.edtPDMname);
        lname = findViewById(R.id.edtPDLname);
        email = findViewById(R.id.edtPDEmail);
        phone = findViewById(R.id.edtPDphoneNum);
        passcode = findViewById(R.id.edtPDPasscode);
        idCardNum = findViewById(R.id.edtPDIdCardNumber);
        idCardType = findViewById(R.id.edtPDIdCardType);
        radioDate = findViewById(R.id.radioPDDateMain);
        radioType = findViewById(R.id.radioPDTypeMain);
        edtStart = findViewById(R.id.edtPDStart);
        edtEnd = findViewById(R.id.edtPDEnd);
        imgStart = findViewById(R.id.imgPDStart);
        imgEnd = findViewById(R.id.imgPDEnd);
        imgPic = findViewById(R.id.imgPDProfilePic);
        linearDate = findViewById(R.id.linPDDateFilter) ;
        submit = findViewById(R.id.btnPUDOSubmit);
        delete = findViewById(R.id.btnPUDODelete);
        // The shared layout is turned into an edit form: the submit button is relabelled and the
        // delete button is shown.
        submit.setText(getString(R.string.update));
        delete.setVisibility(View.VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        spinIdCard = findViewById(R.id.spinIdCard);
        spinStudent = findViewById(R.id.spinPDSelectStudent);
        spinGender = findViewById(R.id.spinPDGender);
        // The gender spinner is hidden. getButtons still gives it an adapter, but its selection is
        // never sent.
        spinGender.setVisibility(View.GONE);
getButtons();
        getStudents();

        getResPerson();

    }

    /**
     * Copies bundle values into the form. A key that is missing, or whose value is the text "null"
     * in any letter case, leaves that field at its layout or default value. "pudoId",
     * "personId" and "isAllowed" must hold integer text for parseInt.
     */
    private void getResPerson() {
        Bundle bundle = getIntent().getBundleExtra("stuff");
        if (!bundle.isEmpty()) {
            if (bundle.containsKey("pudoId")) {
                // The record id that the PUT body carries as Student_Pick_Up_Drop_Off_Identifier.
                resPesId = Integer.parseInt(bundle.getString("pudoId"));
            }
            if (bundle.containsKey("fname")) {
                if (!bundle.getString("fname").toLowerCase().equals("null")) {
                    fname.setText(bundle.getString("fname"));
                }
            }
            if (bundle.containsKey("mname")) {
                if (!bundle.getString("mname").toLowerCase().equals("null")) {
                    mname.setText(bundle.getString("mname"));
                }
            }
            if (bundle.containsKey("lname")) {
                if (!bundle.getString("lname").toLowerCase().equals("null")) {
                    lname.setText(bundle.getString("lname"));
                }
            }

            if (bundle.containsKey("isAllowed")) {
                if (!bundle.getString("isAllowed").toLowerCase().equals("null")) {
                    // Kept as is and sent back as Pick_Up_Allowed; no control on this screen
                    // changes it.
                    allowed = Integer.parseInt(bundle.getString("isAllowed"));

                }
            }
            if (bundle.containsKey("passcode")) {
                if (!bundle.getString("passcode").toLowerCase().equals("null")) {
                    passcode.setText(bundle.getString("passcode"));
                }
            }
            if (bundle.containsKey("idCardType")) {
                if (!bundle.getString("idCardType").toLowerCase().equals("null")) {
                    String idno_type = bundle.getString("idCardType");

                    // Known card names map to spinner positions 1 to 6, matching the list order in
                    // getButtons. Any other text selects position 7, "Other", and is shown in the
                    // typed field; for example "Work Badge" gives position 7 with "Work Badge" in
                    // idCardType.
                    if (idno_type.equals("Voter's ID")) {
                        spinIdCard.setSelection(1);
                    } else if (idno_type.equals("Driver's License")) {
                        spinIdCard.setSelection(2);
                    } else if (idno_type.equals("SNNIT ID")) {
                        spinIdCard.setSelection(3);
                    } else if (idno_type.equals("NHIS ID")) {
                        spinIdCard.setSelection(4);
                    } else if (idno_type.equals("National ID")) {
                        spinIdCard.setSelection(5);
                    } else if (idno_type.equals("Passport")) {
                        spinIdCard.setSelection(6);
                    } else {
                        spinIdCard.setSelection(7);
                        idCardType.setText(idno_type);
                    }
                }
            }
            if (bundle.containsKey("personId")) {
                if (!bundle.getString("personId").toLowerCase().equals("null")) {
                    personId = Integer.parseInt(bundle.getString("personId"));

                }
            }
            if (bundle.containsKey("idCard")) {
                if (!bundle.getString("idCard").toLowerCase().equals("null")) {
                    idCardNum.setText(bundle.getString("idCard"));
                }
            }
            if (bundle.containsKey("email")) {
                if (!bundle.getString("email").toLowerCase().equals("null")) {
                    email.setText(bundle.getString("email"));
                }
            }
            if (bundle.containsKey("phone")) {
                if (!bundle.getString("phone").toLowerCase().equals("null")) {
                    phone.setText(bundle.getString("phone"));
                }
            }

            if (bundle.containsKey("image")) {
                if (!bundle.getString("image").toLowerCase().equals("null")) {
                    // If decoding gives null, the picture keeps its layout image. onResume may
                    // still replace it with the stored preference picture.
                    Bitmap bitmap = Constant.decodeBase64(bundle.getString("image"));
                    if (bitmap != null)
                        imgPic.setImageBitmap(bitmap);
                }
            }

            if (bundle.containsKey("type")) {
                if (!bundle.getString("type").toLowerCase().equals("null")) {
                    String type = bundle.getString("type");
// The match ignores letter case, and any text other than the two single-direction values checks
// "both". The radio listener then sets pickDropStatus to the capitalised API text.
if (type.toLowerCase().equals("pick up only")){
radioType.check(R.id.radioPDPick);
}
else if (type.toLowerCase().equals("drop off only")){
    radioType.check(R.id.radioPDDrop);
}
else radioType.check(R.id.radioPDBoth);

                }
            }

            if (bundle.containsKey("startDate")) {
                if (!bundle.getString("startDate").toLowerCase().equals("null")) {
                    String date1 = bundle.getString("startDate");
                    // Either date being present checks the Range button, which shows the date row
                    // and sets dateStatus to "Range" through its listener. Without dates, the
                    // fields keep the month bounds set in getButtons.
                    edtStart.setText(Utils.getDateForAPP(date1));
                    radioDate.check(R.id.radioPDRange);
                }
            }
            if (bundle.containsKey("endDate")) {
                if (!bundle.getString("endDate").toLowerCase().equals("null")) {
                    String date2 = bundle.getString("endDate");
                    edtEnd.setText(Utils.getDateForAPP(date2));
                    radioDate.check(R.id.radioPDRange);
                }}

            if (bundle.containsKey("studId")) {
                if (!bundle.getString("studId").toLowerCase().equals("null")) {
                    String studid = bundle.getString("studId");
                    // Shows the person's child, whose listener then sends its id.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).get("student_id").equals(studid))
                            spinStudent.setSelection(i + 1);
                    }

                }
            }

            if (bundle.containsKey("status")) {
                if (!bundle.getString("status").toLowerCase().equals("null")) {
                    // The status is kept so that submit can send it back unchanged; delete
                    // overrides it with "Inactive".
                    status = bundle.getString("status");

                }
            }
        }

    }

    /**
     * Sets the default values and installs every widget listener. The handlers only write fields
     * or launch dialogs; the network request starts from sendData.
     */
    private void getButtons(){

        // Default range is the current month, used only if the user switches to Range without the
        // bundle supplying dates.
        edtStart.setText(Utils.getFirstDateofMonth());
        edtEnd.setText(Utils.getLastDateofMonth());
        List<String> list = new ArrayList<>();
        list.add(0, "Select ID Type");
        list.add(1, "Voter's ID");
        list.add(2, "Driver's License");
        list.add(3, "SNNIT ID");
        list.add(4, "NHIS ID");
        list.add(5, "National ID");
        list.add(6, "Passport");
        list.add(7, "Other");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinIdCard.setAdapter(adapter);
        spinIdCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Positions 1 to 6 take the spinner text as the type. Position 7 shows the
                // free-text field. Position 0, the prompt, clears idType; submit refuses that
                // position.
                if(position > 0) {
                    // only "Other" takes a typed card type
                    if(position < 7){
                        idType = spinIdCard.getSelectedItem().toString();
                        idCardType.setVisibility(View.GONE);
                    }else{
                        idCardType.setVisibility(View.VISIBLE);
                        idType = idCardType.getText().toString();
                    }
                } else if(position == 0){
                    idType = "";
                    idCardType.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });



        // Maps each radio button to the exact type text the API receives. An unknown id leaves
        // pickDropStatus as it was.
        radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioPDBoth) {
                    pickDropStatus = "Pick Up and Drop Off";
                } else if (checkedId == R.id.radioPDPick) {
                    pickDropStatus = "Pick Up Only";
                } else if (checkedId == R.id.radioPDDrop) {
                    pickDropStatus = "Drop Off Only";
                }
            }
        });

        // Range mode shows the date row, and sendData then includes both dates. Always mode hides
        // the row and leaves the dates out of the body.
        radioDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioPDAlways) {
                    dateStatus = "Always";
                    linearDate.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioPDRange) {
                    dateStatus = "Range";
                    linearDate.setVisibility(View.VISIBLE);
                }
            }
        });

        List<String> genderList = new ArrayList<>();
        genderList.add(0, getString(R.string.select_gender));
        genderList.add(1, getString(R.string.male));
        genderList.add(2, getString(R.string.female));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.spinner_item, genderList);
        adapter1.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(adapter1);

        // A new picker is made on each tap and given edtStart as the field it works with; the
        // end-date image does the same with edtEnd.
        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtStart);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtEnd);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        // Opens the picture dialog through the framework fragment manager rather than the support
        // one.
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddPic().show(getFragmentManager(), null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first failure shows a toast and stops the submit.
                // Middle name, email and passcode are optional. Position 7 also needs typed text.
                if(fname.getText().toString().isEmpty()){
                    Toast.makeText(Update_DP_Person.this, "Enter First name", Toast.LENGTH_SHORT).show();
                }  else if(lname.getText().toString().isEmpty()){
                    Toast.makeText(Update_DP_Person.this, "Enter Last name", Toast.LENGTH_SHORT).show();
                }  else if(phone.getText().toString().isEmpty()){
                    Toast.makeText(Update_DP_Person.this, "Enter Phone number", Toast.LENGTH_SHORT).show();
                }  else if(spinIdCard.getSelectedItemPosition() == 0){
                    Toast.makeText(Update_DP_Person.this, "Select ID card type", Toast.LENGTH_SHORT).show();
                }  else if(spinIdCard.getSelectedItemPosition() == 7 && idCardType.getText().toString().isEmpty()){
                    Toast.makeText(Update_DP_Person.this, "Enter ID card type", Toast.LENGTH_SHORT).show();
                }  else if(idCardNum.getText().toString().isEmpty()){
                    Toast.makeText(Update_DP_Person.this, "Enter ID card number", Toast.LENGTH_SHORT).show();
                } else{
                    // Submit keeps the person's current status, so an edit never changes it.
                    activeStatus = status;
                    sendData();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete skips the form checks and sends the current form values with status
                // "Inactive".
                activeStatus = "Inactive";
                sendData();
            }
        });
    }

    /**
     * Builds the request body from the fields and widgets at the moment of the call. The outer
     * catch turns any failure while building the body into a toast showing the exception text.
     */
    private void sendData() {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("Student_Pick_Up_Drop_Off_Identifier", resPesId);
            if (studentId > 0)
                jsonObject.put("Student_Identifier", studentId);
            jsonObject.put("Legal_Guardian_Identifier", userPreference.getLegal_Guardian_Identifier());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            // Dates are converted from the app's display form by Utils.sendDateToApi and are sent
            // only in Range mode.
            if(dateStatus.equals("Range")) {

                jsonObject.put("Pick_Up_Drop_Off_Start_Date", Utils.sendDateToApi(edtStart.getText().toString()));
                jsonObject.put("Pick_Up_Drop_Off_End_Date", Utils.sendDateToApi(edtEnd.getText().toString()));
            }
            jsonObject.put("Pick_Up_Drop_Off_Type", pickDropStatus);
            // The picture comes from the stored preference, not from the ImageView, and is sent
            // only when that string is not empty.
            if(!userPreference.getPicture().equals(""))
                jsonObject.put("Responsible_Person_Picture",  userPreference.getPicture());
            jsonObject.put("Responsible_Person_Card", idCardNum.getText().toString());
            // the typed card type may have changed after "Other" was picked
            if(spinIdCard.getSelectedItemPosition() == 7)
                idType = idCardType.getText().toString();
            jsonObject.put("Responsible_Person_Card_Type",  idType);
            jsonObject.put("Pick_Up_Allowed",  allowed);
            jsonObject.put("Responsible_Person_Status",  activeStatus);
            // An empty passcode field leaves Pass_Code out of the body.
            if(!passcode.getText().toString().isEmpty())
                jsonObject.put("Pass_Code",  passcode.getText().toString());
            // Both audit fields carry the parent's email, for an update as well.
            jsonObject.put("Created_By",  userPreference.getParentEmail());
            jsonObject.put("Updated_By",  userPreference.getParentEmail());



            // The person's own details go into a one-element array under Person_Detail, keyed by
            // personId from the bundle.
            JSONArray jsonArray = new JSONArray();
            JSONObject personDetail = new JSONObject();
            personDetail.put("Person_Identifier", personId) ;
            personDetail.put("Frist_Name",  fname.getText().toString());
            personDetail.put("Middle_Name",  mname.getText().toString());
            personDetail.put("Last_Name",  lname.getText().toString());
            personDetail.put("Mobile_Phone_Number_1",  phone.getText().toString());
            personDetail.put("Email_Address_1", email.getText().toString()) ;

            jsonArray.put(personDetail);

            jsonObject.put("Person_Detail", jsonArray);

            // ParseController receives the endpoint and the serialised JSON in one map under "url"
            // and "body".
            HashMap<String,String> params = new HashMap<>() ;
            params.put("url", "https://backend.example/pick_up_drop_off") ;
            params.put("body", jsonObject.toString()) ;
            new ParseController(this, ParseController.HttpMethod.PUT, params, true, "Loading....",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String result) {

                            try{
                                JSONObject jsonObject1 = new JSONObject(result) ;
                                HashMap<String,String> map = new HashMap<>() ;
                                map.put("message", jsonObject1.getString("message")) ;
                                // Success is judged only by an exact match of the returned message
                                // text. Any other message shows "Failed to submit" and keeps the
                                // screen open.
                                if(map.get("message").equals("Pick Up Drop Off information has been updated successfully.")){
                                   // "Active" gives the submitted toast; any other status value
                                   // gives the deleted toast. Either way the activity closes.
                                   if( activeStatus.equals("Active"))
                                    Toast.makeText(Update_DP_Person.this, "Successfully Submitted", Toast.LENGTH_LONG).show();
                                    else Toast.makeText(Update_DP_Person.this, "Successfully Deleted", Toast.LENGTH_LONG).show();
                                    finish();
                                }else Utils.showAlert(Update_DP_Person.this, "Error", "Failed to submit");


                            }catch (JSONException e){
                                Utils.showAlert(Update_DP_Person.this, "Error", "Failed to submit");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String result) {
                            // The failure text from ParseController is shown as it is.
                            Utils.showAlert(Update_DP_Person.this, "Alert", result) ;
                        }
                    }) ;

        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the stored student list as a JSON array and makes one map per student. getString
     * throws if any required key is missing, so one bad entry sends control to the catch. That
     * clears the stored list and shows "no students" toast, and the spinner is not filled.
     */
    private void getStudents() {
        try {
            String studentList = userPreference.getSTUDENT_LIST();

            JSONArray students = new JSONArray(studentList);
            if (students.length() > 0) {
                for (int i = 0; i < (students.length()); i++) {

                    JSONObject student = students.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fname", student.getString("Frist_Name"));
                    map.put("lname", student.getString("Last_Name"));
                    map.put("gender", student.getString("Gender"));
                    map.put("student_id", student.getString("Student_Identifier"));

                    map.put("image",student.getString("Student_Image"));

                    map.put("schoolName", (student.getString("School_Name")));
                    map.put("schoolGenerateId", (student.getString("School_Generated_Id")));
                    map.put("School_Id", student.getString("School_Identifier"));
                    map.put("classId", student.getString("Classroom_Identifier"));

                    // Only the classroom name is optional; it becomes an empty string when
                    // missing.
                    map.put("classname",student.optString("Classroom_Name"));

                    arrayList.add(map);

                }
            }
            // With no students, setData is skipped and the child spinner keeps its layout state.
            if(arrayList.size() > 0)
                setData();
        } catch (Exception e) {
            e.printStackTrace();
            userPreference.setSTUDENT_LIST("");
            Toast.makeText(this, R.string.no_students_found, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fills the child spinner with "first last" names behind a prompt at position 0. The listener
     * maps each position back to arrayList.
     */
    private void setData(){
        List<String> list = new ArrayList<>() ;
        // This copies the reference, not the list, so arrayListNames and arrayList are the same
        // list.
        arrayListNames = arrayList ;
        for (HashMap<String,String> map : arrayListNames){
            list.add(map.get("fname") + " " + map.get("lname")) ;
        }

        list.add(0, "Select all Children");

        for (int x = 0; x>arrayListNames.size(); x++){
            HashMap<String,String> map = arrayListNames.get(x) ;
            arrayListNames.add(0, map) ;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinStudent.setAdapter(adapter);
        spinStudent.setVisibility(View.VISIBLE);

        spinStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Position p reads arrayList entry p - 1. With two children A and B, position 2
                // gives B's student_id, and the prompt at position 0 resets studentId to 0.
                if(position > 0) {
                    HashMap<String, String> map = arrayList.get(position - 1);
                    studentId = Integer.parseInt(map.get("student_id"));

                } else if(position == 0){
                    studentId = 0;

                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

    }

    /**
     * Runs after onCreate and on every return to the screen, for example after the picture dialog.
     * A non-null decode of the stored preference picture replaces the image shown, including one
     * set from the bundle.
     */
    @Override
    protected void onResume() {
        Bitmap bitmap1 = Constant.decodeBase64(userPreference.getPicture());
        if(bitmap1 != null)
            imgPic.setImageBitmap(bitmap1);
        super.onResume();
    }
}
