/*
 * Shows a student's final report results for a chosen classroom as term columns, per-subject rows
 * and two line charts, and lets the user switch to another stored student from a navigation
 * drawer. On start it loads the student's classrooms into a spinner. Pressing submit with a
 * classroom chosen resets every list, row and chart, then requests that classroom's report rows
 * for the current student. The rows land in arrayListMain, which setAutoFilter sorts by term id
 * before setUpSubJects builds the subject rows and dropdown and setReports fills the term columns
 * and the total-score chart. Picking a subject in the dropdown charts that subject's marks across
 * up to three terms. All of this state lives in activity fields shared by the callbacks, so submit
 * must clear them before each new request.
 */
package io.belrero.project288891;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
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

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose network callbacks, spinner listeners and chart axis formatter all read and write
 * the same fields. The three term columns are the views numbered 1 to 3, and they match indexes 0
 * to 2 of arrayTerms once setAutoFilter has ordered it.
 */
public class Final_Report_Analysis extends AppCompatActivity {
    private RadioGroup radioMain;
    private RadioButton radioAll, radioCourse, radioTerm;
    /**
     * linCourseMain and linTermMain are the two sections the radio filter shows and hides;
     * linCourses receives one inflated row per course and is emptied by submit; linPosition is the
     * ranking row.
     */
    private LinearLayout linCourseMain, linTermMain, linPosition, linMarks, linCourses;
    /**
     * Views for term columns 1 to 3: tTitle and mTitle carry the term name, avgTerm the class
     * average, posTerm the class ranking and tsTerm the total score. setUpAll hides the column 2
     * and 3 views when fewer terms exist, and submit makes them visible again before each request.
     */
    private TextView tTitle1, tTitle2, tTitle3, mTitle1, mTitle2, mTitle3,
            avgTerm1, avgTerm2, avgTerm3, posTerm1, posTerm2, posTerm3, tsTerm1, tsTerm2, tsTerm3;
    private LineChart lineGraph, lineGraphSubject;
    /**
     * arrayListMain holds one map of strings per row of the latest report request; arrayListClass
     * holds classroom name and id pairs in server order, so class spinner position p maps to index
     * p - 1; arrayListCourse and arrayListTer are filled only by the term-detail path of
     * getReports.
     */
    private ArrayList<HashMap<String, String>> arrayListMain = new ArrayList<>(), arrayListCourse = new ArrayList<>(), arrayListClass = new ArrayList<>(),
            arrayListTer = new ArrayList<>();
    /**
     * Chart entries: the plain lists feed the total-score chart and the lists ending in C feed the
     * subject chart. Each label list is indexed by the x value of its entries, which is how the
     * axis formatter finds the text for a point.
     */
    private ArrayList<Entry> graphArrayVal = new ArrayList<>(), graphArrayValC = new ArrayList<>();
    /**
     * arraytCourse and arrayDistinctCourse run in parallel: index i holds the name and the id of
     * the same course, in the order first seen. arrayTerms holds distinct term names; after
     * setAutoFilter index k belongs to term column k + 1.
     */
    private ArrayList<String> graphArrayLabel = new ArrayList<>(), graphArrayLabelC = new ArrayList<>(), arraytCourse = new ArrayList<>(),
    arrayDistinctCourse = new ArrayList<>(), arrayTerms = new ArrayList<>();
    private LineDataSet lineSet;
    private UserPreference userPreference;
    /**
     * classId stays empty until a classroom is picked in the spinner, and submit refuses to run
     * while it is empty. term1 to term3 and subjects are used only by setTerms and setTermsInfo.
     */
    private String classId = "", subjects, term1, term2, term3;
    /**
     * Label count of the most recent chart built by setMainGraph; the formatter reads it only as
     * the initial capacity of a list that its constructor then replaces.
     */
    private int arrayNum = 0;
    /**
     * Other students from the stored student list, without the current one; each drawer row finds
     * its entry here by the index stored in the row tag.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private Spinner spinClass, spinCourses;
    private Button submit;
    /**
     * Passed as the type extra when the screen restarts for another student; it is assigned only
     * by its initializer.
     */
    private String mType = "";
    private Toolbar toolbar;

    /**
     * Drawer views and the toggle are bound in getDrawer rather than onCreate.
     */
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private ImageView drawerPic;
    private TextView studentNameDash;
    private LinearLayout linDrawer;
    private NavigationView navigationView;

    private List<String> checkCourse = new ArrayList<>();

    /**
     * Binds every view, hides the ranking row, then starts the classroom request and wires the
     * filter, submit and drawer. The ranking row stays hidden until setReports finds a real
     * ranking.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final__report__analysis);

        // The literal title set here is replaced by the resource title when getDrawer sets the
        // same toolbar again.
        toolbar = findViewById(R.id.tabFRAnalysis);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Final Report Analysis");
        userPreference = new UserPreference(this);
        lineGraph = findViewById(R.id.lineFRAGraph);
        lineGraphSubject = findViewById(R.id.lineFRAGraphSubject);
        linPosition = findViewById(R.id.linFRAPosition);
        tsTerm1 = findViewById(R.id.txtFRATerm1);
        tsTerm2 = findViewById(R.id.txtFRATerm2);
        tsTerm3 = findViewById(R.id.txtFRATerm3);
        tTitle1 = findViewById(R.id.FRATName1);
        tTitle2 = findViewById(R.id.FRATName2);
        tTitle3 = findViewById(R.id.FRATName3);
        mTitle1 = findViewById(R.id.FRATNameM1);
        mTitle2 = findViewById(R.id.FRATNameM2);
        mTitle3 = findViewById(R.id.FRATNameM3);
        avgTerm1 = findViewById(R.id.txtFRATerm1Average);
        avgTerm2 = findViewById(R.id.txtFRATerm2Average);
        avgTerm3 = findViewById(R.id.txtFRATerm3Average);
        posTerm1 = findViewById(R.id.txtFRATerm1Position);
        posTerm2 = findViewById(R.id.txtFRATerm2Position);
        posTerm3 = findViewById(R.id.txtFRATerm3Position);

        linCourseMain = findViewById(R.id.linFRASubjects);
        linTermMain = findViewById(R.id.linFRATerm);

        radioMain = findViewById(R.id.radionMAinFRA);
        radioAll = findViewById(R.id.radioAll);
        radioCourse = findViewById(R.id.radioSubject);
        radioTerm = findViewById(R.id.radioTerm);

        spinClass = findViewById(R.id.spinFRAClass);
        spinCourses = findViewById(R.id.spinFRACourse);

        linCourses = findViewById(R.id.linFRACourse);

        submit = findViewById(R.id.btnFRASubmit);

        // Hidden at start; only setReports shows it, and only submit hides it again.
        linPosition.setVisibility(View.GONE);
        // The classroom request is started before the listeners exist, but submit can do nothing
        // useful until the spinner has set classId.
        getClassName();
        getButtons();
        getDrawer();
    }

    /**
     * Wires the view filter radios and the submit button; only the submit handler starts network
     * work.
     */
    private void getButtons() {
        radioMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radioAll shows both the term and subject sections, radioSubject only subjects
                // and radioTerm only terms. Any other id, such as the -1 that clearCheck sends,
                // matches no branch and leaves visibility unchanged.
                if (checkedId == R.id.radioAll) {
                    linTermMain.setVisibility(View.VISIBLE);
                    linCourseMain.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioSubject) {
                    linTermMain.setVisibility(View.GONE);
                    linCourseMain.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioTerm) {
                    linTermMain.setVisibility(View.VISIBLE);
                    linCourseMain.setVisibility(View.GONE);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty classId means the spinner is on its placeholder, nothing was selected,
                // or no classroom loaded.
                if (classId.isEmpty()) {
                    Toast.makeText(Final_Report_Analysis.this, "Select a Classroom", Toast.LENGTH_SHORT).show();
                } else {
                    // clearCheck fires the radio listener with no matching id, so section
                    // visibility is left for the response handlers to decide.
                    radioMain.clearCheck();
                    linPosition.setVisibility(View.GONE);
                    // Column 2 and 3 views are restored because setUpAll hides them whenever the
                    // previous classroom had fewer than two or three terms.
                    tTitle2.setVisibility(View.VISIBLE);
                    tTitle3.setVisibility(View.VISIBLE);
                    posTerm2.setVisibility(View.VISIBLE);
                    posTerm3.setVisibility(View.VISIBLE);
                    avgTerm2.setVisibility(View.VISIBLE);
                    avgTerm3.setVisibility(View.VISIBLE);
                    tsTerm2.setVisibility(View.VISIBLE);
                    tsTerm3.setVisibility(View.VISIBLE);
                    mTitle2.setVisibility(View.VISIBLE);
                    mTitle3.setVisibility(View.VISIBLE);
                    // getStudReports, setUpSubJects, setUpAll and setReports only append to these
                    // lists and to linCourses, so everything is emptied first; without this a
                    // second submit would mix two classrooms' results in the rows and charts.
                    graphArrayVal.clear();
                    graphArrayLabel.clear();
                    graphArrayValC.clear();
                    graphArrayLabelC.clear();
                    arrayListMain.clear();
                    arrayTerms.clear();
                    arrayDistinctCourse.clear();
                    arraytCourse.clear();
                    linCourses.removeAllViews();
                    lineGraphSubject.setVisibility(View.GONE);
                    lineGraph.setVisibility(View.GONE);
                    lineGraphSubject.clear();
                    lineGraph.clear();
                    // The request runs only after the reset, so its callbacks always start from
                    // empty lists.
                    getStudReports();
                }
            }
        });
    }

    /**
     * Requests the current student's active final report rows for classId and stores each JSON
     * object as a string map in arrayListMain, while collecting distinct term names in arrival
     * order.
     */
    private void getStudReports() {
        HashMap<String, String> map = new HashMap<>();
        // The class id comes from the spinner selection and the student id from the stored
        // preferences, so switching students changes this URL.
        map.put("url", "https://api.schoolportal.example/student/final_report_detail?class_id=" + classId + "&student_id=" + userPreference.getStudentId() + "&report_status=Active");
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(String response) {
                // The authorization refusal is compared as exact text before parsing, because it
                // is not a JSON array and would otherwise fall into the catch with a misleading
                // message.
                if (response.equals("You are not authorized to access this route")) {
                    Utils.showAlert(Final_Report_Analysis.this, "Alert", response);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws on any missing key, which jumps to the catch
                                // below; rows added before the failing one stay in arrayListMain
                                // until the next submit. The courses value is itself JSON text
                                // that setUpSubJects, setCourse and setUpAll each parse again.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("totalScore", jsonObject.getString("Total_Score"));
                                map.put("termName", jsonObject.getString("Term_Name"));
                                map.put("average", jsonObject.getString("Average_Class_Score"));
                                map.put("position", jsonObject.getString("Classroom_Ranking"));
                                map.put("termId", jsonObject.getString("School_Term_Identifier"));
                                map.put("courses", jsonObject.getString("Courses"));

                                // Term names are kept in first-seen order here; setAutoFilter
                                // clears and rebuilds arrayTerms after sorting the rows.
                                if (!arrayTerms.contains(map.get("termName"))) {
                                    arrayTerms.add(map.get("termName"));
                                }

                                arrayListMain.add(map);
                            }
                        }

                        // An empty array and a parse failure end the same way: both sections
                        // hidden and the same alert shown.
                        if (arrayListMain.size() > 0) {
                            setAutoFilter();
                        } else {
                            linCourseMain.setVisibility(View.GONE);
                            linTermMain.setVisibility(View.GONE);
                            Utils.showAlert(Final_Report_Analysis.this, "Alert", "No reports recorded");
                        }
                    } catch (Exception ex) {
                        linCourseMain.setVisibility(View.GONE);
                        linTermMain.setVisibility(View.GONE);
                        Utils.showAlert(Final_Report_Analysis.this, "Alert", "No reports recorded");
                        ex.printStackTrace();
                    }
                }
            }

            // A failed request gets the same treatment as an empty result, so the user sees one
            // message for both cases.
            @Override
            public void onFailed(String error) {
                linCourseMain.setVisibility(View.GONE);
                linTermMain.setVisibility(View.GONE);
                Utils.showAlert(Final_Report_Analysis.this, "Alert", "No reports recorded");
            }
        });
    }

    /**
     * Collects every distinct course across all term rows, keyed by id so a course taught in
     * several terms appears once, then builds the dropdown and one summary row per course.
     * Example: term A lists courses 5 and 7 and term B lists 7 and 9, giving ids [5, 7, 9] with
     * the name from each course's first entry at the same index.
     */
    private void setUpSubJects() {
        for (int i = 0; i < arrayListMain.size(); i++) {
            String data = arrayListMain.get(i).get("courses");

            try {
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("cName", jsonObject.getString("Course_Name"));
                        map.put("cId", jsonObject.getString("Course_Identifier"));
                        map.put("cTotalMarks", jsonObject.getString("Calculated_Total_Marks"));
                        map.put("cLetterGrade", jsonObject.getString("Calculated_Letter_Grade"));
                        map.put("cAverage", jsonObject.getString("Calculated_Class_Average"));

                        // Checking the id list, not the name list, keeps two courses with the same
                        // name as separate rows.
                        if (!arrayDistinctCourse.contains(map.get("cId"))) {
                            arraytCourse.add(map.get("cName"));
                            arrayDistinctCourse.add(map.get("cId"));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // With no course found, no dropdown or subject rows are built, but setReports still fills
        // the term columns afterwards.
        if (arraytCourse.size() > 0) {
            setDropDown();

            for (int i = 0; i < arraytCourse.size(); i++) {
                // Index i is both the row's place in linCourses and the chart x value, so rows
                // appear in the same order as the dropdown, where course i sits at position i + 1.
                setUpAll(arrayDistinctCourse.get(i), i);
            }
        }
    }

    /**
     * Fills the subject spinner with a placeholder followed by arraytCourse, so spinner position i
     * refers to course index i - 1 in both parallel lists.
     */
    private void setDropDown() {
        List<String> list = new ArrayList<>();
        list.add(0, "Select Subject");

        for (int i = 0; i < arraytCourse.size(); i++) {
            list.add(arraytCourse.get(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCourses.setAdapter(adapter);
        spinCourses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a course clears the subject lists and rebuilds the chart from scratch;
                // choosing the placeholder only empties the lists and leaves the last subject
                // chart on screen.
                if (i > 0) {
                    graphArrayValC.clear();
                    graphArrayLabelC.clear();
                    // The id comes from arrayDistinctCourse at i - 1 to skip the placeholder.
                    setCourse(arrayDistinctCourse.get(i - 1), i);
                    lineGraphSubject.setVisibility(View.VISIBLE);
                } else if (i == 0) {
                    graphArrayValC.clear();
                    graphArrayLabelC.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the subject chart for one course: for each of the first three terms in arrayTerms it
     * finds that course's total marks, giving one point per term. Marks that are absent from a
     * term, or sent as the text null, count as 0.00. Example: terms [T1, T2] with 55.5 in T1 and
     * no entry in T2 give points (0, 55.5) and (1, 0) labelled T1 and T2.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setCourse(String cId, int pos) {
        String data = "", tMarks1 = "", tMarks2 = "", tMarks3 = "", cName = "";

        for (int i = 0; i < arrayListMain.size(); i++) {
            HashMap<String, String> countMap = arrayListMain.get(i);
            String termIdee = countMap.get("termName");
            data = countMap.get("courses");

            try {
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("cName", jsonObject.getString("Course_Name"));
                        map.put("cId", jsonObject.getString("Course_Identifier"));
                        map.put("cTotalMarks", jsonObject.getString("Calculated_Total_Marks"));
                        map.put("cLetterGrade", jsonObject.getString("Calculated_Letter_Grade"));
                        map.put("cAverage", jsonObject.getString("Calculated_Class_Average"));

                        // cName ends as the name of the last matching entry across all terms.
                        if (cId.equals(map.get("cId"))) {
                            cName = map.get("cName");
                        }

                        if (arrayTerms.size() > 0) {
                            // Marks go to the column of the term row they were found in; if one
                            // term lists the course twice, the later entry wins.
                            if (termIdee.equals(arrayTerms.get(0)) && cId.equals(map.get("cId"))) {
                                tMarks1 = map.get("cTotalMarks");
                            }
                        }

                        if (arrayTerms.size() > 1) {
                            if (termIdee.equals(arrayTerms.get(1)) && cId.equals(map.get("cId"))) {
                                tMarks2 = map.get("cTotalMarks");
                            }
                        }

                        if (arrayTerms.size() > 2) {
                            if (termIdee.equals(arrayTerms.get(2)) && cId.equals(map.get("cId"))) {
                                tMarks3 = map.get("cTotalMarks");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The fallback text keeps parseFloat below from failing on empty or null marks.
        if (tMarks1.equals("") || tMarks1.equals("null")) {
            tMarks1 = "0.00";
        }

        if (tMarks2.equals("") || tMarks2.equals("null")) {
            tMarks2 = "0.00";
        }

        if (tMarks3.equals("") || tMarks3.equals("null")) {
            tMarks3 = "0.00";
        }

        Float val1 = Float.parseFloat(tMarks1);
        Float val2 = Float.parseFloat(tMarks2);
        Float val3 = Float.parseFloat(tMarks3);

        // Points are added only for terms that exist, so a class with one term gets a single point
        // at x 0.
        if (arrayTerms.size() > 0) {
            graphArrayValC.add(new Entry(0, val1));
        }

        if (arrayTerms.size() > 1) {
            graphArrayValC.add(new Entry(1, val2));
        }

        if (arrayTerms.size() > 2) {
            graphArrayValC.add(new Entry(2, val3));
        }

        if (arrayTerms.size() > 0) {
            // Inserting by index works because the dropdown listener emptied the label list just
            // before this call, so each index equals the current size.
            graphArrayLabelC.add(0, arrayTerms.get(0));
        }

        if (arrayTerms.size() > 1) {
            graphArrayLabelC.add(1, arrayTerms.get(1));
        }

        if (arrayTerms.size() > 2) {
            graphArrayLabelC.add(2, arrayTerms.get(2));
        }

        // The course name becomes the chart description, and the term names label the x axis.
        setMainGraph(graphArrayValC, graphArrayLabelC, cName, lineGraphSubject, pos);
    }

    /**
     * Adds one summary row for a course: its total marks in each of up to three terms and their
     * mean, and appends that mean to the subject chart lists at x value pos. Along the way it
     * writes the term titles and hides the column 2 and 3 views when fewer terms exist.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setUpAll(String cId, int pos) {
        String data = "", name = "", tMarks1 = "", tMarks2 = "", tMarks3 = "";

        for (int i = 0; i < arrayListMain.size(); i++) {
            HashMap<String, String> countMap = arrayListMain.get(i);
            String termIdee = countMap.get("termName");
            data = countMap.get("courses");

            try {
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("cName", jsonObject.getString("Course_Name"));
                        map.put("cId", jsonObject.getString("Course_Identifier"));
                        map.put("cTotalMarks", jsonObject.getString("Calculated_Total_Marks"));
                        map.put("cLetterGrade", jsonObject.getString("Calculated_Letter_Grade"));
                        map.put("cAverage", jsonObject.getString("Calculated_Class_Average"));

                        if (arrayTerms.size() > 0) {
                            if (cId.equals(map.get("cId"))) {
                                name = map.get("cName");
                            }
                        }

                        // These hide steps run once per parsed course entry but do not depend on
                        // it, so repeating them changes nothing; the row's own term cells are
                        // hidden separately below.
                        if (arrayTerms.size() < 2) {
                            tTitle2.setVisibility(View.GONE);
                            tTitle3.setVisibility(View.GONE);
                            posTerm2.setVisibility(View.GONE);
                            posTerm3.setVisibility(View.GONE);
                            avgTerm2.setVisibility(View.GONE);
                            avgTerm3.setVisibility(View.GONE);
                            tsTerm2.setVisibility(View.GONE);
                            tsTerm3.setVisibility(View.GONE);
                            mTitle2.setVisibility(View.GONE);
                            mTitle3.setVisibility(View.GONE);
                        }

                        if (arrayTerms.size() < 3) {
                            tTitle3.setVisibility(View.GONE);
                            mTitle3.setVisibility(View.GONE);
                            posTerm3.setVisibility(View.GONE);
                            avgTerm3.setVisibility(View.GONE);
                            tsTerm3.setVisibility(View.GONE);
                        }

                        // Index 0 needs no size check here because setUpAll runs only after
                        // setAutoFilter rebuilt arrayTerms from at least one row.
                        if (termIdee.equals(arrayTerms.get(0)) && cId.equals(map.get("cId"))) {
                            tTitle1.setText(arrayTerms.get(0));
                            mTitle1.setText(arrayTerms.get(0));
                            tMarks1 = map.get("cTotalMarks");
                        }

                        if (arrayTerms.size() > 1) {
                            if (termIdee.equals(arrayTerms.get(1)) && cId.equals(map.get("cId"))) {
                                tMarks2 = map.get("cTotalMarks");
                                tTitle2.setText(arrayTerms.get(1));
                                mTitle2.setText(arrayTerms.get(1));
                            }
                        }

                        if (arrayTerms.size() > 2) {
                            if (termIdee.equals(arrayTerms.get(2)) && cId.equals(map.get("cId"))) {
                                tMarks3 = map.get("cTotalMarks");
                                tTitle3.setText(arrayTerms.get(2));
                                mTitle3.setText(arrayTerms.get(2));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each call inflates a fresh row, so the number of rows in linCourses equals the number of
        // setUpAll calls since the last submit.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_report_analysis_course, linCourses, false);
        TextView cName = view.findViewById(R.id.txtFRACourse);
        TextView cT1 = view.findViewById(R.id.txtFRACourseTerm1);
        TextView cT2 = view.findViewById(R.id.txtFRACourseTerm2);
        TextView cT3 = view.findViewById(R.id.txtFRACourseTerm3);
        TextView cTotal = view.findViewById(R.id.txtFRACourseTotal);

        // Hides the row's cells for terms that do not exist, matching the hidden column headers.
        if (arrayTerms.size() < 2) {
            cT2.setVisibility(View.GONE);
            cT3.setVisibility(View.GONE);
        }

        if (arrayTerms.size() < 3) {
            cT3.setVisibility(View.GONE);
        }

        // Missing and null marks become 0.00, which is then shown as a dash but still counted in
        // the sum below.
        if (tMarks1.equals("") || tMarks1.equals("null")) {
            tMarks1 = "0.00";
        }

        if (tMarks2.equals("") || tMarks2.equals("null")) {
            tMarks2 = "0.00";
        }

        if (tMarks3.equals("") || tMarks3.equals("null")) {
            tMarks3 = "0.00";
        }

        cName.setText(name);

        // A real mark of exactly 0.00 is also shown as a dash, since it cannot be told apart from
        // a missing one.
        if (tMarks1.equals("0.00")) {
            cT1.setText("-");
        } else {
            cT1.setText(tMarks1);
        }

        if (tMarks2.equals("0.00")) {
            cT2.setText("-");
        } else {
            cT2.setText(tMarks2);
        }

        if (tMarks3.equals("0.00")) {
            cT3.setText("-");
        } else {
            cT3.setText(tMarks3);
        }

        // The mean divides by the number of terms, not by the number of terms with marks. Example:
        // 60 and 70 over three terms with the third missing gives 130 / 3, shown as 43.33.
        Double aTotal = Double.parseDouble(tMarks1) + Double.parseDouble(tMarks2) + Double.parseDouble(tMarks3);

        Double average = aTotal / arrayTerms.size();

        // The pattern groups thousands and always keeps two decimals, using the default locale's
        // separators.
        data = new DecimalFormat("###,###,###,##0.00").format(average);

        // Zero is formatted with the same pattern, so the comparison works in any locale and a
        // mean of zero shows as a dash.
        if (data.equals(new DecimalFormat("###,###,###,##0.00").format(0))) {
            cTotal.setText("-");
        } else {
            cTotal.setText(data);
        }

        // The chart value is the average rounded to two decimals.
        Float val1 = Float.parseFloat(String.format(Locale.US, "%.2f", average));

        // The label is inserted at index pos, which needs the label list to hold exactly pos
        // items; setUpSubJects passes 0, 1, 2 and so on after submit emptied the list.
        graphArrayValC.add(new Entry(pos, val1));
        graphArrayLabelC.add(pos, name);

        // Rows are appended in call order, below any rows from earlier calls.
        linCourses.addView(view);
    }

    /**
     * Requests report rows for a fixed class and student id and stores one map per course, then
     * runs setTerms and setReports over them. In these maps the totalScore key holds the course
     * identifier and details holds the course's term list as JSON text.
     */
    private void getReports() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.schoolportal.example/student/final_report_detail?class_id=296&student_id=1090");
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("totalScore", jsonObject.getString("Course_Identifier"));
                            map.put("courseName", jsonObject.getString("Course_Name"));
                            map.put("details", jsonObject.getString("Term_Details"));

                            arrayListMain.add(map);
                        }
                    }

                    if (arrayListMain.size() > 0) {
                        setTerms();
                        setReports();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures here show nothing and change no view.
            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Fills term columns 1 to 3 from the first three rows of the sorted arrayListMain and draws
     * the total-score chart with one point per filled column. A row whose totalScore is empty or
     * the text null is skipped, leaving its column with whatever text it had and its chart point
     * out. Any exception aborts the rest, including the chart.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setReports() {
        try {
            Float f = 0f, f1 = 0f, f2 = 0f;

            for (int i = 0; i < arrayListMain.size(); i++) {
                HashMap<String, String> map = arrayListMain.get(i);

                if (!map.get("totalScore").equals("null") && !map.get("totalScore").equals("")) {
                    // The row index decides the column, so rows beyond the third are not shown.
                    if (i == 0) {
                        tsTerm1.setText(map.get("totalScore"));
                        avgTerm1.setText(map.get("average"));
                        posTerm1.setText(map.get("position"));

                        if (f.equals("") || f.equals("null")) {
                            f = 0f;
                        } else {
                            f = Float.parseFloat(map.get("totalScore"));
                        }

                        String termName = map.get("termName");

                        // Any one of the three rows with a real ranking shows the position row;
                        // nothing here hides it again.
                        if (!map.get("position").toLowerCase().equals("null") && !map.get("position").equals("")) {
                            linPosition.setVisibility(View.VISIBLE);
                        }

                        // The label list is empty after submit, so index 0 is valid.
                        graphArrayVal.add(new Entry(0, f));
                        graphArrayLabel.add(0, termName);
                    }

                    if (i == 1) {
                        tsTerm2.setText(map.get("totalScore"));
                        avgTerm2.setText(map.get("average"));
                        posTerm2.setText(map.get("position"));

                        if (f1.equals("") || f1.equals("null")) {
                            f1 = 0f;
                        } else {
                            f1 = Float.parseFloat(map.get("totalScore"));
                        }

                        String termName = map.get("termName");

                        if (!map.get("position").toLowerCase().equals("null") && !map.get("position").equals("")) {
                            linPosition.setVisibility(View.VISIBLE);
                        }

                        graphArrayVal.add(new Entry(1, f1));
                        // If row 0 was skipped the label list is still empty, so this loop pads it
                        // with row 0's term name before inserting at index 1. Example: totals
                        // [null, 80] give labels [T1, T2] and one point at x 1, which the axis
                        // shows as T2.
                        while (graphArrayLabel.size() < 1) {
                            graphArrayLabel.add(arrayListMain.get(graphArrayLabel.size()).get("termName"));
                        }
                        graphArrayLabel.add(1, termName);
                    }

                    if (i == 2) {
                        tsTerm3.setText(map.get("totalScore"));
                        avgTerm3.setText(map.get("average"));
                        posTerm3.setText(map.get("position"));

                        if (f2.equals("") || f2.equals("null")) {
                            f2 = 0f;
                        } else {
                            f2 = Float.parseFloat(map.get("totalScore"));
                        }

                        String termName = map.get("termName");

                        if (!map.get("position").toLowerCase().equals("null") && !map.get("position").equals("")) {
                            linPosition.setVisibility(View.VISIBLE);
                        }

                        graphArrayVal.add(new Entry(2, f2));
                        // Pads the label list to two items in the same way, so a skipped row 0 or
                        // row 1 still leaves index 2 valid for the insert.
                        while (graphArrayLabel.size() < 2) {
                            graphArrayLabel.add(arrayListMain.get(graphArrayLabel.size()).get("termName"));
                        }
                        graphArrayLabel.add(2, termName);
                    }
                }
            }

            // The chart is drawn only when no exception occurred above; its description reads
            // Total Scores.
            setMainGraph(graphArrayVal, graphArrayLabel, "Total Scores", lineGraph, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks each course row's details array, records the term ids at positions 0 to 2 in term1 to
     * term3, and stores each parsed term entry in arrayListTer. Once arrayListCourse holds
     * entries, the three term ids are appended to arrayTerms and getTerms runs, both inside the
     * loop over rows.
     */
    private void setTerms() {
        for (int i = 0; i < arrayListMain.size(); i++) {
            HashMap<String, String> countMap = arrayListMain.get(i);
            String data = countMap.get("details");

            try {
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("totalMarks", jsonObject.getString("Calculated_Total_Marks"));
                        map.put("termName", jsonObject.getString("Term_Name"));
                        map.put("termId", jsonObject.getString("Term_Identifier"));

                        // The else-if chain lets each entry update at most one of the three term
                        // fields, chosen by its position a.
                        if (a == 0 && !term1.equals(map.get("termId"))) {
                            term1 = map.get("termId");
                        } else if (a == 1 && !term2.equals(map.get("termId"))) {
                            term2 = map.get("termId");
                        } else if (a == 2 && !term3.equals(map.get("termId"))) {
                            term3 = map.get("termId");
                        }

                        arrayListTer.add(map);
                    }
                }

                // arrayListCourse is filled only by getTerms.
                if (arrayListCourse.size() > 0) {
                    arrayTerms.add(term1);
                    arrayTerms.add(term2);
                    arrayTerms.add(term3);

                    getTerms();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parses every row's details into arrayListCourse, appending each time, and calls setTermsInfo
     * after each row once the list is non-empty, so one course view is added per processed row.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void getTerms() {
        Float t1 = 0f, t2 = 0f, t3 = 0f;

        for (int i = 0; i < arrayListMain.size(); i++) {
            HashMap<String, String> countMap = arrayListMain.get(i);
            String data = countMap.get("details");

            try {
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("totalMarks", jsonObject.getString("Calculated_Total_Marks"));
                        map.put("termName", jsonObject.getString("Term_Name"));
                        map.put("termId", jsonObject.getString("Term_Identifier"));
                        arrayListCourse.add(map);
                    }
                }

                if (arrayListCourse.size() > 0) {
                    setTermsInfo();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inflates one course row and fills its term cells by matching the first arrayTerms.size()
     * entries of arrayListCourse against term1 to term3; an entry matching none of them leaves
     * every cell as it was. The row's name comes from subjects.
     */
    private void setTermsInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_report_analysis_course, linCourses, false);
        TextView cName = view.findViewById(R.id.txtFRACourse);
        TextView cT1 = view.findViewById(R.id.txtFRACourseTerm1);
        TextView cT2 = view.findViewById(R.id.txtFRACourseTerm2);
        TextView cT3 = view.findViewById(R.id.txtFRACourseTerm3);
        TextView cTotal = view.findViewById(R.id.txtFRACourseTotal);

        for (int i = 0; i < arrayTerms.size(); i++) {
            HashMap<String, String> map = arrayListCourse.get(i);
            cName.setText(subjects);

            if (map.get("termId").equals(term1)) {
                cT1.setText(map.get("totalMarks"));
            } else if (map.get("termId").equals(term2)) {
                cT2.setText(map.get("totalMarks"));
            } else if (map.get("termId").equals(term3)) {
                cT3.setText(map.get("totalMarks"));
            }
        }
        linCourses.addView(view);
    }

    /**
     * Replaces a chart's data with a single smoothed, filled line built from entries, labels its x
     * axis from arrayLabel and uses termName as the description text. Both charts are built here,
     * so any styling change applies to each.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setMainGraph(ArrayList<Entry> entries, ArrayList<String> arrayLabel, String termName, LineChart lineChart, int order) {
        // Saved before the formatter is created, because the formatter's field initializer reads
        // it.
        arrayNum = arrayLabel.size();

        lineChart.setVisibility(View.VISIBLE);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        lineSet = new LineDataSet(entries, "");
        // Context.getColor(int) exists only from API 23, so older devices fall back to plain blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineSet.setColor(getColor(R.color.colorPrimary));
        } else {
            lineSet.setColor(Color.BLUE);
        }
        lineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineSet.setDrawCircles(true);
        lineSet.setDrawFilled(true);
        lineSet.setValueTextSize(9f);

        dataSets.add(lineSet);

        LineData data = new LineData(dataSets);

        lineChart.setData(data);
        lineChart.getDescription().setTextSize(16f);
        lineChart.setGridBackgroundColor(Color.WHITE);
        // Animates both axes over 1000 milliseconds each time the data is replaced.
        lineChart.animateXY(1000, 1000);
        lineChart.setDrawingCacheBackgroundColor(Color.BLACK);
        lineChart.getAxisRight().setDrawLabels(false);

        XAxis xAxis = lineChart.getXAxis();
        // The formatter keeps this list object itself, so later edits to it, such as the clears on
        // submit, show in the axis labels at the next redraw.
        xAxis.setValueFormatter(new MyYAxisValueFormatter(arrayLabel));
        xAxis.setTextSize(9);
        // Granularity 1 keeps axis labels on whole x values, which are the only values the
        // formatter can look up as indexes.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        lineChart.getAxisRight().setGridColor(Color.WHITE);
        lineChart.getAxisRight().setDrawLabels(false);

        lineChart.getAxisLeft().setTextSize(9);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The later text size of 9 overrides the 16 set earlier in this method.
        lineChart.getDescription().setText(termName);
        lineChart.getDescription().setTextSize(9);

        // Requests a redraw so the new data and settings appear.
        lineChart.invalidate();
    }

    /**
     * Turns an x value into the label at that index. Being a non-static inner class lets it reach
     * the activity's title views; because both charts use it, those titles end up with the labels
     * of whichever chart drew its axis last.
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter {
        ArrayList<String> arrayLabel = new ArrayList<>(arrayNum);

        public MyYAxisValueFormatter(ArrayList<String> arrayLabel) {
            this.arrayLabel = arrayLabel;
        }

        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            try {
                // Also mirrors the first three axis labels into the term title views
                if (v == 0.0) {
                    tTitle1.setText(arrayLabel.get((int) v));
                    mTitle1.setText(arrayLabel.get((int) v));
                } else if (v == 1.0) {
                    tTitle2.setText(arrayLabel.get((int) v));
                    mTitle2.setText(arrayLabel.get((int) v));
                } else if (v == 2.0) {
                    tTitle3.setText(arrayLabel.get((int) v));
                    mTitle3.setText(arrayLabel.get((int) v));
                }

                // The cast truncates, so an x of 1.5 reads label 1.
                return arrayLabel.get((int) v);
            } catch (Exception ex) {
                // An x outside the label list makes get throw, and the first label is shown
                // instead.
                return arrayLabel.get(0);
            }
        }
    }

    /**
     * Loads the classrooms available to the current student in the stored school and fills the
     * class spinner; submit is shown only when at least one classroom arrives.
     */
    private void getClassName() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.schoolportal.example/classroom?school_id=" + userPreference.getSchoolId() + "&detail=1&student_id=" + userPreference.getStudentId());
        // An empty loading message is passed, unlike the report requests, which pass the loading
        // string.
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Classname", jsonObject.getString("Classroom_Name"));
                            map.put("ClassId", jsonObject.getString("Classroom_Identifier"));

                            arrayListClass.add(map);
                        }
                    } else {
                        // With no classrooms, submit is hidden so no report request can be made.
                        Utils.showAlert(Final_Report_Analysis.this, "Alert", "No Final Reports recorded");
                        submit.setVisibility(View.GONE);
                    }

                    // Shown again here in case an earlier empty result had hidden it.
                    if (arrayListClass.size() > 0) {
                        setClassrooms();
                        submit.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exx) {
                    // A parse failure keeps any classrooms read so far in arrayListClass but skips
                    // the spinner setup, so the user cannot pick one.
                    exx.printStackTrace();
                    classId = "";
                    Utils.showAlert(Final_Report_Analysis.this, "Alert", "No Final Reports recorded");
                }
            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(Final_Report_Analysis.this, "Alert", "No Final Reports recorded");
            }
        });

    }

    /**
     * Shows classroom names under a placeholder and sets classId from the selection. Position p
     * above 0 maps to arrayListClass index p - 1; the placeholder and the no-selection callback
     * both clear classId, which makes submit show its toast.
     */
    private void setClassrooms() {
        List<String> list = new ArrayList<>();

        for (HashMap<String, String> s : arrayListClass) {
            list.add(s.get("Classname"));
        }

        // The placeholder is inserted after the names, shifting each name up by one position.
        list.add(0, getString(R.string.selectClass));

        for (int i = 0; i > arrayListClass.size(); i++) {
            HashMap<String, String> map = arrayListClass.get(i);
            arrayListClass.add(0, map);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinClass.setAdapter(adapter);
        spinClass.setVisibility(View.VISIBLE);
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    HashMap<String, String> map = arrayListClass.get(position - 1);
                    classId = map.get("ClassId");
                } else if (position == 0) {
                    classId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                classId = "";
            }


        });
    }

    /**
     * Puts the report rows into term-id order, rebuilds arrayTerms to match, shows the filter
     * controls and then builds the subject rows before the term columns.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setAutoFilter() {
        if (arrayListMain.size() > 0) {
            // Term ids are compared by length and then as strings, so "9" sorts before "10".
            // setReports depends on this order, because it fills the term columns by position in
            // arrayListMain.
            Collections.sort(arrayListMain, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                    String id1 = map1.get("termId"), id2 = map2.get("termId");
                    return id1.length() != id2.length() ? Integer.compare(id1.length(), id2.length()) : id1.compareTo(id2);
                }
            });

            Collections.sort(arrayListMain, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                    String id1 = map1.get("termId"), id2 = map2.get("termId");
                    return id1.length() != id2.length() ? Integer.compare(id1.length(), id2.length()) : id1.compareTo(id2);
                }
            });

            // The column titles follow the same term order as the columns.
            arrayTerms.clear();
            // A term name shared by several rows keeps the position of its first row in sorted
            // order.
            for (HashMap<String, String> map : arrayListMain) {
                if (!arrayTerms.contains(map.get("termName"))) {
                    arrayTerms.add(map.get("termName"));
                }
            }
            linTermMain.setVisibility(View.VISIBLE);
            linCourseMain.setVisibility(View.VISIBLE);
            // The filter radios appear only after a non-empty result.
            radioMain.setVisibility(View.VISIBLE);

            // setUpSubJects builds the rows and dropdown first; setReports then fills the columns
            // and draws the total-score chart.
            setUpSubJects();
            setReports();
        }
    }

    /**
     * Fills the drawer header with the stored picture and name, attaches a drawer toggle to the
     * toolbar and lists the other students.
     */
    private void getDrawer() {
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = findViewById(R.id.linDrawerStudents);
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);

        Bitmap bm = Constant.decodeBase64(userPreference.getPicture());
        // A null bitmap leaves the layout's default image in place.
        if (bm != null) {
            drawerPic.setImageBitmap(bm);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

        mToggle = new ActionBarDrawerToggle(Final_Report_Analysis.this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);

        // syncState after adding the listener makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        mToggle.syncState();
        // Setting the toolbar again replaces the onCreate title with the resource string and turns
        // on the home button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.final_report_analysis);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Final_Report_Analysis.this, drawerLayout,
                toolbar,
                R.string.open,
                R.string.Close);

        // Built last, after the header and toggle are ready.
        getStudents();
    }

    /**
     * Lists the other students from the stored student list and leaves out the current one. A
     * student with a missing key is skipped, and the drawer lists the others.
     */
    private void getStudents() {
        try {
            // If the stored list is not a valid JSON array, the outer catch skips the whole drawer
            // list.
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());

            if (jsonArray.length() > 0) {
                for (int a = 0; a < jsonArray.length(); a++) {
                    try {
                    JSONObject jsonObject = jsonArray.getJSONObject(a);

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
                    // optString gives an empty text for a missing class name instead of throwing,
                    // so only this key can be absent without skipping the student.
                    map.put("classname", jsonObject.optString("Classroom_Name"));

                    // Ids are compared as text, so the stored number must match the server's text
                    // exactly; 1090 matches "1090" but not "01090".
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per other student, and a tap switches the stored profile to that
     * student and restarts this screen.
     */
    private void setData() {

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int a = 0; a < arrayStudents.size(); a++) {
            final View row = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);

            // The tag holds the list index, so the click handler finds the same student even
            // though the listener is created inside the loop.
            row.setTag(a);

            TextView txtName, txtSchool, txtClass;
            final ImageView imgProfile;

            txtName = row.findViewById(R.id.txtStudentName);
            txtSchool = row.findViewById(R.id.txtSchoolName);
            txtClass = row.findViewById(R.id.txtStudentClassName);
            imgProfile = row.findViewById(R.id.imgDashImage);

            HashMap<String, String> map = arrayStudents.get(a);
            txtName.setText(map.get("fname") + " " + map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtClass.setText(map.get("classname"));

            Bitmap bm = Constant.decodeBase64(map.get("image"));

            if (bm != null) {
                imgProfile.setImageBitmap(bm);
            }

            linDrawer.addView(row);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) row.getTag();
                    HashMap<String, String> map1 = arrayStudents.get(pos);

                    // Integer.parseInt throws on a non-numeric id, which stops the switch before
                    // any preference is written.
                    int schoolId = Integer.parseInt(map1.get("School_Id"));
                    int studentIdenti = Integer.parseInt(map1.get("student_id"));
                    int classIdenti = Integer.parseInt(map1.get("classId"));
                    String studentName = map1.get("fname") + " " + map1.get("lname");
                    String className = map1.get("classname");
                    String schoolName = map1.get("schoolName");
                    String image = map1.get("image");

                    // Every stored value is written before the restart, because the new instance
                    // builds its classroom and report URLs from userPreference.
                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentIdenti);
                    userPreference.setClassroomId(classIdenti);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(image);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentIdenti);

                    // A fresh copy of this activity starts and the current one finishes, so all
                    // lists and views begin empty for the new student.
                    Intent i = new Intent(Final_Report_Analysis.this, Final_Report_Analysis.class);
                    i.putExtra("type", mType);
                    startActivity(i);
                    finish();
                    // The toast reads the name that was just stored, confirming which student is
                    // now active.
                    Toast.makeText(Final_Report_Analysis.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
