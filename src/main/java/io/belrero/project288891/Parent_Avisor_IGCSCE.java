/*
 * Shows a student's predicted exam grades for an exam type picked from a spinner, as a list of
 * course rows and a bar chart. Choosing any entry but the first clears earlier results and
 * requests predictions for the stored student id and that exam type; the JSON reply is kept as raw
 * strings in arrayList. getCourseDetails then walks the nested JSON, adds one tappable row per
 * predicted course that matches a transcript course, and gathers names and scores that setChart
 * turns into coloured bars. The rows, arrayList and the chart are shared state that each new
 * selection resets before refilling.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent_Avisor_IGCSCE extends AppCompatActivity {


    private TextView student;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private NavigationView navigationView;
    private LinearLayout linearLayout;
    private ImageView drawerPic;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private TextView studentNameDash;
    private Spinner spinExam;
    /**
     * One map per prediction record, holding only the still-unparsed JSON text of its course
     * details under advisorCourseDetails; getPrediction fills it and getCourseDetails reads it.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private UserPreference userPreference;
    /**
     * Course names in chart order; setChart replaces this list with the one it builds, and the
     * x-axis formatter sizes its default array from it.
     */
    private List<String> arrayLabel = new ArrayList<>();
    /**
     * Exam label of the current spinner choice, empty while the first entry is selected; it is
     * sent with the request and passed lower-cased to the detail dialog.
     */
    private String examType = "";
    private LinearLayout linDrawer;
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent__avisor__igcsce);

        linearLayout = findViewById(R.id.linPAMain);
        userPreference = new UserPreference(this);
        spinExam=findViewById(R.id.spinExamType);

        // Runs after spinExam and linearLayout are assigned, because the listener it installs uses
        // both.
        getButtons();

    }

    /**
     * The spinner shows entries from Constant.getExams, but the request uses the entry at the same
     * position in Constant.getExamsLabel, so the two arrays must match in length and order.
     */
    private void getButtons() {
        final List<String> listExam = Arrays.asList(Constant.getExamsLabel);
        final List<String> list = Arrays.asList(Constant.getExams);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinExam.setAdapter(arrayAdapter);
        spinExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection first drops earlier records, rows and bars, so results for two
                // exam types never mix.
                arrayList.clear();
                arrayLabel.clear();
                linearLayout.removeAllViews();
                ((BarChart) findViewById(R.id.piePA)).clear();


                // Position 0 only resets; any other position loads predictions for its label, e.g.
                // position 2 sends listExam.get(2).
                if (i > 0) {
                    examType = listExam.get(i);
                    arrayList.clear();
                    arrayLabel.clear();
                    linearLayout.removeAllViews();
                    getPrediction();
                }else {
                    examType = "";
                    arrayList.clear();
                    arrayLabel.clear();
                    linearLayout.removeAllViews();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private void getPrediction() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request carries the student id from UserPreference and the current examType, so
        // examType must be set before this call.
        hashMap.put("url", "https://prod.schoolapp.example/school/igcsce_predictor?student_id=" + userPreference.getStudentId() + "&type=" + examType);

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String data) {
                // An exact "[]" reply means no predictions and only shows a toast; any other text
                // is parsed as an array of records.
                if (data.equals("[]")) {
                    Toast.makeText(Parent_Avisor_IGCSCE.this, "Sorry. Prediction is unavailable", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A record without Parent_Advisor_Details throws and ends the
                                // loop, but records already added stay in arrayList and are still
                                // shown.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("advisorCourseDetails", jsonObject.getString("Parent_Advisor_Details"));

                                arrayList.add(hashMap);
                            }
                        }

                        // Rows and chart are built only when at least one record was read, so an
                        // empty array leaves the screen as the spinner cleared it.
                        if (arrayList.size() > 0) {
                            getCourseDetails();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String data) {

            }
        });
    }

    /**
     * Builds the rows and three chart lists that grow together: index i of listCOurseId,
     * arrayScore and arrayPredictedStr always describes the same course, because all three are
     * appended in one place.
     */
    private void getCourseDetails() {
        arrayLabel.clear();
        final List<String> listCOurseId = new ArrayList<>();
        final List<Float> arrayScore = new ArrayList<>();
        final List<String> arrayPredictedStr = new ArrayList<>();
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                HashMap<String, String> hashMap = arrayList.get(i);
                // Details that are not valid JSON throw to the outer catch, which skips the
                // remaining records but still draws the chart from what was collected.
                JSONArray jsonArray = new JSONArray(hashMap.get("advisorCourseDetails"));
                if (jsonArray.length() > 0) {
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    for (int j = 0; j < jsonArray.length(); j++) {
                    // This inner try makes a bad course entry, such as a missing key or an
                    // unparsable number, skip only that row.
                    try {
                        // Inflated with the list as parent for layout params but not attached; it
                        // is added only once a matching transcript course is found.
                        View rowView = layoutInflater.inflate(R.layout.layout_parent_advisor_main,
                                linearLayout, false);

                        final TextView txtCourseName = rowView.findViewById(R.id.txtPACourseName);
                        final TextView txtGrade = rowView.findViewById(R.id.txtPAGrade);
                        final ProgressBar progressBar = rowView.findViewById(R.id.progressAdvisorAccruacy);
                        final TextView txtAccruacy = rowView.findViewById(R.id.txtPAAccruacyNum);


                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        final HashMap<String, String> hashMap1 = new HashMap<>();
                        hashMap1.put("advisorDetailId", jsonObject.getString("Parent_Advisor_Detail_Identifier"));
                        hashMap1.put("predictedScore", jsonObject.getString("Predicted_Score"));
                        hashMap1.put("predictedGrade", jsonObject.getString("Predicted_Grade"));
                        hashMap1.put("accruacy", jsonObject.getString("Accruracy_Level"));
                        hashMap1.put("status", jsonObject.getString("Parent_Advisor_Detail_Status"));
                        hashMap1.put("courseId", jsonObject.getString("Course_Identifier"));
                        hashMap1.put("transcriptDetailId", jsonObject.getString("Student_Transcript_Detail_Identifier"));
                        hashMap1.put("igcseTranscript", jsonObject.getString("IGCSE_Student_Transcripts"));

                        txtGrade.setText(hashMap1.get("predictedGrade"));
                        txtAccruacy.setText(hashMap1.get("accruacy"));

                        // Overwrites the raw grade just set with a grade range and picks the badge
                        // background.
                        calInfo(txtGrade, hashMap1.get("predictedGrade"));

                        // Accuracy may be an integer or decimal string and is rounded. Anything
                        // unparsable, such as "null", throws and skips only this row.
                        startAnimation(progressBar, Math.round(Float.parseFloat(hashMap1.get("accruacy"))));

                        // only the first matching transcript course adds a row
                        boolean added = false;
                        String courseId = hashMap1.get("courseId");
                        // An exact "[]" transcript string skips the search, so the course gets
                        // neither a row nor a bar.
                        if (!hashMap1.get("igcseTranscript").equals("[]")) {
                            JSONArray jsonArray1 = new JSONArray(hashMap1.get("igcseTranscript"));
                            if (jsonArray1.length() > 0) {
                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(k);

                                    HashMap<String, String> hashMap2 = new HashMap<>();
                                    hashMap2.put("igcseDetails", jsonObject1.getString("IGCSE_Student_Transcript_Details"));


                                    JSONArray jsonArray2 = new JSONArray(hashMap2.get("igcseDetails"));
                                    if (jsonArray2.length() > 0) {

                                        for (int p = 0; p < jsonArray2.length(); p++) {
                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(p);

                                            HashMap<String, String> hashMap3 = new HashMap<>();

                                            hashMap3.put("courseName", jsonObject2.getString("Course_Name"));
                                            hashMap3.put("courseId", jsonObject2.getString("Course_Identifier"));

                                            // Courses match by exact string comparison of
                                            // Course_Identifier, e.g. predicted id "12" matches
                                            // transcript id "12" but not "012".
                                            if (hashMap3.get("courseId").equals(courseId)) {
                                                if (!added) {
                                                    final String finalCourseName = hashMap3.get("courseName");

                                                    // Parsed before anything is appended, so a
                                                    // non-numeric Predicted_Score throws before the
                                                    // lists change and they stay the same length.
                                                    Float f = Float.parseFloat(hashMap1.get("predictedScore"));
                                                    arrayScore.add(f);
                                                    listCOurseId.add(finalCourseName);
                                                    arrayPredictedStr.add(hashMap1.get("predictedScore"));
                                                    txtCourseName.setText(finalCourseName);
                                                    final String finalCourseId = courseId;
                                                    // The listener captures this row's maps, so a tap
                                                    // opens the detail dialog with this course's grade,
                                                    // score, transcript JSON and the lower-cased exam
                                                    // type.
                                                    rowView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Parent_advisor_detail.showIgcseDetail(Parent_Avisor_IGCSCE.this,
                                                                    linearLayout,
                                                                    finalCourseName,
                                                                    finalCourseId,
                                                                    hashMap1.get("predictedGrade"),
                                                                    hashMap1.get("predictedScore"),
                                                                    hashMap1.get("igcseTranscript"),
                                                                    examType.toLowerCase());
                                                        }
                                                    });

                                                    linearLayout.addView(rowView);

                                                    added = true;
                                                }


                                            }

                                        }
                                    }

                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when nothing matched, which gives the chart an empty data set.
        setChart(listCOurseId, arrayScore, arrayPredictedStr);
    }

    /**
     * The first contains-check that matches sets the text, e.g. "b+" gives "A- / B-", "B" gives
     * "B+ / B-" and "A*" gives "A / B+"; "null" in any case first shows "U" and, containing none
     * of the letters a to f, keeps it.
     */
    private void calInfo(final TextView txtGrade, String string) {

        txtGrade.setText(string.toLowerCase().equals("null") ? "U" : string);

        if (string.toLowerCase().contains("a"))
            txtGrade.setText("A / B+");
        else if (string.toLowerCase().contains("b+"))
            txtGrade.setText("A- / B-");
        else if (string.toLowerCase().contains("b-"))
            txtGrade.setText("B / C+");
        else if (string.toLowerCase().contains("b"))
            txtGrade.setText("B+ / B-");
        else if (string.toLowerCase().contains("c+"))
            txtGrade.setText("B- / C");
        else if (string.toLowerCase().contains("c-"))
            txtGrade.setText("C / D");
        else if (string.toLowerCase().contains("c"))
            txtGrade.setText("C+ / C-");
        else if (string.toLowerCase().contains("d"))
            txtGrade.setText("D / F");
        else if (string.toLowerCase().contains("e"))
            txtGrade.setText("D / F");
        else if (string.toLowerCase().contains("f"))
            txtGrade.setText("F");


        // The background uses a separate test: anything with "a" or exactly "b+" is green; "c+"
        // anywhere, or exactly "c", "b" or "b-", is blue; all else, including "null", "c-" and
        // "d", is red.
        if (string.toLowerCase().contains("a") || string.toLowerCase().equals("b+")) {
            txtGrade.setBackgroundResource(R.drawable.pa_green);
        } else if (string.toLowerCase().contains("c+") || string.toLowerCase().equals("c") || string.toLowerCase().equals("b") || string.toLowerCase().equals("b-")) {
            txtGrade.setBackgroundResource(R.drawable.pa_blue);
        } else {
            txtGrade.setBackgroundResource(R.drawable.pa_red);
        }
    }

    /**
     * valueC is the rounded accuracy; 80 picks colorGreen, 60 picks colorYellow and 54 picks
     * colorRed.
     */
    private void startAnimation(ProgressBar progressBar, int valueC) {
        int colorRed = Color.rgb(231, 37, 37);
        int colorGreen = Color.rgb(123, 190, 11);
        int colorYellow = Color.rgb(111, 166, 230);

        int color = Color.rgb(231, 37, 37);
        if (valueC >= 75) {
            color = colorGreen;
        } else if (valueC >= 55) {
            color = colorYellow;
        } else {
            color = colorRed;
        }


        // Animates the bar's progress from 0 to valueC over three seconds at constant speed.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, valueC);
        animation.setDuration(3000);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();

        // mutate() gives this bar its own drawable state, so tinting one row does not retint other
        // bars that share the same drawable.
        Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
    }

    /**
     * Draws one bar per collected course at x = 0, 1, 2 and so on, with its height taken from the
     * predicted score text.
     */
    private void setChart(List<String> arrayLabel, List<Float> arrayScore, List<String> arrayPredictedStr) {
        final List<Float> arrayFloat = new ArrayList<>();


        BarChart pieChart = findViewById(R.id.piePA);

        ArrayList<BarEntry> entries = new ArrayList<>();

        // Stored on the activity before the formatter is built, since the formatter's field
        // initializer reads this list's size.
        this.arrayLabel = arrayLabel;

        for (int i=0; i<arrayScore.size(); i++){
            // Heights are parsed again from the score strings, which getCourseDetails already
            // parsed once, so each string here is known to be numeric.
            entries.add(i, new BarEntry(i, Float.parseFloat(arrayPredictedStr.get(i))));
            arrayFloat.add(Float.parseFloat(arrayPredictedStr.get(i)));
        }


        BarDataSet dataset = new BarDataSet(entries, "");

        BarData data = new BarData(dataset);
        pieChart.setData(data);
        pieChart.getDescription().setText("");
        pieChart.animateXY(1000, 1000);

        YAxis rightAxis = pieChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        int colorE[] = new int[arrayFloat.size()];
        int colorRed = Color.rgb(231, 37, 37);
        int colorGreen = Color.rgb(123, 190, 11);
        int colorYellow = Color.rgb(111, 166, 230);

        for (int i = 0; i < arrayFloat.size(); i++) {
            // A score of 3.5 is green, 2.0 up to below 3.3 uses colorYellow, and 1.9 is red.
            if (arrayFloat.get(i) >= 3.3) {
                colorE[i] = colorGreen;
            } else if (arrayFloat.get(i) >= 2 && arrayFloat.get(i) < 3.3) {
                colorE[i] = colorYellow;
            } else if (arrayFloat.get(i) < 2) {
                colorE[i] = colorRed;
            }
        }


        dataset.setColors(colorE);

        String[] stringLabel = new String[arrayLabel.size()];
        for (int i=0; i<arrayLabel.size(); i++){
            stringLabel[i] = arrayLabel.get(i);
        }

        XAxis xAxis = pieChart.getXAxis();
        // The formatter maps bar position to course name; the axis is disabled just below, so the
        // labels are set up but not drawn.
        xAxis.setValueFormatter(new myXaxisFormatter(stringLabel));
        // Granularity 1 keeps axis values on whole bar positions, which are the indices the
        // formatter looks up.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);


        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Turns an x position into the course name at that index in mValues2.
     */
    public class myXaxisFormatter implements IAxisValueFormatter {
        /**
         * Sized from the activity's current label list; the String[] constructor then replaces it
         * with the given labels.
         */
        String[] mValues2 = new String[arrayLabel.size()];

        /**
         * This constructor only replaces the activity's label list and leaves mValues2 as the
         * field initializer created it.
         */
        public myXaxisFormatter(ArrayList<String> xAXES) {
            Parent_Avisor_IGCSCE.this.arrayLabel = xAXES;
        }

        public myXaxisFormatter(String[] xAXES) {
            this.mValues2 = xAXES;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            for (int i=0; i<arrayLabel.size(); i++){
                String[] colomn = String.valueOf(value).split(".");
            }

            // The position is truncated to an index, e.g. 2.0 returns the third label; a position
            // outside the array throws.
            return mValues2[(int) value];

        }
    }
}
