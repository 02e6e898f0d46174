/*
 * Fills a side navigation drawer with the other students stored for this account and lets the user
 * switch to one of them. The shared state is the static userPreference: addDashBoard must set it
 * before getDrawer runs, because the header, the student parsing and every row's click handler
 * read it. getDrawer fills the header, attaches the drawer toggle and calls getStudents.
 * getStudents turns the stored student JSON into maps, and setData builds one clickable row for
 * each map. A click writes the chosen student into preferences and restarts MainActivity.
 */
package io.belrero.project288891.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.Constant;
import io.belrero.project288891.MainActivity;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Side_Dashboard {
    private ActionBarDrawerToggle mToggle;
    private static TextView download;
    private ListView mDrawerList;
    private static ArrayAdapter<String> mAdapter;
    private static DrawerLayout drawerLayout;
    private static TextView student;
    private static UserPreference userPreference;
    private static NavigationView navigationView;
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private static LinearLayout linDrawer;
    private static Toolbar toolbar;

    /**
     * Creates the preference store that the rest of this class reads through the static field, so
     * call it before the drawer is built.
     */
    public static void addDashBoard(Activity context){
        userPreference = new UserPreference(context);
    }

    /**
     * Header and list views are found inside the given view, so that view must be the inflated
     * layout that holds these ids. When no picture decodes, the image view keeps its default
     * drawable.
     */
    private void getDrawer(View view, Activity ctx) {
        ImageView imgMain = view.findViewById(R.id.imgDashMain);
        TextView txtName = view.findViewById(R.id.txtDashName);
        linDrawer = view.findViewById(R.id.linDrawerStudents);
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if(bitmap != null){
            imgMain.setImageBitmap(bitmap);
        }
        txtName.setText(userPreference.getStudent_Name());
        NavigationView navView = view.findViewById(R.id.startNavigate);
        DrawerLayout drawLayout = view.findViewById(R.id.drawLay);
        // Returning false means tapped menu items are not shown as selected, and the tap triggers
        // no action.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return false;
            }
        });
        // Registering the toggle as a drawer listener keeps the toolbar icon in step as the drawer
        // opens and closes. syncState sets the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(ctx,drawLayout,toolbar,R.string.open,R.string.Close);
        drawLayout.addDrawerListener(toggle);
        toggle.syncState();
        new ActionBarDrawerToggle(ctx,drawLayout,toolbar,R.string.open,R.string.Close);
        getStudents(ctx);
    }

    /**
     * Parses the stored student list and keeps each entry whose Student_Identifier differs,
     * compared as text, from the current student id. Example: with current id 42, an entry "42" is
     * dropped and an entry "43" is kept.
     */
    private void getStudents(Activity ctx) {
        try {
            JSONArray jray = new JSONArray(userPreference.getSTUDENT_LIST());
            if (jray.length() > 0) {
                for (int i = 0; i < jray.length(); i++) {
                    // Each entry has its own catch, so an entry missing any key read with
                    // getString is skipped and the loop continues. Only Classroom_Name may be
                    // absent, in which case optString gives an empty string.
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
            // Nothing is drawn when every entry was skipped or matched the current student.
            if (arrayStudents.size() > 0) {
                setData(ctx, MainActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row per kept student into linDrawer. Inflating with attachToRoot set to false
     * and then calling addView gives the row the container's layout params without adding it
     * twice.
     */
    private void setData(Activity ctx, Class<MainActivity> mainActivityClass) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for(int i = 0;i<arrayStudents.size();i++){
            View view = inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            // The tag holds the row's index into arrayStudents, so the click handler can find the
            // matching map.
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
            linDrawer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are stored as text and parsed here. A non-numeric School_Id,
                    // student_id or classId value throws NumberFormatException inside the click.
                    int pos = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(pos);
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
                    // Finishing after starting MainActivity removes this screen from the back
                    // stack.
                    Intent intent = new Intent(ctx, mainActivityClass);
                    ctx.startActivity(intent);
                    ctx.finish();
                }
            });
        }
    }
}
