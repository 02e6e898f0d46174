/*
 * Sets its layout and at once starts a barcode scan through ZXing's IntentIntegrator when the
 * activity is created.
 */
package io.belrero.project288891;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;

public class QR_generate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generate);
        IntentIntegrator inte = new IntentIntegrator(this);
        inte.initiateScan();
    }
}
