/*
 * Shows either a student's child-assessment records or the list of generated assessment-report
 * PDFs, depending on the "type" extra, and lets the user filter by term, category, assessment type
 * and date. onCreate finds the views and then asks ParseController for terms, categories and
 * assessment types; each response fills a spinner. The spinner listeners and date-field watchers
 * keep the shared fields termId, assessType, dateStart and dateEnd (and the category id in
 * UserPreference) up to date. Submit and the first load read those fields to build the query for
 * getAssessment or getAssessReport, and generatePDF posts the same filters and then reloads the
 * report list. The drawer lists the other stored students; tapping one rewrites the selected
 * student in UserPreference and restarts this screen with the same type.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter state lives in fields so that spinner listeners, date watchers and network callbacks can
 * all read and change it. Each list of HashMaps copies the JSON rows returned by one endpoint,
 * under short keys chosen in the parsing code below.
 */
public class Child_Assessment extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * mType picks the screen and is compared exactly against "Child Assessment Review" and "Child
     * Assessment Report (PDF)". tType takes the "noTerm" extra, or "No" when reading the extras
     * throws.
     */
    private String mType ="",tType="";
    private Button submit,close;
    private TextView help,student,generatePDF,download,studentNameDash;
    private Spinner spinTerm,spinCategory,spinType;
    private UserPreference userPreference;
    private LinearLayout linearLayout,linDate,linearReportTab,linearReport,linearAssessMain,linSDate,linEDate,linDrawer;
    private EditText startDate,endDate;
    private ImageView sDate,eDate,drawerPic;
    private TextView txtSDate;
    /**
     * Rows of the review list. A row's position here equals the tag set on its inflated view, and
     * getAssessment appends to this list, so it has to be cleared before a reload or new rows
     * would follow the old ones.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Terms in server order. The term spinner puts a prompt at position 0, so spinner position i
     * maps to index i - 1 here.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListCategory = new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListTypeList = new ArrayList<>();
    /**
     * Reports drawn by setAssessReport; getAssessReport clears and refills it on each call.
     */
    private ArrayList<HashMap<String,String>> arrayListReports = new ArrayList<>();

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    /**
     * dateStart and dateEnd hold dates already in the API format from Utils.getFormatDateAPI and
     * go straight into query strings and the PDF request body. termId is empty unless a term or a
     * final-report type is chosen. assessType is the selected type's display name, or empty while
     * the prompt is selected.
     */
    private String dateStart = "",dateEnd="",termId = "",assessType="";
    /**
     * Students from the stored student list, excluding the one currently selected, in the order
     * the list holds them.
     */
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child__assessment);
        Bundle bundle = getIntent().getExtras();
        mType = getIntent().getStringExtra("type");
        // Callers that name no type open the review.
        if (mType == null) {
            mType = "Child Assessment Review";
        }
        // When the intent carries no extras, bundle is null and the call below throws
        // NullPointerException; the catch then sets tType to "No".
        try {
            if (bundle.getString("noTerm") != null) {
                tType = bundle.getString("noTerm");
            }
        }catch (Exception e) {
            tType = "No";
            e.printStackTrace();
        }

        // The toolbar is made the action bar before its title is set; getDrawer later attaches the
        // drawer toggle to the same toolbar.
        toolbar = (Toolbar) findViewById(R.id.assessAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mType);

        userPreference = new UserPreference(this);
        submit = (Button) findViewById(R.id.btnAssessSubmit);
        help = (TextView) findViewById(R.id.btnHelp);
        close = (Button) findViewById(R.id.btnAssessClose);
        spinTerm = (Spinner) findViewById(R.id.spnAssessTerm);
        spinCategory = (Spinner) findViewById(R.id.spnAssessCategory);
        spinType = (Spinner) findViewById(R.id.spnAssessType);
        linearLayout = (LinearLayout) findViewById(R.id.linearAssessment);
        download = (TextView) findViewById(R.id.textView7);
        linDate = (LinearLayout) findViewById(R.id.linearAssessDate);
        startDate = (EditText) findViewById(R.id.edtAssessStart);
        endDate = (EditText) findViewById(R.id.edtAssessEnd);
        sDate = (ImageView) findViewById(R.id.imgAssessstart);
        eDate = (ImageView) findViewById(R.id.imgAssessEnd);
        linearReportTab = (LinearLayout) findViewById(R.id.linAssessReport);
        linearReport = (LinearLayout) findViewById(R.id.linearAssessmentReport);
        linearAssessMain = (LinearLayout) findViewById(R.id.linAssessMain);
        linSDate = (LinearLayout) findViewById(R.id.linSDate);
        linEDate = (LinearLayout) findViewById(R.id.linEDate);
        txtSDate = (TextView) findViewById(R.id.txtSDate);
        generatePDF = (TextView) findViewById(R.id.txtGenerateAssPDF);

        // Terms, categories and assessment types are requested here. When each response arrives
        // its spinner is filled, and the spinner's selection callback can then overwrite
        // dateStart, dateEnd and termId.
        getTerm();
        getCategory();
        getButtons();
        getAssessType();
        // Default range is from six months back to today. The first load below uses it before the
        // user has picked any filter.
        dateStart = Utils.getSixMonthsB4DateForAPI();
        dateEnd = Utils.getCurrentDate();
        getSupportActionBar().setTitle(mType);
        // Only these two exact strings start a load; any other type leaves both panels as the
        // layout defines them and loads nothing.
        if (mType.equals("Child Assessment Report (PDF)") ) {
            linearReportTab.setVisibility(View.VISIBLE);
            linearAssessMain.setVisibility(View.GONE);
            // "Many" lists every report whose status is active.
            getAssessReport("Many");
        }
        else if (mType.equals("Child Assessment Review")) {
            linearReportTab.setVisibility(View.GONE);
            linearAssessMain.setVisibility(View.VISIBLE);
            getAssessment();

        }
        // The drawer is built last, from the student list already stored in UserPreference, so it
        // needs no network call.
        getDrawer();

    }

    /**
     * Attaches every click and text listener. Data is only fetched later, from those listeners.
     */
    private void getButtons() {
        View search = findViewById(R.id.dashBoardSearch);
        TextView title = (TextView)findViewById(R.id.txtTitleText);
        title.setText(mType);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search works over whatever rows linearLayout currently shows.
                SearchAll.searchButtons(Child_Assessment.this,linearLayout);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help topic and the text, joined from five string resources, are stored in
                // UserPreference before the help dialog opens.
                userPreference.setHelpTopic(getString(R.string.child_assessment));
                String mText = getString(R.string.child_assess_help1)+getString(R.string.child_assess_help2)+getString(R.string.child_assess_help3)+getString(R.string.child_assess_help4)+getString(R.string.child_assess_help5);
                userPreference.setHelp1(mText);
                Dialogues.showHelp(Child_Assessment.this,linearLayout);
            }
        });
        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown rows are cleared when a new date is about to be picked, so results from
                // the old range don't stay on screen under the new one.
                linearLayout.removeAllViews();
                Date_Picker datePicker = new Date_Picker();
                // The picker writes the chosen date into startDate, and the watcher below turns
                // that text into dateStart.
                datePicker.setEditTextDisplay(startDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });
        startDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The displayed date is converted to API format. For a daily type, dateEnd is
                    // set to the same day, so the query covers one day; for example, picking a
                    // date on a daily type gives equal start_date and end_date. If the conversion
                    // throws, dateStart becomes empty and the next query sends an empty
                    // start_date.
                    dateStart = Utils.getFormatDateAPI(startDate.getText().toString());
                    if (spinType.getSelectedItem() != null && spinType.getSelectedItem().toString().toLowerCase().contains("daily")) {
                        dateEnd = Utils.getFormatDateAPI(startDate.getText().toString());
                    }
                }catch (Exception e) {
                    dateStart = "";
                    e.printStackTrace();
                }
            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date follows the same pattern as the start date, with the watcher below
                // updating dateEnd.
                linearLayout.removeAllViews();
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(endDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });
        endDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // When the conversion throws, dateEnd is empty and the query sends an empty
                    // end_date.
                    dateEnd = Utils.getFormatDateAPI(endDate.getText().toString());
                }catch (Exception e) {
                    dateEnd = "";
                    e.printStackTrace();
                }
            }
        });
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF request uses the filters as they stand at the moment of the click.
                generatePDF();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A final-report type needs a real term. ArrayAdapter uses the position as the item
               // id, so id 0 is the prompt entry.
               if (spinType.getSelectedItem() != null && spinType.getSelectedItem().toString().toLowerCase().contains("final") && (spinTerm.getSelectedItemId() == 0)) {
                   Toast.makeText(Child_Assessment.this,getString(R.string.select_term),Toast.LENGTH_SHORT).show();
               }
               else {

                   if (mType.equals("Child Assessment Review")) {
                       // The review needs a real assessment type; the prompt is detected by
                       // comparing its text with the same string resource.
                       if (spinType.getSelectedItem() == null || spinType.getSelectedItem().toString().equals(getString(R.string.select_assess_type))) {
                           Toast.makeText(Child_Assessment.this,R.string.select_assess_type,Toast.LENGTH_SHORT).show();
                       }
                       else {
                           linearLayout.removeAllViews();
                           // Cleared first because getAssessment appends to arrayList.
                           arrayList.clear();
                           linearReportTab.setVisibility(View.GONE);
                           linearAssessMain.setVisibility(View.VISIBLE);
                           linearReport.removeAllViews();
                           getAssessment();
                       }
                   }
                   else if (mType.equals("Child Assessment Report (PDF)")) {
                       linearReport.removeAllViews();
                       linearLayout.removeAllViews();
                       // getAssessReport also clears this list and the report layout, so these
                       // calls only make the reset happen before the request starts.
                       arrayListReports.clear();
                       linearReportTab.setVisibility(View.VISIBLE);
                       linearAssessMain.setVisibility(View.GONE);
                       getAssessReport("Many");
                   }
               }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close returns to Student_Performance_Page and finishes this screen, so back
                // doesn't come here again.
                Intent intent = new Intent(Child_Assessment.this, Student_Performance_Page.class);
                startActivity(intent);
                Child_Assessment.this.finish();
            }
        });
    }
    /**
     * Binds the drawer header to the current student, attaches the toggle, and then lists the
     * other students.
     */
    private void getDrawer() {
        drawerPic = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash = (TextView) findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout) findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);

        // The picture is stored as Base64 text; when it doesn't decode to a bitmap, the layout's
        // default image stays.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null) {
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

        // The toggle links the toolbar's menu button to the drawer. syncState runs after the
        // listener is added so the icon matches the drawer's current open state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        getStudents();

    }
    private void getStudents() {
        try {
            // The stored student list is JSON array text. If it doesn't parse, the outer catch
            // leaves the drawer list empty.
            JSONArray array = new JSONArray(userPreference.getSTUDENT_LIST());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Every getString here throws if its key is missing. That student is then
                    // skipped, and the drawer shows the others.
                    hashMap.put("fname", jsonObject.getString("Frist_Name"));
                    hashMap.put("lname", jsonObject.getString("Last_Name"));
                    hashMap.put("gender", jsonObject.getString("Gender"));
                    hashMap.put("student_id", jsonObject.getString("Student_Identifier"));
                    hashMap.put("image", jsonObject.getString("Student_Image"));
                    hashMap.put("schoolName", jsonObject.getString("School_Name"));
                    hashMap.put("schoolGenerateId", jsonObject.getString("School_Generated_Id"));
                    hashMap.put("School_Id", jsonObject.getString("School_Identifier"));
                    hashMap.put("classId", jsonObject.getString("Classroom_Identifier"));
                    hashMap.put("classname", jsonObject.optString("Classroom_Name"));
                    String current = hashMap.get("student_id");
                    // Ids are compared as strings because the preference holds the current id as a
                    // number. The current student is left out, so the drawer only offers students
                    // to switch to.
                    if (!current.equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(hashMap);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Rows are only built when at least one other student exists.
            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one drawer row per entry in arrayStudents, showing name, school, class and picture.
     */
    private void setData() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            View layout = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The tag holds the row's index in arrayStudents, and the click handler uses it to
            // pick the matching map.
            layout.setTag(i);
            TextView txtNamee = (TextView) layout.findViewById(R.id.txtStudentName);
            TextView txtSchool = (TextView) layout.findViewById(R.id.txtSchoolName);
            TextView txtClassName = (TextView) layout.findViewById(R.id.txtStudentClassName);
            ImageView imgStudent = (ImageView) layout.findViewById(R.id.imgDashImage);

            HashMap<String, String> hashMap = arrayStudents.get(i);
            String firstName = hashMap.get("fname");
            final String lastName = hashMap.get("lname");
            String schoolName = hashMap.get("schoolName");
            String class_name = hashMap.get("classname");
            txtNamee.setText(firstName + " " + lastName);
            txtSchool.setText(schoolName);
            txtClassName.setText(class_name);
            Bitmap bitmap = Constant.decodeBase64(hashMap.get("image"));
            if (bitmap != null) {
                imgStudent.setImageBitmap(bitmap);
            }
            linDrawer.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // School, student and classroom ids must be numeric strings for these parses
                    // to succeed.
                    int index = Integer.valueOf(layout.getTag().toString());
                    HashMap<String, String> map = arrayStudents.get(index);
                    int mSchoo_id = Integer.parseInt(map.get("School_Id"));
                    int mStudentId = Integer.parseInt(map.get("student_id"));
                    int mClassRoomId = Integer.parseInt(map.get("classId"));
                    String studentName = map.get("fname") + " " + map.get("lname");
                    String class_name = map.get("classname");
                    String schoolName = map.get("schoolName");
                    // Every request on this screen reads the student, school and classroom from
                    // UserPreference, so writing them here is what makes the restarted screen load
                    // the newly chosen student.
                    userPreference.setSchoolId(mSchoo_id);
                    userPreference.setStudentId(mStudentId);
                    userPreference.setClassroomId(mClassRoomId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(mStudentId);
                    // The same screen is started with the same type and this instance is finished,
                    // so back doesn't return to the previous student's data.
                    Intent intent = new Intent(Child_Assessment.this, Child_Assessment.class);
                    intent.putExtra("type", mType);

                    startActivity(intent);
                    Child_Assessment.this.finish();
                    // The toast reads the name that was just stored.
                    Toast.makeText(Child_Assessment.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                }
            });
        }
    }
    /**
     * Asks for the student's active terms of type Assessment and fills the term spinner from them.
     */
    private void getTerm() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.portal.example/student/get_report_terms_student?student_id=" + userPreference.getStudentId()
                + "&type=Assessment" +
                "&status=Active");
        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", object.getString("School_Term_Identifier"));
                            map.put("Begin Date", object.getString("Begin_Date"));
                            map.put("End Date", object.getString("End_Date"));
                            map.put("Term Name", object.getString("Term_Name"));
                            map.put("Current Term", object.getString("Current_Term_Indicator"));
                            map.put("nextTerm", object.getString("Next_Term_Begin_Date"));
                            map.put("aTypes",object.getString("Assessment_Types"));
                            // The current term is recorded by its position i in the response, not
                            // by its School_Term_Identifier; for example, if the third term is
                            // current, "2" is stored.
                            String curTerm = map.get("Current Term");
                            if (curTerm.equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(map);
                        }
                    }
                    // The term spinner is only filled and shown when at least one term arrived.
                    if (arrayListTerm.size() > 0) {
                        setTerm();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                Toast.makeText(Child_Assessment.this, "No term found", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the term spinner from arrayListTerm with a prompt in front of it.
     */
    private void setTerm() {
        List<String> termList = new ArrayList<>();
        for(HashMap<String,String> hashMap : arrayListTerm) {
            termList.add(hashMap.get("Term Name"));
        }
        // The prompt at position 0 shifts every term one place, which is why the listener reads
        // arrayListTerm.get(i - 1).
        termList.add(0,getString(R.string.select_term));
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,termList);
        spinAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(spinAdapter);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                generatePDF.setVisibility(View.GONE);
                download.setVisibility(View.GONE);
                // Choosing a term puts its begin and end dates in the date fields, and their
                // watchers convert them into dateStart and dateEnd. For example, spinner position
                // 2 reads arrayListTerm entry 1.
                if (i > 0) {
                    HashMap<String,String> hashMap = arrayListTerm.get(i-1);
                    int termId = Integer.parseInt(hashMap.get("School_Term_Identifier"));
                    String bDate = Utils.getDateForAPP(hashMap.get("Begin Date"));
                    String eDate = Utils.getDateForAPP(hashMap.get("End Date"));
                    startDate.setText(bDate);
                    endDate.setText(eDate);
                    userPreference.setTermId(termId);
                    // The field needs the Child_Assessment.this qualifier because the local int
                    // termId above hides it.
                    Child_Assessment.this.termId = String.valueOf(termId);
                    linearLayout.removeAllViews();
                }
                else {
                    // The prompt sets both date fields to today, so the watchers make dateStart
                    // and dateEnd today's API date. The unqualified termId here is the field,
                    // because the local variable isn't in scope in this branch.
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                    termId = "";
                    linearLayout.removeAllViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Asks for the development categories of the current classroom and fills the category spinner
     * from them.
     */
    private void getCategory(){
        HashMap<String,String> map = new HashMap<>();
        map.put("url","https://api.portal.example/child/development_category?class_id="+userPreference.getClassroomId()+"&type=category");
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading_categories), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i=0; i<jsonArray.length();i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("categoryName",object.getString("Development_Category_Name"));
                            hashMap.put("categoryId",object.getString("Development_Category_Identifier"));
                            arrayListCategory.add(hashMap);
                        }
                    }
                    if (arrayListCategory.size()>0) {
                        setCategory();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {

            }
        });
    }
    private void setCategory() {
        List<String> catList = new ArrayList<>();
        for (HashMap<String,String> hashMap : arrayListCategory) {
            catList.add(hashMap.get("categoryName"));
        }
        // The prompt at position 0 means the listener maps position i to arrayListCategory entry i
        // - 1.
        catList.add(0,getString(R.string.select_category));
        for (int i=0; i>arrayListCategory.size();i++) {
            HashMap<String,String> hashMap = arrayListCategory.get(i);
            arrayListCategory.add(0,hashMap);
        }
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,catList);
        spinAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCategory.setAdapter(spinAdapter);
        spinCategory.setVisibility(View.VISIBLE);
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen category id is stored in UserPreference, where getAssessment reads it
                // for category_id.
                if (i>0) {
                    generatePDF.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    HashMap<String,String> hashMap = arrayListCategory.get(i-1);
                    userPreference.setCategoryId(hashMap.get("categoryId"));
                    linearLayout.removeAllViews();
                }
                else if (i==0) {
                    // The prompt clears the stored category id, so the next query sends an empty
                    // category_id; Var8 is cleared as well.
                    userPreference.setCategoryId("");
                    userPreference.setVar8("");
                    linearLayout.removeAllViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds the review query from termId, the stored student and category ids, assessType and the
     * date range, appends the rows to arrayList, and draws them.
     */
    private void getAssessment() {
        HashMap<String, String> map = new HashMap<>();

        map.put("url", "https://api.portal.example/child/assessment?term_id=" + termId +
                "&student_id=" + userPreference.getStudentId() +
                "&category_id=" + userPreference.getCategoryId() +
                "&assessment_type=" + assessType +
                "&start_date=" + dateStart +
                "&end_date=" + dateEnd);
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty JSON array means no assessments for these filters, and the user
                    // gets an alert instead of an empty list.
                    if (response.toString().equals("[]")) {
                        Utils.showAlert(Child_Assessment.this, getString(R.string.alert), getString(R.string.noChildAssessment));
                    }
                    else if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("category", object.getString("Development_Category"));
                            map.put("assessment", object.getString("Development_Category_Assessment"));
                            map.put("rating", object.getString("Rating"));
                            map.put("teacherComment", object.getString("Teacher_Comment"));
                            map.put("assessmentType", object.getString("Assessment_Type"));
                            map.put("termId", object.getString("School_Term_Identifier"));
                            map.put("assessDate",object.getString("Assessment_Date"));
                            arrayList.add(map);
                        }
                    }
                    // setChildAssessment draws every row in arrayList.
                    if (arrayList.size() > 0) {
                            setChildAssessment();
                    }

                }catch (Exception e) {
                   // A response that can't be parsed, including a row missing one of the keys read
                   // above, shows the same alert as an empty result.
                   Utils.showAlert(Child_Assessment.this,getString(R.string.alert),getString(R.string.noChildAssessment));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                Utils.showAlert(Child_Assessment.this,getString(R.string.alert),getString(R.string.noChildAssessment));
            }
        });
    }
    /**
     * Draws the review rows and shows the download link only when a final-report type is selected.
     */
    private void setChildAssessment() {
        generatePDF.setVisibility(View.GONE);
        if (spinType.getSelectedItem() != null && spinType.getSelectedItem().toString().toLowerCase().contains("final")) {
            download.setVisibility(View.VISIBLE);
        }
        else {
            download.setVisibility(View.GONE);
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i=0;i<arrayList.size();i++) {
            View layout = inflater.inflate(R.layout.layout_assessment, linearLayout, false);
            // The tag is the row's index in arrayList, which the click handler reads back.
            layout.setTag(i);
            TextView title = (TextView) layout.findViewById(R.id.txtAssessCategory);
            TextView subTitle = (TextView) layout.findViewById(R.id.txtAssessAssess);
            TextView rate = (TextView) layout.findViewById(R.id.txtAssessRating);
            TextView date = (TextView)layout.findViewById(R.id.txtAssessDate);

            HashMap<String, String> hashMap = arrayList.get(i);
            String catTitle = hashMap.get("category");
            String catSubTitle = hashMap.get("assessment");
            String catRate = hashMap.get("rating");
            // The assessment date is converted from the API format for display.
            String assessDate = Utils.getDateForAPP(hashMap.get("assessDate"));

            title.setText(catTitle);
            subTitle.setText(catSubTitle);
            rate.setText(catRate);
            date.setText(assessDate);
            linearLayout.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                int index = Integer.valueOf(layout.getTag().toString());
                HashMap<String,String> map = arrayList.get(index);
                // Details for the tapped row are passed to the dialog through Var1 to Var5 in
                // UserPreference, which are set before the dialog is shown.
                userPreference.setVar1(map.get("category"));
                userPreference.setVar2(map.get("assessment"));
                userPreference.setVar3(map.get("rating"));
                userPreference.setVar4(map.get("teacherComment"));
                userPreference.setVar5(map.get("assessmentType"));
                ReportDetails.showAssessDetails(Child_Assessment.this,linearLayout);
                }
            });
        }
    }
    /**
     * s is a term id. Fetches the active final report for that term and the student, and opens the
     * first row's report URL in whatever app handles it.
     */
    private void getReport(String s) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url","https://api.portal.example/student/final_report_detail?term_id="+s+"&student_id="+userPreference.getStudentId()+"&report_status=active");
        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.generating), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                // An empty array does nothing at all: no alert and no toast.
                if (!response.toString().equals("[]")) {
                try {
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.getJSONObject(0);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("link",object.getString("Student_Report_S3_URL"));
                    String url = map.get("link");
                        // org.json returns a JSON null as the text "null", so both an empty string
                        // and "null" mean that no file exists yet.
                        if (url.equals("") || url.equals("null")) {
                            Toast.makeText(Child_Assessment.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                        } else {
                            Uri updateUrl = Uri.parse(map.get("link"));
                            if (!updateUrl.toString().equals("null")) {
                                // ACTION_VIEW hands the URL to the system, which picks an app able
                                // to open it.
                                Intent i = new Intent(Intent.ACTION_VIEW, updateUrl);
                                startActivity(i);
                            } else {
                                Toast.makeText(Child_Assessment.this, R.string.no_final_report_download, Toast.LENGTH_LONG).show();
                            }
                        }
                }catch (Exception e) {
                    e.printStackTrace();
                   Utils.showAlert(Child_Assessment.this,getString(R.string.alert),getString(R.string.no_final_report));
                }

                }
            }

            @Override
            public void onFailed(String response) {
                Utils.showAlert(Child_Assessment.this,getString(R.string.alert),getString(R.string.no_final_report));
            }
        });
    }
    /**
     * Asks for the school's active assessment types, each with a name, description and
     * final-report indicator, and fills the type spinner.
     */
    private void getAssessType() {
        HashMap<String,String> map = new HashMap<>();
        map.put("url","https://api.portal.example/child/child_assessment_type?school_id="+userPreference.getSchoolId()+"&status=Active");
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "Loading......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("type_list_Id",object.getString("Child_Assessment_Type_List_Identifier"));
                            hashMap.put("type_name",object.getString("Type_Name"));
                            hashMap.put("desc",object.getString("Type_Description"));
                            hashMap.put("indicator",object.getString("Final_Report_Indicator"));
                            arrayListTypeList.add(hashMap);
                        }
                    }
                    if (arrayListTypeList.size()>0) {
                        setAssessType();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {

            }
        });

    }
    /**
     * Builds the type spinner with a prompt at position 0. Its listener switches the date and term
     * controls to fit the chosen type.
     */
    private void setAssessType() {
        List<String> typeList = new ArrayList<>();
        for (HashMap<String,String> map : arrayListTypeList) {
            typeList.add(map.get("type_name"));
        }
        typeList.add(0,getString(R.string.select_assess_type));
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,typeList);
        typeAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinType.setAdapter(typeAdapter);
        spinType.setVisibility(View.VISIBLE);
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch is chosen by a case-insensitive substring of the type name: "final"
                // before "daily", and anything else counts as a date range.
                if (i > 0) {
                    generatePDF.setVisibility(View.GONE);
                    // A final type clears the dates and takes termId from the stored term, hides
                    // the date row and shows the term spinner, so the query goes by term instead
                    // of by dates.
                    if (spinType.getSelectedItem().toString().toLowerCase().contains("final")) {
                        txtSDate.setText("Start Date");
                        linEDate.setVisibility(View.VISIBLE);
                        dateStart="";
                        dateEnd = "";
                        termId = String.valueOf(userPreference.getTerm());
                        linDate.setVisibility(View.GONE);
                        spinTerm.setVisibility(View.VISIBLE);
                        assessType = spinType.getSelectedItem().toString();
                        download.setText("Download Final Report");
                        // This replaces the download listener each time a final type is chosen.
                        // The term is read from UserPreference at click time, not at selection
                        // time.
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getReport(String.valueOf(userPreference.getTerm()));
                            }
                        });
                        linearLayout.removeAllViews();
                    }
                    else if (spinType.getSelectedItem().toString().toLowerCase().contains("daily")) {
                        txtSDate.setText("Select Date");
                        linEDate.setVisibility(View.GONE);
                        dateStart =  Utils.getFormatDateAPI(startDate.getText().toString());
                        dateEnd = Utils.getFormatDateAPI(startDate.getText().toString());
                        termId = "";
                        linDate.setVisibility(View.VISIBLE);
                        spinTerm.setVisibility(View.GONE);
                        assessType = spinType.getSelectedItem().toString();
                        download.setVisibility(View.GONE);
                        linearLayout.removeAllViews();
                    }
                    else {
                        txtSDate.setText("Start Date");
                        linEDate.setVisibility(View.VISIBLE);
                        dateStart =  Utils.getFormatDateAPI(startDate.getText().toString());
                        dateEnd = Utils.getFormatDateAPI(endDate.getText().toString());
                        termId = "";
                        linDate.setVisibility(View.VISIBLE);
                        spinTerm.setVisibility(View.GONE);
                        assessType = spinType.getSelectedItem().toString();
                        download.setVisibility(View.GONE);
                        linearLayout.removeAllViews();
                    }
                }
                // The prompt restores the range layout and clears assessType, so the review can't
                // be submitted until a real type is picked.
                if (i ==0) {
                    assessType = "";
                    txtSDate.setText("Start Date");
                    linEDate.setVisibility(View.VISIBLE);
                    dateStart =  Utils.getFormatDateAPI(startDate.getText().toString());
                    dateEnd = Utils.getFormatDateAPI(endDate.getText().toString());
                    termId = "";
                    linDate.setVisibility(View.VISIBLE);
                    spinTerm.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                            linearLayout.removeAllViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * type is "One" or "Many" and controls which returned rows are kept. The query uses the
     * classroom, the student, assessType and the current date range.
     */
    private void getAssessReport(String type) {
        // Each load shows only its own reports.
        arrayListReports.clear();
        linearReport.removeAllViews();
        HashMap<String,String> map = new HashMap<>();
     map.put("url","https://api.portal.example/child/assessment_report?class_id="+userPreference.getClassroomId()+"&student_id="+userPreference.getStudentId()+"&type="+assessType+"&start_date="+dateStart
         +"&end_date="+dateEnd);
     new ParseController(this, ParseController.HttpMethod.GET, map, true, "Loading.......", new ParseController.AsyncTaskCompleteListener() {
         @Override
         public void onSuccess(String response) {
             // Once the list has loaded, a report can be generated for the current filters.
             generatePDF.setVisibility(View.VISIBLE);
             // An empty array only raises an alert, and the generate link shown above stays
             // visible.
             if (response.equals("[]")) {
                 Utils.showAlert(Child_Assessment.this,"Alert","No Assessment found");
             }
             else {
                 try {
                     JSONArray jsonArray = new JSONArray(response);
                     if (jsonArray.length() > 0) {
                         for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject object = jsonArray.getJSONObject(i);
                             HashMap<String, String> map = new HashMap<>();
                             map.put("sDate", object.getString("Start_Date"));
                             map.put("eDate", object.getString("End_Date"));
                             map.put("rType", object.getString("Report_Type"));
                             map.put("rStatus", object.getString("Report_Status"));
                             map.put("s3Url", object.getString("Student_Report_S3_URL"));

                             // "One" keeps only the newest report, "Many" keeps every active one
                             if (type.equals("One")) {
                                 if (i == 0) {
                                     arrayListReports.add(map);
                                 }
                             } else {
                                if (type.equals("Many")) {
                                    // The status compare ignores case. For example, rows with
                                    // statuses Active, Inactive and ACTIVE give two entries under
                                    // "Many", while "One" keeps only the first row whatever its
                                    // status.
                                    String current = map.get("rStatus").toLowerCase();
                                    if (current.equals("active")) {
                                        arrayListReports.add(map);
                                    }
                                }
                            }
                         }
                     }
                     // Rows are drawn only when at least one survived the filter.
                     if (arrayListReports.size() > 0) {
                         setAssessReport();
                     }

                 }catch (Exception e) {
                     e.printStackTrace();
                     Utils.showAlert(Child_Assessment.this,"Alert","No Assessment found");
                 }
             }
         }

         @Override
         public void onFailed(String response) {
             Utils.showAlert(Child_Assessment.this,"Alert","No Assessment found");

         }
     });

    }
    /**
     * Draws one row per kept report, with its date range and type and a download link.
     */
    private void setAssessReport() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i<arrayListReports.size();i++) {
            View view = inflater.inflate(R.layout.layout_assess_reports,linearReport,false);
            TextView time = (TextView)view.findViewById(R.id.txtReportDate);
            TextView type = (TextView)view.findViewById(R.id.txtReportType);
            TextView down = (TextView)view.findViewById(R.id.txtDownloadReport);


            // The map is final so each row's click handler keeps its own report, not the one from
            // the last loop pass.
            final HashMap<String, String> map = arrayListReports.get(i);
            String date = Utils.getDateForAPP(map.get("sDate")) +" to "+Utils.getDateForAPP(map.get("eDate"));
            time.setText(date);
            type.setText(map.get("rType"));


            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Utils.getLink receives the stored report URL together with this activity.
                    Utils.getLink(map.get("s3Url"),Child_Assessment.this);
                }

            });
            linearReport.addView(view);
        }

    }
    /**
     * Posts a JSON body shaped like {"Classroom_Identifier": classroom, "Student_Ids":
     * [{"Student_Identifier": student, "Type": assessType, "Start_Date": dateStart, "End_Date":
     * dateEnd}]} so a report is generated for the current filters.
     */
    private void generatePDF() {
        String url = "https://api.portal.example/child/generate_child_assessment";
        try {
            JSONObject object = new JSONObject();
            object.put("Classroom_Identifier",userPreference.getClassroomId());
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("Student_Identifier", userPreference.getStudentId());
            json.put("Type", assessType);
            json.put("Start_Date", dateStart);
            json.put("End_Date", dateEnd);
            jsonArray.put(json);
            object.put("Student_Ids", jsonArray);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("body", object.toString());
            new ParseController(Child_Assessment.this, ParseController.HttpMethod.POST, map, true, "Loading........", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only this exact message switches to the report panel and reloads it with
                        // "One" so that just the first returned row is shown. Any other message
                        // changes nothing, and a response without "message" throws and is caught
                        // below.
                        if (jsonObject.get("message").equals("Child Assessment report generated")) {
                            linearAssessMain.setVisibility(View.GONE);
                            linearLayout.removeAllViews();
                            linearReportTab.setVisibility(View.VISIBLE);
                            getAssessReport("One");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String response) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads every term of the school, with no assessment-type filter, appends them to
     * arrayListTerm and rebuilds the term spinner from the whole list.
     */
    private void getTermShortCut() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.portal.example/school_term?school_id=" + userPreference.getSchoolId());
        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", object.getString("School_Term_Identifier"));
                            map.put("Begin Date", object.getString("Begin_Date"));
                            map.put("End Date", object.getString("End_Date"));
                            map.put("Term Name", object.getString("Term_Name"));
                            map.put("Current Term", object.getString("Current_Term_Indicator"));
                            String curTerm = map.get("Current Term");
                            // As in getTerm, the current term is stored by its position in the
                            // response, not by its identifier.
                            if (curTerm.equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(map);
                        }
                    }
                    if (arrayListTerm.size() > 0) {
                        setTerm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {

            }
        });
    }
}
