/*
 * Static helpers for screens that show the student drawer. One hides the soft keyboard. The other
 * fills the drawer header with the current student's picture and name and lists the account's
 * other students. getDrawer must run first, because it sets the static userPreference that
 * getStudents and the click handlers read. Tapping a row stores that student's ids and name in
 * preferences, relaunches the hosting activity's class and shows a toast naming the chosen
 * student.
 */
package io.belrero.project288891.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.Constant;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetProperty {
    static UserPreference userPreference;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    private DrawerLayout drawerLayout;
    private TextView student;
    private TextView studentNameDash;
    private ImageView drawerPic;
    private NavigationView navigationView;
    private ActionBarDrawerToggle mToggle;
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private LinearLayout linDrawer;
    /**
     * The window token comes from the focused view, so when nothing has focus the method returns
     * without hiding anything.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focus.getWindowToken(), 0);
    }

    /**
     * The drawer views are looked up by id in main's content, so main must already show a layout
     * containing them. Each call collects students into a fresh list.
     */
    public static void getDrawer(Activity main, ArrayList<HashMap<String, String>> AllStudents, ListView mDrawerList,
                                 ActionBarDrawerToggle mToggle, ArrayAdapter<String> mAdapter, DrawerLayout drawerLayout, TextView student,
                                 TextView studentNameDash, ImageView drawerPic, LinearLayout linDrawer, NavigationView navigationView, Toolbar toolbar){
        // Sets the shared static preference store, which getStudents and every row's click handler
        // use afterwards.
        userPreference = new UserPreference(main);
        ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
        ImageView imgMain = main.findViewById(R.id.imgDashMain);
        TextView txtName = main.findViewById(R.id.txtDashName);
        LinearLayout linDrawer1 = main.findViewById(R.id.linDrawerStudents);
        NavigationView navigationView1 = main.findViewById(R.id.startNavigate);
        DrawerLayout drawerLayout1 = main.findViewById(R.id.drawLay);
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if(bitmap != null){
            imgMain.setImageBitmap(bitmap);
        }
        txtName.setText(userPreference.getStudent_Name());
        // Registering the toggle as a drawer listener lets the toolbar icon follow the drawer, and
        // syncState matches the icon to the drawer's current state.
        mToggle = new ActionBarDrawerToggle(main,drawerLayout1,toolbar,R.string.open,R.string.Close);
        drawerLayout1.addDrawerListener(mToggle);
        mToggle.syncState();
        mToggle = new ActionBarDrawerToggle(main,drawerLayout1,toolbar,R.string.open,R.string.Close);
        getStudents(main, arrayStudents,linDrawer1);
    }

    /**
     * Adds to arrayStudents every stored student whose Student_Identifier, as text, differs from
     * the current id, then draws the list. Example: with stored id 7 and entries "7" and "9", only
     * "9" is kept.
     */
    static void getStudents(Activity main,ArrayList<HashMap<String, String>> arrayStudents,LinearLayout linDrawer1) {
        try {
            JSONArray jray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jray.length() > 0) {
                for (int i = 0; i < jray.length(); i++) {
                    // Each entry has its own catch: an entry lacking a key read with getString is
                    // skipped, while a missing Classroom_Name becomes an empty string.
                    try {
                    JSONObject jobj = jray.getJSONObject(i);
                    HashMap<String, String> studentMap = new HashMap<>();
                    studentMap.put("fname", jobj.getString("Frist_Name"));
                    studentMap.put("lname", jobj.getString("Last_Name"));
                    studentMap.put("gender", jobj.getString("Gender"));
                    studentMap.put("student_id", jobj.getString("Student_Identifier"));
                    studentMap.put("image", jobj.getString("Student_Image"));
                    studentMap.put("schoolName", jobj.getString("School_Name"));
                    studentMap.put("schoolGenerateId", jobj.getString("School_Generated_Id"));
                    studentMap.put("School_Id",jobj.getString("School_Identifier"));
                    studentMap.put("classId",jobj.getString("Classroom_Identifier"));
                    studentMap.put("classname",jobj.optString("Classroom_Name"));
                    if (!studentMap.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(studentMap);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // When no other students remain, nothing is added to the drawer.
            if (arrayStudents.size() > 0) {
                setData(main, arrayStudents,linDrawer1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one inflated row per student to linDrawer1 and tags each row with its list index, which
     * the click handler uses to find the student.
     */
    private static void setData(Activity ctx, ArrayList<HashMap<String, String>> arrayStudents,LinearLayout linDrawer1) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for(int i = 0;i<arrayStudents.size();i++){
            View view = inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer1,false);
            view.setTag(i);
            TextView txtName = view.findViewById(R.id.txtStudentName);
            TextView txtSchool = view.findViewById(R.id.txtSchoolName);
            TextView txtclass = view.findViewById(R.id.txtStudentClassName);
            ImageView imgStudent = view.findViewById(R.id.imgDashImage);
            HashMap<String,String> map = arrayStudents.get(i);
            txtName.setText(map.get("fname")+" "+map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtclass.setText(map.get("classname"));
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if (bitmap != null) {
                imgStudent.setImageBitmap(bitmap);
            }
            linDrawer1.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(pos);
                    // The ids are kept as text and parsed here. A non-numeric value throws
                    // NumberFormatException inside the click.
                    int school_id = Integer.parseInt(map.get("School_Id"));
                    int student_id = Integer.parseInt(map.get("student_id"));
                    int classroom_id = Integer.parseInt(map.get("classId"));
                    String student_Name = map.get("fname") + " " + map.get("lname");
                    String class_Name = map.get("classname");
                    String schoolName = map.get("schoolName");
                    userPreference.setSchoolId(school_id);
                    userPreference.setStudentId(student_id);
                    userPreference.setClassroomId(classroom_id);
                    userPreference.setStudent_Name(student_Name);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(student_id);
                    // Building the intent from ctx.getClass() relaunches whichever activity hosts
                    // the drawer. Finishing the old instance leaves only the relaunched one on the
                    // back stack.
                    Intent intent = new Intent(ctx, ctx.getClass());
                    ctx.startActivity(intent);
                    ctx.finish();
                    // The name is read back after the setters have run, so the toast shows the
                    // student just chosen.
                    Toast.makeText(ctx, "You have switched to "+userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
