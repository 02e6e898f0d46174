/*
 * Shows the details of the school stored in UserPreference, with a side drawer for switching to
 * another student. onCreate binds the views and sets click handlers, then getSchoolInfo fetches
 * the school record by its stored id through ParseController and fills the text fields, writing
 * "-" wherever the JSON gives null. Tapping a phone, email or website field opens a
 * TakeExternalAction dialog unless the field is blank or "-". getDrawer shows the current
 * student's picture and name, and getStudents plus setData list the other stored students.
 * Choosing one rewrites the identity fields in UserPreference and restarts this screen, so the
 * next fetch uses the new school id.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.TakeExternalAction;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class School_Information extends AppCompatActivity{

    private DrawerLayout drawerLayout;
    private LinearLayout linDrawer;
    private ActionBarDrawerToggle mToggle;
    private NavigationView navigationView;
    private ImageView drawerPic;
    private TextView studentNameDash;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds every stored student except the current one, filled by getStudents. Each entry's
     * position is also the tag on its drawer row, so setData and the row click handler depend on
     * the list keeping its order after rows are built.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private Toolbar toolbar;
    private TextView school_Name, mainPhone, altPhone, schType, email, Educ_Type, student, website;
    private Button close;
    private ImageView image;
    private UserPreference userPreference;
    /**
     * Never reassigned here, so the "type" extra sent on a student switch is always the empty
     * string.
     */
    private String mType = "";
    /**
     * The order matters here: userPreference must exist before getSchoolInfo and getDrawer read
     * the school id and student data, and the toolbar must be set before getDrawer ties the drawer
     * toggle to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school__information);
        toolbar = findViewById(R.id.schoolInfoAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.schoolInfo));
        school_Name = (TextView) findViewById(R.id.txtInfoSchoolName);
        mainPhone = (TextView) findViewById(R.id.txtInfoMainPhone);
        altPhone = (TextView) findViewById(R.id.txtInfoAlternative);
        email = (TextView) findViewById(R.id.txtInfoEmail);
        website = (TextView) findViewById(R.id.txtInfoWebsite);
        schType = (TextView) findViewById(R.id.txtInfoSchoolType);
        Educ_Type = (TextView) findViewById(R.id.txtInfoEducation);

        //underlines
        mainPhone.setPaintFlags(mainPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        altPhone.setPaintFlags(altPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        website.setPaintFlags(website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        close = (Button) findViewById(R.id.btnInfoClose);
        image = (ImageView) findViewById(R.id.imgInfoPic);
        // Created before any handler or fetch below that reads the stored school id, student list
        // or picture.
        userPreference = new UserPreference(this);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String website1 = website.getText().toString();
                // "-" is the placeholder getSchoolInfo writes for missing values, so blank or
                // placeholder text never opens an external action.
                if (website1.trim().length() > 0 && !website1.equalsIgnoreCase("-")) {
                    // "Web" becomes both the Action_Type value and the key under which the address
                    // is stored in callExternalAction's map.
                    callExternalAction("Web", website1);
                }
            }
        });
        email.setOnClickListener(v -> {
            String Email = email.getText().toString();
            if (Email.trim().length() > 0 && !Email.equalsIgnoreCase("-")) {
                callExternalAction("Email", Email);
            }
        });
        mainPhone.setOnClickListener(v -> {
            String phone = mainPhone.getText().toString();
            if (phone.trim().length() > 0 && !phone.equalsIgnoreCase("-")) {
                callExternalAction("Phone", phone);
            }
        });
        altPhone.setOnClickListener(v -> {
            String alternative = altPhone.getText().toString();
            if (alternative.trim().length() > 0 && !alternative.equalsIgnoreCase("-")) {
                callExternalAction("Phone", alternative);
            }
        });

        // The request is asynchronous, so the fields keep their layout text until onSuccess runs.
        getSchoolInfo();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(School_Information.this, Student_Performance_Page.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the performance
                // page does not return here.
                finish();
            }
        });
        View search = findViewById(R.id.dashBoardSearch);
        TextView title = findViewById(R.id.txtTitleText);
        title.setText(R.string.school_information);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown as a dialog with no tag, so nothing here removes an earlier instance
                // first.
                Search_Buttons  searchButtons = new Search_Buttons();
                searchButtons.show(getSupportFragmentManager(), null);
            }
        });
        getDrawer();
    }
  //call external action dialogue
    private void callExternalAction(String header, String letters){
        // Any dialog already tagged "dialog" is removed in the same transaction that shows the new
        // one, so repeated taps leave only one on screen. addToBackStack lets Back undo the
        // transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("dialog");
        if (previous != null)
            transaction.remove(previous);

        transaction.addToBackStack(null);

        // The dialog receives the action type plus the value keyed by that same type. For example,
        // header "Email" with text "abc" gives {Action_Type=Email, Email=abc}.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action_Type", header);
        map.put(header, letters);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Action_Map", map);
        TakeExternalAction external = TakeExternalAction.newInstance(bundle);
        external.show(transaction, "dialog");
    }
    /**
     * The record for userPreference.getSchoolId() is requested with GET, and the loading string is
     * handed to ParseController along with it.
     */
    private void getSchoolInfo() {
        final HashMap<String, Object> map = new HashMap<>();

        map.put("url", "https://prod.backend.example/school?school_id=" + userPreference.getSchoolId());
        new ParseController(School_Information.this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    // The response must be a JSON array. A parse error, or a missing key in any
                    // record, lands in the catch below and shows the no-details toast.
                    JSONArray jArray = new JSONArray(response);
                    if (jArray.length() > 0) {
                        // Every record writes to the same views, so with several records the last
                        // one wins. An empty array leaves the screen unchanged with no toast.
                        for (int x = 0; x < jArray.length(); x++) {
                            JSONObject jsonObject1 = jArray.getJSONObject(x);

                            // This map shadows the request map above and only collects one
                            // record's fields.
                            HashMap<String, String> map = new HashMap<>();
                            // getString throws on an absent key. Since all puts come before any
                            // view update, one missing key means this record changes nothing on
                            // screen.
                            map.put("logo", jsonObject1.getString("School_Logo"));
                            map.put("schoolName", jsonObject1.getString("School_Name"));
                            map.put("website", jsonObject1.getString("Website"));
                            map.put("mainPhone", jsonObject1.getString("Main_Phone_Number"));
                            map.put("population", jsonObject1.getString("Student_Population"));
                            map.put("curriculum", jsonObject1.getString("Curriculum_Type"));
                            map.put("educationtype", jsonObject1.getString("Education_Type"));
                            map.put("location", jsonObject1.getString("Physical_Geographical_Location"));
                            map.put("email", jsonObject1.getString("School_Email"));
                            map.put("schoolType", jsonObject1.getString("Public_Private_Category"));
                            map.put("altPhone", jsonObject1.getString("School_Phone_Number"));



                            // The logo is base64 text. When it fails to decode to a bitmap, the
                            // image view keeps what it already shows.
                            Bitmap bitmap = Constant.decodeBase64(map.get("logo"));
                            if(bitmap!=null)
                            {
                                image.setImageBitmap(bitmap);
                            }

                            // A JSON null arrives from getString as the text "null". Only that
                            // text is replaced by "-", the value the click handlers treat as no
                            // target. An empty string is shown as empty.
                            if(!(map.get("schoolName")).equals("null"))
                            {
                                school_Name.setText(map.get("schoolName"));
                            }else {
                                school_Name.setText("-");
                            }

                            if(!(map.get("schoolType")).equals("null"))
                            {
                                schType.setText(map.get("schoolType"));
                            }else {
                                schType.setText("-");
                            }
                            if(!(map.get("educationtype")).equals("null"))
                            {
                                Educ_Type.setText(map.get("educationtype"));
                            }else {
                                Educ_Type.setText("-");
                            }
                            if(!(map.get("mainPhone")).equals("null"))
                            {
                                mainPhone.setText(map.get("mainPhone"));
                            }else {
                                mainPhone.setText("-");
                            }
                            if(!(map.get("email")).equals("null"))
                            {
                                email.setText(map.get("email"));
                            }else {
                                email.setText("-");
                            }
                            if(!(map.get("altPhone")).equals("null"))
                            {
                                altPhone.setText(map.get("altPhone"));
                            }else {
                                altPhone.setText("-");
                            }
                            if(!(map.get("website")).equals("null"))
                            {
                                website.setText(map.get("website"));
                            }else {
                                website.setText("-");
                            }
                        }
                    }


                } catch (Exception e) {
                    // The exception is also printed, so a bad response leaves both a toast and a
                    // stack trace.
                    Utils.showToast(School_Information.this, getString(R.string.no_school_details));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String str) {
                // A failed request gets the same message as an unparseable one.
                Utils.showToast(School_Information.this, getString(R.string.no_school_details));
            }
        });
    }
    //drawer layout inflation
    private void getDrawer(){


         // These views belong to the drawer layout included in this screen's content view.
         drawerPic = (ImageView)findViewById(R.id.imgDashMain);
         studentNameDash = (TextView)findViewById(R.id.txtDashName);
         linDrawer = (LinearLayout)findViewById(R.id.linDrawerStudents);
         navigationView = (NavigationView)findViewById(R.id.startNavigate);
         drawerLayout = (DrawerLayout)findViewById(R.id.drawLay);


            // The drawer picture is the stored base64 image of the current student; if it does not
            // decode, the view keeps its default.
            Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
            if(bitmap!=null)
            {
                drawerPic.setImageBitmap(bitmap);
            }

            studentNameDash.setText(userPreference.getStudent_Name());



        // The toggle links the drawer to the toolbar's navigation button. Adding it as a listener
        // keeps its icon in step with the drawer's slide, and syncState sets the icon for the
        // drawer's current state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open, R.string.Close);

        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();


        // The toolbar is set as the action bar again here, then the home button is enabled so the
        // toggle's icon appears in it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new ActionBarDrawerToggle(this,drawerLayout, toolbar,
                R.string.open, R.string.Close);


        // The drawer rows are built after the toggle setup. getStudents only reads local
        // preferences, with no network call.
        getStudents();
    }
    //gets the student arrayList
    private void getStudents(){

        // If the stored list is not a JSON array, this outer catch leaves arrayStudents empty and
        // no rows are added.
        try {

            JSONArray jArray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jArray.length() > 0) {
                for (int x = 0; x < jArray.length(); x++) {
                    // Each student is parsed in its own try, so one bad entry skips only that
                    // student.
                    try {
                    JSONObject jsonObject1 = jArray.getJSONObject(x);

                    HashMap<String, String> map = new HashMap<>();
                    // Keys must match the stored JSON exactly. A missing key throws, and this
                    // student is then left out of the drawer list.
                    map.put("fname", jsonObject1.getString("Frist_Name"));
                    map.put("lname", jsonObject1.getString("Last_Name"));
                    map.put("gender", jsonObject1.getString("Gender"));
                    map.put("student_id", jsonObject1.getString("Student_Identifier"));
                    map.put("image", jsonObject1.getString("Student_Image"));
                    map.put("schoolName", jsonObject1.getString("School_Name"));
                    map.put("schoolGenerateId", jsonObject1.getString("School_Generated_Id"));
                    map.put("School_Id", jsonObject1.getString("School_Identifier"));
                    map.put("classId", jsonObject1.getString("Classroom_Identifier"));
                    // optString returns an empty string for an absent Classroom_Name, so unlike
                    // the keys above it never drops the student.
                    map.put("classname", jsonObject1.optString("Classroom_Name"));

                    // The ids are compared as text: a stored student id of 42 matches only the
                    // JSON string "42", and that student is left out as the one already shown.
                    if(!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))){
                        arrayStudents.add(map);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            // With no other students, setData is skipped and the drawer list stays empty.
            if(arrayStudents.size()>0){
                setData();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //sets the data into a layout from a list
    private void setData(){
        // setData adds a row for each entry in arrayStudents to linDrawer, in list order.
        LayoutInflater inflater = LayoutInflater.from(this);
        View v1 = null;
        for (int i = 0; i < arrayStudents.size(); i++) {
            // Inflating with linDrawer as parent but not attached gives the row that container's
            // layout params. The row is then added explicitly below.
            v1 = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The tag is the row's index into arrayStudents, which the click handler reads back.
            v1.setTag(i);
            TextView studentName = (TextView)v1.findViewById(R.id.txtStudentName);
            TextView schoolName = (TextView)v1.findViewById(R.id.txtSchoolName);
            TextView className = (TextView)v1.findViewById(R.id.txtStudentClassName);
            ImageView studentImage = (ImageView)v1.findViewById(R.id.imgDashImage);

            HashMap<String, String> map = arrayStudents.get(i);
            studentName.setText(map.get("fname")+ " "+ map.get("lname"));
            schoolName.setText(map.get("schoolName"));
            className.setText(map.get("classname"));
            // If a student's image does not decode, the row keeps the layout's default picture.
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if(bitmap!=null)
            {
                studentImage.setImageBitmap(bitmap);
            }

            linDrawer.addView(v1);
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag set in setData gives back this row's entry.
                    int tag = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(tag);

                    // School_Id, student_id and classId must be numeric text. Integer.parseInt
                    // throws on anything else, and nothing in this handler catches it.
                    int schoolId = Integer.parseInt(map.get("School_Id"));
                    int preferertedStudentId = Integer.parseInt(map.get("student_id"));
                    int classId = Integer.parseInt(map.get("classId"));
                    String  studentName = map.get("fname") + " " + map.get("lname");
                    String classname = map.get("classname");
                    String schoolName = map.get("schoolName");

                    // All identity values are saved before the restart, so the new instance
                    // fetches the new school and its drawer shows the new student.
                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(preferertedStudentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(preferertedStudentId);


                    // The screen relaunches itself and finishes the current instance, so Back does
                    // not return to the previous student's view.
                    Intent intent2 = new Intent(School_Information.this, School_Information.class);
                    intent2.putExtra("type", mType);
                    startActivity(intent2);
                    finish();
                    // The toast reads the name just saved, so it shows the newly chosen student.
                    Toast.makeText(School_Information.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }


    }







}
