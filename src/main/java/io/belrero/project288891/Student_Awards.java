/*
 * Shows the signed-in student's awards as a vertical list of inflated rows. onCreate binds the
 * views, puts the student's name in the heading, empties the list and container, then calls
 * getAwards. getAwards sends a GET built from the stored school, student and term ids, parses the
 * JSON array into maps in arrayLinst, and calls setAwards to add one row per map to linearlayout.
 * getTerm and setTerm fill a term spinner, and choosing a term stores its id, clears the list and
 * container, and calls getAwards again. The search control receives the same container, so it
 * works over the rows currently shown.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Student_Awards extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView title;
    private LinearLayout linearlayout;
    private UserPreference userPreference;
    /**
     * One map per parsed award, in server order, under the keys awardDate, awarded, awardComment,
     * terminalIndicator, awardName, awardDesc and gradeLevel; setAwards reads only four of them.
     * onSuccess only appends, so callers clear it before each getAwards.
     */
    private ArrayList<HashMap<String, String>> arrayLinst = new ArrayList<>();
    private Spinner spinTerm;
    /**
     * Term maps in server order; spinner position i is index i here, because setTerm builds the
     * adapter from this list in the same order.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__awards);
        toolbar = (Toolbar) findViewById(R.id.layAwards);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Student Awards");
        title = (TextView) findViewById(R.id.txtAwardsTitle);
        userPreference = new UserPreference(this);
        spinTerm = findViewById(R.id.spinReportTerm);
        linearlayout = (LinearLayout) findViewById(R.id.linAwards);
        linearlayout.removeAllViews();
        title.setText("Awards of " + userPreference.getStudent_Name());
        arrayLinst.clear();
        linearlayout.removeAllViews();
        // The request uses whatever term id is already stored in UserPreference.
        getAwards();
        View tLayout = findViewById(R.id.dashBoardSearch);
        TextView toolbarText = (TextView) findViewById(R.id.txtTitleText);
        toolbarText.setText(R.string.student_award);
        tLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Student_Awards.this, linearlayout);
            }
        });
    }

    /**
     * Fetches the awards for the stored term and fills arrayLinst; it neither clears the list nor
     * the container itself.
     */
    private void getAwards() {


        final HashMap<String, String> params = new HashMap<>();
        // The three ids are appended in the order school, student, term, so school 4, student 17
        // and term 2 give ...?school_id=4&student_id=17&term_id=2.
        String url = "https://api.records-portal.example/student/student_awards?school_id=" +
                userPreference.getSchoolId() + "&student_id=" + userPreference.getStudentId() +
                "&term_id=" + userPreference.getTerm();
        // ParseController reads the request address from the "url" entry of params.
        params.put("url", url);

        new ParseController(this, ParseController.HttpMethod.GET,
                params, true, "Getting Awards",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // An empty array adds nothing, so setAwards is skipped and no message
                            // is shown; the screen just stays empty.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    // getString throws if a key is absent, which jumps to the
                                    // catch; awards parsed before the bad element stay in
                                    // arrayLinst but are not drawn, because setAwards is skipped.
                                    hashMap.put("awardDate", jsonObject.getString("Award_Date"));
                                    hashMap.put("awarded", jsonObject.getString("Awarded_by"));
                                    hashMap.put("awardComment", jsonObject.getString("Award_Comment"));
                                    hashMap.put("terminalIndicator", jsonObject.getString("Terminal_Report_Indicator"));
                                    // The award details arrive as a nested JSON string
                                    String sAward = jsonObject.getString("School_Award");
                                    // School_Award is parsed a second time as its own JSON object,
                                    // so a value that is not valid JSON text ends in the catch as
                                    // well.
                                    JSONObject j = new JSONObject(sAward);
                                    HashMap<String, String> hMap = new HashMap<>();
                                    hMap.put("awardName1", j.getString("Award_Name"));
                                    hMap.put("awardDesc1", j.getString("Award_Description"));
                                    hMap.put("gradeLevel1", j.getString("Grade_level"));
                                    // The nested award fields are copied into the outer map under
                                    // awardName, awardDesc and gradeLevel, which are the keys
                                    // setAwards reads.
                                    hashMap.put("awardName", hMap.get("awardName1"));
                                    hashMap.put("awardDesc", hMap.get("awardDesc1"));
                                    hashMap.put("gradeLevel", hMap.get("gradeLevel1"));



                                    arrayLinst.add(hashMap);
                                }
                            }

                            // Rows are drawn only when at least one award parsed without error.
                            if (arrayLinst.size() > 0) {
                                setAwards();
                            }

                        } catch (Exception e) {
                            // Any parse failure shows the same message as an empty result.
                            Toast.makeText(Student_Awards.this, "Sorry. No Awards found", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // The failure text passed in is not shown; the user sees the same message
                        // as for no awards.
                        Toast.makeText(Student_Awards.this, "Sorry. No Awards found", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adds one row per entry in arrayLinst to linearlayout without removing existing views, so
     * rows would double unless the caller clears the container first.
     */
    private void setAwards() {
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutInflater = LayoutInflater.from(this);

        for (int i = 0; i < arrayLinst.size(); i++) {
            // attachToRoot is false so the row gets layout params from linearlayout but is only
            // added by the explicit addView below.
            final View v = layoutInflater.inflate(R.layout.layout_awards, linearlayout, false);
            // The tag holds the row's index into arrayLinst.
            v.setTag(i);
            TextView name = (TextView) v.findViewById(R.id.txtAwardName);
            TextView desc = (TextView) v.findViewById(R.id.txtAwardDesc);
            TextView date = (TextView) v.findViewById(R.id.txtAwardDate);
            TextView awardBy = (TextView) v.findViewById(R.id.txtAwardBy);

            HashMap<String, String> awardList = arrayLinst.get(i);

            name.setText(awardList.get("awardName"));
            desc.setText(awardList.get("awardDesc"));
            date.setText(awardList.get("awardDate"));
            awardBy.setText(awardList.get("awarded"));

            linearlayout.addView(v);
        }
    }

    private void getTerm() {
        final HashMap<String, String> params = new HashMap<>();
        String url = "https://api.records-portal.example/school_term?school_id=" +
                userPreference.getSchoolId();
        params.put("url", url);

        new ParseController(this, ParseController.HttpMethod.GET,
                params, true, this.getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                                    hashMap.put("Begin Date", jsonObject.getString("Begin_Date"));
                                    hashMap.put("End Date", jsonObject.getString("End_Date"));
                                    hashMap.put("Term Name", jsonObject.getString("Term_Name"));
                                    hashMap.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                                    // The stored value is the list position i, not the term
                                    // identifier; if several terms are marked "1" the last one
                                    // wins, and if none is, the stored value is left unchanged.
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

                    @Override
                    public void onFailed(String result) {

                    }
                });
    }

    private void setTerm() {
        List<String> _arr = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTerm) {
            _arr.add(map.get("Term Name"));
        }

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_item, _arr);
        aa.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(aa);
        // The stored current-term value must parse as an integer and is used as a spinner
        // position, so it has to match the order of arrayListTerm.
        spinTerm.setSelection(Integer.parseInt(userPreference.getCurrent_term_id()));
        spinTerm.setVisibility(View.VISIBLE);
        // Android reports an initial selection after the spinner is laid out, so this listener
        // also runs once without user action and reloads the awards.
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                HashMap<String, String> hashMap = arrayListTerm.get(i);
                // School_Term_Identifier must be integer text; otherwise parseInt throws inside
                // the callback.
                int sTerm_id = Integer.parseInt(hashMap.get("School_Term_Identifier"));
                String sBeginDate = hashMap.get("Begin Date");
                String sEndDate = hashMap.get("End Date");
                String getBeginDate = Utils.getDateForAPP(sBeginDate);
                String getEndDate = Utils.getDateForAPP(sEndDate);

                userPreference.setTermId(sTerm_id);
                // The container and list are both emptied before the reload, since getAwards
                // appends and setAwards adds without clearing.
                linearlayout.removeAllViews();
                arrayLinst.clear();
                getAwards();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
