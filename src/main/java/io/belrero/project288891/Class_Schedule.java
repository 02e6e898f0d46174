/*
 * Shows a student's weekly class schedule for a chosen term and has a drawer for switching to
 * another student. onCreate requests the term list and preselects its first real entry, which
 * fetches that term's schedule. Schedule rows are sorted by start time and placed into one of
 * eight containers by week day. The day spinner decides which of those containers are visible. The
 * shared UserPreference holds the student, term and day that build the request URLs and drive the
 * visibility, and callers clear the containers and the row list before each fetch, because rows
 * are only ever appended.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Class_Schedule extends AppCompatActivity
{
    /**
     * Toolbar used both as the action bar and as the anchor for the drawer toggle.
     */
    private Toolbar toolbar;
    private TextView help;
    /**
     * Shared preference store that carries the current student, term, day and help text between
     * this screen and others.
     */
    private UserPreference userPreference;
    /**
     * Term spinner position 0 is a prompt, so position i maps to arrayListTerm index i - 1; day
     * spinner positions 1 to 5 are Monday to Friday.
     */
    private Spinner spinTerm, spinDay;
    private Button submit;
    /**
     * Schedule containers: the first seven hold Monday to Sunday rows, and the eighth holds rows
     * whose day matches none of those names.
     */
    private LinearLayout linearLayout, linearLayout2, linearLayout3, linearLayout4,
            linearLayout5, linearLayout6, linearLayout7, linearLayout8;
    /**
     * Parsed schedule rows keyed period, day, course, start, end, teacher and details; view tags
     * in setSchedule are indexes into this list.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in server order; the term spinner shows them after one prompt entry.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * Other students shown in the drawer, in the order of the stored JSON array; drawer item tags
     * index into this list.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private LinearLayout linDrawer;
    private ActionBarDrawerToggle mToggle;
    private TextView student;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private ImageView drawerPic;
    private TextView studentNameDash;

    /**
     * Sent as the "type" extra when the activity restarts for another student.
     */
    private String mType = "";

    /**
     * The term request starts first, but its reply arrives asynchronously, so the buttons, day
     * spinner and drawer are all set up before any term is selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class__schedule);
        toolbar = findViewById(R.id.scheduleAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.class_schedule);
        help = findViewById(R.id.btnHelp);
        userPreference = new UserPreference(this);
        spinTerm = findViewById(R.id.spnScheduleTerm);
        spinDay = findViewById(R.id.spnScheduleDay);
        submit = findViewById(R.id.btnScheduleSubmit);
        linearLayout = findViewById(R.id.linearSchedule);
        linearLayout2 = findViewById(R.id.linearSchedule2);
        linearLayout3 = findViewById(R.id.linearSchedule3);
        linearLayout4 = findViewById(R.id.linearSchedule4);
        linearLayout5 = findViewById(R.id.linearSchedule5);
        linearLayout6 = findViewById(R.id.linearSchedule6);
        linearLayout7 = findViewById(R.id.linearSchedule7);
        linearLayout8 = findViewById(R.id.linearSchedule8);
        getTerm();
        getButtons();
        getDay();
        getDrawer();
    }

    /**
     * Wires the search, help and submit controls; submit is the only one that reloads data.
     */
    private void getButtons() {
        View view = findViewById(R.id.dashBoardSearch);
        TextView txtTitle = findViewById(R.id.txtTitleText);
        txtTitle.setText(R.string.class_schedule);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the Monday container to the search helper.
                SearchAll.searchButtons(Class_Schedule.this, linearLayout);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic and help text are written to preferences before the dialog is created, so
                // they are already stored when it opens.
                userPreference.setHelpTopic(getString(R.string.class_schedule));
                userPreference.setHelp1(getString(R.string.class_schedule_help1) +
                        getString(R.string.class_schedule_help2) +
                        getString(R.string.class_schedule_help3) +
                        getString(R.string.class_schedule_help4));
                new Help_Dialog().show(getFragmentManager(), null);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ArrayAdapter item ids equal positions, so id 0 is the "select term" prompt
                // rather than a real term.
                if (spinTerm.getSelectedItemId() == 0)
                    Toast.makeText(Class_Schedule.this, getString(R.string.select_term), Toast.LENGTH_LONG).show();
                else
                {
                    // All eight containers and the row list are emptied first; getSchedule only
                    // appends, so skipping this would duplicate every row on a second submit.
                    linearLayout.removeAllViews();
                    linearLayout2.removeAllViews();
                    linearLayout3.removeAllViews();
                    linearLayout4.removeAllViews();
                    linearLayout5.removeAllViews();
                    linearLayout6.removeAllViews();
                    linearLayout7.removeAllViews();
                    linearLayout8.removeAllViews();
                    arrayList.clear();
                    getSchedule();
                }
            }
        });
    }

    /**
     * Fills the drawer header from preferences, attaches the hamburger toggle to the toolbar and
     * then lists the other students.
     */
    private void getDrawer()
    {
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = findViewById(R.id.linDrawerStudents);
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);

        // A picture that fails to decode gives a null bitmap, and the layout's default image stays
        // in place.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null)
            drawerPic.setImageBitmap(bitmap);
        studentNameDash.setText(userPreference.getStudent_Name());
        mToggle = new ActionBarDrawerToggle(Class_Schedule.this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActionBarDrawerToggle(Class_Schedule.this, drawerLayout, toolbar, R.string.open, R.string.Close);
        getStudents();
    }

    private void getStudents()
    {
        try {
            // The student list is kept in preferences as a JSON array. getString throws on any
            // missing key. The catch inside the loop then skips only that student. Classroom_Name
            // uses optString and becomes "" when absent.
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());
            // An empty array or a failed parse leaves arrayStudents empty, and the drawer list is
            // then not built.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fname", jsonObject.getString("Frist_Name"));
                    map.put("lname", jsonObject.getString("Last_Name"));
                    map.put("gender", jsonObject.getString("Gender"));
                    map.put("student_id", jsonObject.getString("Student_Identifier"));
                    map.put("image", jsonObject.getString("Student_Image"));
                    map.put("schoolName", jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId", jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id", jsonObject.getString("School_Identifier"));
                    map.put("classId", jsonObject.getString("Classroom_Identifier"));
                    // Unlike the fields above, a missing classroom name does not drop the student.
                    map.put("classname", jsonObject.optString("Classroom_Name"));
                    // The currently selected student is not listed in the drawer
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId())))
                        arrayStudents.add(map);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (arrayStudents.size() > 0)
                setData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per other student; tapping a row makes that student current and
     * restarts this screen.
     */
    private void setData() {
        LayoutInflater layoutInflater = LayoutInflater.from(Class_Schedule.this);
        for (int i = 0; i < arrayStudents.size(); i++)
        {
            View view = layoutInflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The tag keeps the list index so the shared click handler can find this row's
            // student.
            view.setTag(i);
            TextView txtStudentName = view.findViewById(R.id.txtStudentName);
            TextView txtSchoolName = view.findViewById(R.id.txtSchoolName);
            TextView txtStudentClassName = view.findViewById(R.id.txtStudentClassName);
            ImageView imgStudent = view.findViewById(R.id.imgDashImage);
            HashMap<String, String> map = arrayStudents.get(i);
            // Name is first and last name joined by one space, the same form that is stored as
            // Student_Name on a switch.
            txtStudentName.setText(map.get("fname") + " " + map.get("lname"));
            txtSchoolName.setText(map.get("schoolName"));
            txtStudentClassName.setText(map.get("classname"));
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if (bitmap != null)
                imgStudent.setImageBitmap(bitmap);
            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // School, student and classroom ids must be numeric strings here, because
                    // Integer.parseInt throws on anything else.
                    int index = (Integer) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(index);
                    int schoolId = Integer.parseInt(map.get("School_Id"));
                    int studentId = Integer.parseInt(map.get("student_id"));
                    int ClassroomId = Integer.parseInt(map.get("classId"));
                    String fullName = map.get("fname") + " " + map.get("lname");
                    String classname = map.get("classname");
                    String schoolName = map.get("schoolName");

                    // Every later request reads the student id from preferences, so these writes
                    // must happen before the new activity starts.
                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(ClassroomId);
                    userPreference.setStudent_Name(fullName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);
                    // Starting a fresh instance and finishing this one reloads terms and schedule
                    // for the newly stored student.
                    Intent intent = new Intent(Class_Schedule.this, Class_Schedule.class);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                    // The toast reads the name back from preferences, so it shows the name just
                    // written.
                    Toast.makeText(Class_Schedule.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Day spinner: position 0 stores an empty day, which makes setOrder show every container;
     * positions 1 to 5 store a lowercase weekday name.
     */
    private void getDay()
    {
        List<String> strings = new ArrayList<>();
        strings.add(0, getString(R.string.selectDay));
        strings.add(1, getString(R.string.monday));
        strings.add(2, getString(R.string.tuesday));
        strings.add(3, getString(R.string.wednesday));
        strings.add(4, getString(R.string.thursday));
        strings.add(5, getString(R.string.friday));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, strings);
        arrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinDay.setAdapter(arrayAdapter);
        spinDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0)
                    userPreference.setDay("");
                if (i == 1)
                    userPreference.setDay("monday");
                if (i == 2)
                    userPreference.setDay("tuesday");
                if (i == 3)
                    userPreference.setDay("wednesday");
                if (i == 4)
                    userPreference.setDay("thursday");
                if (i == 5)
                    userPreference.setDay("friday");
                // Re-sorts the rows and changes which containers are visible without inflating
                // rows again; for example, picking Tuesday (i = 2) leaves only the second
                // container shown.
                setOrder();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the terms of the current student that have an active status; an empty reply shows an
     * alert instead of filling the term spinner.
     */
    private void getTerm()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.portal.example/student/get_report_terms_student?student_id=" + userPreference.getStudentId() + "&type=Schedule&status=Active");
        new ParseController(Class_Schedule.this, ParseController.HttpMethod.GET, map, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try
                {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                            map.put("Begin Date", jsonObject.getString("Begin_Date"));
                            map.put("End Date", jsonObject.getString("End_Date"));
                            map.put("Term Name", jsonObject.getString("Term_Name"));
                            map.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                            // The stored current term is the list index, not the term identifier;
                            // if the third term has indicator "1", the stored value is "2".
                            if (map.get("Current Term").equals("1"))
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            arrayListTerm.add(map);
                        }
                    }
                    // A missing field anywhere throws out of the loop, and the catch below only
                    // logs it, so no spinner and no alert appear in that case.
                    if (arrayListTerm.size() > 0)
                        setTerm();
                    else
                        Utils.showAlert(Class_Schedule.this, "Alert", "No Class schedules available. Please contact School admin.");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Builds the term spinner with a prompt at position 0 followed by term names in server order.
     */
    private void setTerm() {
        List<String> strings = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTerm)
            strings.add(map.get("Term Name"));
        strings.add(0, getString(R.string.select_term));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, strings);
        arrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(arrayAdapter);
        // Preselects the first real term; once the spinner reports this selection, the listener
        // below loads that term's schedule with no tap needed.
        spinTerm.setSelection(1);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection, the prompt included, empties the containers so rows from the
                // earlier term do not stay on screen.
                linearLayout.removeAllViews();
                linearLayout2.removeAllViews();
                linearLayout3.removeAllViews();
                linearLayout4.removeAllViews();
                linearLayout5.removeAllViews();
                linearLayout6.removeAllViews();
                linearLayout7.removeAllViews();
                linearLayout8.removeAllViews();
                if (i > 0)
                {
                    HashMap<String, String> map = arrayListTerm.get(i - 1);
                    // The term identifier must parse as an integer; it becomes the term_id that
                    // getSchedule sends.
                    int id = Integer.parseInt(map.get("School_Term_Identifier"));
                    Utils.getDateForAPP(map.get("Begin Date"));
                    Utils.getDateForAPP(map.get("End Date"));
                    userPreference.setTermId(id);
                    arrayList.clear();
                    getSchedule();
                }
                else
                {
                    // Choosing the prompt stores term 0 and fetches nothing.
                    userPreference.setTermId(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the schedule for the stored student and term; the reply fills arrayList, which is
     * then sorted and rendered.
     */
    private void getSchedule()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.portal.example/classroom/schedule?student_id=" + userPreference.getStudentId() + "&term_id=" + userPreference.getTerm());
        new ParseController(Class_Schedule.this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                // A literal "[]" reply is treated as "no schedule" before any parsing takes place.
                if (response.toString().equals("[]"))
                    Utils.showAlert(Class_Schedule.this, getString(R.string.alert), getString(R.string.no_schedule));
                else
                {
                    try
                    {
                        // A missing field in any row throws and is reported as "no schedule", so
                        // rows added before the bad one remain in arrayList but are not rendered.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("period", jsonObject.getString("Classroom_Period"));
                                map.put("day", jsonObject.getString("Week_Day"));
                                map.put("course", jsonObject.getString("Course_Name"));
                                map.put("start", jsonObject.getString("Start_Time"));
                                map.put("end", jsonObject.getString("End_Time"));
                                map.put("teacher", jsonObject.getString("Teacher_Name"));
                                map.put("details", jsonObject.getString("Scheduled_Detail"));
                                arrayList.add(map);
                            }
                        }
                        if (arrayList.size() > 0)
                        {
                            // The rows are sorted before rendering, so within each day container
                            // they appear in the order set by the start-time comparator.
                            setOrder();
                            setSchedule();
                        }
                    }
                    catch (Exception ex)
                    {
                        Utils.showAlert(Class_Schedule.this, getString(R.string.alert), getString(R.string.no_schedule));
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                Utils.showAlert(Class_Schedule.this, getString(R.string.alert), getString(R.string.no_schedule));
            }
        });
    }

    /**
     * Inflates one row view per schedule entry into the container for its day and attaches a tap
     * handler that opens a detail dialog.
     */
    private void setSchedule()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(Class_Schedule.this);
        for (int i = 0; i < arrayList.size(); i++) {
            LinearLayout linLayout = linearLayout;
            HashMap<String, String> map = arrayList.get(i);
            LinearLayout linMain;
            // Each week day has its own container; unknown days go to the last one
            switch (map.get("day").toLowerCase()) {
                case "monday":
                    linMain = linearLayout;
                    break;
                case "tuesday":
                    linMain = linearLayout2;
                    break;
                case "wednesday":
                    linMain = linearLayout3;
                    break;
                case "thursday":
                    linMain = linearLayout4;
                    break;
                case "friday":
                    linMain = linearLayout5;
                    break;
                case "saturday":
                    linMain = linearLayout6;
                    break;
                case "sunday":
                    linMain = linearLayout7;
                    break;
                default:
                    linMain = linearLayout8;
            }
            View view = layoutInflater.inflate(R.layout.layout_schedule, linMain, false);
            // The tag is the row's index in arrayList at the time it is rendered, and the click
            // handler reads the row back by this index.
            view.setTag(i);
            TextView txtPeriod = view.findViewById(R.id.txtSchedPeriod);
            TextView txtDay = view.findViewById(R.id.txtSchedDay);
            TextView txtCourse = view.findViewById(R.id.txtSchedCourse);
            TextView txtStart = view.findViewById(R.id.txtSchedStart);
            TextView txtEnd = view.findViewById(R.id.txtSchedEnd);
            TextView txtTeacher = view.findViewById(R.id.txtSchedTeacher);
            txtPeriod.setText(map.get("period"));
            txtDay.setText(map.get("day"));
            txtStart.setText(map.get("start"));
            txtEnd.setText(map.get("end"));
            txtCourse.setText(map.get("course"));
            txtTeacher.setText(map.get("teacher"));
            linMain.addView(view);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    HashMap<String, String> map = arrayList.get(index);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Class_Schedule.this);
                    LayoutInflater layoutInflater = LayoutInflater.from(Class_Schedule.this);
                    // The layout is inflated with the Monday container as parent only for its
                    // layout parameters; it is not attached to that container.
                    View v = layoutInflater.inflate(R.layout.layout_class_schedule, linearLayout, false);
                    TextView txtMain = v.findViewById(R.id.txtScheduleDetailsMain);
                    TextView txtSub = v.findViewById(R.id.txtScheduleDetailsSub);
                    TextView txtLabel = v.findViewById(R.id.txtScheduleLabel);
                    txtMain.setText("On " + map.get("day") + ", " + map.get("teacher") + " will teach " + map.get("course") + " at " + map.get("start") + ". It will end at " + map.get("end"));
                    // Extra details and their label appear only when the text is non-empty and is
                    // not the string "null", which a JSON null gives through getString.
                    if (!map.get("details").isEmpty() && !map.get("details").toLowerCase().equals("null"))
                    {
                        txtSub.setText(map.get("details"));
                        txtLabel.setVisibility(View.VISIBLE);
                    }
                    else
                        txtLabel.setVisibility(View.GONE);
                    builder.setView(v);
                    builder.show();
                }
            });
        }
    }

    /**
     * Sorts the rows by start time and then shows only the container for the stored day, or every
     * container when no weekday is stored.
     */
    private void setOrder()
    {
        Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                // The arguments are passed in swapped order (second row first), so the order that
                // results depends on how Utils.sortTime ranks its first argument against its
                // second.
                return Utils.sortTime(map2.get("start"), map1.get("start"), false);
            }
        });
        // Every container is hidden first so that exactly the matching branch below decides what
        // is visible.
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
        linearLayout4.setVisibility(View.GONE);
        linearLayout5.setVisibility(View.GONE);
        linearLayout6.setVisibility(View.GONE);
        linearLayout7.setVisibility(View.GONE);
        linearLayout8.setVisibility(View.GONE);
        if (userPreference.getDay().equalsIgnoreCase("monday"))
            linearLayout.setVisibility(View.VISIBLE);
        else if (userPreference.getDay().equalsIgnoreCase("tuesday"))
            linearLayout2.setVisibility(View.VISIBLE);
        else if (userPreference.getDay().equalsIgnoreCase("wednesday"))
            linearLayout3.setVisibility(View.VISIBLE);
        else if (userPreference.getDay().equalsIgnoreCase("thursday"))
            linearLayout4.setVisibility(View.VISIBLE);
        else if (userPreference.getDay().equalsIgnoreCase("friday"))
            linearLayout5.setVisibility(View.VISIBLE);
        else
        {
            // Reached for an empty or unrecognised day; this also reveals the Saturday, Sunday and
            // fallback containers, which no day spinner entry selects on its own.
            linearLayout.setVisibility(View.VISIBLE); linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE); linearLayout4.setVisibility(View.VISIBLE);
            linearLayout5.setVisibility(View.VISIBLE); linearLayout6.setVisibility(View.VISIBLE);
            linearLayout7.setVisibility(View.VISIBLE); linearLayout8.setVisibility(View.VISIBLE);
        }
    }
}
