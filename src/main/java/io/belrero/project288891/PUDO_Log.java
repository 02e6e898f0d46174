/*
 * Shows a guardian's pick-up and drop-off log for their students, fetched from the campus portal
 * API and drawn as inflated rows. onCreate wires the views and calls getButtons, which sets the
 * listeners and fills the student spinner from the stored student list; it then calls getPudoLog.
 * getPudoLog builds the request from the selected student and the optional date range, parses the
 * JSON into arrayList, sorts it newest first and calls setPudoLog to draw it. The radio group and
 * the submit button both redraw from the shared arrayList, so that list must be cleared before a
 * new fetch appends to it.
 */
package io.belrero.project288891;

import android.os.Bundle;
import io.belrero.project288891.choice.Date_Picker;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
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
 * The layout must supply every view id looked up in onCreate, or the later listener calls fail on
 * a null view.
 */
public class PUDO_Log extends AppCompatActivity {
    private Toolbar toolbar;

    private LinearLayout linearLayout, linDate;
    private ImageView imgStart, imgEnd;
    private EditText edtStart, edtEnd;
    private Button submit;
    private Switch aSwitch;
    private UserPreference userPreference;
    private Spinner spinStudent;
    private RadioGroup radioMain;
    /**
     * An empty studentId means no single child is chosen, and getPudoLog then uses all stored
     * student ids; checkRadio is never reassigned in the shown code, so each load draws every
     * event.
     */
    private String studentId = "", checkRadio = "";

    /**
     * Parsed log records, one map per API entry. getPudoLog only appends to this list and the
     * submit handler clears it, so it holds exactly one response at a time.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListStudents = new ArrayList<>();
    /**
     * setData points this at the same list object as arrayListStudents, so spinner positions are
     * mapped back through it.
     */
    private ArrayList<HashMap<String, String>> arrayListNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pudo__log);
        userPreference = new UserPreference(this);
        toolbar = findViewById(R.id.tabPudoLog);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pick up/Drop off log");

        linearLayout = findViewById(R.id.pudoLogLinear);
        aSwitch = findViewById(R.id.switchPudoLogFilter);
        linDate = findViewById(R.id.linPDDateFilter);
        imgStart = findViewById(R.id.imgPDLStart);
        imgEnd = findViewById(R.id.imgPDLEnd);
        edtStart = findViewById(R.id.edtPDLStart);
        edtEnd = findViewById(R.id.edtPDLEnd);
        submit = findViewById(R.id.btnPudoLogSubmit);

        spinStudent = findViewById(R.id.spinPudoLogSelectStudent);
        radioMain = findViewById(R.id.radionMainPudoLog);

        // The date fields start at the first and last day of the current month, but they are only
        // sent when the filter switch is on.
        edtStart.setText(Utils.getFirstDateofMonth());
        edtEnd.setText(Utils.getLastDateofMonth());
        // getButtons runs before getPudoLog so the listeners and spinner exist before the first
        // response arrives.
        getButtons();
        getPudoLog();
    }

    private void getButtons() {
        // The switch only shows or hides the date fields; getPudoLog reads its checked state to
        // decide whether to send the dates.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aSwitch.setText(getString(R.string.hideFilter));
                    linDate.setVisibility(View.VISIBLE);
                } else {
                    aSwitch.setText(getString(R.string.filterByDate));
                    linDate.setVisibility(View.GONE);
                }
            }
        });
        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date back into edtStart; the end-date handler below
                // does the same for edtEnd.
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtStart);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(edtEnd);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only if a date field has focus.
                if (getCurrentFocus() == edtStart || getCurrentFocus() == edtEnd) {
                    SetProperty.hideSoftKeyboard(PUDO_Log.this);
                }
                // Old rows and records are cleared first because onSuccess appends, so a second
                // fetch would otherwise duplicate entries. Resetting the radio to "All" may redraw
                // the now empty list, which draws nothing.
                linearLayout.removeAllViews();
                arrayList.clear();
                radioMain.check(R.id.radioLogAll);
                getPudoLog();
            }
        });

        // Each choice clears the rows and redraws from the cached arrayList without a new request.
        // "All" passes an empty filter, which every event string contains.
        radioMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radioLogAll) {
                    linearLayout.removeAllViews();
                    setPudoLog("");
                } else if (i == R.id.radioLogPick) {
                    linearLayout.removeAllViews();
                    setPudoLog("Pick Up");
                } else if (i == R.id.radioLogDrop) {
                    linearLayout.removeAllViews();
                    setPudoLog("Drop Off");
                }
            }
        });

        getStudents();
    }


    /**
     * The start and end dates stay empty unless the filter switch is on, so an unfiltered request
     * sends blank start_date and end_date values.
     */
    private void getPudoLog() {
        boolean check = aSwitch.isChecked();
        String satrt = "", end = "";
        if (check) {
            satrt = Utils.getFormatDateAPI(edtStart.getText().toString());
            end = Utils.getFormatDateAPI(edtEnd.getText().toString());
        }
        // When no single child is chosen, the request falls back to the stored list of all student
        // ids.
        if (studentId.trim().length() == 0) {
            studentId = userPreference.getPREF_ALL_STUDENT_IDS();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://prod.campusportal.example/pick_up_drop_off_log?school_id=" + userPreference.getSchoolId() + "&student_id="
                + studentId + "&legal_guardian_id=" + userPreference.getLegal_Guardian_Identifier() + "&start_date="
                + satrt + "&end_date=" + end);
        new ParseController(
                PUDO_Log.this,
                ParseController.HttpMethod.GET,
                map,
                true,
                "Loading......",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A literal empty JSON array is reported as "no logs" without parsing. Any
                        // parse error, or a missing key on any record, goes to the catch and shows
                        // the same message under "Error".
                        if (result.equals("[]")) {
                            Utils.showAlert(PUDO_Log.this, "Alert", "Sorry. No logs found");
                        } else {
                            try {
                                JSONArray array = new JSONArray(result);
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("pudo_log_Id", object.getString("Student_Pick_Up_Drop_Off_Log_Identifier"));
                                        map.put("pudo_Id", object.getString("Student_Pick_Up_Drop_Off_Identifier"));
                                        map.put("event", object.getString("Event"));
                                        map.put("dateRec", object.getString("Date_Recorded"));
                                        map.put("pudo_fname", object.getString("Pick_Up_Drop_Off_Person_First_Name"));
                                        map.put("pudo_mname", object.getString("Pick_Up_Drop_Off_Person_Middle_Name"));
                                        map.put("pudo_lname", object.getString("Pick_Up_Drop_Off_Person_Last_Name"));

                                        map.put("student_fname", object.getString("Student_First_Name"));
                                        map.put("student_mname", object.getString("Student_Middle_Name"));
                                        map.put("student_lname", object.getString("Student_Last_Name"));

                                        map.put("teacher_fname", object.getString("Teacher_First_Name"));
                                        map.put("teacher_mname", object.getString("Teacher_Middle_Name"));
                                        map.put("teacher_lname", object.getString("Teacher_Last_Name"));

                                        map.put("staff_fname", object.getString("Staff_First_Name"));
                                        map.put("staff_mname", object.getString("Staff_Middle_Name"));
                                        map.put("staff_lname", object.getString("Staff_Last_Name"));
                                        // Every field is read with getString, so a JSON null
                                        // arrives as the text "null", which the name checks in
                                        // setPudoLog test for.
                                        arrayList.add(map);
                                    }
                                }
                                // Records are sorted before the first draw so the rows appear
                                // newest first.
                                if (arrayList.size() > 0) {
                                    setAutoFilter();
                                    setPudoLog(checkRadio);
                                }
                            } catch (Exception e) {
                                Utils.showAlert(PUDO_Log.this, "Error", "Sorry. No logs found");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        Utils.showAlert(PUDO_Log.this, "Error", "Sorry. No logs found");
                    }
                });
    }

    /**
     * Draws one row for each record whose event contains the filter text, for example "Pick Up"
     * keeps only pick-up records. Each row gets a click handler that shows a sentence summarising
     * the record.
     */
    private void setPudoLog(String event) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayList.size(); i++) {
            View view = inflater.inflate(
                    R.layout.layout_pudo_log,
                    linearLayout,
                    false);
            TextView student = view.findViewById(R.id.txtPudoLogStudent);
            TextView events = view.findViewById(R.id.txtPudoLogEvent);
            TextView date = view.findViewById(R.id.txtPudoLogDate);
            TextView byWhom = view.findViewById(R.id.txtPudoLogBy);
            HashMap<String, String> map = arrayList.get(i);

            // A row is inflated for every record, but only matching rows are added to the layout.
            if (map.get("event").contains(event)) {
                String pudo;
                // A middle name of "null" or empty is left out. Rows with a middle name get the
                // smaller 12 text size, so longer names still fit.
                if (map.get("pudo_mname").toUpperCase().equals("NULL") || map.get("pudo_mname").isEmpty()) {
                    pudo =
                            BasicFunctions.getTextDesk(map.get("pudo_fname"))
                                    + " " + BasicFunctions.getTextDesk(map.get("pudo_lname"));
                    byWhom.setText(pudo);

                } else {
                    pudo =
                            map.get("pudo_fname")
                                    + " " + BasicFunctions.getText(map.get("pudo_mname"))
                                    + " " + map.get("pudo_lname");
                    byWhom.setText(pudo);
                    byWhom.setTextSize(12);
                }
                String student_name;
                if (map.get("student_mname").toUpperCase().equals("NULL") || map.get("student_mname").isEmpty()) {
                    student_name = map.get("student_fname") + " " + map.get("student_lname");
                    student.setText(student_name);
                } else {
                    student_name =
                            map.get("student_fname")
                                    + " " + map.get("student_mname")
                                    + " " + map.get("student_lname");
                    student.setText(student_name);
                    student.setTextSize(12);
                }

                String currentUser;
                // The recorder is the teacher unless all three teacher name parts are "null", in
                // which case the staff names are used.
                if (map.get("teacher_fname").toUpperCase().equals("NULL")
                        && map.get("teacher_mname").toUpperCase().equals("NULL")
                        && map.get("teacher_lname").toUpperCase().equals("NULL")) {
                    currentUser =
                            map.get("staff_fname")
                                    + " " + map.get("staff_mname")
                                    + " " + map.get("staff_lname");
                } else {
                    currentUser =
                            map.get("teacher_fname")
                                    + " " + map.get("teacher_mname")
                                    + " " + map.get("teacher_lname");
                }
                // Strips the literal text "null" from the joined name, so "Ann null Lee" becomes
                // "Ann  Lee" and an all-null staff name becomes only spaces.
                currentUser = currentUser.replace("null", "");

                String eventName = map.get("event");
                events.setText(eventName);
                String dates = Utils.getDateForAPP(map.get("dateRec")) + " at " + Utils.getTimeFromDate(map.get("dateRec"));
                date.setText(dates);
                String finalStatement;
                // The event is turned into a verb phrase for the sentence. Any value other than
                // "pick up" or "drop off" (case ignored) is shown as "picked up and dropped off".
                if (eventName.toLowerCase().equals("pick up")) {
                    eventName = "picked up";
                } else if (eventName.toLowerCase().equals("drop off")) {
                    eventName = "dropped off";
                } else {
                    eventName = "picked up and dropped off";
                }
                // The "recorded by" clause is added only when the recorder name is not blank after
                // the "null" parts are removed.
                finalStatement = "On " + dates + ", " + student_name + " was " + eventName + " by " + pudo + ".";
                if (!currentUser.trim().isEmpty()) {
                    finalStatement += " This was recorded by " + currentUser + ".";
                }
                final String finalStatement1 = finalStatement;
                // The sentence is copied into a final local because the anonymous listener can
                // only capture final or effectively final values.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PUDO_Log.this);
                        alertDialog.setMessage(finalStatement1);
                        alertDialog.setTitle("Details");
                        alertDialog.show();
                    }
                });
                linearLayout.addView(view);
                // The radio group becomes visible only once at least one row has been drawn.
                radioMain.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the stored student list into arrayListStudents. A missing required key makes the
     * whole list invalid: the stored list is wiped and a toast is shown.
     */
    private void getStudents() {
        try {
            String students = userPreference.getSTUDENT_LIST();
            JSONArray array = new JSONArray(students);
            HashMap<String, String> map;
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    map = new HashMap<>();
                    map.put("fname", object.getString("Frist_Name"));
                    map.put("lname", object.getString("Last_Name"));
                    map.put("gender", object.getString("Gender"));
                    map.put("student_id", object.getString("Student_Identifier"));
                    map.put("image", object.getString("Student_Image"));
                    map.put("schoolName", object.getString("School_Name"));
                    map.put("schoolGenerateId", object.getString("School_Generated_Id"));
                    map.put("School_Id", object.getString("School_Identifier"));
                    map.put("classId", object.getString("Classroom_Identifier"));
                    // optString is used so a missing classroom name does not abort the parse,
                    // unlike the other fields.
                    map.put("classname", object.optString("Classroom_Name"));
                    arrayListStudents.add(map);
                }
            }
            // The spinner is only set up when at least one student was parsed.
            if (arrayListStudents.size() > 0) setData();
        } catch (Exception e) {
            e.printStackTrace();
            userPreference.setSTUDENT_LIST("");
            Toast.makeText(this, R.string.no_students_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the spinner with "First Last" names and puts "Select all Children" in front of them,
     * so spinner position n matches student index n - 1.
     */
    private void setData() {
        List<String> data = new ArrayList<>();
        arrayListNames = arrayListStudents;
        for (HashMap<String, String> map : arrayListNames) {
            data.add(map.get("fname") + " " + map.get("lname"));
        }
        data.add(0, "Select all Children");
        HashMap<String, String> dummyMap;
        for (int i = 0; i > arrayListNames.size(); i++) {
            dummyMap = arrayListNames.get(i);
            arrayListNames.add(0, dummyMap);
            Toast.makeText(this, "Ok", Toast.LENGTH_SHORT).show();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, data);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinStudent.setAdapter(adapter);
        spinStudent.setVisibility(View.VISIBLE);

        spinStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select all Children" entry
                if (position > 0) {
                    // For example, position 2 selects arrayListNames index 1, the second student.
                    // The new id only takes effect on the next submit.
                    HashMap<String, String> map = arrayListNames.get(position - 1);
                    studentId = map.get("student_id");
                } else if (position == 0) {
                    studentId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sorts arrayList in place in descending order by comparing the raw dateRec strings, so the
     * text that sorts highest comes first.
     */
    private void setAutoFilter() {
        if (arrayList.size() > 0) {
            // newest records first
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                public int compare(HashMap<String, String> one, HashMap<String, String> two) {
                    return two.get("dateRec").compareTo(one.get("dateRec"));
                }
            });
        }
    }
}
