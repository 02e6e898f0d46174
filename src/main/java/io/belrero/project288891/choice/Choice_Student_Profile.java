/*
 * Shows a student's profile and lets the user edit the guardian's contact details. onCreate binds
 * the views, then fetches the student record (name, birth date, index number, digital address) and
 * the first guardian's emails and phone numbers. Several of those values are written into
 * User_Preference. The update button requires the first phone number; sendParent then PUTs the
 * contact and address fields back for the stored student id and opens ChoiceStartPage once the
 * request succeeds. Both loads and the update read the student id from preferences, so it must be
 * set before this screen opens.
 */
package io.belrero.project288891.choice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Choice_Student_Profile extends AppCompatActivity{
    private TextView name, dob, index, school;
    private EditText dgAddress, email1, email2, email3, phone1, phone2, phone3;
    private User_Preference userPreference;
    private Button update;
    /**
     * Address parts sent as the Address object in sendParent. They are assigned only in
     * getStudent's success path and are null until then.
     */
    private String address1, address2, city, region, district, country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_student__profile);
        userPreference=new User_Preference(this);
        // Keeps the keyboard hidden when the screen opens, even though the layout has editable
        // fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        name=(TextView) findViewById(R.id.txtSpName);
        dob=(TextView) findViewById(R.id.txtSpDOb);
        index=(TextView) findViewById(R.id.txtSpIndex);
        school=(TextView) findViewById(R.id.txtSpJhs);
        dgAddress=(EditText) findViewById(R.id.edtSpDigitAdd);
        email1=(EditText) findViewById(R.id.edtSpEmail1);
        email2=(EditText) findViewById(R.id.edtSpEmail2);
        email3=(EditText) findViewById(R.id.edtSpEmail3);
        phone1=(EditText) findViewById(R.id.edtSpPhone1);
        phone2=(EditText) findViewById(R.id.edtSpPhone2);
        phone3=(EditText) findViewById(R.id.edtSpPhone3);

        update=(Button) findViewById(R.id.btnSpUpdate);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first phone number is mandatory; the emails and the other phones may be
                // left blank.
                if(phone1.getText().toString().isEmpty()){
                    Toast.makeText(Choice_Student_Profile.this, "Please enter Phone Number 1", Toast.LENGTH_SHORT).show();
                }else {
                    sendParent();
                }
            }
        });

        // Both requests are started here, one after the other. Each fills its own set of views, so
        // neither reads the other's result.
        getStudent();;
        getParentInfo();
    }

    /**
     * Loads the student record by id and shows the name, birth date, index number and digital
     * address. It also stores the guardian id, school region, closing date, student name, index
     * number and gender in preferences. A reply with no keys is ignored, and a missing key throws
     * before anything is stored or shown, so the error is only logged.
     */
    private void getStudent(){
        final HashMap<String, String> map=new HashMap<>();
        map.put("url", "https://api.schoolchoice.example/student/student_profile?student_id="+userPreference.getStudentId());

        new ParseController(Choice_Student_Profile.this, ParseController.HttpMethod.GET, map, true, "Processing.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.length() > 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fname", jsonObject.getString("Frist_Name"));
                        map.put("mname", jsonObject.getString("Middle_Name"));
                        map.put("lname", jsonObject.getString("Last_Name"));
                        map.put("gender", jsonObject.getString("Gender"));
                        map.put("dob", jsonObject.getString("Date_Of_Birth"));
                        map.put("legalId", jsonObject.getString("Legal_Guardian_Identifier"));
                        map.put("index", jsonObject.getString("Index_Number"));
                        map.put("schoolDistrict", jsonObject.getString("School_District"));
                        map.put("schoolRegion", jsonObject.getString("School_Region"));
                        map.put("closingDate", jsonObject.getString("Choice_Close_Datetime"));
                        map.put("dg_address", jsonObject.getString("Digital_Address"));

                        city=map.get("parentCity");
                        region=map.get("parentRegion");
                        district=map.get("parentDistrict");
                        country=map.get("parentCountry");

                        address1=map.get("address1");
                        address2=map.get("address2");

                        userPreference.setLegal_Guardian_Id(map.get("legalId"));
                        userPreference.setSchool_Region(map.get("schoolRegion"));
                        // The close date passes through Utils.getDateForAPP before it is saved, so
                        // preferences hold the converted value rather than the raw server text.
                        userPreference.setClosingDate(Utils.getDateForAPP(map.get("closingDate")));

                        // A JSON null is read by getString as the text "null", so that string
                        // marks an absent middle name. With first name A, middle null and last C
                        // the name becomes "A C"; with a middle name B it becomes "A B C".
                        if(map.get("mname").equals("null")){
                            name.setText(map.get("fname")+" "+map.get("lname"));
                            userPreference.setStudent_Name(map.get("fname")+" "+map.get("lname"));
                        }else{
                            name.setText(map.get("fname")+" "+map.get("mname")+" "+map.get("lname"));
                            userPreference.setStudent_Name(map.get("fname")+" "+map.get("mname")+" "+map.get("lname"));
                        }

                        String date=Utils.getDateForAPP(map.get("dob"));
                        dob.setText(date);

                        index.setText(map.get("index"));
                        userPreference.setStudent_Index_Number(map.get("index"));
                        userPreference.setGender(map.get("gender"));

                        // The school name is not part of this response. It comes from preferences,
                        // which other screens set, for example loginToApp in Change_Password.
                        school.setText(userPreference.getSchoolName());
                        dgAddress.setText(map.get("dg_address"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Fetches the guardian list for the student without a loading message and fills the contact
     * fields from the first entry only. An empty array leaves every field as laid out.
     */
    private void getParentInfo(){
        HashMap<String, String> params=new HashMap<>();
        params.put("url", "https://api.schoolchoice.example/legal_guardian?student_id="+userPreference.getStudentId());

        new ParseController(Choice_Student_Profile.this, ParseController.HttpMethod.GET, params, false, "", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONArray array=new JSONArray(result);
                    if(array.length() > 0) {
                        JSONObject object=array.getJSONObject(0);
                        HashMap<String, String> map=new HashMap<>();

                        map.put("phone1", object.getString("Mobile_Phone_Number_1"));
                        map.put("phone2", object.getString("Mobile_Phone_Number_2"));
                        map.put("phone3", object.getString("Mobile_Phone_Number_3"));
                        map.put("email1", object.getString("Email_Address_1"));
                        map.put("email2", object.getString("Email_Address_2"));
                        map.put("email3", object.getString("Email_Address_3"));

                        // Values the server sent as null arrive as the text "null" and are
                        // skipped, so the field stays empty instead of showing that word.
                        if(!map.get("email1").equals("null")){
                            email1.setText(map.get("email1"));
                        }

                        if(!map.get("email2").equals("null")){
                            email2.setText(map.get("email2"));
                        }

                        if(!map.get("email3").equals("null")) {
                            email3.setText(map.get("email3"));
                        }

                        if(!map.get("phone1").equals("null")) {
                            phone1.setText(map.get("phone1"));
                        }

                        if(!map.get("phone2").equals("null")) {
                            phone2.setText(map.get("phone2"));
                        }

                        if(!map.get("phone3").equals("null")) {
                            phone3.setText(map.get("phone3"));
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Builds the PUT body: Type and Updated_By at the top level, Person_Details with the contact
     * fields, and Address with the digital address plus the address parts kept from getStudent. A
     * JSON error while building is only logged, and nothing is sent.
     */
    private void sendParent(){
        try{
            JSONObject main=new JSONObject();
            main.put("Type", "Student");
            main.put("Updated_By", userPreference.getUserName());

            JSONObject parent=new JSONObject();
            // Email_Address_1 is left out of the body when blank. The other emails and phones are
            // always sent, empty strings included.
            if(!email1.getText().toString().isEmpty()){
                parent.put("Email_Address_1", email1.getText().toString());
            }
            parent.put("Email_Address_2", email2.getText().toString());
            parent.put("Email_Address_3", email3.getText().toString());
            parent.put("Mobile_Phone_Number_1", phone1.getText().toString());
            parent.put("Mobile_Phone_Number_2", phone2.getText().toString());
            parent.put("Mobile_Phone_Number_3", phone3.getText().toString());

            JSONObject address=new JSONObject();
            address.put("Digital_Address", dgAddress.getText().toString());
            // When these fields are null, JSONObject.put removes the key instead of writing a
            // null. The Address object then holds only the digital address.
            address.put("Address_Line_1", address1);
            address.put("Address_Line_2", address2);
            address.put("City", city);
            address.put("Country", country);
            address.put("State_Provice_Region", region);
            address.put("District", district);

            main.put("Person_Details", parent);
            main.put("Address", address);

            final HashMap<String, String> params=new HashMap<>();
            params.put("url", "https://api.schoolchoice.example/student/"+userPreference.getStudentId()+"/legal_guardian");
            params.put("body", main.toString());

            // Any successful response, whatever its content, opens ChoiceStartPage and finishes
            // this screen. A failure leaves the user on the form with no message.
            new ParseController(Choice_Student_Profile.this, ParseController.HttpMethod.PUT, params, true, "Updating", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Intent intent = new Intent( Choice_Student_Profile.this, ChoiceStartPage.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(String error) {

                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
