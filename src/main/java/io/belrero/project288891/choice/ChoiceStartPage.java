/*
 * Shows a student's stored profile and four ranked school choices, checks payment before the 2nd
 * to 4th choice screens open, and sends the choices to a remote service. onCreate fills the views
 * from User_Preference. When all four choice statuses are nonzero it calls retrievePastSchools,
 * which overwrites the stored names, accommodation, programmes and choice ids with the server's
 * copy. The submit button sends a POST through send_School when no choice id is stored, and a PUT
 * through update_Records when any is. Each request runs through ParseController with
 * onSuccess/onFailed callbacks. A successful submit sets every status to 9 and restarts this
 * activity, so the new instance reloads from the server.
 */
package io.belrero.project288891.choice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.Constant;
import io.belrero.project288891.Paid_Services_Payment;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceStartPage extends AppCompatActivity {

    /**
     * Student, school and choice data are read and written through userPreference. use_pref holds
     * only the payment flag and the paid-service confirmation id that getMMPayments sends.
     */
    private User_Preference userPreference;
    private Toolbar toolbar;
    /**
     * Shows the profile picture when a stored Base64 string decodes to a bitmap; otherwise the
     * layout's default image stays.
     */
    private ImageView pic;
    /**
     * txt1 to txt4 show the four choice school names in rank order, or a placeholder label when a
     * choice is empty. retrievePastSchools may replace them later.
     */
    private TextView name, gender, closing, school,txt1,txt2,txt3,txt4;
    private TextView index,status1,status2,status3,status4,mainStaus;
    private ActionBarDrawerToggle mToggle;
    /**
     * download asks for a receipt link through generateLink; submit runs the completeness and
     * "Day" checks before sending.
     */
    private TextView download,submit;
    /**
     * One clickable row per ranked choice. Only the first row opens its editor without the payment
     * check.
     */
    private LinearLayout first,second,third,fourth;
    private ArrayAdapter<String> mAdapter;
    private UserPreference use_pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, or every lookup below returns
        // null.
        setContentView(R.layout.activity_choice_start_page);

        toolbar = (Toolbar)findViewById(R.id.siartTab);

        userPreference = new User_Preference(this);
        use_pref = new UserPreference(this);

        txt1 = (TextView)findViewById(R.id.txtfirstSchool);
        txt2 = (TextView)findViewById(R.id.txtSecondSchool);
        txt3 = (TextView)findViewById(R.id.txtThirdSchool);
        txt4 = (TextView)findViewById(R.id.txtFourthSchool);
        pic = (ImageView)findViewById(R.id.mainDefaultPic);
        name = (TextView)findViewById(R.id.txtStartName);
        gender = (TextView)findViewById(R.id.txtStartGender);
        closing = (TextView)findViewById(R.id.txtStartClosingDate);
        school = (TextView)findViewById(R.id.txtStartSchhol);
        index = (TextView)findViewById(R.id.txtStartIndex);
        status1 = (TextView)findViewById(R.id.txtStatus1);
        status2 = (TextView)findViewById(R.id.txtStatus2);
        status3 = (TextView)findViewById(R.id.txtStatus3);
        status4 = (TextView)findViewById(R.id.txtStatus4);
        download =(TextView)findViewById(R.id.txtDownload);
        mainStaus = (TextView)findViewById(R.id.txtMainStatus);
        submit = (TextView)findViewById(R.id.btnSubmitStart);

        first = (LinearLayout)findViewById(R.id.linFirst);
        second = (LinearLayout)findViewById(R.id.linSecond);
        third = (LinearLayout)findViewById(R.id.linThird);
        fourth = (LinearLayout)findViewById(R.id.linFourth);

        // The layout's own text is overwritten only when a name is stored, so an empty value
        // leaves the default text in place.
        if(!userPreference.getStudent_Name().isEmpty()){
            name.setText(userPreference.getStudent_Name());
        }

        if(!userPreference.getSchoolName().isEmpty()){
            school.setText(userPreference.getSchoolName());
        }

        // Both an empty value and the literal text "null" count as missing, and either one shows
        // "-".
        if(!userPreference.getStudent_IndexNumber().isEmpty() && !userPreference.getStudent_IndexNumber().equals("null")){
            index.setText(userPreference.getStudent_IndexNumber());
        }else{
            index.setText("-");
        }

        if(!userPreference.getGender().isEmpty() && !userPreference.getGender().equals("null")){
            gender.setText(userPreference.getGender());
        }else{
            gender.setText("-");
        }

        // Same missing-value rule as the index number. The label prefix is kept in both branches,
        // so a missing date reads "Closing Date : -".
        if(!userPreference.getClosingDate().equals("null") && !userPreference.getClosingDate().isEmpty()){
            closing.setText("Closing Date : "+userPreference.getClosingDate());
        }else{
            closing.setText("Closing Date : -");
        }

        // An empty stored name falls back to a rank label. The same pattern repeats for the 2nd,
        // 3rd and 4th choices below.
        if(userPreference.getFirst_School().isEmpty()){
            txt1.setText("1st Choice School");
        }else{
            txt1.setText(userPreference.getFirst_School());
        }

        if(userPreference.getSecond_School().isEmpty()){
            txt2.setText("2nd Choice School");
        }else{
            txt2.setText(userPreference.getSecond_School());
        }

        if(userPreference.getThird_School().isEmpty()){
            txt3.setText("3rd Choice School");
        }else{
            txt3.setText(userPreference.getThird_School());
        }

        if(userPreference.getFourth_School().isEmpty()){
            txt4.setText("4th Choice School");
        }else{
            txt4.setText(userPreference.getFourth_School());
        }

        // The server is queried only when all four statuses are nonzero. After a successful submit
        // all four are 9, so the restarted activity reaches this call. If any status is 0, only
        // the locally stored values are shown.
        if(userPreference.getFirst_School_Status() != 0 && userPreference.getSecond_School_Status() != 0 && userPreference.getThird_School_Status() != 0
                && userPreference.getFourth_School_Status() != 0){
            retrievePastSchools();
        }

        // The first choice needs no payment check and opens its editor directly.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChoiceStartPage.this, Choose_School.class);
                startActivity(intent);
            }
        });

        // "1": payment still to be verified, "2": payment already verified
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is compared as text. Any value other than "1" or "2", including the
                // empty string that getMMPayments writes after a failed check, sends the user to
                // Paid_Services_Payment.
                if(use_pref.getCheckForPay().equals("1")) {

                    // The target screen is passed along so that getMMPayments can open it once the
                    // payment is confirmed.
                    getMMPayments(Choose_School2.class);
                }else if(use_pref.getCheckForPay().equals("2")){

                    Intent intent = new Intent(ChoiceStartPage.this,Choose_School2.class);
                    startActivity(intent);

                }else{
                    Intent intent = new Intent(ChoiceStartPage.this, Paid_Services_Payment.class);
                    startActivity(intent);
                }
            }
        });

        // Uses the same three-way payment branch as the second row, with Choose_School3 as the
        // target.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(use_pref.getCheckForPay().equals("1")){

                    getMMPayments(Choose_School3.class);

                }else if(use_pref.getCheckForPay().equals("2")){

                    Intent intent = new Intent(ChoiceStartPage.this,Choose_School3.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ChoiceStartPage.this,Paid_Services_Payment.class);
                    startActivity(intent);
                }
            }
        });

        // Uses the same three-way payment branch, with Choose_Page4 as the target.
        fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(use_pref.getCheckForPay().equals("1")){

                    getMMPayments(Choose_Page4.class);

                }else if(use_pref.getCheckForPay().equals("2")){

                    Intent intent = new Intent(ChoiceStartPage.this,Choose_Page4.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ChoiceStartPage.this,Paid_Services_Payment.class);
                    startActivity(intent);
                }
            }
        });

        // Decoding is attempted only when a picture string is stored. A null bitmap from
        // decodeBase64 leaves the default image.
        if(!userPreference.getPicture().isEmpty()){

            Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());

            if(bitmap != null){
                pic.setImageBitmap(bitmap);
            }
        }

        // The receipt link is fetched fresh on every tap and is not cached.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                generateLink();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no choice ids stored, nothing has been saved on the server yet, so all four
                // choices must be complete and a POST follows. If any id is stored, the code skips
                // to the else branch, which sends a PUT with only the complete choices.
                if(userPreference.getChoice_Id1().isEmpty() && userPreference.getChoice_Id2().isEmpty() && userPreference.getChoice_Id3().isEmpty()
                    && userPreference.getChoice_Id4().isEmpty()){

                    // A choice is complete when its school id and programme id are nonzero and its
                    // accommodation is non-empty. The checks run from rank 1 to 4, and the first
                    // incomplete rank shows its own toast and stops. Example: with ranks 1 and 2
                    // complete and the 3rd programme id at 0, the "3rd Choice" toast shows and
                    // nothing is sent.
                    if(userPreference.getFirst_School_Id()!=0 && !userPreference.getFirst_DayBod().isEmpty() && userPreference.getFirst_School_Programme_Id() != 0){

                        if(userPreference.getSecond_School_Id() != 0 && !userPreference.getSecond_DayBod().isEmpty() && userPreference.getSecond_School_Programme_Id() != 0){

                            if(userPreference.getThird_School_Id()!=0 && !userPreference.getThird_DayBod().isEmpty() && userPreference.getThird_School_Programme_Id() != 0){

                                if(userPreference.getFourth_School_id() !=0 && !userPreference.getFourth_DayBod().isEmpty() && userPreference.getFourth_School_Programme_Id() != 0){

                                    // At least one of the four accommodation values must equal
                                    // "Day" exactly, with case counted. If every choice is
                                    // something else, nothing is sent and select_one_day is shown.
                                    if(userPreference.getFirst_DayBod().equals("Day") || userPreference.getSecond_DayBod().equals("Day")
                                            || userPreference.getThird_DayBod().equals("Day") || userPreference.getFourth_DayBod().equals("Day")){

                                        send_School();

                                    }else{
                                        Toast.makeText(ChoiceStartPage.this, R.string.select_one_day,Toast.LENGTH_SHORT).show();
                                    }

                                }else {
                                    Toast.makeText(ChoiceStartPage.this, "Please Check your 4th Choice Details",Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(ChoiceStartPage.this, "Please Check your 3rd Choice Details",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(ChoiceStartPage.this, "Please Check you 2nd Choice Details",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(ChoiceStartPage.this, "Please Check you 1st Choice Details",Toast.LENGTH_SHORT).show();
                    }

                }else{

                    // The update path applies the same "Day" rule, but it does not require all
                    // four choices to be complete.
                    if(userPreference.getFirst_DayBod().equals("Day") || userPreference.getSecond_DayBod().equals("Day")
                            || userPreference.getThird_DayBod().equals("Day") || userPreference.getFourth_DayBod().equals("Day")){

                        update_Records();

                    }else{
                        Toast.makeText(ChoiceStartPage.this, R.string.select_one_day,Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Fetches the student's saved choices and copies each returned row into the matching rank's
     * stored fields and label. This restores state saved on another device or before a restart.
     */
    private void retrievePastSchools(){

        // The map is final because the callback below reuses it as scratch space for each returned
        // row. The row keys are distinct from "url", so the request entry is never overwritten.
        final HashMap<String,String> params = new HashMap<>();

        params.put("url","https://api.schoolportal.example/student/school_choices?student_id="+userPreference.getStudentId());
        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Retrieving past choices", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try{

                    // The response must be an object with Student_Choice_Identifier and "choice".
                    // getString returns the array's JSON text, which new JSONArray parses again. A
                    // missing key throws and falls into the catch below.
                    JSONObject obj = new JSONObject(response);

                    HashMap<String,String> map = new HashMap<>();

                    map.put("choiceInfoId",obj.getString("Student_Choice_Identifier"));

                    // The parent identifier is stored before the rows are parsed. update_Records
                    // can therefore send it even if a later row fails to parse.
                    userPreference.setFull_Choice_Id(map.get("choiceInfoId"));

                    map.put("choice",obj.getString("choice"));

                    JSONArray arr = new JSONArray(map.get("choice"));

                    if(arr.length()>0){

                        // Rows are matched by their Student_Choice value, not by array position,
                        // so the server may return them in any order.
                        for(int i =0; i<arr.length(); i++){

                            JSONObject obj1 =arr.getJSONObject(i);

                            params.put("schName",obj1.getString("School_Name"));
                            params.put("choiceStud",obj1.getString("Student_Choice"));
                            params.put("choiceStudnum",obj1.getString("Student_Choice_School_Identifier"));
                            params.put("accommo",obj1.getString("Accommodation_Selected"));

                            params.put("prog",obj1.getString("Program"));
                            params.put("dayBod",obj1.getString("Accommodation_Selected"));

                            // The ordinal form "1st" and the plain form "1" are both accepted. A
                            // row with any other rank is read but nothing is stored for it.
                            if(params.get("choiceStud").equals("1st") || params.get("choiceStud").equals("1")){

                                txt1.setText(params.get("schName"));;
                                // Storing a non-empty choice id here is what later makes submit
                                // take the update path instead of the first-time POST.
                                userPreference.setChoice_Id1(params.get("choiceStudnum"));
                                userPreference.setFirst_School(params.get("schName"));
                                userPreference.setFirst_DayBod(params.get("accommo"));
                                userPreference.setFirst_Programe(params.get("prog"));
                                userPreference.setFirst_DayBod(params.get("dayBod"));

                            }else if(params.get("choiceStud").equals("2nd") || params.get("choiceStud").equals("2")){

                                txt2.setText(params.get("schName"));
                                userPreference.setChoice_Id2(params.get("choiceStudnum"));
                                userPreference.setSecond_School(params.get("schName"));
                                userPreference.setSecond_DayBod(params.get("accommo"));
                                userPreference.setSecond_Programe(params.get("prog"));
                                userPreference.setSecond_DayBod(params.get("dayBod"));

                            }else if(params.get("choiceStud").equals("3rd") || params.get("choiceStud").equals("3")){

                                txt3.setText(params.get("schName"));
                                userPreference.setChoice_Id3(params.get("choiceStudnum"));
                                userPreference.setThird_School(params.get("schName"));
                                userPreference.setThird_DayBod(params.get("accommo"));
                                userPreference.setThird_Programe(params.get("prog"));
                                userPreference.setThird_DayBod(params.get("dayBod"));

                            }else if(params.get("choiceStud").equals("4th") || params.get("choiceStud").equals("4")){

                                txt4.setText(params.get("schName"));
                                userPreference.setChoice_Id4(params.get("choiceStudnum"));
                                userPreference.setFourth_School(params.get("schName"));
                                userPreference.setFourth_DayBod(params.get("accommo"));
                                userPreference.setFourth_Programe(params.get("prog"));
                                userPreference.setFourth_DayBod(params.get("dayBod"));

                            }

                            // The status text is set inside the loop, so any returned row marks
                            // the page as submitted. An empty array leaves the status text as it
                            // was.
                            mainStaus.setText("SUBMITTED");
                            mainStaus.setTextColor(Color.parseColor("#4db6ac"));
                        }
                    }

                }catch (Exception e){
                    // This handler runs for a non-JSON reply, a missing key or a failed row. If no
                    // school name of any rank is stored, the user is sent to Day_School_Comp and
                    // this screen is closed. Otherwise the locally stored choices stay on screen.
                    e.printStackTrace();

                    if(userPreference.getFirst_School().isEmpty() && userPreference.getSecond_School().isEmpty() && userPreference.getThird_School().isEmpty()
                        && userPreference.getFourth_School().isEmpty()){

                        Intent intent = new Intent(ChoiceStartPage.this, Day_School_Comp.class);
                        startActivity(intent);
                        finish();
                    }


                }
            }

            @Override
            public void onFailed(String response) {

            }
        });

    }

    /**
     * Builds one POST body that holds the student id and creator fields plus a
     * Student_Choice_Items array of all four choices in rank order. It relies on the submit
     * handler having already checked that all four choices are complete.
     */
    private void send_School(){

        try {

            JSONObject obj = new JSONObject();

            obj.put("Student_Identifier",userPreference.getStudentId());
            obj.put("Updated_By",userPreference.getUserName());
            obj.put("Created_By",userPreference.getUserName());
            obj.put("Selection_Round_Instance", 1);

            JSONArray arr = new JSONArray();

            JSONObject obj1 = new JSONObject();

            // Each item sends the rank as "1st" to "4th", the same ordinal form that
            // retrievePastSchools matches when reading the choices back.
            obj1.put("Student_Choice_Description","First Choice");
            obj1.put("School_Identifier",userPreference.getFirst_School_Id());
            obj1.put("Selected_Residence",userPreference.getFirst_DayBod());
            obj1.put("Program_Identifier",userPreference.getFirst_School_Programme_Id());
            obj1.put("Student_Choice","1st");
            obj1.put("Created_By",userPreference.getUserName());
            obj1.put("Updated_By",userPreference.getUserName());

            JSONObject obj2 = new JSONObject();

            obj2.put("Student_Choice_Description","Second Choice");
            obj2.put("School_Identifier",userPreference.getSecond_School_Id());
            obj2.put("Selected_Residence",userPreference.getSecond_DayBod());
            obj2.put("Program_Identifier",userPreference.getSecond_School_Programme_Id());
            obj2.put("Student_Choice","2nd");
            obj2.put("Created_By",userPreference.getUserName());
            obj2.put("Updated_By",userPreference.getUserName());


            JSONObject obj3 = new JSONObject();

            obj3.put("Student_Choice_Description","Third Choice");
            obj3.put("School_Identifier",userPreference.getThird_School_Id());
            obj3.put("Selected_Residence",userPreference.getThird_DayBod());
            obj3.put("Program_Identifier",userPreference.getThird_School_Programme_Id());
            obj3.put("Student_Choice","3rd");
            obj3.put("Created_By",userPreference.getUserName());
            obj3.put("Updated_By",userPreference.getUserName());


            JSONObject obj4 = new JSONObject();

            obj4.put("Student_Choice_Description","Fourth Choice");
            obj4.put("School_Identifier",userPreference.getFourth_School_id());
            obj4.put("Selected_Residence",userPreference.getFourth_DayBod());
            obj4.put("Program_Identifier",userPreference.getFourth_School_Programme_Id());
            obj4.put("Student_Choice","4th");
            obj4.put("Created_By",userPreference.getUserName());
            obj4.put("Updated_By",userPreference.getUserName());

            // Items are appended in rank order, so array index 0 always holds the first choice.
            arr.put(obj1);
            arr.put(obj2);
            arr.put(obj3);
            arr.put(obj4);

            obj.put("Student_Choice_Items",arr);


            HashMap<String,String> map = new HashMap<>();

            // ParseController takes both the endpoint and the serialized JSON body from this map,
            // under the keys "url" and "body".
            map.put("url","https://api.schoolportal.example/student/school_choices");

            map.put("body",obj.toString());

            new ParseController(this, ParseController.HttpMethod.POST, map, true, "Submitting Schools....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String response) {

                    try{

                        JSONObject obj = new JSONObject(response);

                        HashMap<String,String> map = new HashMap<>();

                        map.put("message",obj.getString("message"));

                        // Success is decided only by an exact match on the message text. Any other
                        // message leaves the statuses unchanged and shows no toast.
                        if(map.get("message").equals("Student Choice details saved.")){

                            Toast.makeText(ChoiceStartPage.this, "Successfully Submitted",Toast.LENGTH_SHORT).show();

                            // Setting all four statuses to a nonzero value makes the restarted
                            // activity call retrievePastSchools. That call stores the choice ids
                            // the server has just assigned.
                            userPreference.setFirst_School_Status(9);
                            userPreference.setSecond_School_Status(9);
                            userPreference.setThird_School_Status(9);
                            userPreference.setFourth_School_Status(9);

                            // Restarts the screen by starting a new instance of this class and
                            // finishing the current one, so onCreate reads the stored values
                            // again.
                            Intent intent = new Intent(ChoiceStartPage.this, ChoiceStartPage.class);
                            startActivity(intent);
                            finish();

                            userPreference.setFirst_School_Status(1);

                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(String response) {

                }
            });


        }catch (Exception e){
            // Catches JSON building errors. In that case no request is sent and no message is
            // shown.
            e.printStackTrace();
        }

    }


    /**
     * Sends a PUT of the parent choice identifier plus only the choices that pass the completeness
     * check. Each item carries its per-school id from retrievePastSchools. Example: if only ranks
     * 1 and 3 are complete, the array holds two items and ranks 2 and 4 are left out of the
     * request.
     */
    private void update_Records(){

        try{

            JSONObject obj = new JSONObject();

            // The value comes from retrievePastSchools. If it was never fetched, whatever
            // getFull_Choice_Id returns is sent as is.
            obj.put("Student_Choice_Identifier",userPreference.getFull_Choice_Id());

            JSONArray arr = new JSONArray();

            if(userPreference.getFirst_School_Id()!=0 && !userPreference.getFirst_DayBod().isEmpty() && userPreference.getFirst_School_Programme_Id() != 0){

                JSONObject obj1 = new JSONObject();

                obj1.put("Student_Choice_Description","First Choice");
                obj1.put("School_Identifier",userPreference.getFirst_School_Id());
                obj1.put("Selected_Residence",userPreference.getFirst_DayBod());
                obj1.put("Program_Identifier",userPreference.getFirst_School_Programme_Id());
                obj1.put("Student_Choice","1st");
                obj1.put("Created_By",userPreference.getUserName());
                obj1.put("Updated_By",userPreference.getUserName());
                // This links the item to the row the server already holds for this rank. An empty
                // stored id is sent as an empty string.
                obj1.put("Student_Choice_School_Identifier",userPreference.getChoice_Id1());

                arr.put(obj1);

            }

            if(userPreference.getSecond_School_Id() != 0 && !userPreference.getSecond_DayBod().isEmpty() && userPreference.getSecond_School_Programme_Id() != 0){

                JSONObject obj2 = new JSONObject();

                obj2.put("Student_Choice_Description","Second Choice");
                obj2.put("School_Identifier",userPreference.getSecond_School_Id());
                obj2.put("Selected_Residence",userPreference.getSecond_DayBod());
                obj2.put("Program_Identifier",userPreference.getSecond_School_Programme_Id());
                obj2.put("Student_Choice","2nd");
                obj2.put("Created_By",userPreference.getUserName());
                obj2.put("Updated_By",userPreference.getUserName());
                obj2.put("Student_Choice_School_Identifier",userPreference.getChoice_Id2());

                arr.put(obj2);

            }

            if(userPreference.getThird_School_Id()!=0 && !userPreference.getThird_DayBod().isEmpty() && userPreference.getThird_School_Programme_Id() != 0){

                JSONObject obj3 = new JSONObject();

                obj3.put("Student_Choice_Description","Third Choice");
                obj3.put("School_Identifier",userPreference.getThird_School_Id());
                obj3.put("Selected_Residence",userPreference.getThird_DayBod());
                obj3.put("Program_Identifier",userPreference.getThird_School_Programme_Id());
                obj3.put("Student_Choice","3rd");
                obj3.put("Created_By",userPreference.getUserName());
                obj3.put("Updated_By",userPreference.getUserName());
                obj3.put("Student_Choice_School_Identifier",userPreference.getChoice_Id3());

                arr.put(obj3);
            }

            if(userPreference.getFourth_School_id() !=0 && !userPreference.getFourth_DayBod().isEmpty() && userPreference.getFourth_School_Programme_Id() != 0){

                JSONObject obj4 = new JSONObject();

                obj4.put("Student_Choice_Description","Fourth Choice");
                obj4.put("School_Identifier",userPreference.getFourth_School_id());
                obj4.put("Selected_Residence",userPreference.getFourth_DayBod());
                obj4.put("Program_Identifier",userPreference.getFourth_School_Programme_Id());
                obj4.put("Student_Choice","4th");
                obj4.put("Created_By",userPreference.getUserName());
                obj4.put("Updated_By",userPreference.getUserName());
                obj4.put("Student_Choice_School_Identifier",userPreference.getChoice_Id4());

                arr.put(obj4);

            }


            // If no choice passes its check, an empty array is still sent.
            obj.put("Student_Choice_Items",arr);

            HashMap<String,String> map = new HashMap<>();

            map.put("url","https://api.schoolportal.example/student/school_choices");

            map.put("body",obj.toString());

            new ParseController(this, ParseController.HttpMethod.PUT, map, true, "Submitting Schools....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String response) {

                    try{

                        JSONObject obj = new JSONObject(response);

                        HashMap<String,String> map = new HashMap<>();

                        // The "status" field of the PUT reply is read here, under the local key
                        // "message", and compared with the exact update text below.
                        map.put("message",obj.getString("status"));

                        if(map.get("message").equals("Student Choice Details Updated.")){

                            Toast.makeText(ChoiceStartPage.this, "Successfully Submitted",Toast.LENGTH_SHORT).show();

                            // Same as the POST path: every status becomes nonzero and the screen
                            // restarts, so it reloads from the server.
                            userPreference.setFirst_School_Status(9);
                            userPreference.setSecond_School_Status(9);
                            userPreference.setThird_School_Status(9);
                            userPreference.setFourth_School_Status(9);

                            Intent intent = new Intent(ChoiceStartPage.this, ChoiceStartPage.class);
                            startActivity(intent);
                            finish();

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(String response) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the student's receipt URL and opens it with a view intent. An empty
     * value, the literal "null", a missing key or a non-JSON reply shows no_final_report_download
     * instead.
     */
    private void generateLink(){

        HashMap<String,String> map = new HashMap<>();

        map.put("url","https://api.schoolportal.example/student/school_choices_receipt?student_id="+userPreference.getStudentId());
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "Generating.......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try{

                    JSONObject obj = new JSONObject(response);

                    String url = obj.getString("url");

                    // Both an empty string and the literal text "null" count as no receipt.
                    if(!url.equals("") && !url.equals("null")){

                        Uri uri = Uri.parse(url);

                        if(!uri.toString().equals("null")){

                            // If no installed app can open the URI, startActivity throws
                            // ActivityNotFoundException. The catch below turns that into the same
                            // no-report toast.
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);

                        }else{
                            Toast.makeText(ChoiceStartPage.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                        }


                    }else{
                        Toast.makeText(ChoiceStartPage.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();

                    Toast.makeText(ChoiceStartPage.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(String response) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only calls the default behaviour, so Back closes this screen.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance to handle a menu item; anything it does not
        // handle goes to the default behaviour.
        if(mToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks with the payments service whether the stored confirmation id has been paid for this
     * school. If it has, the requested screen opens and the flag is set to "2" so later taps skip
     * the check. If it has not, the flag is cleared so later taps go to the payment screen.
     */
    private void getMMPayments(final Class activity) {

        HashMap<String, String> map = new HashMap<>();

        // The query combines the school id from userPreference with the confirmation id from
        // use_pref.
        map.put("url", "https://api.schoolportal.example/mobile_payments?school_id=" + userPreference.getSchoolId()+"&external_payment_id="+use_pref.getPAIDSERVICECONFIRMID());
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray arr = new JSONArray(response);

                    // An empty array does nothing: no screen opens, no alert shows, and the flag
                    // stays "1".
                    if (arr.length() > 0) {

                        // Each returned entry is handled on its own, so the flag ends up with the
                        // value set by the last entry in the array.
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();

                            map.put("statusCode", obj.getString("Status_Code"));
                            map.put("status", obj.getString("Status"));
                            map.put("amount",obj.getString("Payment_Amount"));


                            // Both the two-digit code "01" and the plain "1" count as paid. Any
                            // other code counts as unpaid.
                            if (map.get("statusCode").equals("01") || map.get("statusCode").equals("1")) {

                                Intent intent = new Intent(ChoiceStartPage.this, activity);
                                startActivity(intent);
                                use_pref.setCheckForPay("2");
                                
                            } else {

                                use_pref.setCheckForPay("");

                               Utils.showAlert(ChoiceStartPage.this, "Alert","The Service has not been paid for. Please complete payment and try again");

                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // A reply that cannot be parsed is treated as unpaid: the flag is cleared and
                    // the same alert is shown.
                    use_pref.setCheckForPay("");

                    Utils.showAlert(ChoiceStartPage.this, "Alert","The Service has not been paid for. Please complete payment and try again");
                }
            }

            @Override
            public void onFailed(String response) {

                // On a request failure the flag is left unchanged and the failure text is shown as
                // given.
                Utils.showAlert(ChoiceStartPage.this, "Alert",response);
            }
        });

    }
}
