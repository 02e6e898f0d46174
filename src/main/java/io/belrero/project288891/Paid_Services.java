/*
 * Lists the paid services the user can buy and, on a choice, fetches that service's price from the
 * campus portal API before opening its screen. Each button first resets the payment flags in
 * UserPreference and stores the feature name; getPayment then saves the service price and starts
 * the target activity. onResume blanks the payment flags again whenever the screen comes back to
 * the front.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.choice.Splash;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry screen for the paid services; price lookup and navigation both go through getPayment.
 */
public class Paid_Services extends AppCompatActivity {
    private Toolbar toolbar;

    private Button transcript, shsChoice, billStatement;
    private UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid__services);
        toolbar = findViewById(R.id.paidServicesAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.paidServices);
        userPreference = new UserPreference(this);
        transcript = findViewById(R.id.btnPSTranscript);
        shsChoice = findViewById(R.id.btnPSShsChoice);
        billStatement = findViewById(R.id.btnPSBillStatement);
        // The SHS Explorer button is shown only when the stored permission allows it.
        if (userPreference.getPERMISSION_SHSEXPLORER()) {
            shsChoice.setVisibility(View.VISIBLE);
        } else {
            shsChoice.setVisibility(View.GONE);
        }
        setButtons();
    }

    /**
     * All three handlers follow the same order: reset the pay check and confirm id to "0", store
     * the feature name, then request the price. The feature name stored for the bill statement
     * differs from the service type it sends.
     */
    private void setButtons() {
        transcript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setCheckForPay("0");//clear the previous data
                userPreference.setPAIDSERVICECONFIRMID("0");
                userPreference.setPAIDSERVICEFEATURE("Student Transcript");
                getPayment(Transcript_Main.class,"Student Transcript");
            }
        });
        shsChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setCheckForPay("0");//clear the previous data
                userPreference.setPAIDSERVICECONFIRMID("0");
                userPreference.setPAIDSERVICEFEATURE("SHS Explorer");
                getPayment(Splash.class,"SHS Explorer");
            }
        });
        billStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setCheckForPay("0");//clear the previous data
                userPreference.setPAIDSERVICECONFIRMID("0");
                userPreference.setPAIDSERVICEFEATURE("Student Bill Statement");
                getPayment(Student_Bill_Statement.class,"Student Financial Statement");
            }
        });
    }

    /**
     * Runs on first display and on each return from a service screen, so values a service screen
     * left in these preferences are blanked.
     */
    @Override
    protected void onResume() {
        userPreference.setCheckForPay("");//clear the previous data
        userPreference.setPAIDSERVICECONFIRMID("");
        super.onResume();
    }

    /**
     * myClass is the activity to open and serviceType is sent as service_type in the price query.
     */
    private void getPayment(final Class myClass, String serviceType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://prod.campusportal.example/school/prepaid_payment_services?school_id=1&gbook_service=1&service_type=" + serviceType);
        new ParseController(
                Paid_Services.this,
                ParseController.HttpMethod.GET,
                map,
                true,
                "Loading......",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONArray array = new JSONArray(result);
                            // An empty array neither navigates nor shows an alert. With several
                            // entries each one overwrites SERVICEPRICE, so only the last entry's
                            // price is kept.
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("unitPrice", object.getString("Unit_Price"));
                                    map.put("servicePrice", object.getString("Service_Price"));
                                    map.put("MaxExpire", object.getString("Maximum_Days_Before_Expiration"));
                                    map.put("desc", object.getString("Service_Description"));
                                    // The last price is the one left stored.
                                    userPreference.setSERVICEPRICE(map.get("servicePrice"));
                                }
                                // The target screen is opened only after the price has been
                                // stored, so it can read SERVICEPRICE.
                                Intent intent = new Intent(Paid_Services.this, myClass);
                                startActivity(intent);

                            }
                        } catch (Exception e) {
                            // A parse failure, including any missing price field, is reported as
                            // the feature not being set up, the same message onFailed shows.
                            e.printStackTrace();
                            Utils.showAlert(Paid_Services.this, "Alert", "This feature has not been setup yet. Please contact your admin");
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        Utils.showAlert(Paid_Services.this, "Alert", "This feature has not been setup yet. Please contact your admin");
                    }
                });
    }

}
