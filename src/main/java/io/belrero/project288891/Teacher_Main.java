/*
 * Shows the teachers of the currently selected student's classroom and lets the user email or call
 * them. onCreate titles the screen from the stored student name, then getTeachers fetches teacher
 * records through ParseController using the school and classroom ids kept in UserPreference. The
 * parsed records go into arrayList, and setTeachers inflates one row per record into the
 * linTeachers layout. Tapping an underlined email or phone opens a TakeExternalAction dialog.
 * getDrawer, getStudents and setData build a list of the other stored students; picking one
 * rewrites the stored ids and restarts this screen for that student.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.TakeExternalAction;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Teacher_Main extends AppCompatActivity {
    private UserPreference userPreference;
    private Toolbar toolbar;
    private LinearLayout linearLayout;
    private LinearLayout linDrawer;
    private TextView student;
    private NavigationView navigationView;
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout drawerLayout;
    private TextView studentNameDash;
    private ImageView drawerPic;
    private ListView mDrawerList;
    /**
     * Teacher records keyed by the names used in setTeachers. The list is filled only by the
     * getTeachers callback and is never cleared.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * The other students from the stored student list, in list order; a row's view tag is its
     * index here.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Passed as the "type" extra when the activity restarts for another student; it is only ever
     * the empty string.
     */
    private String mType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__main);
        userPreference = new UserPreference(this);
        toolbar = (Toolbar)findViewById(R.id.tabTeacher);
        // The first word of the stored name becomes the title, e.g. "Ada Obi" gives "Ada's Class
        // Teacher(s)". A name with a leading space gives an empty first word.
        String[] teacherStd = userPreference.getStudent_Name().split(" ");
        String studentFName = teacherStd[0];
        String title = studentFName+"'s Class Teacher"+"(s)";
        View relativeLayout = findViewById(R.id.dashBoardSearch);
        TextView title1 =  findViewById(R.id.txtTitleText);
        title1.setText(title);
        // The listener reads linearLayout when it is clicked, not now, so assigning that field a
        // few lines later is enough.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Teacher_Main.this, linearLayout);
            }
        });
        linearLayout = (LinearLayout)findViewById(R.id.linTeachers);
        // The fetch finishes in a callback, so teacher rows appear after onCreate returns.
        getTeachers();
        SetProperty.getDrawer(Teacher_Main.this,arrayStudents,mDrawerList,mToggle,mAdapter,drawerLayout,studentNameDash,student,drawerPic,linDrawer,navigationView,toolbar);

    }

    private void getTeachers() {
        HashMap<String, String> hashMapParam = new HashMap<>();
        // The query asks for the stored school and classroom ids with detail=1. The ids are
        // concatenated as they are, without URL encoding.
        hashMapParam.put("url","https://api.school.example/teacher"+"?school_id="+userPreference.getSchoolId()+"&"+"classroom_id="+userPreference.getClassroomId()+"&"+"detail=1");
        new ParseController(this, ParseController.HttpMethod.GET, hashMapParam,true,"Loading.......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // Records that onSuccess to call setTeachers at most once. If setTeachers throws
                // after starting, the catch block does not render the rows a second time.
                boolean rendered = false;
                try {
                    // The response must be a JSON array. On a parse error, any teachers parsed
                    // before it are still rendered and an alert is shown.
                    JSONArray jsonArray = new JSONArray(result);

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            // getString throws when a key is missing, so one incomplete record
                            // aborts the rest of the loop. A JSON null comes back as the text
                            // "null".
                            hashMap.put("fname",jsonObject.getString("Frist_Name"));
                            hashMap.put("lname",jsonObject.getString("Last_Name"));
                            hashMap.put("gender",jsonObject.getString("Gender"));
                            hashMap.put("status",jsonObject.getString("Status"));
                            hashMap.put("image",jsonObject.getString("Teacher_Image"));
                            hashMap.put("title",jsonObject.getString("Title"));
                            hashMap.put("departmentName",jsonObject.getString("School_Department_Name"));
                            hashMap.put("Email_Address_1",jsonObject.getString("Email_Address_1"));
                            hashMap.put("Mobile_Phone_Number_1",jsonObject.getString("Mobile_Phone_Number_1"));
                            arrayList.add(hashMap);
                        }
                    }
                    // An empty array or no usable records adds no rows and shows no alert.
                    if (arrayList.size() > 0) {
                        rendered = true;
                        setTeachers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!rendered && arrayList.size() > 0) {
                        setTeachers();
                    }
                    Utils.showAlert(Teacher_Main.this, "Alert", "Some teacher details could not be loaded.");
                }
            }
            @Override
            public void onFailed(String result) {
                Utils.showAlert(Teacher_Main.this, "Alert", result);
            }
        });
    }

    /**
     * Inflates one row per record and appends each to linearLayout. It does not remove earlier
     * rows, so calling it again would duplicate them.
     */
    private void setTeachers() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for(int i = 0; i < arrayList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.layout_teacher_list, linearLayout, false);
            ImageView imageView = (ImageView)view.findViewById(R.id.imgTeacher);
            TextView teacherName = (TextView)view.findViewById(R.id.txtTeacherName);
            TextView txtTeacherGender = (TextView)view.findViewById(R.id.txtTeacherGender);
            TextView teacherDepartment = (TextView)view.findViewById(R.id.txtTeacherDepartment);
            TextView emailAdd = (TextView) view.findViewById(R.id.tvemail);
            TextView phoneNumber = (TextView) view.findViewById(R.id.tvphone);
            HashMap<String, String> hashMap = arrayList.get(i);
            // Only rows whose status is exactly "Active" are filled in and given click listeners.
            // Other rows are still added, showing the layout's default contents.
            if(hashMap.get("status").equals("Active")) {
                // A title of "null" in any letter case, or an empty title, is left out. For
                // example, title "Dr", first name "Ann" and last name "Lee" give "Dr Ann Lee";
                // with title "null" they give "Ann Lee".
                teacherName.setText((hashMap.get("title").toLowerCase().equals("null") || hashMap.get("title").isEmpty()) ? hashMap.get("fname") + " " + hashMap.get("lname") :
                        hashMap.get("title") + " " + hashMap.get("fname") + " " + hashMap.get("lname"));
                txtTeacherGender.setText(hashMap.get("gender"));
                teacherDepartment.setText(BasicFunctions.getTextDesk(hashMap.get("departmentName")));
                emailAdd.setText(BasicFunctions.getTextDesk(hashMap.get("Email_Address_1")));
                phoneNumber.setText(BasicFunctions.getTextDesk(hashMap.get("Mobile_Phone_Number_1")));
                // Underlining is the only sign that these fields can be tapped.
                emailAdd.setPaintFlags(emailAdd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                phoneNumber.setPaintFlags(phoneNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Bitmap image = Constant.decodeBase64(hashMap.get("image"));

                // When the image cannot be decoded, the layout's default image stays.
                if (image != null) {
                    imageView.setImageBitmap(image);
                }
                // Each lambda captures this row's own map, so every row opens its own teacher's
                // email or number.
                emailAdd.setOnClickListener(v -> {
                    callExternalAction("Email", BasicFunctions.getText(hashMap.get("Email_Address_1")));
                });
                phoneNumber.setOnClickListener(v -> {
                    callExternalAction("Phone", BasicFunctions.getText(hashMap.get("Mobile_Phone_Number_1")));
                });
            }
            linearLayout.addView(view);
        }
    }
    /**
     * Shows TakeExternalAction as a dialog tagged "dialog". Any dialog still showing under that
     * tag is removed in the same transaction, so at most one is open. Adding the transaction to
     * the back stack lets Back undo it.
     */
    private void callExternalAction(String type, String data) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        HashMap<String, String> mapAction = new HashMap<>();
        // The value is stored under the type's own name. For example, ("Email", x) yields
        // {"Action_Type": "Email", "Email": x}.
        mapAction.put("Action_Type", type);
        mapAction.put(type, data);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Action_Map", mapAction);
        TakeExternalAction.newInstance(bundle).show(ft, "dialog");
    }

    /**
     * Binds the drawer header to the stored picture and name, attaches a toggle between the
     * toolbar and drawerLayout, then lists the other students.
     */
    private void getDrawer() {
        drawerPic = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash = (TextView) findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout) findViewById(R.id.linDrawerStudents);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);
        Bitmap picture = Constant.decodeBase64(userPreference.getPicture());
        if (picture != null) {
            drawerPic.setImageBitmap(picture);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        // syncState puts the toggle's icon in step with the drawer's current open or closed state.
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        getStudents();

    }
    /**
     * Parses the student list stored in UserPreference. Each record has its own try block, so a
     * record with a missing key is skipped and the rest are kept. An unparsable list adds nobody.
     */
    private void getStudents() {
        try{
            JSONArray jsonArray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    try{
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("fname",jsonObject.getString("Frist_Name"));
                    hashMap.put("lname",jsonObject.getString("Last_Name"));
                    hashMap.put("gender",jsonObject.getString("Gender"));
                    hashMap.put("student_id",jsonObject.getString("Student_Identifier"));
                    hashMap.put("image",jsonObject.getString("Student_Image"));
                    hashMap.put("schoolName",jsonObject.getString("School_Name"));
                    hashMap.put("schoolGenerateId",jsonObject.getString("School_Generated_Id"));
                    hashMap.put("School_Id",jsonObject.getString("School_Identifier"));
                    hashMap.put("classId",(jsonObject.getString("Classroom_Identifier")).toString());
                    // Unlike the other fields, a missing classroom name becomes an empty string
                    // instead of leaving the student out.
                    hashMap.put("classname",jsonObject.optString("Classroom_Name"));

                    // Leaves out the student who is already selected by comparing ids as text. For
                    // example, a stored id of 42 excludes the record whose Student_Identifier is
                    // "42".
                    if(!hashMap.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(hashMap);

                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            if (arrayStudents.size() > 0) {
                setData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adds one clickable row per entry in arrayStudents to linDrawer. Each row's tag is its index
     * in that list.
     */
    private void setData() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {

            View view = layoutInflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            final View finalView = view;
            // The tag links the row back to its map when clicked. It relies on arrayStudents
            // keeping its order after this point.
            view.setTag(i);
            TextView txtFullname = (TextView)view.findViewById(R.id.txtStudentName);
            TextView txtSchoolname = (TextView)view.findViewById(R.id.txtSchoolName);
            TextView txtStudentClassName = (TextView)view.findViewById(R.id.txtStudentClassName);
            ImageView image = (ImageView)view.findViewById(R.id.imgDashImage);


            HashMap<String, String> hashMap = arrayStudents.get(i);
            txtFullname.setText(hashMap.get("fname") + " " + hashMap.get("lname"));
            txtSchoolname.setText(hashMap.get("schoolName"));
            txtStudentClassName.setText(hashMap.get("classname"));
            Bitmap getImage = Constant.decodeBase64(hashMap.get("image"));

            if(getImage != null) {
                image.setImageBitmap(getImage);
            }
            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) finalView.getTag();
                    HashMap<String, String> hashMap = arrayStudents.get(index);
                    // Integer.parseInt throws on a non-numeric id, and nothing in this listener
                    // catches it. In that case no preference is changed.
                    int schoolId = Integer.parseInt(hashMap.get("School_Id"));
                    int studentId = Integer.parseInt(hashMap.get("student_id"));
                    int classId = Integer.parseInt(hashMap.get("classId"));
                    String fullName = hashMap.get("fname") + " " + hashMap.get("lname");
                    String className = hashMap.get("classname");
                    String schoolName = hashMap.get("schoolName");
                    // Every screen that reads UserPreference now sees the chosen student's school,
                    // class, name, picture and ids.
                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(fullName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(hashMap.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);
                    // Starting a fresh instance and finishing this one reloads the title, the
                    // teachers and the drawer for the new student, and leaves no stale screen on
                    // the back stack.
                    Intent intent = new Intent(Teacher_Main.this, Teacher_Main.class);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();

                    // The name shown is the one stored just above.
                    Toast.makeText(Teacher_Main.this,"You have switched to "+userPreference.getStudent_Name(),Toast.LENGTH_LONG).show();

                }
            });
        }
    }
}
