/*
 * Shows the outbound messages logged for the selected student and lets the user narrow them by
 * term, message type, channel and date range. The spinner listeners write their choices to
 * UserPreference, and getMessages reads them back, with the date fields, to build the report
 * request. Its JSON reply is parsed into arrayList, sorted newest first and drawn as tappable rows
 * in linearLayout. Terms come from the stored term list or, when the intent's noTerm extra is
 * "Yes", from a server request, and picking a term fills the date fields. The first load runs in
 * onCreate with a six-month range, after which dateCheck makes later loads read the date fields; a
 * drawer lets the user switch to another student, which restarts this screen.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import io.belrero.project288891.dialogues.MessageDetails;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields so the many anonymous listeners below can share it, while the type,
 * channel and term choices are kept in UserPreference.
 */
public class Messages extends AppCompatActivity {

    /**
     * Shared store that carries the chosen type, channel and term id from the spinner listeners to
     * getMessages, along with the selected school and student ids used in the requests.
     */
    private UserPreference userPreference;

    private TextView studentNameDash, student, dateFilter;
    private ImageView drawerPic, sDate, eDate;
    /**
     * linearLayout holds the rendered message rows and is also handed to the search, help and
     * detail dialogs; messMain is hidden on any filter change and shown again once rows are
     * rendered.
     */
    private LinearLayout linDrawer, linearLayout, messageLay, messMain;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ListView mDrawerList;
    private NavigationView navigationView;
    private ArrayAdapter<String> mAdapter;

    private Spinner spinTerm, spinMessType, spinChannel;
    private EditText startDate, endDate;
    private Button submit, close, toggleButton;
    private TextView help;
    /**
     * Parsed messages in display order; getMessages appends to it, so callers clear it first, as
     * Submit does, and each row's tag is an index into it.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in server order; spinner position p maps to index p - 1 because position 0 is the
     * prompt.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * dateCheck is "0" only for the first load and "1" afterwards, so getMessages then reads the
     * date fields; newStart and newEnd hold the API-format range last sent; filterCheck records
     * the current sort order as "asc" or "desc" and stays null until a sort comparison has run.
     */
    private String dateCheck = "0", newStart = "", newEnd = "", filterCheck;
    /**
     * mType is "Yes" when terms must be fetched from the server and is passed on when switching
     * students; toggleString holds the toggle button's last label.
     */
    private String mType = "", toggleString;
    /**
     * Other students for the drawer, excluding the one currently selected.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        toolbar = findViewById(R.id.messagesAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.messages));

        Bundle extras = getIntent().getExtras();

        // getExtras returns null when the intent carries no extras; the resulting
        // NullPointerException is caught and mType becomes "No". An intent with extras but no
        // noTerm entry leaves mType as "", which also takes the stored-term path below.
        try {
            if(extras.getString("noTerm")!=null){
                mType = extras.getString("noTerm");
            }
        } catch (Exception e){
            mType = "No";
            e.printStackTrace();
        }

        dateFilter = findViewById(R.id.txtDateLabel);
        sDate = findViewById(R.id.imgMessagesStart);
        eDate = findViewById(R.id.imgMesagesEnd);
        submit = findViewById(R.id.btnMessSubmit);
        close = findViewById(R.id.btnMessClose);
        linearLayout = findViewById(R.id.gdropLayout);
        messageLay = findViewById(R.id.messLayout);

        userPreference = new UserPreference(Messages.this);

        spinTerm = findViewById(R.id.spinMess1);
        spinMessType = findViewById(R.id.spinMess2);
        spinChannel = findViewById(R.id.spinMess3);
        // This lookup replaces the earlier messageLay assignment, so the toggle button below shows
        // and hides the date row.
        messageLay = findViewById(R.id.linearMessageDate);
        toggleButton = findViewById(R.id.btnMessageFilter);
        help = findViewById(R.id.btnHelp);
        messMain = findViewById(R.id.linearMessageMain);
        startDate = findViewById(R.id.edtMessStart);
        endDate = findViewById(R.id.edtMessEnd);
        // The button label doubles as its state: the click handler compares it against this string
        // and the hide string.
        toggleString = getString(R.string.filterByDate);
        toggleButton.setText(toggleString);

        // With "Yes" the term list is fetched from the server asynchronously; otherwise it is read
        // from the stored JSON.
        if(mType.equals("Yes")){
            getTermShortCut();
        } else {
            getTerm();
        }

        getButtons();


        // The first request covers six months back to today in API date format; because dateCheck
        // is still "0", getMessages sends these values instead of the date fields.
        newStart = Utils.getSixMonthsB4DateForAPI();
        newEnd = Utils.getCurrentDate();
        // The first load shows every type and channel, as the spinners do.
        userPreference.setNoticationType("");
        userPreference.setChannel("");
        getMessages();
        // Set after the call: getMessages reads dateCheck synchronously before its request starts,
        // so only later loads from Submit take the dates from startDate and endDate.
        dateCheck = "1";


        // Drawer setup is delegated to SetProperty, which receives this activity together with its
        // drawer fields and the student list.
        SetProperty.getDrawer(this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout, studentNameDash, student, drawerPic, linDrawer, navigationView, toolbar);
    }

    /**
     * Wires each control on the screen and fills the type and channel spinners; spinner and picker
     * changes only store values or clear the shown rows, and nothing is fetched again until
     * Submit.
     */
    private void getButtons(){

        View include = (View) findViewById(R.id.dashBoardSearch);
        TextView tvInclude = findViewById(R.id.txtTitleText);
        tvInclude.setText(R.string.messages);

        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Messages.this, linearLayout);
            }
        });

        // Tapping the date label reverses the sort order of the shown messages rather than
        // filtering them.
        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Help text is stored in UserPreference under a topic before the dialog is shown;
                // the five strings are joined with no separator.
                userPreference.setHelpTopic(getString(R.string.messages));
                userPreference.setHelp1(getString(R.string.message_help1) + getString(R.string.message_help2) +
                        getString( R.string.message_help3) + getString( R.string.message_help4) +
                        getString(R.string.message_help5));
                Dialogues.showHelp(Messages.this, linearLayout);
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the label on each click; if it matches neither string the click does
                // nothing.
                toggleString = toggleButton.getText().toString();
                if(toggleString.equals(getString(R.string.filterByDate))){
                    messageLay.setVisibility(View.VISIBLE);
                    toggleButton.setText(getString(R.string.hideFilter));
                } else if(toggleString.equals(getString(R.string.hideFilter))) {
                    messageLay.setVisibility(View.GONE);
                    toggleButton.setText(getString(R.string.filterByDate));
                }

            }
        });

        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the chosen date into startDate; clearing linearLayout first
                // removes the shown rows, as the other filter changes do.
                linearLayout.removeAllViews();
                Date_Picker picker = new Date_Picker();
                picker.setEditTextDisplay(startDate);
                picker.show(getSupportFragmentManager(), null);

            }
        });

        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout.removeAllViews();
                Date_Picker picker = new Date_Picker();
                picker.setEditTextDisplay(endDate);
                picker.show(getSupportFragmentManager(), null);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMessages appends to arrayList, so clearing it here keeps a new result from
                // being added to the previous one; the rows are removed for the same reason.
                linearLayout.removeAllViews();
                arrayList.clear();

                // Hides the keyboard only when one of the date fields has focus.
                if(getCurrentFocus() == startDate || getCurrentFocus() == endDate){
                    SetProperty.hideSoftKeyboard(Messages.this);
                }

                getMessages();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for Student_Performance_Page and finishes this activity so Back does not
                // return here.
                Intent intent = new Intent(Messages.this, Student_Performance_Page.class);
                startActivity(intent);

                finish();
            }
        });

        /** START OF SPINNER FOR TRANSACTION TYPE */
        List<String> listMessType = new ArrayList<String>();
        // Positions 1 to 11 must stay in the same order as the pos checks in the listener, which
        // turn each label into the transaction type sent to the API.
        listMessType.add(0, getString(R.string.selectMessage));
        listMessType.add(1, getString(R.string.weekltNotify));
        listMessType.add(2, getString(R.string.attenadanceNotify));
        listMessType.add(3, getString(R.string.behaviourNotify));
        listMessType.add(4, getString(R.string.billNotify));
        listMessType.add(5, getString(R.string.birthdayNotify));
        listMessType.add(6, getString(R.string.calenderNotify));
        listMessType.add(7, getString(R.string.classNotify));
        listMessType.add(8, getString(R.string.gradesNotify));
        listMessType.add(9, getString(R.string.receiptNotify));
        listMessType.add(10, getString(R.string.reportNotify));
        listMessType.add(11, getString(R.string.schoolNotify));

        ArrayAdapter<String> adapterMessType = new ArrayAdapter<String>(this,
                R.layout.spinner_item, listMessType);
        adapterMessType.setDropDownViewResource(R.layout.drop_down_layout);
        spinMessType.setAdapter(adapterMessType);
        spinMessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // Any type change clears the shown rows and hides messMain; the new request waits
                // for Submit. Android also calls this once when the adapter is first set, with
                // position 0.
                linearLayout.removeAllViews();
                messMain.setVisibility(View.GONE);

               // Each position stores exactly one value, e.g. pos 4 stores "Bill_Notification";
               // pos 0 stores "" so the request's transaction_type parameter is empty. A position
               // outside 0 to 11 would keep the previous value.
               if(pos == 0){
                   userPreference.setNoticationType("");
               }

               if(pos == 1){
                   userPreference.setNoticationType("Acct_Balance_Notification");
               }

                if(pos == 2){
                    userPreference.setNoticationType("Attendance_Notification");
                }

                if(pos == 3){
                    userPreference.setNoticationType("Behavior_Notification");
                }

                if(pos == 4){
                    userPreference.setNoticationType("Bill_Notification");
                }

                if(pos == 5){
                    userPreference.setNoticationType("Birthday_Notification");
                }

                if(pos == 6){
                    userPreference.setNoticationType("Calendar_Notification");
                }

                if(pos == 7){
                    userPreference.setNoticationType("Class_Notification");
                }

                if(pos == 8){
                    userPreference.setNoticationType("Grades_Notification");
                }

                if(pos == 9){
                    userPreference.setNoticationType("Receipt_Notification");
                }

                if(pos == 10){
                    userPreference.setNoticationType("Report_Notification");
                }

                if(pos == 11){
                    userPreference.setNoticationType("School_Notification");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /** END OF SPINNER FOR TRANSACTION TYPE */


        /** STARTY OF SPINNER FOR CHANNEL */
        List<String> listChannel = new ArrayList<String>();
        // Order must match the listener below: position 1 sends "email" and position 2 sends
        // "sms".
        listChannel.add(0, getString(R.string.selectchannel));
        listChannel.add(1, getString(R.string.e_mail));
        listChannel.add(2, getString(R.string.sms));

        ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(this,
                R.layout.spinner_item, listChannel);
        adapterChannel.setDropDownViewResource(R.layout.drop_down_layout);
        spinChannel.setAdapter(adapterChannel);
        spinChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // As with the type spinner: clear the rows, hide messMain, store the channel and
                // wait for Submit.
                linearLayout.removeAllViews();
                messMain.setVisibility(View.GONE);

                if(pos== 0){
                    userPreference.setChannel("");
                }

                if(pos == 1){
                    userPreference.setChannel("email");
                }

                if(pos == 2){
                    userPreference.setChannel("sms");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /** END SPINNER FOR CHANNEL */



    }

    /**
     * Builds arrayListTerm from the term JSON kept in UserPreference, then fills the term spinner;
     * a missing key in any entry throws to the catch, which keeps the terms read so far but skips
     * setTerm, so the spinner is not set up.
     */
    private void getTerm(){
        try {
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                    map.put("Begin Date", jsonObject.getString("Begin_Date"));
                    map.put("End Date", jsonObject.getString("End_Date"));
                    map.put("Term Name", jsonObject.getString("Term_Name"));
                    map.put("Current Term", jsonObject.getString("Current_Term_Indicator"));

                    // Current_Term_Id stores the array index, not the term identifier; if the
                    // third entry is current it becomes "2".
                    if (map.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }

                    arrayListTerm.add(map);
                }
            }

            if (arrayListTerm.size() > 0) {
                setTerm();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the term names in list order, then inserts the prompt at index 0, which shifts every
     * term by one position; the listener undoes that shift.
     */
    private void setTerm(){
        List<String> listTerm = new ArrayList<String>();

        for (HashMap<String, String> map : arrayListTerm) {
            listTerm.add(map.get("Term Name"));
        }

        listTerm.add(0, getString(R.string.select_term));

        ArrayAdapter<String> adapterTerm = new ArrayAdapter<String>(this,
                R.layout.spinner_item, listTerm);
        adapterTerm.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(adapterTerm);

        // Made visible only here; getTerm and getTermShortCut call this only when at least one
        // term was read.
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // Picking position 2 reads arrayListTerm.get(1), stores its numeric identifier as
                // the term id and copies its begin and end dates, converted to app format, into
                // the date fields for the next Submit.
                if (pos > 0) {
                    HashMap<String, String> hashMap = arrayListTerm.get(pos - 1);

                    int termId = Integer.parseInt(hashMap.get("School_Term_Identifier"));
                    String bDate = Utils.getDateForAPP(hashMap.get("Begin Date"));
                    String eDate = Utils.getDateForAPP(hashMap.get("End Date"));
                    userPreference.setTermId(termId);
                    startDate.setText(bDate);
                    endDate.setText(eDate);
                } else if(pos == 0){
                    userPreference.setTermId(0);
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                }

                linearLayout.removeAllViews();
                messMain.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the outbound message report for the stored school and student, filtered by type,
     * channel and date range, and renders the reply; the call is asynchronous and appends to
     * arrayList, which this method does not clear.
     */
    private void getMessages(){
        // On the first load the default six-month range is used instead of the date fields
        if(dateCheck.equals("0")){

        } else if(dateCheck.equals("1")){
            // Converts the displayed dates back to API format; the fields hold whatever setTerm or
            // the pickers last wrote.
            newStart = Utils.getFormatDateAPI(startDate.getText().toString());
            newEnd = Utils.getFormatDateAPI(endDate.getText().toString());

        }

        // Values written by the spinner listeners; empty strings go out as empty parameters, which
        // the first load uses to ask for every type and channel.
        String type = userPreference.getNotifcationType();
        String channel = userPreference.getChannel();
        int schoolId = userPreference.getSchoolId();
        int studentId = userPreference.getStudentId();

        HashMap<String, String> map = new HashMap<>();

        map.put("url", "https://prod.school-records.example/school/outbound_message_report?school_id=" + schoolId +"&student_id="+ studentId + "&transaction_type="+ type +"&message_channel="+ channel +"&date_from="+newStart+"&date_to="+newEnd);
        // ParseController runs the GET, is given the loading string, and calls onSuccess with the
        // response body or onFailed with an error.
        new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    // Any missing field throws a JSONException; the catch shows the no-message
                    // toast, and entries parsed before it stay in arrayList without being
                    // rendered.
                    JSONArray jsonArray = new JSONArray(result);
                    if(jsonArray.length() > 0){

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> messMap = new HashMap<>();

                            messMap.put("Sender", jsonObject.getString("Sender"));
                            messMap.put("UserSender", jsonObject.getString("User_Sender"));
                            messMap.put("TransactionType", jsonObject.getString("Transaction_Type"));
                            messMap.put("Channel", jsonObject.getString("Message_Channel"));
                            messMap.put("ClassName", jsonObject.getString("Classroom_Name"));
                            messMap.put("DateCreated", jsonObject.getString("Date_Created"));
                            messMap.put("Receiver", jsonObject.getString("Receiver"));
                            messMap.put("EmployeeReceiver", jsonObject.getString("Employee_Receiver"));
                            messMap.put("Message", jsonObject.getString("Message_Detail"));
                            messMap.put("OutboundId", jsonObject.getString("Outbound_Message_Log_Identifier"));

                            arrayList.add(messMap);
                        }

                        // Sorts newest first by comparing the raw DateCreated strings; filterCheck
                        // is set only when a comparison runs, which needs at least two messages,
                        // so with one message the date label does nothing.
                        Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                            @Override
                            public int compare(HashMap<String, String> stringStringHashMap, HashMap<String, String> t1) {

                                filterCheck = "desc";

                                return t1.get("DateCreated").compareTo(stringStringHashMap.get("DateCreated"));
                            }
                        });
                    }

                    // An empty reply shows nothing and no toast; setAutoFilter repeats the
                    // newest-first order before rendering.
                    if(arrayList.size() > 0){
                        setAutoFilter();
                        setMessage();
                    }
                } catch (Exception e){
                    Toast.makeText(Messages.this, R.string.no_message, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(Messages.this, R.string.no_message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates one row per arrayList entry into linearLayout in list order; callers remove the old
     * rows first, otherwise rows would be duplicated.
     */
    private void setMessage(){
        LayoutInflater mInflater = LayoutInflater.from(Messages.this);

        for (int i = 0; i < arrayList.size(); i++) {
            final View view = mInflater.inflate(R.layout.layout_messages, linearLayout, false);
            // The tag is the row's index in arrayList at render time; every sort is followed by a
            // full re-render, so the tag keeps matching the entry shown.
            view.setTag(i);
            TextView messType = view.findViewById(R.id.txtMessType);
            TextView messChannel = view.findViewById(R.id.txtMessChannel);
            TextView messDate = view.findViewById(R.id.txtMessDate);
            TextView messPreview = view.findViewById(R.id.txtMessPreview);

            // Runs for each row, so messMain becomes visible only when there is at least one
            // message.
            messMain.setVisibility(View.VISIBLE);

            HashMap<String, String> map = arrayList.get(i);

            messType.setText(map.get("TransactionType"));
            messChannel.setText(map.get("Channel"));

            String date = map.get("DateCreated");
            // DateCreated is converted from the API format for display only; the sorts use the
            // unconverted string.
            date = Utils.getDateForAPP(date);
            messDate.setText(date);

            // Preview shows at most the first 25 characters
            if(map.get("Message").length() <= 25){
                messPreview.setText(map.get("Message"));
            } else if(map.get("Message").length() > 25){
                // A 40-character message shows characters 0 to 24 with nothing appended; the full
                // text is kept for the detail dialog.
                String mess = map.get("Message").substring(0, 25);
                messPreview.setText(mess);
            }


            linearLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Reads the tag from the captured row view to find its entry, then stores the
                    // full message in var1 for the detail dialog to show.
                    int position = (int) view.getTag();
                    HashMap<String, String> map = arrayList.get(position);

                    userPreference.setVar1(map.get("Message"));

                    MessageDetails.showMessageDetail(Messages.this, linearLayout);

                }
            });

        }
    }

    /**
     * Reverses the shown order and re-renders: "asc" re-sorts newest first and becomes "desc",
     * "desc" re-sorts oldest first and becomes "asc". With an empty list or filterCheck still null
     * nothing changes.
     */
    private void setFilter(){
        if(arrayList.size() > 0){

            if("asc".equals(filterCheck)){
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> stringStringHashMap, HashMap<String, String> t1) {

                        // The comparator itself flips filterCheck, so the flag changes only when
                        // at least one comparison runs.
                        filterCheck = "desc";

                        return t1.get("DateCreated").compareTo(stringStringHashMap.get("DateCreated"));


                    }

                });
                linearLayout.removeAllViews();
                setMessage();
            } else if("desc".equals(filterCheck)){

                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> stringStringHashMap, HashMap<String, String> t1) {

                        filterCheck = "asc";
                        return stringStringHashMap.get("DateCreated").compareTo(t1.get("DateCreated"));

                    }

                });
                linearLayout.removeAllViews();
                setMessage();
            }




        }
    }

    /**
     * Puts arrayList newest first by the raw DateCreated strings; unlike the other sorts it leaves
     * filterCheck untouched.
     */
    private void setAutoFilter(){
        if(arrayList.size() > 0){

            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> stringStringHashMap, HashMap<String, String> t1) {
                            return t1.get("DateCreated").compareTo(stringStringHashMap.get("DateCreated"));
                        }
                    });

        }
    }

    /**
     * Fetches the school's terms from the server instead of the stored list, parses them as
     * getTerm does and fills the spinner; a failed request does nothing, so the term spinner is
     * not set up.
     */
    private void getTermShortCut(){



        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("url", "https://prod.school-records.example/school_term?school_id=" + userPreference.getSchoolId());
        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonArray = new JSONArray(result);

                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                            map.put("Begin Date", jsonObject.getString("Begin_Date"));
                            map.put("End Date", jsonObject.getString("End_Date"));
                            map.put("Term Name", jsonObject.getString("Term_Name"));
                            map.put("Current Term", jsonObject.getString("Current_Term_Indicator"));

                            // Stores the array index of the current term, as getTerm does.
                            if (map.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }

                            arrayListTerm.add(map);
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
            public void onFailed(String error) {

            }
        });
    }


    // GET DRAWER LIST OF STUDENTS
    private void getDrawer(){
        // Looks up the drawer views, shows the stored picture and name, attaches a drawer toggle
        // to the toolbar, then fills the student list through getStudents.
        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = findViewById(R.id.linDrawerStudents);
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);

        // A null bitmap leaves the layout's default image in place.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null) {
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

        // The toggle is added as a drawer listener and synced so the toolbar icon follows the
        // drawer's open state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        setSupportActionBar(toolbar);

        // ICON EXPLICITLY ACTS AS THE HAMBURGER BUTTON
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open,
                R.string.Close);

        getStudents();

    }

    /**
     * Builds the drawer list of the other students. The entry whose Student_Identifier equals the
     * stored student id is left out. Keys such as "Frist_Name" must match the stored JSON exactly,
     * or that student is dropped.
     */
    private void getStudents(){

        // If the stored list is not valid JSON, the outer catch leaves the drawer list empty.
        try {
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());

            if(jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry has its own try, so one bad student entry is skipped without
                    // stopping the rest.
                    try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("fname", jsonObject.getString("Frist_Name"));
                    map.put("lname", jsonObject.getString("Last_Name"));
                    map.put("gender", jsonObject.getString("Gender"));
                    map.put("student_id", jsonObject.getString("Student_Identifier"));
                    map.put("image", jsonObject.getString("Student_Image"));

                    map.put("schoolName", jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId", jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id", jsonObject.getString("School_Identifier"));
                    map.put("classId", jsonObject.getString("Classroom_Identifier"));
                    // optString gives "" when the class name is missing, so that field alone never
                    // drops a student.
                    map.put("classname", jsonObject.optString("Classroom_Name"));

                    // Ids are compared as strings, e.g. a stored id of 42 is compared as "42".
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            if(arrayStudents.size() > 0) {
                setData();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds one drawer row per other student to linDrawer; each row's tag is its index into
     * arrayStudents.
     */
    private void setData(){
        LayoutInflater mInflater = LayoutInflater.from(Messages.this);

        for (int i = 0; i < arrayStudents.size(); i++) {
            final View view = mInflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            view.setTag(i);
            TextView studentName = view.findViewById(R.id.txtStudentName);
            TextView schoolName = view.findViewById(R.id.txtSchoolName);
            TextView className = view.findViewById(R.id.txtStudentClassName);
            ImageView studentImage = view.findViewById(R.id.imgDashImage);

            HashMap<String, String> map = arrayStudents.get(i);

            studentName.setText(map.get("fname") + " " + map.get("lname"));
            schoolName.setText(map.get("schoolName"));
            className.setText(map.get("classname"));

            String imgString = map.get("image");
            Bitmap bitmap = Constant.decodeBase64(imgString);

            if(bitmap != null){
                studentImage.setImageBitmap(bitmap);
            }

            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the tapped student's school, student and class ids, name and picture
                    // into UserPreference, then restarts this activity so its requests use them.
                    int position = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(position);



                    // These throw NumberFormatException if an identifier is not numeric, which
                    // ends the click before anything is stored.
                    int schoolId = Integer.parseInt(map.get("School_Id"));
                    int studentId = Integer.parseInt(map.get("student_id"));
                    int classId = Integer.parseInt(map.get("classId"));

                    String name = map.get("fname") + " " + map.get("lname");
                    String className = map.get("classname");
                    String schoolName = map.get("schoolName");

                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(name);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);

                    Intent intent = new Intent(Messages.this, Messages.class);
                    // Passes mType on so the new instance loads its terms the same way.
                    intent.putExtra("noTerm", mType);
                    startActivity(intent);

                    finish();

                    // The toast reads the name just stored, after finish has been requested.
                    Toast.makeText(Messages.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });

        }
    }


}
