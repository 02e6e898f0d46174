/*
 * Shows a student's attendance history as a list of dated rows and a pie chart of present, absent
 * and late counts. onCreate reads the intent extras to decide how terms are loaded, whether the
 * list is limited to one status, and which date range applies. Online it fetches records through
 * ParseController and caches them in MyDb's Student_Attendance table; offline it reads that table.
 * Both paths fill arrayList and three counters, then call setAutoFilter, setAttendance and setPie
 * in that order before resetting the counters. Drawer rows switch the current student by rewriting
 * UserPreference and restarting this activity.
 */
package io.belrero.project288891;

import android.app.Dialog;
import io.belrero.project288891.choice.Date_Picker;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.choice.My_ColorTemplate;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields carry state across load cycles: the shown rows, the status counters, the
 * sort direction, the date range and an optional status key that is consumed by the first render.
 */
public class Attendance extends AppCompatActivity {
    private LinearLayout linearLayout;
    private Spinner spinTerm;
    private EditText startDate;
    private EditText endDate;
    private TextView help;
    private Button submit;
    /**
     * Rows currently listed; each map holds teachFname, teachLname, date, attendance, class and
     * comment, plus Course_Name for rows from the server. Row views are tagged with indexes into
     * this list, so any reorder is followed by a fresh setAttendance.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in the order they were parsed. Spinner position p maps to index p - 1, because setTerm
     * puts a prompt at position 0.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * Current sort direction, "desc" or "asc". The comparators in goOffLine and getAttendance set
     * it to "desc", so the next setFilter call flips the list to oldest first.
     */
    private String filterCheck = "desc";
    /**
     * The absent, late and present counters are incremented only while rows are being parsed and
     * added, read by setPie, and reset to zero after each render. When nothing was added they are
     * all still zero.
     */
    private int absent = 0;
    private int late = 0;
    private int present = 0;
    private TextView student;
    private TextView dateFilter;
    private TextView download;
    private ImageView sDate;
    private ImageView eDate;
    /**
     * Holds the show-date button's current text; comparing it with the two string resources tells
     * whether the date panel is open or closed.
     */
    private String toggleButton;
    private Button showdate;
    private LinearLayout linearDate;
    /**
     * Stays "0" during onCreate's first load, so getAttendance uses newStart and newEnd. It
     * becomes "1" afterwards, and every later call reads the range from the two date fields
     * instead.
     */
    private String dateCheck = "0";
    /**
     * Static, so all instances share it. Index 0 is the present colour, 1 absent and 2 late. A
     * status key shrinks it to that status's single colour, and submit restores all three.
     */
    private static int[] coloScheme = My_ColorTemplate.MONEYCOLOR;
    private Button close;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    /**
     * API-format start and end of the range requested on the first online load. They come from the
     * extras or default to the last six months ending today.
     */
    private String newStart = "";
    private String newEnd = "";
    /**
     * Optional status filter, "present", "absent" or "late", taken from the extras. setAttendance
     * clears it after the first render, so reloads through submit list every status.
     */
    private String mKey = "";
    private ArrayAdapter<String> mAdapter;
    private Toolbar toolbar;
    private ListView mDrawerList;
    private LinearLayout linDrawer;
    /**
     * Students from the stored list other than the current one; drawer row tags are indexes into
     * this list.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private ImageView drawerPic;
    private TextView studentNameDash;
    private MyDb myDb;
    private UserPreference userPreference;
    /**
     * "Yes" makes terms load from the server through getTermShortCut; any other value uses the
     * cached term list. The value is passed on when switching students.
     */
    private String mType = "";
    /**
     * Runs the first load synchronously from here: it sets up the views, the colour scheme, the
     * terms, the key and the range, then loads online or offline before building the drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        toolbar = findViewById(R.id.attendTabBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.attendanceHistory);
        // The database version comes from the dbNum string resource; Integer.parseInt throws if
        // that text is not a whole number.
        int version = Integer.parseInt(getString(R.string.dbNum));
        myDb = new MyDb(this, "gmsis", null, version);
        userPreference = new UserPreference(this);

        linearLayout = findViewById(R.id.linearAttend);

        // Starts as the filter text, so the first tap on showdate opens the date panel.
        toggleButton = getString(R.string.filterByDate);
        sDate = findViewById(R.id.imgAttendStart);
        eDate = findViewById(R.id.imgAttendEnd);
        spinTerm = findViewById(R.id.spnattend1);
        startDate = findViewById(R.id.edtAttendStart);
        help = findViewById(R.id.btnHelp);
        endDate = findViewById(R.id.edtAttendEnd);
        submit = findViewById(R.id.btnAttendSubmit);
        close = findViewById(R.id.btnAttendClose);
        linearDate = findViewById(R.id.linAttendDateFilter);
        showdate = findViewById(R.id.btnShowDate);
        dateFilter = findViewById(R.id.txtAttendDateLabel);
        showdate.setText(toggleButton);
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = findViewById(R.id.linDrawerStudents);


        // getExtras may return null when the activity starts without extras. The try blocks catch
        // the resulting exception, which leaves mType as "No" and mKey empty.
        Bundle extras = getIntent().getExtras();
        try {
            if (extras.getString("noTerm") != null) {
                mType = extras.getString("noTerm");
            }
        } catch (Exception e) {
            mType = "No";
            e.printStackTrace();
        }
        // The order matters, because setPie picks colours by index: present, absent, late.
        coloScheme = new int[]{
                Color.rgb(106, 178, 4), //light green
                Color.rgb(241, 96, 55), //red
                Color.rgb(111, 166, 230) //light blue
        };
        PieChart chart = findViewById(R.id.pieAttendance);
        chart.setNoDataText(getString(R.string.no_data_available));
        // With "Yes", terms come from the web service asynchronously; otherwise they are parsed
        // right away from the list stored in preferences.
        if (mType.equals("Yes")) {
            getTermShortCut();
        } else {
            getTerm();
        }
        getButtons();

        try {
            if (extras.getString("key") != null) {
                mKey = extras.getString("key");
            }
        } catch (Exception e) {
            mKey = "";
            e.printStackTrace();
        }
        // A status key limits the list to that status and leaves a one-colour scheme. For example,
        // with key "absent" the scheme is just the red colour, so setPie's absent branch sees
        // length 1 and uses index 0, which is still red.
        if (mKey.equals("present")) {
            newStart = extras.getString("startDate");
            newEnd = extras.getString("endDate");
            coloScheme = new int[]{
                    Color.rgb(106, 178, 4)
            };
        } else if (mKey.equals("absent")) {
            newStart = extras.getString("startDate");
            newEnd = extras.getString("endDate");
            coloScheme = new int[]{
                    Color.rgb(241, 96, 55)
            };
        } else if (mKey.equals("late")) {
            newStart = extras.getString("startDate");
            newEnd = extras.getString("endDate");
            coloScheme = new int[]{
                    Color.rgb(111, 166, 230)
            };
        } else if (extras != null && extras.getString("startDate") != null) {
            newStart = extras.getString("startDate");
            newEnd = extras.getString("endDate");
        } else {
            newStart = Utils.getSixMonthsB4DateForAPI();
            newEnd = Utils.getCurrentDate();
        }
        // Online, getAttendance drops the user's cached rows once a valid response arrives, so
        // the records it inserts do not duplicate earlier ones.
        if (Utils.isNetworkAvailable(Attendance.this)) {
            getAttendance();
        } else {
            // Offline, the fields show the default six-month range in app format, but this first
            // query selects every cached row for the user with no date condition.
            startDate.setText(Utils.reverseDate(Utils.getSixMonthsB4DateForAPI(), "-"));
            endDate.setText(Utils.getCurrentDateApp());
            goOffLine("select * from Student_Attendance where User_Id = " + userPreference.getNUser_Id() + ";");
        }
        // From here on, getAttendance takes its range from the date fields, which the term spinner
        // and the date pickers update.
        dateCheck = "1";
        getDrawer();
        // The drawer header picture is a base64 string from preferences; a null decode result
        // leaves the layout's default image.
        Bitmap bmImage = Constant.decodeBase64(userPreference.getPicture());
        if (bmImage != null) {
            drawerPic.setImageBitmap(bmImage);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

    }

    /**
     * Renders cached rows exactly as the online path does. The cursor gives the same map keys,
     * except Course_Name, which the table does not store. The caller must clear arrayList first,
     * because rows are appended to it.
     */
    private void goOffLine(String query) {

        Cursor c = myDb.getData(query);
        try {
            HashMap<String, String> map;

            int count = c.getCount();
            // The term spinner is hidden while cached data is shown.
            spinTerm.setVisibility(View.GONE);

            for (int w = 0; w < count; w++) {
                c.moveToPosition(w);

                map = new HashMap<>();
                map.put("teachFname", c.getString(c.getColumnIndex("Teacher_First_Name")));
                map.put("teachLname", c.getString(c.getColumnIndex("Teacher_Last_Name")));
                map.put("date", c.getString(c.getColumnIndex("Attendance_Datetime")));
                map.put("attendance", c.getString(c.getColumnIndex("Attendance_Value")));
                map.put("class", c.getString(c.getColumnIndex("Classroom_Name")));
                map.put("comment", c.getString(c.getColumnIndex("Commnt")));
                Log.d("verify", c.getString(c.getColumnIndex("ACreated_Date")) + "loopy");
                // With a key, only rows whose lower-cased Attendance_Value equals the key are kept
                // and counted; key "late" keeps both "Late" and "LATE". Without a key every row is
                // listed, but only the exact values "Absent", "Late" and "Present" increment a
                // counter, so a row reading "late" is listed but not charted.
                if (mKey.equals("present")) {
                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                        present = present + 1;
                        arrayList.add(map);
                    }
                } else if (mKey.equals("absent")) {
                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                        absent = absent + 1;
                        arrayList.add(map);
                    }
                } else if (mKey.equals("late")) {
                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                        late = late + 1;
                        arrayList.add(map);
                    }
                } else {

                    if (map.get("attendance").equals("Absent")) {
                        absent = absent + 1;
                    }
                    if (map.get("attendance").equals("Late")) {
                        late = late + 1;
                    }
                    if (map.get("attendance").equals("Present")) {
                        present = present + 1;
                    }
                    arrayList.add(map);
                }
            }
            // Newest first, by comparing the date strings character by character. This matches
            // time order only when all dates share a fixed-width, year-first format. The
            // comparator also sets filterCheck to "desc".
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {

                @Override
                public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                    filterCheck = "desc";
                    return map2.get("date").compareTo(map1.get("date"));
                }
            });
            // Renders only when rows were kept. The counters are reset after setPie has read them,
            // so the next load counts from zero.
            if (arrayList.size() > 0) {
                setAutoFilter();
                setAttendance();
                setPie();
                absent = 0;
                late = 0;
                present = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(Attendance.this, "Alert", getString(R.string.noOfflineAc));
        } finally {
            c.close();
        }
    }

    /**
     * Wires the navigation drawer to the toolbar and then fills its student rows.
     */
    private void getDrawer() {
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);

        // Returning false for every item means no item is shown as selected and nothing navigates
        // from the menu.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return false;
            }
        });

        // Ties the toolbar's drawer icon to the drawer. syncState runs after the listener is added
        // so the icon matches the drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        // Drawer rows come from the stored student list, not from the menu above.
        getStudents();
    }

    private void getStudents() {
        HashMap<String, String> map;
        try {
            // STUDENT_LIST is a JSON array in text form. If it cannot be parsed, the outer catch
            // leaves the drawer with no student rows.
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jsonArray.length() > 0) {
                for (int w = 0; w < jsonArray.length(); w++) {
                    try {
                    JSONObject jsonObject = jsonArray.getJSONObject(w);
                    map = new HashMap<>();
                    // Key spellings such as Frist_Name must match the stored JSON exactly;
                    // getString throws on a missing key, which skips that student.
                    map.put("fname", jsonObject.getString("Frist_Name"));
                    map.put("lname", jsonObject.getString("Last_Name"));
                    map.put("gender", jsonObject.getString("Gender"));
                    map.put("student_id", jsonObject.getString("Student_Identifier"));
                    map.put("image", jsonObject.getString("Student_Image"));
                    map.put("schoolName", jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId", jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id", jsonObject.getString("School_Identifier"));
                    map.put("classId", jsonObject.getString("Classroom_Identifier"));
                    // optString yields an empty string when Classroom_Name is absent, so a missing
                    // class name does not skip the student.
                    map.put("classname", jsonObject.optString("Classroom_Name"));
                    // The current student is excluded by comparing the string id with getStudentId
                    // written as a string, so only other students get a row.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates one drawer row per entry in arrayStudents, in list order, with the name, school,
     * class and optional picture.
     */
    private void setData() {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int w = 0; w < arrayStudents.size(); w++) {
            // Inflated with linDrawer as the parent only for layout parameters and not attached,
            // so addView below adds each row exactly once.
            final View view = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            // The tag is the index into arrayStudents that the click handler reads back.
            view.setTag(w);
            TextView txtSchool = view.findViewById(R.id.txtStudentName);
            TextView txtSchoolName = view.findViewById(R.id.txtSchoolName);
            TextView txtClass = view.findViewById(R.id.txtStudentClassName);
            ImageView stil = view.findViewById(R.id.imgDashImage);

            HashMap<String, String> map1 = arrayStudents.get(w);
            txtSchool.setText(map1.get("fname") + " " + map1.get("lname"));
            txtSchoolName.setText(map1.get("schoolName"));
            txtClass.setText(map1.get("classname"));
            Bitmap bmImage = Constant.decodeBase64(map1.get("image"));
            if (bmImage != null) {
                stil.setImageBitmap(bmImage);
            }

            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Writes the chosen student's school, student and
                                            // class ids, name and picture into preferences. It
                                            // then starts a new Attendance that carries only
                                            // noTerm and finishes this one, so the new instance
                                            // loads the new student with the default six-month
                                            // range.
                                            int tag = (int) view.getTag();
                                            HashMap<String, String> mapList = arrayStudents.get(tag);
                                            int School_Id = Integer.parseInt(mapList.get("School_Id"));
                                            int Student_Identifier = Integer.parseInt(mapList.get("student_id"));
                                            int Classroom_Identifier = Integer.parseInt(mapList.get("classId"));
                                            String Student_Name = mapList.get("fname") + " " + mapList.get("lname");
                                            String Student_Class_Name = mapList.get("classname");
                                            String schoolName = mapList.get("schoolName");
                                            userPreference.setSchoolId(School_Id);
                                            userPreference.setStudentId(Student_Identifier);
                                            userPreference.setClassroomId(Classroom_Identifier);
                                            userPreference.setStudent_Name(Student_Name);
                                            userPreference.setSchoolName(schoolName);
                                            userPreference.setPicture(mapList.get("image"));
                                            userPreference.setSchoolName(schoolName);
                                            userPreference.setStudentId(Student_Identifier);
                                            final Intent i = new Intent(Attendance.this, Attendance.class);
                                            i.putExtra("noTerm", mType);
                                            startActivity(i);
                                            finish();
                                            // The toast reads the name back from the preference
                                            // that was just written.
                                            Toast.makeText(Attendance.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                                        }
                                    }

            );
        }
    }


    /**
     * Attaches the click handlers for search, sort toggle, help, both date pickers, the date panel
     * toggle, submit and close.
     */
    private void getButtons() {
        View ibSearch = findViewById(R.id.dashBoardSearch);
        TextView title = findViewById(R.id.txtTitleText);
        title.setText(R.string.attendance);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SearchAll gets the row container so its search works over the rows currently
                // rendered.
                SearchAll.searchButtons(Attendance.this, linearLayout);
            }
        });

        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help topic and the three-part help text are stored in preferences before
                // Dialogues.showHelp is called.
                userPreference.setHelpTopic(getString(R.string.attendance));
                userPreference.setHelp1(
                        getString(R.string.attendance_help1) +
                                getString(R.string.attendance_help2) +
                                getString(R.string.attendance_help3));
                Dialogues.showHelp(Attendance.this, linearLayout);
            }
        });
        // The help view flashes forever, each flash lasting 3000 ms.
        YoYo.with(Techniques.Flash)
                .repeat(YoYo.INFINITE)
                .duration(3000)
                .playOn(help);

        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening either date picker removes the rendered rows; the list stays empty until
                // submit reloads it with the new range.
                linearLayout.removeAllViews();
                Date_Picker dp = new Date_Picker();
                dp.setEditTextDisplay(startDate);
                dp.show(getSupportFragmentManager(), null);
            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                Date_Picker dp = new Date_Picker();
                dp.setEditTextDisplay(endDate);
                dp.show(getSupportFragmentManager(), null);
            }
        });
        showdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the toggle state. Text that matches neither resource
                // leaves the panel as it is.
                toggleButton = showdate.getText().toString();
                if (toggleButton.equals(getString(R.string.filterByDate))) {
                    linearDate.setVisibility(View.VISIBLE);
                    showdate.setText(R.string.hideFilter);
                } else if (toggleButton.equals(getString(R.string.hideFilter))) {
                    linearDate.setVisibility(View.GONE);
                    showdate.setText(getString(R.string.filterByDate));
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores all three colours, because a status key may have shrunk the scheme to
                // one.
                coloScheme = new int[]{
                        Color.rgb(106, 178, 4),
                        Color.rgb(241, 96, 55),
                        Color.rgb(111, 166, 230)
                };
                linearLayout.removeAllViews();
                // Cleared before reloading, because both getAttendance and goOffLine append to the
                // list.
                arrayList.clear();
                // The keyboard is hidden only when one of the date fields has focus.
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Attendance.this);
                }
                if (Utils.isNetworkAvailable(Attendance.this)) {
                    getAttendance();
                } else {
                    Log.d("poool", "select * from Student_Attendance where User_Id = " + userPreference.getNUser_Id() + " and Date(ACreated_Date) >= "
                            + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(startDate.getText().toString())) + " and Date(ACreated_Date) <= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(endDate.getText().toString())) + ";");
                    // The offline reload keeps cached rows whose ACreated_Date falls between the
                    // two field dates, inclusive. Both dates are converted to API format and
                    // quoted with sqlEscapeString.
                    goOffLine("select * from Student_Attendance where User_Id = " + userPreference.getNUser_Id() + " and Date(ACreated_Date) >= "
                            + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(startDate.getText().toString())) + " and Date(ACreated_Date) <= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(endDate.getText().toString())) + ";");
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close leaves for Student_Performance_Page and finishes this activity, so back
                // does not return here.
                Intent i = new Intent(Attendance.this, Student_Performance_Page.class);
                startActivity(i);
                finish();
            }
        });
    }


    /**
     * Fills arrayListTerm from the term list cached in preferences and sets up the spinner when
     * any term was found.
     */
    private void getTerm() {

        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> map1;
        map.put("url", "https://api.school-records.example/school_term?school_id=" + userPreference.getSchoolId());

        // Terms are read from the cached list in the preferences
        try {
            // A term missing any of the five fields throws, and the catch stops the loop. Terms
            // parsed before it stay in the list, but setTerm is then skipped.
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());
            if (jsonArray.length() > 0) {
                for (int w = 0; w < jsonArray.length(); w++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(w);
                    map1 = new HashMap<>();
                    map1.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                    map1.put("Begin Date", jsonObject.getString("Begin_Date"));
                    map1.put("End Date", jsonObject.getString("End_Date"));
                    map1.put("Term Name", jsonObject.getString("Term_Name"));
                    map1.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                    // Stores the list position w of the term flagged "1" as the current term id,
                    // not its School_Term_Identifier. If several terms are flagged, the last one
                    // wins.
                    if (map1.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(w));
                    }
                    arrayListTerm.add(map1);
                }
            }

            if (arrayListTerm.size() > 0) {
                setTerm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the spinner from the term names and handles selections by rewriting the date fields
     * and the saved term id.
     */
    private void setTerm() {
        final List<String> termList = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTerm) {
            termList.add(map.get("Term Name"));
        }
        // The prompt goes in at position 0, which is why selections are read from arrayListTerm at
        // position - 1.
        termList.add(0, getString(R.string.select_term));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, termList);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(adapter);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> mapTerm;
                // A real term puts its begin and end dates, in app format, into the fields and
                // saves its identifier as the term id. The prompt sets both fields to today and
                // the term id to 0.
                if (position > 0) {
                    mapTerm = arrayListTerm.get(position - 1);
                    int School_Term_Identifier = Integer.parseInt(mapTerm.get("School_Term_Identifier"));
                    String begin = Utils.getDateForAPP(mapTerm.get("Begin Date"));
                    String end = Utils.getDateForAPP(mapTerm.get("End Date"));
                    userPreference.setTermId(School_Term_Identifier);
                    startDate.setText(begin);
                    endDate.setText(end);
                } else {
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                    userPreference.setTermId(0);
                }
                // Any selection removes the rows and clears the chart; the new range is fetched
                // only when submit is pressed.
                linearLayout.removeAllViews();
                PieChart chart = findViewById(R.id.pieAttendance);
                chart.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests this student's records for the current range and handles the reply on
     * ParseController's callbacks. The rows it adds go through the same filter, sort and render
     * steps as goOffLine.
     */
    private void getAttendance() {

        String url = "";
        // After the first load, the fields, converted to API format, replace newStart and newEnd.
        if (dateCheck.equals("1")) {
            newStart = Utils.getFormatDateAPI(startDate.getText().toString());
            newEnd = Utils.getFormatDateAPI(endDate.getText().toString());
        }
        HashMap<String, String> map = new HashMap<>();
        // The student id and the two dates are passed as the student_id, date_from and date_to
        // query parameters.
        url = "https://api.school-records.example/attendance?student_id=" + userPreference.getStudentId() + "&date_from=" + newStart + "&date_to=" + newEnd;

        map.put("url", url);

        // The GET carries the loading string. onSuccess and onFailed are the only places where the
        // result reaches this screen.
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, String> map;
                ArrayList<String> listColumn;
                ArrayList<String> listValue;
                // Only the exact text "[]" takes this branch: the user's cached rows are deleted
                // and the no-attendance alert is shown. When all counters are zero, the chart is
                // cleared so it shows its no-data text.
                if (result.toString().equals("[]")) {
                    myDb.deleteData("Student_Attendance", "User_Id = " + userPreference.getUserId());
                    Utils.showAlert(Attendance.this, getString(R.string.alert), getString(R.string.no_attendance));
                    if (present == 0 && absent == 0 && late == 0) {
                        int[] yData = {0};
                        String[] xData = {getString(R.string.noData)};
                        List<PieEntry> pieEntries = new ArrayList<>();
                        for (int w = 0; w < yData.length; w++) {
                            pieEntries.add(new PieEntry(yData[w], xData[w]));
                        }
                        PieDataSet dataSet = new PieDataSet(pieEntries, getString(R.string.noAttendance));
                        int a = dataSet.getSelectionShift();
                        PieData pieData = new PieData(dataSet);
                        PieChart chart = findViewById(R.id.pieAttendance);
                        chart.clear();
                        chart.setNoDataText(getString(R.string.no_data_available));
                    }
                } else {
                    try {
                        // A reply that is not a JSON array throws here, before the cache is
                        // touched. Another empty spelling such as "[ ]" parses, clears the cache
                        // and renders nothing, without an alert.
                        JSONArray jsonArray = new JSONArray(result);
                        myDb.deleteData("Student_Attendance", "User_Id = " + userPreference.getUserId());
                        if (jsonArray.length() > 0) {
                            for (int w = 0; w < jsonArray.length(); w++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(w);
                                map = new HashMap<>();
                                // getString throws if any field is missing. The catch then shows
                                // the no-attendance alert; records handled before the failure are
                                // already cached and in arrayList but are not rendered.
                                map.put("teachFname", jsonObject.getString("Teacher_First_Name"));
                                map.put("teachLname", jsonObject.getString("Teacher_Last_Name"));
                                map.put("date", jsonObject.getString("Attendance_Datetime"));
                                map.put("attendance", jsonObject.getString("Attendance_Value"));
                                map.put("class", jsonObject.getString("Classroom_Name"));
                                map.put("comment", jsonObject.getString("Commnt"));
                                map.put("Course_Name",jsonObject.getString("Course_Name"));

                                // The columns pair with listValue by position, so both lists must
                                // keep the same nine entries in the same order.
                                listColumn = new ArrayList<>();
                                listColumn.add("User_Id");
                                listColumn.add("Teacher_First_Name");
                                listColumn.add("Teacher_Last_Name");
                                listColumn.add("Attendance_Datetime");
                                listColumn.add("Attendance_Value");
                                listColumn.add("Classroom_Name");
                                listColumn.add("Commnt");
                                // ACreated_Date stores the attendance datetime converted by
                                // getDateForAPI; this is the column the offline submit query
                                // compares with Date().
                                listColumn.add("ACreated_Date");
                                listColumn.add("Native_Created_Datetime");

                                listValue = new ArrayList<>();
                                listValue.add(String.valueOf(userPreference.getUserId()));
                                listValue.add(jsonObject.getString("Teacher_First_Name"));
                                listValue.add(jsonObject.getString("Teacher_Last_Name"));
                                listValue.add(jsonObject.getString("Attendance_Datetime"));
                                listValue.add(jsonObject.getString("Attendance_Value"));
                                listValue.add(jsonObject.getString("Classroom_Name"));
                                listValue.add(jsonObject.getString("Commnt"));
                                listValue.add(Utils.getDateForAPI(jsonObject.getString("Attendance_Datetime")));
                                // Native_Created_Datetime records today's date in app format at
                                // caching time.
                                listValue.add(Utils.getCurrentDateApp());

                                // Cache each record for offline use
                                myDb.insertData(Attendance.this, "Student_Attendance", listColumn, listValue);
                                // Same status filtering and counting as goOffLine. Every record is
                                // cached even when the key keeps it off the list.
                                if (mKey.equals("present")) {
                                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                                        present = present + 1;
                                        arrayList.add(map);
                                    }
                                } else if (mKey.equals("absent")) {
                                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                                        absent = absent + 1;
                                        arrayList.add(map);
                                    }
                                } else if (mKey.equals("late")) {
                                    if (mKey.equals(map.get("attendance").toLowerCase())) {
                                        late = late + 1;
                                        arrayList.add(map);
                                    }
                                } else {

                                    if (map.get("attendance").equals("Absent")) {
                                        absent = absent + 1;
                                    }
                                    if (map.get("attendance").equals("Late")) {
                                        late = late + 1;
                                    }
                                    if (map.get("attendance").equals("Present")) {
                                        present = present + 1;
                                    }
                                    arrayList.add(map);
                                }
                            }

                            // Newest first by string comparison, and filterCheck is set to "desc",
                            // as in goOffLine.
                            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {

                                @Override
                                public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                                    filterCheck = "desc";
                                    return map2.get("date").compareTo(map1.get("date"));
                                }
                            });
                        }
                        // The counters are reset after setPie has used them, so the next submit
                        // starts its count at zero.
                        if (arrayList.size() > 0) {
                            setAutoFilter();
                            setAttendance();
                            setPie();
                            absent = 0;
                            late = 0;
                            present = 0;
                        }
                    } catch (Exception e) {
                        Utils.showAlert(Attendance.this, getString(R.string.alert), getString(R.string.no_attendance));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                // On failure only the alert appears; the rendered rows and the cache are left as
                // they were.
                Utils.showAlert(Attendance.this, getString(R.string.alert), getString(R.string.no_attendance));
            }
        });
    }

    /**
     * Inflates one row per entry of arrayList in its current order. Each row's tag is its list
     * index, which attendanceDialog uses to find the entry.
     */
    private void setAttendance() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int w = 0; w < arrayList.size(); w++) {
            View view = inflater.inflate(R.layout.layout_attend, linearLayout, false);
            view.setTag(w);
            TextView txtTeacher = view.findViewById(R.id.txtAttendTeacher);
            TextView txtDate = view.findViewById(R.id.txtAttendDate);
            TextView txtAttend = view.findViewById(R.id.txtAttendAttend);
            TextView txtClass = view.findViewById(R.id.txtAttendClass);

            HashMap<String, String> map = arrayList.get(w);
            txtTeacher.setText(map.get("teachFname") + " " + map.get("teachLname"));
            // The stored date is converted to app format for display; arrayList keeps the original
            // string used for sorting.
            txtDate.setText(Utils.getDateForAPP(map.get("date")));
            txtAttend.setText(map.get("attendance"));
            txtClass.setText(map.get("class"));
            linearLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int tag = (int) view.getTag();
                    attendanceDialog(tag);
                }
            });
        }
        // Clearing the key here means only the first render is limited to one status.
        mKey = "";
    }

    /**
     * Shows a dialog for the row at the tagged index, with one label and value line per detail
     * field.
     */
    private void attendanceDialog(int tag) {
        final Dialog dialog = new Dialog(Attendance.this);
        dialog.setContentView(R.layout.attendance_detail_dialog);

        LinearLayout linearRow = dialog.findViewById(R.id.llayout);
        LayoutInflater inflaterD = LayoutInflater.from(Attendance.this);
        View ok = dialog.findViewById(R.id.btnokay);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View viewD;
        TextView row1;
        TextView row2;
        HashMap<String, String> map;
        map = arrayList.get(tag);
        String iniName = "";
        String iniValue = "";
        // Builds five label and value pairs in a fixed order: date, status, teacher, subject,
        // comments.
        for (int w = 0; w < 5; w++) {
            switch (w) {
                case 0:
                    iniName = "Attendance Date";
                    iniValue = Utils.getDateForAPP(map.get("date"));
                    break;
                case 1:
                    iniName = "Attendance";
                    iniValue = map.get("attendance");
                    break;
                case 2:
                    iniName = "Teacher";
                    iniValue = map.get("teachFname") + " " + map.get("teachLname");
                    break;
                case 3:
                    iniName = "Subject";
                    // Rows loaded from the cache have no Course_Name key, so the value here is
                    // null for them.
                    iniValue = map.get("Course_Name");
                    break;
                case 4:
                    iniName = "Comments";
                    iniValue = map.get("comment");
                    break;
            }
            viewD = inflaterD.inflate(R.layout.row_two_textview, linearRow, false);
            row1 = viewD.findViewById(R.id.tv1);
            row2 = viewD.findViewById(R.id.tv2);

            row1.setText(iniName);
            // Only the subject and comment values, indexes 3 and 4, go through
            // BasicFunctions.getTextDesk; the others are shown as they are.
            if (w == 3 || w == 4) {
                row2.setText(BasicFunctions.getTextDesk(iniValue));
            } else {
                row2.setText(iniValue);
            }
            linearRow.addView(viewD);
        }

        dialog.show();

    }

    /**
     * Picks one of eight branches by which counters are positive and makes one slice per non-zero
     * status, in present, absent, late order. For example, absent 2 and late 5 with no key give
     * slices {2, 5} coloured coloScheme[1] and coloScheme[2].
     */
    private void setPie() {
        PieChart chart;
        if (present > 0 && absent == 0 && late == 0) {
            int[] yData = {present};
            String[] xData = {getString(R.string.present)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, getString(R.string.attendace_of_student));
            // With the full scheme a lone present slice takes index 0, green; with key "present"
            // the scheme holds only that green.
            dataSet.setColors(coloScheme);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            // Every drawing branch animates both axes over 1000 ms, uses 15f text, blanks the
            // description, hides the legend and draws slice labels in black.
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");
            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present == 0 && absent > 0 && late == 0) {
            int[] yData = {absent};
            String[] xData = {getString(R.string.absent)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            // A length above 1 means the full three-colour scheme, so index 1, red, is used;
            // otherwise the single colour the absent key left in place.
            dataSet.setColors(coloScheme.length > 1 ? coloScheme[1] : coloScheme[0]);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");
            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present == 0 && absent == 0 && late > 0) {
            int[] yData = {late};
            String[] xData = {getString(R.string.late)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            // Same rule for late: index 2 from the full scheme, or the single colour left by the
            // late key.
            dataSet.setColors(coloScheme.length > 1 ? coloScheme[2] : coloScheme[0]);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");

            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present > 0 && absent > 0 && late == 0) {
            // With the full scheme, passing the whole array gives the two slices the first two
            // colours, green and red, which match present and absent.
            int[] yData = {present, absent};
            String[] xData = {getString(R.string.present), getString(R.string.absent)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            dataSet.setColors(coloScheme);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");

            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present == 0 && absent > 0 && late > 0) {
            int[] yData = {absent, late};
            String[] xData = {getString(R.string.absent), getString(R.string.late)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            // The branches with two or three statuses are reached only without a key, because a
            // key lets just one counter grow. That means the scheme here still holds three
            // colours.
            dataSet.setColors(coloScheme[1], coloScheme[2]);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");

            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present > 0 && absent == 0 && late > 0) {
            int[] yData = {present, late};
            String[] xData = {getString(R.string.present), getString(R.string.late)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            // Present and late use indexes 0 and 2, skipping the absent colour.
            dataSet.setColors(coloScheme[0], coloScheme[2]);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");

            chart.getLegend().setEnabled(false);
            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.invalidate();
        } else if (present > 0 && absent > 0 && late > 0) {
            int[] yData = {present, absent, late};
            String[] xData = {getString(R.string.present), getString(R.string.absent), getString(R.string.late)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            dataSet.setColors(coloScheme);
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.animateXY(1000, 1000);
            dataSet.setValueTextSize(15f);
            chart.setEntryLabelTextSize(15f);
            chart.getDescription().setText("");

            chart.setData(pieData);
            chart.setEntryLabelColor(Color.BLACK);
            chart.getLegend().setEnabled(false);

            chart.invalidate();
        } else if (present == 0 && absent == 0 && late == 0) {
            int[] yData = {0};
            String[] xData = {getString(R.string.noData)};
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int w = 0; w < yData.length; w++) {
                pieEntries.add(new PieEntry(yData[w], xData[w]));
            }
            PieDataSet dataSet = new PieDataSet(pieEntries, getString(R.string.noAttendance));
            int a = dataSet.getSelectionShift();
            PieData pieData = new PieData(dataSet);
            chart = findViewById(R.id.pieAttendance);
            chart.clear();
            chart.setNoDataText(getString(R.string.no_data_available));
        }
    }

    // Toggles the list between descending and ascending date order
    private void setFilter() {
        // An empty list does nothing. Otherwise the direction flips and setAttendance rebuilds the
        // rows, so their tags and dialogs match the new order.
        if (arrayList.size() > 0) {
            if (filterCheck.equals("asc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {

                    @Override
                    public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                        return (map2.get("date")).compareTo(map1.get("date"));
                    }
                });
                filterCheck = "desc";
            } else if (filterCheck.equals("desc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                        return (map1.get("date")).compareTo(map2.get("date"));
                    }
                });
                filterCheck = "asc";
            }
            linearLayout.removeAllViews();
            setAttendance();
        }
    }

    /**
     * Reorders arrayList by date string before rendering: newest first when filterCheck is "desc",
     * oldest first when it is "asc". filterCheck itself is not changed here.
     */
    private void setAutoFilter() {
        // Called by both loaders right after their own sort has set filterCheck to "desc", so on
        // those paths the list comes out newest first.
        if (arrayList.size() > 0) {
            if (filterCheck.equals("asc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {

                    @Override
                    public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                        return (map1.get("date")).compareTo(map2.get("date"));
                    }
                });
            } else if (filterCheck.equals("desc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                        return (map2.get("date")).compareTo(map1.get("date"));
                    }
                });
            }
        }
    }

    /**
     * Fetches the school's terms from the web service, using the school id from preferences,
     * instead of the cached list. Parsing matches getTerm, and setTerm runs once the reply
     * arrives.
     */
    private void getTermShortCut() {
        String url = "https://api.school-records.example/school_term?school_id=" + userPreference.getSchoolId();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        new ParseController(Attendance.this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, String> map1;
                try {
                    // A reply that is not a JSON array, or a term missing a field, is caught
                    // below. Terms parsed before the error stay in arrayListTerm, but the spinner
                    // is then not set up.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int w = 0; w < jsonArray.length(); w++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(w);
                            map1 = new HashMap<>();
                            map1.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                            map1.put("Begin Date", jsonObject.getString("Begin_Date"));
                            map1.put("End Date", jsonObject.getString("End_Date"));
                            map1.put("Term Name", jsonObject.getString("Term_Name"));
                            map1.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                            // As in getTerm, the list position of the flagged term is stored as
                            // the current term id.
                            if (map1.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(w));
                            }
                            // Terms are appended to arrayListTerm without clearing it first.
                            arrayListTerm.add(map1);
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
            public void onFailed(String result) {

            }
        });
    }
}
