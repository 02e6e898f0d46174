/*
 * Sets up a term and date-range form. The term spinner is filled from a JSON term list cached in
 * UserPreference, not from the network. The start and end fields are filled by date pickers or by
 * a term choice. Text watchers copy each field into dateStart and dateEnd in API format. onCreate
 * binds the views, calls getButtons to attach the watchers and picker handlers, then getTerm,
 * which parses the cache and calls setTerm to fill the spinner. Picking a term writes its begin
 * and end dates into the fields and stores its id. Opening either picker or changing the term
 * clears the results container linearLayout.
 */
package io.belrero.project288891;

import android.os.Bundle;
import io.belrero.project288891.choice.Date_Picker;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

public class Student_Medical_History extends AppCompatActivity {

    private Toolbar toolbar;
    private UserPreference userPreference;
    private Button submit;
    private TextView help;
    private Spinner spinTerm;
    private LinearLayout linearLayout, linDate, linearAssessMain, linSDate, linEDate, linearReport, linearReportTab;
    private TextView download, txtSDate;
    private EditText startDate, endDate;
    private ImageView sDate, eDate;

    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    /**
     * API-format dates mirrored from the start and end fields; each is reset to an empty string
     * when conversion of its field throws.
     */
    private String dateStart = "";
    private String dateEnd = "";
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();
    /**
     * The selected term's identifier as text, kept alongside the int stored in UserPreference.
     */
    private String termId = "";
    private String mType = "";
    private String assessType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__medical__history);
        toolbar = (Toolbar) findViewById(R.id.assessAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mType);
        userPreference = new UserPreference(this);

        submit = (Button) findViewById(R.id.btnAssessSubmit);
        help = (TextView) findViewById(R.id.btnHelp);
        spinTerm = (Spinner) findViewById(R.id.spnAssessTerm);
        linearLayout = (LinearLayout) findViewById(R.id.linearAssessment);
        download = (TextView) findViewById(R.id.textView7);
        linDate = (LinearLayout) findViewById(R.id.linearAssessDate);
        startDate = (EditText) findViewById(R.id.edtAssessStart);
        endDate = (EditText) findViewById(R.id.edtAssessEnd);
        sDate = (ImageView) findViewById(R.id.imgAssessstart);
        eDate = (ImageView) findViewById(R.id.imgAssessEnd);

        // The watchers are attached before getTerm wires the spinner, so dates a term choice
        // writes into the fields are copied into dateStart and dateEnd.
        getButtons();
        getTerm();
        // Default range is six months before today up to today; either value is replaced as soon
        // as its field's text changes.
        dateStart = Utils.getSixMonthsB4DateForAPI();
        dateEnd = Utils.getCurrentDate();
        getSupportActionBar().setTitle(mType);
    }

    private void getButtons() {

        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening a picker clears the rows shown, since they belong to the range being
                // edited.
                linearLayout.removeAllViews();
                Date_Picker datePicker = new Date_Picker();
                // The picker receives the start field; any text written there fires the watcher
                // below.
                datePicker.setEditTextDisplay(startDate);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });
        startDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Each text change converts the whole field, so text that cannot be converted
                    // leaves dateStart empty until a valid date is entered.
                    dateStart = Utils.getFormatDateAPI(startDate.getText().toString());

                } catch (Exception e) {
                    dateStart = "";
                    e.printStackTrace();
                }
            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout.removeAllViews();
                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(endDate);
                datePicker.show(getSupportFragmentManager(), null);
            }
        });
        endDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same conversion as for the start field; a failure leaves dateEnd empty.
                    dateEnd = Utils.getFormatDateAPI(endDate.getText().toString());

                } catch (Exception e) {
                    dateEnd = "";
                    e.printStackTrace();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void getTerm() {
        try {
            // The term list comes from the JSON string cached in UserPreference; a malformed value
            // throws into the catch and setTerm is never reached.
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                    hashMap.put("Begin Date", jsonObject.getString("Begin_Date"));
                    hashMap.put("End Date", jsonObject.getString("End_Date"));
                    hashMap.put("Term Name", jsonObject.getString("Term_Name"));
                    hashMap.put("Current Term", jsonObject.getString("Current_Term_Indicator"));

                    // As in the awards screen, the stored value is the list position of the term
                    // marked "1", with the last such term winning.
                    if (hashMap.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }

                    arrayListTerm.add(hashMap);
                }
            }
            if (arrayListTerm.size() > 0) {
                setTerm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTerm() {
        List<String> _arr = new ArrayList<>();
        for (HashMap<String, String> map : arrayListTerm) {
            _arr.add(map.get("Term Name"));
        }
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_item, _arr);
        aa.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(aa);
        // If no numeric index was ever stored, the first term stays selected.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 0);
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes arrayListTerm, because the adapter was built from it in the
                // same order.
                HashMap<String, String> hashMap = arrayListTerm.get(i);
                int sTerm_id = Integer.parseInt(hashMap.get("School_Term_Identifier"));
                String sBeginDate = hashMap.get("Begin Date");
                String sEndDate = hashMap.get("End Date");
                String getBeginDate = Utils.getDateForAPP(sBeginDate);
                String getEndDate = Utils.getDateForAPP(sEndDate);
                // Setting the text fires the watchers, so dateStart and dateEnd become the term's
                // begin and end dates, converted to app format and then back to API format.
                startDate.setText(getBeginDate);
                endDate.setText(getEndDate);
                userPreference.setTermId(sTerm_id);
                termId = String.valueOf(sTerm_id);
                // The results container is cleared because the range has just changed.
                linearLayout.removeAllViews();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
