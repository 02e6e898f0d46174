/*
 * Menu screen whose two buttons both open Child_Assessment and differ only in the "type" extra
 * they send. Each button is hidden when its UserPreference permission flag is false. Hidden views
 * take no taps, so only the permitted actions can be launched.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Child_Assess_UI extends AppCompatActivity {
    private Button childAssessMain, childAssessReport;
    private UserPreference userPreference;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child__assess__ui);
        // The preferences must exist before the permission checks below.
        userPreference = new UserPreference(this);

        toolbar = findViewById(R.id.assessAppBar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle("Non Academic Assessment");

        childAssessMain  = findViewById(R.id.btnChildAssess);
        childAssessReport= findViewById(R.id.btnChildAssessReport);

        // The review flag controls the first button and the report flag the second. Each check is
        // independent, so both buttons, one, or neither may show.
        if(!userPreference.getPERMISSION_CHILD_ASSESS_REVIEW())
        {
            childAssessMain.setVisibility(View.GONE);
        }
        if(!userPreference.getPERMISSION_CHILD_ASSESS_REPORT())
        {
            childAssessReport.setVisibility(View.GONE);
        }

        childAssessMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Child_Assess_UI.this, Child_Assessment.class);
                // The mode travels as a plain string under "type", and this string is the only
                // thing that distinguishes the two launches.
                intent.putExtra("type", "Child Assessment Review");
                startActivity(intent);
            }
        });

        childAssessReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Child_Assess_UI.this, Child_Assessment.class);
                // Same target activity; only the type string differs.
                intent.putExtra("type", "Child Assessment Report (PDF)");
                startActivity(intent);

            }
        });


    }
}
