/*
 * Shows a student's end-of-term report, either from the server or from a local cache. With a
 * connection, onCreate loads the term list into a spinner. Submit then fetches the chosen term's
 * report, stores it in the local Final_Report table and renders it. Without a connection,
 * goOffLine reads the cached rows and renders them the same way. Rendering fills the header fields
 * and builds one row per course, with setCourses and setVisibility applying the grading scale and
 * the permission flags. A side drawer lists the other students; picking one rewrites
 * userPreference and restarts this activity for that student.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.dialogues.ReportDetails;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

/**
 * View references are looked up once in onCreate. The click listeners and network callbacks below
 * read and rewrite them, so all of them rely on onCreate having run first.
 */
public class Final_Report extends AppCompatActivity {
    private Toolbar toolbar;
    private Button close,submit;
    private TextView help;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private NavigationView navigationView;
    private ImageView drawerPic;
    private TextView studentNameDash;
    private LinearLayout linDrawer;
    private ActionBarDrawerToggle mToggle;
    private  DrawerLayout drawerLayout;
    /**
     * Course maps for the report on screen, filled by getReport or goOffLine and read by
     * setCourses. A course row's view tag is its index here, so the list must not change between
     * rendering and a row tap.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Terms in the order the server returned them. Spinner position i (i > 0) maps to index i - 1,
     * because position 0 is the "select term" prompt.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<>();
    private Spinner spinTerm;
    private UserPreference userPreference;
    private LinearLayout linearMain,linearLayout,linClassroom,linClassNum,linPosition,linTotalScore,linConduct,
            linInterest,linHead,linAttitude;
    private TextView position,classname,classnumber,totalScore,interest,attitude,conduct,headcomment,headLabel,
            effort,student,classscorelabel;
    private MyDb myDb;
    /**
     * Set from the "noTerm" extra or to "No" when reading extras fails. It is passed on when the
     * drawer switches to another student.
     */
    private String mType = "";
    private Button awards,download;
    /**
     * Grading scale type of the report last rendered. Both render paths assign it before calling
     * setCourses, which reads it to choose the grade column.
     */
    private String scale;
    //side drawer
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final__report);
        toolbar = (Toolbar) findViewById(R.id.finalReportAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.finalReport));
        //=====================================
        //initialize variables
        //=====================================
        Bundle bundle = getIntent().getExtras();
        // getIntent().getExtras() is null when the activity was started with no extras, so
        // getString throws a NullPointerException here; the catch then sets mType to "No".
        try {
            if (bundle.getString("noTerm") != null){
                mType = bundle.getString("noTerm");
            }
        } catch (Exception e){
            mType = "No";
            e.printStackTrace();
        }
        // Opens the local database helper named "gmsis", schema version 1. The same instance
        // serves the cache write in getReport and the reads in goOffLine.
        myDb = new MyDb(this,"gmsis",null,1);
        awards = (Button)findViewById(R.id.btnAwardsButton);
        effort = (TextView) findViewById(R.id.txtReportEffort);
        help = (TextView)findViewById(R.id.btnHelp);
        close = (Button)findViewById(R.id.btnReportClose);
        submit = (Button)findViewById(R.id.btnReportSubmit);
        close = (Button)findViewById(R.id.btnReportClose);
        spinTerm = (Spinner)findViewById(R.id.spinReportTerm);
        position = (TextView)findViewById(R.id.txtReportPosition);
        classname = (TextView)findViewById(R.id.txtReportClass);
        classnumber = (TextView)findViewById(R.id.txtReportClassNo);
        totalScore = (TextView)findViewById(R.id.txtReportTotalScore);
        attitude = (TextView)findViewById(R.id.txtReportAttitude);
        conduct = (TextView)findViewById(R.id.txtReportConduct);
        interest = (TextView)findViewById(R.id.txtReportInterest);
        headcomment = (TextView)findViewById(R.id.txtReportHeadComment);
        headLabel = (TextView)findViewById(R.id.lblHeacLabel);
        attitude = (TextView)findViewById(R.id.txtReportAttitude);
        download = (Button)findViewById(R.id.btnReportDownloadLink);
        linClassroom = (LinearLayout)findViewById(R.id.linReportClassroom);
        linClassNum = (LinearLayout)findViewById(R.id.linReportClassNumber);
        linPosition = (LinearLayout)findViewById(R.id.linReportPosition);
        linTotalScore = (LinearLayout)findViewById(R.id.linReportTotalScore);
        linConduct = (LinearLayout)findViewById(R.id.linReportConduct);
        linInterest = (LinearLayout)findViewById(R.id.linReportInterest);
        linHead = (LinearLayout)findViewById(R.id.linReportComment);
        linAttitude = (LinearLayout)findViewById(R.id.linReportAttitude);
        classscorelabel = (TextView)findViewById(R.id.lblClassScore);
        //====================================
        //linear layout and main
        //====================================
        linearLayout = (LinearLayout)findViewById(R.id.linearReport);
        linearMain = (LinearLayout)findViewById(R.id.linearFinalRep);
        userPreference = new UserPreference(this);
        // The report panel stays hidden until a report is requested; INVISIBLE keeps its space in
        // the layout, unlike GONE.
        linearMain.setVisibility(View.INVISIBLE);
        if (Utils.isNetworkAvailable(this)) {
            // With a connection, the term list is loaded. The report itself is fetched only when
            // Submit is pressed.
            getTerm();
        } else {
            // Offline at start, the cached report is shown at once and the term spinner is hidden,
            // so no term is chosen. The user id is joined straight into the SQL text.
            goOffLine("select * from Final_Report where User_Id = " + userPreference.getNUser_Id() + ";");
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(Final_Report.this)) {
                    // ArrayAdapter reports an item's position as its id, so 0 means the "select
                    // term" prompt is still chosen.
                    if (spinTerm.getSelectedItemId() == 0) {
                        Toast.makeText(Final_Report.this, getString(R.string.select_term), Toast.LENGTH_SHORT).show();
                    } else {
                        // getTerm() also supplies the term_id sent by getReport, so a zero value
                        // stops the request here with a toast.
                        if (userPreference.getTerm() == 0){
                            Toast.makeText(Final_Report.this, "No reports available", Toast.LENGTH_SHORT).show();
                        } else {
                            // Old course rows and maps are cleared before the fetch; otherwise a
                            // second Submit would append the new courses after the previous ones.
                            linearLayout.removeAllViews();
                            arrayList.clear();
                            getReport();
                            // The panel is shown right away, while the request is still running.
                            // Until the callback fills the fields in, it shows whatever they last
                            // held.
                            linearMain.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    goOffLine("select * from Final_Report where User_Id = " + userPreference.getNUser_Id() + ";");
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close goes to the performance page and finishes this activity, so Back does not
                // return to the report.
                Intent intent = new Intent(Final_Report.this,Student_Performance_Page.class);
                startActivity(intent);
                finish();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help topic and text go into userPreference before Dialogues.showHelp is
                // called. The text is three string resources joined with no separator.
                userPreference.setHelpTopic(getString(R.string.finalReport));
                userPreference.setHelp1(getString(R.string.final_report_help1)+getString(R.string.final_report_help2)+getString(R.string.final_report_help3));
                Dialogues.showHelp(Final_Report.this,linearLayout);
            }
        });
        awards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Awards opens on top of this activity without finishing it, so Back returns to
                // the same report.
                Intent intent = new Intent(Final_Report.this, Student_Awards.class);
                startActivity(intent);
            }
        });
        View view = (View)findViewById(R.id.dashBoardSearch);
        TextView textView = (TextView)findViewById(R.id.txtTitleText);
        textView.setText(R.string.final_report);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button hands the activity and the report container to
                // SearchAll.searchButtons.
                SearchAll.searchButtons(Final_Report.this, linearLayout);
            }
        });
        // The drawer is set up last, after the toolbar has been installed as the action bar,
        // because the drawer toggle is bound to that toolbar.
        getDrawer();
    }
    /**
     * Asks the server for the active report terms of the current student. On success it parses
     * each term into a map, records which one is current and fills the spinner.
     */
    private void getTerm(){
        HashMap<String,String> params = new HashMap<>();
        params.put("url",
                "https://prod.school-portal.example/student/get_report_terms_student?student_id=" + userPreference.getStudentId() + "&type=Report&status=Active");
        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array skips the loop and reaches the empty-list alert below.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                            map.put("Begin Date", jsonObject.getString("Begin_Date"));
                            map.put("End Date", jsonObject.getString("End_Date"));
                            map.put("Term Name", jsonObject.getString("Term_Name"));
                            map.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                            // Only this path stores the next-term begin date. A term without that
                            // key makes getString throw, so the catch alert is shown instead of
                            // the spinner.
                            map.put("nextTerm", jsonObject.getString("Next_Term_Begin_Date"));
                            // The 0-based list index is stored as text, not the term id. If the
                            // third term is current, "2" is stored and setTerm later selects
                            // spinner position 3. When several terms are marked current, the last
                            // one wins.
                            if (map.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(map);
                        }
                    }
                    // With no terms, the spinner never gets an adapter and Submit cannot pass the
                    // prompt check.
                    if (arrayListTerm.size() > 0) {
                        setTerm();
                    }else {
                        Utils.showAlert(Final_Report.this,"Alert","No final reports available. Please contact School admin.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showAlert(Final_Report.this,getString(R.string.alert),getString(R.string.no_final_report));
                }
            }

            // A failed request is ignored, leaving the screen without a term list and without any
            // message.
            @Override
            public void onFailed(String result) {
            }
        });
    }

    /**
     * Builds the spinner from term names, with the prompt inserted at index 0 so each term sits
     * one position after its arrayListTerm index.
     */
    private void setTerm() {
        List<String> categories = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTerm) {
            categories.add(map.get("Term Name"));
        }
        categories.add(0, getString(R.string.select_term));
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, R.layout.spinner_item, categories);
        aa.setDropDownViewResource(R.layout.drop_down_layout);
        // spinner_item lays out the closed spinner and drop_down_layout lays out each entry in the
        // open list.
        spinTerm.setAdapter(aa);
        // The stored index is the term's list position; the prompt shifts it by one. A non-numeric
        // index, or one beyond the list, leaves the prompt selected.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 1);
        spinTerm.setVisibility(View.VISIBLE);
        // The listener is attached after the stored selection is applied. Every later selection
        // stores the chosen term id for Submit and hides any report already on screen.
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For i = 2 the term is arrayListTerm.get(1). School_Term_Identifier must be an
                // integer string for parseInt.
                if (i > 0) {
                    HashMap<String, String> map = arrayListTerm.get(i - 1);
                    int id = Integer.parseInt(map.get("School_Term_Identifier"));
                    Utils.getDateForAPP(map.get("Begin Date"));
                    Utils.getDateForAPP(map.get("End Date"));
                    userPreference.setTermId(id);
                    // Hiding the panel keeps a report from one term from showing under another
                    // term's name; the user must press Submit again.
                    linearMain.setVisibility(View.INVISIBLE);
                } else {
                    // Choosing the prompt resets the stored term id to 0.
                    userPreference.setTermId(0);
                    linearMain.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    //=========================================
    //side drawer functions
    //========================================
    private void getDrawer(){
        // Fills the drawer header with the current student's picture and name, binds the drawer to
        // the toolbar's toggle, then lists the other students.
        drawerPic = (ImageView)findViewById(R.id.imgDashMain);
        studentNameDash = (TextView)findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout)findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);
        // A missing or undecodable picture gives null, and the layout's default image stays.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null){
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
        // The toggle opens and closes the drawer from the toolbar, and syncState sets its icon to
        // match the drawer's current state.
        mToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActionBarDrawerToggle(this,drawerLayout,toolbar, R.string.open,R.string.Close);
        //get student list
        getStudents();
    }

    /**
     * Reads the stored student list as JSON. A malformed list is caught by the outer try and
     * leaves the drawer without student rows.
     */
    private void getStudents() {
        try {
            // Each entry gets its own try, so one bad entry does not stop the rest of the list.
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jsonArray.length() > 0){
                for(int i = 0; i < jsonArray.length(); i++){
                    try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("fname", object.getString("Frist_Name"));
                    map.put("lname", object.getString("Last_Name"));
                    map.put("gender", object.getString("Gender"));
                    map.put("student_id", object.getString("Student_Identifier"));
                    map.put("image", object.getString("Student_Image"));
                    map.put("schoolName", object.getString("School_Name"));
                    map.put("schoolGenerateId", object.getString("School_Generated_Id"));
                    map.put("School_Id", object.getString("School_Identifier"));
                    // getString throws JSONException when a key is missing. Only Classroom_Name
                    // uses optString and falls back to "". An entry with a missing key is
                    // skipped, and the drawer still shows the other students.
                    map.put("classId", object.getString("Classroom_Identifier"));
                    map.put("classname", object.optString("Classroom_Name"));
                    // Ids are compared as strings: with getStudentId() 42, an entry whose
                    // Student_Identifier is "42" is left out, since it is the student already
                    // shown.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Drawer rows are built only when at least one other student remains.
            if (arrayStudents.size() > 0){
                setData();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per entry of arrayStudents into linDrawer, showing the name, school,
     * class and picture, and sets the tap that switches to that student.
     */
    private void setData() {
        LayoutInflater inflater = (LayoutInflater.from(this));
        for (int i = 0; i < arrayStudents.size(); i++) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; addView attaches it further down.
            View view = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The tag holds the list index; the click handler reads the tag instead of the loop
            // variable to find its student.
            view.setTag(i);
            TextView student = (TextView) view.findViewById(R.id.txtStudentName);
            TextView school = (TextView) view.findViewById(R.id.txtSchoolName);
            TextView txtClassName = (TextView) view.findViewById(R.id.txtStudentClassName);
            ImageView picture = (ImageView) view.findViewById(R.id.imgDashImage);
            final HashMap<String, String> map = arrayStudents.get(i);
            student.setText(map.get("fname") + " " + map.get("lname"));
            school.setText(map.get("schoolName"));
            txtClassName.setText(map.get("classname"));
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if (bitmap != null) {
                picture.setImageBitmap(bitmap);
            }
            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row's index leads back to the student's map in arrayStudents.
                    int mPosition = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(mPosition);
                    // School, student and classroom ids are parsed from the stored strings before
                    // any preference is written.
                    int schooldId = Integer.parseInt(map.get("School_Id"));
                    int mStudentId = Integer.parseInt(map.get("student_id"));
                    int classroomid = Integer.parseInt(map.get("classId"));
                    String name = map.get("fname") + " " + map.get("lname");
                    String classname = map.get("classname");
                    String schoolname = map.get("schoolName");
                    // Every value the screen reads for "current student" is written to
                    // userPreference before the restart, so the new instance loads that student's
                    // terms and drawer.
                    userPreference.setSchoolId(schooldId);
                    userPreference.setStudentId(mStudentId);
                    userPreference.setClassroomId(classroomid);
                    userPreference.setStudent_Name(name);
                    userPreference.setSchoolName(schoolname);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolname);
                    userPreference.setStudentId(mStudentId);
                    // Starting this activity again and finishing the old one reruns onCreate for
                    // the new student and keeps a single copy on the back stack.
                    Intent intent = new Intent(Final_Report.this, Final_Report.class);
                    intent.putExtra("type",mType);
                    startActivity(intent);
                    finish();
                    // The toast uses the name that was just stored, so it names the student
                    // switched to.
                    Toast.makeText(Final_Report.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Fetches the report for the stored term and student, caches it, fills the header fields and
     * hands the course list to setCourses or setVisibility.
     */
    private void getReport() {
        HashMap<String,String> params = new HashMap<>();
        params.put("url",
                "https://prod.school-portal.example/student/final_report_detail?term_id="+userPreference.getTerm()+"&student_id="+userPreference.getStudentId()+"&report_status=active");
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // Only the exact text "[]" counts as "no report". Any other reply goes on to JSON
                // parsing, and a parse failure reaches the catch below.
                if (result.toString().equals("[]")){
                    Utils.showAlert(Final_Report.this,getString(R.string.alert),getString(R.string.no_final_report));
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Only the first report in the array is used.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // final because the download click listener below captures this map.
                        final HashMap<String,String> hashMap = new HashMap<>();
                        // On Android, org.json's getString turns a JSON null into the text "null".
                        // That is why the fields below are compared with "null" and not with a
                        // Java null.
                        hashMap.put("position", jsonObject.getString("Classroom_Ranking"));
                        hashMap.put("totalscore", jsonObject.getString("Total_Score"));
                        hashMap.put("population", jsonObject.getString("Total_Classroom_Students"));
                        hashMap.put("classname", jsonObject.getString("Class"));
                        hashMap.put("headRemark", jsonObject.getString("Head_Principal_Remark"));
                        hashMap.put("interest", jsonObject.getString("Interest"));
                        hashMap.put("conduct", jsonObject.getString("Conduct"));
                        hashMap.put("link", jsonObject.getString("Student_Report_S3_URL"));
                        hashMap.put("attitude", jsonObject.getString("Attitude"));
                        hashMap.put("gradeScale", jsonObject.getString("Grading_Scale_Type"));
                        hashMap.put("awards", jsonObject.getString("Student_Award_Identifier"));
                        //prep data
                        List<String> columns = new ArrayList<>();
                        columns.add("User_Id");columns.add("Classroom_Ranking");columns.add("Total_Score");columns.add("Total_Classroom_Students");
                        columns.add("Class");columns.add("Head_Principal_Remark");columns.add("Interest");columns.add("Conduct");
                        columns.add("Student_Report_S3_URL");columns.add("Attitude");columns.add("Grading_Scale_Type");columns.add("Student_Award_Identifier");
                        columns.add("Created_Datetime");columns.add("Term_Name");columns.add("Courses");
                        //prepare data
                        List<String> mdata = new ArrayList<>();
                        // The row is keyed by getUserId(), the same id the delete below uses.
                        mdata.add(String.valueOf(userPreference.getUserId()));
                        mdata.add(jsonObject.getString("Classroom_Ranking"));
                        mdata.add(jsonObject.getString("Total_Score"));
                        mdata.add(jsonObject.getString("Total_Classroom_Students"));
                        mdata.add(jsonObject.getString("Class"));
                        mdata.add(jsonObject.getString("Head_Principal_Remark"));
                        mdata.add(jsonObject.getString("Interest"));
                        mdata.add(jsonObject.getString("Conduct"));
                        mdata.add(jsonObject.getString("Student_Report_S3_URL"));
                        mdata.add(jsonObject.getString("Attitude"));
                        mdata.add(jsonObject.getString("Grading_Scale_Type"));
                        mdata.add(jsonObject.getString("Student_Award_Identifier"));
                        // The creation time of the cache row is the local date at fetch time, not
                        // a value from the server.
                        mdata.add(Utils.getCurrentDateApp());
                        // The text of the selected spinner entry is stored. Submit only calls
                        // getReport when the prompt is not selected, so this is a real term name.
                        mdata.add(spinTerm.getSelectedItem().toString());
                        // Courses is stored as raw JSON text, and goOffLine parses it again in the
                        // same way.
                        mdata.add(jsonObject.getString("Courses"));
                        // The row is stored before the screen is filled in. A later failure, such
                        // as unparseable Courses, still leaves this row cached for offline use.
                        // Cached Final_Report rows for this user are replaced only once a report
                        // has been fetched, so it becomes the only thing goOffLine can find.
                        myDb.deleteData("Final_Report", "User_Id = " + userPreference.getUserId());
                        myDb.insertData(Final_Report.this,"Final_Report",columns,mdata);
                        //---------------------------------------------
                        // view awards button
                        //-----------------------------------------------------
                        if (!hashMap.get("awards").equals("null")) {
                            awards.setVisibility(View.VISIBLE);
                        } else {
                            awards.setVisibility(View.GONE);
                        }
                        //grading scales
                        scale = hashMap.get("gradeScale");
                        //---------------------------------------------------
                        //set population
                        //--------------------------------------------------
                        if ( hashMap.get("population").equals("null")){
                            classnumber.setText("");
                            linClassNum.setVisibility(View.GONE);
                        } else {
                            classnumber.setText(hashMap.get("population"));
                            linClassNum.setVisibility(View.VISIBLE);
                        }
                        //---------------------------------------------
                        //postion
                        //--------------------------------------------
                        if (hashMap.get("position").equals("null")) {
                            position.setText("-");
                            linPosition.setVisibility(View.GONE);
                        } else if (!hashMap.get("position").equals("null") && !hashMap.get("population").equals("null")) {
                            position.setText(hashMap.get("position") + "/" + hashMap.get("population"));
                            linPosition.setVisibility(View.VISIBLE);
                        } else {
                            position.setText(hashMap.get("position"));
                            linPosition.setVisibility(View.VISIBLE);
                        }
                        //--------------------------------
                        // class name
                        //-------------------------------
                        if (hashMap.get("classname").equals("null")){
                            classname.setText("-");
                            linClassroom.setVisibility(View.GONE);
                        }else {
                            classname.setText((hashMap.get("classname")));
                            linClassroom.setVisibility(View.VISIBLE);
                        }
                        //----------------------------------
                        //total score
                        //-----------------------------------
                        if (hashMap.get("totalscore").equals("null")){
                            totalScore.setText("-");
                            totalScore.setVisibility(View.GONE);
                        }else {
                            totalScore.setText(hashMap.get("totalscore"));
                            totalScore.setVisibility(View.VISIBLE);
                        }
                        //----------------------------------
                        //interest score
                        //-----------------------------------
                        if (hashMap.get("interest").equals("null")){
                            interest.setText("");
                            linInterest.setVisibility(View.GONE);
                        }else {
                            interest.setText(hashMap.get("interest"));
                            linInterest.setVisibility(View.VISIBLE);
                        }
                        //----------------------------------
                        //conduct
                        //-----------------------------------
                        if (hashMap.get("conduct").equals("null")){
                            conduct.setText("");
                            linConduct.setVisibility(View.GONE);
                        }else {
                            conduct.setText(hashMap.get("conduct"));
                            linConduct.setVisibility(View.VISIBLE);
                        }
                        //----------------------------------
                        // attitude
                        //-----------------------------------
                        if (hashMap.get("attitude").equals("null")){
                            attitude.setText("");
                            attitude.setVisibility(View.GONE);
                        }else {
                            attitude.setText(hashMap.get("attitude"));
                            attitude.setVisibility(View.VISIBLE);
                        }
                        //---------------------------------------
                        // head remarks
                        //--------------------------------------
                        if (hashMap.get("headRemark").equals("null")){
                            headcomment.setText("");
                            linHead.setVisibility(View.GONE);
                        } else {
                            headcomment.setText(hashMap.get("headRemark"));
                            linHead.setVisibility(View.VISIBLE);
                        }
                        //------------------------------------------
                        // download link
                        //------------------------------------------
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty link or the text "null" gives a toast and opens
                                // nothing.
                                if (hashMap.get("link").equals("") || "null".equals(hashMap.get("link"))) {
                                    Toast.makeText(Final_Report.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                                } else {
                                    Uri webpage = Uri.parse(hashMap.get("link"));
                                    if ("null".equals(webpage.toString())) {
                                        Toast.makeText(Final_Report.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                                    } else {
                                        // ACTION_VIEW hands the report link to whichever app
                                        // handles it.
                                        Intent openWebPage = new Intent(Intent.ACTION_VIEW, webpage);
                                        startActivity(openWebPage);
                                    }
                                }
                            }
                        });
                        // A Courses value that is not a JSON array makes the JSONArray constructor
                        // throw, which sends control to the catch below after the header fields
                        // were already filled.
                        hashMap.put("courses",jsonObject.getString("Courses"));
                        String data = hashMap.get("courses");
                        JSONArray jsonArray1 = new JSONArray(data);
                        if (jsonArray1.length() > 0) {
                            // Each course becomes a map. A course missing one of these keys
                            // throws, and the whole report falls into the catch.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("letterGrade", jsonObject1.getString("Calculated_Letter_Grade"));
                                map.put("totalMarks", jsonObject1.getString("Calculated_Total_Marks"));
                                map.put("examscore", jsonObject1.getString("Calculated_Examination_Score"));
                                map.put("classscore", jsonObject1.getString("Calculated_Classroom_Score"));
                                map.put("subjectPosition", jsonObject1.getString("Calculated_Subject_Position"));
                                map.put("TeacherRemark", jsonObject1.getString("Teacher_Remark"));
                                map.put("TeacherName", jsonObject1.getString("Teacher_Name"));
                                map.put("NationalScore", jsonObject1.getString("National_Grade_Score"));
                                map.put("CourseName", jsonObject1.getString("Course_Name"));
                                map.put("ClassAverage", jsonObject1.getString("Calculated_Class_Average"));
                                map.put("effort", jsonObject1.getString("Student_Effort_Grade"));
                                map.put("additionComment", jsonObject1.getString("Additional_Comment"));
                                arrayList.add(map);
                            }
                        }
                        // When the report has no courses, setCourses is skipped, but the
                        // permission flags are still applied to the header rows shown above.
                        if (arrayList.size() > 0){
                            setCourses();
                        } else {
                            setVisibility();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        position.setText("");
                        classnumber.setText("");
                        classname.setText("");
                        totalScore.setText("");
                        interest.setText("");
                        conduct.setText("");
                        attitude.setText("");
                        linearMain.setVisibility(View.INVISIBLE);
                        Utils.showAlert(Final_Report.this,getString(R.string.alert),getString(R.string.no_final_report));
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                linearMain.setVisibility(View.INVISIBLE);
                Utils.showAlert(Final_Report.this,getString(R.string.alert),getString(R.string.no_final_report));
            }
        });
    }

    /**
     * Builds one inflated row per course in arrayList under linearLayout, choosing the grade
     * column by scale, then applies the permission flags through setVisibility.
     */
    private void setCourses() {
        getLayoutInflater();
        LayoutInflater inflater = (LayoutInflater.from(this));
        // First pass: the activity-level effort header (this.effort) is shown if any course has an
        // effort grade that is neither "null" nor empty.
        boolean hasEffort = false;
        for (HashMap<String,String> m : arrayList) {
            if (!m.get("effort").equals("null") && !m.get("effort").equals("")) {
                hasEffort = true;
            }
        }
        this.effort.setVisibility(hasEffort ? View.VISIBLE : View.GONE);
        for (int i = 0; i < arrayList.size(); i++) {
            // Each row is inflated with linearLayout's layout params and attached later by
            // addView.
            View view = inflater.inflate(R.layout.layout_final_report, linearLayout, false);
            // The tag is the row's index in arrayList, read back by the click handler.
            view.setTag(i);
            TextView subject = (TextView)view.findViewById(R.id.txtReportSubject);
            TextView classscore = (TextView)view.findViewById(R.id.txtReportAssess);
            TextView examScore = (TextView)view.findViewById(R.id.txtReportExam);
            TextView totalAverage = (TextView)view.findViewById(R.id.txtReportTotal);
            TextView letterGra = (TextView)view.findViewById(R.id.txtReportLetterGrade);
            // This local effort view belongs to the row and hides the header field of the same
            // name, which is reached through this.effort.
            TextView effort = (TextView)view.findViewById(R.id.txtReportEffort);
            HashMap<String,String> map = arrayList.get(i);
            subject.setText(map.get("CourseName"));
            Log.d("llll",map.get("classscore")+"//ll");
            if (map.get("classscore").equals("null")){
                classscore.setText("-");
            } else {
                classscore.setText(map.get("classscore"));
            }
            // "null" is compared in lower case, so "NULL" or "Null" from the server also shows as
            // "-".
            if (map.get("examscore").toLowerCase().equals("null")){
                examScore.setText("-");
            } else {
                examScore.setText(map.get("examscore"));
            }
            if (map.get("totalMarks").toLowerCase().equals("null")){
                totalAverage.setText("-");
            } else {
                totalAverage.setText(map.get("totalMarks"));
            }
            // "Letter Grade" shows the letter grade, "Numeric Grade" shows the national score, and
            // any other scale falls back to the letter grade. A "null" value shows "-".
            if (scale.equals("Letter Grade")){
                if (map.get("letterGrade").toLowerCase().equals("null")){
                    letterGra.setText("-");
                } else {
                    letterGra.setText(map.get("letterGrade"));
                }
            } else if (scale.equals("Numeric Grade")){
                if (map.get("NationalScore").toLowerCase().equals("null")){
                    letterGra.setText("-");
                } else {
                    letterGra.setText(map.get("NationalScore"));
                }
            } else {
                if (map.get("letterGrade").toLowerCase().equals("null")){
                    letterGra.setText("-");
                } else {
                    letterGra.setText(map.get("letterGrade"));
                }
            }
            //retrieve effort
            if (!map.get("effort").equals("null") && !map.get("effort").equals("")){
                this.effort.setVisibility(View.VISIBLE);
                effort.setVisibility(View.VISIBLE);
                effort.setText(map.get("effort"));
            } else {
                if (this.effort.getVisibility() == View.VISIBLE) {
                    effort.setVisibility(View.VISIBLE);
                    effort.setText("-");
                } else {
                    effort.setVisibility(View.GONE);
                }
            }
            //------------------------------
            //permisison for class score
            //-------------------------------
            if (userPreference.getPERMISION_FR_CLASSSCORE()){
                classscore.setVisibility(View.VISIBLE);
                classscorelabel.setVisibility(View.VISIBLE);
            } else {
                classscore.setVisibility(View.GONE);
                classscorelabel.setVisibility(View.GONE);
            }
            linearLayout.addView(view);
            // A tap copies five fields of the tapped course into userPreference, then opens
            // ReportDetails.showFinalReport with them.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mPosition = (int)view.getTag();
                    HashMap<String,String> map = arrayList.get(mPosition);
                    //=================================
                    //sending to the ui variables
                    //=================================
                    userPreference.setVar1(map.get("subjectPosition"));
                    userPreference.setVar2(map.get("NationalScore"));
                    userPreference.setVar3(map.get("ClassAverage"));
                    userPreference.setVar4(map.get("TeacherRemark"));
                    userPreference.setVar5(map.get("additionComment"));
                    ReportDetails.showFinalReport(Final_Report.this,linearLayout);
                }
            });
        }
        //set visibility for layout
        setVisibility();
    }

    /**
     * Sets seven header rows visible or gone from their permission flags in userPreference,
     * regardless of what the data-driven checks chose, and sets the head-comment label from
     * preferences.
     */
    private void setVisibility(){
        if (userPreference.getPERMISION_FR_POSITION()){
            linPosition.setVisibility(View.VISIBLE);
        } else {
            linPosition.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_CLASSNUMBER()){
            linClassNum.setVisibility(View.VISIBLE);
        } else {
            linClassNum.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_TOTALSCORE()){
            linTotalScore.setVisibility(View.VISIBLE);
        } else {
            linTotalScore.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_INTEREST()){
            linInterest.setVisibility(View.VISIBLE);
        } else {
            linInterest.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_CONDUCT()){
            linConduct.setVisibility(View.VISIBLE);
        } else {
            linConduct.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_ATTITUDE()){
            linAttitude.setVisibility(View.VISIBLE);
        } else {
            linAttitude.setVisibility(View.GONE);
        }
        if (userPreference.getPERMISION_FR_HEADCOMMENT()){
            linHead.setVisibility(View.VISIBLE);
        } else {
            linHead.setVisibility(View.GONE);
        }
        // The head-comment label text comes from userPreference, not from a string resource.
        headLabel.setText(userPreference.getPERMISION_FR_HEADLABEL());
    }

    /**
     * Loads terms for the current school instead of the student. It parses the same fields as
     * getTerm except the next-term date, appends to arrayListTerm and fills the spinner.
     */
    private void getTermShortCut(){
        HashMap<String,String> params = new HashMap<>();
        params.put("url",
                "https://prod.school-portal.example/school_term?school_id="+userPreference.getSchoolId());
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0 ){
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String,String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                            map.put("Begin Date",jsonObject.getString("Begin_Date"));
                            map.put("End Date",jsonObject.getString("End_Date"));
                            map.put("Term Name",jsonObject.getString("Term_Name"));
                            map.put("Current Term",jsonObject.getString("Current_Term_Indicator"));
                            // Same current-term rule as getTerm: the 0-based index is stored as
                            // text, and setTerm adds one for the prompt.
                            if (map.get("Current Term").equals("1")){
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(map);
                        }
                    }
                    if (arrayListTerm.size() > 0 ){
                        setTerm();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
            }
        });
    }
    /**
     * Renders cached Final_Report rows with the same header, download and course logic as
     * getReport, without any network call.
     */
    private void goOffLine(String query){
        // Course maps and course rows are cleared first so that cached courses are not appended
        // after those of an earlier render.
        arrayList.clear();
        linearMain.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        // The query is raw SQL passed straight to MyDb. A null cursor throws at getCount, which
        // the catch turns into the offline alert.
        Cursor cursor = myDb.getData(query);
        try {
            int rows = cursor.getCount();
            // The term spinner is hidden offline because the cache is read by user only and cannot
            // be filtered by term.
            spinTerm.setVisibility(View.GONE);
            // With zero cached rows the loop does not run: the panel is visible but empty and no
            // alert is shown.
            for (int i = 0; i < rows; i++){
                cursor.moveToPosition(i);
                final HashMap<String,String> hashMap = new HashMap<>();
                // getColumnIndex gives -1 for a missing column and getString then throws. A NULL
                // cell gives a Java null, which the equals checks below cannot handle, and both
                // cases land in the catch.
                hashMap.put("position", cursor.getString(cursor.getColumnIndex("Classroom_Ranking")));
                hashMap.put("totalscore", cursor.getString(cursor.getColumnIndex("Total_Score")));
                hashMap.put("population", cursor.getString(cursor.getColumnIndex("Total_Classroom_Students")));
                hashMap.put("classname", cursor.getString(cursor.getColumnIndex("Class")));
                hashMap.put("headRemark", cursor.getString(cursor.getColumnIndex("Head_Principal_Remark")));
                hashMap.put("interest", cursor.getString(cursor.getColumnIndex("Interest")));
                hashMap.put("conduct", cursor.getString(cursor.getColumnIndex("Conduct")));
                hashMap.put("link", cursor.getString(cursor.getColumnIndex("Student_Report_S3_URL")));
                // Offline, the grading scale comes from the cached row just like every other
                // header field.
                hashMap.put("attitude", cursor.getString(cursor.getColumnIndex("Attitude")));
                hashMap.put("gradeScale", cursor.getString(cursor.getColumnIndex("Grading_Scale_Type")));
                hashMap.put("awards", cursor.getString(cursor.getColumnIndex("Student_Award_Identifier")));
                hashMap.put("courses",cursor.getString(cursor.getColumnIndex("Courses")));
                //---------------------------------------------
                // view awards button
                //-----------------------------------------------------
                if (!hashMap.get("awards").equals("null")) {
                    awards.setVisibility(View.VISIBLE);
                } else {
                    awards.setVisibility(View.GONE);
                }
                //grading scales
                scale = hashMap.get("gradeScale");
                //---------------------------------------------------
                //set population
                //--------------------------------------------------
                if ( hashMap.get("population").equals("null")){
                    classnumber.setText("");
                    linClassNum.setVisibility(View.GONE);
                } else {
                    classnumber.setText( hashMap.get("population"));
                    linClassNum.setVisibility(View.VISIBLE);
                }
                //---------------------------------------------
                //postion
                //--------------------------------------------
                if ( hashMap.get("position").equals("null")) {
                    position.setText("-");
                    linPosition.setVisibility(View.GONE);
                } else if (! hashMap.get("position").equals("null") && ! hashMap.get("population").equals("null")) {
                    position.setText(hashMap.get("position") + "/" + hashMap.get("population"));
                    linPosition.setVisibility(View.VISIBLE);
                } else {
                    position.setText( hashMap.get("position"));
                    linPosition.setVisibility(View.VISIBLE);
                }
                //--------------------------------
                // class name
                //-------------------------------
                if ( hashMap.get("classname").equals("null")){
                    classname.setText("-");
                    linClassroom.setVisibility(View.GONE);
                }else {
                    classname.setText((hashMap.get("classname")));
                    linClassroom.setVisibility(View.VISIBLE);
                }
                //----------------------------------
                //total score
                //-----------------------------------
                if ( hashMap.get("totalscore").equals("null")){
                    totalScore.setText("-");
                    totalScore.setVisibility(View.GONE);
                }else {
                    totalScore.setText(hashMap.get("totalscore"));
                    totalScore.setVisibility(View.VISIBLE);
                }
                //----------------------------------
                //interest score
                //-----------------------------------
                if ( hashMap.get("interest").equals("null")){
                    interest.setText("");
                    linInterest.setVisibility(View.GONE);
                }else {
                    interest.setText( hashMap.get("interest"));
                    linInterest.setVisibility(View.VISIBLE);
                }
                //----------------------------------
                //conduct
                //-----------------------------------
                if ( hashMap.get("conduct").equals("null")){
                    conduct.setText("");
                    linConduct.setVisibility(View.GONE);
                }else {
                    conduct.setText( hashMap.get("conduct"));
                    linConduct.setVisibility(View.VISIBLE);
                }
                //----------------------------------
                // attitude
                //-----------------------------------
                if ( hashMap.get("attitude").equals("null")){
                    attitude.setText("");
                    attitude.setVisibility(View.GONE);
                }else {
                    attitude.setText( hashMap.get("attitude"));
                    attitude.setVisibility(View.VISIBLE);
                }
                //---------------------------------------
                // head remarks
                //--------------------------------------
                if ( hashMap.get("headRemark").equals("null")){
                    headcomment.setText("");
                    linHead.setVisibility(View.GONE);
                } else {
                    headcomment.setText( hashMap.get("headRemark"));
                    linHead.setVisibility(View.VISIBLE);
                }
                //------------------------------------------
                // download link
                //------------------------------------------
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ( hashMap.get("link").equals("") ||  "null".equals(hashMap.get("link"))) {
                            Toast.makeText(Final_Report.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                        } else {
                            Uri webpage = Uri.parse( hashMap.get("link"));
                            if ("null".equals(webpage.toString())) {
                                Toast.makeText(Final_Report.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                            } else {
                                Intent openWebPage = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(openWebPage);
                            }
                        }
                    }
                });
                // The Courses text stored by getReport is parsed again here with the same keys
                // used online.
                String data = hashMap.get("courses");
                JSONArray jsonArray1 = new JSONArray(data);
                if (jsonArray1.length() > 0) {
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("letterGrade", jsonObject1.getString("Calculated_Letter_Grade"));
                        map.put("totalMarks", jsonObject1.getString("Calculated_Total_Marks"));
                        map.put("examscore", jsonObject1.getString("Calculated_Examination_Score"));
                        map.put("classscore", jsonObject1.getString("Calculated_Classroom_Score"));
                        map.put("subjectPosition", jsonObject1.getString("Calculated_Subject_Position"));
                        map.put("TeacherRemark", jsonObject1.getString("Teacher_Remark"));
                        map.put("TeacherName", jsonObject1.getString("Teacher_Name"));
                        map.put("NationalScore", jsonObject1.getString("National_Grade_Score"));
                        map.put("CourseName", jsonObject1.getString("Course_Name"));
                        map.put("ClassAverage", jsonObject1.getString("Calculated_Class_Average"));
                        map.put("effort", jsonObject1.getString("Student_Effort_Grade"));
                        map.put("additionComment", jsonObject1.getString("Additional_Comment"));
                        arrayList.add(map);
                    }
                }
                // Courses add up in arrayList across loop passes, and setCourses builds rows from
                // the whole list each time it runs.
                if (arrayList.size() > 0){
                    setCourses();
                } else {
                    setVisibility();
                }
            }
        } catch (Exception e){
            // Any failure while reading or parsing the cache ends in the offline-unavailable
            // alert.
            e.printStackTrace();
            Utils.showAlert(this,"Alert",getString(R.string.noOfflineAc));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
