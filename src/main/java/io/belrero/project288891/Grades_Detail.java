/*
 * Shows a student's grades as a list of rows and, when one course is chosen, as a line chart, with
 * term, course, category and date-range filters. onCreate wires the buttons, loads terms (from
 * cached preferences or the network), courses, and the grade level followed by its categories,
 * then requests the last six months of grades. Spinner choices set courseIdentifier, myCategory
 * and the date fields. The submit button re-runs getGrade, which builds the request from those
 * fields, fills arrayList, sorts it newest first and redraws rows and chart. The drawer lists the
 * other cached students and restarts the activity for the one tapped.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.choice.My_ColorTemplate;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Grades_Detail extends AppCompatActivity {
    private LineChart linechart;
    private Spinner spinTerm, spinCategory, spinCourse;
    private Button toggleButton, submit;
    private TextView grade, type, subject, date, teacher;
    private TextView help;
    private TextView datefilter;
    private EditText startDate, endDate;
    private LinearLayout linearGraph, linearLayout, linearDate;
    private ImageView sDate, eDate;
    /**
     * Grade maps from the last response, one per grade, with keys such as gDate, gPercentage and
     * courseName. Its index is the row tag in setGrade and the x value in setGraph, so both follow
     * its current sort order.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Term maps in spinner order without the prompt entry, so spinner position p maps to index p -
     * 1.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> arrayListCategory = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> arrayListCourse = new ArrayList<HashMap<String, String>>();
    /**
     * Distinct course names collected while grade rows are drawn; nothing in this class clears it,
     * so it only grows.
     */
    private List<String> listCourse = new ArrayList<>();
    /**
     * "0" until onCreate has issued its first grade request, then "1". getGrade reads the date
     * fields only at "1", and the course and category listeners clear the shown rows only at "1".
     */
    private String dateCheck = "0";
    private String newStart = "";
    private String newEnd = "";
    /**
     * Category name sent as the category query value; empty means no category filter.
     */
    private String myCategory = "";
    /**
     * Selected course id. 0 means no course is chosen, which sends an empty course_id and keeps
     * the chart empty.
     */
    private int courseIdentifier = 0, newSchoolId, newStudentId;
    private UserPreference userPreference;
    private Toolbar toolbar;
    private String toggleString;
    /**
     * Current sort order of arrayList, "desc" or "asc". It is written inside the comparators, so
     * it changes only when a sort compares at least two grades; setFilter does nothing while it is
     * null.
     */
    private String filterCheck;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private ActionBarDrawerToggle mToggle;
    private TextView studentNameDash;
    private ImageView drawerPic;
    private LinearLayout linDrawer;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<HashMap<String, String>>();
    /**
     * Value of the noTerm extra. "Yes" loads terms from the network, any other value from the
     * cached list, and it is handed on when switching students.
     */
    private String mType = "";

    /**
     * Binds views, loads the filter lists and issues the first grade request. The order matters:
     * newStart and newEnd get the six-month range before getGrade runs while dateCheck is still
     * "0", so that first request uses them instead of the date fields. Only afterwards does
     * dateCheck become "1", so later requests read the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades__detail);
        toolbar = (Toolbar) findViewById(R.id.gradeAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.grade_details);
        submit = (Button) findViewById(R.id.btnGradeSubmit);
        help = (TextView) findViewById(R.id.btnHelp);
        startDate = (EditText) findViewById(R.id.edtGradeStart);
        endDate = (EditText) findViewById(R.id.edtGradeEnd);
        linearLayout = (LinearLayout) findViewById(R.id.gdropLayout);
        linearDate = (LinearLayout) findViewById(R.id.linearGradeDatefilter);
        linearGraph = (LinearLayout) findViewById(R.id.linGradeGraph);
        datefilter = (TextView) findViewById(R.id.txtGradeLabel);
        userPreference = new UserPreference(this);
        spinTerm = (Spinner) findViewById(R.id.spinGradeTerm);
        spinCategory = (Spinner) findViewById(R.id.spinGradeCategory);
        spinCourse = (Spinner) findViewById(R.id.spinGradeCourse);
        sDate = (ImageView) findViewById(R.id.imgGradeStart);
        eDate = (ImageView) findViewById(R.id.imgGradeEnd);
        toggleButton = (Button) findViewById(R.id.btnGradeDateFilter);
        linechart = (LineChart) findViewById(R.id.lineGrades);
        // Starts with an empty chart so the no-data text shows until a course's grades are
        // plotted.
        linechart.clear();
        linechart.setNoDataText(getString(R.string.no_data_available));
        toggleString = getString(R.string.filterByDate);
        newSchoolId = userPreference.getSchoolId();
        newStudentId = userPreference.getStudentId();
        Bundle gotBasket = getIntent().getExtras();
        // getExtras can return null when the activity starts without extras; the exception is
        // caught and treated as "No". If the extras lack noTerm, mType stays empty and the cached
        // path is taken.
        try {
            if (gotBasket.getString("noTerm") != null) {
                mType = gotBasket.getString("noTerm");
            }
        } catch (Exception e) {
            mType = "No";
        }
        // Both paths fill arrayListTerm and then call setTerm; clearing first keeps entries from
        // piling up.
        if (mType.equals("Yes")) {
            arrayListTerm.clear();
            getTermShortCut();
        } else {
            arrayListTerm.clear();
            getTerm();
        }

        getButton();
        getCourse();
        getGradeLevel();
        // Default range runs from six months ago to today, already in the API's date format.
        newStart = Utils.getSixMonthsB4DateForAPI();
        newEnd = Utils.getCurrentDate();
        getGrade();
        dateCheck = "1";
        getDrawer();

    }

    /**
     * Attaches all click handlers. Only submit fetches data, using whatever filters are set at
     * that moment.
     */
    private void getButton() {
        View p = findViewById(R.id.dashBoardSearch);
        TextView title = (TextView) findViewById(R.id.txtTitleText);
        title.setText(R.string.grade_details);
        p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SearchAll.searchButtons(Grades_Detail.this, linearLayout);
            }
        });

        // Tapping the date label flips the list between newest first and oldest first; see
        // setFilter.
        datefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter();
            }
        });
        // Shows or hides the date range panel. The button's own text records which state it is in,
        // so the text and the panel's visibility change together.
        toggleButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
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
        // Both date icons clear the shown rows, then open a Date_Picker tied to the matching
        // EditText.
        sDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                Date_Picker newFragment = new Date_Picker();
                newFragment.setEditTextDisplay(startDate);
                newFragment.show(getSupportFragmentManager(), null);

            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                Date_Picker newFragment = new Date_Picker();
                newFragment.setEditTextDisplay(endDate);
                newFragment.show(getSupportFragmentManager(), null);
            }
        });

        // getGrade appends to arrayList, so it is emptied here; otherwise the new response would
        // be added after the old grades.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                arrayList.clear();
                // The keyboard is hidden only when one of the date fields holds focus.
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Grades_Detail.this);
                }
                getGrade();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help text is the five grade help strings joined in order, stored in
                // preferences for the dialog to show.
                userPreference.setHelpTopic("Grade Detail");
                userPreference.setHelp1(getString(R.string.grade_help1) + getString(R.string.grade_help2) + getString(R.string.grade_help3) + getString(R.string.grade_help4) + getString(R.string.grade_help5));
                Dialogues.showHelp(Grades_Detail.this, linearLayout);
            }
        });
    }

    /**
     * Builds term maps from the term JSON cached in preferences, records which index is flagged
     * current, and fills the spinner when at least one term was found. A malformed cache is logged
     * and leaves the spinner unfilled.
     */
    private void getTerm() {

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("url", "https://api.school-portal.example/school_term?school_id=" + userPreference.getSchoolId());

        try {
            JSONArray term = new JSONArray(userPreference.getListTerm());
            if (term.length() > 0) {

                for (int i = 0; i < term.length(); i++) {
                    JSONObject obj = term.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("School_Term_Identifier", obj.getString("School_Term_Identifier"));
                    map.put("Begin Date", obj.getString("Begin_Date"));
                    map.put("End Date", obj.getString("End_Date"));
                    map.put("Term Name", obj.getString("Term_Name"));
                    map.put("Current Term", obj.getString("Current_Term_Indicator"));
                    // Stores the list index, not the term id: with terms A, B and C and B flagged
                    // "1", the stored value is "1". If several terms are flagged, the last one
                    // wins.
                    if (map.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }
                    arrayListTerm.add(map);

                }

            }
            // An empty term list skips setTerm, so the term spinner gets no adapter.
            if (arrayListTerm.size() > 0) {
                setTerm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the term spinner with a prompt followed by each term name and reacts to a choice by
     * copying the term's range into the date fields.
     */
    private void setTerm() {
        List<String> spinnerList = new ArrayList<String>();

        for (HashMap<String, String> hashMap : arrayListTerm) {
            spinnerList.add(hashMap.get("Term Name"));
        }
        // The prompt goes at position 0, which shifts every term down by one against
        // arrayListTerm.
        spinnerList.add(0, getString(R.string.select_term));
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerList);
        spinAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(spinAdapter);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Choosing position 3 reads arrayListTerm.get(2), saves its id and puts its begin
                // and end dates, in display format, into the date fields. Grades are not requested
                // again until submit.
                if (position > 0) {
                    HashMap<String, String> getTerm = arrayListTerm.get(position - 1);
                    int termId = Integer.parseInt(getTerm.get("School_Term_Identifier"));
                    String newS = Utils.getDateForAPP(getTerm.get("Begin Date"));
                    String newE = Utils.getDateForAPP(getTerm.get("End Date"));
                    userPreference.setTermId(termId);
                    startDate.setText(newS);
                    endDate.setText(newE);
                    linearLayout.removeAllViews();
                    emptyGraph();

                } else if (position == 0) {
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Requests the student's active courses. The response is an array of groups, each holding a
     * Courses array, which is flattened into arrayListCourse in response order.
     */
    private void getCourse() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("url", "https://api.school-portal.example/student/get_course?school_id=" + newSchoolId + "&student_id=" + newStudentId + "&status=active");
        new ParseController(this, ParseController.HttpMethod.GET, headers, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // The raw response is cached in preferences before parsing, so it is stored even
                // if parsing fails.
                userPreference.setCourseArray(result);


                try {
                    JSONArray course = new JSONArray(result);

                    if (course.length() > 0) {

                        for (int i = 0; i < course.length(); i++) {
                            JSONObject obj = course.getJSONObject(i);
                            // Courses is itself a JSON string inside each group and is parsed as a
                            // second array.
                            JSONArray courseArray = new JSONArray(obj.getString("Courses"));
                            for (int j = 0; j < courseArray.length(); j++) {
                                JSONObject courseObj = courseArray.getJSONObject(j);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("courseId", courseObj.getString("Course_Identifier"));
                                map.put("courseName", courseObj.getString("Course_Name"));
                                arrayListCourse.add(map);
                            }
                        }
                    }
                    // With no courses the spinner is left without an adapter.
                    if (arrayListCourse.size() > 0) {
                        setCourse();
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

    /**
     * Fills the course spinner with a prompt followed by each course name and records the chosen
     * course id.
     */
    private void setCourse() {
        List<String> spinnerList = new ArrayList<String>();

        for (HashMap<String, String> hashMap : arrayListCourse) {
            spinnerList.add(hashMap.get("courseName"));
        }
        spinnerList.add(0, getString(R.string.select_course));
        for (int i = 0; i > arrayListCourse.size(); i++) {
            HashMap<String, String> map = arrayListCourse.get(i);
            arrayListCourse.add(0, map);
        }
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerList);
        spinAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCourse.setAdapter(spinAdapter);
        spinCourse.setVisibility(View.VISIBLE);
        spinCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Any selection, including the one the spinner reports when its adapter is first
                // set, empties the chart and, once dateCheck is "1", the rows.
                if (dateCheck.equals("1")) {
                    linearLayout.removeAllViews();
                }
                emptyGraph();

                // Position p maps to arrayListCourse.get(p - 1) because of the prompt. A choice
                // only changes courseIdentifier; grades are fetched again on submit.
                if (position > 0) {
                    HashMap<String, String> getCourse = arrayListCourse.get(position - 1);
                    Integer courseID = Integer.parseInt(getCourse.get("courseId"));
                    courseIdentifier = courseID;

                } else if (position == 0) {
                    // The prompt resets both the stored course id and the field to 0, meaning all
                    // courses.
                    userPreference.setCourseId(0);
                    courseIdentifier = 0;

                }
                // The chart panel stays hidden until a new response is plotted.
                linearGraph.setVisibility(View.GONE);


            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Requests grades for the current filters and rebuilds rows and chart on success. It appends
     * to arrayList and to the row layout, so callers other than onCreate clear both first.
     */
    public void getGrade() {

        // The date fields override newStart and newEnd only when dateCheck is "1";
        // getFormatDateAPI turns the display dates into the request format.
        if (!dateCheck.equals("0")) {
            if (dateCheck.equals("1")) {
                newStart = Utils.getFormatDateAPI(startDate.getText().toString());
                newEnd = Utils.getFormatDateAPI(endDate.getText().toString());
            }

        }
        // An unselected course (0) and an empty category are both sent as empty query values.
        String classID = "";
        if (courseIdentifier != 0) {
            classID = String.valueOf(courseIdentifier);
        }
        HashMap<String, String> myParams = new HashMap<String, String>();
        myParams.put("url", "https://api.school-portal.example/grade?student_id=" + newStudentId
                + "&date_from=" + newStart + "&date_to=" + newEnd + "&course_id="
                + classID + "&category=" + myCategory + "&status=Active");
        new ParseController(Grades_Detail.this, ParseController.HttpMethod.GET, myParams, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // An empty JSON array is checked as text before parsing, so the no-grades toast
                // shows and arrayList is not touched.
                if (result.toString().equals("[]")) {
                    Toast.makeText(Grades_Detail.this, getString(R.string.no_grades), Toast.LENGTH_SHORT).show();
                    emptyGraph();
                } else {
                    try {
                        JSONArray myData = new JSONArray(result);
                        if (myData.length() > 0) {
                            for (int i = 0; i < myData.length(); i++) {
                                JSONObject obj = myData.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("tFirstName", obj.getString("Teacher_First_Name"));
                                map.put("tLastName", obj.getString("Teacher_Last_Name"));
                                map.put("teacherRemark", obj.getString("Teacher_Remark"));
                                map.put("courseName", obj.getString("Course_Name"));
                                map.put("comments", obj.getString("Comments"));
                                map.put("gPercentage", obj.getString("Percentage_Value"));
                                map.put("gLetter", obj.getString("Letter_Value"));
                                map.put("gDate", obj.getString("Created_Datetime"));
                                map.put("gCategory", obj.getString("Category"));
                                map.put("gClassId", obj.getString("Classroom_Identifier"));
                                map.put("teacherId", obj.getString("Teacher_Identifier"));
                                map.put("gradeCategoryId", obj.getString("Grade_Category_Identifier"));
                                map.put("gType", obj.getString("Type"));

                                arrayList.add(map);

                            }
                            // Created_Datetime values are compared as strings, latest first. The
                            // comparator also sets filterCheck to "desc" for setFilter.
                            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                                @Override
                                public int compare(HashMap<String, String> t1, HashMap<String, String> t2) {
                                    filterCheck = "desc";
                                    return t2.get("gDate").compareTo(t1.get("gDate"));
                                }
                            });

                        }

                        // Rows are drawn for every grade, but the chart only when a course is
                        // selected, since it plots the whole list as one line.
                        if (arrayList.size() > 0) {
                            setAutoFilter();
                            setGrade();
                            // With no course selected the chart is cleared so it does not keep a
                            // previous course's line.
                            if (courseIdentifier > 0) {
                                setGraph();
                            } else {
                                emptyGraph();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(Grades_Detail.this, getString(R.string.no_grades));
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(Grades_Detail.this, getString(R.string.no_grades), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Appends one inflated row per grade to linearLayout without clearing it, so callers remove
     * old rows first. Each row's tag is its index in arrayList.
     */
    public void setGrade() {
        LayoutInflater minflater = LayoutInflater.from(this);
        View rowView;
        for (int i = 0; i < arrayList.size(); i++) {
            rowView = minflater.inflate(R.layout.layout_grades, linearLayout, false);
            rowView.setTag(i);
            teacher = (TextView) rowView.findViewById(R.id.tvteacher);
            grade = (TextView) rowView.findViewById(R.id.tvGrade);
            date = (TextView) rowView.findViewById(R.id.tvDate);
            type = (TextView) rowView.findViewById(R.id.tvType);
            subject = (TextView) rowView.findViewById(R.id.tvSubject);
            HashMap<String, String> map = arrayList.get(i);
            // The teacher shown is first and last name joined by one space.
            String tFirst = map.get("tFirstName") + " " + map.get("tLastName");
            teacher.setText(tFirst);
            grade.setText(map.get("gPercentage"));

            date.setText(Utils.getDateForAPP(map.get("gDate")));
            type.setText(map.get("gCategory"));
            subject.setText(map.get("courseName"));
            // Course names are added to listCourse once each, in the order they first appear.
            if (!listCourse.contains(map.get("courseName"))) {
                listCourse.add(map.get("courseName"));

            }

            linearLayout.addView(rowView);

        }
    }

    /**
     * Requests the student's classroom, stores its grade level, then loads categories for that
     * level. Categories depend on the level, so getCategory runs only from this callback.
     */
    private void getGradeLevel() {


        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("url", "https://api.school-portal.example/classroom?class_id=" + userPreference.getClassroomId());
        new ParseController(this, ParseController.HttpMethod.GET, headers, false, "", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {


                try {
                    JSONArray myData = new JSONArray(result);
                    if (myData.length() > 0) {
                        // Each row overwrites the stored level, so with several rows the last one
                        // is kept.
                        for (int i = 0; i < myData.length(); i++) {
                            JSONObject obj = myData.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("gradeLevel", obj.getString("Grade_Level"));
                            map.put("gradeScale", obj.getString("Grading_Scale_Type"));
                            map.put("branchId", obj.getString("Branch_Identifier"));
                            userPreference.setGradeLevel(map.get("gradeLevel"));
                        }
                    }
                    // A JSON null read through getString becomes the text "null"; that value skips
                    // the category request.
                    if (!userPreference.getGrade_Level().equals("null")) {
                        getCategory();
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing key, shows the no-grade-level toast and
                    // loads no categories.
                    Toast.makeText(Grades_Detail.this, R.string.no_grade_level, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
            }
        });


    }

    /**
     * Requests active categories for the school and the stored grade level, caches the raw
     * response for getCacheCategory, and fills the category spinner.
     */
    private void getCategory() {  // pulls categories

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("url", "https://api.school-portal.example/school/grade_category?school_id=" + userPreference.getSchoolId() + "&status=active&grade_level=" + userPreference.getGrade_Level());
        new ParseController(this, ParseController.HttpMethod.GET, headers, true, getString(R.string.loading_categories), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                userPreference.setCategoryArray(result);


                try {
                    JSONArray category = new JSONArray(result);
                    if (category.length() > 0) {

                        for (int i = 0; i < category.length(); i++) {
                            JSONObject obj = category.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("categoryName", obj.getString("Grade_Category_Name"));
                            map.put("categoryId", obj.getString("Grade_Category_Identifier"));
                            arrayListCategory.add(map);
                        }
                    }
                    // With no categories the spinner is left without an adapter.
                    if (arrayListCategory.size() > 0) {
                        setCategory();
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

    private void setCategory() { //Gets Categories on a spinner

        List<String> spinnerList = new ArrayList<String>();

        for (HashMap<String, String> hashMap : arrayListCategory) {
            spinnerList.add(hashMap.get("categoryName"));
        }
        spinnerList.add(0, getString(R.string.select_category));
        for (int i = 0; i > arrayListCategory.size(); i++) {
            HashMap<String, String> map = arrayListCategory.get(i);
            arrayListCategory.add(0, map);
        }
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerList);
        spinAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCategory.setAdapter(spinAdapter);
        spinCategory.setVisibility(View.VISIBLE);
        // A category choice changes only myCategory and the stored category; grades are fetched
        // again on submit.
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {


                // Position p maps to arrayListCategory.get(p - 1). The category name, not its id,
                // becomes myCategory and is what getGrade sends.
                if (position > 0) {
                    HashMap<String, String> getCategory = arrayListCategory.get(position - 1);
                    userPreference.setGradeCategory(getCategory.get("categoryName"));
                    myCategory = getCategory.get("categoryName");
                    if (dateCheck.equals("1")) {
                        linearLayout.removeAllViews();
                    }
                    emptyGraph();
                } else if (position == 0) {
                    userPreference.setGradeCategory("");
                    // wasFiltered is read before myCategory is cleared. The spinner reports
                    // position 0 when its adapter is first set, and only a real switch back from a
                    // chosen category should clear the rows.
                    boolean wasFiltered = !myCategory.isEmpty();
                    myCategory = "";
                    if (dateCheck.equals("1") && wasFiltered) {
                        linearLayout.removeAllViews();
                    }
                    emptyGraph();
                }

                // The chart panel is hidden until the next grade response is plotted.
                linearGraph.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Plots every grade in arrayList as one line with one point per grade at x = its index, so
     * with newest-first order the latest grade sits at x = 0. Any parse error is caught and the
     * chart gets no new data, though the panel is already shown.
     */
    private void setGraph() {
        linearGraph.setVisibility(View.VISIBLE);
        try{
            linechart = (LineChart) findViewById(R.id.lineGrades);
            linechart.getDescription().setText("");
            ArrayList<String> courseNames = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<String>();
            ArrayList<Entry> entries = new ArrayList<>();
            ArrayList<String> mEntries = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            for (int x = 0; x < arrayList.size(); x++) {
                HashMap<String, String> map = arrayList.get(x);
                String type = map.get("gType");
                if (map.get("gPercentage").contains("/")) {
                    // grades like "points/total" are plotted as a percentage
                    String[] mynew = map.get("gPercentage").split("/");
                    // With "18/20", 18 / 20 * 100 gives 90.0. Float division by zero yields
                    // infinity or NaN rather than an exception.
                    Float new1 = Float.parseFloat(mynew[0]);
                    Float new2 = Float.parseFloat(mynew[1]);
                    Float Add = new1 / new2 * 100;
                    String newDate = Utils.getDateForAPP(map.get("gDate"));
                    // The display date must contain at least one slash; otherwise parts[1] throws
                    // and the whole plot is dropped.
                    String[] parts = newDate.split("/");
                    String MyString = parts[0] + "." + parts[1] + "f";
                    DecimalFormat df = new DecimalFormat("##.##");
                    Float newSetDate = Float.valueOf(MyString);
                    Log.w("goat", String.valueOf(newSetDate));
                    Float numberAsFloat = Float.parseFloat(newSetDate.toString());
                    Log.w("newSetDate", String.valueOf(Add));
                    // courseNames and labels are filled at index x in step with the entries, so
                    // label x belongs to point x.
                    courseNames.add(x, map.get("courseName"));
                    labels.add(x, newDate);
                    entries.add(new Entry(x, Add));
                    Log.w("twoDecimalFloat", String.valueOf(entries.get(0)));


                } else {
                    // Plain grades must be whole numbers; a value such as "87.5" or a letter
                    // throws and nothing is plotted.
                    int mNew = Integer.parseInt(map.get("gPercentage"));
                    String newDate = Utils.getDateForAPP(map.get("gDate"));
                    String[] parts = newDate.split("/");
                    String MyString = parts[0] + "." + parts[1] + "f";
                    Log.d("DateDate", MyString);
                    Float newSetDate = Float.valueOf(MyString);
                    Float numberAsFloat = Float.valueOf(MyString);
                    String courseName = map.get("courseName");
                    entries.add(new Entry(x, mNew));
                    courseNames.add(courseName);
                    labels.add(newDate);
                }

            }


            String[] mLabels = new String[courseNames.size()];
            // One data set holds every entry, so all grades form a single line regardless of
            // course.
            LineDataSet dataSet = new LineDataSet(entries, mLabels[0]);
            dataSet.setColor(My_ColorTemplate.VORDIPLOM_COLORS[2]);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawCircles(true);
            dataSet.setDrawFilled(true);
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);
            linechart.setData(data);
            linechart.getDescription().setTextSize(16);
            linechart.setGridBackgroundColor(-1);
            linechart.animateXY(1000, 1000);
            linechart.enableScroll();
            linechart.setDrawingCacheBackgroundColor(Color.BLACK);

            linechart.invalidate();
            XAxis xAxis = linechart.getXAxis();

            // Labels are display dates in arrayList order, so the x axis shows dates although
            // entries use the index.
            xAxis.setValueFormatter(new MyYAxisValueFormatter(labels));

            xAxis.setTextSize(7f);
            // Granularity 1 keeps labels on whole indexes, the only values that have a matching
            // label.
            xAxis.setGranularity(1f);
            xAxis.setGridColor(-1);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // The right axis keeps its grid colour but draws no labels, so values are read from
            // the left axis only.
            linechart.getAxisRight().setGridColor(-1);
            linechart.getAxisRight().setDrawLabels(false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Clears data and zoom and shows the no-data text again; the panel's visibility is left to
     * callers.
     */
    private void emptyGraph() {
        linechart = (LineChart) findViewById(R.id.lineGrades);
        linechart.resetZoom();
        linechart.clear();
        linechart.setNoDataText((getString(R.string.no_data_available)));
        linechart.getDescription().setText((getString(R.string.grades)));
    }

    /**
     * Maps an x value to a label by index. setGraph uses the ArrayList constructor on the x axis.
     * The field initializers size their arrays from arrayList at construction, and the constructor
     * then replaces one of them.
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter {
        String[] mValues2 = new String[arrayList.size()];
        ArrayList<String> arrayLabel = new ArrayList<String>(arrayList.size());

        public MyYAxisValueFormatter(ArrayList<String> nameArr) {
            this.arrayLabel = nameArr;
        }

        public MyYAxisValueFormatter(String[] newNameArr) {
            this.mValues2 = newNameArr;
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try{
                // The float is truncated to an index, so 2.7 reads label 2; an index outside the
                // list falls back to the first label.
                return arrayLabel.get((int) value);
            }catch (Exception e){
              return arrayLabel.get(0);

            }

        }
    }

    /**
     * Flips the order of the shown grades. filterCheck holds the current order; each branch sorts
     * the other way, its comparator records the new order, and the rows are redrawn. The chart is
     * not rebuilt. Example: after a load the list is newest first ("desc"), one tap sorts oldest
     * first and sets "asc", the next restores newest first.
     */
    private void setFilter() {

        if (arrayList.size() > 0) {

            if ("asc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> t1, HashMap<String, String> t2) {
                        filterCheck = "desc";
                        return t2.get("gDate").compareTo(t1.get("gDate"));
                    }
                });
                // Rows are removed before setGrade because it only appends.
                linearLayout.removeAllViews();
                setGrade();

            } else if ("desc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> t1, HashMap<String, String> t2) {

                        filterCheck = "asc";
                        return t1.get("gDate").compareTo(t2.get("gDate"));
                    }
                });
                linearLayout.removeAllViews();
                setGrade();
            }
        }
    }

    /**
     * Sorts newest first without touching filterCheck; getGrade calls it just before drawing.
     */
    private void setAutoFilter() {

        if (arrayList.size() > 0) {
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> t1, HashMap<String, String> t2) {
                    return t2.get("gDate").compareTo(t1.get("gDate"));
                }
            });
        }
    }

    /**
     * Rebuilds course maps from the course JSON cached in preferences, reading Course_Identifier
     * and Name from each top-level object, then fills the spinner. Entries are appended to
     * arrayListCourse, which is not cleared here.
     */
    private void getCacheCourses() {
        try {

            JSONArray course = new JSONArray(userPreference.getCourseArray());
            if (course.length() > 0) {

                for (int i = 0; i < course.length(); i++) {
                    JSONObject obj = course.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("courseId", obj.getString("Course_Identifier"));
                    map.put("courseName", obj.getString("Name"));
                    arrayListCourse.add(map);
                }
            }
            if (arrayListCourse.size() > 0) {
                setCourse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds category maps from the category response cached by getCategory and fills the
     * spinner; any parse error is logged and leaves the spinner unfilled.
     */
    private void getCacheCategory() {
        try {
            JSONArray category = new JSONArray(userPreference.getCategoryArray());
            if (category.length() > 0) {

                for (int i = 0; i < category.length(); i++) {
                    JSONObject obj = category.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("categoryName", obj.getString("Grade_Category_Name"));
                    map.put("categoryId", obj.getString("Grade_Category_Identifier"));
                    arrayListCategory.add(map);
                }
            }
            if (arrayListCategory.size() > 0) {
                setCategory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the stored grade level as a JSON array of classroom rows and stores the last row's
     * level. Categories then come from the cache when one is stored, otherwise from the network. A
     * value that is not such an array throws, shows the no-grade-level toast and loads no
     * categories.
     */
    private void getCacheGradeLevel() {
        try {
            JSONArray myData = new JSONArray(userPreference.getGrade_Level());
            if (myData.length() > 0) {
                for (int i = 0; i < myData.length(); i++) {
                    JSONObject obj = myData.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("gradeLevel", obj.getString("Grade_Level"));
                    map.put("gradeScale", obj.getString("Grading_Scale_Type"));
                    map.put("branchId", obj.getString("Branch_Identifier"));
                    userPreference.setGradeLevel(map.get("gradeLevel"));
                }
            }
            if (userPreference.getGrade_Level() != "null") {
                // An empty category cache means a network request; otherwise the cached response
                // is reused.
                if (userPreference.getCategoryArray().isEmpty()) {
                    getCategory();
                } else {
                    getCacheCategory();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_grade_level, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Parses terms the same way as getTerm, but the list comes from the school_term request;
     * onCreate uses it when noTerm is "Yes". A failed request leaves arrayListTerm empty and the
     * spinner unfilled.
     */
    private void getTermShortCut() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("url", "https://api.school-portal.example/school_term?school_id=" + userPreference.getSchoolId());
        new ParseController(this, ParseController.HttpMethod.GET, headers, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray term = new JSONArray(result);
                    if (term.length() > 0) {
                        for (int i = 0; i < term.length(); i++) {
                            JSONObject obj = term.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", obj.getString("School_Term_Identifier"));
                            map.put("Begin Date", obj.getString("Begin_Date"));
                            map.put("End Date", obj.getString("End_Date"));
                            map.put("Term Name", obj.getString("Term_Name"));
                            map.put("Current Term", obj.getString("Current_Term_Indicator"));
                            if (map.get("Current Term").equals("1")) {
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
            public void onFailed(String result) {
            }
        });
    }

    /**
     * Fills the drawer header from the stored picture and name, connects the drawer toggle to the
     * toolbar, then lists the other students.
     */
    private void getDrawer() {
        drawerPic = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash = (TextView) findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout) findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);

        // A picture that does not decode leaves the layout's default image.
        Bitmap bit = Constant.decodeBase64(userPreference.getPicture());
        if (bit != null) {
            drawerPic.setImageBitmap(bit);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
        //TOOLBAR IMPLEMENTATION
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        getStudents();
    }

    /**
     * Reads the cached student list. A row with a missing key throws and is left out of the
     * drawer; the other students are still listed.
     */
    private void getStudents() {
        try {
            JSONArray myData = new JSONArray(userPreference.getSTUDENT_LIST());
            if (myData.length() > 0) {
                for (int i = 0; i < myData.length(); i++) {
                    try {
                    JSONObject obj = myData.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("fname", obj.getString("Frist_Name"));
                    map.put("lname", obj.getString("Last_Name"));
                    map.put("gender", obj.getString("Gender"));
                    map.put("student_id", obj.getString("Student_Identifier"));
                    map.put("image", obj.getString("Student_Image"));
                    map.put("schoolName", obj.getString("School_Name"));
                    map.put("schoolGenerateId", obj.getString("School_Generated_Id"));
                    map.put("School_Id", obj.getString("School_Identifier"));
                    map.put("classId", obj.getString("Classroom_Identifier"));
                    // optString, so a missing classroom name gives an empty string instead of
                    // dropping the row.
                    map.put("classname", obj.optString("Classroom_Name"));
                    String isStudentId = String.valueOf(userPreference.getStudentId());
                    // The student currently shown is left out, so every drawer row switches to
                    // someone else.
                    if (!(map.get("student_id").equals(isStudentId))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no other students the drawer list stays empty.
            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one drawer row per other student. Each row's tag is its index in arrayStudents, which
     * the click handler uses to read the map back.
     */
    private void setData() {
        LayoutInflater minflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            final View rowView = minflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            rowView.setTag(i);
            TextView text = (TextView) rowView.findViewById(R.id.txtStudentName);
            TextView mSchool = (TextView) rowView.findViewById(R.id.txtSchoolName);
            TextView classN = (TextView) rowView.findViewById(R.id.txtStudentClassName);
            ImageView studentPic = (ImageView) rowView.findViewById(R.id.imgDashImage);
            HashMap<String, String> map = arrayStudents.get(i);
            String sName = map.get("fname") + " " + map.get("lname");
            text.setText(sName);
            mSchool.setText(map.get("schoolName"));
            classN.setText(map.get("classname"));
            Bitmap bit = Constant.decodeBase64(map.get("image"));
            if (bit != null) {
                studentPic.setImageBitmap(bit);
            }
            linDrawer.addView(rowView);
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int pos = (int) rowView.getTag();
                    HashMap<String, String> map = arrayStudents.get(pos);
                    int sID = Integer.parseInt(map.get("School_Id"));
                    int tID = Integer.parseInt(map.get("student_id"));
                    int classID = Integer.parseInt(map.get("classId"));
                    String nName = map.get("fname") + " " + map.get("lname");
                    String classString = map.get("classname");
                    String schoolName = map.get("schoolName");
                    // The new student, school and classroom are written to preferences, which
                    // onCreate reads on the next start.
                    userPreference.setSchoolId(sID);
                    userPreference.setStudentId(tID);
                    userPreference.setClassroomId(classID);
                    userPreference.setStudent_Name(nName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(tID);
                    // The relaunch passes mType so terms load the same way, and finish removes
                    // this instance so back does not return to the previous student.
                    Intent intent = new Intent(Grades_Detail.this, Grades_Detail.class);
                    intent.putExtra("noTerm", mType);
                    startActivity(intent);
                    finish();
                    // The name is read back from preferences, already set to the new student.
                    Toast.makeText(Grades_Detail.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }
}
