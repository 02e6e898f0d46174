/*
 * Fetches a student's predicted-grade report from a web endpoint, builds one card per course with
 * a grade band, a coloured background and an animated accuracy bar, then shows an aggregate
 * forecast message and a bar chart of predicted scores. onCreate binds the views and calls
 * getAdvisor, and the submit button calls it again. getAdvisor resets the shared totals and issues
 * a GET through ParseController; its success callback hands each report's nested course array to
 * setAdvisor, which appends rows to arrayListMain and calls setCourses. setCourses redraws every
 * row, using newCalc for accuracy, getAggregate or calcOther for the aggregate, and setChart at
 * the end. The agg*, *Check and accuracy fields are running totals that setCourses zeroes and then
 * fills during one pass.
 */
package io.belrero.project288891;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.Parent_advisor_detail;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent_Advisor extends AppCompatActivity {

    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private String mType = "";
    private Spinner spinFrom,spinTo;
    private LinearLayout linearMain,linearGeneral,linButton,linMainMain,linAgg;
    private TextView aggMess,score;
    private UserPreference userPref;
    private Button submit;
    private ImageView drawerPic;
    /**
     * One map per course row, with keys such as grade, score and ges_recs; setAdvisor appends to
     * it for every report in a response, and only getAdvisor clears it.
     */
    private ArrayList<HashMap<String,String>> arrayListMain = new ArrayList<>();
    private List<String> arrayLabel;
    /**
     * Holds the sum of the four core-subject averages during the loop in setCourses, and the whole
     * aggregate after it.
     */
    private int aggGrade = 0;
    private int aggCount = 0;
    /**
     * Per core subject, the sum of grades and how many rows added to it; getAggregate divides each
     * sum by its count.
     */
    private int aggGradeEng = 0;
    private int aggCountEng = 0;
    private int aggGradeMat = 0;
    private int aggCountMat = 0;
    private int aggGradeSoc = 0;
    private int aggCountSoc = 0;
    private int aggGradeSci = 0;
    private int aggCountSci = 0;
    /**
     * The two lowest grades among non-core courses, kept by calcOther; 0 marks an empty slot.
     */
    private int aggOther1 = 0;
    private int aggOther2 = 0;

    private RadioGroup radioGroupMain;
    private TextView student,studentNameDash;
    private LinearLayout linDrawer;
    /**
     * Set to 1 when a row of that core subject is seen; a subject left at 0 adds a penalty of 9 to
     * the aggregate. otherCheck instead counts non-core rows.
     */
    private int engCheck = 0;
    private int mathcheck = 0;
    private int sciCheck = 0;
    private int socCheck = 0;
    private int otherCheck = 0;
    /**
     * Sum of the per-course accuracy levels (85, 70, 50 or 30) and how many were added, averaged
     * in setCourses.
     */
    private int sumAggAcc = 0;
    private int aggAccCount = 0;
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__advisor);

        toolbar = findViewById(R.id.parent_advisor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("BECE Forecaster");


            userPref = new UserPreference(this);
            linearGeneral = findViewById(R.id.linGeneral);
            linearMain = findViewById(R.id.linPAMain);
            radioGroupMain = findViewById(R.id.radioAdvisorMain);
            spinFrom = findViewById(R.id.spinFromClass);
            spinTo = findViewById(R.id.spinToClass);
            linButton = findViewById(R.id.linPAButton);
            aggMess = findViewById(R.id.txtAggregateMess);
            submit = findViewById(R.id.btnPASubmit);
            linMainMain = findViewById(R.id.linAdvisorMain);
            score = findViewById(R.id.txtAdvisorScore);
            linAgg = findViewById(R.id.linAggAdvisor);
            // The results area stays hidden until a response has been parsed; the success path in
            // getAdvisor makes it visible.
            linMainMain.setVisibility(View.GONE);


            // The report is fetched as soon as the screen opens.
            getAdvisor();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A repeat tap fetches again; getAdvisor clears the earlier rows first, so
                    // cards do not pile up.
                    getAdvisor();
                }
            });

            score.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Clears the course label that a chart tap writes here; returning false leaves
                    // the long press unconsumed.
                    score.setText("");
                    return false;
                }
            });

            // Drawer and navigation setup is handed to SetProperty.getDrawer along with the
            // toolbar and these view fields.
            SetProperty.getDrawer(this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout,
                    studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);



    }

    /**
     * Animates the bar's progress from 0 to maxProgress linearly over three seconds and tints it
     * with color.
     */
    private void startAnimation(ProgressBar progressBar,int maxProgress,int color) {
        ObjectAnimator animation = ObjectAnimator.ofInt (progressBar, "progress", 0, maxProgress); // animate towards the max value
        animation.setDuration (3000); //in milliseconds
        animation.setInterpolator (new LinearInterpolator());

        animation.start ();

        // mutate() gives this bar its own drawable state, so the colour filter does not carry over
        // to other bars loaded from the same drawable resource.
        Drawable drawable = progressBar.getProgressDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        progressBar.setProgressDrawable(drawable);

        // Frames the bar with a platform dialog background.
        progressBar.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
    }


    private void getAdvisor(){
        // Each request shows its own report: the rows and the totals of the last one go.
        arrayListMain.clear();
        linearMain.removeAllViews();
        // Zeroes the subject sums, counts, flags and accuracy totals so that nothing carries over
        // from the previous response.
        aggGrade = aggGradeEng = aggCountEng = aggGradeMat = aggCountMat = aggGradeSoc = aggCountSoc = aggGradeSci = aggCountSci = 0;
        aggOther1 = aggOther2 = engCheck = mathcheck = sciCheck = socCheck = otherCheck = sumAggAcc = aggAccCount = 0;
        HashMap<String,String> hashDetail = new HashMap<>();
        // The request URL carries the student id stored in UserPreference.
        hashDetail.put("url","https://api.school-portal.example/parent_advisor?student_id=" + userPref.getStudentId()
        );
        // A GET through ParseController; the listener below receives the response body as a
        // string, or a failure message.
        new ParseController(Parent_Advisor.this,
                ParseController.HttpMethod.GET, hashDetail, true,
                "Please wait whilst our AI processes your data......",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the exact text "[]" gets the eligibility alert. Other empty arrays,
                        // such as "[ ]", parse to length 0, skip the loop and still reveal the
                        // results area.
                        if(result.equals("[]")){
                            Utils.showAlert(Parent_Advisor.this,"Alert", "Sorry. " + userPref.getStudent_Name() + " is not currently" +
                                            " eligible for this feature. Please contact Admin for more deatils");
                        }else {
                            try {
                                JSONArray jsonArray = new JSONArray(result);

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String,String> hashMain = new HashMap<>();

                                        // getString throws when a key is missing. That jumps to
                                        // the catch below, while reports earlier in the array have
                                        // already been drawn by setAdvisor.
                                        hashMain.put("adviserId",jsonObject.getString("Parent_Advisor_Report_Identifier"));
                                        hashMain.put("avg_Score",jsonObject.getString("Average_Score"));
                                        hashMain.put("avg_Grade",jsonObject.getString("Average_Grade"));
                                        hashMain.put("comment",jsonObject.getString("Comments"));
                                        hashMain.put("status",jsonObject.getString("Parent_Advisor_Status"));
                                        hashMain.put("created_Date",jsonObject.getString("Created_Datetime"));
                                        hashMain.put("created_By",jsonObject.getString("Created_By"));
                                        hashMain.put("Courses",jsonObject.getString("Parent_Advisor_Details"));

                                        // A report whose details text is empty or "[]" adds no
                                        // rows. Any other text goes to setAdvisor, which redraws
                                        // every row gathered so far.
                                        if(!hashMain.get("Courses").isEmpty() && hashMain.get("Courses") != null
                                                && !hashMain.get("Courses").equals("[]")){
                                            setAdvisor(hashMain.get("Courses"));
                                        }
                                    }
                                }

                                // Runs after the loop whatever it found, so the results area shows
                                // and the submit row hides even if no report had details.
                                linMainMain.setVisibility(View.VISIBLE);
                                linButton.setVisibility(View.GONE);

                            }catch (Exception e){
                                Utils.showAlert(Parent_Advisor.this,"Alert","No Record found");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // A failed request shows the same message as an unparseable response.
                        Utils.showAlert(Parent_Advisor.this,"Alert","No Record found");
                    }
                });
    }

    /**
     * Parses one details array into per-course maps, appends them to arrayListMain and then
     * redraws every row through setCourses.
     */
    private void setAdvisor(String adviserJson) {
        try{
            JSONArray jsonArray = new JSONArray(adviserJson);

            if(jsonArray.length() > 0){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String,String> hashMain = new HashMap<>();
                    hashMain.put("detailId",jsonObject.getString("Parent_Advisor_Detail_Identifier"));
                    hashMain.put("course_id",jsonObject.getString("Course_Identifier"));
                    hashMain.put("transcript_id",jsonObject.getString("Student_Transcript_Identifier"));
                    hashMain.put("score",jsonObject.getString("Predicted_Score"));
                    hashMain.put("grade",jsonObject.getString("Predicted_Grade"));
                    // The JSON key names are read exactly as the server spells them; a missing key
                    // throws and lands in this method's catch.
                    hashMain.put("accuracy",jsonObject.getString("Accruracy_Level"));
                    hashMain.put("detail_status",jsonObject.getString("Parent_Advisor_Detail_Status"));
                    hashMain.put("created_date",jsonObject.getString("Created_Datetime"));
                    hashMain.put("created_by",jsonObject.getString("Created_By"));
                    // Nested JSON text holding the course name and stage averages; setCourses
                    // parses it, and the detail dialog receives it unchanged.
                    hashMain.put("ges_recs",jsonObject.getString("GES_Student_Transcript_Detail"));

                    arrayListMain.add(hashMain);
                }
            }

            // arrayListMain also holds rows from earlier reports in the same response, so this
            // alert appears only when no report so far has added a row.
            if(arrayListMain.size() > 0){
                setCourses();
            }else{
                Utils.showAlert(Parent_Advisor.this,"Alert", "Sorry. " + userPref.getStudent_Name() + " is not currently" +
                        " eligible for this feature. Please contact Admin for more deatils");
            }


        }catch (Exception e){
            Utils.showAlert(Parent_Advisor.this,"Alert","Sorry. " + userPref.getStudent_Name() + " is not currently" +
                    " eligible for this feature. Please contact Admin for more deatils");
            e.printStackTrace();
        }
    }

    private void setCourses() {
        // The rows and totals are rebuilt from the whole of arrayListMain on every call.
        linearMain.removeAllViews();
        aggGrade = aggGradeEng = aggCountEng = aggGradeMat = aggCountMat = aggGradeSoc = aggCountSoc = aggGradeSci = aggCountSci = 0;
        aggOther1 = aggOther2 = engCheck = mathcheck = sciCheck = socCheck = otherCheck = sumAggAcc = aggAccCount = 0;
        // Parallel lists of course name, grade and score text. A row adds to all three together,
        // and only when its ges_recs parses, so index i refers to the same course in each.
        List<String> list_Labels = new ArrayList<String>();
        List<Integer> list_Values = new ArrayList<>();
        List<String> list_Perc = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(Parent_Advisor.this);

        for(int i = 0; i < arrayListMain.size(); i++){
            View Advisor_View =
                    inflater.inflate(R.layout.layout_parent_advisor_main, linearMain, false);

            TextView txtCourseName = Advisor_View.findViewById(R.id.txtPACourseName);
            TextView txtScore = Advisor_View.findViewById(R.id.txtPAGrade);
            TextView txtAccNum = Advisor_View.findViewById(R.id.txtPAAccruacyNum);
            ProgressBar progressBar = Advisor_View.findViewById(R.id.progressAdvisorAccruacy);

            final HashMap<String,String> hashMap = arrayListMain.get(i);

            // A grade sent as the text "null", in any case, is treated as 9.
            String grade = "9";

            if(!hashMap.get("grade").toLowerCase().equals("null")){
                grade = hashMap.get("grade");
            }

            txtScore.setText(grade);

            // The card shows a band one grade either side, clamped at the ends: 5 gives "4 - 6", 2
            // gives "1 - 3", 8 gives "7 - 9". A grade that is not an integer throws here, outside
            // the inner try, and ends the whole pass in setAdvisor's catch.
            if(Integer.parseInt(grade) < 3){
                txtScore.setText("1 - 3");
            }
            else if(Integer.parseInt(grade) > 7){
                txtScore.setText("7 - 9");
            }
            else{
                txtScore.setText((Integer.parseInt(grade) - 1)  + " - " + (Integer.parseInt(grade) + 1));
            }

            int gradeVal = Integer.parseInt(grade);

            int backColor = 0;

            // Background: grades up to 2 are green, 3 to 5 blue, and 6 and above red.
            if(gradeVal <= 2){
                backColor = R.drawable.pa_green;
            }
            else if((gradeVal > 2) && (gradeVal <= 5)){
                backColor = R.drawable.pa_blue;
            }
            else{
                backColor = R.drawable.pa_red;
            }

            txtScore.setBackgroundResource(backColor);

            // If ges_recs fails to parse, the row gets no name, accuracy, chart bar or aggregate
            // share, but its card is still added and opens the detail dialog.
            try{
                JSONObject jsonObject = new JSONObject(hashMap.get("ges_recs"));
                HashMap<String,String> hashCheck = new HashMap<>();
                hashCheck.put("courseName",jsonObject.getString("Course_Name"));
                hashCheck.put("p6_Avg",jsonObject.getString("Primary_6_Avg_Calculated_Total_Marks"));
                hashCheck.put("j1_Avg",jsonObject.getString("JHS_1_Avg_Calculated_Total_Marks"));
                hashCheck.put("j2_Avg",jsonObject.getString("JHS_2_Avg_Calculated_Total_Marks"));
                hashCheck.put("j3_Avg",jsonObject.getString("JHS_3_Avg_Calculated_Total_Marks"));
                hashCheck.put("mock_Avg",jsonObject.getString("Average_Mock"));

                txtCourseName.setText(hashCheck.get("courseName"));

                // Sets the card's accuracy text and bar and adds to sumAggAcc and aggAccCount.
                newCalc(hashCheck.get("p6_Avg"),hashCheck.get("j1_Avg"),
                        hashCheck.get("j2_Avg"),hashCheck.get("j3_Avg"),hashCheck.get("mock_Avg"),txtAccNum,progressBar);

                list_Labels.add(hashCheck.get("courseName"));
                list_Values.add(Integer.parseInt(grade));
                list_Perc.add(hashMap.get("score"));

                // The first matching branch wins, so a name containing both "eng" and "math"
                // counts as English. The contains test already covers the prefix and suffix tests.
                if(hashCheck.get("courseName").toLowerCase().contains("eng") ||
                        hashCheck.get("courseName").toLowerCase().startsWith("eng") ||
                        hashCheck.get("courseName").toLowerCase().endsWith("eng")){
                    engCheck = 1;
                    // getAggregate chooses its bucket by prefix, not by contains: a name such as
                    // "Core English" sets engCheck but adds to no English sum.
                    getAggregate(hashCheck.get("courseName"),aggCountEng,Integer.parseInt(grade),aggCountEng);
                }

                else if(hashCheck.get("courseName").toLowerCase().contains("math") ||
                        hashCheck.get("courseName").toLowerCase().startsWith("math") ||
                        hashCheck.get("courseName").toLowerCase().endsWith("math")){
                    mathcheck = 1;
                    getAggregate(hashCheck.get("courseName"),aggCountMat,Integer.parseInt(grade),aggCountMat);
                }else if(hashCheck.get("courseName").toLowerCase().contains("integrated science") ||
                        hashCheck.get("courseName").toLowerCase().startsWith("int")){
                    sciCheck = 1;
                    getAggregate(hashCheck.get("courseName"),aggCountSci,Integer.parseInt(grade),aggCountSci);
                }
                else if(hashCheck.get("courseName").toLowerCase().contains("social studies")){
                    socCheck = 1;
                    getAggregate(hashCheck.get("courseName"),aggCountSoc,Integer.parseInt(grade),aggCountSoc);
                }
                else{
                    // Non-core courses are counted, and calcOther keeps the two lowest grades.
                    otherCheck++;
                    calcOther(Integer.parseInt(grade));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // The dialog gets the raw grade string, not the 9 used when the grade is "null".
            Advisor_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Parent_advisor_detail.showDetail(Parent_Advisor.this,linearGeneral,hashMap.get("ges_recs"),
                            hashMap.get("grade"),hashMap.get("score"));
                }
            });


            linearMain.addView(Advisor_View);
        }

        // Aggregate = sum of the four core averages + the two best other grades. Example: English
        // 2, Maths 3, Science 4, Social 5, others 3 and 6 give 14 + 3 + 6 = 23.
        aggGrade = aggGrade + aggOther1 + aggOther2;

        // Each missing core subject counts as the worst grade, 9.
        if(engCheck == 0){
            aggGrade += 9;
        }

        if(mathcheck == 0){
            aggGrade += 9;
        }

        if(sciCheck == 0){
            aggGrade += 9;
        }

        if(socCheck == 0){
            aggGrade += 9;
        }

        // Two non-core grades always enter the aggregate: none adds 18, and exactly one adds 9.
        if(otherCheck == 0){
            aggGrade += 18;
        }

        if(otherCheck == 1){
            aggGrade += 9;
        }

        if(otherCheck > 2){
            otherCheck = 2;
        }

        int divideNum = 0;

        // With no parsed course, sumAggAcc is also 0, so the average is 0 and the level becomes 30
        // with the red background.
        if(aggAccCount == 0){
            aggAccCount = 1;
        }

        // Integer average of the per-course levels. Example: 85, 70 and 50 give 205 / 3 = 68,
        // which maps to 50 with the white background; exactly 70 takes the 70 branch first.
        divideNum = sumAggAcc / aggAccCount;

        int aggLevelAcc = 0;

        if(divideNum >= 85){
            aggLevelAcc = 85;
            linAgg.setBackgroundResource(R.drawable.button_shape_green);
        }
        else if(divideNum >= 70 && divideNum < 85 ){
            aggLevelAcc = 70;
            linAgg.setBackgroundResource(R.drawable.button_shape_green);
        }
        else if(divideNum >= 50 && divideNum <= 70){
            aggLevelAcc = 50;
            linAgg.setBackgroundResource(R.drawable.button_shape_white);
        }
        else if(divideNum < 50){
            aggLevelAcc = 30;
            linAgg.setBackgroundResource(R.drawable.button_shape_red);
        }


        // The forecast gives the aggregate plus and minus one; an aggregate of 23 reads "22, 23 or
        // 24".
        String message = "Based on our proprietary artificial intelligence algorithm and analytics, " +
                "we predict that " + userPref.getStudent_Name() + " will have an " +
                "aggregate of either : " + (aggGrade - 1) + ", " + aggGrade + " or " + (aggGrade+1) + " with an accuracy level of " +
                aggLevelAcc + "%";

        aggMess.setText(message);


        // The chart uses the lists filled only for rows whose ges_recs parsed.
        setChart(list_Labels,list_Values,list_Perc);
    }

    /**
     * Sets a course's accuracy from how many of its five stage averages (primary 6, three JHS
     * years, mock) arrive as the text "null": none gives 85 in green, one gives 70 in green, two
     * gives 50 in blue, and three or more gives 30 in red.
     */
    private void newCalc(String p6_Avg, String j1_Avg,String j2_Avg, String j3_Avg, String mock_Avg,
                         TextView txtAccNum, ProgressBar progressBar) {

        List<String> listCheck = new ArrayList<>();
        listCheck.add(0,p6_Avg);
        listCheck.add(1,j1_Avg);
        listCheck.add(2,j2_Avg);
        listCheck.add(3,j3_Avg);
        listCheck.add(4,mock_Avg);

        int nullCount = 0;

        for(int i = 0; i < listCheck.size(); i++){
            if(listCheck.get(i).toLowerCase().equals("null")){
                nullCount++;
            }

        }

        int sumAcc = 0;
        int progressBackColor = 0;

        if(nullCount == 0){
            txtAccNum.setText(String.valueOf(85));
            sumAcc = 85;
            progressBackColor = Color.rgb(123, 190, 11);

        }
        else if(nullCount == 1){
            txtAccNum.setText(String.valueOf(70));
            sumAcc = 70;
            progressBackColor = Color.rgb(123, 190, 11);

        }

        else if(nullCount == 2){
            txtAccNum.setText(String.valueOf(50));
            sumAcc = 50;
            progressBackColor = Color.rgb(111, 166, 230);
        }

        else if(nullCount > 2){
            txtAccNum.setText(String.valueOf(30));
            sumAcc = 30;
            progressBackColor = Color.rgb(231, 37, 37);
        }

        // Feeds the average that setCourses turns into the overall accuracy level after the loop.
        sumAggAcc = sumAggAcc + sumAcc;
        aggAccCount++;

        // Animates the card's bar up to the level in its colour.
        startAnimation(progressBar,sumAcc,progressBackColor);

    }

    private void setChart(List<String> list_Labels, List<Integer> list_Values, List<String> list_Perc) {

        List perList = new ArrayList();

        // The chart view is found on each call and given fresh data, so a redraw replaces the
        // earlier bars.
        BarChart barChart = (BarChart) findViewById(R.id.piePA);

        ArrayList<BarEntry> BARENTRY = new ArrayList<>();
        // Replaced on every call; the selection listener and the axis formatter both read it.
        arrayLabel = new ArrayList<>();

        for(int i = 0; i < list_Values.size(); i++){
            // One bar per course at x = index, with the score percentage as its height; a score
            // that is not a number throws out to setAdvisor's catch.
            BarEntry Entry = new BarEntry(i,Float.parseFloat(list_Perc.get(i)));
            BARENTRY.add(i,Entry);
            arrayLabel.add(i,list_Labels.get(i));
            perList.add(Float.parseFloat(list_Perc.get(i)));
        }

        BarDataSet ds = new BarDataSet(BARENTRY,"");
        BarData theData = new BarData(ds);

        barChart.setData(theData);

        Description description = barChart.getDescription();
        description.setText("");

        barChart.animateXY(1000,1000);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        int[] colors = new int[perList.size()];

        // Bar colours follow the score: 80 and above green, 51 up to below 80 blue, and below 51
        // red, using the same RGB values as the accuracy colours in newCalc.
        for(int i = 0; i< perList.size(); i++){
            if((Float)perList.get(i) >= 80){
                colors[i] = Color.rgb(123, 190, 11);
            }

            else if((Float)perList.get(i) >= 51 && (Float)perList.get(i) < 80){
                colors[i] = Color.rgb(111, 166, 230);
            }

            else if((Float)perList.get(i) < 51){
                colors[i] = Color.rgb(231, 37, 37);
            }
        }

        ds.setColors(colors);

        String[] StrLabels = new String[list_Labels.size()];

        for (int i=0; i<list_Labels.size(); i++) {
            StrLabels[i] = list_Labels.get(i);
        }



        XAxis xAxis = barChart.getXAxis();
        // The formatter maps an x index to its course name, and granularity 1 keeps labels at
        // whole indices. The axis is then disabled, so these labels are not drawn.
        xAxis.setValueFormatter(new myXaxisFormatter(StrLabels));
        xAxis.setGranularity(1);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setEnabled(false);

        // programatically set a selection listener

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A tapped bar's x is used as an index into the label and score lists, writing for
                // example "Mathematics : 72%" into the score view; a long press on that view
                // clears it.
                String num = arrayLabel.get((int)e.getX()) + " : " +
                        list_Perc.get((int)e.getX()) + "%";
                score.setText(num);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Maps an x-axis value to a course name. Its field initialiser reads arrayLabel, so setChart
     * must set arrayLabel before constructing it.
     */
    public class myXaxisFormatter implements IAxisValueFormatter {
        String[] mValues2 = new String[arrayLabel.size()];

        public myXaxisFormatter(ArrayList<String> arrayLabel){
            // This constructor replaces the activity's arrayLabel with the given list.
            Parent_Advisor.this.arrayLabel = arrayLabel;
        }

        public myXaxisFormatter(String[] values){
            this.mValues2 = new String[arrayLabel.size()];
            // The array built on the line above is replaced; the formatter reads the passed array
            // itself.
            this.mValues2 = values;
        }

        @Override
        public String  getFormattedValue(float value, AxisBase axis) {
            for(int i = 0; i < arrayLabel.size(); i++) {
                String.valueOf(value).split(".");
            }
            // The value is truncated to an array index, so 2.0 gives the third course name; an
            // index outside the array throws.
            return mValues2[(int)value];
        }
    }

    /**
     * Adds grade to the core bucket chosen by name prefix, then recomputes aggGrade from all four
     * buckets. Each bucket contributes its integer average: English grades 3 and 4 give 7 / 2 = 3.
     * A name that matches no prefix changes no sum but still recomputes.
     */
    private void getAggregate(String courseName, int aggCount1, int grade, int aggCount2) {

        if(courseName.toLowerCase().startsWith("eng")){
            aggCountEng ++;
            aggGradeEng = aggGradeEng + grade;
        }
        else if(courseName.toLowerCase().startsWith("math")){
            aggCountMat ++;
            aggGradeMat = aggGradeMat + grade;
        }
        else if(courseName.toLowerCase().startsWith("integrated")){
            aggCountSci ++;
            aggGradeSci = aggGradeSci + grade;
        }
        else if(courseName.toLowerCase().startsWith("social")){
            aggCountSoc ++;
            aggGradeSoc = aggGradeSoc + grade;
        }



        int engAv = aggCountEng;
        int mathAv = aggCountMat;
        int socAv = aggCountSoc;
        int scienceAv = aggCountSci;

        // An empty bucket divides its sum of 0 by 1, so it adds 0 instead of dividing by zero.
        if(engAv == 0){
            engAv = 1;
        }

        if(mathAv == 0){
            mathAv = 1;
        }

        if(socAv == 0){
            socAv = 1;
        }

        if(scienceAv == 0){
            scienceAv = 1;
        }

        aggGrade = (aggGradeEng/engAv) +
                (aggGradeMat/mathAv) +
                (aggGradeSci/scienceAv) +
                (aggGradeSoc/socAv);
    }

    /**
     * A 0 slot counts as empty. Slot one takes the first grade or any lower one, and the value it
     * held moves to slot two. A grade not lower than slot one fills slot two if it is empty or the grade
     * is lower. Example: 5, 3, 4 leave slots 3 and 4.
     */
    private void calcOther(int grade) {
        if(aggOther1 == 0 ){
            aggOther1 = grade;
        }
        else if(grade < aggOther1){
            aggOther2 = aggOther1;
            aggOther1 = grade;
        }
        else{
            // A grade equal to slot one comes here: 3 then 3 leaves slots 3 and 3, while 2, 7 and
            // 9 leave 2 and 7.
            if(aggOther2 == 0){
                aggOther2 = grade;
            }
            else if(grade < aggOther2){
                aggOther2 = grade;
            }
        }
    }
}
