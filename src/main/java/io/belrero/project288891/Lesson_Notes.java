/*
 * Shows a student's lesson notes, filtered by term, teacher and level (the one student or the
 * whole classroom), and opens the full details of a note when its card is tapped. onCreate fills
 * the term spinner from the term JSON stored in UserPreference, starts an asynchronous teacher
 * request, and wires the level spinner, submit button and help link. Picking a teacher or pressing
 * submit runs getLessonNotes. It builds its query from the shared fields stud_Id, classId and
 * teacherId, keeps only notes flagged visible, and setLessonNotes inflates one card per note into
 * linearLayout. Before each fetch, linearLayout and arrayListLesson are cleared together so the
 * cards and the list stay index-aligned.
 */
package io.belrero.project288891;

import android.content.DialogInterface;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

/**
 * Spinner callbacks and network callbacks share state only through the fields below, so the order
 * in which they fire decides which query a fetch sends.
 */
public class Lesson_Notes extends AppCompatActivity {

    /**
     * Source of the student, classroom and school ids, the stored term list and the term sent with
     * each request; the help link also writes its topic and text here.
     */
    private UserPreference userPreference;
    private Spinner spinTeacher, spinLevel,spinTerm,spinCourse;
    private Button submit;
    /**
     * Each term map sits at spinner position index + 1, because setTerm puts the prompt at
     * position 0.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * Filled once from the teacher response; the submit button checks its size to tell whether any
     * teacher is assigned, and spinner position p maps to entry p - 1.
     */
    private ArrayList<HashMap<String, String>> arrayListTeacher = new ArrayList<>();
    /**
     * Notes being shown, where entry j belongs to the card tagged j; it must be cleared whenever
     * linearLayout is emptied, or the next response would be appended after stale entries.
     */
    private ArrayList<HashMap<String, String>> arrayListLesson = new ArrayList<>();
    /**
     * Filled by getCourse and read by setCourse and its spinner listener.
     */
    private ArrayList<HashMap<String, String>> arrayListCourse = new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * Query parameters for getLessonNotes; an empty string still sends the parameter, only with no
     * value. After a level choice, only one of classId and stud_Id is non-empty.
     */
    private String teacherId = "",classId = "", stud_Id = "";
    /**
     * Set by the course spinner: the chosen entry's course_Id, or "0" for the prompt.
     */
    private String courseIdentifier = "";
    /**
     * Stays "no" until a real teacher has been picked. It stops position 0 (including the callback
     * a spinner fires when its adapter is first set) from starting a fetch before the user has
     * chosen anyone.
     */
    private String checkStuff = "no";
    private TextView help;

    /**
     * These drawer fields are all handed to SetProperty.getDrawer at the end of onCreate.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private TextView studentNameDash,student;
    private ImageView drawerPic;

    private LinearLayout linDrawer;

    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson__notes);


        userPreference = new UserPreference(this);
        toolbar = findViewById(R.id.toolLesson);
        spinTeacher = findViewById(R.id.spinTeacher);
        spinTerm = findViewById(R.id.spinTerm);
        spinLevel = findViewById(R.id.spinLevel);
        submit = findViewById(R.id.btnLessonNoteSubmit);
        linearLayout = findViewById(R.id.linLessMain);
        help = findViewById(R.id.btnHelp);
        spinCourse = findViewById(R.id.spinCourse);

        // Defaults to the classroom, so a fetch made before any level is chosen asks for classroom
        // notes.
        classId = String.valueOf(userPreference.getClassroomId());
        // getTerm works synchronously from stored JSON. getTeacher returns at once, and the
        // teacher spinner and submit button only appear when its response arrives.
        getTerm();
        getTeacher();

        View layout = findViewById(R.id.dashBoardSearch);
        TextView Title = findViewById(R.id.txtTitleText);
        Title.setText(R.string.lesson_notes);

        // Tapping the search view hands the note cards in linearLayout to SearchAll.searchButtons.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Lesson_Notes.this,linearLayout);
            }
        });

        //button function
        getButtons();

        // Called last, after the toolbar and the rest of the screen have been set up.
        SetProperty.getDrawer(this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout, studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);
    }


    /**
     * Sets up the level spinner and the submit and help listeners. Only the level spinner's
     * adapter is built here; the teacher and term spinners get theirs elsewhere.
     */
    private void getButtons(){
        // The labels are fixed at positions 0 to 2, but the listener matches on text, so the "For
        // " + student name string must be built the same way in both places.
        List<String> listLevel = new ArrayList<>();
        listLevel.add(0, "Select Level");
        listLevel.add(1, "For " + userPreference.getStudent_Name());
        listLevel.add(2, "For Classroom");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, listLevel);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinLevel.setAdapter(adapter);
        spinLevel.setVisibility(View.VISIBLE);
        spinLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the student clears classId, so the request filters by student id alone;
                // for example, a student id of 57 sends student_id=57 with an empty class_id. The
                // level choice does not fetch by itself and only applies on the next submit or
                // teacher change.
                if ((spinLevel.getSelectedItem().toString()).equals("For " + userPreference.getStudent_Name())) {
                    classId = "";
                    stud_Id = String.valueOf(userPreference.getStudentId());
                } else if ((spinLevel.getSelectedItem().toString()).equals("For Classroom")){
                    classId = String.valueOf(userPreference.getClassroomId());
                    stud_Id = "";
                } else {
                    classId = String.valueOf(userPreference.getClassroomId());
                    stud_Id = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order so the teacher spinner's text is only read once
                // setTeacher has given it an adapter and entries; with no teachers it never gets
                // one.
                if (arrayListTeacher.size() < 1) {
                    Toast.makeText(Lesson_Notes.this, "Please contact your child's school to assign a class teacher before proceeding", Toast.LENGTH_LONG).show();
                }else if ((spinTeacher.getSelectedItem().toString()).equals("Select Teacher")) {
                    Toast.makeText(Lesson_Notes.this, "Select a teacher", Toast.LENGTH_LONG).show();
                } else {
                    // A manual search clears the current cards and their list before requesting,
                    // so the results replace the old ones.
                    linearLayout.removeAllViews();
                    arrayListLesson.clear();
                    getLessonNotes();
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help topic and text are written to userPreference before Dialogues.showHelp
                // is called with this screen's layout.
                userPreference.setHelpTopic("Lesson Notes");
                userPreference.setHelp1("On this screen you can view the Teacher lesson notes for your chil'd class or specific to the child" + "\n\n\n\n\n\n");
                Dialogues.showHelp(Lesson_Notes.this,linearLayout);
            }
        });

    }

    /**
     * Builds arrayListTerm from the term JSON array stored in UserPreference. If the JSON is
     * invalid or any entry lacks a key, the catch skips setTerm, leaving the term spinner without
     * an adapter while keeping any terms already parsed.
     */
    private void getTerm() {
       try {

            JSONArray termArray = new JSONArray(userPreference.getListTerm());
            if (termArray.length() > 0) {
                for (int i = 0; i < termArray.length(); i++) {
                    JSONObject object = termArray.getJSONObject(i);
                    HashMap<String, String> hashMapTerm = new HashMap<>();
                    hashMapTerm.put("School_Term_Identifier", object.getString("School_Term_Identifier"));
                    hashMapTerm.put("Begin Date", object.getString("Begin_Date"));
                    hashMapTerm.put("End Date", object.getString("End_Date"));
                    hashMapTerm.put("Term Name", object.getString("Term_Name"));
                    hashMapTerm.put("Current Term", object.getString("Current_Term_Indicator"));
                    // Stores the loop index, not the term identifier, as the current term: if the
                    // third entry has Current_Term_Indicator "1", "2" is saved. If several entries
                    // are flagged, the last one wins.
                    if (hashMapTerm.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }
                    arrayListTerm.add(hashMapTerm);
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
     * Fills the term spinner from arrayListTerm and writes the chosen term id back to
     * userPreference.
     */
    private void setTerm() {
        List<String> listTerm = new ArrayList<>();
        for (HashMap<String, String> map1 : arrayListTerm) {
            listTerm.add(map1.get("Term Name"));
        }
        // Inserting the prompt at 0 shifts every term down one position, which the listener undoes
        // with i - 1.
        listTerm.add(0, getString(R.string.select_term));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, listTerm);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(adapter);
        // Given the stored current-term index and 1, the same offset the prompt adds.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 1);
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 2, for example, reads arrayListTerm.get(1). Term identifiers are parsed
                // as ints, so they must be numeric.
                if (i > 0) {
                    HashMap<String, String> hashMap = arrayListTerm.get(i - 1);
                    String termId = hashMap.get("School_Term_Identifier");
                    Utils.getDateForAPP(hashMap.get("Begin Date"));
                    Utils.getDateForAPP(hashMap.get("End Date"));

                    userPreference.setTermId(Integer.parseInt(termId));

                    // Changing the term removes the shown notes without fetching new ones; the
                    // user has to submit or pick a teacher again.
                    linearLayout.removeAllViews();
                    arrayListLesson.clear();
                } else {
                    // The prompt stores term id 0.
                    userPreference.setTermId(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the classroom's active teachers for the stored school and classroom, and fills the
     * teacher spinner once the response arrives.
     */
    private void getTeacher() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.school-records.example/teacher?school_id=" + userPreference.getSchoolId() + "&classroom_id=" + userPreference.getClassroomId() + "&status=Active");

        new ParseController(Lesson_Notes.this, ParseController.HttpMethod.GET, hashMap, true, "Getting Teacher.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Submit is shown on any successful response, even an empty array; in that
                    // case tapping it shows the contact-the-school toast, because arrayListTeacher
                    // stays empty.
                    submit.setVisibility(View.VISIBLE);
                    JSONArray teacherArray = new JSONArray(response);
                    if (teacherArray.length() > 0) {
                        for (int i = 0; i < teacherArray.length(); i++) {
                            JSONObject object = teacherArray.getJSONObject(i);
                            HashMap<String, String> hashMapTeacher = new HashMap<>();
                            hashMapTeacher.put("fname", object.getString("Frist_Name"));
                            hashMapTeacher.put("lname", object.getString("Last_Name"));
                            hashMapTeacher.put("personId", object.getString("Person_Identifier"));
                            hashMapTeacher.put("teacherId", object.getString("Teacher_Identifier"));
                            // Teachers are appended without clearing first, which works because
                            // getTeacher runs once, from onCreate.
                            hashMapTeacher.put("status", object.getString("Status"));

                            arrayListTeacher.add(hashMapTeacher);
                        }
                    }
                    // If the response is not a JSON array or an entry lacks a field, the catch
                    // leaves the teacher spinner without an adapter.
                    if (arrayListTeacher.size() > 0) {
                        setTeacher();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Builds the teacher spinner labels as "first last" from arrayListTeacher, behind a "Select
     * Teacher" prompt. Its listener turns each selection into a notes request.
     */
    private void setTeacher() {
        List<String> listTeacher = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTeacher) {
            listTeacher.add(map.get("fname") + " " + map.get("lname"));
        }
        listTeacher.add(0, "Select Teacher");

        for (int i = 0; i > arrayListTeacher.size(); i++) {
            HashMap<String, String> map = arrayListTeacher.get(i);
            arrayListTeacher.add(0, map);
        }

        // The labels keep the order of arrayListTeacher after the prompt, which is what lets the
        // listener map position p to entry p - 1.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, listTeacher);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTeacher.setAdapter(adapter);
        spinTeacher.setVisibility(View.VISIBLE);

        spinTeacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking a teacher is itself a search: it stores the teacher id, clears the cards
                // and the list, sets checkStuff to "yes", and fetches at once with the current
                // term and level.
                if (position > 0) {
                    HashMap<String, String> hashMap = arrayListTeacher.get(position - 1);
                    teacherId = hashMap.get("teacherId");
                    linearLayout.removeAllViews();
                    arrayListLesson.clear();
                    checkStuff = "yes";
                    getLessonNotes();
                } else {
                    // Returning to the prompt after a teacher was chosen fetches again with an
                    // empty teacherId. Before any teacher has been chosen, position 0 does
                    // nothing.
                    if (checkStuff.equals("yes") && position == 0) {
                        teacherId = "";
                        linearLayout.removeAllViews();
                        arrayListLesson.clear();

                        getLessonNotes();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests notes for the term from userPreference and the current stud_Id, classId and
     * teacherId, then renders them. The same "no lesson notes" alert covers an empty array, a
     * parse error and a failed request.
     */
    private void getLessonNotes() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Empty fields go out as empty values. For example, at classroom level with no teacher
        // chosen, both student_id and teacher_id are empty.
        hashMap.put("url", "https://prod.school-records.example/teacher/lesson_notes?term_id=" + userPreference.getTerm()+"&student_id="+stud_Id+"&class_id="+classId+"&teacher_id="+teacherId+"&status=Active");

        new ParseController(Lesson_Notes.this, ParseController.HttpMethod.GET, hashMap, true, "Getting Notes.......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                // Only the exact text "[]" triggers the alert before parsing. Any other array with
                // no visible notes is parsed and renders no cards, and no alert is shown.
                if (response.equals("[]")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Lesson_Notes.this);
                    builder.setTitle(getString(R.string.alert));
                    builder.setMessage("Sorry, no lesson notes found");
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                } else {
                    try {
                        JSONArray lessonNoteArray = new JSONArray(response);
                        if (lessonNoteArray.length() > 0) {
                            for (int i = 0; i < lessonNoteArray.length(); i++) {
                                JSONObject object = lessonNoteArray.getJSONObject(i);
                                // Every field except Course_Name is read with getString, so one
                                // missing key throws and jumps to the catch. Course_Name uses
                                // optString, which gives an empty string when the key is absent.
                                HashMap<String, String> hashMapLesson = new HashMap<>();
                                hashMapLesson.put("teacherNoteId", object.getString("Teacher_Lesson_Note_Identifier"));
                                hashMapLesson.put("sDate", object.getString("Start_Date"));
                                hashMapLesson.put("eDate", object.getString("End_Date"));
                                hashMapLesson.put("sTime", object.getString("Start_Time"));
                                hashMapLesson.put("eTime", object.getString("End_Time"));
                                hashMapLesson.put("numRolls", object.getString("Num_Of_Rolls"));
                                hashMapLesson.put("objective", object.getString("Lesson_Objectives"));
                                hashMapLesson.put("teachActivity", object.getString("Teacher_Activity"));

                                hashMapLesson.put("courseName", object.optString("Course_Name"));
                                hashMapLesson.put("aspect", object.getString("Aspect"));
                                hashMapLesson.put("topic", object.getString("Topic"));
                                hashMapLesson.put("sub_topic", object.getString("Sub_Topic"));
                                hashMapLesson.put("core_points", object.getString("Core_Points"));
                                hashMapLesson.put("visible", object.getString("Notes_Visible_to_Parents"));
                                hashMapLesson.put("ref_Material", object.getString("Reference_Material"));
                                hashMapLesson.put("class_lesson_material", object.getString("Classroom_Lesson_Materials"));
                                hashMapLesson.put("class_lesson_tools", object.getString("Classroom_Lesson_Tools"));
                                hashMapLesson.put("class_lesson_week", object.getString("Classroom_Lesson_Week_Number"));
                                hashMapLesson.put("class_url", object.getString("Classroom_Lesson_S3_URL"));
                                hashMapLesson.put("student_lesson_materials", object.getString("Student_Lesson_Materials"));
                                hashMapLesson.put("student_lesson_tools", object.getString("Student_Lesson_Tools"));
                                hashMapLesson.put("student_lesson_week", object.getString("Student_Lesson_Week_Number"));
                                hashMapLesson.put("student_url", object.getString("Student_Lesson_S3_URL"));

                                // Notes are kept only when Notes_Visible_to_Parents is "1", so a
                                // response whose notes are all hidden shows an empty screen.
                                if (hashMapLesson.get("visible").equals("1")) {
                                    arrayListLesson.add(hashMapLesson);
                                }
                            }
                        }
                        // Cards are built only after the whole array has been parsed. If an entry
                        // fails partway, the earlier entries stay in arrayListLesson but are never
                        // rendered.
                        setLessonNotes();
                    } catch (Exception e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Lesson_Notes.this);
                        builder.setTitle(getString(R.string.alert));
                        builder.setMessage("Sorry, no lesson notes found");
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Lesson_Notes.this);
                builder.setTitle(getString(R.string.alert));
                builder.setMessage("Sorry, no lesson notes found");
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Inflates one card per entry in arrayListLesson and appends it to linearLayout. Each card
     * shows its dates, times, objective, teacher activity and course, and opens the full note on
     * click.
     */
    private void setLessonNotes() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int j = 0; j < arrayListLesson.size(); j++) {
            // Inflating with attachToRoot false takes layout params from linearLayout without
            // adding the view; addView at the end of the loop does the adding. The tag j matches
            // the card to its index in arrayListLesson.
            View view = inflater.inflate(R.layout.layout_lesson_notes, linearLayout, false);
            view.setTag(j);

            TextView txtLessStartDate = view.findViewById(R.id.txtLessStartDate);
            TextView txtLessEndDate = view.findViewById(R.id.txtLessEndDate);
            TextView txtLessStartTime = view.findViewById(R.id.txtLessStartTime);
            TextView txtLessEndTime = view.findViewById(R.id.txtLessEndTime);
            TextView txtLessObjective = view.findViewById(R.id.txtLessObjective);
            TextView txtLessDetail = view.findViewById(R.id.txtLessDetail);
            TextView txtLessCourse = view.findViewById(R.id.txtLessCourse);

            final HashMap<String, String> hashMap = arrayListLesson.get(j);
            // The all-zero date text shows as blank. Any other date is reformatted through
            // Utils.getDateForAPP.
            if ((hashMap.get("sDate")).equals("0000-00-00")) {
                txtLessStartDate.setText("");
            } else {
                txtLessStartDate.setText(Utils.getDateForAPP(hashMap.get("sDate")));
            }
            if ((hashMap.get("eDate")).equals("0000-00-00")) {
                txtLessEndDate.setText("");
            } else {
                txtLessEndDate.setText(Utils.getDateForAPP(hashMap.get("eDate")));
            }

            // A JSON null comes through getString as the text "null", which is shown as a dash
            // instead.
            if ((hashMap.get("sTime")).equals("null")) {
                txtLessStartTime.setText("-");
            } else {
                txtLessStartTime.setText(hashMap.get("sTime"));
            }
            if ((hashMap.get("eTime")).equals("null")) {
                txtLessEndTime.setText("-");
            } else {
                txtLessEndTime.setText(hashMap.get("eTime"));
            }

            txtLessObjective.setText(hashMap.get("objective"));
            txtLessDetail.setText(hashMap.get("teachActivity"));
            txtLessCourse.setText(hashMap.get("courseName"));

            // The click handler captures this card's own map, so it keeps its details even after
            // arrayListLesson is cleared for a new search.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String objective, teacherAct, aspect, topic, sub_topic, corePointa, refMaterial;
                    String visible, classMaterial, classTools, classWeek, classURL;
                    String studentMaterial, studentTools, studentWeek, studentURL, courseName;

                    objective = hashMap.get("objective");
                    teacherAct = hashMap.get("teachActivity");
                    aspect = hashMap.get("aspect");
                    topic = hashMap.get("topic");
                    sub_topic = hashMap.get("sub_topic");
                    corePointa = hashMap.get("core_points");
                    visible = hashMap.get("visible");
                    refMaterial = hashMap.get("ref_Material");
                    classMaterial = hashMap.get("class_lesson_material");
                    classTools = hashMap.get("class_lesson_tools");
                    classWeek = hashMap.get("class_lesson_week");
                    classURL = hashMap.get("class_url");
                    studentMaterial = hashMap.get("student_lesson_materials");
                    studentTools = hashMap.get("student_lesson_tools");
                    studentWeek = hashMap.get("student_lesson_week");
                    studentURL = hashMap.get("student_url");
                    courseName = hashMap.get("courseName");

                    // Passes the seventeen stored note fields, including the visibility flag, to
                    // Dialogues.showLesson_Note_Details, together with this activity and
                    // linearLayout.
                    Dialogues.showLesson_Note_Details(objective, teacherAct, aspect, topic, sub_topic, corePointa, visible, refMaterial,
                            classMaterial, classTools, classWeek, classURL, studentMaterial, studentTools, studentWeek, studentURL,
                            courseName,Lesson_Notes.this ,linearLayout);

                }
            });

            linearLayout.addView(view);
        }
    }

    /**
     * Fetches a course list into arrayListCourse and, if it is non-empty, builds the course
     * spinner through setCourse. Failures are ignored.
     */
    private void getCourse() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.school-records.example/");

        new ParseController(Lesson_Notes.this, ParseController.HttpMethod.GET, hashMap, true, "loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray courseArray = new JSONArray(response);
                    if (courseArray.length() > 0) {
                        for (int i = 0; i < courseArray.length(); i++) {
                            JSONObject object = courseArray.getJSONObject(i);
                            HashMap<String, String> hashMapCourse = new HashMap<>();
                            hashMapCourse.put("course_Id", object.getString(""));
                            hashMapCourse.put("course_name", object.getString(""));
                            hashMapCourse.put("ges_name", object.getString(""));

                            // Courses are appended without clearing arrayListCourse, so each run
                            // adds to what is already there.
                            arrayListCourse.add(hashMapCourse);
                        }
                    }
                    if (arrayListCourse.size() > 0) {
                        setCourse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });

    }

    /**
     * Builds the course spinner behind the select_course prompt, and maps each selection to
     * courseIdentifier.
     */
    private void setCourse() {
        List<String> listCourse = new ArrayList<>();
        for (HashMap<String, String> hashMap : arrayListCourse) {
            listCourse.add(hashMap.get("courseName"));
        }
        listCourse.add(0, getString(R.string.select_course));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, listCourse);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCourse.setAdapter(adapter);
        spinCourse.setVisibility(View.VISIBLE);

        spinCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p reads arrayListCourse.get(p - 1), and the prompt sets
                // courseIdentifier to "0" rather than leaving it empty.
                if (position > 0) {
                    HashMap<String, String> hashMap = arrayListCourse.get(position - 1);
                    courseIdentifier = hashMap.get("course_Id");
                } else if (position == 0) {
                    courseIdentifier = "0";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches notes from a second request and appends one map per entry to arrayListLesson without
     * clearing it, then calls setLessonGESNotes when the list is non-empty. Parse errors and
     * failures are only logged or ignored.
     */
    private void getGESLessonNotes() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.school-records.example/");

        new ParseController(Lesson_Notes.this, ParseController.HttpMethod.GET, hashMap, true, "loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONArray lessonNoteGESArray = new JSONArray(response);
                    if (lessonNoteGESArray.length() > 0) {
                        for (int i = 0; i < lessonNoteGESArray.length(); i++) {
                            JSONObject object = lessonNoteGESArray.getJSONObject(i);
                            HashMap<String, String> hashMapGES = new HashMap<>();
                            hashMapGES.put("", object.getString("Teacher_Lesson_Note_Identifier"));
                            hashMapGES.put("", object.getString("Reference_Material"));
                            hashMapGES.put("", object.getString("Approval_By"));
                            hashMapGES.put("", object.getString("Approval_Datetime"));
                            hashMapGES.put("", object.getString("Notes_Visible_to_Parents"));
                            hashMapGES.put("", object.getString("Created_Datetime"));
                            hashMapGES.put("", object.getString("Performance_Indicator"));
                            hashMapGES.put("", object.getString("Keywords"));
                            hashMapGES.put("", object.getString("Core_Competencies"));
                            hashMapGES.put("", object.getString("Lesson_Number"));
                            hashMapGES.put("", object.getString("Lesson_Note_Status"));
                            hashMapGES.put("", object.getString("Evaluation_Comment"));
                            hashMapGES.put("", object.getString("Classroom_Lesson_Identifier"));
                            hashMapGES.put("", object.getString("Classroom_Lesson_Week_Number"));
                            hashMapGES.put("", object.getString("Term_Number"));
                            hashMapGES.put("", object.getString("Classroom_Name"));
                            hashMapGES.put("", object.getString("Level_Name"));
                            hashMapGES.put("", object.getString("Total_Students"));
                            hashMapGES.put("", object.getString("Name"));
                            hashMapGES.put("", object.getString("GES_Curriculum_Name"));
                            hashMapGES.put("", object.getString("Teacher_Lesson_Category"));
                            hashMapGES.put("", object.getString("Teacher_First_Name"));
                            hashMapGES.put("", object.getString("Teacher_Middle_Name"));
                            hashMapGES.put("", object.getString("Teacher_Last_Name"));
                            hashMapGES.put("", object.getString("Teacher_Lesson_Status"));
                            hashMapGES.put("", object.getString("Strand_Description"));
                            hashMapGES.put("", object.getString("Sub_Strand_Description"));
                            hashMapGES.put("", object.getString("Content_Standard_Description"));
                            hashMapGES.put("", object.getString("Indicator_Examplar_Description"));

                            arrayListLesson.add(hashMapGES);
                        }
                    }
                    // This size test counts whatever arrayListLesson already held, not just the
                    // entries added from this response.
                    if (arrayListLesson.size() > 0) {
                        setLessonGESNotes();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    private void setLessonGESNotes() {

    }

    /**
     * Fetches the school's terms from the server instead of from stored JSON. It parses them with
     * the same keys and current-term rule as getTerm, then builds the spinner with setTerm.
     */
    private void getTermShortCut() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.school-records.example/school_term?school_id=" + userPreference.getSchoolId());

        new ParseController(Lesson_Notes.this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray termArray = new JSONArray(response);
                    if (termArray.length() > 0) {
                        for (int i = 0; i < termArray.length(); i++) {
                            JSONObject object = termArray.getJSONObject(i);
                            HashMap<String, String> hashMapTerm = new HashMap<>();
                            hashMapTerm.put("School_Term_Identifier", object.getString("School_Term_Identifier"));
                            hashMapTerm.put("Begin Date", object.getString("Begin_Date"));
                            hashMapTerm.put("End Date", object.getString("End_Date"));
                            hashMapTerm.put("Term Name", object.getString("Term_Name"));
                            hashMapTerm.put("Current Term", object.getString("Current_Term_Indicator"));
                            if (hashMapTerm.get("Current Term").equals("1")) {
                                // As in getTerm, the current term is stored as its index in the
                                // response, so setTerm's selection and the i - 1 mapping both line
                                // up with this list.
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            // Appends to arrayListTerm without clearing it; getTerm fills the same
                            // list, and setTerm lists everything either one has added.
                            arrayListTerm.add(hashMapTerm);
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
            public void onFailed(String error) {

            }
        });
    }
}
