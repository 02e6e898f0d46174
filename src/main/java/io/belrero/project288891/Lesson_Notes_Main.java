/*
 * A menu screen with two buttons, each opening its own lesson-note activity. Each button is hidden
 * when the user's stored permission flag for it is false.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Lesson_Notes_Main extends AppCompatActivity {

    private Toolbar toolbar;
    private Button lnMain,lnGES;
    private UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson__notes__main);

        toolbar=findViewById(R.id.planTab);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Student Lesson Plan");

        userPreference = new UserPreference(Lesson_Notes_Main.this);

        lnMain = findViewById(R.id.btnLessonNote);
        lnGES = findViewById(R.id.btnLessonNoteGES);

        lnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Lesson_Notes_Main.this, Lesson_Notes.class);
                startActivity(intent);
            }
        });

        lnGES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Lesson_Notes_Main.this, Lesson_Notes_GES.class);
                startActivity(intent);
            }
        });

        // The flags are read once in onCreate. The listeners are attached first, but a hidden
        // button takes no clicks, so a user who has neither flag sees an empty menu.
        if (!userPreference.getPERMISSION_LESSONNOTESOLD()){
            lnMain.setVisibility(View.GONE);
        }

        if (!userPreference.getPERMISSION_SCHEMEOFLEARNING()){
            lnGES.setVisibility(View.GONE);
        }
    }
}
