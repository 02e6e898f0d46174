/*
 * Lists a student's IGCSE transcript records, lets the student request a new unofficial
 * transcript, build its PDF and open its download link once a payment is confirmed. A radio group
 * switches the single submit button between two modes. View mode queries records by the chosen
 * category. Generate mode asks the server to insert a transcript and then queries by the id it
 * returns. Fetched records fill a date spinner, and picking a date parses that record's nested
 * year and course JSON into lists that are inflated as nested rows. The fields categoryType,
 * transId, transcriptId and downloadlink carry state between these steps, so a date must be picked
 * before the PDF and download actions have a record to act on.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGCSE_Transcript extends AppCompatActivity {

    private Toolbar toolbar;
    private Spinner spinCategory,spinDate;
    private Button submit;
    private LinearLayout linearMain;
    private RadioGroup radioMain;
    private TextView generatePdf,download;

    private UserPreference userPreference;
    /**
     * One map per transcript record from the last query. Date spinner position p maps to index p-1
     * here.
     */
    private ArrayList<HashMap<String,String>> arrayListMain=new ArrayList<>();
    /**
     * Year rows of the selected record; arrayListSubSub below holds the course rows of the one
     * year being rendered and is refilled for each year.
     */
    private ArrayList<HashMap<String,String>> arrayListSub=new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListSubSub=new ArrayList<>();
    /**
     * getDate makes this refer to arrayListMain itself, so after that point clearing either one
     * empties both.
     */
    private ArrayList<HashMap<String,String>> arrayListDate=new ArrayList<>();

    /**
     * Id of the record picked in the date spinner, set by setTranscript. It stays zero until a
     * date is picked, and it keeps its value when the spinner returns to its prompt.
     */
    private int transcriptId=0;
    /**
     * Spinner text ("Official" or "UnOfficial"), or empty for the prompt. It is inserted unencoded
     * into the query URL.
     */
    private String categoryType = "";
    /**
     * Empty in view mode, so the query is not narrowed by id. In generate mode it holds the id
     * returned by genTranscript.
     */
    private String transId = "";
    /**
     * Link of the selected record as the server sent it; it can be empty or the text "null".
     */
    private String downloadlink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        toolbar=findViewById(R.id.transcriptAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("IGSCE Transcript");

        userPreference = new UserPreference(IGCSE_Transcript.this);

        linearMain = findViewById(R.id.linIGSCEMain);
        spinCategory = findViewById(R.id.spinIGCSECategory);
        spinDate = findViewById(R.id.spinIGCSEDate);
        submit = findViewById(R.id.btnIGSCESubmit);
        radioMain = findViewById(R.id.radioMainGES);
        download = findViewById(R.id.txtDownloadTranscript);
        generatePdf = findViewById(R.id.txtGenerateTranscript);

        // Both actions stay hidden until setTranscript shows them for a selected record.
        generatePdf.setVisibility(View.GONE);
        download.setVisibility(View.GONE);

        getButtons();
    }

    /**
     * Wires every listener once from onCreate. The radio group sets the button label, and the
     * submit listener reads that label to choose the request.
     */
    private void getButtons()
    {
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A flag of "1" means a payment was recorded earlier, and the server is asked to
                // confirm it before any link opens. Any other value sends the user to the payment
                // screen instead.
                if (userPreference.getCheckForPay().equals("1")){

                    String link = downloadlink;

                    getMMPayments(link);
                }else{

                    Intent intent = new Intent(IGCSE_Transcript.this, Paid_Services_Payment.class);
                    startActivity(intent);

                }

            }
        });

        generatePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateTranscript(download);
            }
        });

        radioMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Clearing transId makes the next query return every record of the category rather
                // than only a generated one.
                if (i == R.id.radioGESView){
                    submit.setText("Submit");
                    spinCategory.setVisibility(View.VISIBLE);
                    transId = "";
                    linearMain.removeAllViews();
                    download.setVisibility(View.GONE);
                    generatePdf.setVisibility(View.GONE);
                }else if (i == R.id.radioGESGenerate){
                    // Generate mode hides the category picker and resets it to the prompt, so the
                    // later query is filtered only by the new transcript id.
                    submit.setText("Generate");
                    spinCategory.setVisibility(View.GONE);
                    spinDate.setVisibility(View.GONE);
                    spinCategory.setSelection(0);
                    // The hidden spinner's listener doesn't run, so the category is cleared here.
                    categoryType = "";
                    download.setVisibility(View.GONE);
                    generatePdf.setVisibility(View.GONE);

                    linearMain.removeAllViews();
                }
            }
        });

        // Position 0 is a prompt, not a category; the listener below maps it to an empty category.
        List<String> list = new ArrayList<String>();
        list.add(0, getString(R.string.select_category));
        list.add(1, "Official");
        list.add(2, "UnOfficial");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        categoryAdapter
                .setDropDownViewResource(R.layout.drop_down_layout);
        spinCategory.setAdapter(categoryAdapter);
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, picking position 1 sets "Official", and going back to position 0
                // sets "", which sends an empty category parameter.
                categoryType = i > 0 ? spinCategory.getSelectedItem().toString() : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getTranscript and setTranscript append to these lists, so each request starts
                // from empty lists and an empty layout.
                arrayListMain.clear();
                arrayListSubSub.clear();
                arrayListSub.clear();
                arrayListDate.clear();

                linearMain.removeAllViews();

                // The mode is read from the label that the radio listener set. A label that is
                // neither text sends no request.
                if (submit.getText().toString().equals("Submit"))
                {
                    getTranscript();
                }else if (submit.getText().toString().equals("Generate")){
                    genTranscript();
                }

            }
        });
    }
    
    /**
     * Posts the school id and a one-element array holding transcriptId to the PDF endpoint. On
     * success it shows the download action. The TextView argument is not read; the download field
     * is used instead.
     */
    private void generateTranscript(final TextView t)
    {
        JSONObject json=new JSONObject();
        try {
            json.put("School_Identifier", userPreference.getSchoolId());

            JSONArray transId = new JSONArray();

            transId.put(transcriptId);

            json.put("Transcript_Identifier",transId);

            HashMap<String,String> map=new HashMap<>();

            map.put("url", "https://api.backend.example/student/generate_igcse");
            map.put("body",json.toString());

            new ParseController(IGCSE_Transcript.this, ParseController.HttpMethod.POST, map, true,"Generating.....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    Utils.showAlert(IGCSE_Transcript.this, "Alert",  "You have Successfully generated your transcript PDF");
                    // downloadlink is not refreshed here. If it is still empty or "null", the
                    // download path fetches the link again through getTranscript2.
                    download.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailed(String error) {
                    Utils.showAlert(IGCSE_Transcript.this, "Alert",  error);
                }
            });

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Requests a new unofficial IGCSE transcript with a GET carrying the student id. The reply is
     * an object whose Transcript_Id decides the next step: a positive id is stored in transId, and
     * getTranscript then loads just that record.
     */
    private void genTranscript()
    {

        HashMap<String,String> map=new HashMap<>();

        String finalUrl = "https://api.backend.example/student/insert_transcript?student_id="+userPreference.getStudentId()+
                "&transcript_type=IGCSE&transcript_format=Unofficial";

        map.put("url", finalUrl);

        new ParseController(IGCSE_Transcript.this, ParseController.HttpMethod.GET, map, true,"Loading......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // The refusal comes back as plain text, so it is checked before parsing; JSON
                // parsing would fail on it.
                if (result.equals("You are not authorized to access this route"))
                {
                    Utils.showAlert(IGCSE_Transcript.this, "Alert", "You are not authorized to access this route");
                }else {

                    try{

                        JSONObject jo = new JSONObject(result);

                        // An empty object, a zero or negative id, a missing key or a non-numeric
                        // id (which is caught below) all end in the same "not generated" alert.
                        if (jo.length() > 0)
                        {
                            HashMap<String,String> map=new HashMap<>();

                            map.put("transcript", jo.getString("Transcript_Id"));

                            int t = Integer.parseInt(map.get("transcript"));

                            if (t > 0){
                                transId = map.get("transcript");
                                getTranscript();

                            }else{
                                Utils.showAlert(IGCSE_Transcript.this, "Error", "Transcript was not generated");
                            }
                        }else{
                            Utils.showAlert(IGCSE_Transcript.this, "Error", "Transcript was not generated");
                        }

                    }catch (Exception e){e.printStackTrace(); Utils.showAlert(IGCSE_Transcript.this, "Error", "Transcript was not generated");}
                }
            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(IGCSE_Transcript.this, "Error", error);
            }
        });
    }

    /**
     * Loads the transcript records and fills the date picker. An empty array shows a toast. A
     * failed request shows an alert.
     */
    private void getTranscript()
    {
        HashMap<String,String> map=new HashMap<>();

        // Values are concatenated without encoding. An empty categoryType or transId still sends
        // the parameter, with no value.
        String finalUrl = "https://api.backend.example/student/transcript?school_id="+userPreference.getSchoolId()+
        "&transcript_type=IGCSE&student_id="+userPreference.getStudentId()+"&category="+categoryType+"&"+
        "status=Active&transcript_id="+transId+"&detail=1";

        map.put("url",finalUrl);

        new ParseController(IGCSE_Transcript.this, ParseController.HttpMethod.GET, map, true,"Loading.......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // This is an exact text match. Any other empty reply parses to length 0, adds
                // nothing, and getDate is then skipped without a message.
                if (result.equals("[]"))
                {
                    Toast.makeText(IGCSE_Transcript.this, "Sorry, your transcript was not generated", Toast.LENGTH_SHORT).show();
                }else {

                    try {

                        JSONArray ja = new JSONArray(result);

                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();

                                // getString throws when a key is absent, which ends the loop in
                                // the catch below. Records added before that point stay in
                                // arrayListMain, but getDate is not reached.
                                map.put("transcriptId", jo.getString("Student_Transcript_Identifier"));
                                map.put("format", jo.getString("Transcript_Format_Type"));
                                map.put("downloadlink", jo.getString("S3_URLFile_Location"));
                                map.put("category", jo.getString("Transcript_Category"));
                                // This holds the nested year array as a JSON string; setTranscript
                                // parses it only when its date is picked.
                                map.put("details", jo.getString("IGCSE_Student_Transcripts"));
                                map.put("cDate", jo.getString("Created_Datetime"));
                                map.put("uDate", jo.getString("Updated_Datetime"));

                                arrayListMain.add(map);
                            }
                        }

                        if (arrayListMain.size() > 0){

                            getDate();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(IGCSE_Transcript.this, "Alert", error);
            }
        });
    }

    /**
     * Turns each record's creation time into a spinner label and puts a prompt first, so label
     * positions run one ahead of arrayListMain indexes. It then binds the listener that renders
     * the picked record.
     */
    private void getDate()
    {
        List<String>list=new ArrayList<>();

        arrayListDate = arrayListMain;

        for (HashMap<String,String>h:arrayListDate)
        {
            String date = h.get("cDate");
            // The label is the app-formatted date, then " at ", then the time, both taken from the
            // same Created_Datetime value through Utils.
            String newDate = Utils.getDateForAPP(date)+" at "+Utils.getTimeFromDate(date);

            list.add(newDate);
        }

        // The prompt is inserted after the loop, which shifts every date label up by one position.
        list.add(0,"Select Date");

        for (int i=0;i>arrayListDate.size();i++){
            HashMap<String,String> myList = arrayListSub.get(i);
            arrayListDate.add(0,myList);
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        categoryAdapter
                .setDropDownViewResource(R.layout.drop_down_layout);

        spinDate.setAdapter(categoryAdapter);
        spinDate.setVisibility(View.VISIBLE);

        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // For example, picking position 3 renders arrayListMain.get(2). The lists and
                // layout are cleared first because setTranscript appends year rows.
                if (i>0){
                    arrayListSubSub.clear();
                    arrayListSub.clear();
                    linearMain.removeAllViews();
                    setTranscript(i-1);
                }else if (i==0)
                {
                    arrayListSubSub.clear();
                    arrayListSub.clear();
                    linearMain.removeAllViews();
                    generatePdf.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        
    }

    /**
     * Takes record i of arrayListMain, stores its id and link for the PDF and download actions,
     * and shows the PDF action. It then parses the record's details into arrayListSub and renders
     * them when at least one year is present.
     */
    private void setTranscript(int i)
    {

        HashMap<String,String> myList = arrayListMain.get(i);

        String details = myList.get("details");

        // This assumes a numeric id; this parse sits outside the try below.
        transcriptId = Integer.parseInt(myList.get("transcriptId"));
        downloadlink = myList.get("downloadlink");

        generatePdf.setVisibility(View.VISIBLE);

        // The text "null" in any letter case, and the empty string, both count as no link and keep
        // the download action hidden.
        if (!downloadlink.toLowerCase().equals("null") && !downloadlink.toLowerCase().isEmpty()){

            download.setVisibility(View.VISIBLE);

        }else{
            download.setVisibility(View.GONE);
        }

        try{

            // A year object missing any of the five keys throws. Years already added stay in
            // arrayListSub, but nothing is rendered.
            JSONArray ja = new JSONArray(details);

            if (ja.length() > 0){
                for (int j=0;j<ja.length();j++){
                    JSONObject jo = ja.getJSONObject(j);

                    HashMap<String,String> map = new HashMap<>();

                    map.put("aYear", jo.getString("Academic_Year"));
                    map.put("className", jo.getString("Classroom_Name"));
                    map.put("cgpa", jo.getString("Academic_Year_Grade_Point_Average"));
                    map.put("detailsSub", jo.getString("IGCSE_Student_Transcript_Details"));
                    map.put("level", jo.getString("Year_Grade"));

                    arrayListSub.add(map);
                }
            }
            
            if (arrayListSub.size() > 0)
            {
                setMainTranscript();
            }

        }catch (Exception e){e.printStackTrace();}

    }
    
    /**
     * For each year row it inflates a block and fills in the GPA, class and academic year. It then
     * parses that year's course array into arrayListSubSub and hands the block's inner layout to
     * setTranscriptSub. Years whose course list is "[]" or parses to nothing are left off the
     * screen.
     */
    private void setMainTranscript()
    {
        linearMain.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(IGCSE_Transcript.this);

        for (int i=0;i<arrayListSub.size();i++){
            View view = layoutInflater.inflate(R.layout.layout_igcsc_main, linearMain, false);

            TextView candidateName = view.findViewById(R.id.txtIGSCECandName);
            TextView cgpa = view.findViewById(R.id.txtIGSCECgpa);
            TextView className = view.findViewById(R.id.txtIGSCEClass);
            TextView academicYear = view.findViewById(R.id.txtIGSCEAcaYear);

            LinearLayout linearSub = view.findViewById(R.id.linIGSCESub);

            HashMap<String,String> myList = arrayListSub.get(i);

            cgpa.setText(myList.get("cgpa"));
            className.setText(myList.get("className"));
            academicYear.setText(myList.get("aYear"));

            // Exact text "[]" skips the year before its block is added. Other empty forms are
            // caught after parsing.
            if (!myList.get("detailsSub").equals("[]")){

                // The block is added before parsing so that it can be removed again when no course
                // rows result. If parsing throws, the block stays on screen without course rows.
                linearMain.addView(view);

                // One list is shared by all years, so it is emptied here; otherwise courses from
                // earlier years would appear under this one.
                arrayListSubSub.clear();

                String subDetails = myList.get("detailsSub");

                try{

                    JSONArray ja = new JSONArray(subDetails);

                    if (ja.length() > 0){
                        for (int a=0; a<ja.length();a++){
                            JSONObject jo = ja.getJSONObject(a);
                            HashMap<String,String> map = new HashMap<>();

                            map.put("t1Mark", jo.getString("Term_1_Letter_Grade"));
                            map.put("t2Mark", jo.getString("Term_2_Letter_Grade"));
                            map.put("t3Mark", jo.getString("Term_3_Letter_Grade"));
                            map.put("yearGrade", jo.getString("Academic_Year_Letter_Grade"));
                            map.put("yearCredit", jo.getString("Academic_Year_Numeric_Credit"));
                            map.put("subject", jo.getString("Course_Name"));

                            arrayListSubSub.add(map);
                        }
                    }

                    if (arrayListSubSub.size() > 0){
                        setTranscriptSub(linearSub);
                    }else{
                        linearMain.removeView(view);
                    }

                }catch (Exception e){e.printStackTrace();}


            }


        }

    }

    /**
     * Inflates one row per map in arrayListSubSub into the given layout and fills the three term
     * grades, the year grade, the credit and the course name. It must run right after that list is
     * filled for the current year.
     */
    private void setTranscriptSub(LinearLayout linearLayout)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(IGCSE_Transcript.this);

        for (int i=0;i<arrayListSubSub.size();i++){
            View v = layoutInflater.inflate(R.layout.layout_igcsc_sub, linearLayout, false);

            TextView term1 = v.findViewById(R.id.txtIGSCETerm1Mark);
            TextView term2 = v.findViewById(R.id.txtIGSCETerm2Mark);
            TextView term3 = v.findViewById(R.id.txtIGSCETerm3Mark);
            TextView yearCredit = v.findViewById(R.id.txtIGSCECreditMark);
            TextView yearGrade = v.findViewById(R.id.txtIGSCEYearGradeMark);
            TextView subject = v.findViewById(R.id.txtIGSCECourse);

            HashMap<String,String> myList = arrayListSubSub.get(i);

            term1.setText(myList.get("t1Mark"));
            term2.setText(myList.get("t2Mark"));
            term3.setText(myList.get("t3Mark"));
            yearCredit.setText(myList.get("yearCredit"));
            yearGrade.setText(myList.get("yearGrade"));
            subject.setText(myList.get("subject"));

            linearLayout.addView(v);

        }
    }

    /**
     * Looks up the stored external payment id for the school. The first returned record's
     * Status_Code decides whether the transcript opens or the user is told to pay. An empty result
     * array does nothing and leaves the pay flag unchanged.
     */
    private void getMMPayments(String downloadLink)
    {

        HashMap<String,String> map=new HashMap<>();

        map.put("url","https://api.backend.example/mobile_payments?school_id="+userPreference.getSchoolId()+"&external_payment_id="+userPreference.getPAIDSERVICECONFIRMID());

        new ParseController(IGCSE_Transcript.this, ParseController.HttpMethod.GET, map, true,"Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try{

                    JSONArray ja = new JSONArray(result);

                    if (ja.length() > 0)
                    {
                        JSONObject jo = ja.getJSONObject(0);

                        HashMap<String,String> map = new HashMap<>();

                        map.put("statusCode",jo.getString("Status_Code"));
                        map.put("status",jo.getString("External_Payment_Status"));
                        map.put("amount",jo.getString("Payment_Amount"));

                        // Both "01" and "1" count as paid; a value such as "001" or "00" falls to
                        // the unpaid branch.
                        if (map.get("statusCode").equals("01") || map.get("statusCode").equals("1"))
                        {

                            // With no stored link, the record is fetched again so that a link
                            // produced since the last load can be used.
                            if (downloadLink.equals("") || downloadLink.equals("null")){

                                getTranscript2();

                            }else{
                                Uri uri = Uri.parse(downloadLink);

                                if (uri.toString() != "null") {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }else{
                                    getTranscript2();
                                }
                            }

                        }else{

                            // Clearing the flag sends the next download tap straight to the
                            // payment screen instead of verifying again.
                            userPreference.setCheckForPay("");

                            Utils.showAlert(IGCSE_Transcript.this, "Alert",  "The Service has not been paid for. Please complete payment and try again");
                        }

                    }

                }catch (Exception e){e.printStackTrace(); userPreference.setCheckForPay(""); Utils.showAlert(IGCSE_Transcript.this, "Alert",  "The Service has not been paid for. Please complete payment and try again");}

            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(IGCSE_Transcript.this, "Alert",  error);
            }
        });

    }


    /**
     * Sends the same query as getTranscript, but only to open links. Only the returned record
     * that matches the selected one, if it has a link, starts an ACTION_VIEW intent.
     */
    private void getTranscript2()
    {
        HashMap<String,String> map=new HashMap<>();

        String finalUrl = "https://api.backend.example/student/transcript?school_id="+userPreference.getSchoolId()+
                "&transcript_type=IGCSE&student_id="+userPreference.getStudentId()+"&category="+categoryType+"&"+
                "status=Active&transcript_id="+transId+"&detail=1";

        map.put("url",finalUrl);

        // The query is the same as in getTranscript, so it depends on the categoryType and transId
        // values still being those used when the record was loaded.
        new ParseController(IGCSE_Transcript.this, ParseController.HttpMethod.GET, map, true,getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    if (result.equals("[]"))
                    {
                        Utils.showAlert(IGCSE_Transcript.this, getString(R.string.alert), getString(R.string.noData));

                    }else{
                        JSONArray ja = new JSONArray(result);

                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);

                                HashMap<String,String> map = new HashMap<>();

                                map.put("transcriptId", jo.getString("Student_Transcript_Identifier"));
                                // The ids are compared as text; for example, transcriptId 42
                                // matches only "42". Non-matching records are skipped before their
                                // link is read.
                                if (!map.get("transcriptId").equals(String.valueOf(transcriptId))) {
                                    continue;
                                }
                                map.put("downloadlink", jo.getString("S3_URLFile_Location"));

                                String downloadLink = map.get("downloadlink");

                                // A matching record without a link shows a toast rather than an
                                // alert, and the loop continues through the remaining records.
                                if (downloadLink.equals("") || downloadLink.equals("null")) {
                                    Toast.makeText(IGCSE_Transcript.this, R.string.no_transcript_download, Toast.LENGTH_LONG).show();
                                } else {
                                    Uri uri = Uri.parse(downloadLink);

                                    if (uri.toString() != "null") {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(IGCSE_Transcript.this, R.string.no_transcript_download, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace(); Utils.showAlert(IGCSE_Transcript.this, getString(R.string.alert), getString(R.string.noData));}


            }

            // A failed request shows the error here.
            @Override
            public void onFailed(String error) {
                Utils.showAlert(IGCSE_Transcript.this, getString(R.string.alert), error);
            }
        });
    }
}
