/*
 * Activity that lets a parent pick a term, teacher, course and scheme type, then fetches matching
 * lesson notes and lists them, grouped by strand, sub-strand and note number, with a dialog
 * showing every note in a group. onCreate fills the term spinner from stored JSON and starts the
 * teacher fetch. Choosing a teacher fetches that teacher's courses, and the submit button checks
 * the selections before requesting the notes. The selection ID fields and the lesson lists are
 * shared by these callbacks: any spinner change clears the shown rows, and submit clears all lists
 * before each fetch because the response handler appends to them.
 */
package io.belrero.project288891;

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

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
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
import io.belrero.project288891.utils.BasicFunctions;

/**
 * The string ID fields hold the current spinner choices and are put straight into the notes URL;
 * an empty string means nothing is chosen.
 */
public class Lesson_Notes_GES extends AppCompatActivity {
    /**
     * spinLevel holds the scheme type (daily, weekly or yearly), not a level.
     */
    private Spinner spinLevel, spinCourse, spinTeachers, spinTerm;
    private Button submit;
    /**
     * Set from the chosen teacher row; reset to empty when the teacher placeholder is picked.
     */
    private String teacherId = "";
    /**
     * Set from the chosen term row; empty while the term placeholder is selected, and submit does
     * not check it.
     */
    private String termID = "";
    private String classID = "";
    private String courseID = "";
    /**
     * Holds the type string the server expects, mapped from the spinner label in getButtons, e.g.
     * "Weekly Scheme of Work".
     */
    private String lessonType = "";
    private LinearLayout linearLayout;
    private TextView help;
    /**
     * Terms parsed from stored JSON; spinner position p maps to index p - 1 because position 0 is
     * a placeholder.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> arrayListTeacher = new ArrayList<HashMap<String, String>>();
    /**
     * One entry per distinct strand + sub-strand + number key; these are the rows shown on screen.
     */
    private ArrayList<HashMap<String, String>> arrayListLesson = new ArrayList<HashMap<String, String>>();
    /**
     * Every visible note from the last fetch, including those sharing a key, so the details dialog
     * can list the whole group.
     */
    private ArrayList<HashMap<String, String>> arrayListLessonMulti = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> arrayListCourse = new ArrayList<HashMap<String, String>>();
    /**
     * Scratch lists that getExtra fills for one note at a time; setDets clears both before each
     * note.
     */
    private ArrayList<HashMap<String, String>> arrayListAttribute = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> arrayListIndicators = new ArrayList<HashMap<String, String>>();
    /**
     * Group keys already seen during the current fetch, used to add only the first note of each
     * group to arrayListLesson.
     */
    private List<String> listStrand = new ArrayList<>();
    /**
     * setFilter sorts ascending while this is "desc" and descending while it is "asc".
     */
    private String filterCheck = "desc";
    private UserPreference userPreference;
    private String checkStuff = "no";

    /**
     * Drawer-related fields; this class only passes them to SetProperty.getDrawer in onCreate and
     * never assigns them itself.
     */
    private NavigationView navigationView;
    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private Toolbar toolbar;
    private ArrayAdapter<String> mAdapter;
    private DrawerLayout drawerLayout;
    private TextView student, studentNameDash;
    private ImageView drawerPic;
    private LinearLayout linDrawer;
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<HashMap<String, String>>();
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson__notes__ges);
        userPreference = new UserPreference(this);
        toolbar = findViewById(R.id.toolLesson);
        spinTeachers = (Spinner) findViewById(R.id.spinTeacher);
        spinTerm = (Spinner) findViewById(R.id.spinTerm);
        spinLevel = (Spinner) findViewById(R.id.spinLevel);
        submit = (Button) findViewById(R.id.btnLessonNoteSubmit);
        linearLayout = findViewById(R.id.linLessMain);
        help = (TextView) findViewById(R.id.btnHelp);
        spinCourse = (Spinner) findViewById(R.id.spinCourse);
        // getTerm reads stored data right away, while getTeacher starts a network request, so the
        // teacher spinner only appears once that response arrives.
        getTerm();
        getTeacher();

        View searchbtn = findViewById(R.id.dashBoardSearch);
        final TextView pageTitle = findViewById(R.id.txtTitleText);
        pageTitle.setText("Scheme of Learning");
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button hands the notes container to SearchAll.searchButtons.
                SearchAll.searchButtons(Lesson_Notes_GES.this, linearLayout);

            }
        });
        // Wires the type spinner, submit button and help link; this runs after the teacher fetch
        // has started, but submit checks the fetched lists before using them.
        getButtons();
        SetProperty.getDrawer(Lesson_Notes_GES.this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout, studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);
    }


    /**
     * The type spinner has a fixed placeholder at position 0 followed by three scheme types.
     */
    private void getButtons() {
        List<String> categories = new ArrayList<String>();
        categories.add(0, "Select Type");
        categories.add(1, "Daily Scheme of Learning");
        categories.add(2, "Weekly Scheme of Learning");
        categories.add(3, "Yearly Scheme of Learning");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        spinLevel.setAdapter(dataAdapter);
        spinLevel.setVisibility(View.VISIBLE);
        spinLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the shown label to the server's type name, e.g. "Daily Scheme of Learning"
                // becomes "Daily Scheme of Work". Anything else, including the placeholder,
                // becomes "Select Type".
                lessonType = spinLevel.getSelectedItem().toString();
                if (spinLevel.getSelectedItem().toString().equals("Daily Scheme of Learning")) {
                    lessonType = "Daily Scheme of Work";
                } else if (spinLevel.getSelectedItem().toString().equals("Weekly Scheme of Learning")) {
                    lessonType = "Weekly Scheme of Work";
                } else if (spinLevel.getSelectedItem().toString().equals("Yearly Scheme of Learning")) {
                    lessonType = "Yearly Scheme of Work";
                } else {
                    lessonType = "Select Type";
                }
                // Rows shown on screen belong to the previous type, so they are removed and the
                // row list is cleared.
                linearLayout.removeAllViews();
                arrayListLesson.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of checks matters. The empty-list checks come first because when no
                // teachers or courses were fetched, that spinner never gets an adapter from this
                // code, so reading its selected item would fail. Only when every check passes are
                // the lists cleared and the notes requested.
                if (arrayListTeacher.size() < 1) {
                    Toast.makeText(Lesson_Notes_GES.this, "Please contact your child's school to assign a class teacher before proceeding", Toast.LENGTH_LONG).show();
                } else if (arrayListCourse.size() < 1) {
                    Toast.makeText(Lesson_Notes_GES.this, "Please contact your child's school to assign a courses before proceeding", Toast.LENGTH_LONG).show();
                } else if (spinTeachers.getSelectedItem().toString().equals("Select Teacher")) {
                    Toast.makeText(Lesson_Notes_GES.this, "Select a teacher", Toast.LENGTH_LONG).show();
                } else if (spinCourse.getSelectedItem().toString().equals(getString(R.string.select_course))) {
                    Toast.makeText(Lesson_Notes_GES.this, "Select a course", Toast.LENGTH_LONG).show();
                } else if (spinLevel.getSelectedItem().toString().equals("Select Type")) {
                    Toast.makeText(Lesson_Notes_GES.this, "Select lesson type", Toast.LENGTH_LONG).show();
                } else {
                    // The notes callback appends to these lists and dedupes against listStrand.
                    // Without clearing them, a second submit would keep old rows and would
                    // suppress groups that were already seen in the earlier fetch.
                    linearLayout.removeAllViews();
                    arrayListLessonMulti.clear();
                    arrayListLesson.clear();
                    listStrand.clear();
                    getGESLessonNotes();
                }
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the help topic and text in preferences first, then opens the help dialog.
                userPreference.setHelpTopic("Lesson Notes");
                userPreference.setHelp1("On this screen you can view the Teacher lesson notes for your child's class or specific to the child\n\n\n\n\n\n");
                Dialogues.showHelp(Lesson_Notes_GES.this, linearLayout);
            }
        });
    }


    /**
     * Parses the stored term list as a JSON array of maps. Any exception, such as bad JSON or a
     * missing key, is logged, and setTerm is then skipped, so the spinner stays unset even if some
     * terms were already added.
     */
    private void getTerm() {
        try {
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                    hashMap.put("Begin Date", jsonObject.getString("Begin_Date"));
                    hashMap.put("End Date", jsonObject.getString("End_Date"));
                    hashMap.put("Term Name", jsonObject.getString("Term_Name"));
                    hashMap.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                    // Stores the zero-based index, not the term identifier. For example, if the
                    // third element (i = 2) has indicator "1", it stores "2". If several terms are
                    // marked, the last one wins.
                    if (hashMap.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }
                    arrayListTerm.add(hashMap);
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
     * Builds the term labels, then puts the placeholder at position 0, which shifts every term one
     * position down.
     */
    private void setTerm() {
        List<String> categories = new ArrayList<String>();
        for (HashMap<String, String> hashMap1 : arrayListTerm) {
            categories.add(hashMap1.get("Term Name"));
        }
        categories.add(0, this.getString(R.string.select_term));
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        spinTerm.setAdapter(dataAdapter);
        // Called after setAdapter so the adapter exists when the stored term selection is applied.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 1);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so a real term at position i is
                // arrayListTerm.get(i - 1).
                if (i > 0) {
                    HashMap<String, String> hashMap = arrayListTerm.get(i - 1);
                    termID = hashMap.get("School_Term_Identifier");
                    Utils.getDateForAPP(hashMap.get("Begin Date"));
                    Utils.getDateForAPP(hashMap.get("End Date"));
                    // Integer.parseInt needs numeric identifier text; this listener does not catch
                    // a NumberFormatException.
                    userPreference.setTermId(Integer.parseInt(termID));
                } else {
                    termID = "";
                }
                // A term change makes any shown notes stale, so they are removed.
                linearLayout.removeAllViews();
                arrayListLesson.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the active teachers for the stored school and classroom. The listener's onSuccess
     * gets the response body as a JSON array string.
     */
    private void getTeacher() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://prod.school-records.example/teacher?school_id=" + userPreference.getSchoolId() + "&classroom_id=" + userPreference.getClassroomId() + "&status=Active");
        ParseController parseController = new ParseController(this, ParseController.HttpMethod.GET, params, true, "Getting Teacher.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Submit becomes visible on any successful response, even an empty one; its
                    // handler then reports that no teacher is assigned.
                    submit.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            // The JSON key names are read exactly as the server spells them;
                            // getString throws if a key is absent, and the catch below then skips
                            // building the spinner.
                            hashMap.put("fname", jsonObject.getString("Frist_Name"));
                            hashMap.put("lname", jsonObject.getString("Last_Name"));
                            hashMap.put("personId", jsonObject.getString("Person_Identifier"));
                            hashMap.put("teacherId", jsonObject.getString("Teacher_Identifier"));
                            hashMap.put("status", jsonObject.getString("Status"));
                            arrayListTeacher.add(hashMap);
                        }

                    }
                    // The spinner is built only when at least one teacher was parsed. Otherwise it
                    // stays without an adapter, which submit guards against.
                    if (arrayListTeacher.size() > 0) {
                        setTeacher();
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
     * Labels are "first last" in server order, with "Select Teacher" inserted at position 0.
     */
    private void setTeacher() {
        List<String> categories = new ArrayList<String>();
        for (HashMap<String, String> hashMap : arrayListTeacher) {
            categories.add(hashMap.get("fname") + " " + hashMap.get("lname"));
        }
        categories.add(0, "Select Teacher");
        for (int i = 0; i > arrayListTeacher.size(); i++) {
            HashMap<String, String> hashMap = arrayListTeacher.get(i);
            arrayListTeacher.add(0, hashMap);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTeachers.setAdapter(dataAdapter);
        spinTeachers.setVisibility(View.VISIBLE);
        spinTeachers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real teacher at position i is arrayListTeacher.get(i - 1). Choosing one clears
                // the shown notes and fetches that teacher's courses.
                if (i > 0) {
                    HashMap<String, String> hashMap = arrayListTeacher.get(i - 1);
                    teacherId = hashMap.get("teacherId");
                    linearLayout.removeAllViews();
                    arrayListLesson.clear();
                    getCourse(teacherId);
                } else if (i == 0) {
                    teacherId = "";
                    courseID = "";
                    spinCourse.setVisibility(View.GONE);
                    arrayListCourse.clear();
                    linearLayout.removeAllViews();
                    arrayListLesson.clear();

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Clears the previous teacher's courses first, so results from two teachers never mix.
     */
    private void getCourse(String teac_id) {
        arrayListCourse.clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://prod.school-records.example/course?school_id=" + userPreference.getSchoolId() + "&teacher_id=" + teac_id);
        ParseController parseController = new ParseController(this, ParseController.HttpMethod.GET, params, true, "loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("course_Id", jsonObject.getString("Course_Identifier"));
                            hashMap.put("course_name", jsonObject.getString("Name"));

                            arrayListCourse.add(hashMap);
                        }
                    } else {
                        // When the array is empty, spinCourse keeps its old adapter, but
                        // arrayListCourse stays empty, so submit still blocks at the course check.
                        Utils.showToast(Lesson_Notes_GES.this, "No Course has been assigned to the selected the teacher.\nPlease contact Admin or selec a different teacher.");
                    }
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
     * Same placeholder pattern as the other spinners: position i maps to arrayListCourse.get(i -
     * 1).
     */
    private void setCourse() {
        List<String> categories = new ArrayList<String>();
        for (HashMap<String, String> hashMap : arrayListCourse) {
            categories.add(hashMap.get("course_name"));
        }
        categories.add(0, this.getString(R.string.select_course));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        spinCourse.setAdapter(dataAdapter);
        spinCourse.setVisibility(View.VISIBLE);
        spinCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    HashMap<String, String> hashMap = arrayListCourse.get(i - 1);
                    courseID = hashMap.get("course_Id");
                } else if (i == 0) {
                    courseID = "";
                }
                // Changing the course invalidates the shown rows. This also keeps the dialog's
                // course label, read from this spinner, in step with the rows on screen.
                linearLayout.removeAllViews();
                arrayListLesson.clear();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Builds the notes request from the current teacher, course, term, classroom and type. termID
     * may be empty, because submit does not check the term spinner.
     */
    private void getGESLessonNotes() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://prod.school-records.example/review_lesson_notes?teacher_id=" + teacherId + "&course_id=" + courseID + "&term_id=" + termID + "&class_id=" + userPreference.getClassroomId() + "&type=" + lessonType);
        ParseController parseController = new ParseController(this, ParseController.HttpMethod.GET, params, true, "loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            // Each getString throws JSONException if the key is absent. That ends
                            // the loop, and the catch below shows the not-found toast even if some
                            // notes were already collected.
                            hashMap.put("lessonId", jsonObject.getString("Teacher_Lesson_Note_Identifier"));
                            hashMap.put("refernceMaterial", jsonObject.getString("Reference_Material"));
                            hashMap.put("approvalBy", jsonObject.getString("Approval_By"));
                            hashMap.put("approvalDatetime", jsonObject.getString("Approval_Datetime"));
                            hashMap.put("visible", jsonObject.getString("Notes_Visible_to_Parents"));
                            hashMap.put("createdDatetime", jsonObject.getString("Created_Datetime"));
                            hashMap.put("performanceIndicator", jsonObject.getString("Performance_Indicator"));
                            hashMap.put("keywords", jsonObject.getString("Keywords"));
                            hashMap.put("coreCompetencies", jsonObject.getString("Core_Competencies"));
                            hashMap.put("lessonNumber", jsonObject.getString("Lesson_Number"));
                            hashMap.put("lessonStatus", jsonObject.getString("Lesson_Note_Status"));
                            hashMap.put("evaluationComment", jsonObject.getString("Evaluation_Comment"));
                            hashMap.put("classroomLessonIdentifier", jsonObject.getString("Classroom_Lesson_Identifier"));
                            hashMap.put("classroomLessonWeekNumber", jsonObject.getString("Classroom_Lesson_Week_Number"));
                            hashMap.put("termNumber", jsonObject.getString("Term_Number"));
                            hashMap.put("className", jsonObject.getString("Classroom_Name"));
                            hashMap.put("levelName", jsonObject.getString("Level_Name"));
                            hashMap.put("totalStudents", jsonObject.getString("Total_Students"));
                            hashMap.put("name", jsonObject.getString("Name"));
                            hashMap.put("gesName", jsonObject.getString("GES_Curriculum_Name"));
                            hashMap.put("Classroom_Name", jsonObject.getString("Classroom_Name"));
                            hashMap.put("teacherLessonStatus", jsonObject.getString("Teacher_Lesson_Status"));
                            hashMap.put("strandDesc", jsonObject.getString("Strand_Description"));
                            hashMap.put("subStrandDesc", jsonObject.getString("Sub_Strand_Description"));
                            hashMap.put("contentStandardDesc", jsonObject.getString("Content_Standard_Description"));
                            hashMap.put("indicatorExemplarDesc", jsonObject.getString("Indicator_Examplar_Description"));
                            hashMap.put("activityDesc", jsonObject.getString("Activity_Description"));
                            hashMap.put("attributes", jsonObject.getString("Teacher_Lesson_Note_Attributes"));
                            // A JSON null comes back from getString as the text "null", which is
                            // why every field is compared to "null". The number is chosen in this
                            // order: term number, then week number, then lesson number. For
                            // example, with termNumber "null" and week "3", the number is "3", and
                            // strand "Algebra" with sub-strand "Patterns" gives the key
                            // "AlgebraPatterns3".
                            String noteNumber = "";
                            if (!hashMap.get("termNumber").toLowerCase().equals("null")) {
                                noteNumber = hashMap.get("termNumber");
                            } else if (!hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
                                noteNumber = hashMap.get("classroomLessonWeekNumber");
                            } else if (!hashMap.get("lessonNumber").toLowerCase().equals("null")) {
                                noteNumber = hashMap.get("lessonNumber");
                            }
                            String visible = hashMap.get("visible");

                            // Notes not marked visible ("1") are dropped completely; they appear
                            // neither in the rows nor in the dialog.
                            if (visible.equals("1")) {
                                // one list entry per strand, sub-strand and number; all notes kept for the details
                                if(!listStrand.contains(hashMap.get("strandDesc") + hashMap.get("subStrandDesc") + noteNumber)){
                                    listStrand.add(hashMap.get("strandDesc") + hashMap.get("subStrandDesc") + noteNumber);
                                    // Only the first note with a given key becomes a row; later
                                    // notes with that key go only into arrayListLessonMulti.
                                    arrayListLesson.add(hashMap);
                                }


                                arrayListLessonMulti.add(hashMap);
                            }


                        }
                    }

                    if (arrayListLessonMulti.size() > 0) {
                        // The sort field is chosen from the first collected note only, and the
                        // same field is then used to sort every row. If the first note has no term
                        // number but does have a week number, all rows sort by week number.
                        HashMap<String, String> hashMap = arrayListLessonMulti.get(0);

                        if (!hashMap.get("termNumber").toLowerCase().equals("null")) {
                            sortLessons("termNumber");
                        } else if (!hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
                            sortLessons("classroomLessonWeekNumber");
                       } else if (!hashMap.get("lessonNumber").toLowerCase().equals("null")) {
                            sortLessons("lessonNumber");
                        }
                        // Rows are built only after sorting, so they appear in sorted order.
                        setLessonGESNotes();
                    } else {
                        Toast.makeText(Lesson_Notes_GES.this, "No lesson Notes found", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the same message as an empty result.
                    Toast.makeText(Lesson_Notes_GES.this, "No lesson Notes found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(Lesson_Notes_GES.this, "No lesson Notes found", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Inflates one row per grouped lesson. The number label follows the same order as the key:
     * term, then week, then lesson number. Rows with none of the three keep the layout's default
     * label text.
     */
    private void setLessonGESNotes() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayListLesson.size(); i++) {
            View view = inflater.inflate(R.layout.layout_lesson_notes_ges, linearLayout, false);
            TextView txtCourse = (TextView) view.findViewById(R.id.txtCourse);
            TextView txtStrandDesc = (TextView) view.findViewById(R.id.txtStrandDesc);
            TextView txtSubStrandDesc = (TextView) view.findViewById(R.id.txtSubStrandDesc);
            TextView txtNumberIncator = (TextView) view.findViewById(R.id.txtNumberIncator);
            TextView txtNumberIncatorLabel = (TextView) view.findViewById(R.id.txtNumberIncatorLabel);

            final HashMap<String, String> hashMap = arrayListLesson.get(i);
            txtCourse.setText(hashMap.get("name"));
            txtStrandDesc.setText(hashMap.get("strandDesc"));
            txtSubStrandDesc.setText(hashMap.get("subStrandDesc"));
            if (!hashMap.get("termNumber").toLowerCase().equals("null")) {
                txtNumberIncatorLabel.setText("Term Number");
                txtNumberIncator.setText(hashMap.get("termNumber"));

            } else if (!hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
                txtNumberIncatorLabel.setText("Week Number");
                txtNumberIncator.setText(hashMap.get("classroomLessonWeekNumber"));
            } else if (!hashMap.get("lessonNumber").toLowerCase().equals("null")) {
                txtNumberIncatorLabel.setText("Lesson Number");
                txtNumberIncator.setText(hashMap.get("lessonNumber"));
            }

            // The click handler looks up the row's entry by index when it is tapped, so the index
            // has to match arrayListLesson as it stands at that moment.
            int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setLessonDetails(arrayListLesson.get(finalI));
                }
            });

            if (hashMap.get("visible").equals("1")) {
                linearLayout.addView(view);
            }


        }

    }

    /**
     * Builds the details dialog for one group. The header comes from the tapped note, and the
     * per-note sections come from setDets.
     */
    private void setLessonDetails(HashMap<String, String> hashMap) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.dialogue_lesson_notes_ges, linearLayout, false);
        TextView txtStrandDESC = (TextView) view.findViewById(R.id.txtStrandDESC);
        TextView txtSubStrandDesc = (TextView) view.findViewById(R.id.txtSubStrandDesc);
        TextView txtKeyWords = (TextView) view.findViewById(R.id.txtKeyWords);
        TextView txtReference_Material = (TextView) view.findViewById(R.id.txtReference_Material);
        TextView txtCourse = (TextView) view.findViewById(R.id.txtCourse);
        LinearLayout linLnDetails = view.findViewById(R.id.linLnDetails);
        LinearLayout linKeywords = view.findViewById(R.id.linKeywords);
        LinearLayout linRefMat = view.findViewById(R.id.linRefMat);

        // The course label is taken from the course spinner's current item. This matches the rows
        // because changing that spinner clears them.
        txtCourse.setText(spinCourse.getSelectedItem().toString());
        txtStrandDESC.setText(hashMap.get("strandDesc"));
        txtSubStrandDesc.setText(hashMap.get("subStrandDesc"));
        txtKeyWords.setText(hashMap.get("keywords"));
        txtReference_Material.setText(hashMap.get("refernceMaterial"));
        // Sections whose value is a JSON null ("null") are hidden instead of showing the word.
        if (hashMap.get("keywords").toLowerCase().equals("null")) {
            linKeywords.setVisibility(View.GONE);
        }
        if (hashMap.get("refernceMaterial").toLowerCase().equals("null")) {
            linRefMat.setVisibility(View.GONE);
        }
        String noteNumber = "";
        if (!hashMap.get("termNumber").toLowerCase().equals("null")) {
            noteNumber = hashMap.get("termNumber");
        } else if (!hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
            noteNumber = hashMap.get("classroomLessonWeekNumber");
        } else if (!hashMap.get("lessonNumber").toLowerCase().equals("null")) {
            noteNumber = hashMap.get("lessonNumber");
        }
        // Rebuilds exactly the key used during the fetch, so setDets can match every note in this
        // group.
        String noteKey=hashMap.get("strandDesc") + hashMap.get("subStrandDesc") + noteNumber;
        setDets(noteKey, linLnDetails);


        // The view is attached to the dialog before show so it appears on first display.
        dialog.setView(view);
        dialog.show();

    }

    /**
     * Walks all visible notes and builds and fills a detail view for each one, but attaches only
     * the views whose key equals ln. For three notes where two share the tapped key, three views
     * are built and two are shown.
     */
    private void setDets(String ln, LinearLayout linLnDetails) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayListLessonMulti.size(); i++) {
            View view = inflater.inflate(R.layout.layout_ln_details, linLnDetails, false);
            TextView txtLessonActivity = (TextView) view.findViewById(R.id.txtLessonActivity);
            TextView txtIndicator_Examplar_Description = (TextView) view.findViewById(R.id.txtIndicator_Examplar_Description);
            TextView txtPerformanceIndicator = (TextView) view.findViewById(R.id.txtPerformanceIndicator);
            TextView txtCore_Competencies = (TextView) view.findViewById(R.id.txtCore_Competencies);
            TextView txtContent_Standard_Description = (TextView) view.findViewById(R.id.txtContent_Standard_Description);
            TextView txtWeekNum = (TextView) view.findViewById(R.id.txtWeekNum);
            LinearLayout linWeekNum = view.findViewById(R.id.linWeekNum);
            LinearLayout linCoreComp = view.findViewById(R.id.linCoreComp);
            LinearLayout linperformInd = view.findViewById(R.id.linperformInd);
            LinearLayout linActivities = view.findViewById(R.id.linActivities);
            LinearLayout linActivitiesDets = view.findViewById(R.id.linActivitiesDets);
            TextView txtTapForMore = view.findViewById(R.id.txtTapForMore);
            LinearLayout linIndicators = view.findViewById(R.id.linIndicators);
            LinearLayout linIndicatorDets = view.findViewById(R.id.linIndicatorDets);

            final HashMap<String, String> hashMap = arrayListLessonMulti.get(i);
            txtLessonActivity.setText(hashMap.get("activityDesc"));
            txtIndicator_Examplar_Description.setText(hashMap.get("indicatorExemplarDesc"));
            txtPerformanceIndicator.setText(hashMap.get("performanceIndicator"));
            txtCore_Competencies.setText(hashMap.get("coreCompetencies"));
            txtContent_Standard_Description.setText(hashMap.get("contentStandardDesc"));
            // The week number row is hidden below when its value is "null".
            txtWeekNum.setText(hashMap.get("classroomLessonWeekNumber"));
            if (hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
                linWeekNum.setVisibility(View.GONE);
            }
            if (hashMap.get("coreCompetencies").toLowerCase().equals("null")) {
                linCoreComp.setVisibility(View.GONE);
            }
            if (hashMap.get("performanceIndicator").toLowerCase().equals("null")) {
                linperformInd.setVisibility(View.GONE);
            }

            // A one-element array lets the anonymous listener change its own toggle state; each
            // detail view gets its own array. 0 means collapsed and 1 means expanded.
            final int[] check = {0};
            txtTapForMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check[0] == 0) {
                        linActivities.setVisibility(View.VISIBLE);
                        txtTapForMore.setText("Tap for less");
                        check[0] = 1;
                    } else if (check[0] == 1) {
                        linActivities.setVisibility(View.GONE);
                        txtTapForMore.setText("Tap for more");
                        check[0] = 0;
                    }
                }
            });
            // The attribute lists are shared fields, so they are cleared before each note;
            // otherwise one note's activities would show under the next note.
            arrayListAttribute.clear();
            arrayListIndicators.clear();
            // This runs for every note, matching or not, and also reveals the "tap for more" link
            // when the note has activities.
            getExtra(hashMap.get("attributes"), linActivitiesDets, linIndicatorDets, txtTapForMore);

            String noteNumber = "";
            if (!hashMap.get("termNumber").toLowerCase().equals("null")) {
                noteNumber = hashMap.get("termNumber");
            } else if (!hashMap.get("classroomLessonWeekNumber").toLowerCase().equals("null")) {
                noteNumber = hashMap.get("classroomLessonWeekNumber");
            } else if (!hashMap.get("lessonNumber").toLowerCase().equals("null")) {
                noteNumber = hashMap.get("lessonNumber");
            }

            String noteKey=hashMap.get("strandDesc") + hashMap.get("subStrandDesc") + noteNumber ;
            if (noteKey.equals(ln)) {
                linLnDetails.addView(view);
            }

        }
    }

    /**
     * Parses a note's nested attribute array. Names containing "Activity" go to the activity list
     * and reveal the tap link, and all others go to the indicator list. An attributes value of
     * "null" or other bad JSON throws inside the try, so both sections stay empty.
     */
    private void getExtra(String attributes, LinearLayout linActivitiesDets, LinearLayout linIndicatorDets, TextView txtTapForMore) {
        try {
            JSONArray jsonArray = new JSONArray(attributes);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("attribute_Id", jsonObject.getString("Teacher_Lesson_Note_Attribute_Identifier"));
                    hashMap.put("note_id", jsonObject.getString("Teacher_Lesson_Note_Identifier"));
                    hashMap.put("name", jsonObject.getString("Lesson_Note_Attribute_Name"));
                    hashMap.put("desc", jsonObject.getString("Lesson_Note_Attribute_Description"));
                    hashMap.put("phase", jsonObject.getString("Phase_Starter_Main"));
                    hashMap.put("resource", jsonObject.getString("Resource"));

                    if (hashMap.get("name").contains("Activity")) {
                        arrayListAttribute.add(hashMap);
                        txtTapForMore.setVisibility(View.VISIBLE);
                    } else {
                        arrayListIndicators.add(hashMap);
                    }
                }
            }
            if (arrayListAttribute.size() > 0) {
                // setFilter reorders only arrayListAttribute by name; the call before
                // setIndicators leaves indicators in server order.
                setFilter("name");
                setExtra(linActivitiesDets);
            }
            if (arrayListIndicators.size() > 0) {

                setFilter("name");
                setIndicators(linIndicatorDets);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Duration is the text after the first colon in the attribute name, e.g. "Activity 1:10 mins"
     * gives "Duration is 10 mins", and "a:b:c" gives "b". A name without a colon throws here,
     * which getExtra's catch absorbs, leaving any later rows out.
     */
    private void setExtra(LinearLayout linActivitiesDets) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayListAttribute.size(); i++) {
            View view = inflater.inflate(R.layout.layout_lesson_activities, linActivitiesDets, false);
            TextView txtDuration = view.findViewById(R.id.txtDuration);
            TextView txtActivityDetail = view.findViewById(R.id.txtActivityDetail);
            final HashMap<String, String> hashMap = arrayListAttribute.get(i);
            txtDuration.setText("Duration is " + hashMap.get("name").split(":")[1]);
            txtActivityDetail.setText(hashMap.get("desc"));

            linActivitiesDets.addView(view);
        }

    }

    /**
     * Reuses the activity layout for indicator lines: the duration is blanked, each description
     * gets a " - " prefix, and passing 0 to setBackgroundResource removes the row background.
     */
    private void setIndicators(LinearLayout linIndicatorDets) {

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayListIndicators.size(); i++) {
            View view = inflater.inflate(R.layout.layout_lesson_activities, linIndicatorDets, false);
            TextView txtDuration = view.findViewById(R.id.txtDuration);
            TextView txtActivityDetail = view.findViewById(R.id.txtActivityDetail);
            LinearLayout linMain = view.findViewById(R.id.linLinMain);
            final HashMap<String, String> hashMap = arrayListIndicators.get(i);
            txtDuration.setText("");
            txtActivityDetail.setText(" - " + hashMap.get("desc"));
            linMain.setBackgroundResource(0);
            linIndicatorDets.addView(view);
        }
    }

    /**
     * filterCheck is assigned only at its declaration and inside these comparators, and always to
     * "desc". So sorts run ascending by the plain String order of the key, e.g. "Activity 1:5"
     * before "Activity 2:10".
     */
    private void setFilter(final String key) {
        if (arrayListAttribute.size() > 0) {
            if (filterCheck.equals("asc")) {
                Collections.sort(arrayListAttribute, new Comparator<HashMap<String, String>>() {
                    public int compare(HashMap<String, String> one, HashMap<String, String> two) {
                        filterCheck = "desc";

                        return two.get(key).compareTo(one.get(key));
                    }
                });
            } else if (filterCheck.equals("desc")) {
                Collections.sort(arrayListAttribute, new Comparator<HashMap<String, String>>() {
                    public int compare(HashMap<String, String> one, HashMap<String, String> two) {
                        filterCheck = "desc";
                        return one.get(key).compareTo(two.get(key));
                    }
                });
            }
        }
    }

    /**
     * Sorts the grouped rows by the given field using plain String comparison, not numeric order.
     * For example, "10" sorts before "9", because '1' comes before '9'.
     */
    private void sortLessons(final String key) {

        if (arrayListLesson.size() > 0) {
            Collections.sort(arrayListLesson, new Comparator<HashMap<String, String>>() {
                public int compare(HashMap<String, String> one, HashMap<String, String> two) {
                    return one.get(key).compareTo(two.get(key));
                }
            });

        }
    }
}
