/*
 * Lists a user's recorded sessions for one day and time window, read from the Firebase Realtime
 * Database. Submit attaches a value listener at gBook/<userId>/<date>. Each child there is a
 * session whose own children are entries with Date, Api_Url, Page and Type. A session is kept when
 * one of its entries passes the Utils.compTime tests against the start and end fields. setData
 * then shows each kept session as a button that toggles a list of all that session's entries. The
 * current listener is held in auditRef and auditListener so a new submit or onDestroy can detach
 * it.
 */
package io.belrero.project288891;

import android.app.TimePickerDialog;
import io.belrero.project288891.choice.Date_Picker;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Audit extends AppCompatActivity {

    private TextView date,sTime,eTime;
    private Button submit;
    private FirebaseAuth auth;
    private UserPreference userPreference;
    private LinearLayout linearLayout;
    /**
     * One map per kept session. setData reads its "name", which is the session's key.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private DatabaseReference databaseReference;
    private DatabaseReference auditRef;
    /**
     * At most one listener is attached at a time: getData and onDestroy remove the previous one
     * through this field.
     */
    private ValueEventListener auditListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);

        databaseReference = FirebaseDatabase.getInstance().getReference();

        auth = FirebaseAuth.getInstance();

        linearLayout = (LinearLayout) findViewById(R.id.linAudit);

        date = (TextView) findViewById(R.id.edtSdate);
        submit = (Button) findViewById(R.id.btnSubmit);
        userPreference = new UserPreference(this);

        sTime = (TextView) findViewById(R.id.edtSTime);
        eTime = (TextView) findViewById(R.id.edtEtime);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        getButtons();
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops later database changes from calling back into views of a destroyed
        // activity.
        if (auditRef != null && auditListener != null) {
            auditRef.removeEventListener(auditListener);
        }
        super.onDestroy();
    }

    private void getButtons() {

        // The date field starts at today in the app's display format. getData converts it with
        // getFormatDateAPI to build the database path.
        String currentDateApp = Utils.getCurrentDateApp();
        date.setText(currentDateApp);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date_Picker datePicker = new Date_Picker();
                // The picker writes the chosen date back into the date field, and the next submit
                // reads it from there.
                datePicker.setEditTextDisplay(date);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before the fetch. onDataChange clears it again because a
                // value listener fires on every later change of the node and would otherwise
                // append duplicate sessions.
                linearLayout.removeAllViews();
                arrayList.clear();

                progressBar.setVisibility(View.VISIBLE);

                getData();


            }
        });

        sTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar curentDate = Calendar.getInstance();
                int hour = curentDate.get(Calendar.HOUR_OF_DAY);
                int min = curentDate.get(Calendar.MINUTE);

                // The last argument makes a 24-hour picker, preset to the current time.
                TimePickerDialog timePickerDialog = new TimePickerDialog(Audit.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        String minutes = String.valueOf(minute);
                        // Minutes are padded to two digits and hours are not, so 9:05 shows "9:05"
                        // and 14:07 shows "14:07".
                        if (String.valueOf(minute).length() == 1){
                            minutes = "0" + minutes;
                        }

                        sTime.setText(hourOfDay + ":" + minutes);

                    }
                },hour,min,true);

                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();

            }
        });

        eTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar curentDate = Calendar.getInstance();
                int hour = curentDate.get(Calendar.HOUR_OF_DAY);
                int min = curentDate.get(Calendar.MINUTE);

                // Same as the start-time picker, except the result goes to the end-time field.
                TimePickerDialog timePickerDialog = new TimePickerDialog(Audit.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        String minutes = String.valueOf(minute);
                        if (String.valueOf(minute).length() == 1){
                            minutes = "0" + minutes;
                        }

                        eTime.setText(hourOfDay + ":" + minutes);

                    }
                },hour,min,true);

                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });
    }

    private void getData() {
        // Removing the old listener first keeps results from an earlier date or window from
        // redrawing the list after a new submit.
        if (auditRef != null && auditListener != null) {
            auditRef.removeEventListener(auditListener);
        }
        // The path is gBook, then the user id, then the chosen date converted for the API.
        auditRef = databaseReference.child("gBook").child(String.valueOf(userPreference.getUserId())).child(Utils.getFormatDateAPI(date.getText().toString()));
        auditListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                linearLayout.removeAllViews();
                arrayList.clear();
                progressBar.setVisibility(View.GONE);

                // sn1 is a session and sn2 is one entry inside it. Each entry's Date is cut to its
                // time part by getTimeFromDateAlt before being compared.
                for (DataSnapshot sn1 : snapshot.getChildren()){
                    for (DataSnapshot sn2 : sn1.getChildren()){

                        HashMap<String,String> map = new HashMap<>();
                        map.put("name",sn1.getKey());
                        map.put("value",sn1.getValue().toString());

                        // An entry is kept when compTime returns true against the start time and
                        // false against the end time.
                        if (Utils.compTime(sTime.getText().toString(), Utils.getTimeFromDateAlt(sn2.child("Date").getValue().toString()))
                        && !Utils.compTime(eTime.getText().toString(),Utils.getTimeFromDateAlt(sn2.child("Date").getValue().toString()))){

                            arrayList.add(map);
                            // one entry per session is enough
                            break;

                        }

                    }
                }

                // A day with no matching session leaves the list empty and shows no message.
                if (arrayList.size() > 0){
                    setData(snapshot);
                }else {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("ERROR : ", error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        };
        auditRef.addValueEventListener(auditListener);
    }

    /**
     * Adds one collapsible block per kept session. Sessions are numbered 1, 2 and so on in the
     * order they matched, not by their keys.
     */
    private void setData(DataSnapshot snapshot) {

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < arrayList.size(); i++){
            // The one-element array gives each row a mutable toggle flag that the anonymous
            // listener can change. The flag starts at 0, so the first click shows the detail list
            // and the next click hides it.
            int[] cCheck = {0};
            View view = inflater.inflate(R.layout.layout_session,linearLayout,false);

            Button button = view.findViewById(R.id.btnSession);
            final LinearLayout linSub = (LinearLayout) view.findViewById(R.id.linSub);

            HashMap<String,String> map = arrayList.get(i);
            button.setText("Session " + (i + 1));

            // Details are filled in now from the same snapshot, not when the button is clicked.
            setDetails(linSub,map.get("name"),snapshot);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (cCheck[0] == 0){
                        linSub.setVisibility(View.VISIBLE);
                        cCheck[0] = 1;
                    }else {
                        linSub.setVisibility(View.GONE);
                        cCheck[0] = 0;
                    }

                }
            });

            linearLayout.addView(view);

        }
    }

    /**
     * Fills a session's detail panel with every entry under that key, including entries outside
     * the chosen time window.
     */
    private void setDetails(LinearLayout linSub, String key,DataSnapshot snapshot) {

        // Clearing first keeps entries from an earlier fill out of the panel.
        linSub.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (DataSnapshot s1 : snapshot.child(key).getChildren()){
            View view = inflater.inflate(R.layout.layout_session_detail,linSub,false);

            TextView txtApi = view.findViewById(R.id.txtApi);
            TextView txtPage = view.findViewById(R.id.txtPage);
            TextView txtType = view.findViewById(R.id.txtType);
            TextView txtDate = view.findViewById(R.id.txtDate);

            txtApi.setText(s1.child("Api_Url").getValue().toString());
            // Page holds a full class name. The split keeps the part after the package prefix, so
            // "io.belrero.project288891.Audit" shows "Audit". A value without that prefix throws
            // ArrayIndexOutOfBoundsException.
            txtPage.setText(s1.child("Page").getValue().toString().split("io.belrero.project288891.")[1]);
            txtDate.setText(s1.child("Date").getValue().toString());
            txtType.setText(s1.child("Type").getValue().toString());

            linSub.addView(view);

        }

    }
}
