/*
 * Shows the teacher assessment layout, wires the submit button and issues two GET requests to the
 * API base URL. onCreate binds the container and button before getButtons and getAssessments use
 * them. Both request callbacks and the submit handler have empty bodies, so no response or tap
 * changes the screen.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;

public class Teacher_Assessment extends AppCompatActivity {

    private LinearLayout linearLayout;
    private Button submit;
    private UserPreference userPreference;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    private LinearLayout linDrawer;
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private TextView student;
    private String mType = "";
    private TextView studentNameDash;
    private ImageView drawerPic;
    private NavigationView navigationView;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__assessment);

        // Created before the views are bound and before either request is sent.
        userPreference = new UserPreference(Teacher_Assessment.this);

        linearLayout = findViewById(R.id.linTeachMain);
        submit = findViewById(R.id.btnTeachSubmit);

        getButtons();
        getAssessments();

    }//OnCreate

    private void getButtons() {

        // The handler body is empty, so tapping submit has no effect.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });

    }

    /**
     * Each request gets its own map, which holds only the URL under "url".
     */
    private void getAssessments() {

        HashMap<String,String> map = new HashMap<>();
        map.put("url","https://api.portal.example/");

        // Same call form as the profile screen: the HTTP method, the map, true, a loading message
        // and a listener.
        new ParseController(Teacher_Assessment.this, ParseController.HttpMethod.GET,
                map,
                true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onFailed(String responnse) {



            }

            @Override
            public void onSuccess(String response) {



            }
        });


        // A fresh map for the second request, with the same base URL as the first.
        HashMap<String,String> map2 = new HashMap<>();
        map2.put("url","https://api.portal.example/");

        new ParseController(Teacher_Assessment.this, ParseController.HttpMethod.GET,
                map2,
                true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onFailed(String responnse) {



            }

            @Override
            public void onSuccess(String response) {



            }
        });

    }

}
