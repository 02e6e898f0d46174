/*
 * Shows a dashboard for the student selected in UserPreference: a fees pie chart (unpaid, paid,
 * excess), attendance and behaviour counts, per-grade counts for a school term, and buttons and a
 * drawer that open other screens. onCreate binds the views and hides buttons the saved permissions
 * turn off. It then requests the classroom name and the term list. Picking a term in the spinner
 * calls getStudentStats, which fetches stats for that term's dates, caches each row in the local
 * "Stats" table and renders a row through setStats; offline, goOffLine reads those cached rows
 * back and renders them the same way. Choosing another student in the drawer writes that student
 * into preferences and restarts this activity, and onResume also restarts it when the header no
 * longer matches preferences.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.choice.My_ColorTemplate;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Student_Performance_Page extends AppCompatActivity {
    private UserPreference usePref;
    private Spinner termSpin;
    private Button messages,financials,grades,behave,attend,report,calender,assessment,canteen,student_Profile,schedule,home,notification;
    private TextView studentName,classname;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mToggle;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private Button teacherProfile,parentProfile,parentFeedback,reports,SchoolInfo,messageParent,dgPayment,lessonNote,paidServices;
    private ImageView drawerPic;
    private TextView studentNameDash,paid,unpaid,advance,submit,download;
    private LinearLayout linearLayout,linCurrency;
    private Animation animation;
    private MyDb myDb;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    /**
     * Terms from getTerm, in server order; spinner position i maps to arrayList.get(i - 1) because
     * position 0 is the "Select School Term" placeholder added in setTerm.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Rows parsed from the performance response; setPerform scans them to fill the attendance,
     * grade and behaviour counters below.
     */
    private ArrayList<HashMap<String, String>> arrayListPerform = new ArrayList<HashMap<String, String>>();
    /**
     * One map per stats row, keyed the same way whether it was filled from the network in
     * getStudentStats or from the cached table in goOffLine, so setStats can read either source.
     */
    private ArrayList<HashMap<String, String>> arrayListStats = new ArrayList<HashMap<String, String>>();
    private TextView aButton,lButton,pButton;
    private PieChart pieChartMain;
    private Thread mSplashThread;
    private TextView txtA,txtB,txtC,txtD,txtE,txtF,txtPos,txtNeg,student;
    private ImageView imgNeg,imgPos,downButton;
    private String newVal,newtype;
    /**
     * Row positions in arrayListPerform where setPerform found each value/type pair;
     * getPerformance resets them to 200 first so they match no row index unless the response holds
     * more than 200 rows.
     */
    private Integer presentIndex,absentIndex,lateIndex,gradeA,gradeB,gradeC,gradeD,gradeE,gradeF,positiveIndex,negetiveIndex;
    /**
     * Counters start at 0 so setPie, setGrades and setBehaviour have numbers to show before any
     * response arrives.
     */
    private Integer presentCount=0,lateCount=0,absentCount=0,gradeCountA=0,gradeCountB=0,gradeCountC=0,gradeCountD=0,gradeCountE=0,gradeCountF=0,positiveCount=0,negetiveCount=0;
    private View view;
    private LinearLayout linAttend,linGrade,linBehave,linDrawer,linGrades;
    private ScrollView scrollView;
    private TextView tvCurr1,tvCurr2,tvCurr3,tvCurr4;
    /**
     * Currency symbol mapped to the index, as a string, of its row in arrayListStats;
     * selectCurrency parses this value to choose which row setStats shows.
     */
    private HashMap<String,String> currencyMap = new HashMap<>();
    /**
     * Students from the saved list other than the one currently shown; each entry's position is
     * the tag on its drawer row.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<HashMap<String, String>>();
    private boolean screenPaused = false;
    /**
     * Begin and end dates of the term picked in the spinner, passed to the Attendance screen; both
     * are reset to empty when the placeholder entry is picked.
     */
    private String startDate = "",endDate="";

    private String gradeLevel = "";

    /**
     * Repeating bounce on the scroll hint image; the ten-second timer, the scroll listener and
     * onDestroy all call stop on it.
     */
    private YoYo.YoYoString hintAnim;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_student__performance__page);

        usePref = new UserPreference(this);
        termSpin= (Spinner)findViewById(R.id.spin_StudentPeform);
        messages = (Button)findViewById(R.id.btnMessages);
        financials= (Button)findViewById(R.id.btnFinancials);
        grades = (Button)findViewById(R.id.btnGradeHistory);
        behave = (Button)findViewById(R.id.btnBehave);
        attend = (Button)findViewById(R.id.btnAttendance);
        report = (Button)findViewById(R.id.btnFinalReport);
        calender = (Button)findViewById(R.id.btnSchCal);
        assessment = (Button)findViewById(R.id.btnChildAssess);
        canteen = (Button)findViewById(R.id.btnSchoolCant);
        student_Profile = (Button)findViewById(R.id.btnStudentProfile);
        schedule = (Button)findViewById(R.id.btnClassSched);
        home = (Button)findViewById(R.id.btnHome);
        studentName = (TextView)findViewById(R.id.txtDashStudentName);
        reports = (Button) findViewById(R.id.btnReports);
        messageParent = (Button) findViewById(R.id.btnParentMessages);
        notification = (Button) findViewById(R.id.btnNotification);
        dgPayment= (Button) findViewById(R.id.btnDigitalPay);
        lessonNote= (Button) findViewById(R.id.btnLessonNote);
        paidServices= (Button) findViewById(R.id.btnPaidServices);
        downButton = (ImageView)findViewById(R.id.imgPerform);
        scrollView = (ScrollView)findViewById(R.id.scrollbut);
        teacherProfile = (Button) findViewById(R.id.btnTeacherProfile);
        drawerPic = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash = (TextView) findViewById(R.id.txtDashName);
        parentProfile = (Button) findViewById(R.id.btnParentProfile);
        parentFeedback = (Button) findViewById(R.id.btnParentFeedback);
        linDrawer = (LinearLayout)findViewById(R.id.linDrawerStudents);
        linGrades = (LinearLayout) findViewById(R.id.linPerformGrade);
        linCurrency = (LinearLayout) findViewById(R.id.llcurrency);
        tvCurr1= (TextView) findViewById(R.id.tvcurr1);
        tvCurr2= (TextView) findViewById(R.id.tvcurr2);
        tvCurr3= (TextView) findViewById(R.id.tvcurr3);
        tvCurr4= (TextView) findViewById(R.id.tvcurr4);
        pButton= (TextView) findViewById(R.id.performPresent);
        aButton= (TextView) findViewById(R.id.performAbsent);
        lButton= (TextView) findViewById(R.id.performLate);
        linAttend=(LinearLayout)findViewById(R.id.linPerformAttend);
        imgPos = (ImageView)findViewById(R.id.imgPos);
        imgNeg = (ImageView)findViewById(R.id.imgNeg);
        linGrade= (LinearLayout)findViewById(R.id.linGrade);
        linBehave= (LinearLayout)findViewById(R.id.linBehave);
        paid = (TextView)findViewById(R.id.txtPaid);
        unpaid= (TextView)findViewById(R.id.txtUnpaid);
        advance=(TextView)findViewById(R.id.txtAdvance);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout2);
        view=(View)findViewById(R.id.dashBoardSearch);
        SchoolInfo =(Button)findViewById(R.id.btnSchoolInfo);

        // The chart shows the no-data text until setStats or setPie gives it entries.
        pieChartMain = ((PieChart)findViewById(R.id.chartmain));
        pieChartMain.clear();
        pieChartMain.setNoDataText(getString(R.string.no_data_available));


        pieChartMain = ((PieChart)findViewById(R.id.chartmain));
        pieChartMain.clear();
        pieChartMain.setNoDataText(getString(R.string.no_data_available));

        txtA = (TextView)findViewById(R.id.txtPerformA);
        txtB = (TextView)findViewById(R.id.txtPerformB);
        txtC = (TextView)findViewById(R.id.txtPerformC);
        txtD = (TextView)findViewById(R.id.txtPerformD);
        txtE = (TextView)findViewById(R.id.txtPerformE);
        txtF = (TextView)findViewById(R.id.txtPerformF);
        txtPos = (TextView)findViewById(R.id.txtPerformPos);
        txtNeg = (TextView)findViewById(R.id.txtPerformNeg);


        // onResume rebuilds this exact "name : ID id" string and compares it, so a change to the
        // format here must be made there as well.
        studentName.setText(usePref.getStudent_Name()+" : ID "+usePref.getStudentId());
        classname = (TextView)findViewById(R.id.txtDashClassroomName);
        // Local database whose "Stats" table is written by getStudentStats and read back by
        // goOffLine.
        myDb = new MyDb(this,"gmsis", null, 1);
        // Keeps the soft keyboard from opening when the page appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Buttons are hidden before listeners are attached; a hidden button keeps its listener but
        // cannot be tapped while GONE.
        setPermissions();
        navToPages();
        getClassName();
        getTerm();
        // Online, the cached Stats rows for this user are dropped up front; new rows are written
        // only when a term's stats arrive. Offline, the cached rows are shown instead and no
        // scroll listener is installed, so only the timer hides the hint.
        if(Utils.isNetworkAvailable(this)){
            myDb.deleteData("Stats","User_Id = "+usePref.getUserId());
            getButtons();
        }else{
            goOffLine();
        }
        // repeat(-1) keeps the bounce looping until stop is called, which is why every path that
        // hides the hint also stops it.
        hintAnim = YoYo.with(Techniques.BounceInDown)
                .duration(700)
                .repeat(-1)
                .playOn(findViewById(R.id.imgPerform));
        getDrawer();

        // The saved picture is decoded from Base64; when decoding yields null the drawer keeps its
        // default image.
        Bitmap bitmap = Constant.decodeBase64(usePref.getPicture());
        if(bitmap!=null){
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(usePref.getStudent_Name());

        // Hides the scroll hint after ten seconds
        new CountDownTimer(10000, 1000) {
            // Each tick does nothing; only the final callback matters.
            public void onTick(long millisUntilFinished) {
            }

            // Ten seconds after creation the hint is hidden whether or not the user has scrolled.
            public void onFinish() {
                downButton.setVisibility(View.GONE);
                hintAnim.stop();
            }
        }.start();
    }

    /**
     * Rebuilds the page from cached stats when there is no network, taking the term name from the
     * last cached row and every row's figures into arrayListStats.
     */
    private void goOffLine() {
        Cursor cursor = myDb.getData("select * from Stats where User_Id = "+usePref.getNUser_Id()+";");
        try {
            int count = cursor.getCount();
            // With zero cached rows this moves to position -1, so the getString below throws; the
            // catch then shows the no-offline-data alert instead of the dashboard.
            cursor.moveToPosition(count - 1);
            String termId = cursor.getString(cursor.getColumnIndex("Term_Id"));
            String termName = cursor.getString(cursor.getColumnIndex("Term_Name"));
            String createdDateTime = cursor.getString(cursor.getColumnIndex("Created_Datetime"));
            List<String> categories = new ArrayList<String>();
            // When the cached term name is the placeholder text, the spinner gets a single blank
            // entry; otherwise it shows the cached term name, which is then its only item.
            if(termName.equals("Select School Term")){
                categories.add(0,"");
            }else{
                categories.add(0,termName);
                termSpin.setVisibility(View.VISIBLE);
            }
            ArrayAdapter<String> dataAdapter;
            dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, categories);
            dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
            termSpin.setAdapter(dataAdapter);
            Log.d("qqqqqq",count+"//"+termName);
            // Copies each cached row into the same keys getStudentStats uses, mapping the table
            // columns back to those keys.
            for(int i=0;i<count;i++){
                cursor.moveToPosition(i);
                HashMap<String,String> hasp = new HashMap<>();
                hasp.put("totalBill", cursor.getString(cursor.getColumnIndex("Total")));
                hasp.put("totalUnpaidBill", cursor.getString(cursor.getColumnIndex("Bill")));
                hasp.put("totalPaidBill", cursor.getString(cursor.getColumnIndex("Payment")));
                hasp.put("advance", cursor.getString(cursor.getColumnIndex("Advance")));
                hasp.put("totalPosBehave", cursor.getString(cursor.getColumnIndex("Positive")));
                hasp.put("totalNegBehave", cursor.getString(cursor.getColumnIndex("Negetive")));
                hasp.put("totalPresent", cursor.getString(cursor.getColumnIndex("Present")));
                hasp.put("totalAbsent", cursor.getString(cursor.getColumnIndex("Absent")));
                hasp.put("totalLate", cursor.getString(cursor.getColumnIndex("Late")));
                hasp.put("totalGrades", cursor.getString(cursor.getColumnIndex("Grade_Val")));
                hasp.put("totalGradeLabels", cursor.getString(cursor.getColumnIndex("Grade_Label")));
                hasp.put("symbol", cursor.getString(cursor.getColumnIndex("Money_Symbol")));
                arrayListStats.add(hasp);
            }
            // Renders the first cached row; currencyMap is not filled here, so no currency
            // switcher is built offline.
            if(arrayListStats.size()>0){
                setStats(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(this,"Alert",getString(R.string.noOfflineAc));
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Attaches the drawer to the toolbar and then fills the drawer with the other students.
     */
    private void getDrawer() {
        toolbar = (Toolbar) findViewById(R.id.tabSettings);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning false leaves the tapped menu item unmarked; the drawer's own rows are
                // views added in setData, not menu items.
                return false;
            }
        });

        // The toggle draws the toolbar's drawer icon; syncState after adding it as a listener
        // makes the icon match the drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer list is built only after the drawer views are bound, since setData adds rows
        // to linDrawer.
        getStudents();
    }

    /**
     * Builds the drawer's student list from the JSON saved in preferences. A student that fails to
     * parse is left out; if the saved text is not a JSON array, the drawer stays empty.
     */
    private void getStudents() {
        try{
            JSONArray jsonArray = new JSONArray(usePref.getSTUDENT_LIST());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try{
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
                    // optString lets a student without a classroom name stay in the list with an
                    // empty class text; the getString calls above throw instead, which drops that
                    // student through the inner catch.
                    map.put("classname", jsonObject.optString("Classroom_Name"));
                    // The student already shown is left out by comparing the saved id and the
                    // parsed id as strings.
                    if(!(map.get("student_id").equals(String.valueOf(usePref.getStudentId())))) {
                        arrayStudents.add(map);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // setData runs only when at least one other student remains.
            if(arrayStudents.size()>0){
                setData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per entry in arrayStudents, fills name, school, class and picture,
     * and makes the row switch the page to that student.
     */
    private void setData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for(int k=0 ; k<arrayStudents.size();k++){
            View view = inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            // The tag is the row's index into arrayStudents; the click handler reads it back, so
            // the list must not be reordered or shrunk after the rows are built.
            view.setTag(k);
            TextView txtName = (TextView)view.findViewById(R.id.txtStudentName);
            TextView txtSchool = (TextView)view.findViewById(R.id.txtSchoolName);
            TextView txtClassName = (TextView)view.findViewById(R.id.txtStudentClassName);
            ImageView stPic = (ImageView)view.findViewById(R.id.imgDashImage);
            HashMap<String, String> map = arrayStudents.get(k);
            txtName.setText(map.get("fname")+" "+map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtClassName.setText(map.get("classname"));
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if(bitmap!=null){
                stPic.setImageBitmap(bitmap);
            }
            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(i);
                    // These ids must be numeric strings; parseInt throws NumberFormatException on
                    // anything else.
                    int schoolId = Integer.parseInt(map.get("School_Id"));
                    int studentId = Integer.parseInt(map.get("student_id"));
                    int classroomId = Integer.parseInt(map.get("classId"));
                    String studentName = map.get("fname")+" "+map.get("lname");
                    String className = map.get("classname");
                    String schoolName = map.get("schoolName");
                    // The chosen student is written to preferences before the restart so the new
                    // instance reads it in onCreate.
                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studentId);
                    usePref.setClassroomId(classroomId);
                    usePref.setStudent_Name(studentName);
                    usePref.setSchoolName(schoolName);
                    usePref.setPicture(map.get("image"));
                    usePref.setSchoolName(schoolName);
                    usePref.setStudentId(studentId);
                    // Restarting and finishing rebuilds the whole page, including the term, stats
                    // and drawer requests, for the new student.
                    Intent intent=new Intent(Student_Performance_Page.this,Student_Performance_Page.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Only installs the scroll listener that hides the scroll hint once the bottom of the content
     * is reached.
     */
    private void getButtons() {

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() {
                View view = scrollView.getChildAt(0);
                // Distance from the visible bottom to the content bottom; for example a child
                // bottom of 2000 with a view height of 800 scrolled to 1200 gives 0, meaning the
                // end is reached.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                // The visibility check makes the hint hide and stop only once, not on every later
                // scroll event.
                if ((diff <= 0) && (downButton.getVisibility()==View.VISIBLE)) {
                    downButton.setVisibility(View.GONE);
                    hintAnim.stop();
                }
            }

        });
    }

    /**
     * Wires each dashboard button to open its screen; messages and messageParent both open
     * Parent_Messaging.
     */
    private void navToPages() {

        behave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Behaviour.class);
                startActivity(intent);
            }
        });

        attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Attendance.class);
                startActivity(intent);
            }
        });
        grades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Grades_Detail.class);
                startActivity(intent);
            }
        });
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Parent_Messaging.class);
                startActivity(intent);
            }
        });
        financials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Financials_UI.class);
                startActivity(intent);
            }
        });
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,School_Calender.class);
                startActivity(intent);
            }
        });
        assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Child_Assessment.class);
                startActivity(intent);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Final_Report.class);
                startActivity(intent);
            }
        });
        canteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,School_Canteen.class);
                startActivity(intent);
            }
        });
        student_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Student_Profile.class);
                startActivity(intent);
            }
        });
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Class_Schedule.class);
                startActivity(intent);
            }
        });

        SchoolInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,School_Information.class);
                startActivity(intent);
            }
        });

        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Reports_UI.class);
                startActivity(intent);
            }
        });
        messageParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Parent_Messaging.class);
                startActivity(intent);
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Activate_Notification.class);
                startActivity(intent);
            }
        });
        dgPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Digital_Payment.class);
                startActivity(intent);
            }
        });
        lessonNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Lesson_Notes_Main.class);
                startActivity(intent);

            }
        });


        // The search field passes the button container linearLayout to SearchAll.searchButtons.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Student_Performance_Page.this,linearLayout);
            }
        });
        paidServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Paid_Services.class);
                startActivity(intent);
            }
        });
        teacherProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,Teacher_Main.class);
                startActivity(intent);
            }
        });
        parentProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,MyDashBoard.class);
                startActivity(intent);
            }
        });
        parentFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Student_Performance_Page.this,User_FeedBack.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches the school's terms, saves the raw response to preferences, builds arrayList and
     * records which list position is the current term before filling the spinner.
     */
    private void getTerm() {

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.campus-portal.example/school_term?school_id="+usePref.getSchoolId());

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading),new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                // The raw response is saved before parsing, so it reaches preferences even when
                // parsing below fails.
                usePref.setListTerm(response);
                try{
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("School_Term_Identifier" , jsonObject.getString("School_Term_Identifier"));
                            map.put("Begin Date" , jsonObject.getString("Begin_Date"));
                            map.put("End Date" , jsonObject.getString("End_Date"));
                            map.put("Term Name" , jsonObject.getString("Term_Name"));
                            map.put("Current Term" , jsonObject.getString("Current_Term_Indicator"));
                            // A non-integer indicator throws here, which jumps to the catch and
                            // skips setTerm, so the spinner is not filled.
                            int currentTermIndicator = Integer.parseInt(jsonObject.getString("Current_Term_Indicator"));
                            // Stores the list position i, not the term identifier; for example a
                            // current term third in the response stores "2", which setTerm turns
                            // into spinner position 3.
                            if(map.get("Current Term").equals("1")){
                                usePref.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayList.add(map);
                        }
                    }
                    if(arrayList.size()>0){
                        setTerm();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }
    /**
     * Fills the spinner with the term names behind a placeholder at position 0, selects the
     * current term and fetches stats whenever a real term is chosen.
     */
    private void setTerm() {
        List<String> categories = new ArrayList<String>();
        for (HashMap<String, String> map : arrayList) {
            String name = map.get("Term Name");
            categories.add(name);
        }
        categories.add(0,"Select School Term");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        termSpin.setAdapter(dataAdapter);
        // The stored position goes through BasicFunctions.convertNullToZerp before parsing, and
        // one is added for the placeholder; a stored "1" selects spinner position 2.
        int termPos = Integer.parseInt(BasicFunctions.convertNullToZerp(usePref.getCurrent_term_id())) + 1;
        // An out-of-range position falls back to the placeholder, for example a stored 5 with
        // three terms gives 6, which is not below the count of 4.
        termSpin.setSelection(termPos < dataAdapter.getCount() ? termPos : 0);
        termSpin.setVisibility(View.VISIBLE);

        // Spinner item selection Listener
        termSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i>0) {
                    // Subtracts one to skip the placeholder, so spinner position 2 reads arrayList
                    // index 1.
                    HashMap<String, String> map = arrayList.get(i - 1);
                    int id = Integer.parseInt(map.get("School_Term_Identifier"));
                    usePref.setStartDate(map.get("Begin Date"));
                    usePref.setEndDate(map.get("End Date"));
                    // The dates are set before getStudentStats because that method builds its
                    // request from startDate and endDate.
                    startDate = map.get("Begin Date");
                    endDate = map.get("End Date");
                    usePref.setTermId(id);
                    txtA.setText("0");
                    getStudentStats();
                }else if(i==0){
                    startDate = "";
                    endDate = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Fetches the per-term performance summary, resets the counters and index markers, draws that
     * zero state, then parses the rows and draws again when any arrived.
     */
    private void getPerformance() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.campus-portal.example/student/performance?student_id="+usePref.getStudentId()+"&School_Term_Identifier="+usePref.getTerm());

        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loading),new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                positiveCount= 0;
                negetiveCount= 0;
                presentCount= 0;
                lateCount= 0;
                absentCount= 0;
                gradeCountA= 0;
                gradeCountB= 0;
                gradeCountC= 0;
                gradeCountD= 0;
                gradeCountE= 0;
                gradeCountF= 0;
                // 200 marks "no row found" for each index, so a counter is set only when its pair
                // really appears in this response.
                lateIndex = 200;
                absentIndex = 200;
                presentIndex = 200;
                gradeA = 200;
                gradeB = 200;
                gradeC = 200;
                gradeD = 200;
                gradeE = 200;
                gradeF = 200;
                negetiveIndex = 200;
                positiveIndex = 200;
                arrayListPerform.clear();
                // Drawing the zero state first keeps the previous term's numbers from staying on
                // screen if parsing fails or returns no rows.
                setPerform();
                setPie();
                setGrades();
                setBehaviour();
                try{
                    // Cleared again so a partially parsed response never leaves stale rows ahead
                    // of the new ones.
                    arrayListPerform.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("count" , jsonObject.getString("count"));
                            map.put("max" , jsonObject.getString("max_date"));
                            map.put("min" , jsonObject.getString("min_date"));
                            map.put("value" , jsonObject.getString("value"));
                            map.put("type" , jsonObject.getString("type"));
                            arrayListPerform.add(map);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Rows are scanned and drawn only if at least one was parsed; otherwise the zero
                // state above stays.
                if(arrayListPerform.size()>0){
                    setPerform();
                    setPie();
                    setGrades();
                    setBehaviour();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Picks a text color from the grade letter, ignoring case; "a" must match exactly, while the
     * other letters match anywhere in the string, so "B+" takes the B color and "A+" matches no
     * branch.
     */
    private static void setColor(String s,TextView textView) {
        if (s.toLowerCase().equals("a") ) {
            textView.setTextColor(Color.parseColor("#7bbe0b"));
        }else if (s.toLowerCase().contains("b") ) {
            textView.setTextColor(Color.parseColor("#6fa6e6"));
        }else if (s.toLowerCase().contains("c") ) {
            textView.setTextColor(Color.parseColor("#989898"));
        }else if (s.toLowerCase().contains("d") ) {
            textView.setTextColor(Color.parseColor("#F2D06B"));
        }else if (s.toLowerCase().contains("e") ) {
            textView.setTextColor(Color.parseColor("#F28705"));
        }else if (s.toLowerCase().contains("f") ) {
            textView.setTextColor(Color.RED);
        }else if (s.toLowerCase().equals("1")) {
        }else if (s.toLowerCase().equals("2")) {
        }else if (s.toLowerCase().equals("3")) {
        }else if (s.toLowerCase().equals("4")) {
        }else if (s.toLowerCase().equals("5")) {
        }else if (s.toLowerCase().equals("6")) {
        }else if (s.toLowerCase().equals("7")) {
        }else if (s.toLowerCase().equals("8")) {
        }else if (s.toLowerCase().equals("9")) {
        }
    }


    /**
     * For each row it first records the row's position against any known value/type pair, then
     * copies that row's count into the matching counter in the same pass; a pair seen twice keeps
     * the later row's count.
     */
    private void setPerform() {
        if(arrayListPerform.size()>0){
            for (Integer i = 0; i < arrayListPerform.size(); i++) {
                HashMap<String, String> hashMap = arrayListPerform.get(i);
                newVal = hashMap.get("value");
                newtype = hashMap.get("type");
                // value and type must both match; a "Present" row whose type is not "attendance"
                // is ignored.
                if(newVal.equals("Present") && newtype.equals("attendance")){
                    presentIndex = i;
                }
                if(newVal.equals("Absent") && newtype.equals("attendance")){
                    absentIndex = i;
                }
                if(newVal.equals("Late") && newtype.equals("attendance")){
                    lateIndex = i;
                }
                if(newVal.equals("A") && newtype.equals("grade")){
                    gradeA = i;
                }
                if(newVal.equals("B") && newtype.equals("grade")){
                    gradeB = i;
                }
                if(newVal.equals("C") && newtype.equals("grade")){
                    gradeC = i;
                }
                if(newVal.equals("D") && newtype.equals("grade")){
                    gradeD = i;
                }
                if(newVal.equals("E") && newtype.equals("grade")){
                    gradeE = i;
                }
                if(newVal.equals("F") && newtype.equals("grade")){
                    gradeF = i;
                }
                if(newVal.equals("Positive") && newtype.equals("behavior")){
                    positiveIndex = i;
                }if(newVal.equals("Negative") && newtype.equals("behavior")){
                    negetiveIndex = i;
                }
                // The loop index is a boxed Integer, so equals compares values; == would compare
                // object references and can fail for positions outside the small-integer cache.
                if(i.equals(presentIndex)){
                    // count must be a numeric string; parseInt throws otherwise.
                    presentCount= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(absentIndex)){
                    absentCount= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(lateIndex)){
                    lateCount= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeA)){
                    gradeCountA= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeB)){
                    gradeCountB= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeC)){
                    gradeCountC= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeD)){
                    gradeCountD= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeE)){
                    gradeCountE= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(gradeF)){
                    gradeCountF= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(positiveIndex)){
                    positiveCount= Integer.parseInt(hashMap.get("count"));
                }
                if(i.equals(negetiveIndex)){
                    negetiveCount= Integer.parseInt(hashMap.get("count"));
                }
            }
        }
    }
    /**
     * String.valueOf on a null Integer gives the text "null", which is shown as "0" instead.
     */
    private void setBehaviour() {
        String pos = String.valueOf(positiveCount);
        String neg = String.valueOf(negetiveCount);
        if(pos.equals("null")){
            pos = "0";
        }
        if(neg.equals("null")){
            neg = "0";
        }
        txtPos.setText(pos);
        txtNeg.setText(neg);
    }

    /**
     * Same null-to-"0" handling as setBehaviour, applied to each of the six grade counters before
     * display.
     */
    private void setGrades() {
        String a = String.valueOf(gradeCountA);
        String b = String.valueOf(gradeCountB);
        String c = String.valueOf(gradeCountC);
        String d = String.valueOf(gradeCountD);
        String e = String.valueOf(gradeCountE);
        String f = String.valueOf(gradeCountF);
        if(a.equals("null")){
            a = "0";
        }if(b.equals("null")){
            b = "0";
        }if(c.equals("null")){
            c = "0";
        }if(d.equals("null")){
            d = "0";
        }if(e.equals("null")){
            e = "0";
        }if(f.equals("null")){
            f = "0";
        }
        txtA.setText(a);
        txtB.setText(b);
        txtC.setText(c);
        txtD.setText(d);
        txtE.setText(e);
        txtF.setText(f);
    }

    /**
     * Draws the attendance pie from the present, absent and late counters, with a slice only for
     * each non-zero count; the conditions are mutually exclusive, so at most one branch draws.
     */
    private void setPie(){
        // Null counters become 0 so the comparisons below do not unbox null.
        if(presentCount==null){
            presentCount=0;
        }if(absentCount==null){
            absentCount=0;
        } if(lateCount==null){
            lateCount=0;
        }
        // Only absent and late are non-zero, so the chart gets two slices.
        if(presentCount==0 && absentCount!=0 && lateCount!=0){
            Integer chart1Values[] = {absentCount, lateCount};
            String chart1Labels[] = {getString(R.string.absent), getString(R.string.late)};


            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();

            }
        }if(presentCount!=0 && absentCount == 0 && lateCount != 0){
            Integer chart1Values[] = {presentCount, lateCount};
            String chart1Labels[] = { getString(R.string.present), getString(R.string.late)};


            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();
            }
        }if(presentCount!=0 && absentCount!=0 && lateCount == 0) {
            Integer chart1Values[] = {presentCount, absentCount};
            String chart1Labels[] = { getString(R.string.present), getString(R.string.absent)};

            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();
            }
        }if(presentCount==0 && absentCount==0 && lateCount!=0) {
            Integer chart1Values[] = {lateCount};
            String chart1Labels[] = { "Late"};

            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.setEntryLabelTextSize(14f);
                pieChartLeft.invalidate();
            }
        }if(presentCount==0 && lateCount==0 && absentCount!=0) {
            Integer chart1Values[] = {absentCount};
            String chart1Labels[] = { getString(R.string.absent)};


            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();
            }
        }if(absentCount==0 && lateCount==0 && presentCount!=0) {
            Integer chart1Values[] = {presentCount};
            String chart1Labels[] = {getString(R.string.present)};


            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();
            }
        }if(presentCount ==0 && absentCount ==0 && lateCount ==0) {
            Integer chart1Values[] = {0};
            String chart1Labels[] = {getString(R.string.noAttendance)};

            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setValueTextSize(18f);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.clear();
                pieChartLeft.setNoDataText(getString(R.string.no_data_available));
            }
        }if(presentCount >0 && absentCount >0 && lateCount >0){
            Integer chart1Values[] = { presentCount, absentCount, lateCount};
            String chart1Labels[] = { getString(R.string.present), getString(R.string.absent), getString(R.string.late)};

            List<PieEntry> entries = new ArrayList<PieEntry>();
            if (chart1Values.length > 0) {
                for (Integer i = 0; i < chart1Values.length; i++) {
                    entries.add(new PieEntry((int)chart1Values[i], chart1Labels[i]));
                }
                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.attendace_of_student));
                dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                dataSet.getSelectionShift();
                PieData data = new PieData(dataSet);
                // This draws on the same chart view as the fees chart in setStats, so whichever
                // method runs last decides what the chart shows.
                PieChart pieChartLeft = (PieChart) findViewById(R.id.chartmain);
                pieChartLeft.animateXY(1000, 1000);
                dataSet.setValueTextSize(18f);
                pieChartLeft.getDescription().setText("");
                pieChartLeft.setData(data);
                pieChartLeft.setEntryLabelColor(Color.BLACK);
                pieChartLeft.invalidate();
            }
        }
    }

    /**
     * Fetches the classroom by its saved id and, from the first element of the response, stores
     * the branch id and grade level and shows the class name.
     */
    private void getClassName() {

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url", "https://api.campus-portal.example/classroom?class_id="+usePref.getClassroomId());
        // An empty loading message is passed for this request.
        new ParseController(this, ParseController.HttpMethod.GET, hashMap, true, "",new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length()>0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("Classname", jsonObject.getString("Classroom_Name"));
                        hashMap.put("branchId", jsonObject.getString("Branch_Identifier"));
                        hashMap.put("gradeLevel", jsonObject.getString("Grade_Level"));
                        hashMap.put("levelName", jsonObject.getString("Level_Name"));
                        usePref.setBranchId(hashMap.get("branchId"));
                        classname.setText(getString(R.string.classroom)+" : "+hashMap.get("Classname"));
                        usePref.setGradeLevel(hashMap.get("gradeLevel"));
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

    /**
     * Hides each button whose saved permission flag is false; buttons not listed here keep their
     * layout visibility.
     */
    private void setPermissions() {
        if(!usePref.getPERMISSION_ATTENDANCEHISTORY()){
            attend.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_BEHAVIORHISTORY()){
            behave.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_MESSAGES()){
            messages.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_CHILDPROFILE()){
            student_Profile.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_REPORTS()){
            reports.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_SCHOOLCALENDAR()){
            calender.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_LESSONNOTES()){
            lessonNote.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_SCHOOLCANTEEN()){
            canteen.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_CLASSSCHEDULE()){
            schedule.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_SCHOOLINFORMATION()){
            SchoolInfo.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_GRADEHISTORY()){
            grades.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_MANAGENOTIFICATIONS()){
            notification.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_MYPROFILE()){
            parentProfile.setVisibility(View.GONE);
        }
        if(!usePref.getPERMISSION_CLASSTEACHER_PROFILE()){
            teacherProfile.setVisibility(View.GONE);
        }
    }
    /**
     * The toggle handles the toolbar's drawer icon first and opens or closes the drawer; any other
     * item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not return to the previous screen: it starts StartPage with a "back" marker and
     * the user id, then finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Student_Performance_Page.this, StartPage.class);
        intent.putExtra("back", "Yes");
        intent.putExtra("userId", String.valueOf(usePref.getUserId()));
        startActivity(intent);
        finish();
    }

    /**
     * Fetches stats for the chosen term's date range, replaces the user's cached rows with the new
     * ones and shows the first row, adding a currency switcher when the rows use more than one
     * symbol.
     */
    private void getStudentStats(){
        // The previous term's figures, grade rows, currency header and chart are cleared first, so
        // an empty or failed response leaves a blank page instead of old numbers.
        arrayListStats.clear();
        currencyMap.clear();
        linGrades.removeAllViews();
        linCurrency.setVisibility(View.GONE);
        pieChartMain.clear();
        paid.setText("");
        unpaid.setText("");
        advance.setText("");

        HashMap<String,String> hashMap = new HashMap<>();
        // Both dates go through Utils.getDateForAPI before being placed in the request.
        hashMap.put("url", "https://api.campus-portal.example/student/student_stats_multi?class_id="+usePref.getClassroomId()+"&student_id="+usePref.getStudentId()+"&start_date="+ Utils.getDateForAPI(startDate)+"&end_date="+ Utils.getDateForAPI(endDate));
        new ParseController(this, ParseController.HttpMethod.GET , hashMap , true, "Loading......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try{
                    JSONArray jsonArr = new JSONArray(response);
                    // The old cache is removed only once the response parses as a JSON array; a
                    // failed request keeps the previous rows for offline use.
                    myDb.deleteData("Stats","User_Id = "+usePref.getUserId());
                    if(jsonArr.length()>0)
                        for(int i=0;i<jsonArr.length();i++) {
                            JSONObject jsonObj = jsonArr.getJSONObject(i);
                            // Empty objects are skipped and neither cached nor shown.
                            if (jsonObj.length() > 0) {
                                HashMap<String, String> hasp = new HashMap<>();
                                hasp.put("totalBill",jsonObj.getString("Total_Bill"));
                                hasp.put("totalUnpaidBill",jsonObj.getString("Total_Unpaid_Balance"));
                                hasp.put("totalPaidBill",jsonObj.getString("Total_Paid_Bill"));
                                hasp.put("advance", jsonObj.getString("Total_Advance_Payment"));
                                hasp.put("totalPosBehave", jsonObj.getString("Number_of_Positive_Behavior"));
                                hasp.put("totalNegBehave", jsonObj.getString("Number_of_Negetive_Behavior"));
                                hasp.put("totalPresent",jsonObj.getString("Number_of_Present"));
                                hasp.put("totalAbsent",jsonObj.getString("Number_of_Absent"));
                                hasp.put("totalLate",jsonObj.getString("Number_of_Late"));
                                hasp.put("totalGrades",jsonObj.getString("Grades_List"));
                                hasp.put("totalGradeLabels",jsonObj.getString("Grade_Label"));
                                hasp.put("symbol",jsonObj.getString("Currency_Symbol"));

                                // Columns and values are paired by position, so both lists must
                                // keep the same order; here Present, Late, Absent is the order in
                                // both.
                                List<String> tableColumn = new ArrayList<String>();
                                tableColumn.add("User_Id");
                                tableColumn.add("Total");
                                tableColumn.add("Bill");
                                tableColumn.add("Payment");
                                tableColumn.add("Advance");
                                tableColumn.add("Present");
                                tableColumn.add("Late");
                                tableColumn.add("Absent");
                                tableColumn.add("Positive");
                                tableColumn.add("Negetive");
                                tableColumn.add("Grade_Val");
                                tableColumn.add("Grade_Label");
                                tableColumn.add("Money_Symbol");
                                tableColumn.add("Term_Id");
                                tableColumn.add("Term_Name");
                                tableColumn.add("Created_Datetime");

                                List<String> tableValue = new ArrayList<String>();
                                tableValue.add(String.valueOf(usePref.getUserId()));
                                tableValue.add(jsonObj.getString("Total_Bill"));
                                tableValue.add(jsonObj.getString("Total_Unpaid_Balance"));
                                tableValue.add(jsonObj.getString("Total_Paid_Bill"));
                                tableValue.add(jsonObj.getString("Total_Advance_Payment"));
                                tableValue.add(jsonObj.getString("Number_of_Present"));
                                tableValue.add(jsonObj.getString("Number_of_Late"));
                                tableValue.add(jsonObj.getString("Number_of_Absent"));
                                tableValue.add(jsonObj.getString("Number_of_Positive_Behavior"));
                                tableValue.add(jsonObj.getString("Number_of_Negetive_Behavior"));
                                tableValue.add(jsonObj.getString("Grades_List"));
                                tableValue.add(jsonObj.getString("Grade_Label"));
                                tableValue.add(jsonObj.getString("Currency_Symbol"));
                                tableValue.add(String.valueOf(usePref.getTerm()));
                                // The spinner's current text is cached as the term name that
                                // goOffLine shows later.
                                tableValue.add(String.valueOf(termSpin.getSelectedItem()));
                                tableValue.add(Utils.getCurrentDateApp());
                                myDb.insertData(Student_Performance_Page.this, "Stats", tableColumn, tableValue);
                                arrayListStats.add(hasp);
                                // selectCurrency uses this JSON index as a position in
                                // arrayListStats, so the two stay aligned only while every earlier
                                // object was non-empty; a repeated symbol keeps the later row's
                                // index.
                                currencyMap.put(jsonObj.getString("Currency_Symbol"),String.valueOf(i));
                            }
                        }
                    if(arrayListStats.size()>0){
                        setStats(0);
                    }
                    // With one currency the first row is shown and no switcher appears.
                    if(currencyMap.size()>1){
                        setCurrencyHeader();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Log.d("llll",error);
            }
        });
    }

    /**
     * Shows up to four currency symbols as tappable labels; a fifth symbol and later ones get no
     * label because the switch has no case for them.
     */
    private void setCurrencyHeader(){
        linCurrency.setVisibility(View.VISIBLE);
        // HashMap key order is not defined, so label order may differ from row order; each label
        // finds its row by its own text, so the right row is still chosen.
        Set<String> currencies = currencyMap.keySet();
        tvCurr1.setVisibility(View.GONE);
        tvCurr2.setVisibility(View.GONE);
        tvCurr3.setVisibility(View.GONE);
        tvCurr4.setVisibility(View.GONE);
        int count = 0;
        for(String d:currencies){
            switch (count){
                case 0:
                    tvCurr1.setVisibility(View.VISIBLE);
                    tvCurr1.setText(d);
                    break;
                case 1:
                    tvCurr2.setVisibility(View.VISIBLE);
                    tvCurr2.setText(d);
                    break;
                case 2:
                    tvCurr3.setVisibility(View.VISIBLE);
                    tvCurr3.setText(d);
                    break;
                case 3:
                    tvCurr4.setVisibility(View.VISIBLE);
                    tvCurr4.setText(d);
                    break;
            }
            count++;
        }
        tvCurr1.setOnClickListener(v -> selectCurrency(tvCurr1));
        tvCurr2.setOnClickListener(v -> selectCurrency(tvCurr2));
        tvCurr3.setOnClickListener(v -> selectCurrency(tvCurr3));
        tvCurr4.setOnClickListener(v -> selectCurrency(tvCurr4));
    }

    /**
     * Resets every currency label to the unselected look, highlights the tapped one and redraws
     * the page from the row mapped to its symbol.
     */
    private void selectCurrency(TextView view) {
        tvCurr1.setBackground(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        tvCurr1.setTextColor(getResources().getColor(R.color.black));
        tvCurr2.setBackground(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        tvCurr2.setTextColor(getResources().getColor(R.color.black));
        tvCurr3.setBackground(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        tvCurr3.setTextColor(getResources().getColor(R.color.black));
        tvCurr3.setBackground(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        tvCurr3.setTextColor(getResources().getColor(R.color.black));
        tvCurr4.setBackground(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        tvCurr4.setTextColor(getResources().getColor(R.color.black));
        view.setBackground(getResources().getDrawable(R.drawable.bg_back_pressed));
        view.setTextColor(getResources().getColor(R.color.whitecolor));
        // The label text is the currencyMap key; the stored index string is parsed back to an int.
        int index = Integer.parseInt(currencyMap.get(view.getText().toString()));
        setStats(index);
    }

    /**
     * Shows one stats row: the fee amounts with the currency symbol, the behaviour and attendance
     * summaries, the fees pie and the grade list.
     */
    private void setStats(int index) {
        HashMap<String, String> map = arrayListStats.get(index);
        // Each amount passes through BasicFunctions.convertNullToZerp before parseDouble, which
        // throws on non-numeric text.
        String totB = BasicFunctions.convertNullToZerp(map.get("totalBill"));
        String totPaidB = BasicFunctions.convertNullToZerp(map.get("totalPaidBill"));
        String totUnpaidB = BasicFunctions.convertNullToZerp(map.get("totalUnpaidBill"));
        String totAdvB = BasicFunctions.convertNullToZerp(map.get("advance"));
        double totalBill = Double.parseDouble(totB);
        double totalPaid = Double.parseDouble(totPaidB);
        double totalUnpaid = Double.parseDouble(totUnpaidB);
        double totalAdvance = Double.parseDouble(totAdvB);

        paid.setText(" : "+map.get("symbol")+" "+BasicFunctions.dFormatter.format(totalPaid));
        unpaid.setText(" : "+map.get("symbol")+" "+BasicFunctions.dFormatter.format(totalUnpaid));
        advance.setText(" : "+map.get("symbol")+" "+BasicFunctions.dFormatter.format(totalAdvance));

        // The summaries get the raw strings from the row, not the counters that getPerformance
        // fills.
        setBehaveSummary(map.get("totalPosBehave") , map.get("totalNegBehave"));
        setAttendSummary(map.get("totalPresent") , map.get("totalAbsent") , map.get("totalLate"));

        // The order here fixes each slice's index, which the selection listener below maps to a
        // screen.
        float chart1Values[] = { (float) totalUnpaid, (float) totalPaid, (float) totalAdvance};
        String chart1Labels[] = { "Unpaid", "Paid", "Excess"};

        List<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < chart1Values.length; i++) {
            entries.add(new PieEntry(chart1Values[i], chart1Labels[i]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
       dataSet.setColors(My_ColorTemplate.MONEYCOLOR);
        dataSet.getSelectionShift();
        PieData data = new PieData(dataSet);
        pieChartMain.animateXY(1000, 1000);
        dataSet.setValueTextSize(15f);
        pieChartMain.getDescription().setText("");
        pieChartMain.setData(data);
        pieChartMain.setEntryLabelTextSize(15f);
        pieChartMain.setEntryLabelColor(Color.BLACK);
        pieChartMain.setDrawEntryLabels(false);
        pieChartMain.setTouchEnabled(true);
        pieChartMain.getLegend().setEnabled(false);

        Legend legend = pieChartMain.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
         legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        // With paid and unpaid both zero the chart is cleared even when an advance exists; unpaid
        // 0, paid 0, excess 50 shows no chart.
        if(totalPaid==0 && totalUnpaid==0 ){
            pieChartMain.clear();
        }
        pieChartMain.invalidate();
        // Slice index: 0 unpaid, 1 paid, 2 excess
        pieChartMain.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if(highlight.getX()==0){
                    Intent intent = new Intent(Student_Performance_Page.this,Student_Bill_History.class);
                    startActivity(intent);
                }
                if(highlight.getX()==1){
                    Intent intent = new Intent(Student_Performance_Page.this,Bill_Payment.class);
                    startActivity(intent);
                }
                if(highlight.getX()==2){
                    Intent intent = new Intent(Student_Performance_Page.this,Advance_Payment.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });


        LayoutInflater inflater = LayoutInflater.from(this);
        String allGrades = map.get("totalGrades");
        String allGradeLabels = map.get("totalGradeLabels");
        // Grades and labels are split on commas and paired by position, so the labels need at
        // least as many items as the grades.
        String[] grades = allGrades.split(",");
        String[] gradeLabels = allGradeLabels.split(",");

        // Old rows are removed so switching currency does not stack grade lists.
        linGrades.removeAllViews();
        for(int k = 0 ; k < grades.length ; k++){
            View view = inflater.inflate(R.layout.layout_grade_list,linGrades,false);
            TextView txtLabel = (TextView)view.findViewById(R.id.txtPerformGradeLabel);
            TextView txtVal = (TextView)view.findViewById(R.id.txtPerformGradeVal);
            // A label of "0" skips that pair; grades "3,5,0" with labels "A,B,0" give two rows, A
            // 3 and B 5.
            if(!gradeLabels[k].equals("0")) {
                txtLabel.setText(gradeLabels[k]);
                txtVal.setText(grades[k]);
                linGrades.addView(view);
            }
        }

        linGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Grades_Detail.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the behaviour counts as given and makes both numbers and the whole section open the
     * Behaviour screen.
     */
    private void setBehaveSummary(final String pos,final String neg){
        txtNeg.setText(neg);
        txtPos.setText(pos);

        txtPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Behaviour.class);
                startActivity(intent);
            }
        });
        txtNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Behaviour.class);
                startActivity(intent);
            }
        });
        linBehave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Student_Performance_Page.this,Behaviour.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the three attendance counts and makes each open Attendance for the current term dates,
     * filtered to that status only when its count is not "0".
     */
    private void setAttendSummary(final String aPresent, final String aAbsent, final String aLate) {
        String pText = "Present : "+aPresent;
        String aText = "Absent : "+aAbsent;
        String lText = "Late : "+aLate;

        pButton.setText(pText);
        aButton.setText(aText);
        lButton.setText(lText);

        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test is an exact string match, so only the text "0" sends an empty filter
                // key.
                if(!aPresent.equals("0")){
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","present");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","");
                    startActivity(intent);
                }

            }
        });
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!aAbsent.equals("0")){
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","absent");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","");
                    startActivity(intent);
                }

            }
        });
        lButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!aLate.equals("0")){
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","late");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Student_Performance_Page.this, Attendance.class);
                    intent.putExtra("startDate",startDate);
                    intent.putExtra("endDate",endDate);
                    intent.putExtra("key","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops the looping hint animation before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        hintAnim.stop();
        super.onDestroy();
    }

    /**
     * If another screen changed the selected student while this page was in the background, the
     * header text no longer matches and the page restarts for the new student.
     */
    @Override
    protected void onResume() {
        if(!studentName.getText().toString().equals(usePref.getStudent_Name()+" : ID "+usePref.getStudentId())){
            Intent intent=new Intent(Student_Performance_Page.this, Student_Performance_Page.class);
            startActivity(intent);
            finish();
        }
        super.onResume();
    }
}
