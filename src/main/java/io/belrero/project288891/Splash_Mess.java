/*
 * An activity that only shows the activity_splash__mess layout and adds no other behavior.
 */
package io.belrero.project288891;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Splash_Mess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__mess);
    }
}
