/*
 * Shows one student's behaviour records as a newest-first list and as a pie of positive against
 * negative counts, and lets the user narrow the records by term or by date range. onCreate picks
 * where terms come from, then loads records from the server, which also refills the
 * Student_Behavior cache table, or from that cache when no network is available. Both loading
 * paths fill the shared arrayList and the positive and negative counters, sort the list, and then,
 * when rows exist, call setBehave and setPie and zero the counters. A side drawer lists the user's
 * other students, and choosing one rewrites the stored student in UserPreference and restarts this
 * screen.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.choice.My_ColorTemplate;
import io.belrero.project288891.dialogues.Behavior_Detail;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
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
 * All screen state lives in instance fields. arrayList is the single list that the record views,
 * the pie counts and the sort toggle all read.
 */
public class Behaviour extends AppCompatActivity {

    private Button close, submit, toggleButton;
    private TextView  help, student, download, filterDate;
    private EditText startDate, endDate;
    private LinearLayout linearDate, linearlayout, linDrawer;
    /**
     * toggleString holds the filter button's label, and the label text itself is the toggle state.
     * filterCheck is null until a sort comparator runs, then "desc" or "asc" to name the current
     * order of arrayList.
     */
    private String toggleString, filterCheck;
    private ImageView sDate, eDate, drawerPic;
    private Spinner spinTerm;
    private MyDb myDb;
    /**
     * Records on screen, one map per record with keys behaveType, behaveDate, behaveDetails,
     * discDate and discAction. Loaders append to it, so it must be cleared before a reload.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in spinner order. Spinner position p maps to index p - 1, because position 0 is the
     * prompt.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * Counts of positive and negative rows gathered while loading. setPie reads them, and the
     * loaders zero them afterwards.
     */
    private int positive = 0, negative = 0;
    private ArrayAdapter<String> mAdapter;
    /**
     * onCreate replaces this with three explicit colours. Because the field is static, every
     * instance of this activity shares the array.
     */
    private static int[] coloScheme = My_ColorTemplate.MONEYCOLOR;
    /**
     * dateCheck is "0" only for the first server load in onCreate, which uses newStart and newEnd
     * as set there. Once it is "1", getBehaviour reads the range from the date fields instead.
     */
    private String dateCheck = "0", newStart = "", newEnd = "";
    private UserPreference userPreference;
    private TextView studentNameDash;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle mToggle;
    /**
     * Students other than the current one, in drawer order. A drawer row's tag is its index in
     * this list.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private Toolbar toolbar;
    private ListView mDrawerList;
    /**
     * Value of the noTerm extra. "Yes" makes terms load from the server instead of from stored
     * preferences, and the value is passed on when switching students.
     */
    private String mType = "";

    /**
     * Binds views, opens the local database, chooses the term source, wires the buttons, loads the
     * first six months of records and fills the drawer. The record load must follow view binding
     * and getButtons, since the offline path writes the date fields and hides the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behaviour);

        toolbar = findViewById(R.id.behaveTabBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.behavior));
        linearDate = findViewById(R.id.linearBehaveDate);
        linearlayout = findViewById(R.id.linearBehave);
        help = findViewById(R.id.btnHelp);
        spinTerm = findViewById(R.id.spnbehave1);
        startDate = findViewById(R.id.edtBehaveStart);
        endDate = findViewById(R.id.edtBehaveEnd);
        submit = findViewById(R.id.btnBehaveSubmit);
        close = findViewById(R.id.btnBehaveClose);
        sDate = findViewById(R.id.imgBehavestart);
        eDate = findViewById(R.id.imgBehaveEnd);
        toggleString = getString(R.string.filterByDate);
        toggleButton = findViewById(R.id.btnBehaveFilter);
        filterDate = findViewById(R.id.txtBehaveDateLabel);
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);

        // The database version comes from a string resource, so it must parse as an integer or
        // onCreate throws.
        int romanNum = Integer.parseInt(getString(R.string.dbNum));
        myDb = new MyDb(this, "gmsis", null, romanNum);
        linDrawer = findViewById(R.id.linDrawerStudents);
        toggleButton.setText(toggleString);
        PieChart pie = findViewById(R.id.pieBehave);
        pie.setNoDataText(getString(R.string.no_data_available));
        userPreference = new UserPreference(Behaviour.this);
        coloScheme = new int[]{Color.rgb
                (106, 178, 4), Color.rgb
                (241, 96, 55), Color.rgb
                (111, 166, 230), };

        // With no extras, mBun is null and the call below throws. The catch then sets mType to
        // "No", so terms come from preferences. A bundle without noTerm leaves mType empty, which
        // has the same effect.
        Bundle mBun = getIntent().getExtras();

        try {
            if (mBun.getString("noTerm")!=null){
                mType = mBun.getString("noTerm");
            }

        }catch (Exception e){
            mType = "No";
            e.printStackTrace();
        }

        if (mType.equals("Yes")){
            getTermShortCut();
        }else{
            getTerm();
        }

        getButtons();

        // Default range for the first load runs from six months before today up to today, in the
        // API date form.
        newStart = Utils.getSixMonthsB4DateForAPI();
        newEnd = Utils.getCurrentDate();

        if (Utils.isNetworkAvailable(this)) {
            // getBehaviour wipes this user's cached rows once a valid reply arrives. The cache then
            // holds only the range fetched last, and that is what the offline query sees.
            getBehaviour();
        } else {
            // The offline branch writes the same six-month default into the date fields, so a
            // later Submit starts from that range.
            startDate.setText(Utils.reverseDate(Utils.getSixMonthsB4DateForAPI(), "-"));
            endDate.setText(Utils.getCurrentDateApp());
            goOffLine("select * from Student_Behavior where User_Id = " + userPreference.getNUser_Id() + ";");
        }
        // From here on, getBehaviour takes its range from the date fields. The first request has
        // already built its URL from newStart and newEnd before this flag changes, even though its
        // reply arrives later.
        dateCheck = "1";

        getDrawer();

        // The stored picture is Base64 text. A null bitmap keeps the layout's default image.
        Bitmap bmp = Constant.decodeBase64(userPreference.getPicture());
        if (bmp != null) {
            drawerPic.setImageBitmap(bmp);
        }

        studentNameDash.setText(userPreference.getStudent_Name());
    }

    /**
     * Loads records from the Student_Behavior cache with the given SQL, counts their types, and
     * draws the list and the pie. The spinner is hidden because terms are not offered offline. Any
     * exception, such as a null cursor or a missing column, shows the offline alert, and finally
     * closes the cursor in either case.
     */
    private void goOffLine(String query) {

        Cursor cur = myDb.getData(query);
        try {
            int tot = cur.getCount();
            spinTerm.setVisibility(View.GONE);
            for (int i = 0; i < tot; i++) {
                cur.moveToPosition(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("behaveType", cur.getString(cur.getColumnIndex("Behavior_Type")));
                map.put("behaveDate", cur.getString(cur.getColumnIndex("Behavior_Datetime")));
                map.put("behaveDetails", cur.getString(cur.getColumnIndex("Bahavior_Details")));
                map.put("discDate", cur.getString(cur.getColumnIndex("Disciplinary_Datetime")));
                map.put("discAction", cur.getString(cur.getColumnIndex("Disciplinary_Action")));

                // Types are compared with localized strings. A row whose type text matches neither
                // string is still listed but is counted in neither slice.
                if (map.get("behaveType").equals(getString(R.string.positive))) {
                    positive = positive + 1;//set the positive
                }

                if (map.get("behaveType").equals(getString(R.string.negative))) {
                    negative = negative + 1;//set the negative
                }

                arrayList.add(map);
            }
            // Sorts newest first by comparing the date strings as text, so a year-first form
            // orders by time and a day-first form does not. The comparator sets filterCheck only
            // when it runs, which needs at least two rows.
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> u1, HashMap<String, String> u2) {
                    filterCheck = "desc";
                    return u2.get("behaveDate").compareTo(u1.get("behaveDate"));
                }
            });

            // With no rows nothing is drawn, and the counters are left as they are.
            if (arrayList.size() > 0) {
                //set filter first date
                setAutoFilter();
                setBehave();
                setPie();
                // Zeroed after setPie so that the next load counts from scratch.
                positive = 0;
                negative = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
            Utils.showAlert(this, "Alert", getString(R.string.noOfflineAc));
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Connects the navigation drawer to the toolbar's toggle icon, then fills the drawer with the
     * other students. The item listener returns false, so tapping a menu item does not mark it
     * selected. syncState sets the icon to match whether the drawer is open.
     */
    private void getDrawer() {

        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                return false;
            }
        });
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.open, R.string.Close);
        getStudents();
    }

    /**
     * Reads the student list stored as JSON in preferences and keeps every student except the one
     * now shown, so the drawer offers only switches to someone else.
     */
    private void getStudents() {

        try {
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());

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
                    // optString turns a missing classroom name into an empty string. Every other
                    // key uses getString, and a missing key leaves that student out of the
                    // drawer.
                    map.put("classname", jsonObject.optString("Classroom_Name"));
                    // The current student is found by comparing the student_id text with the
                    // stored numeric id turned into a string.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // setData is reached only after the whole JSON array is read. If the stored list is
            // not a JSON array, the drawer has no student entries.
            if (arrayStudents.size() > 0){
                setData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per entry in arrayStudents and appends it to linDrawer. Each row's
     * tag is its list index, and the click handler uses that index to find the student.
     */
    private void setData() {

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            final View mDash = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            mDash.setTag(i);
            TextView txtStudentName = mDash.findViewById(R.id.txtStudentName);
            TextView txtSchoolName = mDash.findViewById(R.id.txtSchoolName);
            TextView txtClassName = mDash.findViewById(R.id.txtStudentClassName);
            ImageView img = mDash.findViewById(R.id.imgDashImage);
            HashMap<String, String> map = arrayStudents.get(i);
            txtStudentName.setText(map.get("fname") + " " + map.get("lname"));
            txtSchoolName.setText(map.get("schoolName"));
            txtClassName.setText(map.get("classname"));
            Bitmap bmp = Constant.decodeBase64(map.get("image"));
            if (bmp != null) {
                img.setImageBitmap(bmp);
            }

            linDrawer.addView(mDash);
            mDash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The new instance reads the student, school and class from UserPreference in
                    // onCreate, so all of them are written here before the restart.
                    int mTag = (int) mDash.getTag();
                    HashMap<String, String> mapAdapter = arrayStudents.get(mTag);
                    int schoolId = Integer.parseInt(mapAdapter.get("School_Id"));
                    int studentId = Integer.parseInt(mapAdapter.get("student_id"));
                    int classroomId = Integer.parseInt(mapAdapter.get("classId"));

                    String studentName = mapAdapter.get("fname") + " " + mapAdapter.get("lname");
                    String className = mapAdapter.get("classname");
                    String school = mapAdapter.get("schoolName");

                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classroomId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(school);

                    userPreference.setPicture(mapAdapter.get("image"));
                    userPreference.setSchoolName(school);
                    userPreference.setStudentId(studentId);

                    // Restarts this screen for the chosen student and carries mType forward so the
                    // term source stays the same. finish removes the old instance from the back
                    // stack.
                    Intent mIntent = new Intent(Behaviour.this, Behaviour.class);
                    mIntent.putExtra("noTerm",mType);
                    startActivity(mIntent);
                    finish();

                    // getStudent_Name returns the name just stored, so the toast names the newly
                    // chosen student.
                    Toast.makeText(Behaviour.this, "You have switched to " +
                            userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Attaches click handlers to the search, sort, help, filter toggle, date picker, submit and
     * close controls.
     */
    private void getButtons() {
        View search = findViewById(R.id.dashBoardSearch);
        TextView txtTitileText = findViewById(R.id.txtTitleText);
        txtTitileText.setText(R.string.behavior);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Behaviour.this, linearlayout);
            }
        });
        // Tapping the date label flips the list between newest first and oldest first through
        // setFilter.
        filterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help topic and the joined help text go into preferences before the help
                // dialog is opened.
                userPreference.setHelpTopic("Behaviour");
                userPreference.setHelp1(getString(R.string.behave_help1) + "\n\n\n" +
                        getString(R.string.behaveHelp2) + "\n\n\n" +
                        getString(R.string.behave_help3));
                Dialogues.showHelp(Behaviour.this, linearlayout);
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current label is the state. One label shows the date panel, the
                // other hides it, and any other text does nothing.
                toggleString = toggleButton.getText().toString();
                if (toggleString.equals(getString(R.string.filterByDate))) {
                    linearDate.setVisibility(View.VISIBLE);
                    toggleButton.setText(getString(R.string.hideFilter));
                } else if (toggleString.equals(getString(R.string.hideFilter))) {
                    linearDate.setVisibility(View.GONE);
                    toggleButton.setText(getString(R.string.filterByDate));
                }
            }
        });
        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a new start date first clears the shown records, so they are not read as
                // matching the new range. The picker is given startDate as its display field.
                linearlayout.removeAllViews();
                Date_Picker mPicker = new Date_Picker();
                mPicker.setEditTextDisplay(startDate);
                mPicker.show(getSupportFragmentManager(), null);
            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start picker, but the picker is given endDate as its display field.
                linearlayout.removeAllViews();
                Date_Picker mPicker = new Date_Picker();
                mPicker.setEditTextDisplay(endDate);
                mPicker.show(getSupportFragmentManager(), null);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the views and arrayList are cleared before reloading, since setBehave and
                // the loaders append to them.
                linearlayout.removeAllViews();
                arrayList.clear();
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Behaviour.this);
                }

                // Online, getBehaviour reads the range from the date fields, because dateCheck is
                // "1" by now.
                if (Utils.isNetworkAvailable(Behaviour.this)) {
                    getBehaviour();
                } else {
                    PieChart pie = findViewById(R.id.pieBehave);
                    pie.clear();
                    pie.setNoDataText(getString(R.string.no_data_available));
                    // Offline, the range filters on ABehavior_Datetime, the column getBehaviour
                    // fills with the API form of each record's date. The field values are
                    // converted to that form and quoted with sqlEscapeString. SQLite's Date()
                    // yields NULL for text it cannot read as a date, and such rows fail both
                    // bounds.
                    goOffLine("select * from Student_Behavior where User_Id = " + userPreference.getNUser_Id() +
                            " and Date(ABehavior_Datetime) >= " +
                            DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(startDate.getText().toString())) +
                            " and Date(ABehavior_Datetime) <= " +
                            DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(endDate.getText().toString())) + ";");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close leaves for the performance page and finishes this screen, so Back does not
                // return here.
                Intent mIntent = new Intent(Behaviour.this, Student_Performance_Page.class);
                startActivity(mIntent);
                finish();
            }
        });
    }

    /**
     * Builds arrayListTerm from the term list stored as JSON and fills the spinner. A term marked
     * current stores its list index i, not its identifier, as the current term id. For example,
     * the third term has index 2 and appears at spinner position 3. If parsing fails part way, the
     * terms read so far stay in arrayListTerm but the spinner is not filled.
     */
    private void getTerm() {

        try {
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                    map.put("Begin Date", jsonObject.getString("Begin_Date"));
                    map.put("End Date", jsonObject.getString("End_Date"));
                    map.put("Term Name", jsonObject.getString("Term_Name"));
                    map.put("Current Term", jsonObject.getString("Current_Term_Indicator"));

                    if (map.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }
                    arrayListTerm.add(map);
                }
            }
            if (arrayListTerm.size() > 0) {
                setTerm();//set the dropdown item based on term
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner with term names after a select-term prompt at position 0, then makes the
     * spinner visible.
     */
    private void setTerm() {

        List<String> labels = new ArrayList<String>();

        for (HashMap<String, String> itemMap : arrayListTerm) {
            labels.add(itemMap.get("Term Name"));
        }

        labels.add(0, getString(R.string.select_term));
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, labels);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        spinTerm.setAdapter(dataAdapter);
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i selects arrayListTerm.get(i - 1), so position 1 is the first term.
                // That term's begin and end dates fill the date fields in app form, and its
                // identifier is stored as the term id. Choosing the prompt sets both fields to
                // today.
                if (i > 0) {

                    HashMap<String, String> map = arrayListTerm.get(i - 1);
                    int term_id = Integer.parseInt(map.get("School_Term_Identifier"));
                    String beginDate = Utils.getDateForAPP(map.get("Begin Date"));
                    String finishDate = Utils.getDateForAPP(map.get("End Date"));

                    userPreference.setTermId(term_id);
                    startDate.setText(beginDate);
                    endDate.setText(finishDate);
                } else {
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());

                }
                // Any selection clears the shown records and the pie, so nothing stays on screen
                // until Submit loads the new range.
                linearlayout.removeAllViews();
                PieChart pie = findViewById(R.id.pieBehave);
                pie.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the current student's records for a date range from the server, then rebuilds the
     * cache, the list and the pie from the reply. Rows are appended to arrayList, so callers clear
     * it first: Submit does, and in onCreate it starts empty.
     */
    private void getBehaviour() {

        String url = "";
        // On the first call, newStart and newEnd keep the values onCreate set. Afterwards they are
        // taken from the date fields and turned into the API form.
        if (!dateCheck.equals("0")) {
            if (dateCheck.equals("1")){
                newStart = Utils.getFormatDateAPI(startDate.getText().toString());
                newEnd = Utils.getFormatDateAPI(endDate.getText().toString());
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // The dates go into the query string exactly as Utils.getFormatDateAPI produced them, with
        // no further encoding.
        url = "https://api.school-portal.example/behavior_discipline?student_id=" + userPreference.getStudentId()
                + "&date_from=" + newStart + "&date_to=" + newEnd;
        params.put("url", url);

        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Loading",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String response) {

                        // An empty reply is matched as the exact text of an empty JSON array. The
                        // cache is cleared, an alert is shown, and the pie falls back to its
                        // no-data text.
                        if (response.toString().equals("[]")) {
                            myDb.deleteData("Student_Behavior", "User_Id" + " = " + userPreference.getUserId());
                            Utils.showAlert(Behaviour.this, getString(R.string.alert), getString(R.string.no_behavior_recorded));


                            int y[] = { 0 };
                            String x[] = {getString(R.string.noData)};
                            List<PieEntry> pieEntries = new ArrayList<>();
                            for (int i = 0; i < y.length; i++) {
                                pieEntries.add(new PieEntry(y[i], x[i]));
                            }
                            PieDataSet pieDataSet = new PieDataSet(pieEntries, getString(R.string.behaviorOfStudent));//enter the title here
                            pieDataSet.getSelectionShift();
                            PieData  pieData = new PieData(pieDataSet);

                            PieChart pie = findViewById(R.id.pieBehave);
                            pie.clear();
                            pie.setNoDataText(getString(R.string.no_data_available));
                        } else {
                            try {

                                // Parsing comes before the delete, so a reply that is not a JSON
                                // array leaves the cache untouched and falls through to the alert
                                // in the catch.
                                JSONArray jsonArray = new JSONArray(response);
                                myDb.deleteData("Student_Behavior", "User_Id" + " = " + userPreference.getUserId());

                                if (jsonArray.length() > 0) {

                                    // A missing key in any object throws and ends the loop. Rows
                                    // inserted before it stay cached, and the list and pie are not
                                    // drawn.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("behaveType", jsonObject.getString("Behavior_Type"));
                                        map.put("behaveDate", jsonObject.getString("Behavior_Datetime"));
                                        map.put("behaveDetails", jsonObject.getString("Bahavior_Details"));
                                        map.put("discDate", jsonObject.getString("Disciplinary_Datetime"));
                                        map.put("discAction", jsonObject.getString("Disciplinary_Action"));

                                        // Column names and values are matched by position, so
                                        // these two lists must keep the same order.
                                        // ABehavior_Datetime stores the record date in API form
                                        // for the offline date filter, and Native_Created_Datetime
                                        // stores today's date.
                                        List<String> columnName = new ArrayList<String>();
                                        columnName.add("User_Id");
                                        columnName.add("Behavior_Type");
                                        columnName.add("Behavior_Datetime");
                                        columnName.add("Bahavior_Details");
                                        columnName.add("Disciplinary_Datetime");
                                        columnName.add("Disciplinary_Action");
                                        columnName.add("ABehavior_Datetime");
                                        columnName.add("Native_Created_Datetime");

                                        List<String> columnvalue = new ArrayList<String>();
                                        columnvalue.add(String.valueOf(userPreference.getUserId()));
                                        columnvalue.add(jsonObject.getString("Behavior_Type"));
                                        columnvalue.add(jsonObject.getString("Behavior_Datetime"));
                                        columnvalue.add(jsonObject.getString("Bahavior_Details"));
                                        columnvalue.add(jsonObject.getString("Disciplinary_Datetime"));
                                        columnvalue.add(jsonObject.getString("Disciplinary_Action"));
                                        columnvalue.add(Utils.getDateForAPI(jsonObject.getString("Behavior_Datetime")));
                                        columnvalue.add(Utils.getCurrentDateApp());

                                        myDb.insertData(Behaviour.this, "Student_Behavior", columnName, columnvalue);

                                        if (map.get("behaveType").equals(getString(R.string.positive))) {
                                            positive = positive + 1;//set the positive
                                        }

                                        if (map.get("behaveType").equals(getString(R.string.negative))) {
                                            negative = negative + 1;//set the negative
                                        }
                                        arrayList.add(map);
                                    }
                                    Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                                        @Override
                                        public int compare(HashMap<String, String> u1, HashMap<String, String> u2) {
                                            filterCheck = "desc";
                                            return u2.get("behaveDate").compareTo(u1.get("behaveDate"));
                                        }
                                    });
                                }
                                // Drawing the list and pie and zeroing the counters happen only
                                // when at least one row was read.
                                if (arrayList.size() > 0){
                                    //set filter first date
                                    setAutoFilter();
                                    setBehave();
                                    setPie();
                                    positive = 0;
                                    negative = 0;
                                }

                            } catch (Exception e) {
                                Utils.showAlert(Behaviour.this, getString(R.string.alert), getString(R.string.no_behavior_recorded));

                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure only the alert is shown. Because Submit cleared the list, the
                        // screen stays empty.
                        Utils.showAlert(Behaviour.this, getString(R.string.alert), getString(R.string.no_behavior_recorded));
                    }
                });
    }

    /**
     * Appends one row view per record in arrayList order, so callers remove the old views first.
     * Each row's tag is its index. A tap stores the type, shown date, details and disciplinary
     * action in the four preference slots and opens the detail dialog.
     */
    private void setBehave() {

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < arrayList.size(); i++) {

            final View mView = inflater.inflate(R.layout.layout_behaviour, linearlayout, false);
            mView.setTag(i);

            TextView txtDate = mView.findViewById(R.id.txtBehaveDate);
            TextView txtType = mView.findViewById(R.id.txtBehaveBehave);
            TextView txtDetails = mView.findViewById(R.id.txtBehaveDetails);

            HashMap<String, String> mapAdapter = arrayList.get(i);
            // newDate is the app form of the date, and it is this value, not the raw stored
            // string, that the tap handler passes on.
            final String newDate = Utils.getDateForAPP(mapAdapter.get("behaveDate"));
            txtDate.setText(newDate);
            txtType.setText(mapAdapter.get("behaveType"));
            txtDetails.setText(mapAdapter.get("behaveDetails"));

            Log.d("tah", mapAdapter.get("behaveDetails"));

            linearlayout.addView(mView);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) mView.getTag();
                    HashMap<String, String> map = arrayList.get(tag);
                    userPreference.setVar1(map.get("behaveType"));
                    userPreference.setVar2(newDate);
                    userPreference.setVar3(map.get("behaveDetails"));
                    userPreference.setVar4(map.get("discAction"));
                    Behavior_Detail.showBehaviorDetails(Behaviour.this, linearlayout);

                }
            });
        }
    }

    /**
     * Turns the counters into pie slices, one per non-zero type. For example, positive 3 and
     * negative 1 give two slices of 3 and 1, while negative 2 alone gives one slice of 2. If both
     * counts are zero, which happens when every row's type matches neither string, the chart is
     * cleared and shows its no-data text.
     */
    private void setPie() {

        int y[] = {};
        String x[] = {};

        if (positive == 0 && negative > 0) {
            y = new int[]{negative};
            x = new String[]{getString(R.string.negative)};
        } else if (positive > 0 && negative == 0) {
            y = new int[]{positive};
            x = new String[]{getString(R.string.positive)};

        } else if (positive > 0 && negative > 0) {
            y = new int[]{positive, negative};
            x = new String[]{getString(R.string.positive), getString(R.string.negative)};
        } else if (positive == 0 && negative == 0) {
            y = new int[]{0};
            x = new String[]{getString(R.string.noData)};
        }
        List<PieEntry> pieEntries = new ArrayList<>();
        for (int i = 0; i < y.length; i++) {
            pieEntries.add(new PieEntry(y[i], x[i]));
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, getString(R.string.behaviorOfStudent));//enter the title here
        // Colours are applied by entry position, so when only one type is present that slice takes
        // the first colour whatever its label.
        if (positive != 0 || negative != 0) {
            pieDataSet.setColors(coloScheme);
        }
        pieDataSet.getSelectionShift();
        PieData pieData = new PieData(pieDataSet);

        if (positive != 0 || negative != 0) {
            PieChart pie = findViewById(R.id.pieBehave);
            // Animates both axes over 1000 milliseconds. The description text is cleared so no
            // caption is drawn on the chart.
            pie.animateXY(1000, 1000);
            pieDataSet.setValueTextSize(18f);
            Description des = pie.getDescription();
            des.setText("");
            pie.setData(pieData);
            pie.setEntryLabelColor(Color.BLACK);
            pie.invalidate();
        } else {
            PieChart pie = findViewById(R.id.pieBehave);
            pie.clear();
            pie.setNoDataText(getString(R.string.no_data_available));
        }
    }

    /**
     * Re-sorts arrayList in the order opposite to the last sort, then redraws the list. The
     * comparator itself changes filterCheck, setting the same value on every call, so one sort
     * means one flip. While filterCheck is still null, neither branch runs and the list is only
     * redrawn.
     */
    private void setFilter() {

        if (arrayList.size() > 0) {

            // toggles the list between newest first and oldest first
            if ("asc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> u1, HashMap<String, String> u2) {
                        filterCheck = "desc";
                        return u2.get("behaveDate").compareTo(u1.get("behaveDate"));
                    }
                });
            } else if ("desc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> u1, HashMap<String, String> u2) {
                        filterCheck = "asc";
                        return u1.get("behaveDate").compareTo(u2.get("behaveDate"));
                    }
                });
            }
            linearlayout.removeAllViews();
            setBehave();
        }
    }

    /**
     * Sorts arrayList newest first before drawing. Unlike the other sorts, it leaves filterCheck
     * unchanged.
     */
    private void setAutoFilter() {

        if (arrayList.size() > 0) {

            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> u1, HashMap<String, String> u2) {
                    return u2.get("behaveDate").compareTo(u1.get("behaveDate"));
                }
            });

        }
    }

    /**
     * Fetches the current school's terms from the server and fills arrayListTerm and the spinner
     * the same way getTerm does from preferences. On failure nothing is shown, and the spinner is
     * left without an adapter.
     */
    private void getTermShortCut() {

        HashMap<String, String> params = new HashMap<String, String>();
        String url = "https://api.school-portal.example/school_term?school_id=" + userPreference.getSchoolId();
        params.put("url", url);

        new ParseController(this, ParseController.HttpMethod.GET, params, true,
                getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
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

                            // As in getTerm, the list index i, not the term identifier, is stored
                            // as the current term id.
                            if (map.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(map);
                        }
                    }

                    if (arrayListTerm.size() > 0) {
                        setTerm();//set the dropdown item based on term
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }
}
