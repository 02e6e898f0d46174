/*
 * Shows the school canteen menu: day and meal spinners set the filters, and the submit button
 * clears the rows and calls getCanteen. getCanteen fetches the menu with a GET through
 * ParseController, keeps only entries for no branch or the user's branch in arrayList, then shows
 * the radio group and renders the rows with setCanteen. The radio group re-renders from the same
 * arrayList without fetching again, so arrayList is the state shared by fetching and drawing.
 * getTerm reads the school terms and stores the current term's id in UserPreference.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class School_Canteen extends AppCompatActivity  {
    private Toolbar toolbar;
    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView studentNameDash;
    private TextView student;
    private ImageView drawerPic;
    private LinearLayout linDrawer;
    private LinearLayout linearLayout;
    private Spinner spinDay;
    private Spinner spinMeal;
    private Button submit;
    private UserPreference userPreference;
    private TextView help;
    /**
     * Parsed menu entries, one map per JSON object; they are filled by getCanteen, read by
     * setCanteen, and cleared only by the submit button before the next fetch.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * Lowercased day filter; it stays empty while the prompt item is selected and is only sent on
     * the next fetch.
     */
    private String cDays = "";
    /**
     * Lowercased meal filter, with the same rules as cDays.
     */
    private String cMeal = "";
    private RadioGroup radioMain;
    private RadioButton radioStudent;
    private RadioButton radioSchool;
    private String studCheck = "";
    private String schCheck = "";
    /**
     * Passed to SetProperty.getDrawer together with the drawer views.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_school__canteen);

        toolbar = (Toolbar) findViewById(R.id.calendarAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.schoolCanteen));
        help = (TextView) findViewById(R.id.btnHelp);
        submit = (Button) findViewById(R.id.btnCanteenSubmit);
        spinMeal = (Spinner) findViewById(R.id.spnCanteenMeal);
        spinDay = (Spinner) findViewById(R.id.spnCanteenDay);
        linearLayout = (LinearLayout) findViewById(R.id.linearCanteen);
        radioMain = (RadioGroup) findViewById(R.id.radioCanteenMain);
        radioStudent = (RadioButton) findViewById(R.id.radioCanteenStudent);
        radioSchool = (RadioButton) findViewById(R.id.radioCanteenSchool);
        // Created before getCanteen, which reads the school, grade, branch and classroom from it.
        userPreference = new UserPreference(School_Canteen.this);
        getButtons();
        // The first fetch runs with cDays and cMeal still empty, so it uses no day or meal filter.
        getCanteen();

        SetProperty.getDrawer(School_Canteen.this, arrayStudents, mDrawerList, mToggle,  mAdapter,
                drawerLayout, studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);

    }

    private void getButtons() {
        View view = findViewById(R.id.dashBoardSearch);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitleText);
        txtTitle.setText(R.string.schoolCanteen);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(School_Canteen.this, linearLayout);
            }
        });
        // Index 0 is a prompt, so the listener maps position 0 to an empty filter rather than a
        // day name.
        List<String> list = new ArrayList<String>();
        list.add(0, getString(R.string.select_day));
        list.add(1, getString(R.string.monday));
        list.add(2, getString(R.string.tuesday));
        list.add(3, getString(R.string.wednesday));
        list.add(4, getString(R.string.thursday));
        list.add(5, getString(R.string.friday));

        ArrayAdapter<String> spinDayAd = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        spinDayAd.setDropDownViewResource(R.layout.drop_down_layout);
        spinDay.setAdapter(spinDayAd);
        spinDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing a filter clears the rows on screen, but nothing is fetched until submit
                // is pressed.
                linearLayout.removeAllViews();
                if (i == 0) {
                    cDays = "";
                } else {
                    // For example, selecting "Monday" stores "monday", which getCanteen sends as
                    // day=monday.
                    cDays = spinDay.getSelectedItem().toString().toLowerCase();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The meal list follows the same rule: prompt at index 0, real meal types from index 1.
        List<String> listMeal = new ArrayList<String>();
        listMeal.add(0, getString(R.string.select_meal));
        listMeal.add(1, getString(R.string.breakfast));
        listMeal.add(2, getString(R.string.lunch));
        listMeal.add(3, getString(R.string.supper));
        listMeal.add(4, getString(R.string.dessert));
        listMeal.add(5, getString(R.string.snack));
        listMeal.add(6, getString(R.string.other));

        ArrayAdapter<String> spinMealAd = new ArrayAdapter<String>(this, R.layout.spinner_item, listMeal);
        spinMealAd.setDropDownViewResource(R.layout.drop_down_layout);
        spinMeal.setAdapter(spinMealAd);
        spinMeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                linearLayout.removeAllViews();
                if (i == 0) {
                    cMeal = "";
                } else {
                    cMeal = spinMeal.getSelectedItem().toString().toLowerCase();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout.removeAllViews();
                // Clearing here stops the new results from being appended to the old ones, because
                // onSuccess only adds to arrayList.
                arrayList.clear();
                // Stays hidden until a fetch returns at least one kept entry.
                radioMain.setVisibility(View.GONE);
                getCanteen();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPreference.setHelpTopic(getString(R.string.schoolCanteen));
                // Both help strings are joined into one help text before the dialog opens.
                userPreference.setHelp1(getString(R.string.canteen_help1) + getString(R.string.canteen_help2));
                Dialogues.showHelp(School_Canteen.this, linearLayout);

            }
        });

        // Switching between Student and School only re-filters the entries already in arrayList,
        // with no new request.
        radioMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Needed because setCanteen appends rows and never removes the earlier ones.
                linearLayout.removeAllViews();
                if (i == R.id.radioCanteenStudent) {
                    setCanteen("Student");

                } else if (i == R.id.radioCanteenSchool) {
                    setCanteen("School");
                }
            }
        });

    }

    private void getCanteen() {
        HashMap<String, String> map = new HashMap<>();
        // Day and meal are added even when empty, so the query always carries day= and menu_type=
        // parameters.
        String fullURL = "https://prod.schoolapp.example/school/canteen_menu?school_id=" + userPreference.getSchoolId() + "&grade_level=" + userPreference.getGrade_Level() + "&day=" + cDays + "&menu_type=" + cMeal + "&detail=1";


        // The branch parameter is added only when the stored branch id is not blank after
        // trimming.
        if (BasicFunctions.getText(userPreference.getBranchId()).trim().length() > 0) {
            fullURL = fullURL + "&branch_id=" + userPreference.getBranchId();
        }
        map.put("url", fullURL);
        // The callbacks below run after the GET completes, so arrayList is only filled after
        // getCanteen has returned.
        new ParseController(School_Canteen.this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonAry = new JSONArray(result);
                    if (jsonAry.length() > 0) {
                        for (int i = 0; i < jsonAry.length(); i++) {
                            JSONObject obj = jsonAry.getJSONObject(i);

                            HashMap<String, String> mapCanteen = new HashMap<>();
                            // getString throws when a field is missing, which jumps to the catch
                            // block and shows the no-meals toast; entries added before that point
                            // stay in arrayList.
                            mapCanteen.put("weekDay", obj.getString("Week_Day"));
                            mapCanteen.put("menuDetail", obj.getString("Menu_Details"));
                            mapCanteen.put("menuType", obj.getString("Menu_Type"));
                            mapCanteen.put("branchId", obj.getString("Branch_Identifier"));
                            mapCanteen.put("classID", obj.getString("Classroom_Identifier"));
                            mapCanteen.put("className", obj.getString("Classroom_Name"));

                            // keep menus without a branch or for the user's own branch
                            if (mapCanteen.get("branchId").equals("null") || mapCanteen.get("branchId").equals(userPreference.getBranchId())) {
                                arrayList.add(mapCanteen);
                            }
                        }
                    }

                    if (arrayList.size() > 0) {
                        radioMain.setVisibility(View.VISIBLE);
                        // If no button is checked (id -1), Student view is used, so a first load
                        // shows the student's menus.
                        setCanteen(radioMain.getCheckedRadioButtonId() == R.id.radioCanteenSchool ? "School" : "Student");

                    } else {
                        Toast.makeText(School_Canteen.this, R.string.no_meals, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(School_Canteen.this, R.string.no_meals, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(String result) {
                // Network or server failures also end with the no-meals message.
                Toast.makeText(School_Canteen.this, R.string.no_meals, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends one row per entry in arrayList to linearLayout; strMenu is "Student" or "School",
     * and only "Student" filters by classroom.
     */
    private void setCanteen(String strMenu) {

        LayoutInflater inflater = LayoutInflater.from(School_Canteen.this);

        for (int i = 0; i < arrayList.size(); i++) {
            // attachToRoot is false, so the row is added only by the addView call below, after the
            // filter has passed it.
            View view = inflater.inflate(R.layout.layout_canteen, linearLayout, false);
            TextView txtCnteenDay = (TextView) view.findViewById(R.id.txtCanteenDay);
            TextView txtCanteenMenu = (TextView) view.findViewById(R.id.txtCanteenMenutype);
            TextView txtCanteenMeal = (TextView) view.findViewById(R.id.txtCanteenMeal);
            HashMap<String, String> map = new HashMap<>();
            map = arrayList.get(i);
            // The student's menus are those for every class or for the student's own class.
            if (strMenu.equals("Student") && !map.get("classID").equals("null")
                    && !map.get("classID").equals(String.valueOf(userPreference.getClassroomId()))) {
                continue;
            }
            // Menu text comes straight from the server fields, with no formatting.
            txtCnteenDay.setText(map.get("weekDay"));
            txtCanteenMenu.setText(map.get("menuDetail"));
            txtCanteenMeal.setText(map.get("menuType"));
            linearLayout.addView(view);

        }
    }

    /**
     * Fetches the school's terms into arrayListTerm and stores the id of the entry marked current
     * through setTermId.
     */
    private void getTerm() {
        HashMap<String, String> param = new HashMap<>();
        param.put("url", "https://prod.schoolapp.example/school_term?school_id=" + userPreference.getSchoolId());
        new ParseController(School_Canteen.this, ParseController.HttpMethod.GET, param, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        // Entries are appended to arrayListTerm, which is never cleared, so each
                        // call adds the full term list again.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", obj.getString("School_Term_Identifier"));
                            map.put("Begin Date", obj.getString("Begin_Date"));
                            map.put("End Date", obj.getString("End_Date"));
                            map.put("Term Name", obj.getString("Term_Name"));
                            map.put("Current Term", obj.getString("Current_Term_Indicator"));

                            // Only an indicator of exactly "1" counts as the current term; if
                            // several entries are marked, the last one wins.
                            if (map.get("Current Term").equals("1")) {
                                // A non-numeric identifier makes parseInt throw, and the catch
                                // below only logs it.
                                userPreference.setTermId(Integer.parseInt(map.get("School_Term_Identifier")));
                            }
                            arrayListTerm.add(map);
                        }

                    }
                    int termCnt = arrayListTerm.size();


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(String s) {
                // Unlike getCanteen, the failure message passed to the callback is shown as it is.
                Toast.makeText(School_Canteen.this, s, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
