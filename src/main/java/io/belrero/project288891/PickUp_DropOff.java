/*
 * Collects the details of a person who may pick up or drop off the guardian's children, checks the
 * required fields and posts them as one JSON record to the school API. onCreate binds the views
 * first. getButtons then wires the spinners, radio groups, date icons and submit button, and
 * getStudents fills the child spinner from the student list cached in UserPreference. Listeners
 * keep the chosen ID type, child, date mode and pick-up type in fields, and sendData reads those
 * fields once the form passes validation. After a confirmed save, the inputs, spinners, radio
 * groups and stored picture are reset for the next entry.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickUp_DropOff extends AppCompatActivity {

    private RadioGroup radioDate, radioType;
    private TextView help;
    private EditText edtStart, edtEnd,fname,mname,lname,email,phone,passcode,idCardNum,idCardType ;
    private ImageView imgStart, imgEnd, imgPic;
    private Spinner spinStudent,spinGender,spinIdCard;
    /**
     * Card type sent as Responsible_Person_Card_Type. It holds the spinner label for positions 1
     * to 6, the typed text for "Other", and an empty string while the placeholder is selected.
     */
    private String idType="";
    private LinearLayout linearDate;
    private Button submit;
    private UserPreference userPreference;
    private Toolbar toolbar;
    /**
     * dateStatus and pickDropStatus start at the same values the radio listeners set for Always
     * and Both. A form submitted without touching the radio groups therefore still sends a type
     * and sends no date range.
     */
    private String startDate = "",enddate = "", dateStatus = "Always",pickDropStatus = "Pick Up and Drop Off";
    /**
     * Zero means no single child is chosen, which is the "Select all Children" entry; sendData
     * then leaves Student_Identifier out of the request.
     */
    private int studentId = 0;
    /**
     * arrayList holds one map per student in the order of the cached list. Spinner position p maps
     * to arrayList index p - 1 because the spinner has an extra first entry.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>(), arrayListNames = new ArrayList<>();

    private JSONArray messageArray = new JSONArray();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up__drop_off);

        // UserPreference supplies the guardian, school, picture and student-list values that later
        // steps read, so it is created before getButtons and getStudents run.
        userPreference = new UserPreference(this);
        toolbar = (Toolbar) findViewById(R.id.tabPD);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so it is not
        // null here.
        getSupportActionBar().setTitle("Create Pick up/Drop off Person");

        fname = (EditText) findViewById(R.id.edtPDFname);
        mname = (EditText) findViewById(R.id.edtPDMname);
        lname = (EditText) findViewById(R.id.edtPDLname);
        email = (EditText) findViewById(R.id.edtPDEmail);
        phone = (EditText) findViewById(R.id.edtPDphoneNum);
        passcode = (EditText) findViewById(R.id.edtPDPasscode);
        idCardNum = (EditText) findViewById(R.id.edtPDIdCardNumber);
        idCardType = (EditText) findViewById(R.id.edtPDIdCardType);
        help = (TextView) findViewById(R.id.btnHelp);

        radioDate = (RadioGroup) findViewById(R.id.radioPDDateMain);
        radioType = (RadioGroup) findViewById(R.id.radioPDTypeMain);
        edtStart = (EditText) findViewById(R.id.edtPDStart);
        edtEnd = (EditText) findViewById(R.id.edtPDEnd);
        imgStart = (ImageView) findViewById(R.id.imgPDStart);
        imgEnd = (ImageView) findViewById(R.id.imgPDEnd);
        imgPic = (ImageView) findViewById(R.id.imgPDProfilePic);
        linearDate = (LinearLayout) findViewById(R.id.linPDDateFilter);
        submit = (Button) findViewById(R.id.btnPUDOSubmit);
        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spinIdCard = (Spinner) findViewById(R.id.spinIdCard);
        spinStudent = (Spinner) findViewById(R.id.spinPDSelectStudent);
        spinGender = (Spinner) findViewById(R.id.spinPDGender);
        // Both helpers use the view fields bound above, so they must run after every findViewById
        // call.
        getButtons();
        getStudents();
    }

        /**
         * Fills the spinners and default dates, then installs listeners. These listeners copy user
         * choices into fields, and the submit handler validates the form before calling sendData.
         */
        private void getButtons() {
        // The range fields start at the first and last day of the current month, so a Range
        // submission has dates even if the user never opens a picker.
        edtStart.setText(Utils.getFirstDateofMonth());
            edtEnd.setText(Utils.getLastDateofMonth());
            List<String> list = new ArrayList<>();
            // The positions matter: 0 is the placeholder and 7 is "Other". The selection listener,
            // the submit checks and sendData all test these indices, so inserting an entry would
            // shift them.
            list.add(0, "Select ID Type");
            list.add(1, "Voter's ID");
            list.add(2, "Driver's License");
            list.add(3, "SSNIT ID");
            list.add(4, "NHIS ID");
            list.add(5, "National ID");
            list.add(6, "Passport");
            list.add(7, "Other");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(PickUp_DropOff.this, R.layout.spinner_item, list);
            adapter.setDropDownViewResource(R.layout.drop_down_layout);
            spinIdCard.setAdapter(adapter);
            spinIdCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 clears idType and hides the custom field. Positions 1 to 6 take
                    // the label itself; for example, position 2 gives "Driver's License".
                    if (position > 0) {
                        // Only "Other" needs a typed-in card type
                        if (position < 7) {
                            idType = spinIdCard.getSelectedItem().toString();
                            idCardType.setVisibility(View.GONE);
                        } else {
                            // Reveals the free-text field, and idType takes whatever that field
                            // holds at the moment of selection.
                            idCardType.setVisibility(View.VISIBLE);
                            idType=idCardType.getText().toString();
                        }
                    } else if (position == 0) {
                        idType="";
                        idCardType.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Maps each radio button to the exact text sent as Pick_Up_Drop_Off_Type. An id that
            // matches none of the three leaves the previous value in place.
            radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioPDBoth) {
                        pickDropStatus = "Pick Up and Drop Off";
                    } else if(checkedId == R.id.radioPDPick){
                        pickDropStatus = "Pick Up Only";
                    }else if(checkedId == R.id.radioPDDrop){
                        pickDropStatus = "Drop Off Only";
                    }
                }
            });
            // Range shows the start/end date panel and makes sendData include both dates. Always
            // hides the panel, and then no dates are sent.
            radioDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioPDAlways) {
                        dateStatus = "Always";
                        linearDate.setVisibility(View.GONE);
                    } else if(checkedId == R.id.radioPDRange){
                        dateStatus = "Range";
                        linearDate.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Index 0 is a prompt that the submit check rejects. The label of the chosen entry is
            // itself sent as Gender, so the sent text comes from the string resources.
            List<String> gendList = new ArrayList<>();
            gendList.add(0, getString(R.string.select_gender));
            gendList.add(1, getString(R.string.male));
            gendList.add(2, getString(R.string.female));

            ArrayAdapter<String> gAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,gendList);
            gAdapter.setDropDownViewResource(R.layout.drop_down_layout);
            spinGender.setAdapter(gAdapter);

            // Each icon opens its own Date_Picker tied to one EditText, so the start and end dates
            // are set independently.
            imgStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date_Picker dp = new Date_Picker();
                    dp.setEditTextDisplay(edtStart);
                    dp.show(getSupportFragmentManager(), null);
                }
            });

            imgEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date_Picker dp = new Date_Picker();
                    dp.setEditTextDisplay(edtEnd);
                    dp.show(getSupportFragmentManager(), null);
                }
            });

            // Opens the AddPic dialog. The picture that is shown and sent is whatever string
            // UserPreference holds, and onResume decodes it when the screen returns to the
            // foreground.
            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddPic ap = new AddPic();
                    ap.show(getFragmentManager(), null);
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order and stop at the first failure, showing one toast;
                    // middle name, email and passcode are optional. For example, a form with a
                    // first name but an empty last name shows only "Enter Last name". A field
                    // holding only spaces counts as filled because isEmpty does not trim.
                    if(fname.getText().toString().isEmpty()) {
                        Toast.makeText(PickUp_DropOff.this, "Enter First name",Toast.LENGTH_SHORT).show();
                    }else if(lname.getText().toString().isEmpty()) {
                        Toast.makeText(PickUp_DropOff.this, "Enter Last name",Toast.LENGTH_SHORT).show();
                    }else if(phone.getText().toString().isEmpty()) {
                        Toast.makeText(PickUp_DropOff.this, "Enter Phone number",Toast.LENGTH_SHORT).show();
                    }
                    else if(spinGender.getSelectedItemPosition() == 0) {
                        Toast.makeText(PickUp_DropOff.this, "Select Gender",Toast.LENGTH_SHORT).show();
                    }else if(spinIdCard.getSelectedItemPosition() == 0) {
                        Toast.makeText(PickUp_DropOff.this, "Select ID card type",Toast.LENGTH_SHORT).show();
                    }else if(spinIdCard.getSelectedItemPosition() == 7
                            && idCardType.getText().toString().isEmpty()) {
                        Toast.makeText(PickUp_DropOff.this, "Enter ID card type",Toast.LENGTH_SHORT).show();
                    }
                    else if(idCardNum.getText().toString().isEmpty()) {
                        Toast.makeText(PickUp_DropOff.this, "Enter ID card number",Toast.LENGTH_SHORT).show();

                    }else {
                        // Reached only when every required field has a value and both spinners are
                        // past their prompts.
                        sendData();
                    }
                }
            });

            help.setVisibility(View.GONE);
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPreference.setHelpTopic(getString(R.string.attendance));
                    userPreference.setHelp1("pick up help");
                    Dialogues.showHelp(PickUp_DropOff.this, linearDate);
                }
            });
        }


    /**
     * Builds the request body from the form and the listener-set fields, then posts it through
     * ParseController, with the URL and body passed in a map under "url" and "body". The server's
     * reply is handled in the callbacks below.
     */
    private void sendData() {
        try {
            JSONObject ob = new JSONObject();
            if(studentId>0)
                ob.put("Student_Identifier",studentId);

            ob.put("Legal_Guardian_Identifier", userPreference.getLegal_Guardian_Identifier());
            ob.put("School_Identifier",userPreference.getSchoolId());
            // Dates are sent only in Range mode, and they pass through Utils.sendDateToApi rather
            // than being sent as displayed.
            if (dateStatus.equals("Range")) {
                ob.put("Pick_Up_Drop_Off_Start_Date", Utils.sendDateToApi(edtStart.getText().toString()));
                ob.put("Pick_Up_Drop_Off_End_Date", Utils.sendDateToApi(edtEnd.getText().toString()));
            }
            ob.put("Pick_Up_Drop_Off_Type", pickDropStatus);
            // An empty stored picture means none was chosen, so the key is left out.
            if(!userPreference.getPicture().equals("")){
                ob.put("Responsible_Person_Picture", userPreference.getPicture());
            }
            // The custom card type is typed after selecting "Other", so read it now
            if(spinIdCard.getSelectedItemPosition() == 7)
                idType = idCardType.getText().toString();
            ob.put("Responsible_Person_Card", idCardNum.getText().toString());
            ob.put("Responsible_Person_Card_Type", idType);
            // Every record created here is sent as allowed to pick up and as active, whatever
            // pick-up type was chosen.
            ob.put("Pick_Up_Allowed",1);
            ob.put("Responsible_Person_Status", "Active");
            // The passcode is optional, so it is omitted rather than sent empty.
            if(!passcode.getText().toString().isEmpty())
                ob.put("Pass_Code",passcode.getText().toString());
            ob.put("Created_By",userPreference.getParentEmail());
            ob.put("Updated_By",userPreference.getParentEmail());

            // Person_Detail is an array holding one object with the person's name, gender and
            // contact fields; the key Frist_Name is sent exactly as written.
            JSONArray array = new JSONArray();
            JSONObject ob2 = new JSONObject();
            ob2.put("Frist_Name", fname.getText().toString());
            ob2.put("Middle_Name", mname.getText().toString());
            ob2.put("Last_Name", lname.getText().toString());
            ob2.put("Gender", spinGender.getSelectedItem().toString());
            ob2.put("Mobile_Phone_Number_1",phone.getText().toString());
            ob2.put("Email_Address_1", email.getText().toString());

            array.put(ob2);
            ob.put("Person_Detail",array);
            HashMap<String,String> hash = new HashMap<>();
            hash.put("url","https://api.school-app.example/pick_up_drop_off");
            hash.put("body",ob.toString());
            // ParseController sends the POST. onSuccess receives the response text, and onFailed
            // shows the text it receives in an alert.
            new ParseController(this, ParseController.HttpMethod.POST, hash,true,"Loading....",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsobj = new JSONObject(result);
                                HashMap<String,String> hash = new HashMap<>();
                                hash.put("message", jsobj.getString("message"));
                                // Success is recognized only by this exact message text. Any other
                                // message ends in the failure alert, and so does a reply without a
                                // message key, through the JSONException branch.
                                if(hash.get("message").equals("Pick Up Drop Off information has been recorded successfully.")){
                                    fname.setText("");
                                    mname.setText("");
                                    lname.setText("");
                                    email.setText("");
                                    phone.setText("");
                                    passcode.setText("");
                                    idCardNum.setText("");
                                    idCardType.setText("");
                                    // The next person starts without this person's photo.
                                    userPreference.setPicture("");
                                    imgPic.setImageResource(R.drawable.image_placeholder);

                                    // Each spinner and radio reset goes through the same listeners
                                    // when the selection changes. As a result, idType, studentId,
                                    // dateStatus and pickDropStatus return to their defaults along
                                    // with the widgets.
                                    spinIdCard.setSelection(0);
                                    spinGender.setSelection(0);
                                    spinStudent.setSelection(0);

                                    radioDate.check(R.id.radioPDAlways);
                                    radioType.check(R.id.radioPDBoth);
                                    Utils.showAlert(PickUp_DropOff.this,"Alert","Successfully Submitted");
                                }
                                else {
                                    Utils.showAlert(PickUp_DropOff.this,"Error","Failed to submit");

                                }
                            } catch (JSONException e) {
                                Utils.showAlert(PickUp_DropOff.this,"Error","Failed to submit");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String result) {
                            Utils.showAlert(PickUp_DropOff.this,"Alert",result);
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(PickUp_DropOff.this, e.toString(),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Parses the cached student list from UserPreference into arrayList, and fills the spinner
     * only when at least one student was read.
     */
    private void getStudents(){
        try{
            String stdList = userPreference.getSTUDENT_LIST();
            JSONArray jsonarray = new JSONArray(stdList);
            if(jsonarray.length()>0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj = jsonarray.getJSONObject(i);
                    HashMap<String, String> hash = new HashMap<>();
                    // getString throws when a key is missing, so one incomplete entry sends
                    // control to the catch below. Classroom_Name is read with optString and may be
                    // absent.
                    hash.put("fname",jsonobj.getString("Frist_Name"));
                    hash.put("lname",jsonobj.getString("Last_Name"));
                    hash.put("gender",jsonobj.getString("Gender"));
                    hash.put("student_id",jsonobj.getString("Student_Identifier"));
                    hash.put("image",jsonobj.getString("Student_Image"));
                    hash.put("schoolName",jsonobj.getString("School_Name"));
                    hash.put("schoolGenerateId",jsonobj.getString("School_Generated_Id"));
                    hash.put("School_Id",jsonobj.getString("School_Identifier"));
                    hash.put("classId", jsonobj.getString("Classroom_Identifier"));
                    hash.put("classname", jsonobj.optString("Classroom_Name"));
                    arrayList.add(hash);
                }
            }

            // With an empty array, the spinner is left unpopulated and no message is shown.
            if(arrayList.size() > 0){setData();}
        }
        catch(Exception e){
            // Any failure, including unparsable JSON, empties the cached list in UserPreference
            // and tells the user that no students were found.
            e.printStackTrace();
            userPreference.setSTUDENT_LIST("");
            Toast.makeText(this, R.string.no_students_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the spinner labels as "first last" from arrayList and adds a selectable entry for all
     * children.
     */
    private void setData(){
        List<String> studentList = new ArrayList<>();
        arrayListNames = arrayList;
        for (HashMap<String,String> map : arrayListNames)
            studentList.add(map.get("fname") +" "+map.get("lname"));

        // Inserting at index 0 moves every child down one place, which is why the listener reads
        // arrayList at position - 1. For example, with children A and B, picking B at position 2
        // reads arrayList.get(1).
        studentList.add(0,"Select all Children");
        for (int i=0; i > arrayListNames.size();i++){
            HashMap<String ,String> hash = arrayListNames.get(i) ;
            arrayListNames.add(0,hash);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PickUp_DropOff.this,R.layout.spinner_item,studentList);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinStudent.setAdapter(adapter);
        spinStudent.setVisibility(View.VISIBLE);

        spinStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0) {
                   HashMap<String, String> hash = arrayList.get(position - 1);
                   // Student_Identifier is stored as text in the map and is converted to an int
                   // here for the request.
                   studentId = Integer.parseInt(hash.get("student_id"));
                }else if(position==0){
                    studentId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes the picture each time the activity resumes, so a picture stored while another
        // dialog or screen was in front appears. If decodeBase64 returns null, the current image
        // is kept.
        Bitmap bit = Constant.decodeBase64(userPreference.getPicture());
        if(bit!=null)
            imgPic.setImageBitmap(bit);
        super.onResume();
    }

    private void getUserID() {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("url", "https://api.school-app.example/");
        new ParseController(this, ParseController.HttpMethod.GET, hash, true, "Processing........",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONArray jsarr = new JSONArray(result);
                            if (jsarr.length() > 0) {
                                for (int i = 0; i < jsarr.length(); i++) {
                                    JSONObject jsobj = jsarr.getJSONObject(i);
                                    HashMap<String, String> hash = new HashMap<>();
                                    hash.put("userId", jsobj.getString("User_Identifier"));
                                    messageArray.put(hash.get("userId"));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onFailed(String result) {
                    }
                });
    }

    private void sendMessage() {
        try {
            JSONObject json = new JSONObject();
            json.put("Student_Identifier", userPreference.getStudentId());
            json.put("User_Identifier", messageArray);
            json.put("Notification_Message", "");
            json.put("Created_By",userPreference.getParentEmail());
            json.put("Notification_Type","Parent Message");
            HashMap<String, String> hash = new HashMap<>();
            hash.put("url", "https://api.school-app.example/legal_guardian/send_notification_to_school");
            hash.put("body", json.toString());
            new ParseController(this, ParseController.HttpMethod.POST, hash, true, getString(R.string.loading),
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject ob = new JSONObject(result);
                                HashMap<String,String> hash = new HashMap<>();
                                hash.put("status",ob.getString("status"));
                                if(hash.get("status").equals("Notifications Sent.")) {
                                    Toast.makeText(PickUp_DropOff.this, R.string.success, Toast.LENGTH_SHORT).show();
                                }else if(hash.get("status").equals("No Data found to Send Notifications Sent.")){
                                    Toast.makeText(PickUp_DropOff.this, "Sorry, No recipient found", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(PickUp_DropOff.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PickUp_DropOff.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailed(String result) {
                            Toast.makeText(PickUp_DropOff.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception w) {
            w.printStackTrace();
            Toast.makeText(PickUp_DropOff.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
        }
    }


}
