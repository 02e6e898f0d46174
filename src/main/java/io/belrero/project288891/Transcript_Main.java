/*
 * Menu screen for a student's transcripts, with two buttons. One opens Student_Transcript and the
 * other opens IGCSE_Transcript. SetProperty wires the shared navigation drawer onto the toolbar.
 */
package io.belrero.project288891;

import android.content.Intent;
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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.utils.SetProperty;

import java.util.ArrayList;
import java.util.HashMap;

public class Transcript_Main extends AppCompatActivity {

    private LinearLayout linDrawer;
    private NavigationView navigationView;
    private TextView student;
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout drawerLayout;
    private TextView studentNameDash;
    private ImageView drawerPic;
    private Toolbar toolbar;
    private Button ges, igcse;
    private ListView mDrawerList;
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcript__main);

        toolbar = (Toolbar)findViewById(R.id.tabTranscript);

        // Setting the toolbar as the action bar first makes getSupportActionBar on the next line
        // refer to it when setting the title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Student Transcript");
        ges = (Button)findViewById(R.id.btnGESTranscript);
        igcse = (Button)findViewById(R.id.btnIGCSETranscript);
        ges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, and this screen stays beneath the transcript on the back
                // stack, so Back returns here.
                Intent intent = new Intent(Transcript_Main.this,Student_Transcript.class);
                startActivity(intent);
            }
        });

        igcse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Transcript_Main.this,IGCSE_Transcript.class);
                startActivity(intent);
            }
        });
        // This call receives the drawer fields exactly as they are at this point; no other code in
        // this class assigns them.
        SetProperty.getDrawer(Transcript_Main.this,arrayStudents,mDrawerList,mToggle,mAdapter,drawerLayout,studentNameDash,student,drawerPic,linDrawer,navigationView,toolbar);
    }
}
