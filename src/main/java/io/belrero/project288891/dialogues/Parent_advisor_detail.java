/*
 * Shows a student's course performance in a popup dialog, with a table of scores and grades above
 * a line chart of the same scores. showDetail reads one JSON object of five averages and fills
 * five rows, converting each average to a grade with setGrade and plotting all five through
 * fillGraph. showIgcseDetail reads an array of yearly transcripts and fills only the middle three
 * rows for the years of the chosen qualification, then plots through fillGraphIGCSCE. Both graph
 * paths end in setMainGraph, which styles the chart and installs MyYAxisValueFormatter for the X
 * axis labels. The static fields hold state shared across calls: the latest dialog and builder,
 * and the label count.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent_advisor_detail {

    /**
     * Set by setMainGraph to the number of X labels before it builds a formatter, and read as the
     * initial capacity of the formatter's label list field.
     */
    private static int arrayNum;
    /**
     * Holds the most recently created dialog. Each close-button listener reads this field at click
     * time, not at the time the listener was created.
     */
    private static AlertDialog dialog;
    private static AlertDialog.Builder adb;
    private static UserPreference userPreference;

    /**
     * Turns a chart axis position into the label at that list index. Positions are cast to int,
     * which drops the fraction, so 2.0 gives the third label and 1.6 gives the second.
     */
    public static class MyYAxisValueFormatter implements IAxisValueFormatter {
        ArrayList<String> arrayLabel = new ArrayList<String>(arrayNum);


        /**
         * Keeps a reference to the caller's list rather than a copy, so the labels are exactly the
         * list that setMainGraph received.
         */
        public MyYAxisValueFormatter(ArrayList<String> arrayLabel) {
            this.arrayLabel = arrayLabel;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try {
                // The cast truncates toward zero, so a small negative position such as -0.4 still
                // maps to index 0, while -1.0 falls through to the catch.
                return arrayLabel.get((int) value);
            }
            catch (Exception e) {
                // Any value that is not a valid index, such as one past the last label, is shown
                // with the first label instead, or with no label when the list is empty.
                return arrayLabel.isEmpty() ? "" : arrayLabel.get(0);
            }
        }
    }

    /**
     * Fills the dialog from a JSON object in detail and shows grade and score unchanged as the
     * overall result. Any failure inside the try is printed and skipped, but the dialog is still
     * shown with whatever views were filled before the failure.
     */
    public static void showDetail(Activity act, LinearLayout rootView, String detail, String grade, String score)
    {

        userPreference = new UserPreference(act);
        LayoutInflater inflater = LayoutInflater.from(act);
        // The view is inflated against rootView for its layout parameters but is not attached to
        // it; the dialog becomes its parent through setView.
        View v = inflater.inflate(R.layout.layout_parent_advisor_detail, rootView, false);
        HashMap<String,String> values = new HashMap<>();
        // Looked up before the try block so the close listener can be attached even when the JSON
        // cannot be read.
        ImageView imgClose = v.findViewById(R.id.imgCloseAdvisor);

        try {

            // A missing key makes getString throw JSONException, which jumps to the catch and
            // leaves every text view with its layout content.
            JSONObject jsonObject = new JSONObject(detail);

            values.put("detail_Id", jsonObject.getString("Student_Transcript_Detail_Identifier"));
            values.put("p6_Avg", jsonObject.getString("Primary_6_Avg_Calculated_Total_Marks"));
            values.put("j1_Avg", jsonObject.getString("JHS_1_Avg_Calculated_Total_Marks"));
            values.put("j2_Avg", jsonObject.getString("JHS_2_Avg_Calculated_Total_Marks"));
            values.put("j3_Avg", jsonObject.getString("JHS_3_Avg_Calculated_Total_Marks"));
            values.put("mock_Avg", jsonObject.getString("Average_Mock"));
            values.put("courseName", jsonObject.getString("Course_Name"));

            TextView txtP6Avg  = v.findViewById(R.id.txtPAP6AvgMarks);
            TextView txtJ1Avg  = v.findViewById(R.id.txtPAJHS1AvgScore);
            TextView txtj2Avg  = v.findViewById(R.id.txtPAJHS2AvgScore);
            TextView txtj3Avg  = v.findViewById(R.id.txtPAJHS3AvgScore);
            TextView txtmockAvg = v.findViewById(R.id.txtPAMockAvgScore);

                //Grade
            TextView txtP6AvgGrade  = v.findViewById(R.id.txtPAP6AvgGrade);
            TextView txtJ1AvgGrade  = v.findViewById(R.id.txtPAJHS1AvgGrade);
            TextView txtj2AvgGrade  = v.findViewById(R.id.txtPAJHS2AvgGrade);
            TextView txtj3AvgGrade  = v.findViewById(R.id.txtPAJHS3AvgGrade);
            TextView txtmockAvgGrade = v.findViewById(R.id.txtPAMockAvgGrade);


            TextView txtCourse = v.findViewById(R.id.txtPACourse);
            TextView txtTScore = v.findViewById(R.id.txtPAAvgTScore);
            TextView txtTGrade = v.findViewById(R.id.txtPAAvgTGrade);

            // The course name from the JSON becomes the chart title, for example "Maths" gives
            // "Maths Performance Trend".
            txtCourse.setText(values.get("courseName") + " Performance Trend");
            txtTGrade.setText(grade);
            txtTScore.setText(score);

            String p6Avgs;
            String j1Avgs;
            String j2Avgs;
            String j3Avgs;
            String mockAvgs;


            // The text "null", in any letter case, is replaced with "0" so that the row shows a
            // number and setGrade can parse it. For example, "NULL" is shown as 0 and graded "9".
            if(values.get("p6_Avg").toLowerCase().equals("null"))
            {
                p6Avgs = "0";
            }
            else
            {
                p6Avgs = values.get("p6_Avg");

            }

            if(values.get("j1_Avg").toLowerCase().equals("null"))
            {
                j1Avgs = "0";
            }
            else
            {
                j1Avgs = values.get("j1_Avg");

            }

            if(values.get("j2_Avg").toLowerCase().equals("null"))
            {
                j2Avgs = "0";
            }
            else
            {
                j2Avgs = values.get("j2_Avg");

            }

            if(values.get("j3_Avg").toLowerCase().equals("null"))
            {
                j3Avgs = "0";
            }
            else
            {
                j3Avgs = values.get("j3_Avg");

            }

            if(values.get("mock_Avg").toLowerCase().equals("null"))
            {
                mockAvgs = "0";
            }
            else
            {
                mockAvgs = values.get("mock_Avg");

            }

            txtP6Avg.setText(p6Avgs);
            txtJ1Avg.setText(j1Avgs);
            txtj2Avg.setText(j2Avgs);
            txtj3Avg.setText(j3Avgs);
            txtmockAvg.setText(mockAvgs);

            // Grades are set in row order. A value that is not a number makes parseDouble throw,
            // which stops the remaining grades and the graph from being set.
            setGrade(p6Avgs, txtP6AvgGrade);
            setGrade(j1Avgs, txtJ1AvgGrade);
            setGrade(j2Avgs, txtj2AvgGrade);
            setGrade(j3Avgs, txtj3AvgGrade);
            setGrade(mockAvgs, txtmockAvgGrade);


            // The raw JSON strings are passed, not the substituted copies, so fillGraph repeats
            // the "null" to "0" step itself.
            fillGraph(act, v, values.get("p6_Avg"), values.get("j1_Avg"), values.get("j2_Avg"), values.get("j3_Avg"), values.get("mock_Avg"));




        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try, whether or not parsing succeeded, so a dialog always appears.
        adb = new AlertDialog.Builder(act);
        adb.setView(v);
        dialog = adb.create();
        dialog.show();
        // The listener dismisses whatever dialog the shared field holds when the icon is tapped.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Plots five averages at fixed X positions 0 to 4, labelled from the first class year to the
     * mock. A value of 0, whether real or substituted, is still drawn as a point.
     */
    private static void fillGraph(Activity act, View v, String p6Avg, String j1Avg, String j2Avg, String j3Avg, String mockAvg)
    {
        LineChart mainGraph = v.findViewById(R.id.lineGParent_Advisor);


        ArrayList<Entry> valcol = new ArrayList<>();

        // "null" values are plotted as 0
        if(p6Avg.toLowerCase().equals("null"))
        {
            p6Avg = "0";
        }

        if(j1Avg.toLowerCase().equals("null"))
        {
            j1Avg = "0";
        }

        if(j2Avg.toLowerCase().equals("null"))
        {
            j2Avg = "0";
        }

        if(j3Avg.toLowerCase().equals("null"))
        {
            j3Avg = "0";
        }

        if(mockAvg.toLowerCase().equals("null"))
        {
            mockAvg = "0";
        }

        Float P6F = 0F;
        Float J1F = 0F;
        Float J2F = 0F;
        Float J3F = 0F;
        Float MockF = 0F;
        try
        {

            // Parsing stops at the first bad value, and that value and every later one stay at 0.
            // Because the first-year value is parsed last, any failure leaves it at 0. For
            // example, j2Avg "abc" keeps J1F and leaves J2F, J3F, MockF and P6F at 0.
            J1F = Float.parseFloat(j1Avg);
            J2F = Float.parseFloat(j2Avg);
            J3F = Float.parseFloat(j3Avg);
            MockF = Float.parseFloat(mockAvg);
            P6F = Float.parseFloat(p6Avg);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // The X value of each entry is the index into the label list built below, which is how
        // each point gets its name.
        valcol.add(new Entry(0, P6F));
        valcol.add(new Entry(1, J1F));
        valcol.add(new Entry(2, J2F));
        valcol.add(new Entry(3, J3F));
        valcol.add(new Entry(4, MockF));

        ArrayList<Entry> valcolfill = new ArrayList<>(valcol);
        // The label order must match the X positions of the entries above, because the formatter
        // looks labels up by index.
        ArrayList<String> test = new ArrayList<>();

        test.add(0, "Class 6");
        test.add(1,"JHS 1");
        test.add(2,"JHS 2");
        test.add(3,"JHS 3");
        test.add(4,"Mock");


        // Passes an empty description, so no description text is drawn on the chart.
        setMainGraph(act, valcolfill, test,"", mainGraph,0);

    }
    /**
     * Draws one filled, smoothed line from values and labels its X axis from xlabels. The chart's
     * data is replaced on each call.
     */
    private static void setMainGraph(Activity act, ArrayList<Entry> values, ArrayList<String> xlabels, final String descLabel, LineChart mChart, int groupNum)
    {
        // Must be set before the formatter is constructed below, because the formatter's field
        // initializer reads it.
        arrayNum = xlabels.size();
        mChart.setVisibility(View.VISIBLE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet lineDataSet1 = new LineDataSet(values, "");

        // Context.getColor exists from API 23, which is M, so older devices fall back to plain
        // blue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            lineDataSet1.setColor(act.getColor(R.color.colorPrimary));
        } else {
            lineDataSet1.setColor(Color.BLUE);
        }

        // Cubic mode curves the line between points; the filled area below it is drawn down toward
        // the axis.
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setDrawFilled(true);
        lineDataSet1.setValueTextSize(9f);

        dataSets.add(lineDataSet1);

        LineData lineData = new LineData(dataSets);
        mChart.setData(lineData);


        // This text size is replaced by 9 further down, so the later value is the one that
        // applies.
        mChart.getDescription().setTextSize(16f);

        mChart.setGridBackgroundColor(Color.WHITE);

        mChart.animateXY(1000, 1000);
        mChart.setDrawingCacheBackgroundColor(Color.BLACK);

        mChart.getAxisRight().setDrawLabels(false);



        XAxis xl = mChart.getXAxis();

        // Uses the list given to this method as X labels, for example position 3 shows "JHS 3" in
        // the average chart.
        xl.setValueFormatter(new MyYAxisValueFormatter(xlabels));
        xl.setTextSize(9f);
        // A granularity of 1 keeps axis labels at whole-number positions, so each index is
        // labelled at most once and fractional positions do not repeat a label.
        xl.setGranularity(1);
        xl.setGridColor(Color.WHITE);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);

        mChart.getAxisRight().setGridColor(Color.WHITE);
        mChart.getAxisRight().setDrawLabels(false);


        mChart.getAxisLeft().setTextSize(9);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mChart.getDescription().setText(descLabel);
        mChart.getDescription().setTextSize(9);
        // Requests a redraw so the new data and settings appear.
        mChart.invalidate();
    }

    /**
     * Maps a 0 to 100 score to a grade from 9 down to 1, where a higher score gives a lower
     * number. A score outside 0 to 100 leaves the text unchanged. Text that is not a number throws
     * NumberFormatException to the caller.
     */
    private static void setGrade(String score, TextView grade)
    {
        // Each lower bound is inclusive and each upper bound is exclusive, so 35 gives "8" and
        // 34.99 gives "9". For example, 72.5 falls in the 70 to 80 band and gives "3".
        if(Double.parseDouble(score) >= 0 && Double.parseDouble(score) < 35)
        {
            grade.setText("9");
        }
        else if(Double.parseDouble(score) >= 35 && Double.parseDouble(score) < 40)
        {
            grade.setText("8");
        }
        else if(Double.parseDouble(score) >= 40 && Double.parseDouble(score) < 50)
        {
            grade.setText("7");
        }
        else if(Double.parseDouble(score) >= 50 && Double.parseDouble(score) < 55)
        {
            grade.setText("6");
        }
        else if(Double.parseDouble(score) >= 55 && Double.parseDouble(score) < 60)
        {
            grade.setText("5");
        }
        else if(Double.parseDouble(score) >= 60 && Double.parseDouble(score) < 70)
        {
            grade.setText("4");
        }
        else if(Double.parseDouble(score) >= 70 && Double.parseDouble(score) < 80)
        {
            grade.setText("3");
        }
        else if(Double.parseDouble(score) >= 80 && Double.parseDouble(score) < 90)
        {
            grade.setText("2");
        }
        else if(Double.parseDouble(score) >= 90 && Double.parseDouble(score) <= 100)
        {
            grade.setText("1");
        }
    }


    //detail igcse
    public static void showIgcseDetail(Activity act, LinearLayout rootView, String cName, String cId, String cGrade, String cNumgrade, String cJob, String heirachyName)
    {

        // Fills the same dialog layout for one course across the three year grades that belong to
        // heirachyName, taken from the transcript JSON array in cJob. cId selects the course
        // within each transcript, and cGrade and cNumgrade are shown as the overall result.
        userPreference = new UserPreference(act);
        LayoutInflater inflater = LayoutInflater.from(act);
        View v = inflater.inflate(R.layout.layout_parent_advisor_detail, rootView, false);
        ImageView imgClose = v.findViewById(R.id.imgCloseAdvisor);
        TextView lvlName1 = v.findViewById(R.id.txtLevel_Name1);
        TextView lvlName2 = v.findViewById(R.id.txtLevel_Name2);
        TextView lvlName3 = v.findViewById(R.id.txtLevel_Name3);
        TextView lvlName4 = v.findViewById(R.id.txtLevel_Name4);
        TextView lvlName5 = v.findViewById(R.id.txtLevel_Name5);
        TextView txtP6Avg  = v.findViewById(R.id.txtPAP6AvgMarks);
        TextView txtJ1Avg  = v.findViewById(R.id.txtPAJHS1AvgScore);
        TextView txtj2Avg  = v.findViewById(R.id.txtPAJHS2AvgScore);
        TextView txtj3Avg  = v.findViewById(R.id.txtPAJHS3AvgScore);
        TextView txtmockAvg = v.findViewById(R.id.txtPAMockAvgScore);
        //Grade
        TextView txtP6AvgGrade  = v.findViewById(R.id.txtPAP6AvgGrade);
        TextView txtJ1AvgGrade  = v.findViewById(R.id.txtPAJHS1AvgGrade);
        TextView txtj2AvgGrade  = v.findViewById(R.id.txtPAJHS2AvgGrade);
        TextView txtj3AvgGrade  = v.findViewById(R.id.txtPAJHS3AvgGrade);
        TextView txtmockAvgGrade = v.findViewById(R.id.txtPAMockAvgGrade);


        LinearLayout layoutJ1 = v.findViewById(R.id.linJHS1);
        LinearLayout layoutJ2 = v.findViewById(R.id.linJHS2);
        LinearLayout layoutJ3 = v.findViewById(R.id.linJHS3);

        // Hides the scores, grades and level names of the first and fifth rows, so only the three
        // middle rows and their level names can show data.
        txtmockAvgGrade.setVisibility(View.GONE);
        txtP6AvgGrade.setVisibility(View.GONE);
        txtP6Avg.setVisibility(View.GONE);
        txtmockAvg.setVisibility(View.GONE);
        lvlName1.setVisibility(View.GONE);
        lvlName5.setVisibility(View.GONE);

        TextView txtCourse = v.findViewById(R.id.txtPACourse);
        TextView txtTScore = v.findViewById(R.id.txtPAAvgTScore);
        TextView txtTGrade = v.findViewById(R.id.txtPAAvgTGrade);

        // The chart title is built from the name passed in rather than from the JSON.
        txtCourse.setText(cName + " Performance Trend");
        txtTGrade.setText(cGrade);
        txtTScore.setText(cNumgrade);






        List<String> yearHeirarchy = new ArrayList<>();
            // The string match is exact and case-sensitive. A name that matches no case leaves the
            // list empty, so no transcript year ever matches. A null name throws here, before the
            // try, so no dialog is shown.
            switch (heirachyName)
            {
                // Each list holds three year keys in order. A year's position in the list chooses
                // the table row and graph index, for example "Primary_5" is position 1 and fills
                // the third row.
                case "cambridge primary" : {
                    yearHeirarchy.add("Primary_4");
                    yearHeirarchy.add("Primary_5");
                    yearHeirarchy.add("Primary_6");
                    break;
                }
                case "cambridge secondary" : {
                    yearHeirarchy.add("JHS_1");
                    yearHeirarchy.add("JHS_2");
                    yearHeirarchy.add("JHS_3");
                    break;
                }
                case "igcse" : {
                    yearHeirarchy.add("JHS_3");
                    yearHeirarchy.add("SHS_1");
                    yearHeirarchy.add("SHS_2");
                    break;
                }
                case "advanced subsidiary" : {
                    yearHeirarchy.add("SHS_1");
                    yearHeirarchy.add("SHS_2");
                    yearHeirarchy.add("SHS_3");
                    break;
                }
                case "a level" : {
                    yearHeirarchy.add("SHS_2");
                    yearHeirarchy.add("SHS_3");
                    yearHeirarchy.add("SHS_4");
                    break;
                }
            }


        // Any JSON error from here on is printed, and the graph is not drawn, but the dialog below
        // is still shown.
        try {


            JSONArray jTranscript;
            List<String> scores = new ArrayList<>();
            List<String> classnames = new ArrayList<>();
            // Three "0" slots and three blank class names are filled in first, so the graph can
            // always read indexes 0–2 even when no year matches.
            scores.add(0, "0");
            scores.add(1, "0");
            classnames.add("");
            classnames.add("");
            classnames.add("");
            // Completes the three score slots, so indexes 0 to 2 of scores and classnames always
            // exist before transcripts are read.
            scores.add(2, "0");

            // An empty array written exactly as "[]" skips parsing. Other empty forms, such as one
            // with spaces, are parsed and then produce no rows.
            if(!cJob.equals("[]"))
            {
                jTranscript = new JSONArray(cJob);
                if (jTranscript.length() > 0)
                {
                    // Every transcript is scanned, and the course is matched inside each one. A
                    // transcript whose year is not in the list adds nothing.
                    for (int x = 0; x < jTranscript.length(); x++)
                    {
                        JSONObject jO = jTranscript.getJSONObject(x);
                        HashMap<String,String> values = new HashMap<>();
                        values.put("tanscriptId", jO.getString("Student_Transcript_Identifier"));
                        values.put("className", jO.getString("Classroom_Name"));
                        values.put("yearGrade", jO.getString("Year_Grade"));
                        values.put("academicYear", jO.getString("Academic_Year"));
                        values.put("gpa", jO.getString("Academic_Year_Grade_Point_Average"));
                        values.put("comment", jO.getString("Academic_Year_Teacher_Comment"));
                        // The nested details are read as text and parsed again below as their own
                        // array.
                        values.put("transcriptDetails", jO.getString("IGCSE_Student_Transcript_Details"));

                        //get main details of course and ids
                        if(!values.get("transcriptDetails").equals("[]"))
                        {
                            JSONArray jDetails = new JSONArray(values.get("transcriptDetails"));


                            if(jDetails.length() > 0)
                            {

                                for (int i = 0; i < jDetails.length(); i++)
                                {


                                    JSONObject jD = jDetails.getJSONObject(i);

                                    HashMap<String,String> detail = new HashMap<>();
                                    detail.put("courseName",jD.getString("Course_Name"));
                                    detail.put("courseId",jD.getString("Course_Identifier"));
                                    detail.put("letterGrade",jD.getString("Academic_Year_Letter_Grade"));
                                    detail.put("numericGrade",jD.getString("Academic_Year_Numeric_Credit"));

                                    // The course is matched by exact string equality with cId.
                                    // Other courses in the same transcript are ignored.
                                    if(detail.get("courseId").equals(cId))
                                    {

                                        // The contains check runs before any get on the list, so
                                        // an empty list from an unknown heirachyName never reaches
                                        // the index lookups below.
                                        if(yearHeirarchy.contains(values.get("yearGrade")))
                                        {

                                            // The first year of the list fills the second table
                                            // row, using the views named for JHS 1, and graph
                                            // index 0.
                                            if(values.get("yearGrade").equals(yearHeirarchy.get(0)))
                                            {

                                                // An empty, "null" or "0" numeric grade shows "-"
                                                // and stores "0". The graph then treats that year as
                                                // having no point.
                                                if(detail.get("numericGrade").equals("") || detail.get("numericGrade").toLowerCase().equals("null") || detail.get("numericGrade").equals("0"))
                                                {
                                                    txtJ1Avg.setText("-");
                                                    scores.set(0, "0");
                                                }
                                                else
                                                {
                                                    txtJ1Avg.setText(detail.get("numericGrade"));
                                                    scores.set(0, detail.get("numericGrade"));
                                                }

                                                // The letter grade is shown as given. Only an empty
                                                // value or "null" is replaced by "-".
                                                if(detail.get("letterGrade").equals("") || detail.get("letterGrade").toLowerCase().equals("null"))
                                                {
                                                    txtJ1AvgGrade.setText("-");
                                                }
                                                else
                                                {
                                                    txtJ1AvgGrade.setText(detail.get("letterGrade"));
                                                }

                                                // Shows the transcript's class name over the row and
                                                // makes the row visible.
                                                lvlName2.setText(values.get("className"));
                                                layoutJ1.setVisibility(View.VISIBLE);
                                                // Class names are stored at the row's position. If
                                                // two matching transcripts share a year, the later
                                                // one overwrites that row's text and name.
                                                classnames.set(0, values.get("className"));


                                            }
                                            else if(values.get("yearGrade").equals(yearHeirarchy.get(1)))
                                            {
                                                // The second year of the list fills the third table
                                                // row and graph index 1, following the same rules as
                                                // the first year.
                                                if(detail.get("numericGrade").equals("") || detail.get("numericGrade").toLowerCase().equals("null") || detail.get("numericGrade").equals("0"))
                                                {
                                                    txtj2Avg.setText("-");
                                                    scores.set(1, "0");
                                                }
                                                else
                                                {
                                                    txtj2Avg.setText(detail.get("numericGrade"));
                                                    scores.set(1, detail.get("numericGrade"));
                                                }

                                                if(detail.get("letterGrade").equals("") || detail.get("letterGrade").toLowerCase().equals("null"))
                                                {
                                                    txtj2AvgGrade.setText("-");
                                                }
                                                else
                                                {
                                                    txtj2AvgGrade.setText(detail.get("letterGrade"));
                                                }
                                                lvlName3.setText(values.get("className"));
                                                layoutJ2.setVisibility(View.VISIBLE);
                                                classnames.set(1, values.get("className"));


                                            }
                                            else if(values.get("yearGrade").equals(yearHeirarchy.get(2)))
                                            {
                                                // The third year fills the fourth table row. Here
                                                // the score is inserted at index 2 rather than set,
                                                // which pushes earlier values back and grows the
                                                // list. Index 2 still ends up holding the latest
                                                // value, for example ["0","0","0"] with "7" becomes
                                                // ["0","0","7","0"].
                                                if(detail.get("numericGrade").equals("") || detail.get("numericGrade").toLowerCase().equals("null") || detail.get("numericGrade").equals("0"))
                                                {
                                                    txtj3Avg.setText("-");
                                                    scores.add(2, "0");
                                                }
                                                else
                                                {
                                                    txtj3Avg.setText(detail.get("numericGrade"));
                                                    scores.add(2, detail.get("numericGrade"));
                                                }

                                                if(detail.get("letterGrade").equals("") || detail.get("letterGrade").toLowerCase().equals("null"))
                                                {
                                                    txtj3AvgGrade.setText("-");
                                                }
                                                else
                                                {
                                                    txtj3AvgGrade.setText(detail.get("letterGrade"));
                                                }


                                                lvlName4.setText(values.get("className"));
                                                layoutJ3.setVisibility(View.VISIBLE);
                                                classnames.set(2, values.get("className"));
                                            }
                                        }

                                    }

                                }
                            }

                        }

                    }
                }

            }
            // Logs the collected score list under the tag "hhh3".
            Log.d("hhh3", String.valueOf(scores));

            // Reached only if every transcript parsed. Only indexes 0 to 2 of scores are read by
            // the graph.
            fillGraphIGCSCE(act, v, scores, classnames);





        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try, so the dialog appears even when the transcripts could not be read.
        adb = new AlertDialog.Builder(act);
        adb.setView(v);
        dialog = adb.create();
        dialog.show();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Plots up to three yearly scores from the first three entries of gradefill, at X positions 0
     * to 2, and labels them with classNames. Entries after index 2 are never read.
     */
    private static void fillGraphIGCSCE(Activity act, View v, List<String> gradefill, List<String> classNames)
    {
        LineChart mainGraph = v.findViewById(R.id.lineGParent_Advisor);


        ArrayList<Entry> valcol = new ArrayList<>();

        // "null" or blank values are plotted as 0
        String p6Avg = gradefill.get(0);
        String j1Avg = gradefill.get(1);
        String j2Avg = gradefill.get(2);

        // Text that is blank after trimming, such as "  ", counts as empty and becomes "0" as
        // well, just like "null".
        if(p6Avg.toLowerCase().equals("null") || p6Avg.trim().toLowerCase().equals(""))
        {
            p6Avg = "0";
        }

        if(j1Avg.toLowerCase().equals("null") || j1Avg.trim().toLowerCase().equals(""))
        {
            j1Avg = "0";
        }

        if(j2Avg.toLowerCase().equals("null") || j2Avg.trim().toLowerCase().equals(""))
        {
            j2Avg = "0";
        }

        Float P6F = 0F;
        Float J1F = 0F;
        Float J2F = 0F;
        Float J3F = 0F;
        Float MockF = 0F;
        try
        {

            // Parsing stops at the first bad value, and it and any later value stay 0. For
            // example, a bad second entry keeps the first value and zeroes the other two.
            P6F = Float.parseFloat(p6Avg);
            J1F = Float.parseFloat(j1Avg);
            J2F = Float.parseFloat(j2Avg);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // A zero score adds no point, so its year leaves a gap. For example, scores "5", "0" and
        // "7.5" give points at X 0 and 2 only.
        if(P6F != 0)
        {
            valcol.add(new Entry(0, P6F));
        }
        if(J1F != 0)
        {
            valcol.add(new Entry(1, J1F));
        }
        if(J2F != 0)
        {
            valcol.add(new Entry(2, J2F));
        }

        Log.d("hhh", P6F + " //" + J1F + "//" + J2F);


        ArrayList<Entry> valcolfill = new ArrayList<>(valcol);
        ArrayList<String> test = new ArrayList<>();
        // Copies up to three names in order. From showIgcseDetail the list always has three
        // entries, and a year that did not match keeps an empty name, so its label shows as blank.
        if(classNames.size() == 1)
        {
            test.add(0, classNames.get(0));

        }
        else if(classNames.size() == 2)
        {
            test.add(0, classNames.get(0));
            test.add(1, classNames.get(1));
        }
        else if(classNames.size() == 3)
        {
            test.add(0, classNames.get(0));
            test.add(1, classNames.get(1));
            test.add(2, classNames.get(2));
        }
        Log.d("hhh", String.valueOf(classNames.size()));
        Log.d("hhh", String.valueOf(valcolfill));

        // The labels are indexed by X position, so a skipped point still leaves its label at the
        // same index.
        setMainGraph(act, valcolfill, test,"", mainGraph,0);

    }

}
