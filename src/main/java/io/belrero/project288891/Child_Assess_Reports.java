/*
 * Activity whose onCreate sets the activity_child__assess__reports layout and does nothing more.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class Child_Assess_Reports extends AppCompatActivity {
    private TextView download, help;
    private LinearLayout linearLayout, linDate;
    private EditText startDate,endDate;
    private ImageView sDate, eDate;
    private Spinner spinType, spinCategory, spinTerm;
    private Button close, submit;
    private UserPreference userPreference;
    /**
     * Four lists of string-keyed maps, one per data set (general, term, category and type). Each
     * starts empty, so its size is zero until rows are added.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String,String>>();
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<HashMap<String,String>>();
    private ArrayList<HashMap<String,String>> arrayListCategory = new ArrayList<HashMap<String,String>>();
    private ArrayList<HashMap<String,String>> arrayListTypeList = new ArrayList<HashMap<String,String>>();
    private Toolbar toolbar;

    /**
     * The start date, end date and term id begin as empty strings rather than null, so calling
     * equals or length on them does not throw.
     */
    private String dateStart="",dateEnd="",termId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is applied. No views are looked up, and nothing is read from
        // UserPreference or the Intent.
        setContentView(R.layout.activity_child__assess__reports);
    }

}
