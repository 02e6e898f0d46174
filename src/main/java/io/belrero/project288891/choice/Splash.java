/*
 * Shows its layout, then at once starts `Login_Choice` and finishes itself, so pressing Back on
 * the login screen never returns here.
 */
package io.belrero.project288891.choice;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;

public class Splash extends AppCompatActivity {

    private Thread mSplashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent1= new Intent(this,Login_Choice.class);
        startActivity(intent1);
        finish();
    }
}
