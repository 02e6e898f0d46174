/*
 * Shows the reports menu: each report button is hidden unless the stored user preferences grant
 * its permission, and each visible button opens its own report screen. A navigation drawer shows
 * the current student's picture and name, followed by one row for each other student parsed from a
 * JSON list kept in UserPreference. Tapping a row writes that student's school, class, id, name
 * and picture into UserPreference, then relaunches this activity and finishes the current one. The
 * new instance rebuilds the buttons and drawer from the updated preferences. In that rebuilt
 * drawer, the newly chosen student is the one filtered out of the list.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reports_UI extends AppCompatActivity {

    private Toolbar toolbar;
    private LinearLayout linearLayout;
    private Button finalReport, progressReport, nonAcademic, analysis, adviser, adviserIgcse;
    private UserPreference userPreference;
    //drawer layout
    private ImageView drawerPic;
    private TextView studentNameDash;
    private LinearLayout linDrawer;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Other students parsed from the stored list, excluding the currently selected one. A row's
     * position here equals the tag set on its drawer view, which the row's click handler uses to
     * find the entry.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    /**
     * Sent as the "type" extra when switching students; inside this class it only ever holds the
     * empty string.
     */
    private String mType = "";

    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports__ui);

        userPreference = new UserPreference(Reports_UI.this);
        toolbar = findViewById(R.id.reportsAppBar);
        finalReport = findViewById(R.id.btnFinalReport);
        progressReport = findViewById(R.id.btnProgressReport);
        nonAcademic = findViewById(R.id.btnNonAssess);
        analysis = findViewById(R.id.btnFinalReportAnalysis);
        adviser = findViewById(R.id.btnParentAviser);
        adviserIgcse = findViewById(R.id.btnParentAviserIgcse);
        linearLayout = findViewById(R.id.linMain);

        // The search view hands the button container to SearchAll, so searching works over the
        // buttons inside linMain.
        View searchView = findViewById(R.id.dashBoardSearch); //search
        TextView txtTitle = findViewById(R.id.txtTitleText);
        txtTitle.setText("Reports");
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Reports_UI.this, linearLayout);
            }
        });

        // GONE removes a button from layout entirely, so the remaining allowed buttons close up
        // without gaps. Buttons whose permission is granted keep the visibility set in the layout
        // file.
        if (!userPreference.getPERMISSION_FINALREPORT()){
            finalReport.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_PROGRESSREPORT()){
            progressReport.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_NONACADAMICASSESSMENT()){
            nonAcademic.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_Final_Report_Analysis()){
            analysis.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_BECE_Forecaster()){
            adviser.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_IGCSE_Forecaster()){
            adviserIgcse.setVisibility(View.GONE);
        }

        // Each button starts its screen without extras and leaves this menu on the back stack, so
        // pressing back returns here.
        finalReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Final_Report.class);
                startActivity(intent);

            }
        });

        progressReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Progress_Report.class);
                startActivity(intent);
            }
        });

        nonAcademic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Child_Assess_UI.class);
                startActivity(intent);
            }
        });

        analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Final_Report_Analysis.class);
                startActivity(intent);
            }
        });

        adviser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Parent_Advisor.class);
                startActivity(intent);
            }
        });

        adviserIgcse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reports_UI.this, Parent_Avisor_IGCSCE.class);
                startActivity(intent);
            }
        });
        // The drawer is built after the button setup because it reads the same userPreference
        // instance created above.
        getDrawer();
    }

    private void getDrawer() {
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = findViewById(R.id.linDrawerStudents);
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);


        // Constant.decodeBase64 may return null for an empty or undecodable picture, in which case
        // the layout's default image stays.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null)
            drawerPic.setImageBitmap(bitmap);
        studentNameDash.setText(userPreference.getStudent_Name());


        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match whether the drawer is currently open or closed.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        // getSupportActionBar returns this toolbar only after setSupportActionBar, which is why
        // that call comes first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        // Fills linDrawer with the other students, if there are any.
        getStudents();
    }

    /**
     * Reads the stored student list as a JSON array. An entry with a missing required key or a
     * malformed entry throws, and the catch inside the loop skips only that entry.
     * Classroom_Name is the one optional field and falls back to an empty string.
     */
    private void getStudents() {
        try {
            // If the stored value is not a valid JSON array, the outer catch ends parsing,
            // arrayStudents stays empty and the drawer shows no student rows.
            JSONArray arrayStudent = new JSONArray(userPreference.getSTUDENT_LIST());
            if (arrayStudent.length() > 0) {
                for (int i = 0; i < arrayStudent.length(); i++) {
                    try {
                    JSONObject student = arrayStudent.getJSONObject(i);
                    HashMap<String, String> stringHashMap = new HashMap<>();
                    stringHashMap.put("fname", student.getString("Frist_Name"));
                    stringHashMap.put("lname", student.getString("Last_Name"));
                    stringHashMap.put("gender", student.getString("Gender"));
                    stringHashMap.put("student_id", student.getString("Student_Identifier"));
                    stringHashMap.put("image", student.getString("Student_Image"));
                    stringHashMap.put("schoolName", student.getString("School_Name"));
                    stringHashMap.put("schoolGenerateId", student.getString("School_Generated_Id"));
                    stringHashMap.put("School_Id", student.getString("School_Identifier"));
                    stringHashMap.put("classId", student.getString("Classroom_Identifier"));
                    stringHashMap.put("classname", student.optString("Classroom_Name"));

                    // Ids are compared as strings, so a stored id of 42 excludes the entry whose
                    // Student_Identifier is "42". An entry is only added after all the reads above
                    // succeed.
                    if (!stringHashMap.get("student_id").equals(String.valueOf(userPreference.getStudentId())))
                        arrayStudents.add(stringHashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // setData runs only when at least one other student remains after filtering.
            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            // attachToRoot is false, so the row gets linDrawer's layout parameters but is added
            // only by the explicit addView below.
            View view = layoutInflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The index is stored on the view rather than captured, so one listener pattern can
            // look up its student later.
            view.setTag(i);
            TextView txtName = view.findViewById(R.id.txtStudentName);
            TextView txtSchool = view.findViewById(R.id.txtSchoolName);
            TextView txtClassname = view.findViewById(R.id.txtStudentClassName);
            ImageView imgVDash = view.findViewById(R.id.imgDashImage);
            HashMap<String, String> student = arrayStudents.get(i);
            txtName.setText(student.get("fname") + " " + student.get("lname"));
            txtSchool.setText(student.get("schoolName"));
            txtClassname.setText(student.get("classname"));
            // Same null fallback as the header picture: an undecodable image keeps the row's
            // default drawable.
            Bitmap bitmap = Constant.decodeBase64(student.get("image"));
            if (bitmap != null)
                imgVDash.setImageBitmap(bitmap);
            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recovers the index set when the row was built; arrayStudents does not change
                    // after setData, so the index stays valid.
                    int position = (int) view.getTag();
                    HashMap<String, String> student = arrayStudents.get(position);
                    // School_Identifier, Student_Identifier and Classroom_Identifier must be
                    // numeric strings, because Integer.parseInt throws NumberFormatException on
                    // anything else.
                    int sId = Integer.parseInt(student.get("School_Id"));
                    int stId = Integer.parseInt(student.get("student_id"));
                    int classId = Integer.parseInt(student.get("classId"));
                    String studentName = student.get("fname") + " " + student.get("lname");
                    String classname = student.get("classname");
                    String studentSchool = student.get("schoolName");
                    // These writes make the tapped student the current one, so the relaunched
                    // screen reads the new name and picture and filters that student out of its
                    // drawer list.
                    userPreference.setSchoolId(sId);
                    userPreference.setStudentId(stId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(studentSchool);
                    userPreference.setPicture(student.get("image"));
                    userPreference.setSchoolName(studentSchool);
                    userPreference.setStudentId(stId);
                    // Relaunching the same activity and finishing this one makes onCreate run
                    // again, so permissions, header and drawer rows are rebuilt instead of patched
                    // in place.
                    Intent intent = new Intent(Reports_UI.this, Reports_UI.class);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                    // The toast reads the name just saved at the setStudent_Name call above, so it
                    // names the newly selected student even though finish() has already been
                    // called.
                    Toast.makeText(Reports_UI.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
