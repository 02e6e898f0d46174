/*
 * Shows a student's bill payment history for a date range, loading it from the server when the
 * device is online and from the local Student_Payment table when it is not. onCreate wires the
 * views, fills the term spinner either from the saved term JSON or from a server call, registers
 * the button handlers and then loads payments. The server path deletes the user's cached payment
 * rows and re-inserts each returned payment, so the offline path later reads the last server
 * reply. Both paths append to the shared arrayList of string maps, sort it newest first with
 * setAutoFilter, and setPayment inflates one row per entry into linearlayout. The dateCheck flag
 * is "0" only during onCreate, so the first server load uses a window from six months back to six
 * months ahead; later loads read the two date fields.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.dialogues.BillDetails;
import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bill_Payment extends AppCompatActivity {
    private UserPreference userPreference;
    private MyDb myDb;

    private Spinner spinTerm;
    private EditText startDate, endDate;
    private Button submit, close, toggleButton;
    private LinearLayout linearlayout, linearDate;
    private ImageView sDate, eDate;

    /**
     * Payment rows shown on screen, each a map keyed billAmount, billType, paidby, comments, type,
     * currency, classroom, pdfLink, createdDate, glId, phone and billId. Both loaders fill it with
     * the same keys so setPayment handles either source. Loaders only append, so it must be
     * cleared before a reload, as the submit handler does.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Terms in spinner order. Spinner position p maps to index p - 1, because setTerm puts a
     * prompt entry at position 0.
     */
    private ArrayList<HashMap<String, String>> arrayListTerm = new ArrayList<>();

    /**
     * "0" while onCreate runs, so the first getPayments keeps the default six-month window; set to
     * "1" afterwards so later loads read the date fields.
     */
    private String dateCheck = "0";
    /**
     * Date range in the format the payment API expects, placed straight into the request URL.
     */
    private String newStart = "", newEnd = "";
    /**
     * Set from the "noTerm" intent extra; only the exact value "Yes" makes the terms come from the
     * server.
     */
    private String mType = "";
    /**
     * Read by setFilter to pick a sort direction; any value other than "asc" or "desc" leaves the
     * list order unchanged.
     */
    private String filterCheck;
    /**
     * Holds the toggle button's current label, compared against the filterByDate and hideFilter
     * strings to decide whether to show or hide the date row.
     */
    private String toggleString;
    private TextView help;

    //Navigation drawer views.
    private Toolbar toolbar;
    private LinearLayout linDrawer;
    private ListView mDrawerList;
    private ArrayList<HashMap<String,String>> arrayStudents = new ArrayList<>();
    private ActionBarDrawerToggle mToggle;
    private ArrayAdapter<String> mAdapter;
    private DrawerLayout drawerLayout;
    private TextView studentNameDash,student;
    private ImageView drawerPic;
    private NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill__payment);
        toolbar = (Toolbar) findViewById(R.id.paymentTabBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bill_payments);
        spinTerm = (Spinner) findViewById(R.id.spnPay);
        help = (TextView) findViewById(R.id.btnHelp);
        submit = (Button) findViewById(R.id.btnPaySubmit);
        close = (Button) findViewById(R.id.btnPayClose);
        startDate = (EditText) findViewById(R.id.edtPayStartDate);
        endDate = (EditText) findViewById(R.id.edtPatEndDate);
        sDate = (ImageView) findViewById(R.id.imgPaymentStart);
        eDate = (ImageView) findViewById(R.id.imgPaymentEnd);
        toggleButton = (Button) findViewById(R.id.btnpaymentDateFilter);
        toggleString = getString(R.string.filterByDate);
        linearDate = (LinearLayout) findViewById(R.id.paymentLinearDate);
        linearlayout = (LinearLayout) findViewById(R.id.linearPay);
        userPreference = new UserPreference(this);
        startDate.setText(Utils.getDateForAPP(userPreference.getStartDate()));
        endDate.setText(Utils.getDateForAPP(userPreference.getEndDate()));
        // One database helper, opened by the name "gmsis" at version 1, serves the offline reads
        // and the delete and insert calls made after a server reply.
        myDb = new MyDb(this, "gmsis", null, 1);

        //The "noTerm" extra decides whether the terms are fetched from the server or taken from the saved list.
        Bundle bundle = getIntent().getExtras();
        // getExtras can return null when the intent carries no extras; the resulting exception is
        // caught and mType becomes "No", so the saved term list is used.
        try {
            if (bundle.getString("noTerm") != null) {
                mType = bundle.getString("noTerm");
            }
        } catch (Exception e) {
            mType = "No";
            e.printStackTrace();
        }
        // Any value other than "Yes", including the empty default, reads the terms from
        // preferences instead of calling the server.
        if (mType.equals("Yes")) {
            getTermShortCut();
        } else {
            getTerm();
        }
        getButtons();

        // Default range for the first server request: six months before to six months after today.
        newStart = Utils.getSixMonthsB4DateForAPI();
        newEnd = Utils.getSixMonthsAfterDateForAPI();

        //Checking to see if there is internet or not, if there is not internet then get the data offline.
        if (Utils.isNetworkAvailable(this)) {
            //If there is internet then getPayments replaces the student payments once a valid reply arrives.
            getPayments();
        } else {
            // Offline, the fields show six months back to today, but the query below has no date
            // bound and loads every cached row for the user.
            startDate.setText(Utils.reverseDate(Utils.getSixMonthsB4DateForAPI(), "-"));
            endDate.setText(Utils.getCurrentDateApp());
            goOffLine("select * from Student_Payment where User_Id = " + userPreference.getNUser_Id() + ";");

        }
        // Runs after getPayments has already built its URL from the default range, so only later
        // loads read the text fields.
        dateCheck = "1";
        SetProperty.getDrawer(this, arrayStudents, mDrawerList, mToggle, mAdapter, drawerLayout, studentNameDash,
            student, drawerPic, linDrawer, navigationView,toolbar);
    }

    //Offline view for the payments. This will load the payments that has been recorded in the local db in the phone.
    private void goOffLine(String query) {
        Cursor c;
        c = myDb.getData(query);

        try {
            // The term spinner is hidden in offline mode, where terms are not loaded.
            int numRows = c.getCount();

            spinTerm.setVisibility(View.GONE);
            // Each cached column is copied into the same map keys the server path uses, so
            // setPayment renders both sources alike.
            for (int i = 0; i < numRows; ++i) {
                c.moveToPosition(i);
                HashMap<String, String> hMap = new HashMap<>();
                hMap.put("billAmount", c.getString(c.getColumnIndex("Original_Amount")));
                hMap.put("billType", c.getString(c.getColumnIndex("Transaction_Type")));
                hMap.put("paidby", c.getString(c.getColumnIndex("Payer_Payee")));
                hMap.put("comments", c.getString(c.getColumnIndex("Transaction_Description")));
                hMap.put("type", c.getString(c.getColumnIndex("Payment_Mode")));
                hMap.put("currency", c.getString(c.getColumnIndex("Currency_Short_Symbol")));
                hMap.put("classroom", c.getString(c.getColumnIndex("Classroom_Name")));
                hMap.put("pdfLink", c.getString(c.getColumnIndex("Bill_Payment_Receipt_S3_URL")));
                hMap.put("createdDate", c.getString(c.getColumnIndex("Created_Datetime")));
                hMap.put("glId", c.getString(c.getColumnIndex("General_Ledger_Identifier")));
                hMap.put("phone", c.getString(c.getColumnIndex("Payer_Phone_Number")));
                hMap.put("billId", c.getString(c.getColumnIndex("Related_Transaction_To")));
                arrayList.add(hMap);
            }
            // An empty result shows nothing and raises no alert.
            if (arrayList.size() > 0) {
                setAutoFilter();
                setPayment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(this, "Alert",getString(R.string.noOfflineAc));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /*
    This function is waiting for the users taps and clicks on a particular button and does a certain process.
     */

    private void getButtons() {
        // The search view hands the payment rows container to the shared search helper.
        View view = (View) findViewById(R.id.dashBoardSearch);
        TextView title = (TextView) findViewById(R.id.txtTitleText);
        title.setText(R.string.bill_payments);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAll.searchButtons(Bill_Payment.this,linearlayout);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mResponse;
                // The help topic and the four help strings joined in order are stored in
                // preferences before the help dialog is shown.
                userPreference.setHelpTopic(getString(R.string.student_bill_payment));
                mResponse = getString(R.string.payment_help1) + getString(R.string.payment_help2) + getString(R.string.payment_help3) + getString(R.string.payment_help4);
                userPreference.setHelp1(mResponse);
                Dialogues.showHelp(Bill_Payment.this, linearlayout);
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action; a label matching neither string does nothing.
                toggleString = toggleButton.getText().toString();
                if (toggleString.equals(getString(R.string.filterByDate))) {
                    linearDate.setVisibility(View.VISIBLE);
                    toggleButton.setText(getString(R.string.hideFilter));
                } else if (toggleString.equals(getString(R.string.hideFilter))) {
                    linearDate.setVisibility(View.GONE);
                    toggleButton.setText(getString(R.string.filterByDate));
                }
            }
        });


        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date clears the displayed rows; they are rebuilt only when submit is
                // tapped.
                linearlayout.removeAllViews();
                Date_Picker datePick = new Date_Picker();
                datePick.setEditTextDisplay(startDate);
                datePick.show(getSupportFragmentManager(), null);
            }
        });

        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearlayout.removeAllViews();
                Date_Picker datePick = new Date_Picker();
                datePick.setEditTextDisplay(endDate);
                datePick.show(getSupportFragmentManager(), null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearlayout.removeAllViews();
                // Clearing both the views and the list first keeps the loaders, which only append,
                // from duplicating rows.
                arrayList.clear();

                // The keyboard is hidden only when one of the date fields holds focus.
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Bill_Payment.this);
                }

                if (Utils.isNetworkAvailable(Bill_Payment.this)) {
                    getPayments();
                } else {
                    // Offline, the range filter is inclusive on both ends, comparing
                    // Date(Created_Datetime) with the two field values converted to API format and
                    // quoted by sqlEscapeString. This works because the server path stores
                    // Created_Datetime already converted with getDateForAPI.
                    goOffLine("select * from Student_Payment where User_Id = " + userPreference.getNUser_Id() + " and Date(Created_Datetime) >= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(startDate.getText().toString())) + " and Date(Created_Datetime) <= " + DatabaseUtils.sqlEscapeString(Utils.getFormatDateAPI(endDate.getText().toString())) + ";");
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing opens the bill history screen and finishes this activity, so Back does
                // not return here.
                Intent toBill = new Intent(Bill_Payment.this, Student_Bill_History.class);
                startActivity(toBill);
                finish();
            }
        });

    }



    private void getTerm() {
        try {
            // The saved term list is a JSON array string. Each object needs all five fields, or
            // the JSONException skips to the catch and setTerm is never called, even for terms
            // already added.
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); ++j) {
                    JSONObject innerObject = jsonArray.getJSONObject(j);

                    HashMap<String, String> hMap = new HashMap<>();

                    hMap.put("School_Term_Identifier", innerObject.getString("School_Term_Identifier"));
                    hMap.put("Begin Date", innerObject.getString("Begin_Date"));
                    hMap.put("End Date", innerObject.getString("End_Date"));
                    hMap.put("Term Name", innerObject.getString("Term_Name"));
                    hMap.put("Current Term", innerObject.getString("Current_Term_Indicator"));
                    // A term whose Current_Term_Indicator is "1" stores its list index j as the
                    // current term; if several are flagged, the last one wins.
                    if (hMap.get("Current Term").equals("1")) {
                        userPreference.setCurrent_Term_Id(String.valueOf(j));
                    }
                    arrayListTerm.add(hMap);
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
        // Spinner labels follow arrayListTerm order, with the select-term prompt inserted at index
        // 0 so every term shifts by one.
        List<String> termArray = new ArrayList<String>();
        for (HashMap m : arrayListTerm) {
            termArray.add((String) m.get("Term Name"));
        }
        termArray.add(0, getString(R.string.select_term));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, termArray);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(adapter);
        spinTerm.setVisibility(View.VISIBLE);
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 selects arrayListTerm.get(1), the second term; its begin
                // and end dates fill the fields and its id is stored. Position 0, the prompt,
                // resets both fields to today and the term id to 0.
                if (position > 0) {
                    HashMap term = arrayListTerm.get(position - 1);
                    int termId = Integer.parseInt((String) term.get("School_Term_Identifier"));
                    String beginDate = Utils.getDateForAPP((String) term.get("Begin Date"));
                    String finishDate = Utils.getDateForAPP((String) term.get("End Date"));
                    userPreference.setTermId(termId);
                    startDate.setText(beginDate);
                    endDate.setText(finishDate);
                    // Rows for the old range are removed; the new range is loaded only when submit
                    // is tapped.
                    linearlayout.removeAllViews();
                } else {
                    startDate.setText(Utils.getCurrentDateApp());
                    endDate.setText(Utils.getCurrentDateApp());
                    userPreference.setTermId(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        userPreference.getMM_Check().equals("mmPay");

    }

    /*
    function to get the payments from the server.
     */
    private void getPayments() {
        // Only "1" refreshes newStart and newEnd from the fields; "0" keeps the six-month defaults
        // set in onCreate.
        if (!dateCheck.equals("0")) {
            if (dateCheck.equals("1")) {
                newStart = Utils.getFormatDateAPI(startDate.getText().toString());
                newEnd = Utils.getFormatDateAPI(endDate.getText().toString());
            }
        }
        //Creating an object that holds the API URL and passing it to our API handler class " ParseController ".
        HashMap<String, String> hMap = new HashMap<>();
        // The request carries the school id, student id and the two API-format dates as query
        // parameters.
        hMap.put("url", "https://prod.portal.example/transaction/payment_history?school_id=" + userPreference.getSchoolId() + "&student_id=" + userPreference.getStudentId() + "&date_from=" + newStart + "&date_to=" + newEnd);

        // ParseController runs the GET while showing the loading text and reports back through
        // onSuccess or onFailed.
        new ParseController(this, ParseController.HttpMethod.GET, hMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            //On success of the call this function will be called holding the response.
            @Override
            public void onSuccess(String result) {
                // The literal reply "No data found." clears the user's cached payments and shows
                // an alert, leaving the list empty.
                if (result.equals("No data found.")) {
                    myDb.deleteData("Student_Payment", "User_Id = " + userPreference.getUserId());
                    Utils.showAlert(Bill_Payment.this, getString(R.string.alert), getString(R.string.no_payments_recorded));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The cache is deleted only after the reply parses as a JSON object, then
                        // refilled row by row below.
                        myDb.deleteData("Student_Payment", "User_Id = " + userPreference.getUserId());
                        HashMap<String, String> hashMapTotal = new HashMap<>();
                        // Total_Amount must be present; without it getString throws and the
                        // no-payments alert is shown.
                        hashMapTotal.put("Total", jsonObject.getString("Total_Amount"));
                        String total = jsonObject.getString("Total_Amount");

                        JSONArray arrayStudents = jsonObject.getJSONArray("Students");
                        if (arrayStudents.length() > 0) {
                            for (int i = 0; i < arrayStudents.length(); ++i) {
                                JSONObject jsonArrayStudents = arrayStudents.getJSONObject(i);

                                HashMap<String, String> hMap = new HashMap<>();
                                hMap.put("billAmount", jsonArrayStudents.getString("Original_Amount"));
                                hMap.put("billType", jsonArrayStudents.getString("Transaction_Type"));
                                hMap.put("comments", jsonArrayStudents.getString("Transaction_Description"));
                                hMap.put("currency", jsonArrayStudents.getString("Currency_Short_Symbol"));
                                hMap.put("classroom", jsonArrayStudents.getString("Classroom_Name"));
                                hMap.put("pdfLink", jsonArrayStudents.getString("Bill_Payment_Receipt_S3_URL"));
                                hMap.put("paidby", jsonArrayStudents.getString("Payer_Payee"));
                                hMap.put("createdDate", jsonArrayStudents.getString("Created_Datetime"));
                                hMap.put("glId", jsonArrayStudents.getString("General_Ledger_Identifier"));
                                hMap.put("type", jsonArrayStudents.getString("Payment_Mode"));
                                hMap.put("phone", jsonArrayStudents.getString("Payer_Phone_Number"));
                                hMap.put("billId", jsonArrayStudents.getString("Related_Transaction_To"));

                                // mList and tList are parallel: column i receives value i, 14
                                // entries in each, so adding a column means adding it at the same
                                // position in both lists.
                                List<String> mList = new ArrayList<>();
                                mList.add("User_Id");
                                mList.add("Original_Amount");
                                mList.add("Transaction_Type");
                                mList.add("Payer_Payee");
                                mList.add("Transaction_Description");
                                mList.add("Currency_Short_Symbol");
                                mList.add("Classroom_Name");
                                mList.add("Bill_Payment_Receipt_S3_URL");
                                mList.add("Payment_Mode");
                                mList.add("Payer_Phone_Number");
                                mList.add("Related_Transaction_To");
                                mList.add("Created_Datetime");
                                mList.add("General_Ledger_Identifier");
                                mList.add("Native_Created_Datetime");

                                List<String> tList = new ArrayList<>();
                                tList.add(String.valueOf(userPreference.getUserId()));
                                tList.add(jsonArrayStudents.getString("Original_Amount"));
                                tList.add(jsonArrayStudents.getString("Transaction_Type"));
                                tList.add(jsonArrayStudents.getString("Payer_Payee"));
                                tList.add(jsonArrayStudents.getString("Transaction_Description"));
                                tList.add(jsonArrayStudents.getString("Currency_Short_Symbol"));
                                tList.add(jsonArrayStudents.getString("Classroom_Name"));
                                tList.add(jsonArrayStudents.getString("Bill_Payment_Receipt_S3_URL"));
                                tList.add(jsonArrayStudents.getString("Payment_Mode"));
                                tList.add(jsonArrayStudents.getString("Payer_Phone_Number"));
                                tList.add(jsonArrayStudents.getString("Related_Transaction_To"));
                                // Created_Datetime is cached after conversion with getDateForAPI
                                // so the offline Date() range query can compare it, while the
                                // in-memory map keeps the raw server value.
                                tList.add(Utils.getDateForAPI(jsonArrayStudents.getString("Created_Datetime")));
                                tList.add(jsonArrayStudents.getString("General_Ledger_Identifier"));
                                // Native_Created_Datetime records today's date, the day this row
                                // was cached.
                                tList.add(Utils.getCurrentDateApp());

                                myDb.insertData(Bill_Payment.this, "Student_Payment", mList, tList);
                                // If a later payment fails to parse, rows already inserted and
                                // listed stay, but nothing is displayed and the alert is shown.
                                arrayList.add(hMap);
                            }
                        }
                        // Rows are sorted newest first before they are rendered.
                        if (arrayList.size() > 0) {
                            setAutoFilter();
                            setPayment();
                        }
                    } catch (Exception e) {
                        Utils.showAlert(Bill_Payment.this, getString(R.string.alert), getString(R.string.no_payments_recorded));
                        e.printStackTrace();
                    }
                }
            }

            //If the call fails or any exception occurs it will be called from this function and will give a failure message.
            @Override
            public void onFailed(String result) {
                // The failure text from ParseController is shown as is.
                Utils.showAlert(Bill_Payment.this, getString(R.string.alert), result.toString());
            }
        });
    }

    /*
    Function to set the payments view.
     */
    private void setPayment() {
        // Appends one inflated row per list entry to linearlayout; callers clear the container
        // first so rows are not repeated.
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayList.size(); ++i) {
            View paymentInner = inflater.inflate(R.layout.layout_bill_payment, linearlayout, false);
            // The tag stores the list index, read back below as pos, so pos always equals i.
            paymentInner.setTag(i);
            //Creating the view elements on the fly in the " linearlayout " of the activity_payment xml.
            TextView payAmount = (TextView) paymentInner.findViewById(R.id.txtPayAmount);
            TextView paidBy = (TextView) paymentInner.findViewById(R.id.txtPaidBy);
            TextView comments = (TextView) paymentInner.findViewById(R.id.txtPayComments);
            TextView pType = (TextView) paymentInner.findViewById(R.id.txtPayType);
            TextView pDate = (TextView) paymentInner.findViewById(R.id.txtPayDate);
            TextView downLink = (TextView) paymentInner.findViewById(R.id.txtpaymentDownloadLink);
            TextView reciept = (TextView) paymentInner.findViewById(R.id.txtPayReceipt);
            LinearLayout linearPayment = (LinearLayout) paymentInner.findViewById(R.id.linPayment);
            TextView viewBill = (TextView) paymentInner.findViewById(R.id.txtpaymentViewBill);
            ImageView detail = (ImageView) paymentInner.findViewById(R.id.txtPaymentDetails);

            HashMap mHashMap = arrayList.get(i);
            //Formatting the Amount to a certain format that is expected.
            DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
            Double amount = Double.parseDouble((String) mHashMap.get("billAmount"));
            payAmount.setText((String) mHashMap.get("currency") + " " + formatter.format(amount));
            pType.setText((String) mHashMap.get("billType"));
            pDate.setText(Utils.getDateForAPP((String) mHashMap.get("createdDate")));
            comments.setText((String) mHashMap.get("comments"));
            paidBy.setText((String) mHashMap.get("paidby"));
            reciept.setText((String) mHashMap.get("glId"));

            // Offline, the date text from the line above is replaced with reverseDate applied to
            // the stored value. The check is network state at render time, not where the row came
            // from.
            if (!Utils.isNetworkAvailable(this)) {
                pDate.setText(Utils.reverseDate((String) mHashMap.get("createdDate"),"-"));
            }

            userPreference.setMM_Check("not mmPay");
            //Adding the inflated view with its elements i.e txtViews to linearlayout in xml.
            linearlayout.addView(paymentInner);

            //Checking the tag of the particular Layout and using it as an array to display details.
            int pos = (Integer) paymentInner.getTag();
            // Each row captures its own final map, so every listener below reads that row's
            // payment.
            final HashMap nHash = arrayList.get(pos);

            viewBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // billId must be numeric; it is parsed to an int and passed to the bill
                    // details dialog.
                    BillDetails.showPaymentBill(Bill_Payment.this, linearlayout, Integer.parseInt((String) nHash.get("billId")));
                }
            });

            downLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty string or the text "null", which org.json returns by getString for
                    // a JSON null, both mean there is no receipt.
                    if (((String) nHash.get("pdfLink")).equals("") || ((String) nHash.get("pdfLink")).equals("null")) {
                        Utils.showAlert(Bill_Payment.this, getString(R.string.alert),getString(R.string.no_payment_receipt));
                    } else {
                        final Uri link = Uri.parse((String) nHash.get("pdfLink"));
                        if (link.toString() != "null") {
                            // ACTION_VIEW lets the system choose an app to open the receipt link.
                            Intent intent = new Intent(Intent.ACTION_VIEW, link);
                            startActivity(intent);
                        } else {
                            Utils.showAlert(Bill_Payment.this, getString(R.string.alert),getString(R.string.no_payment_receipt));
                        }
                    }
                }
            });

            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a fresh dialog showing the row's phone number, payment mode
                    // and comments.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Bill_Payment.this);
                    View mView = LayoutInflater.from(Bill_Payment.this).inflate(R.layout.layout_payment_comments, linearlayout, false);
                    TextView phone = (TextView) mView.findViewById(R.id.txtPaymentPhone);
                    TextView type = (TextView) mView.findViewById(R.id.txtPaymentType);
                    TextView comments = (TextView) mView.findViewById(R.id.txtPaymentComment);

                    phone.setText((String) nHash.get("phone"));
                    type.setText((String) nHash.get("type"));
                    comments.setText((String) nHash.get("comments"));
                    mBuilder.setView(mView);
                    mBuilder.show();
                }
            });
        }
    }

    /**
     * "asc" orders newest first, since object2 is compared to object1, and "desc" orders oldest
     * first. An empty list is left alone.
     */
    private void setFilter() {
        if (arrayList.size() > 0) {
            if (filterCheck.equals("asc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(final HashMap<String, String> object1, final HashMap<String, String> object2) {
                        // String.compareTo orders dates chronologically only when createdDate is
                        // written with the largest unit first in fixed-width fields.
                        return object2.get("createdDate").compareTo(object1.get("createdDate"));
                    }
                });
            } else if (filterCheck.equals("desc")) {
                Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(final HashMap<String, String> object1, final HashMap<String, String> object2) {
                        return object1.get("createdDate").compareTo(object2.get("createdDate"));
                    }
                });
            }
        }
    }

    /**
     * Same newest-first ordering as the "asc" branch of setFilter; both loaders call it right
     * before setPayment.
     */
    private void setAutoFilter() {
        if (arrayList.size() > 0) {
            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(final HashMap<String, String> object1, final HashMap<String, String> object2) {
                    return object2.get("createdDate").compareTo(object1.get("createdDate"));
                }
            });
        }
    }

    /**
     * Fetches the school's terms from the server as a JSON array and parses them the same way as
     * getTerm, storing the current term's index and filling the spinner. A failed call is ignored,
     * so the spinner keeps its layout default.
     */
    private void getTermShortCut() {
        HashMap<String, String> schoolTerm = new HashMap<>();
        schoolTerm.put("url", "https://prod.portal.example/school_term?school_id=" + userPreference.getSchoolId());
        new ParseController(Bill_Payment.this, ParseController.HttpMethod.GET, schoolTerm, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray json = new JSONArray(result);

                    if (json.length() > 0) {
                        for (int i = 0; i < json.length(); ++i) {
                            JSONObject obj = json.getJSONObject(i);

                            HashMap<String, String> hMap = new HashMap<>();

                            hMap.put("School_Term_Identifier", obj.getString("School_Term_Identifier"));
                            hMap.put("Begin Date", obj.getString("Begin_Date"));
                            hMap.put("End Date", obj.getString("End_Date"));
                            hMap.put("Term Name", obj.getString("Term_Name"));
                            hMap.put("Current Term", obj.getString("Current_Term_Indicator"));
                            if (hMap.get("Current Term").equals("1")) {
                                userPreference.setCurrent_Term_Id(String.valueOf(i));
                            }
                            arrayListTerm.add(hMap);
                        }
                    }
                    // setTerm runs only when at least one term parsed without error; any exception
                    // skips it.
                    if (arrayListTerm.size() > 0) {
                        setTerm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
            }
        });

    }

}
