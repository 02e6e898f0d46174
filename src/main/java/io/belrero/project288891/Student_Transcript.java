/*
 * Lets a student list their GES transcripts, view one as a card with a subject-by-year marks
 * table, request a new unofficial transcript, and open its PDF once payment is confirmed. The
 * radio group sets the submit button's label, and that label is the mode flag the click handler
 * reads. A category choice or Submit calls getTranscript, which fills arrayListMain and has
 * setDates build the date spinner. Picking a date calls setMainTranscript, which records the row
 * in hashMapMAin, parses its nested details into arrayListSub2 and calls setSubTranscript.
 * Generate calls genTranscript, which saves the new id in transId and reruns getTranscript.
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

/**
 * Reads school, student and payment values from UserPreference. Each HTTP call goes through
 * ParseController, which hands the response body to onSuccess or an error text to onFailed on the
 * listener passed in.
 */
public class Student_Transcript extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * mainLinear holds the transcript card for the chosen date. subLinear is reassigned to the
     * subject container inside the newest card each time setMainTranscript runs, so
     * setSubTranscript always adds rows to that card.
     */
    private LinearLayout mainLinear, subLinear;
    /**
     * The button's text ("Submit" or "Generate") is compared in its click handler to choose
     * between fetching and generating, so changing these labels means changing both places.
     */
    private Button submit;

    private RadioGroup radioMain;
    /**
     * spinDate is only filled and shown after getTranscript returns at least one row. Generate
     * mode hides it.
     */
    private Spinner spinType, spinDate;
    /**
     * arrayListMain has one map per transcript from the last fetch, in response order. Its index
     * equals the date spinner position minus one. arrayListSub is made to point at the same list
     * in setDates. arrayListSub2 holds the subject rows of the transcript currently shown.
     */
    private ArrayList<HashMap<String, String>> arrayListMain = new ArrayList<>(), arrayListSub = new ArrayList<>(), arrayListSub2 = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListReportMain = new ArrayList<>(), arrayListReports = new ArrayList<>();
    /**
     * The transcript row most recently shown by setMainTranscript. getTranscript2 matches server
     * rows against its "transId" to find the file link to open.
     */
    private HashMap<String, String> hashMapMAin;
    /**
     * Numeric id of the shown transcript. It is set from the row's "transId" just before
     * generateTranscript sends it in the POST body.
     */
    private int transcriptId = 0;

    /**
     * categoryType is the category spinner's text ("Official" or "Unofficial") or empty when the
     * placeholder is chosen. transId is empty except after genTranscript stores a new id, and view
     * mode clears it again. Both go straight into the transcript query.
     */
    private String categoryType = "", transId = "";
    private UserPreference userPreference;

    /**
     * Binds views and wires listeners only. Nothing is fetched until the user picks a category or
     * presses the button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_student__transcript);
        toolbar = (Toolbar) findViewById(R.id.transcriptAppBar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the title can be set.
        getSupportActionBar().setTitle("GES Transcript");
        mainLinear = (LinearLayout) findViewById(R.id.linTransMain);
        spinType = (Spinner) findViewById(R.id.spinTransCategory);
        spinDate = (Spinner) findViewById(R.id.spinTransDate);
        submit = (Button) findViewById(R.id.btnSTSubmit);
        radioMain = (RadioGroup) findViewById(R.id.radioMainGES);

        // Created before setButtons because every request the listeners start reads school and
        // student ids from this object.
        userPreference = new UserPreference(this);

        // Runs last so each listener it registers can reach views and preferences already assigned
        // above.
        setButtons();
    }

    /**
     * Wires the three controls that drive the screen: the mode radio group, the category spinner
     * and the submit button.
     */
    private void setButtons() {
        // Switching mode always empties mainLinear, so a card from the other mode never stays on
        // screen.
        radioMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // View mode shows the category spinner and clears transId, so the next query lists
                // every transcript in the category instead of only the one just generated.
                if (checkedId == R.id.radioGESView) {
                    submit.setText("Submit");
                    spinType.setVisibility(View.VISIBLE);
                    transId = "";
                    mainLinear.removeAllViews();
                } else if (checkedId == R.id.radioGESGenerate) {
                    submit.setText("Generate");
                    spinType.setVisibility(View.GONE);
                    spinDate.setVisibility(View.GONE);
                    // Resetting to the placeholder means a later return to view mode starts with
                    // no category chosen.
                    spinType.setSelection(0);
                    // The hidden spinner's listener doesn't run, so the category is cleared here.
                    categoryType = "";
                    mainLinear.removeAllViews();
                }
            }
        });

        // Position 0 is a placeholder. The text at positions 1 and 2 is sent to the server
        // unchanged as the category parameter.
        List<Object> objectList = new ArrayList<>();

        objectList.add(0, "Select Category");
        objectList.add(1, "Official");
        objectList.add(2, "Unofficial");

        ArrayAdapter<Object> listAdapter = new ArrayAdapter<Object>(this, R.layout.spinner_item, objectList);
        listAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinType.setAdapter(listAdapter);
        spinType.setVisibility(View.VISIBLE);

        // Choosing a real category fetches at once, without the button. Choosing the placeholder
        // only clears categoryType and leaves the current card in place.
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Choose transcript
                if (position > 0) {
                    // For example, selecting position 2 sets categoryType to "Unofficial" before
                    // getTranscript builds its query.
                    categoryType = spinType.getSelectedItem().toString();
                    // getTranscript appends to arrayListMain. Without this clear, rows from the
                    // previous category would stay in the list and shift every date spinner index.
                    arrayListMain.clear();
                    mainLinear.removeAllViews();
                    getTranscript();
                } else {
                    categoryType = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both actions start from an empty list and an empty card area, for the same reason as the
        // clear in the category listener.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                arrayListMain.clear();
                mainLinear.removeAllViews();

                // The label is set by the radio listener. A label matching neither string does
                // nothing.
                if (submit.getText().toString().equals("Submit")) {
                    getTranscript();
                } else if (submit.getText().toString().equals("Generate")) {
                    genTranscript();
                }

            }
        });
    }

    /**
     * Sends a GET for the student's active GES transcripts with details, filtered by categoryType
     * and transId. It appends one map per returned transcript to arrayListMain, then has setDates
     * build the date spinner. Callers clear arrayListMain first, so the list holds only this
     * response.
     */
    private void getTranscript() {

        HashMap<String, String> hashMap = new HashMap<>();

        // Parameters are joined as plain text. After genTranscript, transId limits the result to
        // the transcript that was just created.
        hashMap.put("url", "https://api.schoolportal.example/student/transcript" + "?school_id=" + userPreference.getSchoolId() + "&transcript_type=GES" + "&student_id=" + userPreference.getStudentId() + "&category=" + categoryType + "&status=Active" + "&transcript_id=" + transId + "&detail=1");

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    // An empty JSON array is caught as text before parsing. It shows the no-data
                    // alert and leaves arrayListMain empty, so setDates is skipped.
                    if (result.equals("[]")) {
                        Utils.showAlert(Student_Transcript.this, getString(R.string.alert), getString(R.string.noData));
                    } else {

                        JSONArray jsonArray = new JSONArray(result);

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString throws if a key is missing, which sends control to the
                                // catch below. A JSON null comes back as the text "null", and
                                // setMainTranscript checks for that.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMapMain = new HashMap<>();
                                hashMapMain.put("headName", jsonObject.getString("Academic_Head_Name"));
                                hashMapMain.put("headComment", jsonObject.getString("Academic_Head_Comments"));
                                hashMapMain.put("bdt", jsonObject.getString("BDT_Sub_Subject"));
                                hashMapMain.put("language", jsonObject.getString("Ghanaian_Language_Sub_Subject"));
                                hashMapMain.put("download_link", jsonObject.getString("S3_URLFile_Location"));
                                // The nested per-subject array is kept as raw JSON text and only
                                // parsed in setMainTranscript, for the date the user picks.
                                hashMapMain.put("transcript_details", jsonObject.getString("GES_Student_Transcript_Details"));
                                hashMapMain.put("createdDate", jsonObject.getString("Created_Datetime"));
                                hashMapMain.put("transId", jsonObject.getString("Student_Transcript_Identifier"));

                                // Response order becomes the order of the date labels, so the
                                // spinner position of a date maps straight back to this index.
                                arrayListMain.add(hashMapMain);
                            }

                        }

                    }
                    // Sits outside the else branch, so it covers both the "[]" reply and a parsed
                    // array that turned out empty.
                    if (arrayListMain.size() > 0) {
                        setDates();
                    }


                } catch (Exception e) {
                    // Any parsing failure ends in the no-data alert. Rows appended before the
                    // failure remain in arrayListMain, but setDates is not reached.
                    e.printStackTrace();
                    Utils.showAlert(Student_Transcript.this, getString(R.string.alert), getString(R.string.noData));
                }

            }

            @Override
            public void onFailed(String error) {

                // The error text from ParseController is shown to the user unchanged.
                Utils.showAlert(Student_Transcript.this, "Error", error);

            }
        });
    }

    //get transcript 2
    private void getTranscript2() {

        // Repeats getTranscript's query, but stores nothing. It scans the rows for the one whose
        // transId equals that of hashMapMAin, the transcript on screen, and opens its file link.
        // getMMPayments calls it when the link captured on the card is empty or "null", so the
        // link is read again from the server.
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("url", "https://api.schoolportal.example/student/transcript" + "?school_id=" + userPreference.getSchoolId() + "&transcript_type=GES" + "&student_id=" + userPreference.getStudentId() + "&category=" + categoryType + "&status=Active" + "&transcript_id=" + transId + "&detail=1");

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    if (result.equals("[]")) {
                        Utils.showAlert(Student_Transcript.this, getString(R.string.alert), getString(R.string.noData));
                    } else {

                        JSONArray jsonArray = new JSONArray(result);

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMapMain = new HashMap<>();
                                hashMapMain.put("headName", jsonObject.getString("Academic_Head_Name"));
                                hashMapMain.put("headComment", jsonObject.getString("Academic_Head_Comments"));
                                hashMapMain.put("bdt", jsonObject.getString("BDT_Sub_Subject"));
                                hashMapMain.put("language", jsonObject.getString("Ghanaian_Language_Sub_Subject"));
                                hashMapMain.put("download_link", jsonObject.getString("S3_URLFile_Location"));
                                hashMapMain.put("transcript_details", jsonObject.getString("GES_Student_Transcript_Details"));
                                hashMapMain.put("createdDate", jsonObject.getString("Created_Datetime"));
                                hashMapMain.put("transId", jsonObject.getString("Student_Transcript_Identifier"));

                                // Rows for other transcripts are skipped, so only the card's own
                                // transcript can open a viewer or a toast.
                                if (!hashMapMain.get("transId").equals(hashMapMAin.get("transId"))) {
                                    continue;
                                }

                                String download = hashMapMain.get("download_link");

                                // An empty link and the text "null" (a JSON null read through
                                // getString) both mean no file exists yet, and both show the
                                // no-download toast.
                                if (!download.equals("") && !download.equals("null")) {
                                    Uri downloadLink = Uri.parse(download);

                                    if (downloadLink.toString() != "null") {
                                        // ACTION_VIEW with the link URI lets whichever installed
                                        // app handles that URI, such as a browser, open the PDF.
                                        Intent i2 = new Intent(Intent.ACTION_VIEW, downloadLink);
                                        startActivity(i2);

                                    } else {
                                        Toast.makeText(Student_Transcript.this, R.string.no_transcript_download, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(Student_Transcript.this, R.string.no_transcript_download, Toast.LENGTH_LONG).show();
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure here shows the same no-data alert as getTranscript, and no
                    // viewer is opened.
                    Utils.showAlert(Student_Transcript.this, getString(R.string.alert), getString(R.string.noData));
                }

            }

            @Override
            public void onFailed(String error) {

                Utils.showAlert(Student_Transcript.this, "Error", error);

            }
        });
    }

    /**
     * Builds the date spinner from arrayListMain: one label per transcript, plus a placeholder at
     * index 0. Choosing a label renders the matching card.
     */
    private void setDates() {
        List<Object> objectList = new ArrayList<>();

        // This is an assignment of the reference, so arrayListSub and arrayListMain are the same
        // list object from here on.
        arrayListSub = arrayListMain;

        for (HashMap<String, String> hashMap : arrayListSub) {

            // Each label is "<date> at <time>", with both parts taken from the row's creation
            // timestamp by the Utils formatters.
            objectList.add(Utils.getDateForAPP(hashMap.get("createdDate")) + " at " + Utils.getTimeFromDate(hashMap.get("createdDate")));

        }
        // The placeholder goes in after the loop and shifts every date label up one place. This is
        // why the listener subtracts one.
        objectList.add(0, "Select Date");
        for (int i = 0; i > arrayListSub.size(); i++) {

            HashMap<String, String> hashMapTemp = arrayListSub.get(i);

            arrayListSub.add(0, hashMapTemp);

        }

        ArrayAdapter<Object> listAdapter = new ArrayAdapter<Object>(this, R.layout.spinner_item, objectList);
        listAdapter.setDropDownViewResource(R.layout.drop_down_layout);

        // Setting a new adapter resets the spinner to position 0, so the placeholder shows after
        // each fetch until the user picks a date.
        spinDate.setAdapter(listAdapter);
        spinDate.setVisibility(View.VISIBLE);

        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Converts the spinner position back to an arrayListMain index. For example, the
                // second date label (position 2) renders row 1.
                if (position > 0) {

                    mainLinear.removeAllViews();

                    setMainTranscript((position - 1));

                } else if (position == 0) {

                    // Choosing the placeholder again removes the card without fetching anything.
                    mainLinear.removeAllViews();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Inflates one transcript card for arrayListMain[position] and fills its header from the row
     * and from preferences. It sets up the download and generate actions, then parses the row's
     * nested details into arrayListSub2 and adds one table row per subject. position must be a
     * valid index into arrayListMain.
     */
    private void setMainTranscript(int position) {

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching, so the card is added to mainLinear only after its fields and
        // listeners are set.
        View viewMain = inflater.inflate(R.layout.layout_transcript_main, mainLinear, false);

        // The index is stored as the tag and read back below to get the row the click listeners
        // capture.
        viewMain.setTag(position);

        TextView txtHeadName = (TextView) viewMain.findViewById(R.id.txtSTHeadName);
        TextView txtHeadComment = (TextView) viewMain.findViewById(R.id.txtSTHeadComment);
        TextView txtBDT = (TextView) viewMain.findViewById(R.id.txtSTBDT);
        TextView txtGL = (TextView) viewMain.findViewById(R.id.txtSTGL);
        TextView txtSchool = (TextView) viewMain.findViewById(R.id.txtSTSchoolName);
        TextView txtStudentName = (TextView) viewMain.findViewById(R.id.txtSTCandName);
        final TextView download = (TextView) viewMain.findViewById(R.id.txtDownloadTranscript);
        final TextView gen = (TextView) viewMain.findViewById(R.id.txtGenerateTranscript);

        // Must be set before setSubTranscript runs, because that method adds its rows into
        // whatever subLinear points at.
        subLinear = (LinearLayout) viewMain.findViewById(R.id.linearTransSub);

        // Recording the shown row here is what lets getTranscript2 match it later.
        hashMapMAin = arrayListMain.get(position);

        // The text "null" from a JSON null is shown as "-". The same rule applies to the three
        // fields after it.
        if (hashMapMAin.get("headName").equals("null")) {
            txtHeadName.setText("-");
        } else {
            txtHeadName.setText(hashMapMAin.get("headName"));
        }

        if (hashMapMAin.get("headComment").equals("null")) {
            txtHeadComment.setText("-");
        } else {
            txtHeadComment.setText(hashMapMAin.get("headComment"));
        }

        if (hashMapMAin.get("bdt").equals("null")) {
            txtBDT.setText("-");
        } else {
            txtBDT.setText(hashMapMAin.get("bdt"));
        }

        if (hashMapMAin.get("language").equals("null")) {
            txtGL.setText("-");
        } else {
            txtGL.setText(hashMapMAin.get("language"));
        }

        // School and student names come from stored preferences, not from the transcript response.
        txtSchool.setText(userPreference.getSchoolName());
        txtStudentName.setText(userPreference.getStudent_Name());

        int registerTagId1 = (int) viewMain.getTag();
        // For this call nHash is the same map as hashMapMAin. It is captured as final so the click
        // listeners keep this card's row even after hashMapMAin moves on to another date.
        final HashMap<String, String> nHash = arrayListMain.get(registerTagId1);

        String downloadLink = nHash.get("download_link");
        final Uri Link = Uri.parse(downloadLink);

        // With no file link the download action is hidden and the generate action is shown.
        // Otherwise both keep their visibility from the layout.
        if (downloadLink.equals("") || downloadLink.equals("null") || Link.toString().equals("null")) {
            download.setVisibility(View.GONE);
            gen.setVisibility(View.VISIBLE);
        }

        // A stored pay flag of "1" sends the link to getMMPayments for confirmation. Any other
        // value opens the payment screen instead.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userPreference.getCheckForPay().equals("1")) {
                    String downloadM = nHash.get("download_link");
                    getMMPayments(downloadM);

                } else {

                    Intent intent = new Intent(Student_Transcript.this, Paid_Services_Payment.class);
                    startActivity(intent);

                }

            }
        });

        gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's transId must be numeric text. Integer.parseInt throws on anything
                // else, and no handler here catches it.
                transcriptId = Integer.parseInt(nHash.get("transId"));
                // The download view is passed along so a successful generation can show it on this
                // card.
                generateTranscript(download);

            }
        });

        mainLinear.addView(viewMain);

        // The literal "[]" means the transcript has no subject rows. An alert is shown instead of
        // an empty table.
        if (!hashMapMAin.get("transcript_details").equals("[]")) {
            //SET SUB TRANSCRIPT
            arrayListSub2.clear();
            // Removes rows left from an earlier parse so the new card shows only this transcript's
            // subjects.
            subLinear.removeAllViews();

            try {

                // Parses the raw text that getTranscript stored under "transcript_details".
                JSONArray jsonArraySub2 = new JSONArray(hashMapMAin.get("transcript_details"));
                if (jsonArraySub2.length() > 0) {

                    for (int i = 0; i < jsonArraySub2.length(); i++) {
                        JSONObject jsonObjectSub2 = jsonArraySub2.getJSONObject(i);

                        HashMap<String, String> hashMapSub2 = new HashMap<>();
                        // Each subject map has keys for nine years, p1 to p6 and jhs1 to jhs3.
                        // Every year has three term names and three term marks, an average and an
                        // academic year. The summative total, a comment and the subject name are
                        // added after them.
                        hashMapSub2.put("p1Term1Name", jsonObjectSub2.getString("Primary_1_Term_1_Name"));
                        hashMapSub2.put("p1Term1CalMark", jsonObjectSub2.getString("Primary_1_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p1Term2Name", jsonObjectSub2.getString("Primary_1_Term_2_Name"));
                        hashMapSub2.put("p1Term2CalMark", jsonObjectSub2.getString("Primary_1_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p1Term3Name", jsonObjectSub2.getString("Primary_1_Term_3_Name"));
                        hashMapSub2.put("p1Term3CalMark", jsonObjectSub2.getString("Primary_1_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p1AverageMark", jsonObjectSub2.getString("Primary_1_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p1AcadamicYear", jsonObjectSub2.getString("Primary_1_Academic_Year"));


                        hashMapSub2.put("p2Term1Name", jsonObjectSub2.getString("Primary_2_Term_1_Name"));
                        hashMapSub2.put("p2Term1CalMark", jsonObjectSub2.getString("Primary_2_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p2Term2Name", jsonObjectSub2.getString("Primary_2_Term_2_Name"));
                        hashMapSub2.put("p2Term2CalMark", jsonObjectSub2.getString("Primary_2_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p2Term3Name", jsonObjectSub2.getString("Primary_2_Term_3_Name"));
                        hashMapSub2.put("p2Term3CalMark", jsonObjectSub2.getString("Primary_2_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p2AverageMark", jsonObjectSub2.getString("Primary_2_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p2AcadamicYear", jsonObjectSub2.getString("Primary_2_Academic_Year"));


                        hashMapSub2.put("p3Term1Name", jsonObjectSub2.getString("Primary_3_Term_1_Name"));
                        hashMapSub2.put("p3Term1CalMark", jsonObjectSub2.getString("Primary_3_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p3Term2Name", jsonObjectSub2.getString("Primary_3_Term_2_Name"));
                        hashMapSub2.put("p3Term2CalMark", jsonObjectSub2.getString("Primary_3_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p3Term3Name", jsonObjectSub2.getString("Primary_3_Term_3_Name"));
                        hashMapSub2.put("p3Term3CalMark", jsonObjectSub2.getString("Primary_3_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p3AverageMark", jsonObjectSub2.getString("Primary_3_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p3AcadamicYear", jsonObjectSub2.getString("Primary_3_Academic_Year"));


                        hashMapSub2.put("p4Term1Name", jsonObjectSub2.getString("Primary_4_Term_1_Name"));
                        hashMapSub2.put("p4Term1CalMark", jsonObjectSub2.getString("Primary_4_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p4Term2Name", jsonObjectSub2.getString("Primary_4_Term_2_Name"));
                        hashMapSub2.put("p4Term2CalMark", jsonObjectSub2.getString("Primary_4_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p4Term3Name", jsonObjectSub2.getString("Primary_4_Term_3_Name"));
                        hashMapSub2.put("p4Term3CalMark", jsonObjectSub2.getString("Primary_4_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p4AverageMark", jsonObjectSub2.getString("Primary_4_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p4AcadamicYear", jsonObjectSub2.getString("Primary_4_Academic_Year"));

                        hashMapSub2.put("p5Term1Name", jsonObjectSub2.getString("Primary_5_Term_1_Name"));
                        hashMapSub2.put("p5Term1CalMark", jsonObjectSub2.getString("Primary_5_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p5Term2Name", jsonObjectSub2.getString("Primary_5_Term_2_Name"));
                        hashMapSub2.put("p5Term2CalMark", jsonObjectSub2.getString("Primary_5_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p5Term3Name", jsonObjectSub2.getString("Primary_5_Term_3_Name"));
                        hashMapSub2.put("p5Term3CalMark", jsonObjectSub2.getString("Primary_5_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p5AverageMark", jsonObjectSub2.getString("Primary_5_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p5AcadamicYear", jsonObjectSub2.getString("Primary_5_Academic_Year"));

                        hashMapSub2.put("p6Term1Name", jsonObjectSub2.getString("Primary_6_Term_1_Name"));
                        hashMapSub2.put("p6Term1CalMark", jsonObjectSub2.getString("Primary_6_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("p6Term2Name", jsonObjectSub2.getString("Primary_6_Term_2_Name"));
                        hashMapSub2.put("p6Term2CalMark", jsonObjectSub2.getString("Primary_6_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("p6Term3Name", jsonObjectSub2.getString("Primary_6_Term_3_Name"));
                        hashMapSub2.put("p6Term3CalMark", jsonObjectSub2.getString("Primary_6_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("p6AverageMark", jsonObjectSub2.getString("Primary_6_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("p6AcadamicYear", jsonObjectSub2.getString("Primary_6_Academic_Year"));

                        hashMapSub2.put("jhs1Term1Name", jsonObjectSub2.getString("JHS_1_Term_1_Name"));
                        hashMapSub2.put("jhs1Term1CalMark", jsonObjectSub2.getString("JHS_1_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs1Term2Name", jsonObjectSub2.getString("JHS_1_Term_2_Name"));
                        hashMapSub2.put("jhs1Term2CalMark", jsonObjectSub2.getString("JHS_1_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs1Term3Name", jsonObjectSub2.getString("JHS_1_Term_3_Name"));
                        hashMapSub2.put("jhs1Term3CalMark", jsonObjectSub2.getString("JHS_1_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs1AverageMark", jsonObjectSub2.getString("JHS_1_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs1AcadamicYear", jsonObjectSub2.getString("JHS_1_Academic_Year"));

                        hashMapSub2.put("jhs2Term1Name", jsonObjectSub2.getString("JHS_2_Term_1_Name"));
                        hashMapSub2.put("jhs2Term1CalMark", jsonObjectSub2.getString("JHS_2_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs2Term2Name", jsonObjectSub2.getString("JHS_2_Term_2_Name"));
                        hashMapSub2.put("jhs2Term2CalMark", jsonObjectSub2.getString("JHS_2_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs2Term3Name", jsonObjectSub2.getString("JHS_2_Term_3_Name"));
                        hashMapSub2.put("jhs2Term3CalMark", jsonObjectSub2.getString("JHS_2_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs2AverageMark", jsonObjectSub2.getString("JHS_2_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs2AcadamicYear", jsonObjectSub2.getString("JHS_2_Academic_Year"));

                        hashMapSub2.put("jhs3Term1Name", jsonObjectSub2.getString("JHS_3_Term_1_Name"));
                        hashMapSub2.put("jhs3Term1CalMark", jsonObjectSub2.getString("JHS_3_Term_1_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs3Term2Name", jsonObjectSub2.getString("JHS_3_Term_2_Name"));
                        hashMapSub2.put("jhs3Term2CalMark", jsonObjectSub2.getString("JHS_3_Term_2_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs3Term3Name", jsonObjectSub2.getString("JHS_3_Term_3_Name"));
                        hashMapSub2.put("jhs3Term3CalMark", jsonObjectSub2.getString("JHS_3_Term_3_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs3AverageMark", jsonObjectSub2.getString("JHS_3_Avg_Calculated_Total_Marks"));
                        hashMapSub2.put("jhs3AcadamicYear", jsonObjectSub2.getString("JHS_3_Academic_Year"));

                        hashMapSub2.put("totalMarks", jsonObjectSub2.getString("Summative_Average_Calculated_Total_Marks"));
                        hashMapSub2.put("comment", jsonObjectSub2.getString("Comment"));
                        hashMapSub2.put("subject", jsonObjectSub2.getString("Course_Name"));

                        // Subjects keep the server's order, which becomes the row order in the
                        // table.
                        arrayListSub2.add(hashMapSub2);
                    }


                    // setSubTranscript runs only when at least one subject was parsed.
                    if (arrayListSub2.size() > 0) {

                        setSubTranscript();
                    }

                }
            } catch (Exception ex) {
                // On a parse failure, subjects read before it stay in arrayListSub2 but none are
                // drawn. The card header added above stays visible.
                ex.printStackTrace();
            }

        } else {
            Utils.showAlert(this, "Alert", "Sorry, your child does not have any final report records ready to be generated");
        }


    }

    /**
     * Adds one table row per entry in arrayListSub2 to subLinear. Marks and averages are copied as
     * text, then "null" and "-" are shown as blanks. Only the first row shows the header labels
     * and academic years.
     */
    private void setSubTranscript() {

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int j = 0; j < arrayListSub2.size(); j++) {
            // Inflated without attaching, so each row is added to subLinear only after it is
            // filled.
            View viewSub = inflater.inflate(R.layout.layout_transcript_sub, subLinear, false);
            // The txtSTClass views, the txtClassNYear views and the txtClassNAverage views
            // (capital C) are the header cells that the first row reveals. The txtclassN views
            // (lower-case c) hold this subject's marks.
            TextView txtTermRemarks = (TextView) viewSub.findViewById(R.id.txtSTClass);
            TextView txtHeadName = (TextView) viewSub.findViewById(R.id.txtSTClass1);
            TextView txtHeadComment = (TextView) viewSub.findViewById(R.id.txtSTClass2);
            TextView txtBDT = (TextView) viewSub.findViewById(R.id.txtSTClass3);
            TextView txtGL = (TextView) viewSub.findViewById(R.id.txtSTClass4);
            TextView txtSchool = (TextView) viewSub.findViewById(R.id.txtSTClass5);
            TextView txtStudentName = (TextView) viewSub.findViewById(R.id.txtSTClass6);
            TextView txtCandName = (TextView) viewSub.findViewById(R.id.txtSTClass7);
            TextView txtClassAcadamicYear = (TextView) viewSub.findViewById(R.id.txtSTClass8);
            TextView txtAverage = (TextView) viewSub.findViewById(R.id.txtSTClass9);
            TextView txtAcadamicYear = (TextView) viewSub.findViewById(R.id.txtClassYear);
            TextView txtClass1AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass1Year);
            TextView txtClass2AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass2Year);
            TextView txtClass3AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass3Year);
            TextView txtClass4AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass4Year);
            TextView txtClass5AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass5Year);
            TextView txtClass6AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass6Year);
            TextView txtClass7AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass7Year);
            TextView txtClass8AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass8Year);
            TextView txtClass9AcadamicYear = (TextView) viewSub.findViewById(R.id.txtClass9Year);
            TextView txtClass1Average = (TextView) viewSub.findViewById(R.id.txtClass1Average);
            TextView txtClass2Average = (TextView) viewSub.findViewById(R.id.txtClass2Average);
            TextView txtClass3Average = (TextView) viewSub.findViewById(R.id.txtClass3Average);
            TextView txtClass4Average = (TextView) viewSub.findViewById(R.id.txtClass4Average);
            TextView txtClass5Average = (TextView) viewSub.findViewById(R.id.txtClass5Average);
            TextView txtClass6Average = (TextView) viewSub.findViewById(R.id.txtClass6Average);
            TextView txtClass7Average = (TextView) viewSub.findViewById(R.id.txtClass7Average);
            TextView txtClass8Average = (TextView) viewSub.findViewById(R.id.txtClass8Average);
            TextView txtClass9Average = (TextView) viewSub.findViewById(R.id.txtClass9Average);
            TextView txtclass1Term1 = (TextView) viewSub.findViewById(R.id.txtclass1Term1);
            TextView txtclass1Term2 = (TextView) viewSub.findViewById(R.id.txtclass1Term2);
            TextView txtclass1Term3 = (TextView) viewSub.findViewById(R.id.txtclass1Term3);
            TextView txtclass1Average = (TextView) viewSub.findViewById(R.id.txtclass1Average);

            TextView txtclass2Term1 = (TextView) viewSub.findViewById(R.id.txtclass2Term1);
            TextView txtclass2Term2 = (TextView) viewSub.findViewById(R.id.txtclass2Term2);
            TextView txtclass2Term3 = (TextView) viewSub.findViewById(R.id.txtclass2Term3);
            TextView txtclass2Average = (TextView) viewSub.findViewById(R.id.txtclass2Average);


            TextView txtclass3Term1 = (TextView) viewSub.findViewById(R.id.txtclass3Term1);
            TextView txtclass3Term2 = (TextView) viewSub.findViewById(R.id.txtclass3Term2);
            TextView txtclass3Term3 = (TextView) viewSub.findViewById(R.id.txtclass3Term3);
            TextView txtclass3Average = (TextView) viewSub.findViewById(R.id.txtclass3Average);


            TextView txtclass4Term1 = (TextView) viewSub.findViewById(R.id.txtclass4Term1);
            TextView txtclass4Term2 = (TextView) viewSub.findViewById(R.id.txtclass4Term2);
            TextView txtclass4Term3 = (TextView) viewSub.findViewById(R.id.txtclass4Term3);
            TextView txtclass4Average = (TextView) viewSub.findViewById(R.id.txtclass4Average);


            TextView txtclass5Term1 = (TextView) viewSub.findViewById(R.id.txtclass5Term1);
            TextView txtclass5Term2 = (TextView) viewSub.findViewById(R.id.txtclass5Term2);
            TextView txtclass5Term3 = (TextView) viewSub.findViewById(R.id.txtclass5Term3);
            TextView txtclass5Average = (TextView) viewSub.findViewById(R.id.txtclass5Average);


            TextView txtclass6Term1 = (TextView) viewSub.findViewById(R.id.txtclass6Term1);
            TextView txtclass6Term2 = (TextView) viewSub.findViewById(R.id.txtclass6Term2);
            TextView txtclass6Term3 = (TextView) viewSub.findViewById(R.id.txtclass6Term3);
            TextView txtclass6Average = (TextView) viewSub.findViewById(R.id.txtclass6Average);


            TextView txtJHS1Term1 = (TextView) viewSub.findViewById(R.id.txtJHS1Term1);
            TextView txtJHS1Term2 = (TextView) viewSub.findViewById(R.id.txtJHS1Term2);
            TextView txtJHS1Term3 = (TextView) viewSub.findViewById(R.id.txtJHS1Term3);
            TextView txtJHS1Average = (TextView) viewSub.findViewById(R.id.txtJHS1Average);

            TextView txtJHS2Term1 = (TextView) viewSub.findViewById(R.id.txtJHS2Term1);
            TextView txtJHS2Term2 = (TextView) viewSub.findViewById(R.id.txtJHS2Term2);
            TextView txtJHS2Term3 = (TextView) viewSub.findViewById(R.id.txtJHS2Term3);
            TextView txtJHS2Average = (TextView) viewSub.findViewById(R.id.txtJHS2Average);

            TextView txtJHS3Term1 = (TextView) viewSub.findViewById(R.id.txtJHS3Term1);
            TextView txtJHS3Term2 = (TextView) viewSub.findViewById(R.id.txtJHS3Term2);
            TextView txtJHS3Term3 = (TextView) viewSub.findViewById(R.id.txtJHS3Term3);
            TextView txtJHS3Average = (TextView) viewSub.findViewById(R.id.txtJHS3Average);

            TextView txtSubject = (TextView) viewSub.findViewById(R.id.txtSTCourses);
            TextView txtTotalMarks = (TextView) viewSub.findViewById(R.id.txtSTTotal);

            TextView txtLabel1 = (TextView) viewSub.findViewById(R.id.txtSTTotalLabel1);
            TextView txtLabel2 = (TextView) viewSub.findViewById(R.id.txtSTTotalLabel2);

            // Takes row j's subject map. Every key read below was put there by setMainTranscript.
            HashMap<String, String> hashMapSub = arrayListSub2.get(j);

            // The p1 to p6 marks go to class 1 to 6 views, and the jhs1 to jhs3 marks go to the
            // JHS views.
            txtclass1Term1.setText(hashMapSub.get("p1Term1CalMark"));
            txtclass1Term2.setText(hashMapSub.get("p1Term2CalMark"));
            txtclass1Term3.setText(hashMapSub.get("p1Term3CalMark"));

            txtclass2Term1.setText(hashMapSub.get("p2Term1CalMark"));
            txtclass2Term2.setText(hashMapSub.get("p2Term2CalMark"));
            txtclass2Term3.setText(hashMapSub.get("p2Term3CalMark"));

            txtclass3Term1.setText(hashMapSub.get("p3Term1CalMark"));
            txtclass3Term2.setText(hashMapSub.get("p3Term2CalMark"));
            txtclass3Term3.setText(hashMapSub.get("p3Term3CalMark"));


            txtclass4Term1.setText(hashMapSub.get("p4Term1CalMark"));
            txtclass4Term2.setText(hashMapSub.get("p4Term2CalMark"));
            txtclass4Term3.setText(hashMapSub.get("p4Term3CalMark"));


            txtclass5Term1.setText(hashMapSub.get("p5Term1CalMark"));
            txtclass5Term2.setText(hashMapSub.get("p5Term2CalMark"));
            txtclass5Term3.setText(hashMapSub.get("p5Term3CalMark"));


            txtclass6Term1.setText(hashMapSub.get("p6Term1CalMark"));
            txtclass6Term2.setText(hashMapSub.get("p6Term2CalMark"));
            txtclass6Term3.setText(hashMapSub.get("p6Term3CalMark"));


            txtJHS1Term1.setText(hashMapSub.get("jhs1Term1CalMark"));
            txtJHS1Term2.setText(hashMapSub.get("jhs1Term2CalMark"));
            txtJHS1Term3.setText(hashMapSub.get("jhs1Term3CalMark"));

            txtJHS2Term1.setText(hashMapSub.get("jhs2Term1CalMark"));
            txtJHS2Term2.setText(hashMapSub.get("jhs2Term2CalMark"));
            txtJHS2Term3.setText(hashMapSub.get("jhs2Term3CalMark"));

            txtJHS3Term1.setText(hashMapSub.get("jhs3Term1CalMark"));
            txtJHS3Term2.setText(hashMapSub.get("jhs3Term2CalMark"));
            txtJHS3Term3.setText(hashMapSub.get("jhs3Term3CalMark"));

            // The summative total is blanked later by the same "null" and "-" rule as the term
            // marks.
            txtTotalMarks.setText(hashMapSub.get("totalMarks"));

            txtclass1Average.setText(hashMapSub.get("p1AverageMark"));
            txtclass2Average.setText(hashMapSub.get("p2AverageMark"));
            txtclass3Average.setText(hashMapSub.get("p3AverageMark"));
            txtclass4Average.setText(hashMapSub.get("p4AverageMark"));
            txtclass5Average.setText(hashMapSub.get("p5AverageMark"));
            txtclass6Average.setText(hashMapSub.get("p6AverageMark"));
            txtJHS1Average.setText(hashMapSub.get("jhs1AverageMark"));
            txtJHS2Average.setText(hashMapSub.get("jhs2AverageMark"));
            txtJHS3Average.setText(hashMapSub.get("jhs3AverageMark"));


            txtSubject.setText(hashMapSub.get("subject"));


            // Showing headers only on row 0 gives one header block above the first subject. The
            // academic years are read from the first subject's map only, so they label every
            // column.
            if (j == 0) {
                txtTermRemarks.setVisibility(View.VISIBLE);
                txtHeadName.setVisibility(View.VISIBLE);
                txtHeadComment.setVisibility(View.VISIBLE);
                txtBDT.setVisibility(View.VISIBLE);
                txtGL.setVisibility(View.VISIBLE);
                txtSchool.setVisibility(View.VISIBLE);
                txtStudentName.setVisibility(View.VISIBLE);
                txtCandName.setVisibility(View.VISIBLE);
                txtClassAcadamicYear.setVisibility(View.VISIBLE);
                txtAverage.setVisibility(View.VISIBLE);
                txtclass1Average.setVisibility(View.VISIBLE);

                txtclass2Average.setVisibility(View.VISIBLE);

                txtclass3Average.setVisibility(View.VISIBLE);

                txtclass4Average.setVisibility(View.VISIBLE);

                txtclass5Average.setVisibility(View.VISIBLE);

                txtclass6Average.setVisibility(View.VISIBLE);

                txtJHS1Average.setVisibility(View.VISIBLE);

                txtJHS2Average.setVisibility(View.VISIBLE);
                txtJHS3Average.setVisibility(View.VISIBLE);

                // Primary years fill the class 1 to 6 year cells, and JHS years fill cells 7 to 9.
                // For example, "jhs2AcadamicYear" goes to txtClass8AcadamicYear.
                txtClass1AcadamicYear.setText(hashMapSub.get("p1AcadamicYear"));
                txtClass2AcadamicYear.setText(hashMapSub.get("p2AcadamicYear"));
                txtClass3AcadamicYear.setText(hashMapSub.get("p3AcadamicYear"));
                txtClass4AcadamicYear.setText(hashMapSub.get("p4AcadamicYear"));
                txtClass5AcadamicYear.setText(hashMapSub.get("p5AcadamicYear"));
                txtClass6AcadamicYear.setText(hashMapSub.get("p6AcadamicYear"));
                txtClass7AcadamicYear.setText(hashMapSub.get("jhs1AcadamicYear"));
                txtClass8AcadamicYear.setText(hashMapSub.get("jhs2AcadamicYear"));
                txtClass9AcadamicYear.setText(hashMapSub.get("jhs3AcadamicYear"));

                txtAcadamicYear.setVisibility(View.VISIBLE);
                txtClass1AcadamicYear.setVisibility(View.VISIBLE);
                txtClass2AcadamicYear.setVisibility(View.VISIBLE);
                txtClass3AcadamicYear.setVisibility(View.VISIBLE);
                txtClass4AcadamicYear.setVisibility(View.VISIBLE);
                txtClass5AcadamicYear.setVisibility(View.VISIBLE);
                txtClass6AcadamicYear.setVisibility(View.VISIBLE);
                txtClass7AcadamicYear.setVisibility(View.VISIBLE);
                txtClass8AcadamicYear.setVisibility(View.VISIBLE);
                txtClass9AcadamicYear.setVisibility(View.VISIBLE);
                txtClass1Average.setVisibility(View.VISIBLE);
                txtClass2Average.setVisibility(View.VISIBLE);
                txtClass3Average.setVisibility(View.VISIBLE);
                txtClass4Average.setVisibility(View.VISIBLE);
                txtClass5Average.setVisibility(View.VISIBLE);
                txtClass6Average.setVisibility(View.VISIBLE);
                txtClass7Average.setVisibility(View.VISIBLE);
                txtClass8Average.setVisibility(View.VISIBLE);
                txtClass9Average.setVisibility(View.VISIBLE);
                txtLabel1.setVisibility(View.VISIBLE);
                txtLabel2.setVisibility(View.VISIBLE);
            }

            // Each value is read back from its view after being set. The text "null" (JSON null)
            // or "-" becomes empty, for example a missing term mark shows as a blank cell. Other
            // text stays as given.
            if (txtclass1Term1.getText().toString().equals("null") || txtclass1Term1.getText().toString().equals("-")) {
                txtclass1Term1.setText("");
            }
            if (txtclass1Term2.getText().toString().equals("null") || txtclass1Term2.getText().toString().equals("-")) {
                txtclass1Term2.setText("");
            }
            if (txtclass1Term3.getText().toString().equals("null") || txtclass1Term3.getText().toString().equals("-")) {
                txtclass1Term3.setText("");
            }
            if (txtclass1Average.getText().toString().equals("null") || txtclass1Average.getText().toString().equals("-")) {
                txtclass1Average.setText("");
            }

            if (txtclass2Term1.getText().toString().equals("null") || txtclass2Term1.getText().toString().equals("-")) {
                txtclass2Term1.setText("");
            }
            if (txtclass2Term2.getText().toString().equals("null") || txtclass2Term2.getText().toString().equals("-")) {
                txtclass2Term2.setText("");
            }
            if (txtclass2Term3.getText().toString().equals("null") || txtclass2Term3.getText().toString().equals("-")) {
                txtclass2Term3.setText("");
            }
            if (txtclass2Average.getText().toString().equals("null") || txtclass2Average.getText().toString().equals("-")) {
                txtclass2Average.setText("");
            }

            if (txtclass3Term1.getText().toString().equals("null") || txtclass3Term1.getText().toString().equals("-")) {
                txtclass3Term1.setText("");
            }
            if (txtclass3Term2.getText().toString().equals("null") || txtclass3Term2.getText().toString().equals("-")) {
                txtclass3Term2.setText("");
            }
            if (txtclass3Term3.getText().toString().equals("null") || txtclass3Term3.getText().toString().equals("-")) {
                txtclass3Term3.setText("");
            }
            if (txtclass3Average.getText().toString().equals("null") || txtclass3Average.getText().toString().equals("-")) {
                txtclass3Average.setText("");
            }

            if (txtclass4Term1.getText().toString().equals("null") || txtclass4Term1.getText().toString().equals("-")) {
                txtclass4Term1.setText("");
            }
            if (txtclass4Term2.getText().toString().equals("null") || txtclass4Term2.getText().toString().equals("-")) {
                txtclass4Term2.setText("");
            }
            if (txtclass4Term3.getText().toString().equals("null") || txtclass4Term3.getText().toString().equals("-")) {
                txtclass4Term3.setText("");
            }
            if (txtclass4Average.getText().toString().equals("null") || txtclass4Average.getText().toString().equals("-")) {
                txtclass4Average.setText("");
            }

            if (txtclass5Term1.getText().toString().equals("null") || txtclass5Term1.getText().toString().equals("-")) {
                txtclass5Term1.setText("");
            }
            if (txtclass5Term2.getText().toString().equals("null") || txtclass5Term2.getText().toString().equals("-")) {
                txtclass5Term2.setText("");
            }
            if (txtclass5Term3.getText().toString().equals("null") || txtclass5Term3.getText().toString().equals("-")) {
                txtclass5Term3.setText("");
            }
            if (txtclass5Average.getText().toString().equals("null") || txtclass5Average.getText().toString().equals("-")) {
                txtclass5Average.setText("");
            }

            if (txtclass6Term1.getText().toString().equals("null") || txtclass6Term1.getText().toString().equals("-")) {
                txtclass6Term1.setText("");
            }
            if (txtclass6Term2.getText().toString().equals("null") || txtclass6Term2.getText().toString().equals("-")) {
                txtclass6Term2.setText("");
            }
            if (txtclass6Term3.getText().toString().equals("null") || txtclass6Term3.getText().toString().equals("-")) {
                txtclass6Term3.setText("");
            }
            if (txtclass6Average.getText().toString().equals("null") || txtclass6Average.getText().toString().equals("-")) {
                txtclass6Average.setText("");
            }

            if (txtJHS1Term1.getText().toString().equals("null") || txtJHS1Term1.getText().toString().equals("-")) {
                txtJHS1Term1.setText("");
            }
            if (txtJHS1Term2.getText().toString().equals("null") || txtJHS1Term2.getText().toString().equals("-")) {
                txtJHS1Term2.setText("");
            }
            if (txtJHS1Term3.getText().toString().equals("null") || txtJHS1Term3.getText().toString().equals("-")) {
                txtJHS1Term3.setText("");
            }
            if (txtJHS1Average.getText().toString().equals("null") || txtJHS1Average.getText().toString().equals("-")) {
                txtJHS1Average.setText("");
            }

            if (txtJHS2Term1.getText().toString().equals("null") || txtJHS2Term1.getText().toString().equals("-")) {
                txtJHS2Term1.setText("");
            }
            if (txtJHS2Term2.getText().toString().equals("null") || txtJHS2Term2.getText().toString().equals("-")) {
                txtJHS2Term2.setText("");
            }
            if (txtJHS2Term3.getText().toString().equals("null") || txtJHS2Term3.getText().toString().equals("-")) {
                txtJHS2Term3.setText("");
            }
            if (txtJHS2Average.getText().toString().equals("null") || txtJHS2Average.getText().toString().equals("-")) {
                txtJHS2Average.setText("");
            }

            if (txtJHS3Term1.getText().toString().equals("null") || txtJHS3Term1.getText().toString().equals("-")) {
                txtJHS3Term1.setText("");
            }
            if (txtJHS3Term2.getText().toString().equals("null") || txtJHS3Term2.getText().toString().equals("-")) {
                txtJHS3Term2.setText("");
            }
            if (txtJHS3Term3.getText().toString().equals("null") || txtJHS3Term3.getText().toString().equals("-")) {
                txtJHS3Term3.setText("");
            }
            if (txtJHS3Average.getText().toString().equals("null") || txtJHS3Average.getText().toString().equals("-")) {
                txtJHS3Average.setText("");
            }

            if (txtTotalMarks.getText().toString().equals("null") || txtTotalMarks.getText().toString().equals("-")) {
                txtTotalMarks.setText("");
            }


            // Rows are appended, so subLinear must be emptied first, as setMainTranscript does, to
            // avoid showing duplicate subjects.
            subLinear.addView(viewSub);
        }


    }

    /**
     * Asks the server to create an unofficial GES transcript for the student. A positive
     * Transcript_Id in the reply is stored in transId, and getTranscript then lists just that
     * transcript.
     */
    private void genTranscript() {

        HashMap<String, String> hashMap = new HashMap<>();

        // Only the student id is sent. The type and format are fixed to GES and Unofficial.
        hashMap.put("url", "https://api.schoolportal.example/student/insert_transcript" + "?student_id=" + userPreference.getStudentId() + "&transcript_type=GES" + "&transcript_format=Unofficial");

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "Loading......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // This reply is plain text, not JSON, so it is checked before parsing. Otherwise
                // it would fall into the catch and show a misleading error.
                if (result.equals("You are not authorized to access this route")) {

                    Utils.showAlert(Student_Transcript.this, "Alert", "You are not authorized to access this route");

                } else {

                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.length() > 0) {

                            HashMap<String, String> hashMapMain = new HashMap<>();
                            hashMapMain.put("transcript", jsonObject.getString("Transcript_Id"));

                            // The id must parse as an integer above zero. For example, "0" gives
                            // the "not generated" alert, and non-numeric text throws into the
                            // catch, which shows the same alert.
                            if (Integer.parseInt(hashMapMain.get("transcript")) > 0) {

                                // transId stays set until view mode is chosen again. Until then,
                                // every getTranscript query is limited to this id.
                                transId = hashMapMain.get("transcript");

                                // Relies on the submit click having cleared arrayListMain, because
                                // getTranscript only appends.
                                getTranscript();


                            } else {

                                Utils.showAlert(Student_Transcript.this, "Error", "Transcript was not generated");

                            }

                        } else {

                            // An empty JSON object is treated the same as a failed generation.
                            Utils.showAlert(Student_Transcript.this, "Error", "Transcript was not generated");

                        }


                    } catch (Exception e) {

                        e.printStackTrace();

                        Utils.showAlert(Student_Transcript.this, "Error", "Transcript was not generated");

                    }


                }

            }

            @Override
            public void onFailed(String error) {

                Utils.showAlert(Student_Transcript.this, "Error", error);

            }
        });

    }

    /**
     * POSTs the school id and transcriptId so the server builds the PDF for that transcript. On
     * success it reveals the card's download view. transcriptId must be set by the generate click
     * first.
     */
    private void generateTranscript(final TextView down) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("School_Identifier", userPreference.getSchoolId());

            JSONArray jsonArray = new JSONArray();

            // The id is sent inside a one-element array, so the body looks like
            // {"School_Identifier": ..., "Transcript_Identifier": [id]}.
            jsonArray.put(transcriptId);

            jsonObject.put("Transcript_Identifier", jsonArray);

            HashMap<String, String> hash = new HashMap<>();

            hash.put("url", "https://api.schoolportal.example/student/generate_transcript");
            hash.put("body", jsonObject.toString());

            new ParseController(this, ParseController.HttpMethod.POST, hash, true, "Generating.....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    // Any success callback counts as success; the response body is not inspected.
                    Utils.showAlert(Student_Transcript.this, "Alert", "You have Successfully generated your transcript PDF");

                    // The card's captured row still has its earlier link text. A later download
                    // tap therefore goes through getMMPayments to getTranscript2, which reads the
                    // link again from the server.
                    down.setVisibility(View.VISIBLE);


                }


                @Override
                public void onFailed(String error) {

                    Utils.showAlert(Student_Transcript.this, "Alert", error);

                }
            });


        } catch (Exception e) {
            // Catches a failure while building the JSON body, in which case no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Checks the payment record for the stored confirmation id before allowing a download. If the
     * first record's status is paid, it opens downloadMethod or, without a usable link, falls back
     * to getTranscript2. Otherwise it clears the pay flag and alerts.
     */
    private void getMMPayments(final String downloadMethod) {

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("url", "https://api.schoolportal.example/mobile_payments" + "?school_id=" + userPreference.getSchoolId() + "&external_payment_id=" + userPreference.getPAIDSERVICECONFIRMID());

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    JSONArray jsonArray = new JSONArray(result);

                    // An empty array does nothing: there is no alert and no download.
                    if (jsonArray.length() > 0) {

                        // Only the first payment record is checked. Status, amount and any later
                        // records do not affect the result.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        HashMap<String, String> hashMapy = new HashMap<>();

                        hashMapy.put("statusCode", jsonObject.getString("Status_Code"));
                        hashMapy.put("status", jsonObject.getString("External_Payment_Status"));
                        hashMapy.put("amount", jsonObject.getString("Payment_Amount"));

                        // Both "01" and "1" count as paid. Any other code, for example "00", goes
                        // to the unpaid branch.
                        if (hashMapy.get("statusCode").equals("01") || hashMapy.get("statusCode").equals("1")) {

                            // An empty or "null" link means the card had no file when it was
                            // drawn, so the link is fetched again.
                            if (downloadMethod.equals("") || downloadMethod.equals("null")) {

                                getTranscript2();

                            } else {

                                Uri downloadLink = Uri.parse(downloadMethod);

                                if (!downloadLink.toString().equals("null")) {
                                    Intent i2 = new Intent(Intent.ACTION_VIEW, downloadLink);
                                    startActivity(i2);

                                } else {

                                    getTranscript2();
                                }
                            }

                        } else {
                            // Clearing the flag makes the next download tap open the payment
                            // screen instead of verifying again.
                            userPreference.setCheckForPay("");
                            Utils.showAlert(Student_Transcript.this, "Alert", "The Service has not been paid for. Please complete payment and try again");

                        }
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                    // A response that cannot be parsed is treated as unpaid, with the same flag
                    // reset and alert.
                    userPreference.setCheckForPay("");
                    Utils.showAlert(Student_Transcript.this, "Alert", "The Service has not been paid for. Please complete payment and try again");
                }

            }

            @Override
            public void onFailed(String error) {

                Utils.showAlert(Student_Transcript.this, "Alert", error);

            }
        });


    }

    /**
     * Fetches class records and appends one map per record to arrayListReportMain, then calls
     * setFinalReports when the list is not empty. The list is never cleared here, so repeated
     * calls accumulate rows.
     */
    private void getFinalReports() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("", "https://api.schoolportal.example/");

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "Loading......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> hash = new HashMap<>();
                            hash.put("classId", jsonObject.getString("Classroom_Identifier"));
                            hash.put("className", jsonObject.getString("Classroom_Name"));
                            hash.put("level", jsonObject.getString("Level_Name"));
                            // Each class's final reports are kept as raw JSON text, as
                            // transcript_details is in getTranscript.
                            hash.put("finalReports", jsonObject.getString("Student_Final_Reports"));

                            arrayListReportMain.add(hash);
                        }
                    }

                    if (arrayListReportMain.size() > 0) {
                        setFinalReports();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is silent: no alert is shown and the list is left as it was.
            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Runs once for each class record gathered by getFinalReports.
     */
    private void setFinalReports() {

        for (int k = 0; k < arrayListReportMain.size(); k++) {
            HashMap<String, String> hashMap = new HashMap<>();

            if (hashMap.get("level").equals("Primary_1")) {

            }
        }


    }
}
