/*
 * Activity that only shows the activity_igcsc__transcript layout; it sets no listeners and loads
 * no data.
 */
package io.belrero.project288891;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class IGCSC_Transcript extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igcsc__transcript);
    }
}
