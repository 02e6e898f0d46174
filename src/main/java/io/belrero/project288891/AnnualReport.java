/*
 * Lists the current student's annual reports in a RecyclerView, loaded by a GET request whose
 * query carries the stored student id. onCreate binds the views, opens MyDb, reads the "noTerm"
 * extra into mType, builds the drawer and wires the submit button, then loads once; submit loads
 * again. A "[]" body, a parse failure or an empty result only shows a toast. Otherwise each JSON
 * object becomes a HashMap row for RecyclerViewAnnual. The drawer's student list and student
 * switching work as in ActionMain: the chosen student's values are stored and the activity
 * restarts.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.adapters.RecyclerViewAnnual;
import io.belrero.project288891.choice.My_ColorTemplate;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnualReport extends AppCompatActivity {
    private Button submit,close,showdate;
    private RecyclerView recycleMain;
    private LinearLayoutManager linearLayoutManager;
    private TextView help,download,student;
    private Spinner spinClass;
    private ArrayAdapter<String> mAdapter;
    /**
     * The report rows handed to RecyclerViewAnnual. They are cleared before each parse so that a
     * reload replaces rows instead of appending to them.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListClass = new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private MyDb myDb;
    private UserPreference userPreference;

    private ImageView drawerPic;
    private TextView studentNameDash;
    private DrawerLayout drawerLayout;
    private LinearLayout linDrawer;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mToggle;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private String mType = "";

    /**
     * Static, so every instance of this activity shares the one scheme array.
     */
    private static int[] coloScheme = My_ColorTemplate.MONEYCOLOR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_report);

        toolbar = (Toolbar) findViewById(R.id.attendTabBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Annual Report");
        linDrawer  = (LinearLayout) findViewById(R.id.linDrawerStudents);
        // The search control passes linDrawer, the drawer's student container, to SearchAll.
        View searchView = (View) findViewById(R.id.dashBoardSearch);
        TextView title = findViewById(R.id.txtTitleText);
        title.setText("Annual Report");
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAll.searchButtons(AnnualReport.this,linDrawer);
            }
        });

        // The database version comes from the dbNum string resource. A value that is not an
        // integer throws here, before any view is set up.
        int myNum = Integer.parseInt(getString( R.string.dbNum));
        myDb = new MyDb(this, "gmsis", null, myNum);
        userPreference = new UserPreference(this);
        spinClass = (Spinner) findViewById(R.id.spinClass);
        help = (TextView) findViewById(R.id.btnHelp);
        submit = (Button) findViewById(R.id.btnAttendSubmit);
        close = (Button) findViewById(R.id.btnAttendClose);
        showdate = (Button) findViewById(R.id.btnShowDate);
        drawerPic  = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash  = (TextView) findViewById(R.id.txtDashName);
        recycleMain = (RecyclerView)findViewById(R.id.recycleMain);
        linearLayoutManager = new LinearLayoutManager(this);
        // With no extras the bundle is null, and the call below throws. The catch then sets mType
        // to "No". With extras but no "noTerm" key, mType stays empty.
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle.getString("noTerm") != null){
                mType = bundle.getString("noTerm");

            }
        } catch (Exception e) {
            mType = "No";
            e.printStackTrace();

        }

        // The order matters: getDrawer needs userPreference and toolbar already set, and getReport
        // needs recycleMain and linearLayoutManager.
        getDrawer();
        getButtons();
        getReport();
    }

    private void getButtons() {
        submit.setOnClickListener(view -> {
            getReport();
        });
    }

    /**
     * The student id is read from UserPreference on each call, so every load asks for whichever
     * student is stored at that moment. The response is handled in the callbacks below.
     */
    private void getReport() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.schoolapp.example/annual_report?student_id="+userPreference.getStudentId());
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString( R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {

                    @Override
                    public void onSuccess(String response) {
                        // Only an exact "[]" takes this branch and keeps the previous rows. A body
                        // such as "[ ]" is parsed, ends with an empty list, and reaches the same
                        // toast further down.
                        if (response.equals("[]")){
                            Toast.makeText(AnnualReport.this,R.string.noReportFound,Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Cleared only once the response is known to be non-empty, so any rows
                            // already on screen stay until new data arrives.
                            arrayList.clear();
                            try {
                                JSONArray jAray= new JSONArray(response);
                                for (int i = 0; i < jAray.length(); i++) {
                                    // A missing key throws JSONException, which ends the whole
                                    // loop. This differs from getStudents, where each item has its
                                    // own catch. In that case no new adapter is set, and the catch
                                    // shows the toast.
                                    JSONObject object =  jAray.getJSONObject(i);
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("reportId",object.getString("Student_Annual_Report_Identifier"));
                                    map.put("longUrl",object.getString("Annual_Report_PDF_S3_URL"));
                                    map.put("shortUrl",object.getString("Annual_Report_PDF_URL"));
                                    map.put("cDate",object.getString("Created_Datetime"));
                                    map.put("classId",object.getString("Classroom_Identifier"));
                                    arrayList.add(map);
                                }

                                // Each successful load builds a new adapter over arrayList and
                                // attaches it, so the list is redrawn from scratch.
                                if (arrayList.size() > 0 ) {
                                    RecyclerViewAnnual adapter = new RecyclerViewAnnual(arrayList, AnnualReport.this);
                                    recycleMain.setLayoutManager(linearLayoutManager);
                                    recycleMain.setItemAnimator(new DefaultItemAnimator());
                                    recycleMain.setAdapter(adapter);
                                }
                                else {
                                    Toast.makeText(AnnualReport.this,R.string.noReportFound,Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                Toast.makeText(AnnualReport.this,R.string.noReportFound,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String response) {
                        // Shows the failure text exactly as ParseController passes it.
                        Toast.makeText(AnnualReport.this,response,Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Binds the drawer views, shows the stored student's picture and name in the header, then
     * links the toolbar's navigation icon to the drawer. It needs toolbar to be set by onCreate
     * first, because the toggle and setSupportActionBar use it.
     */
    private void getDrawer() {
        drawerPic  = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash  = (TextView) findViewById(R.id.txtDashName);
        linDrawer  = (LinearLayout) findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);
        // When decoding gives null, the header keeps its default image.
        Bitmap bmp = Constant.decodeBase64(userPreference.getPicture());
        if (bmp != null){
            drawerPic.setImageBitmap(bmp);
        }

        studentNameDash.setText(userPreference.getStudent_Name());

        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        // syncState matches the toggle icon to the drawer's current state. It relies on the
        // listener being added just above.
        mToggle.syncState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);

        BasicFunctions.setSideDrawable( drawerPic,linDrawer, studentNameDash, userPreference, this, mType);
    }

    /**
     * Builds the list of the parent's other students from the stored JSON. A student missing a
     * required key is skipped through the inner catch, and the currently selected student is left
     * out. Rows are appended and never cleared, and setData runs only when at least one student
     * remains.
     */
    private void getStudents() {
        try {
            JSONArray array = new JSONArray(userPreference.getSTUDENT_LIST());
            if (array.length() >0){
                for (int i = 0; i < array.length(); i++) {
                    try {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("fname",object.getString("Frist_Name"));
                    map.put("lname",object.getString("Last_Name"));
                    map.put("gender",object.getString("Gender"));
                    map.put("student_id",object.getString("Student_Identifier"));
                    map.put("image",object.getString("Student_Image"));
                    map.put("schoolName",object.getString("School_Name"));
                    map.put("schoolGenerateId",object.getString("School_Generated_Id"));
                    map.put("School_Id",object.getString("School_Identifier"));
                    map.put("classId",object.getString("Classroom_Identifier"));
                    map.put("classname",object.optString("Classroom_Name"));
                    // Compares as strings, so the stored int id, for example 42, must equal "42"
                    // in the JSON.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (arrayStudents.size() > 0){
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per student and keeps the row's index as its tag, which the click
     * handler below reads back.
     */
    private void setData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            // Inflated with attachToRoot false so linDrawer supplies the layout params. The row is
            // then added explicitly.
            View view = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            view.setTag(i);
            TextView name = (TextView) view.findViewById(R.id.txtStudentName);
            TextView school = (TextView) view.findViewById(R.id.txtSchoolName);
            TextView className = (TextView) view.findViewById(R.id.txtStudentClassName);
            ImageView pic = (ImageView) view.findViewById(R.id.imgDashImage);

            HashMap<String,String> m = arrayStudents.get(i);
            name.setText(m.get("fname") + " " + m.get("lname"));
            school.setText(m.get("schoolName"));
            className.setText(m.get("classname"));

            Bitmap bmp = Constant.decodeBase64(m.get("image"));
            if (bmp != null){
                pic.setImageBitmap(bmp);
            }

            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // view is the row captured from this loop iteration, so its tag is that row's
                    // index into arrayStudents.
                    int tag = (Integer) view.getTag();
                    HashMap<String,String> m = arrayStudents.get(tag);
                    // These three values must be decimal integers, because Integer.parseInt throws
                    // otherwise.
                    int schoolId = Integer.parseInt(m.get("School_Id"));
                    int studentId = Integer.parseInt(m.get("student_id"));
                    int classId = Integer.parseInt(m.get("classId"));
                    String studentName = m.get("fname") + " " + m.get("lname");
                    String className = m.get("classname");
                    String schoolName = m.get("schoolName");

                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(m.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);

                    // Restarts this screen and finishes the current one, so the drawer and the
                    // report are rebuilt for the student id just stored.
                    Intent intent = new Intent(AnnualReport.this, AnnualReport.class);
                    intent.putExtra("type",mType);
                    startActivity(intent);
                    finish();

                    Toast.makeText(AnnualReport.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                }
            });
        }
    }


}
