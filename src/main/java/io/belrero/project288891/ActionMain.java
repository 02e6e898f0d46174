/*
 * Hosts two pages, a bill list and a shop, in one frame and switches between them with two
 * tab-like text views. onCreate binds the views, shows the bills page first, then sets up the
 * drawer and the tab listeners. showPage reuses a fragment already added under a tag, so a page is
 * only shown or hidden once it exists. It also resets the title's search touch handler on each
 * call. Switching to another student stores that student's ids in UserPreference and restarts this
 * activity, so every view is rebuilt from the new values.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.fragments.FragBuyInventory;
import io.belrero.project288891.fragments.FragListBills;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionMain extends AppCompatActivity {

    private TextView download,topic,student;
    private MyDb myDb;
    private UserPreference userPreference;
    private TextView studentNameDash;
    private ImageView drawerPic;
    private DrawerLayout drawerLayout;
    private LinearLayout linDrawer;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mToggle;
    private Toolbar toolbar;
    private ArrayAdapter<String> mAdapter;
    private NavigationView navigationView;
    /**
     * Rows for the parent's other students, filled by getStudents. setData stores each row's index
     * as its view's tag, so the list order must not change once the rows are drawn.
     */
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private TextView txtPay,txtShop;
    /**
     * Stays empty here, since nothing in this class reads it from the intent. It is passed to
     * BasicFunctions.setSideDrawable and forwarded as the "type" extra when the student is
     * switched.
     */
    private String mType = "";
    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_main);
        userPreference = new UserPreference(this);


        topic = (TextView) findViewById(R.id.txtTopic);
        linear = (LinearLayout) findViewById(R.id.linMain);
        txtPay = (TextView) findViewById(R.id.txtPayBill);
        txtShop = (TextView) findViewById(R.id.txtSchoolShop);
        drawerPic  = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash  = (TextView) findViewById(R.id.txtDashName);
        linDrawer  = (LinearLayout) findViewById(R.id.linDrawerStudents);

        // The tags double as page keys. On a first start nothing is tagged "School Shop", so only
        // the add of the bills fragment happens and no hide is committed.
        showPage(new FragListBills(), "Pay Bills", "School Shop", "Pay Bills");

        getDrawer();
        getButtons();
    }

    /**
     * Each tab paints itself selected and the other one plain, then shows its page. The shop tab
     * uses the right- and left-shaped drawables, while the pay tab uses sw_blue and sw_white.
     */
    private void getButtons() {
        txtPay.setOnClickListener(view -> {
            txtPay.setBackgroundResource(R.drawable.sw_blue);
            txtShop.setBackgroundResource(R.drawable.sw_white);
            txtPay.setTextColor(getResources().getColor(R.color.whitecolor));
            txtShop.setTextColor(getResources().getColor(R.color.colorPrimary));
            showPage(new FragListBills(), "Pay Bills", "School Shop", "Pay Bills");
        });

        txtShop.setOnClickListener(view -> {
            txtShop.setBackgroundResource(R.drawable.sw_blue_right);
            txtPay.setBackgroundResource(R.drawable.sw_white_left);
            txtShop.setTextColor(getResources().getColor(R.color.whitecolor));
            txtPay.setTextColor(getResources().getColor(R.color.colorPrimary));
            showPage(new FragBuyInventory(), "School Shop", "Pay Bills", "School Shop");
        });
    }

    /**
     * keyOne is the tag of the page to show and keyTwo the page to hide. fragment0 is added only
     * when nothing carries keyOne yet; on later calls the new instance is dropped. Example: the
     * first tap on the shop tab finds no "School Shop" fragment, so it adds FragBuyInventory, and
     * it finds "Pay Bills", so it hides that one. Each add, show and hide is its own asynchronous
     * commit.
     */
    private void showPage(Fragment fragment0, String keyOne, String keyTwo, String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment =fragmentManager.findFragmentByTag(keyOne);
        if (fragment!=null){
            fragmentManager.beginTransaction().show(fragmentManager.findFragmentByTag(keyOne)).commit();
        }
        else {
            fragmentManager.beginTransaction().add(R.id.frameMain,fragment0,keyOne).commit();
        }


        if (fragmentManager.findFragmentByTag(keyTwo) != null){
            fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag(keyTwo)).commit();
        }

        // Every call sets the title and replaces the touch listener from the previous call.
        topic.setText(title);
        // A tap on the title's right-hand drawable opens the search
        topic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP){
                    // Slot 2 is the right-hand compound drawable, so txtTopic must carry one or
                    // this line throws. The view-relative X is compared with the view's own
                    // width. Example: width 1080 and a 64 px icon give a hit for taps at X
                    // 1016 or more.
                    if (event.getX() >= (topic.getWidth() - topic.getCompoundDrawables()[ 2 ].getBounds().width())){
                        SearchAll.searchButtons(ActionMain.this,linear);
                        return true;
                    }
                }
                return false;
            }
        });

        // This only logs. A hit on the icon returns true from onTouch and consumes ACTION_UP, so
        // this click fires only for taps elsewhere on the title.
        topic.setOnClickListener(view -> Log.d("Ok", "Stop tapping title"));
    }

    /**
     * Binds the toolbar and the drawer, links the toolbar's navigation icon to the drawer, and has
     * BasicFunctions fill the side drawer for the current student.
     */
    private void getDrawer() {
        toolbar=(Toolbar) findViewById(R.id.tabSettings);
        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);

        // Returning false leaves menu items unselected and performs no action.
        navigationView.setNavigationItemSelectedListener(item -> false);

        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state. It
        // relies on the toggle having been registered as a listener just above.
        mToggle.syncState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);

        BasicFunctions.setSideDrawable( drawerPic,linDrawer, studentNameDash, userPreference, this,mType);
    }

    /**
     * Builds the list of the parent's other students from the stored JSON, skipping the one
     * currently selected. A student with a missing required key throws and is skipped; the others
     * stay in the list.
     */
    private void getStudents() {
        try {
            // If the stored list is not a valid JSON array, the outer catch ends the method with
            // nothing added. arrayStudents is never cleared here, so each call appends to rows
            // from earlier calls.
            JSONArray array = new JSONArray(userPreference.getSTUDENT_LIST());
            if (array.length() >0){
                for (int i = 0; i < array.length(); i++) {
                    try {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("fname",object.getString("Frist_Name"));
                    map.put("lname",object.getString("Last_Name"));
                    map.put("gender",object.getString("Gender"));
                    map.put("student_id",object.getString("Student_Identifier"));
                    map.put("image",object.getString("Student_Image"));
                    map.put("schoolName",object.getString("School_Name"));
                    map.put("schoolGenerateId",object.getString("School_Generated_Id"));
                    map.put("School_Id",object.getString("School_Identifier"));
                    map.put("classId",object.getString("Classroom_Identifier"));
                    map.put("classname",object.optString("Classroom_Name"));

                    // Compares as strings: a stored id of 42 becomes "42" and must equal the JSON
                    // value exactly.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))) {
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (arrayStudents.size() > 0){
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one drawer row per student. Each row's index is kept as its tag so the click
     * handler can find the matching map.
     */
    private void setData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++) {
            // Inflated with attachToRoot false so the layout params come from linDrawer. The row
            // is then added explicitly below.
            View view = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            view.setTag(i);
            TextView name = (TextView) view.findViewById(R.id.txtStudentName);
            TextView school = (TextView) view.findViewById(R.id.txtSchoolName);
            TextView className = (TextView) view.findViewById(R.id.txtStudentClassName);
            ImageView pic = (ImageView) view.findViewById(R.id.imgDashImage);

            HashMap<String,String> m = arrayStudents.get(i);
            name.setText(m.get("fname") + " " + m.get("lname"));
            school.setText(m.get("schoolName"));
            className.setText(m.get("classname"));

            // When decoding gives null, the layout's default image stays.
            Bitmap bmp = Constant.decodeBase64(m.get("image"));
            if (bmp != null){
                pic.setImageBitmap(bmp);
            }

            linDrawer.addView(view);

            // The School_Id, student_id and classId values must be decimal integers, because
            // Integer.parseInt throws otherwise.
            view.setOnClickListener(view1 -> {
                int tag = (Integer) view.getTag();
                HashMap<String,String> m1 = arrayStudents.get(tag);
                int schoolId = Integer.parseInt(m1.get("School_Id"));
                int studentId = Integer.parseInt(m1.get("student_id"));
                int classId = Integer.parseInt(m1.get("classId"));
                String studentName = m1.get("fname") + " " + m1.get("lname");
                String studentClassName = m1.get("classname");
                String schoolName = m1.get("schoolName");

                userPreference.setSchoolId(schoolId);
                userPreference.setStudentId(studentId);
                userPreference.setClassroomId(classId);
                userPreference.setStudent_Name(studentName);
                userPreference.setSchoolName(schoolName);
                userPreference.setPicture(m1.get("image"));
                userPreference.setSchoolName(schoolName);
                userPreference.setStudentId(studentId);

                // Starts a fresh ActionMain and finishes this one, so the new instance builds its
                // drawer and pages from the values just stored. The toast reads the name back from
                // UserPreference.
                Intent intent = new Intent(this, ActionMain.class);
                intent.putExtra("type",mType);
                startActivity(intent);
                finish();

                Toast.makeText(this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
            });
        }
    }
}
