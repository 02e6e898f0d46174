/*
 * Shows the messaging menu. It has a button to the message list and one to the screen for writing
 * to the school, each hidden unless its stored permission is set, plus a chat button opening the
 * same screen as the school one, a search entry and a navigation drawer. The drawer header shows
 * the selected student's picture and name from UserPreference, followed by one row for each other
 * student in the stored student list. Tapping a row writes that student into UserPreference and
 * restarts this activity, which then rebuilds the header and list around the new selection.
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

public class Messaging_UI extends AppCompatActivity {
    private Button messSchool, messages, chat;
    private LinearLayout linearLayout;
    private UserPreference userPreference;
    private Toolbar toolbar;

    private ImageView drawerPic;
    private TextView studentNameDash;
    private LinearLayout linDrawer;
    /**
     * One map per listed student other than the selected one, keyed by the short names set in
     * getStudents; each drawer row's tag is its index here.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;

    /**
     * Never reassigned in this class, so the restart passes an empty type extra.
     */
    private String mType = "";

    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;

    private TextView student;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging__ui);
        toolbar = findViewById(R.id.messagingAppBar);
        userPreference = new UserPreference(this);

        messSchool = findViewById(R.id.btnMessageSchool);
        messages = findViewById(R.id.btnMessages);
        linearLayout = findViewById(R.id.linMain);
        chat = findViewById(R.id.btnChat);

        View searchViewParent = findViewById(R.id.dashBoardSearch);
        TextView txtTitle = findViewById(R.id.txtTitleText);

        txtTitle.setText("Messages");

        searchViewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SearchAll.searchButtons(Messaging_UI.this, linearLayout);
            }
        });


        // GONE removes the button from the layout, so the remaining buttons close up; the chat
        // button has no such check.
        if (!userPreference.getPERMISSION_MESSAGES()) {
            messages.setVisibility(View.GONE);
        }
        if (!userPreference.getPERMISSION_SENDMESSAGETOSCHOOL()) {
            messSchool.setVisibility(View.GONE);
        }


        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from Messaging_UI to Messages
                Intent intent = new Intent(Messaging_UI.this, Messages.class);
                startActivity(intent);
            }
        });


        messSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from Messaging_UI to Parent_Messaging
                Intent intent = new Intent(Messaging_UI.this, Parent_Messaging.class);
                startActivity(intent);
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(Messaging_UI.this, Parent_Messaging.class);
                startActivity(intent);
            }
        });
        getDrawer();
    }

    /**
     * Fills the header, ties the drawer toggle to the toolbar and the drawer, makes the toolbar
     * the action bar, then lists the students.
     */
    private void getDrawer() {
        drawerPic = (ImageView) findViewById(R.id.imgDashMain);
        studentNameDash = (TextView) findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout) findViewById(R.id.linDrawerStudents);

        navigationView = (NavigationView) findViewById(R.id.startNavigate);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawLay);

        // A null bitmap leaves the layout's default image in place.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null) {
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);

        drawerLayout.addDrawerListener(mToggle);
        // syncState sets the toggle's icon to match whether the drawer is open right now.
        mToggle.syncState();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        getStudents();
    }
    /**
     * Every field except Classroom_Name is read with getString, which throws when the key is
     * missing. An entry with a missing key is caught and skipped; the other students are still
     * listed.
     */
    private void getStudents() {
        try {
            // A stored list that is not a JSON array throws here, and the outer catch leaves the
            // drawer without student rows.
            JSONArray array = new JSONArray(userPreference.getSTUDENT_LIST());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                    JSONObject arr = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();

                    map.put("fname", arr.getString("Frist_Name"));
                    map.put("lname", arr.getString("Last_Name"));
                    map.put("gender", arr.getString("Gender"));
                    map.put("student_id", arr.getString("Student_Identifier"));
                    map.put("image", arr.getString("Student_Image"));
                    map.put("schoolName", arr.getString("School_Name"));
                    map.put("schoolGenerateId", arr.getString("School_Generated_Id"));
                    map.put("School_Id", arr.getString("School_Identifier"));
                    map.put("classId", arr.getString("Classroom_Identifier"));
                    // optString gives an empty string for a missing Classroom_Name, so this field
                    // alone cannot drop an entry.
                    map.put("classname", arr.optString("Classroom_Name"));

                    // Ids compare as strings. With stored id 42, the entry whose
                    // Student_Identifier is "42" is left out, so only students one can switch to
                    // are listed.
                    if(!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))){
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Rows are built only when at least one other student remains.
            if (arrayStudents.size() > 0) {
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates one row per entry in arrayStudents into the drawer and tags it with the entry's
     * index, which its click handler uses to find the entry again.
     */
    private void setData() {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < arrayStudents.size(); i++) {
            final View itemView = inflater.inflate(R.layout.layout_dash_drawer_list, linDrawer, false);
            itemView.setTag(i);

            TextView txtName, txtSchool, txtClassName;
            ImageView img;

            txtName = (TextView) itemView.findViewById(R.id.txtStudentName);
            txtSchool = (TextView) itemView.findViewById(R.id.txtSchoolName);
            txtClassName = (TextView) itemView.findViewById(R.id.txtStudentClassName);
            img = itemView.findViewById(R.id.imgDashImage);

            HashMap<String, String> map = arrayStudents.get(i);

            txtName.setText(map.get("fname") + " " + map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtClassName.setText(map.get("classname"));

            // Without a decodable image the row keeps its layout's default picture.
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));

            if (bitmap != null) {
                img.setImageBitmap(bitmap);
            }

            linDrawer.addView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    HashMap<String, String> studentMap = arrayStudents.get(position);

                    // The three ids must be numeric strings; parseInt throws NumberFormatException
                    // otherwise, e.g. for an empty value.
                    int schoolId = Integer.parseInt(studentMap.get("School_Id"));
                    int studentId = Integer.parseInt(studentMap.get("student_id"));
                    int classId = Integer.parseInt(studentMap.get("classId"));
                    String studentName = studentMap.get("fname") + " " + studentMap.get("lname");
                    String className = studentMap.get("classname");
                    String schoolName = studentMap.get("schoolName");

                    // These writes are what switches student. After the restart, getDrawer reads
                    // the new name and picture, and getStudents leaves the new student out of the
                    // list.
                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);

                    userPreference.setPicture(studentMap.get("image"));


                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);

                    // A fresh copy of this activity replaces the current one rather than updating
                    // the views in place. The toast reads the name back from UserPreference, so it
                    // names the student just chosen.
                    Intent intent = new Intent(Messaging_UI.this, Messaging_UI.class);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                    Toast.makeText(Messaging_UI.this, "You have switched to " + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
