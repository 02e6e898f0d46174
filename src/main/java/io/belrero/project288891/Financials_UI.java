/*
 * Activity screen that offers the finance actions as buttons, each opening its own activity, plus
 * a side drawer for switching the selected student. onCreate sets up the toolbar, hides buttons
 * that the stored permissions deny and attaches click handlers, then calls getDrawer. getDrawer
 * fills the drawer header from UserPreference and calls getStudents. getStudents parses the stored
 * student list into arrayStudents, and setData turns each entry into a drawer row. Tapping a row
 * writes that student's ids and name into UserPreference and restarts this activity, so the new
 * screen reads the newly selected student from the shared preferences.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Financials_UI extends AppCompatActivity {

    private Button billPayment,statement,payment,advance,mmPay;
    private LinearLayout linearLayout,linDrawer;
    private Thread mSplashThread;
    private int chk=0;
    private UserPreference userPreference;
    /**
     * One map per switchable student, keyed by short names such as fname, student_id, School_Id
     * and classId; each drawer row's tag is its index in this list.
     */
    private ArrayList<HashMap<String,String>>arrayStudents=new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    private DrawerLayout drawerLayout;
    private TextView student,studentNameDash;
    private ImageView drawerPic;
    private ActionBarDrawerToggle mToggle;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Sent as the "type" extra when the activity restarts for another student; this class never
     * assigns it after its initial value.
     */
    private String mType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financials__ui);

        toolbar=findViewById(R.id.financialsAppBar);
        setSupportActionBar(toolbar);
        // The title is set only after setSupportActionBar, because getSupportActionBar returns
        // null before a toolbar is installed.
        getSupportActionBar().setTitle("Financials");

        // Shared store for the permissions, the selected student and the drawer data; every later
        // step in this class reads from or writes to it.
        userPreference=new UserPreference(Financials_UI.this);


        billPayment=findViewById(R.id.btnBillHistory);
        payment=findViewById(R.id.btnPaymentHistory);
        mmPay=findViewById(R.id.btnMmPay);
        advance=findViewById(R.id.btnAdvancePaymentHistory);
        statement=findViewById(R.id.btnPSBillStatement);
        linearLayout=findViewById(R.id.linMain);
        View view=findViewById(R.id.dashBoardSearch);
        TextView textView=findViewById(R.id.txtTitleText);
        textView.setText("Financials");
        // The search view hands the container that holds the finance buttons to
        // SearchAll.searchButtons.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Financials_UI.this,linearLayout);
            }
        });

        // Each of these four buttons is hidden with GONE, which also frees its space, when its
        // permission flag is false. The statement button has no such check and is always shown.
        if (!userPreference.getPERMISSION_BILLPAYMENTHISTORY()){
            billPayment.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_MOBILEMONEYONLINEPAYMENT()){
            mmPay.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_EXCESS_PAYMENT()){
            advance.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_PAYMENTHISTORY()){
            payment.setVisibility(View.GONE);
        }

        // Every button opens a separate activity on top of this one without finishing it, so Back
        // returns here.
        billPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callStudent=new Intent(Financials_UI.this,Student_Bill_History.class);
                startActivity(callStudent);
            }
        });
        mmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callStudent=new Intent(Financials_UI.this,Digital_Payment.class);
                startActivity(callStudent);
            }
        });
        advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callStudent=new Intent(Financials_UI.this,Advance_Payment.class);
                startActivity(callStudent);
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callStudent=new Intent(Financials_UI.this,Bill_Payment.class);
                startActivity(callStudent);
            }
        });
        statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callStudent=new Intent(Financials_UI.this,Student_Bill_Statement.class);
                startActivity(callStudent);
            }
        });

        // Runs last because it calls setSupportActionBar again and needs toolbar, which is
        // assigned above.
        getDrawer();

    }

    private void getDrawer(){

        drawerPic=findViewById(R.id.imgDashMain);
        studentNameDash=findViewById(R.id.txtDashName);
        linDrawer=findViewById(R.id.linDrawerStudents);
        navigationView=findViewById(R.id.startNavigate);
        drawerLayout=findViewById(R.id.drawLay);


        // The picture is stored as Base64 text. The header image is replaced only when decoding
        // gives a bitmap; otherwise the layout's default image stays.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap!=null){
            drawerPic.setImageBitmap(bitmap);
        }

        studentNameDash.setText(userPreference.getStudent_Name());

        // The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
        // icon match whether the drawer is open at this moment.
        mToggle=new ActionBarDrawerToggle(Financials_UI.this,drawerLayout,toolbar,R.string.open,R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle mToggles=new ActionBarDrawerToggle(Financials_UI.this,drawerLayout,toolbar,R.string.open,R.string.Close);


        getStudents();

    }

    /**
     * Builds the drawer list from the stored student JSON and leaves out the student currently
     * selected. A student with a missing key read with getString is left out; if the stored text
     * is not a JSON array, setData is skipped and the drawer shows no students.
     */
    private void getStudents(){
        try {
            JSONArray  jsonArray=new JSONArray(userPreference.getSTUDENT_LIST());

            if (jsonArray.length()>0){
                for (int i=0;i<jsonArray.length();i++){
                    // The try covers one entry at a time. A bad entry is skipped with its stack
                    // trace printed, and the loop goes on to the next.
                    try {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String,String>map=new HashMap<>();
                    map.put("fname",jsonObject.getString("Frist_Name"));
                    map.put("lname",jsonObject.getString("Last_Name"));
                    map.put("gender",jsonObject.getString("Gender"));
                    map.put("student_id",jsonObject.getString("Student_Identifier"));
                    map.put("image",jsonObject.getString("Student_Image"));
                    map.put("schoolName",jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId",jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id",jsonObject.getString("School_Identifier"));
                    map.put("classId",jsonObject.getString("Classroom_Identifier"));
                    // optString is used here, so a missing classroom name does not drop the
                    // student the way a missing key read with getString above does.
                    map.put("classname", jsonObject.optString("Classroom_Name"));

                    // The comparison is by text, since the selected id is first turned into a
                    // string. With a selected id of 42, an entry "42" is left out but an entry
                    // "042" would be kept.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            // setData runs only when some other student remains; with a single stored student, the
            // drawer list stays empty.
            if (arrayStudents.size()>0){
                setData();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setData(){
        LayoutInflater inflater=LayoutInflater.from(Financials_UI.this);

        for (int i=0;i<arrayStudents.size();i++){
            View view=inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            // The tag holds the row's index into arrayStudents for the click handler. The index
            // stays valid because rows are added in list order and the list is not changed
            // afterwards.
            view.setTag(i);
            TextView txtStudentName=view.findViewById(R.id.txtStudentName);
            TextView txtSchool=view.findViewById(R.id.txtSchoolName);
            TextView txtClass=view.findViewById(R.id.txtStudentClassName);
            ImageView imgStudent= view.findViewById(R.id.imgDashImage);
            HashMap<String,String> map=arrayStudents.get(i);
            txtStudentName.setText(map.get("fname")+" "+map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtClass.setText(map.get("classname"));
            // Uses the same Base64 decoding as the header; a row whose image does not decode keeps
            // the layout's default.
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));

            if (bitmap!=null) {
                imgStudent.setImageBitmap(bitmap);
            }
            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int listNumber=(Integer) view.getTag();


                    HashMap<String,String> map=arrayStudents.get(listNumber);

                    // The three id fields must hold decimal whole numbers. parseInt throws
                    // NumberFormatException otherwise, and this handler has no catch.
                    int mSchoolId=Integer.parseInt(map.get("School_Id"));
                    int studentId=Integer.parseInt(map.get("student_id"));
                    int mClassId=Integer.parseInt(map.get("classId"));
                    String mStudent_Name=map.get("fname")+" "+map.get("lname");
                    String mClassroom_Name=map.get("classname");
                    String mSchoolName=map.get("schoolName");


                    // Preferences are written before the restart so the new instance, including
                    // the drawer header it fills, reads the chosen student.
                    userPreference.setSchoolId(mSchoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(mClassId);
                    userPreference.setStudent_Name(mStudent_Name);
                    userPreference.setSchoolName(mSchoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(mSchoolName);
                    userPreference.setStudentId(studentId);

                    // Starting a fresh instance and finishing this one rebuilds the buttons and
                    // drawer for the new student, and Back cannot return to the previous student's
                    // screen.
                    Intent studentIntent=new Intent(Financials_UI.this,Financials_UI.class);
                    studentIntent.putExtra("type",mType);
                    startActivity(studentIntent);
                    Financials_UI.this.finish();

                    // The name is read back from preferences, which by now hold the newly chosen
                    // student's name.
                    Toast.makeText(Financials_UI.this,"You have switched to "+userPreference.getStudent_Name(),Toast.LENGTH_LONG).show();

                }
            });

        }
    }

}
