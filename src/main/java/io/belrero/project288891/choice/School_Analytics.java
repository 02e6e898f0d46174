/*
 * Shows admission statistics for the school whose id is held in User_Preference. onCreate binds
 * the views. getProgrames then fetches the school's programmes to fill the programme spinner, and
 * getButtons fills the year spinner and wires the submit button. The spinner selections set years
 * and progId, and each submit calls getSchoolStats, which fetches per-classroom statistics for
 * that school, year and programme. The parsed rows collect in arrayList. setSchoolStats turns them
 * into list rows and fills the parallel lists listAvgB, listLowB and listSubject, which setPies
 * then draws as two pie charts.
 */
package io.belrero.project288891.choice;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class School_Analytics extends AppCompatActivity {
    private User_Preference userPreference;
    private PieChart pieDayBoard, pieMaleFe;
    private TextView acceptRate, minAccept;
    private LinearLayout linnearLayout;
    private Spinner spinYear, spinProg;
    private Button submit;
    /**
     * These are the query values for the statistics request; the spinner listeners set them, and
     * the prompt entry at index 0 maps to an empty string.
     */
    private String years, progId;
    /**
     * Holds one map per classroom detail entry from the statistics response, rebuilt from scratch
     * on every submit.
     */
    private ArrayList<HashMap<String, String>> arrayList= new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListProg= new ArrayList<>();
    /**
     * listSubject, listLowB and listAvgB are filled together in setSchoolStats, so index i in each
     * refers to row i of arrayList; setPies pairs values with labels by that shared index.
     */
    private  List<String> listSubject = new ArrayList<>();
    private List<Integer>listLowB = new ArrayList<>();
    private List<Integer>listAvgB = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school__analytics);
        userPreference= new User_Preference(this);
        pieDayBoard =findViewById(R.id.pieDayBoard);
        acceptRate=findViewById(R.id.txtAnalyticsAcceptanceRate);
        minAccept=findViewById(R.id.txtAnalyticsMinAccept);
        linnearLayout= findViewById(R.id.linAnalytics);
        spinYear=findViewById(R.id.spinAnalyticsYear);
        spinProg=findViewById(R.id.spinAnalyticsProgram);
        submit=findViewById(R.id.btnAnalyticsSubmit);
        getProgrames();
        getButtons();
    }

    /**
     * Fills the year spinner with a prompt at index 0 followed by the years 1991 to 2029 (x runs
     * from 1 to 39 and each entry is 1990 plus x). It also records the chosen year and makes the
     * submit button start a statistics request.
     */
    private void getButtons() {
        List<String> list = new ArrayList<>();
        list.add(0, "Select Year");
       for(int x=1; x<40; x++){
            list.add(x, String.valueOf(x+1990));
                   }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinYear.setAdapter(adapter);
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the prompt, so it maps to an empty year rather than to the prompt's
                // text.
                if(i > 0 ){
                    years= spinYear.getSelectedItem().toString();
                }
                if (i==0){
                    years= "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
         submit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                getSchoolStats();
             }
         });
    }

    /**
     * Clears everything left from the previous submit, then requests statistics for the stored
     * school id, year and programme and parses the JSON array into arrayList. Each top-level
     * element carries its classroom details as a JSON array encoded in a string, and every detail
     * entry becomes one row.
     */
    private void getSchoolStats(){
        // Each submit shows only its own statistics.
        arrayList.clear();
        listAvgB.clear();
        listLowB.clear();
        listSubject.clear();
        linnearLayout.removeAllViews();
        HashMap<String, String> map= new HashMap<>();
        // The year and programme are appended to the query exactly as stored, so a prompt
        // selection sends an empty parameter.
        String url= "https://prod.campus-portal.example/school/school_performance_stat?"+"school_id="+userPreference.getSchoolMainId()+"&year="+years+"&program_id="+progId;
        map.put("url", url);

        new ParseController(this,
                ParseController.HttpMethod.GET,
                map, true,getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty JSON array from the server means no statistics exist for this
                        // school, year and programme.
                        if(result.equals("[]")) {
                            Utils.showAlert(School_Analytics.this, getString(R.string.alert), "Statictics cannot be found");
                        }else{
                            try {
                                JSONArray array= new JSONArray(result);
                                if (array.length()>0){
                                    for(int i=0; i < array.length(); i++){
                                        JSONObject objControl= array.getJSONObject(i);
                                        HashMap<String, String> map= new HashMap<>();
                                        map.put("school",objControl.getString("School_Name"));
                                        map.put("type",objControl.getString("Certificate_Type"));
                                        map.put("passRate",objControl.getString("Pass_Mark_Percentage"));
                                        map.put("admittedCand",objControl.getString("Number_of_Candidates_Admitted"));
                                        map.put("total_students",objControl.getString("Total_Students"));
                                        map.put("details",objControl.getString("School_Performance_Statistics_Details"));

                                        // These two labels are rewritten for each top-level
                                        // element, so with several elements the last one's count
                                        // and rate stay on screen.
                                        minAccept.setText("Number of candidaates admitted = "+map.get("admittedCand"));
                                        acceptRate.setText("Acceptance Rate = "+map.get("passRate")+"%");
                                        // The details field is a string that holds a JSON array,
                                        // so it is parsed a second time here.
                                        JSONArray arrayDets= new JSONArray(map.get("details"));
                                        if (arrayDets.length()>0){
                                            for(int x=0; x < arrayDets.length(); x++){
                                                JSONObject objDets= arrayDets.getJSONObject(x);
                                                HashMap<String, String> mapDets= new HashMap<>();
                                                mapDets.put("avgBece", objDets.getString("Average_BECE_Score_Of_Admitted_Students"));
                                                mapDets.put("lowestBece", objDets.getString("Lowest_BECE_Score_Of_Admitted_Students"));
                                                mapDets.put("avgWassce", objDets.getString("Average_WASSCE_Score_Of_Admitted_Students"));
                                                mapDets.put("lowestWassce", objDets.getString("Lowest_WASSCE_Score_Of_Admitted_Students"));
                                                mapDets.put("class", objDets.getString("Classroom"));
                                                mapDets.put("totalMale", objDets.getString("Total_Male"));
                                                mapDets.put("totalFemale", objDets.getString("Total_Female"));
                                                mapDets.put("prog", objDets.getString("Program"));

                                                arrayList.add(mapDets);
                                            }

                                        }

                                    }
                                }
                                // Rows and charts are produced only when at least one detail entry
                                // was found; otherwise the cleared layout stays empty and no alert
                                // is shown.
                                if(arrayList.size()>0){
                                    setSchoolStats();
                                }
                            }catch (Exception e){
                                // Any parse failure or missing key lands here, and so does a
                                // number error from setSchoolStats, because it runs inside this
                                // try.
                                Utils.showAlert(School_Analytics.this, getString(R.string.alert), "Statictics cannot be found");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
    }

    /**
     * Inflates one list row per entry in arrayList and appends it to linnearLayout, filling
     * listAvgB, listLowB and listSubject at the same index. Integer.parseInt throws on a score
     * that is not a whole number. That exception escapes to the caller's catch, so the rows added
     * up to that point stay on screen and the charts are not drawn.
     */
    private void setSchoolStats(){
        LayoutInflater inflater= LayoutInflater.from(this);
        for(int i=0; i<arrayList.size(); i++) {
            View view = inflater.inflate(R.layout.layout_analytics_list, linnearLayout, false);
            TextView txtSubject = view.findViewById(R.id.txtAnalyticsSubject);
            TextView avgBece = view.findViewById(R.id.txtAnalyticsAverageBece);
            TextView lowestBece = view.findViewById(R.id.txtAnalyticsLowestBece);
            HashMap<String, String>map = arrayList.get(i);
            avgBece.setText(map.get("avgBece"));
            lowestBece.setText(map.get("lowestBece"));
            Log.d("sam", map.get("avgBece"));
            // The lists were cleared before the request, so i always equals the current size and
            // add(i, ...) simply appends.
            listAvgB.add(i, Integer.parseInt(map.get("avgBece")));
            listLowB.add(i, Integer.parseInt(map.get("lowestBece")));
            Log.d("sam2", map.get("avgBece"));
            try{
                // "prog" holds a JSON object encoded as a string. If it fails to parse, the row is
                // still added and an empty name goes into listSubject, keeping it aligned.
                JSONObject objProg= new JSONObject(map.get("prog"));
                txtSubject.setText(objProg.getString("Program_Name"));
                listSubject.add(objProg.getString("Program_Name"));
            }catch (Exception e) {
                listSubject.add("");
                e.printStackTrace();
            }
            linnearLayout.addView(view);
        }
        // The charts are drawn only after every row has parsed without an exception.
        if (listLowB.size() > 0 && listAvgB.size() > 0) {
            setPies();
        }
    }

    /**
     * Requests the programmes offered by the stored school and keeps the name, identifier and
     * description of each one in arrayListProg. The spinner is built only if at least one
     * programme was parsed; a parse failure shows a short toast instead.
     */
    private void getProgrames(){
        HashMap<String, String> map= new HashMap<>();
        String url= "https://prod.campus-portal.example/school/programme?"+"school_id="+userPreference.getSchoolMainId();
        map.put("url", url);

        new ParseController(this,
                ParseController.HttpMethod.GET,
                map, true,getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONArray array= new JSONArray(result);
                            if (array.length()>0){
                                for(int i=0; i < array.length(); i++){
                                    JSONObject objControl= array.getJSONObject(i);
                                    HashMap<String, String> map= new HashMap<>();
                                    map.put("programmeName", objControl.getString("Program_Name"));
                                    map.put("prodId", objControl.getString("Program_Identifier"));
                                    map.put("progDesc", objControl.getString("Program_Description"));

                                    arrayListProg.add(map);
                                }

                            }
                            if(arrayListProg.size()>0){
                                setProgrammes();
                            }
                        }catch (Exception e){
                            Toast.makeText(School_Analytics.this,R.string.no_programmes, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
    }

    /**
     * Builds the programme spinner from arrayListProg, inserting a prompt at index 0 of the
     * display list, so display position i matches arrayListProg entry i-1.
     */
    private void setProgrammes(){
        List<String> listProgsName= new ArrayList<>();
        for(HashMap<String, String> map : arrayListProg){
            listProgsName.add(map.get("programmeName"));
        }
        listProgsName.add(0,getString(R.string.selectProgramme));
        for( int i= 0; i> arrayListProg.size(); i++){
            HashMap<String, String> map= arrayListProg.get(i);
            arrayListProg.add(0,map);
        }
        ArrayAdapter<String> adapter= new ArrayAdapter<>(this, R.layout.spinner_list, listProgsName);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(adapter);
        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i > 0 ){
                    // Shifts by one to skip the prompt; for example, choosing display item 2 reads
                    // arrayListProg.get(1), the second programme.
                    HashMap<String, String> map= arrayListProg.get(i-1);
                    progId= map.get("prodId");
                }
                if (i==0){
                    progId= "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Draws two pie charts with one slice per row, each labelled with its programme name from
     * listSubject. The pieMaleFe view shows average scores and the pieDayBoard view shows lowest
     * scores. Slice sizes are proportional to the values, so averages of 300 and 250 give slices
     * of about 55% and 45%.
     */
    private void setPies(){

        List<PieEntry> entries= new ArrayList<>();
                for(int i=0; i<listAvgB.size(); i++){
                    entries.add(new PieEntry(listAvgB.get(i),listSubject.get(i)));
                }

                PieDataSet dataSet= new PieDataSet(entries,"");
                dataSet.setColors(My_ColorTemplate.JOYFUL_COLORS);

                dataSet.getSelectionShift();
                PieData data= new PieData(dataSet);
                PieChart mChart = findViewById(R.id.pieMaleFe);
                mChart.animateXY(1000,1000);
                dataSet.setValueTextSize(12f);
                // An empty description text hides the chart's default description label.
                mChart.getDescription().setText("");
                mChart.setData(data);
                mChart.setEntryLabelColor(Color.BLACK);
                // invalidate makes the chart redraw with the data just set.
                mChart.invalidate();

        List<PieEntry> entriesBec= new ArrayList<>();
        for(int i=0; i<listLowB.size(); i++){
            entriesBec.add(new PieEntry(listLowB.get(i),listSubject.get(i)));
        }
        PieDataSet dataSetBec = new PieDataSet(entriesBec,"");
        dataSetBec.setColors(My_ColorTemplate.JOYFUL_COLORS);
        dataSetBec.getSelectionShift();
        PieData dataBec= new PieData(dataSetBec);
        PieChart mChartBec = findViewById(R.id.pieDayBoard);
        mChartBec.animateXY(1000,1000);
        dataSetBec.setValueTextSize(12f);
        mChartBec.getDescription().setText("");
        mChartBec.setData(dataBec);
        mChartBec.setEntryLabelColor(Color.BLACK);
        mChartBec.invalidate();
    }
}
