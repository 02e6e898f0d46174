/*
 * Shows one student's progress report for a chosen term and grade category, with a per-course
 * breakdown, plus a drawer for switching to another stored student. onCreate loads the terms,
 * either from preferences or from the server when the launching intent's "noTerm" extra is "Yes".
 * It then requests the classroom's grade level, and success there leads to the category request
 * and the category spinner. The spinners write their choices to UserPreference, and
 * getProgressReport builds its request from those stored values rather than from the widgets. A
 * report fills the summary fields, the course rows and the download button, and setVisibility then
 * hides the summary rows whose permission flag is off.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.dialogues.ReportDetails;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

/**
 * Parsed data is kept as lists of string maps, and a list index doubles as a spinner position or a
 * view tag, so each list has to stay in step with the widgets built from it.
 */
public class Progress_Report extends AppCompatActivity {
    private  Toolbar toolbar;
    private Button download,submit;
    private LinearLayout linearLayout;
    private LinearLayout linearMain;
    /**
     * Spinner position of the "Mid-Term Assessment" category, counting the prompt at position 0;
     * it is read only when category is "Yes".
     */
    private int categoryIndex;
    private UserPreference userPreference;
    private TextView help;
    /**
     * Course entries of the latest report. setCourses uses each index as the tag of its row view,
     * so this list is cleared together with the rows before each new request.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Terms in spinner order; position i of spinTerm maps straight to index i here.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<HashMap<String, String>>();
    /**
     * Categories without the prompt entry, so spinner position i maps to index i - 1.
     */
    private ArrayList<HashMap<String,String>> arrayListCategory = new ArrayList<HashMap<String, String>>();
    /**
     * Becomes "Yes" once a "Mid-Term Assessment" category is found, which makes setCategory
     * preselect categoryIndex.
     */
    private String category = "none";
    private TextView position,classname,classnumber,totalScore,attitude,conduct,interest,headcomment,student,studentNameDash;
    /**
     * Other students from the stored list, leaving out the current one; drawer row tags index into
     * it.
     */
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<HashMap<String, String>>();
    private Spinner spinTerm,spinCategory;
    private ImageView drawerPic;
    /**
     * Grading_Scale_Type of the latest report. setCourses reads it to pick the grade column, and
     * getProgressReport sets it before calling setCourses.
     */
    private String scale;
    private LinearLayout linHead,linPosition,linClassNumber,linClassName,linTotalScore,linInterest,linConduct,linAttitude,linDrawer,linClassScore;
    private NavigationView navigationView;
    /**
     * Value of the "noTerm" extra. "Yes" selects the server term request, and the value is handed
     * on when the activity restarts for another student.
     */
    private String mType ="";
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private Button close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress__report);


        toolbar = (Toolbar)findViewById(R.id.progressAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.progress_report));



        download = (Button)findViewById(R.id.btnProgressDownloadLink);
        linearLayout = (LinearLayout)findViewById(R.id.linearReport);
        linearMain = (LinearLayout)findViewById(R.id.linearFinalRep);

        userPreference = new UserPreference(Progress_Report.this);
        spinTerm = (Spinner)findViewById(R.id.progressTerm);
        spinCategory = (Spinner)findViewById(R.id.progressCategory);
        help = (TextView)findViewById(R.id.btnHelp);

        submit = (Button)findViewById(R.id.btnProgressSubmit);
        position = (TextView)findViewById(R.id.txtProgressPosition);
        classname = (TextView)findViewById(R.id.txtProgressClass);
        classnumber = (TextView)findViewById(R.id.txtProgressClassNo);
        totalScore = (TextView)findViewById(R.id.txtProgressTotalScore);
        attitude = (TextView)findViewById(R.id.txtProgressAttitude);
        conduct = (TextView)findViewById(R.id.txtProgressConduct);
        interest = (TextView)findViewById(R.id.txtProgressInterest);
        headcomment = (TextView)findViewById(R.id.txtProgressHeadComment);

        linPosition = (LinearLayout)findViewById(R.id.linProgressPosition);
        linAttitude = (LinearLayout)findViewById(R.id.linProgressAttitude);
        linConduct = (LinearLayout)findViewById(R.id.linProgressConduct);
        linInterest = (LinearLayout)findViewById(R.id.linProgressInterest);
        linClassNumber = (LinearLayout)findViewById(R.id.linProgressClassNum);
        linClassName = (LinearLayout)findViewById(R.id.linProgressClassroom);
        linTotalScore = (LinearLayout)findViewById(R.id.linProgressClassScore);
        linHead= (LinearLayout)findViewById(R.id.linProgressHead);

        // The report area starts hidden and appears only once a report is requested.
        linearMain.setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getExtras();
        // With no extras, getString is called on a null bundle and throws; the catch then sets
        // "No", so terms come from the stored list.
        try{
        if (bundle.getString("noTerm") != null) {
            mType = bundle.getString("noTerm");
        }
    }catch (Exception e){

            mType = "No";
            e.printStackTrace();
        }

        // Only the exact value "Yes" fetches terms from the server; any other value reads the term
        // list cached in preferences.
        if(mType.equals("Yes")){
            getTermShortCut();
        }else{
            getTerm();
        }

        // Grade level and categories load asynchronously, so the category spinner can appear after
        // the term spinner is ready.
        getGradeLevel();
        getButtons();
        getDrawer();

    }

    /**
     * Wires the search, submit and help actions and sets the title text.
     */
    private void getButtons(){
        View searchAll = (View) findViewById(R.id.dashBoardSearch);
        TextView title = (TextView) findViewById(R.id.txtTitleText);
        title.setText(R.string.progress_report);


        searchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Progress_Report.this, linearLayout);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows and their backing list are cleared together because each row's tag is
                // an index into arrayList.
                linearLayout.removeAllViews();
                arrayList.clear();
                getProgressReport();
                // The container is shown at once, while the request is still running; a successful
                // report with courses shows it again.
                linearMain.setVisibility(View.VISIBLE);

            }
        });


        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic and text are stored before showHelp runs. The text joins four string
                // resources directly, with no separator added.
                userPreference.setHelpTopic(getString(R.string.progress_report));
                userPreference.setHelp1(getString(R.string.progress_help1)+getString(R.string.progress_report_help2)+getString(R.string.progress_report_help3)+getString(R.string.progress_report_help4));
                Dialogues.showHelp(Progress_Report.this,linearLayout);
            }
        });



    }

    /**
     * Reads the term list cached in preferences as a JSON array. A missing field throws, and the
     * catch then skips setTerm, although the terms parsed so far stay in arrayListTerm.
     */
    private void getTerm(){
        try{
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());
            if(jsonArray.length()>0){
                for(int i =0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String>hashMap = new HashMap<>();
                    hashMap.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                    hashMap.put("Begin Date",jsonObject.getString("Begin_Date"));
                    hashMap.put("End Date",jsonObject.getString("End_Date"));
                    hashMap.put("Term Name",jsonObject.getString("Term_Name"));
                    hashMap.put("Current Term",jsonObject.getString("Current_Term_Indicator"));
                    // The index of a term flagged "1" is stored as text for setTerm to select, and
                    // if several are flagged the last one wins. For example, flags 0, 1, 0 store
                    // "1", which is the second term.
                    if(hashMap.get("Current Term").equals("1")){

                        String isCurrent = String.valueOf(i);
                        userPreference.setCurrent_Term_Id(isCurrent);

                    }

                    arrayListTerm.add(hashMap);
                }

            }
            if(arrayListTerm.size()>0){
                setTerm();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the term spinner from arrayListTerm and selects the stored current-term index.
     */
    private void setTerm(){
        List<String>listTerm = new ArrayList<>();

        // Names are added in list order so spinner positions match arrayListTerm indexes.
        for(HashMap<String,String>stHashMap : arrayListTerm){
            listTerm.add(stHashMap.get("Term Name"));
        }
        ArrayAdapter<String> hashMapArrayAdapter = new ArrayAdapter<String>(Progress_Report.this,R.layout.spinner_item,listTerm);
        hashMapArrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(hashMapArrayAdapter);


        // A non-numeric stored index, or one beyond the list, leaves the first term selected.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 0);
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Position i indexes arrayListTerm directly because this spinner has no prompt
                // entry.
                HashMap<String,String> hashMap = arrayListTerm.get(i);
                int term_id = Integer.parseInt((hashMap.get("School_Term_Identifier")));
                String termfirstdate = hashMap.get("Begin Date");
                String termEndDate = hashMap.get("End Date");

                String termFirst = Utils.getDateForAPP(termfirstdate);
                String termEnd= Utils.getDateForAPP(termEndDate);



                // The stored term id is what getProgressReport later puts in its URL. Changing the
                // term hides the old report without fetching a new one.
                userPreference.setTermId(term_id);
                linearMain.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests the report for the stored term, student and category, then fills the summary, the
     * download button and the course rows.
     */
    private void getProgressReport(){

        HashMap<String,String> hashMapData = new HashMap<String, String>();
        // The request reflects whatever term, student and category were last stored, not what the
        // widgets currently show.
        hashMapData.put("url","https://school-api.example/student/progress_report?term_id="+userPreference.getTerm()+"&student_id="+userPreference.getStudentId()+"&category="+userPreference.getGrade_Category()+"&report_status=active");
        new ParseController(Progress_Report.this,ParseController.HttpMethod.GET,hashMapData,true,getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {


                // The server answers with this exact text when no report exists. It is checked
                // before parsing, which would otherwise fail on it and reach the catch.
                if(result.equals("No data found.")){

                    Toast.makeText(Progress_Report.this,R.string.no_progress_report,Toast.LENGTH_SHORT).show();
                    position.setText("");
                    classnumber.setText("");
                    classname.setText("");
                    totalScore.setText("");
                    interest.setText("");
                    conduct.setText("");
                    attitude.setText("");
                    headcomment.setText("");

                }else {

                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            // Only the first report in the array is shown.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            final HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("position", jsonObject.getString("Classroom_Ranking"));
                            hashMap.put("classname", jsonObject.getString("Class"));
                            hashMap.put("totalscore", jsonObject.getString("Total_Score"));
                            hashMap.put("conduct", jsonObject.getString("Conduct"));
                            hashMap.put("attitude", jsonObject.getString("Attitude"));
                            hashMap.put("interest", jsonObject.getString("Interest"));

                            hashMap.put("download", jsonObject.getString("Student_Report_S3_URL"));
                            hashMap.put("population", jsonObject.getString("Total_Classroom_Students"));
                            hashMap.put("headRemark", jsonObject.getString("Head_Principal_Remark"));
                            hashMap.put("gradeScale", jsonObject.getString("Grading_Scale_Type"));

                            scale = hashMap.get("gradeScale");


                            if (hashMap.get("population").equals("null")) {
                                classnumber.setText("");
                            } else {
                                classnumber.setText(hashMap.get("population"));
                            }

                            // getString returns a JSON null as the text "null", hence these string
                            // comparisons. A rank of "3" in a class of "40" shows as "3/40".
                            if (hashMap.get("position").equals("null")) {

                                position.setText("-");
                            } else {

                                position.setText(hashMap.get("position") + "/" + hashMap.get("population"));


                            }

                            if (hashMap.get("classname").equals("null")) {
                                classname.setText("-");
                            } else {

                                classname.setText(hashMap.get("classname"));

                            }

                            if (hashMap.get("totalscore").equals("null")) {
                                totalScore.setText("-");
                            } else {
                                totalScore.setText(hashMap.get("totalscore"));
                            }
                            if (hashMap.get("conduct").equals("null")) {
                                conduct.setText("-");

                            } else {

                                conduct.setText(hashMap.get("conduct"));

                            }
                            if (hashMap.get("attitude").equals("null")) {
                                attitude.setText("-");

                            } else {

                                attitude.setText(hashMap.get("attitude"));

                            }
                            if (hashMap.get("interest").equals("null")) {
                                interest.setText("-");

                            } else {
                                interest.setText(hashMap.get("interest"));
                            }

                            if (hashMap.get("population").equals("null")) {
                                classnumber.setText("-");

                            } else {
                                classnumber.setText(hashMap.get("population"));
                            }
                            if (hashMap.get("headRemark").equals("null")) {
                                headcomment.setText("-");

                            } else {
                                headcomment.setText(hashMap.get("headRemark"));
                            }


                            // The listener is replaced on each successful report and holds this
                            // response's map, so the button acts on the latest report's link.
                            download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty or "null" link means there is no file; otherwise
                                    // the link is handed to whichever app can view it.
                                    if (hashMap.get("download").equals("") || hashMap.get("download").equals("null")) {
                                        Toast.makeText(Progress_Report.this, R.string.no_progress_report_download, Toast.LENGTH_LONG).show();

                                    } else {

                                        Uri uri = Uri.parse(hashMap.get("download"));
                                        if (uri.toString() != "download") {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(Progress_Report.this, R.string.no_progress_report_download, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });

                            // Courses holds a nested array. getString returns its JSON text, which
                            // is parsed again here.
                            hashMap.put("courses", jsonObject.getString("Courses"));
                            JSONArray jsonArrayCourse = new JSONArray(hashMap.get("courses"));

                            if (jsonArrayCourse.length() > 0) {

                                for (int c = 0; c < jsonArrayCourse.length(); c++) {

                                    String type = jsonArrayCourse.getJSONObject(c).getString("Type");
                                    JSONObject jsonObjectCourse = jsonArrayCourse.getJSONObject(c);
                                    HashMap<String, String> hashMapCourse = new HashMap<>();
                                    hashMapCourse.put("letterGrade", jsonObjectCourse.getString("Calculated_Letter_Grade"));
                                    hashMapCourse.put("totalMarks", jsonObjectCourse.getString("Calculated_Total_Marks"));
                                    if (type.equals("Percentage Grade")) {

                                        hashMapCourse.put("examscore", "100");
                                    } else if (type.equals("Letter Grade")) {
                                        hashMapCourse.put("examscore", "100");
                                    } else {
                                        hashMapCourse.put("examscore", "100");
                                    }


                                    // Each course keeps its display columns together with the
                                    // detail values that a row click copies into preferences.
                                    hashMapCourse.put("classscore", jsonObjectCourse.getString("Raw_Score_Value"));
                                    hashMapCourse.put("subjectPosition", jsonObjectCourse.getString("Calculated_Subject_Position"));
                                    hashMapCourse.put("TeacherRemark", jsonObjectCourse.getString("Teacher_Remark"));
                                    hashMapCourse.put("TeacherName", jsonObjectCourse.getString("Teacher_Name"));
                                    hashMapCourse.put("NationalScore", jsonObjectCourse.getString("National_Grade_Score"));
                                    hashMapCourse.put("CourseName", jsonObjectCourse.getString("Course_Name"));
                                    hashMapCourse.put("ClassAverage", jsonObjectCourse.getString("Calculated_Class_Average"));


                                    arrayList.add(hashMapCourse);


                                }


                            }
                        }
                        // Rows appear only when at least one course was parsed; a report with no
                        // courses fills the summary alone.
                        if (arrayList.size() > 0) {
                            setCourses();
                            linearMain.setVisibility(View.VISIBLE);


                        }
                    } catch (Exception e) {
                        // A missing field in the report or in any course lands here and blanks the
                        // summary. Course maps added before the failure remain in arrayList, but
                        // no rows are built for them.
                        e.printStackTrace();

                        position.setText("");
                        classnumber.setText("");
                        classname.setText("");
                        totalScore.setText("");
                        interest.setText("");
                        conduct.setText("");
                        attitude.setText("");
                        headcomment.setText("");

                        Toast.makeText(Progress_Report.this, R.string.no_progress_report, Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailed(String result) {

                // A failed request gets the same message and blank summary as the no-data case.
                Toast.makeText(Progress_Report.this,R.string.no_progress_report,Toast.LENGTH_SHORT).show();
                position.setText("");
                classnumber.setText("");
                classname.setText("");
                totalScore.setText("");
                interest.setText("");
                conduct.setText("");
                attitude.setText("");
                headcomment.setText("");
            }
        });



    }

    /**
     * Builds one row per course in arrayList order and tags it with its index; the click handler
     * looks the course up again by that tag.
     */
    private void setCourses(){
        LayoutInflater layoutInflater = getLayoutInflater();
        LayoutInflater layoutInflater1 = LayoutInflater.from(Progress_Report.this);
        for(int i =0;i<arrayList.size();i++){

            final View view = layoutInflater1.inflate(R.layout.layout_progress_report,linearLayout,false);
            view.setTag(i);

            TextView subject = (TextView)view.findViewById(R.id.txtReportSubject);
            TextView assesment = (TextView)view.findViewById(R.id.txtReportAssess);
            TextView exam= (TextView)view.findViewById(R.id.txtReportExam);
            TextView total = (TextView)view.findViewById(R.id.txtReportTotal);
            TextView letterGrade = (TextView)view.findViewById(R.id.txtReportLetterGrade);

            HashMap<String,String> hashMap  = arrayList.get(i);

            if(hashMap.get("CourseName").equals("null")){

                subject.setText("-");
            }else{

                subject.setText(hashMap.get("CourseName"));

            }

            // A "null" class score leaves the assessment text as the layout defines it, whereas
            // the other columns show "-".
            if(hashMap.get("classscore").equals("null")){

            }else{

                assesment.setText(hashMap.get("classscore"));

            }

            if(hashMap.get("examscore").equals("null")){

                exam.setText("-");
            }else{

                exam.setText(hashMap.get("examscore"));

            }

            if(hashMap.get("totalMarks").equals("null")){

                total.setText("-");
            }else{

                total.setText(hashMap.get("totalMarks"));

            }
            if(hashMap.get("letterGrade").equals("null")){
                letterGrade.setText("-");

            }else{

                // The grade column follows the report's scale: "Numeric Grade" shows
                // National_Grade_Score, while "Letter Grade" and any other scale show
                // Calculated_Letter_Grade.
                if(scale.equals("Letter Grade")){
                    letterGrade.setText(hashMap.get("letterGrade"));
                }else if(scale.equals("Numeric Grade")){

                    String national = hashMap.get("NationalScore");
                    letterGrade.setText(national);
                }else{
                    letterGrade.setText(hashMap.get("letterGrade"));
                }

            }

            // Rows are appended, so callers clear linearLayout beforehand to avoid duplicates.
            linearLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {

                    int tag = (int)view.getTag();
                    HashMap<String,String>getMap = arrayList.get(tag);

                    // Rank, national score, class average and teacher remark are written to
                    // preferences before showFinalReport runs.
                    userPreference.setVar1(getMap.get("subjectPosition"));
                    userPreference.setVar2(getMap.get("NationalScore"));
                    userPreference.setVar3(getMap.get("ClassAverage"));
                    userPreference.setVar4(getMap.get("TeacherRemark"));
                    // A progress report has no additional comment.
                    userPreference.setVar5("null");
                    ReportDetails.showFinalReport(Progress_Report.this,linearLayout);

                }
            });

        }

        // Permission flags are applied after each rebuild, so summary rows this user may not see
        // are hidden once a report appears.
        setVisibility();
    }

    /**
     * Looks up the stored classroom's grade level, which gates the category request.
     */
    private void getGradeLevel(){

        HashMap<String,String> hashMapData = new HashMap<String, String>();
        hashMapData.put("url","https://school-api.example/classroom?class_id="+userPreference.getClassroomId());
        new ParseController(Progress_Report.this,ParseController.HttpMethod.GET,hashMapData,false,"", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {



                try{
                    JSONArray jsonArray = new JSONArray(result);
                    if(jsonArray.length() > 0){

                        for(int i = 0;i<jsonArray.length(); i++){

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMap = new HashMap<String, String>();
                            hashMap.put("gradeLevel",jsonObject.getString("Grade_Level"));
                            hashMap.put("gradeScale",jsonObject.getString("Grading_Scale_Type"));
                            hashMap.put("branchId",jsonObject.getString("Branch_Identifier"));
                            // Each returned element overwrites the stored grade level, so the last
                            // one wins; only Grade_Level is written to preferences.
                            userPreference.setGradeLevel(hashMap.get("gradeLevel"));

                        }

                    }

                    // The text "null" means the classroom has no grade level, so no categories are
                    // fetched. An empty result array keeps the previously stored level and still
                    // fetches categories.
                    if(!"null".equals(userPreference.getGrade_Level())) {

                        getCategory();
                    }
                }catch (Exception e){
                    Toast.makeText(Progress_Report.this, R.string.no_grade_level, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String result) {

                Toast.makeText(Progress_Report.this, R.string.no_grade_level, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Fetches the active categories for the stored school and grade level.
     */
    private void getCategory(){

        HashMap<String,String> hashMapData = new HashMap<String, String>();
        hashMapData.put("url","https://school-api.example/school/grade_category?school_id="+userPreference.getSchoolId()+"&status=active&grade_level="+userPreference.getGrade_Level());
        new ParseController(Progress_Report.this,ParseController.HttpMethod.GET,hashMapData,true,getString(R.string.loading_categories), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try{
                    JSONArray jsonArray = new JSONArray(result);
                    if(jsonArray.length()>0){
                        for(int i =0; i < jsonArray.length(); i++){

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMapCategory = new HashMap<>();
                            hashMapCategory.put("categoryName",jsonObject.getString("Grade_Category_Name"));
                            hashMapCategory.put("categoryId",jsonObject.getString("Grade_Category_Identifier"));

                            // Marks the default category, and a name that repeats uses its last
                            // position. For example, a match at i = 2 gives spinner position 3.
                            if(jsonObject.getString("Grade_Category_Name").equals("Mid-Term Assessment")){

                                // +1 for the "select category" entry at the top of the spinner
                                categoryIndex = i + 1;

                                category = "Yes";
                            }

                            arrayListCategory.add(hashMapCategory);

                        }
                    }

                    // With no categories, the spinner is never filled, so no category selection
                    // can trigger a report request.
                    if(arrayListCategory.size()>0){
                        setCategory();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A failed category request shows nothing and leaves the category spinner unfilled.
            @Override
            public void onFailed(String result) {

            }
        });

    }

    /**
     * Fills the category spinner with a prompt followed by the category names, then preselects the
     * default category if one was found.
     */
    private void setCategory(){
        List<String> hashMapArrayList = new ArrayList<>();
        for(HashMap<String,String>hashMap:arrayListCategory){
            hashMapArrayList.add(hashMap.get("categoryName"));
        }
        // The prompt goes in at position 0 after the names are collected, which shifts every
        // category down by one spinner position.
        hashMapArrayList.add(0,getString(R.string.select_category));
        for(int i = 0 ; i > arrayListCategory.size(); i++){

            HashMap<String,String>hashMap = arrayListCategory.get(i);

            arrayListCategory.add(0,hashMap);
        }

        ArrayAdapter<String> hashMapArrayAdapter = new ArrayAdapter<String>(Progress_Report.this,R.layout.spinner_item,hashMapArrayList);
        hashMapArrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinCategory.setAdapter(hashMapArrayAdapter);

        // Without a "Mid-Term Assessment" category, the spinner starts on the prompt.
        if(category.equals("Yes")){
            spinCategory.setSelection(categoryIndex);
        }

        spinCategory.setVisibility(View.VISIBLE);

        spinCategory.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions above 0 map to arrayListCategory at i - 1; for example, position 3
                // reads index 2.
                if(i > 0){

                    HashMap<String,String> hashMap = arrayListCategory.get(i - 1);
                    String name = hashMap.get("categoryName");

                    // The category name, not its identifier, is stored and later sent as the
                    // category parameter.
                    userPreference.setGradeCategory(name);
                    linearLayout.removeAllViews();
                    linearMain.setVisibility(View.INVISIBLE);

                }else {


                    if (i == 0) {
                        // Choosing the prompt clears the stored category to an empty string.
                        userPreference.setGradeCategory("");
                        linearLayout.removeAllViews();
                        linearMain.setVisibility(View.INVISIBLE);
                    }
                }

                // Every selection, the prompt included, clears the old courses and requests a
                // report with the term and category now stored.
                arrayList.clear();
                getProgressReport();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }

    /**
     * Each summary row is shown or removed from the layout (GONE) according to its own permission
     * flag.
     */
    private void setVisibility(){

        if(userPreference.getPERMISION_PR_POSITION()){

            linPosition.setVisibility(View.VISIBLE);
        }else{
            linPosition.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_CLASSNUMBER()){

            linClassNumber.setVisibility(View.VISIBLE);
        }else{
            linClassNumber.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_TOTALSCORE()){

            linTotalScore.setVisibility(View.VISIBLE);
        }else{
            linTotalScore.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_INTEREST()){

            linInterest.setVisibility(View.VISIBLE);
        }else{
            linInterest.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_CONDUCT()){

            linConduct.setVisibility(View.VISIBLE);
        }else{
            linConduct.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_ATTITUDE()){

            linAttitude.setVisibility(View.VISIBLE);
        }else{
            linAttitude.setVisibility(View.GONE);
        }

        if(userPreference.getPERMISION_PR_HEADCOMMENT()){

            linHead.setVisibility(View.VISIBLE);
        }else{
            linHead.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the drawer header from the stored picture and name, wires the toolbar's drawer toggle,
     * then lists the other students.
     */
    private void getDrawer(){

        drawerPic = (ImageView)findViewById(R.id.imgDashMain);
        studentNameDash = (TextView)findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout)findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView)findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawLay);

        // When decoding yields null, the header keeps the image its layout defines.
        Bitmap image = Constant.decodeBase64(userPreference.getPicture());
        if(image!= null){
            drawerPic.setImageBitmap(image);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
        mToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.Close);
        drawerLayout.addDrawerListener(mToggle);

        // syncState makes the toolbar icon match the drawer's current open or closed state.
        mToggle.syncState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.Close);



        getStudents();
    }

    /**
     * Parses the student list cached in preferences, skipping any entry that fails to parse. A
     * list that fails to parse as a whole leaves the drawer without rows.
     */
    private void getStudents(){
        try{
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());
            if(jsonArray.length()>0){
                for(int i= 0;i<jsonArray.length(); i++ ){
                    try{
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String>hashMap = new HashMap<
                            >();
                    // The key spelling must match the stored JSON exactly. Any missing key, apart
                    // from Classroom_Name, throws and leaves this student out of the drawer.
                    hashMap.put("fname",jsonObject.getString("Frist_Name"));
                    hashMap.put("lname",jsonObject.getString("Last_Name"));
                    hashMap.put("gender",jsonObject.getString("Gender"));
                    hashMap.put("student_id",jsonObject.getString("Student_Identifier"));
                    hashMap.put("image",jsonObject.getString("Student_Image"));
                    hashMap.put("schoolName",jsonObject.getString("School_Name"));
                    hashMap.put("schoolGenerateId",jsonObject.getString("School_Generated_Id"));
                    hashMap.put("School_Id",jsonObject.getString("School_Identifier"));
                   hashMap.put("classId",jsonObject.getString("Classroom_Identifier"));
                    // optString yields an empty string when the classroom name is absent, so this
                    // key never leaves a student out.
                    hashMap.put("classname",jsonObject.optString("Classroom_Name"));

                    // The student now shown is left out by comparing ids as text.
                    if(!hashMap.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(hashMap);
                    }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
            // Rows are added only after the whole list has been read.
            if(arrayStudents.size()>0){
                setData();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one drawer row per other student, tagged with its index in arrayStudents.
     */
    private void setData(){

        LayoutInflater layoutInflater = LayoutInflater.from(Progress_Report.this);
        for(int i = 0;i<arrayStudents.size(); i++){
            final View view = layoutInflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            view.setTag(i);

            TextView fname = (TextView)view.findViewById(R.id.txtStudentName);
            TextView school = (TextView)view.findViewById(R.id.txtSchoolName);
            TextView classname = (TextView)view.findViewById(R.id.txtStudentClassName);

            ImageView img = (ImageView)view.findViewById(R.id.imgDashImage);

            HashMap<String,String> hashMap = arrayStudents.get(i);

            String fullName = hashMap.get("fname")+" "+hashMap.get("lname");
            fname.setText(fullName);

            school.setText(hashMap.get("schoolName"));
            classname.setText(hashMap.get("classname"));

            Bitmap bitmap = Constant.decodeBase64(hashMap.get("image"));
            if(bitmap != null){
                img.setImageBitmap(bitmap);
            }


            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // All three ids are parsed before anything is stored, so a non-numeric id
                    // throws before any preference changes.
                    int poss = (int)view.getTag();
                    HashMap<String,String> hashMap1 = arrayStudents.get(poss);
                    int school_id = Integer.parseInt((hashMap1.get("School_Id")));
                    int student_id = Integer.parseInt(hashMap1.get("student_id"));
                    int classroom_id = Integer.parseInt(hashMap1.get("classId"));
                    String studentname = hashMap1.get("fname")+" "+hashMap1.get("lname");
                    String classname = hashMap1.get("classname");
                    String schoolname = hashMap1.get("schoolName");

                    // These values replace the current student's school, student id, classroom,
                    // name and picture, which the restarted activity reads when it builds its
                    // requests and drawer.
                    userPreference.setSchoolId(school_id);
                    userPreference.setStudentId(student_id);
                    userPreference.setClassroomId(classroom_id);
                    userPreference.setStudent_Name(studentname);
                    userPreference.setSchoolName(schoolname);
                    userPreference.setPicture(hashMap1.get("image"));
                    userPreference.setSchoolName(schoolname);
                    userPreference.setStudentId(student_id);

                    // The activity restarts itself so every list and request is rebuilt for the
                    // new student. mType is passed on so the same term source is used.
                    Intent intent = new Intent(Progress_Report.this,Progress_Report.class);
                    intent.putExtra("noTerm",mType);
                    startActivity(intent);
                    // finish removes this instance, so going back does not return to the previous
                    // student's report.
                    finish();




                    // The name shown is the one just stored.
                    Toast.makeText(Progress_Report.this,"You have switched to "+userPreference.getStudent_Name(),Toast.LENGTH_LONG).show();



                }
            });

        }


    }

    /**
     * Requests the school's terms from the server instead of reading the stored list, and parses
     * them the way getTerm does, including the stored current-term index.
     */
    private void getTermShortCut(){
        HashMap<String,String> hashMapData = new HashMap<String, String>();
        hashMapData.put("url","https://school-api.example/school_term?school_id="+userPreference.getSchoolId());
        new ParseController(Progress_Report.this,ParseController.HttpMethod.GET,hashMapData,true,getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONArray jsonArray = new JSONArray(result);
                    if(jsonArray.length()>0){
                        for(int i =0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String,String>hashMap = new HashMap<>();
                            hashMap.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                            hashMap.put("Begin Date",jsonObject.getString("Begin_Date"));
                            hashMap.put("End Date",jsonObject.getString("End_Date"));
                            hashMap.put("Term Name",jsonObject.getString("Term_Name"));
                            hashMap.put("Current Term",jsonObject.getString("Current_Term_Indicator"));
                            if(hashMap.get("Current Term").equals("1")){

                                String isCurrent = String.valueOf(i);
                                userPreference.setCurrent_Term_Id(isCurrent);
                            }

                            arrayListTerm.add(hashMap);
                        }
                    }
                    if(arrayListTerm.size()>0){
                        setTerm();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing and leaves the term spinner unfilled, so the stored
            // term id stays as it was.
            @Override
            public void onFailed(String result) {

            }
        });
    }
}
