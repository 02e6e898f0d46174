/*
 * Shows a student's school calendar: it fetches the active calendar terms for the stored student,
 * fills a term spinner, and on each term selection fetches that term's events from the portal. The
 * term request must finish first, because vTerm stays empty until the spinner reports a selection
 * and getCalender builds its URL from it. Events reach the screen through shared state:
 * getCalender filters and sorts them into arrayList, and setCalender inflates one row per entry
 * into linearLayout according to cPeriod. The radio group and the two date headers re-filter or
 * reorder that same list without refetching, and tapping a row stores its details in
 * UserPreference before opening a detail dialog.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.CalendarDetail;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

public class School_Calender extends AppCompatActivity {
    /**
     * Sort direction for the next date-header tap. The initial sort in getCalender sets it to
     * "desc", but only when that sort compares at least two entries. setFilter then flips it
     * between "desc" and "asc"; while it is still null, setFilter only redraws.
     */
    private String filterCheck;
    private LinearLayout linearLayout, linearColor;
    private TextView startFilter, endFilter, help;
    private Button submit, close;
    /**
     * Events that passed the audience and branch checks for the selected term. It is cleared
     * before each fetch and is the only list setCalender draws from.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in server order; spinner positions index straight into this list, and it is filled
     * only once, from onCreate.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    private RadioGroup radioReriod;
    /**
     * Index of the latest event whose audience is Parents or All. It is reset to -1 for each
     * response, so a row qualifies only when this equals its own index.
     */
    private int  checkAudience = -1;
    /**
     * Period filter read by setCalender: "upcoming", "all" or "after", changed by the radio group.
     */
    private String cPeriod = "upcoming";
    private UserPreference userPreference;
    private Spinner spinTerm;

    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private LinearLayout linDrawer;
    private ImageView drawerPic;
    private TextView student, studentNameDash;
    private NavigationView navigationView;
    private int checkActivityName;
    private String mType = "";
    /**
     * Term identifier sent to the calendar endpoint; empty until the spinner reports a selection.
     */
    private String vTerm = "";
    private Toolbar toolbar;
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school__calender);
        toolbar = (Toolbar) findViewById(R.id.calenderAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.calendar));
        userPreference = new UserPreference(this);
        submit = (Button) findViewById(R.id.btnCalenderSubmit);
        startFilter = (TextView) findViewById(R.id.txtStartDate);
        endFilter = (TextView) findViewById(R.id.txtEndDate);
        help = (TextView) findViewById(R.id.btnHelpCalendar);
        close = (Button) findViewById(R.id.btnCalenderClose);
        linearLayout = (LinearLayout) findViewById(R.id.linearCalender);
        spinTerm = (Spinner) findViewById(R.id.spnCalender);
        radioReriod = (RadioGroup) findViewById(R.id.radioCalendarPeriod) ;

        // Only starts the term request; the calendar itself is loaded later from the spinner
        // listener set up in setTerm.
        getTerm();
        getButtons();
        SetProperty.getDrawer(this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout, studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);
    }

    private void getButtons() {
        View view = findViewById(R.id.dashBoardSearch);

        TextView title = (TextView) findViewById(R.id.txtTitleText);
        title.setText(R.string.calendar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(School_Calender.this, linearLayout);
            }
        });

        startFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter("activityStartDate");
            }
        });

        endFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter("activityEndDate");
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(School_Calender.this, Student_Performance_Page.class);
                startActivity(intent);
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // A refetch is possible only after a term has been selected, since vTerm is
                  // still empty before that.
                  if (vTerm.equals("")) {
                    Utils.showAlert(School_Calender.this, "Alert", "There are no calendar events available");
                } else {
                    // Clearing the views and the list first keeps a refetch from appending rows to
                    // the previous result.
                    linearLayout.removeAllViews();
                    arrayList.clear();
                    getCalender();
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog reads its topic and text from UserPreference, so both must be
                // stored before showHelp is called.
                userPreference.setHelpTopic(getString(R.string.calendar));
                userPreference.setHelp1(getString(R.string.calendar_help1) + getString(R.string.calendar_help2) + getString(R.string.calendar_help3));
                Dialogues.showHelp(School_Calender.this, linearLayout);
            }
        });

        radioReriod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Redraws from the already loaded arrayList with the new period; nothing is
                // refetched. Any id other than the three shown leaves the list empty.
                linearLayout.removeAllViews();
                if (i == R.id.radioCalendarUpcoming) {
                    cPeriod = "upcoming";
                    setCalender(cPeriod);
                } else if (i == R.id.radioCalendarAll) {
                    cPeriod = "all";
                    setCalender(cPeriod);
                } else if (i == R.id.radioCalendarPass) {
                    cPeriod = "after";
                    setCalender(cPeriod);
                }
            }
        });

    }

    private void getTerm() {
        HashMap<String, Object> maps = new HashMap<>();
        // Asks for the stored student's terms, limited to the Calendar type and Active status.
        maps.put("url", "https://prod.school-portal.example/" + "student/get_report_terms_student?student_id=" + userPreference.getStudentId() + "&type=Calendar" + "&status=Active");
        new ParseController(this, ParseController.HttpMethod.GET, maps, true, "Loading", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray arrayJson = new JSONArray(result);
                    if (arrayJson.length() > 0) {
                        for (int j = 0; j < arrayJson.length(); j++) {
                            JSONObject lObject = arrayJson.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("School_Term_Identifier", lObject.getString("School_Term_Identifier"));
                            map.put("Begin Date", lObject.getString("Begin_Date"));
                            map.put("End Date", lObject.getString("End_Date"));
                            map.put("Term Name", lObject.getString("Term_Name"));
                            map.put("Current Term", lObject.getString("Current_Term_Indicator"));
                            map.put("nextTerm", lObject.getString("Next_Term_Begin_Date"));

                            // The position j, not the term identifier, is saved as the current
                            // term. If several rows carry "1", the last one wins; for example,
                            // indicators "0","1","0" store "1".
                            if(map.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(j));

                            }
                            arrayListTerm.add(map);
                        }
                    }
                    // Terms are shown only if at least one arrived; an empty array shows the same
                    // alert as a failure.
                    if (arrayListTerm.size() > 0) {
                        setTerm();
                    } else {
                        Utils.showAlert(School_Calender.this, "Alert", "There are no calendar events available");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showAlert(School_Calender.this, "Alert", "There are no calendar events available" );
                }
            }

            @Override
            public void onFailed(String result) {
                Utils.showAlert(School_Calender.this, "Alert", "There are no calendar events available" );
            }
        });

    }

    private void setTerm() {
        List<String> list = new ArrayList<>();

        for (HashMap<String, String> values : arrayListTerm) {
            list.add(values.get("Term Name"));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(dataAdapter);
        // Passes the current-term index saved by getTerm, together with 0, to
        // BasicFunctions.selectStoredTerm to choose the starting spinner entry.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 0);
        spinTerm.setVisibility(View.VISIBLE);
        // A Spinner reports its initial selection after layout, so this listener also loads the
        // calendar for the preselected term without a tap.
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner list was built from arrayListTerm in the same order, so position
                // selects the matching term map.
                HashMap<String, String> values = arrayListTerm.get(position);
                Utils.getDateForAPP(values.get("Begin Date"));
                Utils.getDateForAPP(values.get("End Date"));
                vTerm = values.get("School_Term_Identifier");
                linearLayout.removeAllViews();
                arrayList.clear();
                getCalender();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getCalender() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("url", "https://prod.school-portal.example/" + "school/calendar?term_id=" + vTerm);
        new ParseController(this, ParseController.HttpMethod.GET, maps, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    // Reset per response so an audience match left over from an earlier response
                    // cannot qualify row 0.
                    checkAudience = -1;
                    JSONArray arrayJson = new JSONArray(result);
                    if (arrayJson.length() > 0) {
                        for (int j = 0; j < arrayJson.length(); j++) {
                            JSONObject lObject = arrayJson.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("activityName", lObject.getString("Activity_Name"));
                            map.put("activityDetails", lObject.getString("Activity_Details"));
                            map.put("activityStartDate", lObject.getString("Activity_Start_Date"));
                            map.put("activityEndDate", lObject.getString("Activity_End_Date"));
                            map.put("externalComments", lObject.getString("External_Comments"));
                            map.put("internalComment", lObject.getString("Internal_Comments"));
                            map.put("audience", lObject.getString("Audience_Type"));
                            map.put("holiday", lObject.getString("Is_Holiday"));
                            map.put("branchId", lObject.getString("Branch_Identifier"));

                            // Only events addressed to Parents or All can pass; any other audience
                            // leaves checkAudience pointing at an earlier row.
                            if (map.get("audience").equals("Parents") || map.get("audience").equals("All")) {
                                checkAudience = j;
                            }
                            // Keep only parent-visible events for every branch or the student's branch
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            if (checkAudience == j) {
                                // A JSON null comes back from getString as the text "null", so
                                // events without a branch are kept for every student. An event
                                // with branch "3" is kept only when getBranchId returns "3".
                                if(map.get("branchId").equals("null") || userPreference.getBranchId().equals(map.get("branchId"))) {
                                    map1.put("activityName", lObject.getString("Activity_Name"));
                                    map1.put("activityDetails", lObject.getString("Activity_Details"));
                                    map1.put("activityStartDate", lObject.getString("Activity_Start_Date"));
                                    map1.put("activityEndDate", lObject.getString("Activity_End_Date"));
                                    map1.put("externalComments", lObject.getString("External_Comments"));
                                    map1.put("internalComment", lObject.getString("Internal_Comments"));
                                    map1.put("audience", lObject.getString("Audience_Type"));
                                    map1.put("holiday", lObject.getString("Is_Holiday"));
                                    arrayList.add(map1);
                                }
                            }

                        }

                        // Sorts ascending by comparing start-date strings. This follows date order
                        // when the values begin with the yyyy-MM-dd form that setCalender parses.
                        Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                            @Override
                            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                                filterCheck = "desc";
                                return o1.get("activityStartDate").compareTo(o2.get("activityStartDate"));
                            }
                        });

                    }
                    // The period radio group appears only once there is at least one event to
                    // filter.
                    if (arrayList.size() > 0) {
                        radioReriod.setVisibility(View.VISIBLE);
                        setCalender(cPeriod);
                    } else {
                        Toast.makeText(School_Calender.this, R.string.no_calendar, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(School_Calender.this, R.string.no_calendar, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(School_Calender.this, R.string.no_calendar, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void setCalender(String cPeriod) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayList.size(); i++) {
            // Inflated without attaching, so the row joins linearLayout only if it passes the
            // period check below.
            View view = inflater.inflate(R.layout.school_calender_layout, linearLayout, false);
            view.setTag(i);
            TextView event = (TextView) view.findViewById(R.id.txtCalEvent);
            TextView startDate = (TextView) view.findViewById(R.id.txtCalStartDate);
            TextView endDate = (TextView) view.findViewById(R.id.txtCalEndDate);
            TextView details = (TextView) view.findViewById(R.id.txtCalDetails);

            final HashMap<String, String> lHash = arrayList.get(i);
            String vStartDate = Utils.getDateForAPP(lHash.get("activityStartDate"));
            String vEndDate = Utils.getDateForAPP(lHash.get("activityEndDate"));

            event.setText(lHash.get("activityName"));
            details.setText(lHash.get("activityDetails"));
            startDate.setText(vStartDate);
            endDate.setText(vEndDate);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Holiday rows ("1") get green text on all four fields; other rows keep the layout's
            // colours.
            if (lHash.get("holiday").equals("1")) {
                linearColor = (LinearLayout) view.findViewById(R.id.linearCalenderCount);
                event.setTextColor(Color.parseColor("#7bbe0b"));
                startDate.setTextColor(Color.parseColor("#7bbe0b"));
                endDate.setTextColor(Color.parseColor("#7bbe0b"));
                details.setTextColor(Color.parseColor("#7bbe0b"));
            }

            try {
                // SimpleDateFormat parses the leading yyyy-MM-dd and ignores any trailing text, so
                // both values become midnight of their day.
                Date cDate = formatter.parse(lHash.get("activityStartDate"));
                Date matrixDate = formatter.parse(Utils.getCurrentDate());
                // Show the event only if it fits the chosen period
                if ((cDate.after(matrixDate) || cDate.equals(matrixDate)) && cPeriod.equals("upcoming")) {
                    linearLayout.addView(view);
                } else if (cDate.before(matrixDate) && cPeriod.equals("after")) {
                    linearLayout.addView(view);
                } else if (cPeriod.equals("all")) {
                    linearLayout.addView(view);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is attached even to rows that were filtered out; it only takes effect
            // on rows that were added.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail dialog reads the text from UserPreference, so setVar1 must run
                    // before showCalendarDetails.
                    userPreference.setVar1(lHash.get("activityDetails"));
                    CalendarDetail.showCalendarDetails(School_Calender.this, linearLayout);
                }
            });

        }
    }


    /**
     * date is the map key of the header that was tapped, "activityStartDate" or "activityEndDate",
     * and both headers share one toggle. After a fetch, the first tap on either header sorts
     * descending and sets "asc"; the next tap sorts ascending and sets "desc".
     */
    private void setFilter(final String date) {
        if(arrayList.size() > 0) {

            if("desc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                        // Arguments are swapped to give descending order; like the initial sort,
                        // this compares the date strings as text.
                        return o2.get(date).compareTo(o1.get(date));
                    }
                });
                filterCheck = "asc";
            }else if ("asc".equals(filterCheck)) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                        return o1.get(date).compareTo(o2.get(date));

                    }
                });
                filterCheck = "desc";
            }
            // The rows are rebuilt from the reordered list with the current period, so the radio
            // choice survives a re-sort.
            linearLayout.removeAllViews();
            setCalender(cPeriod);
        }
    }
}
