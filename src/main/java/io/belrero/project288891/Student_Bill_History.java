/*
 * Shows the current student's bills as a list of rows and keeps a local copy of them for offline
 * viewing. On creation it loads school terms into a spinner, either from a cached JSON list or
 * over the network. It then either fetches bills from the transaction API and caches them in the
 * Student_Bill table, or reads that table when there is no network. Both paths fill the shared
 * arrayList with one map per bill, sort it with setAutoFilter, and render it with setBills. The
 * date fields, which the term spinner and date pickers fill, feed later reloads through the submit
 * button. A drawer lists the user's other students, and tapping one switches to that student and
 * restarts the screen.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import io.belrero.project288891.dialogues.BillDetails;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.Property;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all screen state in fields. arrayList is the single bill list that both loading paths
 * append to, and that the row click handlers read by index.
 */
public class Student_Bill_History extends AppCompatActivity {

   private NavigationView navigationView;
   private DrawerLayout drawerLayout;
   private ActionBarDrawerToggle mToggle;

    private Toolbar toolbar;
    private LinearLayout linDrawer;
    private ImageView drawerPic;
    private TextView studentNameDash;
    private EditText startDate,endDate;
    private Spinner spinTerm;
    private LinearLayout linearDate,linearlayout;
    private TextView help;
    private Button toggleButton,close,payments;
    private String toggleString;
    private ImageView sDate,eDate;
    private Button submit;


    /**
     * One map per bill, keyed billAmount, amountPaid, billStatus, comments, currency,
     * currencySymbol, classroom, pdfLink, dueDate, createdDate and glId. Each rendered row stores
     * its index into this list, so the list must keep its order while rows are shown.
     */
    private ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * Term maps in server order. Spinner position p maps to index p-1, because position 0 is the
     * prompt entry.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm=new ArrayList<>();
    private MyDb myDb;
    private Property property;
    /**
     * While this is "0", getBills keeps the six-month defaults in newStart and newEnd. Once it is
     * "1", getBills reads the two date fields instead.
     */
    private String dateCheck="0";
    /**
     * API-format bounds sent as date_from and date_to.
     */
    private String newStart="",newEnd="";
    private UserPreference userPreference;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    /**
     * "Yes" from the noTerm extra makes the screen fetch terms over the network. Any other value
     * uses the term list cached in preferences.
     */
    private String mType="";
    /**
     * The user's students other than the one currently selected, shown in the drawer.
     */
    private ArrayList<HashMap<String,String>> arrayStudents=new ArrayList<>();
    private int rTerm=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__bill__history);

        toolbar=(Toolbar)findViewById(R.id.bill_AppBar);

        // A restart from setData carries no extras, so extras is null and getString throws. The
        // catch turns that into mType "No". If extras exist but have no noTerm key, mType stays
        // empty, which also takes the cached-term path.
        Bundle extras = getIntent().getExtras();
        try {
            if (extras.getString("noTerm") != null) {
                mType = extras.getString("noTerm");
            }
        }catch (Exception ex){
            mType="No";
            ex.printStackTrace();
        }

        // Local store that holds the Student_Bill cache read by goOffLine.
        myDb =new MyDb(this,"gmsis",null,1);
        property=new Property(this);
        startDate=(EditText)findViewById(R.id.edtBillStartDate);
        endDate=(EditText)findViewById(R.id.edtBillEndDate);
        spinTerm=(Spinner)findViewById(R.id.spnBillTerm);
        linearDate=(LinearLayout)findViewById(R.id.linearBillDateFilter);
        help=(TextView)findViewById(R.id.btnHelp);
        toggleButton=(Button)findViewById(R.id.btnBillFilter);
        sDate=(ImageView)findViewById(R.id.imgBillStart);
        eDate=(ImageView)findViewById(R.id.imgBillEnd);
        submit=(Button)findViewById(R.id.btnBillSubmit);
        close=(Button)findViewById(R.id.btnBillClose);
        payments=(Button)findViewById(R.id.btnPayments);
        linearlayout=(LinearLayout)findViewById(R.id.linearBill);

        toggleString=getString(R.string.filterByDate);
        drawerPic=(ImageView)findViewById(R.id.imgDashMain);
        studentNameDash=(TextView)findViewById(R.id.txtDashName);
        linDrawer=(LinearLayout)findViewById(R.id.linDrawerStudents);
        userPreference=new UserPreference(this);

        // Picks the term source. Both routes end in setTerm, but only if at least one term parses.
        if (mType.equals("Yes")){
            getTermShortCut();
        }else {
            getTerm();
        }

        // Listeners are attached before any bill loading starts.
        getButtons();

        // Default range runs from six months before to six months after. The first getBills call
        // uses it because dateCheck is still "0" at this point.
        newStart=Utils.getSixMonthsB4DateForAPI();
        newEnd =Utils.getSixMonthsAfterDateForAPI();

        // When online, the user's cached bills are deleted first, so the rows getBills inserts
        // replace the earlier copy instead of adding to it.
        if (Utils.isNetworkAvailable(this)){
            myDb.deleteData("Student_Bill","User_Id = "+userPreference.getUserId());
            getBills();
        }else {
            // When offline, the date fields show the default range, but the query below reads
            // every cached bill for the user with no date filter.
            startDate.setText(Utils.reverseDate(Utils.getSixMonthsB4DateForAPI(),"-"));
            endDate.setText(Utils.getCurrentDateApp());
            goOffLine("select * from Student_Bill where User_Id = " + userPreference.getNUser_Id() + ";");
        }

        // From here on, submit-triggered reloads take their range from the date fields.
        dateCheck="1";
        getDrawer();

        // The drawer picture is stored as a Base64 string. A null decode result leaves the
        // layout's default image in place.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null){
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
    }

    /**
     * Runs the given query against the cache and maps each row into the same keys the online path
     * uses, so setBills can render either source. Any exception, such as a missing column, shows
     * the no-offline alert. The cursor is closed in finally in every case.
     */
    private void goOffLine(String query) {
        Cursor cursor=myDb.getData(query);
        try {

            int rNum=cursor.getCount();
            Log.d("opp",String.valueOf(rNum));

            // Terms are not offered offline, so the spinner is hidden.
            spinTerm.setVisibility(View.GONE);

            for(int i=0;i<rNum;i++) {
                cursor.moveToPosition(i);

                HashMap<String, String> map = new HashMap<>();

                map.put("billAmount", cursor.getString(cursor.getColumnIndex("Original_Amount")));
                map.put("amountPaid", cursor.getString(cursor.getColumnIndex("Amount")));
                map.put("billStatus", cursor.getString(cursor.getColumnIndex("Bill_Status")));
                map.put("comments", cursor.getString(cursor.getColumnIndex("Transaction_Description")));
                map.put("currency", cursor.getString(cursor.getColumnIndex("Currency_Identifier")));
                map.put("currencySymbol",cursor.getString(cursor.getColumnIndex("Currency_Short_Symbol")));
                map.put("classroom", cursor.getString(cursor.getColumnIndex("Classroom_Name")));
                map.put("pdfLink", cursor.getString(cursor.getColumnIndex("Bill_Payment_Receipt_S3_URL")));
                map.put("dueDate", cursor.getString(cursor.getColumnIndex("Due_Date")));
                map.put("createdDate", cursor.getString(cursor.getColumnIndex("Created_Datetime")));
                map.put("glId", cursor.getString(cursor.getColumnIndex("General_Ledger_Identifier")));
                arrayList.add(map);
            }

            // An empty result leaves the bill area blank and shows no message.
            if (arrayList.size()>0) {
                setAutoFilter();
                setBills();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(this,"Alert",getString(R.string.noOfflineAc));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void getDrawer(){
        navigationView=(NavigationView) findViewById(R.id.startNavigate);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawLay);

        // Returning false means tapping a drawer menu item does not mark it as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                return false;
            }
        });

        // Links the drawer to the toolbar's navigation button. syncState sets the icon to match
        // the drawer's current open or closed state.
        mToggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.Close);

        drawerLayout.addDrawerListener(mToggle);

        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bill_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      ActionBarDrawerToggle main=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.Close);

        // Fills the drawer's student rows once the drawer itself is set up.
        getStudents();
    }

    /**
     * Parses the student list JSON stored in preferences. A bad entry is skipped by the inner
     * catch, while an unparsable list is swallowed by the outer catch, leaving the drawer empty.
     */
    private void getStudents(){
        try {
            JSONArray jsonArray=new JSONArray(userPreference.getSTUDENT_LIST());
            if (jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    try {

                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String,String> map=new HashMap<>();

                    map.put("fname",jsonObject.getString("Frist_Name"));
                    map.put("lname",jsonObject.getString("Last_Name"));
                    map.put("gender",jsonObject.getString("Gender"));
                    map.put("student_id",jsonObject.getString("Student_Identifier"));
                    map.put("image",jsonObject.getString("Student_Image"));
                    map.put("schoolName",jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId",jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id",jsonObject.getString("School_Identifier"));
                    map.put("classId",jsonObject.getString("Classroom_Identifier"));
                    // optString, so a missing classroom name becomes an empty string instead of
                    // dropping the student.
                    map.put("classname",jsonObject.optString("Classroom_Name"));

                    // IDs are compared as strings, so the student currently selected is left out
                    // of the drawer.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId())))
                        arrayStudents.add(map);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
            if (arrayStudents.size()>0)
                setData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per other student and tags it with its index into arrayStudents,
     * which the click handler reads back.
     */
    private void setData(){
        LayoutInflater inflater=LayoutInflater.from(this);

        for (int i=0; i<arrayStudents.size(); i++){

            final View textEntryView =inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            textEntryView.setTag(i);

            TextView txtStudentName=(TextView)textEntryView.findViewById(R.id.txtStudentName);
            TextView txtSchoolName=(TextView)textEntryView.findViewById(R.id.txtSchoolName);
            TextView txtStudentClassName=(TextView)textEntryView.findViewById(R.id.txtStudentClassName);
            ImageView studentImage=(ImageView)textEntryView.findViewById(R.id.imgDashImage);

            HashMap<String,String> hash=arrayStudents.get(i);

            txtStudentName.setText(hash.get("fname")+" "+hash.get("lname"));
            txtSchoolName.setText(hash.get("schoolName"));
            txtStudentClassName.setText(hash.get("classname"));

            Bitmap bitmap=Constant.decodeBase64(hash.get("image"));
            if (bitmap!=null)
                studentImage.setImageBitmap(bitmap);

            linDrawer.addView(textEntryView);
            textEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position=(int)textEntryView.getTag();
                    HashMap<String,String> map=arrayStudents.get(position);

                    // School_Id, student_id and classId must be integer strings, or parseInt
                    // throws inside the click handler.
                    int sId=Integer.parseInt(map.get("School_Id"));
                    int stStudentId=Integer.parseInt(map.get("student_id"));
                    int stClassroomId=Integer.parseInt(map.get("classId"));
                    String fulName=map.get("fname")+" "+map.get("lname");
                    String cName=map.get("classname");
                    String schoolName=map.get("schoolName");

                    // Makes the tapped student the current one, so every later preference read,
                    // including getBills' URL, uses that student.
                    userPreference.setSchoolId(sId);
                    userPreference.setStudentId(stStudentId);
                    userPreference.setClassroomId(stClassroomId);
                    userPreference.setStudent_Name(fulName);
                    userPreference.setSchoolName(schoolName);

                    userPreference.setPicture(map.get("image"));

                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(stStudentId);

                    // Restarts this screen without extras, so onCreate reloads terms and bills for
                    // the new student. finish() removes the old instance from the back stack.
                    Intent intent=new Intent(Student_Bill_History.this,Student_Bill_History.class);
                    startActivity(intent);
                    finish();


                }
            });

        }

    }

    private void getButtons(){

        View searchBox=findViewById(R.id.dashBoardSearch);
        TextView txtTitle=(TextView)findViewById(R.id.txtTitleText);
        txtTitle.setText(R.string.bill_history);

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the search view inside the bill area, using the shared container.
                SearchAll.searchButtons(Student_Bill_History.this,linearlayout);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setHelpTopic(getString(R.string.bill_history));
                // The help body is the five help strings joined with no separator, in this order.
                userPreference.setHelp1(getString(R.string.bill_history_help1)+
                        getString(R.string.bill_history_help2)+
                        getString(R.string.bill_history_help3)+
                        getString(R.string.bill_history_help4)+
                        getString(R.string.bill_history_help5));
                Dialogues.showHelp(Student_Bill_History.this,linearlayout);
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's current label is the toggle state. Each branch shows or hides the
                // date row and swaps the label to the other one.
                toggleString=toggleButton.getText().toString();

                if (toggleString.equals(getString(R.string.filterByDate))){
                    linearDate.setVisibility(View.VISIBLE);
                    toggleButton.setText(getString(R.string.hideFilter));

                } else if (toggleString.equals(getString(R.string.hideFilter))) {
                    linearDate.setVisibility(View.GONE);
                    toggleButton.setText(getString(R.string.filterByDate));

                }
            }
        });

        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shown rows when a date is about to change. arrayList is kept and is
                // rebuilt only on submit.
                linearlayout.removeAllViews();

                Date_Picker datePicker=new Date_Picker();
                datePicker.setEditTextDisplay(startDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });

        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearlayout.removeAllViews();
                Date_Picker datePicker=new Date_Picker();
                datePicker.setEditTextDisplay(endDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });

        // Reloads bills for the range in the date fields. The view and the list are cleared first,
        // so no rows from the last load remain.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearlayout.removeAllViews();
                arrayList.clear();

                // Hides the keyboard only when one of the date fields has focus.
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Student_Bill_History.this);
                }

                // When online, the user's cache is deleted and refetched, and since dateCheck is
                // now "1" the fields' dates are used. When offline, the cache is filtered on
                // Date(Created_Datetime) between the two field dates, after converting them with
                // getFormatDateAPI and quoting them with sqlEscapeString.
                if (Utils.isNetworkAvailable(Student_Bill_History.this)){

                    myDb.deleteData("Student_Bill","User_Id = "+userPreference.getUserId());
                    getBills();
                }else{
                    goOffLine("select * from Student_Bill where User_Id = " + userPreference.getNUser_Id() +
                            " and Date(Created_Datetime) >= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(startDate.getText().toString())) +
                            " and Date(Created_Datetime) <= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(endDate.getText().toString())) + ";");
                }
            }
        });

            // Opens the payment screen and keeps this one on the back stack.
            payments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Student_Bill_History.this, Bill_Payment.class);
                    startActivity(intent);
                }
            });


        // Leaves for the performance page and finishes this screen.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Student_Bill_History.this, Student_Performance_Page.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reads the cached term list from preferences instead of the network. Any parse error leaves
     * arrayListTerm empty, so the spinner is never set.
     */
    private void getTerm(){

        String tUrl="https://api.school.example/school_term?school_id="+userPreference.getSchoolId();
        HashMap<String,String> params=new HashMap<>();
        params.put("url",tUrl);

        try {
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());

            if (jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){

                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String,String> map=new HashMap<>();

                    map.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                    map.put("Begin Date",jsonObject.getString("Begin_Date"));
                    map.put("End Date",jsonObject.getString("End_Date"));
                    map.put("Term Name",jsonObject.getString("Term_Name"));
                    map.put("Current Term",jsonObject.getString("Current_Term_Indicator"));

                    // Stores the term's list position, not its identifier. For example, if the
                    // third entry is current, "2" is saved. If several entries are flagged, the
                    // last one wins.
                    if (map.get("Current Term").equals("1")){
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }

                    arrayListTerm.add(map);
                }

            }

            if (arrayListTerm.size()>0){
                setTerm();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills the spinner with a prompt followed by the term names. Choosing a term writes its begin
     * and end dates into the date fields and saves its ID as the term. Choosing the prompt sets
     * both fields to today and the term ID to 0. In both cases the shown rows are cleared, and
     * bills reload only on submit.
     */
    private void setTerm(){

        List<String> stringList=new ArrayList<>();
        for (HashMap<String, String> hashMap : arrayListTerm) {
            stringList.add(hashMap.get("Term Name"));
        }

        // Putting the prompt at index 0 shifts every term down by one. Spinner position 2
        // therefore reads arrayListTerm index 1.
        stringList.add(0,getString(R.string.select_term));

        ArrayAdapter<String> keyAdapter=new ArrayAdapter<String>(this,R.layout.spinner_item,stringList);
        keyAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(keyAdapter);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0){
                HashMap<String,String> map=arrayListTerm.get(position-1);

                int termId=Integer.parseInt(map.get("School_Term_Identifier"));
                String dateB=Utils.getDateForAPP(map.get("Begin Date"));
                String dateE=Utils.getDateForAPP(map.get("End Date"));

                userPreference.setTermId(termId);
                startDate.setText(dateB);
                endDate.setText(dateE);
                }else {
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                    userPreference.setTermId(0);

                }
                linearlayout.removeAllViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds the transaction query for the current student and school, then runs it as a GET with
     * a loading dialog. On success, each entry in the response's "Students" array is added to
     * arrayList and also inserted into the Student_Bill cache under the current user ID.
     */
    private void getBills(){
        // Only dateCheck "1" reads the fields. Any other value keeps the current newStart and
        // newEnd.
        if (!dateCheck.equals("0")){

            if (dateCheck.equals("1")){
                newStart=Utils.getFormatDateAPI(startDate.getText().toString());
                newEnd=Utils.getFormatDateAPI(endDate.getText().toString());
            }


        }


        String url= "https://api.school.example/transaction?student_id="+userPreference.getStudentId()+
                "&date_from="+newStart+"&date_to="+newEnd+
                "&transaction_type=Student Bill&school_id="+userPreference.getSchoolId()+"&status_3=Active";

        HashMap<String,String> params=new HashMap<>();
        params.put("url",url);

        new ParseController(Student_Bill_History.this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    HashMap<String,String> map1=new HashMap<>();
                    map1.put("Total",jsonObject.getString("Total_Amount"));

                    String ts=jsonObject.getString("Total_Amount");
                    // Bill entries sit under "Students". A missing required field throws out of
                    // the loop into the catch, which shows the no-bills toast. Entries already
                    // inserted stay in the cache, but setBills is not reached.
                    JSONArray jsonArray=jsonObject.getJSONArray("Students");

                    if (jsonArray.length()>0){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jo=jsonArray.getJSONObject(i);
                        HashMap<String,String> map=new HashMap<>();

                        map.put("billAmount",jo.getString("Original_Amount"));
                        map.put("amountPaid",jo.getString("Amount"));
                        map.put("billStatus",jo.getString("Bill_Status"));
                        map.put("comments",jo.getString("Transaction_Description"));
                        map.put("currency",jo.getString("Currency_Identifier"));
                        map.put("currencySymbol",jo.getString("Currency_Short_Symbol"));
                        map.put("classroom", jo.getString("Classroom_Name"));
                        map.put("pdfLink", jo.getString("Bill_Payment_Receipt_S3_URL"));
                        map.put("dueDate", jo.getString("Due_Date"));
                        map.put("createdDate", jo.getString("Created_Datetime"));
                        map.put("glId",jo.getString("General_Ledger_Identifier"));
                        // optString, so an entry without a GL account type still loads, with an
                        // empty string. This key exists only for bills loaded online.
                        map.put("GL_Account_Type_Identifier",jo.optString("GL_Account_Type_Identifier"));

                        // Column names for the cache row. The values list below is built in the
                        // same order, so each value belongs to the key at the same index.
                        List<String> keys=new ArrayList<>();
                        keys.add("User_Id");
                        keys.add("Original_Amount");
                        keys.add("Amount");
                        keys.add("Bill_Status");
                        keys.add("Transaction_Description");
                        keys.add("Currency_Identifier");
                        keys.add("Currency_Short_Symbol");
                        keys.add("Classroom_Name");
                        keys.add("Bill_Payment_Receipt_S3_URL");
                        keys.add("Due_Date");
                        keys.add("Created_Datetime");
                        keys.add("General_Ledger_Identifier");
                        keys.add("Native_Created_Datetime");

                        List<String> values=new ArrayList<>();
                        values.add(String.valueOf(userPreference.getUserId()));
                        values.add(jo.getString("Original_Amount"));
                        values.add(jo.getString("Amount"));
                        values.add(jo.getString("Bill_Status"));
                        values.add(jo.getString("Transaction_Description"));
                        values.add(jo.getString("Currency_Identifier"));
                        values.add(jo.getString("Currency_Short_Symbol"));
                        values.add(jo.getString("Classroom_Name"));
                        values.add(jo.getString("Bill_Payment_Receipt_S3_URL"));
                        values.add(jo.getString("Due_Date"));
                        // Created_Datetime is cached through getDateForAPI, and that stored form
                        // is what the offline date filter and setBills' offline branch work on.
                        values.add(Utils.getDateForAPI(jo.getString("Created_Datetime")));
                        values.add(jo.getString("General_Ledger_Identifier"));
                        // Native_Created_Datetime records the day the row was cached, in app date
                        // format.
                        values.add(Utils.getCurrentDateApp());

                        myDb.insertData(Student_Bill_History.this,"Student_Bill",keys,values);

                        arrayList.add(map);
                    }
                    }

                    // Sorts and renders only when at least one bill parsed. An empty array leaves
                    // the area blank with no toast.
                    if (arrayList.size()>0){
                        setAutoFilter();
                        setBills();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(Student_Bill_History.this, R.string.no_bills, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(String result) {
                // A request failure is reported with the same toast as an empty or unparsable
                // response.
                Toast.makeText(Student_Bill_History.this, R.string.no_bills, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Renders one row per arrayList entry, in the order setAutoFilter left the list, and tags each
     * row with its index. The amount is shown as the currency symbol, a space, and the amount with
     * comma grouping and two decimals. For example, 1234567.5 shows as "1,234,567.50" after the
     * symbol.
     */
    private void setBills(){

        LayoutInflater inflater=LayoutInflater.from(this);

        for (int c = 0; c<arrayList.size(); c++){

            final int finalX = c;
            final View textEntryView = inflater.inflate(R.layout.layout_student_bill, linearlayout, false);
            textEntryView.setTag(c);

            TextView txtBillAmount = (TextView) textEntryView.findViewById(R.id.txtBillAmount);
            TextView txtBillStatus = (TextView) textEntryView.findViewById(R.id.txtBillStatus);
            TextView txtBillDueDate = (TextView) textEntryView.findViewById(R.id.txtBillDueDate);
            TextView txtBillDetails = (TextView) textEntryView.findViewById(R.id.txtBillDetails);
            TextView txtBillInvoiceNum = (TextView) textEntryView.findViewById(R.id.txtBillInvoiceNum);
            TextView txtBillCreateddDate = (TextView) textEntryView.findViewById(R.id.txtBillCreateddDate);
            ImageView imgBillForward = (ImageView) textEntryView.findViewById(R.id.imgBillForward);
            TextView txtBillViewPayment = (TextView) textEntryView.findViewById(R.id.txtBillViewPayment);

            DecimalFormat format = new DecimalFormat("###,###,###,##0.00");


            HashMap<String,String> map=arrayList.get(c);

            // billAmount must be a numeric string for parseDouble.
            Double billAmount = Double.parseDouble(map.get("billAmount"));
            String formatted = format.format(billAmount);
            String outstandingBalance = billAmount.toString();

                // The payments link is shown only for PAID or PARTIALLY PAID. The check ignores
                // case because it uppercases the status first.
                if ((map.get("billStatus")).toUpperCase().equals("PARTIALLY PAID") ||
                        (map.get("billStatus")).toUpperCase().equals("PAID")) {
                    txtBillViewPayment.setVisibility(View.VISIBLE);
                }else{
                    txtBillViewPayment.setVisibility(View.GONE);
                }


            txtBillAmount.setText(map.get("currencySymbol") + " " + formatted);
            txtBillStatus.setText(map.get("billStatus"));
            txtBillDueDate.setText(Utils.getDateForAPP(map.get("dueDate")));
            txtBillDetails.setText(map.get("comments"));
            txtBillInvoiceNum.setText(map.get("glId"));
            txtBillCreateddDate.setText(Utils.getDateForAPP(map.get("createdDate")));

            // When offline, the created date is replaced with a reverseDate conversion of the
            // cached value, which was stored through getDateForAPI.
            if (!Utils.isNetworkAvailable(Student_Bill_History.this)){
                txtBillCreateddDate.setText(Utils.reverseDate(map.get("createdDate"), "-"));
            }

            linearlayout.addView(textEntryView);

            // Reads the row's tag to find its bill. The bill's fields are copied into the Var1 to
            // Var8 and currency preferences before the details dialog opens.
            imgBillForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int position=(int)textEntryView.getTag();
                    HashMap<String,String> map=arrayList.get(position);

                    DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
                    Double billAmount = Double.parseDouble(map.get("billAmount"));
                  Double paidAmount = Double.parseDouble(map.get("amountPaid"));
                    String outstandingBalance = billAmount.toString();
                    String obAsString = paidAmount.toString();

                    userPreference.setVar1(map.get("glId"));
                    userPreference.setVar2(map.get("amountPaid"));
                    userPreference.setVar3(map.get("Mobile Money"));
                    userPreference.setVar4(map.get("comments"));
                    userPreference.setVar5(map.get("currency"));
                    userPreference.setVar6(map.get("pdfLink"));
                    userPreference.setVar7(map.get("billAmount"));
                    userPreference.setVar8(map.get("billStatus"));
                    userPreference.setCurrency(map.get("currencySymbol"));
                    // Gives the dialog its own copy of the map, so the dialog and the list entry
                    // no longer share one map.
                    BillDetails.finMap = new HashMap<String, String>(map);

                   BillDetails.showBillDetails(Student_Bill_History.this, linearlayout);

                }
            });

            // Uses the loop index captured in finalX, which equals the row's tag. A glId that is
            // not an integer makes parseInt throw, and the catch shows a toast instead of the
            // payments view.
            txtBillViewPayment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                        HashMap<String, String> map = arrayList.get(finalX);
                        try {

                            //accessing general ledger ID
                            //it will be used to retrieve payments for specific bills.
                            int glId = Integer.parseInt(map.get("glId"));

                                    BillDetails.showBillPayments(Student_Bill_History.this,linearlayout,glId);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Student_Bill_History.this, "Sorry, unable to view payments", Toast.LENGTH_SHORT).show();

                    }

                }
            });
        }

    }

    /**
     * Parses the same term fields as getTerm, but from a network response. On a request failure
     * nothing happens and the spinner stays unset.
     */
    private void getTermShortCut(){

        String tUrl="https://api.school.example/school_term?school_id="+userPreference.getSchoolId();
        HashMap<String,String> params=new HashMap<>();
        params.put("url",tUrl);

        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonArray = new JSONArray(result);

                    if (jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){

                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String,String> map=new HashMap<>();

                    map.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                    map.put("Begin Date",jsonObject.getString("Begin_Date"));
                    map.put("End Date",jsonObject.getString("End_Date"));
                    map.put("Term Name",jsonObject.getString("Term_Name"));
                    map.put("Current Term",jsonObject.getString("Current_Term_Indicator"));

                    if (map.get("Current Term").equals("1")){
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }

                    arrayListTerm.add(map);
                    }

            }

            if (arrayListTerm.size()>0){
                setTerm();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
            }

            @Override
            public void onFailed(String result) {

            }
        });

    }

    /**
     * Sorts arrayList in place by due date, newest first. This must run before setBills, because
     * row tags and click handlers use indexes into the sorted list.
     */
    private void setAutoFilter(){
        if (arrayList.size()>0){
            // newest due date first
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {

                    // Swapping rhs and lhs gives descending order. dueDate is compared as a plain
                    // string, so the order is by date only when dates are fixed-width with the
                    // year first.
                    return rhs.get("dueDate").compareTo(lhs.get("dueDate"));
                }
            });
        }

    }
}
