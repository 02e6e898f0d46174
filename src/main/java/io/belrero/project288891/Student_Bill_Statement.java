/*
 * Shows a student's account statement for a chosen term or date range: a list of bill rows with
 * their payments nested under them, running totals, and a pie chart of remaining against paid
 * amounts. onCreate wires the views, then getTerm reads the term list stored in UserPreference and
 * setTerm fills the spinner. Picking a term writes its begin and end dates into the two date
 * fields and clicks submit, which resets the list, totals and chart before getStatement fetches
 * the statement through ParseController. setStatement and setPay render the rows and add to the
 * shared billTotal, balanceTotal and paymentTotal fields. Tapping a row built by setBills copies
 * its values into UserPreference and opens Bill_Statement_Detail.
 */
package io.belrero.project288891;

import android.app.AlertDialog;
import io.belrero.project288891.choice.Date_Picker;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SetProperty;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import io.belrero.project288891.utils.BasicFunctions;

/**
 * State lives in fields because the network callbacks and click listeners run after onCreate
 * returns, and they read and add to the same lists, totals and views.
 */
public class Student_Bill_Statement extends AppCompatActivity{
    private ImageView sDate,eDate;
    private Toolbar toolbar;
    private EditText startDate, endDate;
    private UserPreference userPreference;
    private Spinner spinTerm;
    private Button payments;
    /**
     * linearPay is reassigned for every statement row in setStatement, so setPay always adds
     * payments into the nested layout of the row being built at that moment.
     */
    private LinearLayout linearDate,linearlayout,linearPay;
    private TextView help, totalBill,totalPayment, totalBalance;
    private Button toggleButton;
    /**
     * Holds the toggle button's current label; the toggle listener compares it with the
     * filterByDate and hideFilter strings to decide which way to switch.
     */
    private String toggleString;
    private Button submit, close;
    /**
     * Date range last sent to the server, in the API format that Utils.sendDateToApi produces from
     * the on-screen fields.
     */
    private String  newStart, newEnd;
    private PieChart pieChart;
    /**
     * Rows from the transaction endpoint. setBills reads them, and so does the row click listener,
     * through the index stored in each view's tag; getBills only appends to this list and never
     * clears it.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Terms in stored order, so spinner position i and arrayListTerm index i name the same term.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<>();
    /**
     * Bills from the account-statement endpoint; submit clears it before each fetch.
     */
    private ArrayList<HashMap<String,String>> arrayListStatement = new ArrayList<>();
    /**
     * Running sums over the rows rendered since the last reset, shared by setBills, setStatement,
     * setPay and setPieChart.
     */
    private Double billTotal, paymentTotal, balanceTotal;
    /**
     * Payments of the single bill being rendered; setStatement clears it before parsing each
     * bill's payments.
     */
    private ArrayList<HashMap<String,String>> arrayListPayment= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__bill__statement);

        toolbar = (Toolbar) findViewById(R.id.billStatementAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar()
                .setTitle(R.string.stud_billStatement);

        // These boxed Doubles must hold a value before the render methods use +=, because unboxing
        // a null Double throws NullPointerException.
        billTotal = 0.00;
        paymentTotal = 0.00;
        balanceTotal = 0.00;

        pieChart = (PieChart) findViewById(R.id.pieBillStatement);
        // This text shows whenever the chart holds no data, including right after submit clears
        // it.
        pieChart.setNoDataText(getString(R.string.no_data_available));

        startDate = (EditText)findViewById(R.id.edtBillStartDate);
        endDate = (EditText)findViewById(R.id.edtBillEndDate);
        spinTerm = (Spinner)findViewById(R.id.spnBillTerm);
        linearDate = (LinearLayout)findViewById(R.id.linearBillDateFilter);
        help = (TextView)findViewById(R.id.btnHelp);
        toggleButton = (Button)findViewById(R.id.btnBillFilter);

        sDate =(ImageView)findViewById(R.id.imgBillStart);
        eDate = (ImageView)findViewById(R.id.imgBillEnd);
        submit = (Button)findViewById(R.id.btnBillSubmit);
        close = (Button)findViewById(R.id.btnBillClose);
        linearlayout = (LinearLayout)findViewById(R.id.linSBMainLayout);

        toggleString = getString(R.string.filterByDate);
        totalBill = (TextView)findViewById(R.id.txtSBBillTotal);
        totalPayment = (TextView)findViewById(R.id.txtSBPaymentTotal);
        totalBalance = (TextView)findViewById(R.id.txtSBBalanceTotal);

        // UserPreference supplies the stored term list and the school and student ids, and it
        // receives the help text, the chosen term and the values of a tapped row.
        userPreference = new UserPreference(this);

        // Listeners go on first, so submit already has its handler when a term selection clicks
        // it.
        getButtons();
        getTerm();

    }

    /**
     * Attaches the click handlers for help, the date-filter toggle, the two date pickers and
     * submit.
     */
    private void getButtons() {
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help topic and its five concatenated paragraphs are stored in UserPreference
                // before Dialogues.showHelp is called with the main list layout.
                userPreference.setHelpTopic(getString(R.string.bill_history));
                userPreference.setHelp1(getString(R.string.bill_history_help1)+
                        getString(R.string.bill_history_help2) +
                        getString(R.string.bill_history_help3) +
                        getString(R.string.bill_history_help4) +
                        getString(R.string.bill_history_help5));

                Dialogues.showHelp(Student_Bill_Statement.this,linearlayout);
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state follows the button text. A label that matches neither string leaves
                // both the date panel and the label unchanged.
                toggleString = toggleButton.getText().toString();
                if(toggleString.equals(getString(R.string.filterByDate))){
                    linearDate.setVisibility(View.VISIBLE);
                    toggleButton.setText(getString(R.string.hideFilter));
                }else if (toggleString.equals(getString(R.string.hideFilter))){
                    linearDate.setVisibility(View.GONE);
                    toggleButton.setText(getString(R.string.filterByDate));
                }
            }
        });

        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a new date empties the rendered rows, so rows for the old range do not
                // stay on screen while the range changes.
                linearlayout.removeAllViews();

                Date_Picker datePicker = new Date_Picker();
                // The picker is given the start-date field for its result; nothing loads until
                // submit is pressed.
                datePicker.setEditTextDisplay(startDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });

        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the start picker, but is bound to the end-date field.
                linearlayout.removeAllViews();

                Date_Picker datePicker = new Date_Picker();
                datePicker.setEditTextDisplay(endDate);
                datePicker.show(getSupportFragmentManager(),null);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Everything a previous load added is reset first, because setStatement and setPay
                // add to the lists, totals and layouts rather than replacing them.
                linearlayout.removeAllViews();
                arrayListStatement.clear();
                billTotal = 0.00;
                paymentTotal = 0.00;
                balanceTotal =0.00;
                pieChart.clear();
                totalBill.setText("");
                totalBalance.setText("");
                totalPayment.setText("");

                // The keyboard is hidden only when a date field has focus; a tap from elsewhere
                // leaves it as it is.
                if (getCurrentFocus() == startDate || getCurrentFocus() == endDate) {
                    SetProperty.hideSoftKeyboard(Student_Bill_Statement.this);
                }
                // getStatement reads the two date fields at this moment, so the range they show
                // now is the range requested.
                getStatement();
            }
        });

    }

    /**
     * Builds arrayListTerm from the JSON text stored in UserPreference and fills the spinner from
     * it. getString throws when a key is missing, and the catch then skips setTerm. So one bad
     * term leaves the spinner empty, even though the terms before it were already added.
     */
    private void getTerm() {

        try {

            // Stored text that does not parse as a JSON array throws here and ends in the catch.
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonChild = jsonArray.getJSONObject(i);
                        HashMap<String, String> mop = new HashMap<>();

                        mop.put("School_Term_Identifier", jsonChild.getString("School_Term_Identifier"));
                        mop.put("Begin Date", jsonChild.getString("Begin_Date"));
                        mop.put("End Date", jsonChild.getString("End_Date"));
                        mop.put("Term Name", jsonChild.getString("Term_Name"));
                        mop.put("Current Term", jsonChild.getString("Current_Term_Indicator"));

                        // The position i is saved as the current term, not the term identifier.
                        // When several terms carry the flag 1, the last one wins; for example,
                        // flags 0,1,0 store "1".
                        if(mop.get("Current Term").equals("1")){
                            userPreference.setCurrent_Term_Id(String.valueOf(i));
                        }

                        arrayListTerm.add(mop);
                    }
                }

                if (arrayListTerm.size() > 0) {
                    setTerm();

                }
            }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the term names in the spinner and reacts to a selection by filling in the date range
     * and reloading.
     */
    private void setTerm() {
        List<String> term = new ArrayList<>();

        // Names are added in arrayListTerm order, which the selection handler relies on when it
        // looks up position i.
        for (HashMap<String, String> i : arrayListTerm) {
            term.add(i.get("Term Name"));
        }

        ArrayAdapter<String> arrayAdp = new ArrayAdapter<>(this, R.layout.spinner_item, term);
        arrayAdp.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(arrayAdp);
        // A non-numeric stored position, or one beyond the list, leaves the first term selected.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 0);
        spinTerm.setVisibility(View.VISIBLE);
        // The spinner also reports its initial selection once it is laid out, so the current
        // term's statement loads without a tap.
        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                HashMap<String,String> mop = arrayListTerm.get(i);
                // The identifier must be an integer string; otherwise parseInt throws
                // NumberFormatException before the dates are written.
                int termIden = Integer.parseInt(mop.get("School_Term_Identifier"));
                String start = mop.get("Begin Date");
                String end = mop.get("End Date");

                // Begin and end dates are converted to the on-screen format, and getStatement
                // converts them back with Utils.sendDateToApi, so the two formats must stay
                // matched.
                String displayStart = Utils.getDateForAPP(start);
                String displayEnd = Utils.getDateForAPP(end);

                userPreference.setTermId(termIden);
                startDate.setText(displayStart);
                endDate.setText(displayEnd);

                // Submit clears the rows and totals of the last statement before loading.
                submit.performClick();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches every transaction for the student, date range and school, appends the rows to
     * arrayList, and renders them with setBills.
     */
    private void getBills() {

        // Dates are read from the text fields at call time and converted to the API format.
        newStart = Utils.sendDateToApi(startDate.getText().toString());
        newEnd = Utils.sendDateToApi(endDate.getText().toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.school-records.example/transaction?student_id=" +
                userPreference.getStudentId() + "&date_from=" +
                newStart + "&date_to=" +
                newEnd + "&school_id=" +
                userPreference.getSchoolId());

        // ParseController performs a GET on the map's url entry and reports the outcome through
        // onSuccess or onFailed.
        new ParseController(this, ParseController.HttpMethod.GET, map
                , true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    HashMap<String,String> mop2 = new HashMap<>();

                    mop2.put("Total",jsonObject.getString("Total_Amount"));
                    String sTotal = jsonObject.getString("Total_Amount");
                    // Each element of Students becomes one row. getString throws on a missing key
                    // and sends control to the catch, while optString lets
                    // GL_Account_Type_Identifier be missing.
                    JSONArray jsonArray = jsonObject.getJSONArray("Students");

                    if(jsonArray.length() > 0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jb = jsonArray.getJSONObject(i);
                            HashMap<String, String> mop = new HashMap<>();

                            mop.put("billAmount",jb.getString("Original_Amount"));
                            mop.put("amountBalance", jb.getString("Amount"));
                            mop.put("billStatus", jb.getString("Bill_Status"));
                            mop.put("comments", jb.getString("Transaction_Description"));
                            mop.put("currency", jb.getString("Currency_Short_Symbol"));
                            mop.put("classroom", jb.getString("Classroom_Name"));
                            mop.put("pdfLink",jb.getString("Bill_Payment_Receipt_S3_URL"));
                            mop.put("dueDate",jb.getString("Due_Date"));
                            mop.put("createdDate", jb.getString("Created_Datetime"));
                            mop.put("glId", jb.getString("General_Ledger_Identifier"));
                            mop.put("transactionType",jb.getString("Transaction_Type"));
                            mop.put("GL_Account_Type_Identifier", jb.optString("GL_Account_Type_Identifier"));


                            arrayList.add(mop);
                        }
                    }
                    // setBills runs only when at least one row exists, so an empty Students array
                    // leaves the screen as it was.
                    if(arrayList.size() > 0){
                        setBills();
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    // Any parse failure is shown as having no bills: the totals are blanked and
                    // the chart is cleared, so its no-data text shows.
                    Toast.makeText(Student_Bill_Statement.this,R.string.no_bills, Toast.LENGTH_LONG).show();
                    totalBill.setText("");
                    totalBalance.setText("");
                    totalPayment.setText("");

                    int data[] = {0};
                    String colour[] = {getString(R.string.noData)};

                    List<PieEntry> dataPie = new ArrayList<>();

                    for (int t = 0; t < data.length; t++){
                        dataPie.add(new PieEntry(data[t], colour[t]));
                    }

                    PieDataSet pieDataSet = new PieDataSet(dataPie, "No Data");
                    pieDataSet.getSelectionShift();
                    PieData pData = new PieData(pieDataSet);

                    pieChart.clear();
                    pieChart.setNoDataText(getString(R.string.no_data_available));
                }
            }

            @Override
            public void onFailed(String result) {
                // A failed request gets the same toast, blank totals and cleared chart as a parse
                // failure.
                Toast.makeText(Student_Bill_Statement.this,R.string.no_bills, Toast.LENGTH_LONG).show();
                totalBill.setText("");
                totalBalance.setText("");
                totalPayment.setText("");

                int data[] = {0};
                String colour[] = {getString(R.string.noData)};

                List<PieEntry> dataPie = new ArrayList<>();

                for (int t = 0; t < data.length; t++){
                    dataPie.add(new PieEntry(data[t], colour[t]));
                }

                PieDataSet pieDataSet = new PieDataSet(dataPie, "No Data");
                pieDataSet.getSelectionShift();
                PieData pData = new PieData(pieDataSet);

                pieChart.clear();
                pieChart.setNoDataText(getString(R.string.no_data_available));
            }
        });
    }

    /**
     * Renders arrayList as one row per bill or payment and rewrites the totals labels as it goes.
     * Bill types add to billTotal and balanceTotal, and payment types add to paymentTotal.
     */
    private void setBills() {
        LayoutInflater inflate = LayoutInflater.from(this);
        for (int i = 0; i < arrayList.size(); i++){
            View view = null;
            // The pattern groups digits in threes and always shows two decimals: 1234567.5 becomes
            // "1,234,567.50" and 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            HashMap<String, String> mop = arrayList.get(i);

            String transType = mop.get("transactionType");

            // Only the exact types "Student Bill" and "On Demand Bill" count as bills, while any
            // type containing "Payment" counts as a payment.
            if(transType.equals("Student Bill") || transType.equals("On Demand Bill") ){

                view = inflate.inflate(R.layout.layout_bill_statement, linearlayout, false);
                // The tag holds the row's index into arrayList, which the click handler uses to
                // find the row's data.
                view.setTag(i);

                TextView billAmount = (TextView)view.findViewById(R.id.txtBSBillAmount);
                TextView pAmount = (TextView)view.findViewById(R.id.txtBSPaymentAmount);
                TextView bBalance = (TextView)view.findViewById(R.id.txtBSBillBalance);
                TextView DateBill = (TextView)view.findViewById(R.id.txtBSDateBill);
                TextView Bill_invoice  = (TextView) view.findViewById(R.id.txtBSBill_Invoice);

                // Original_Amount is the bill figure and Amount is the remaining balance; both
                // must parse as doubles, or parseDouble throws.
                Double newAmount = Double.parseDouble(mop.get("billAmount"));
                String bill = df.format(newAmount);
                String sAmount = newAmount.toString();
                billTotal +=  newAmount;
                String gTotal = df.format(billTotal);

                Double newBalance = Double.parseDouble(mop.get("amountBalance"));
                String bal = df.format(newBalance);
                balanceTotal += newBalance;

                String bTotal = df.format(balanceTotal);

                billAmount.setText(mop.get("currency") + " " + bill);
                bBalance.setText(mop.get("currency")+ " "+ bal);
                pAmount.setText(" - ");

                String billDate = mop.get("dueDate");
                String newDate = Utils.getDateForAPP(billDate);

                DateBill.setText(mop.get("transactionType")+" "+ newDate);
                Bill_invoice.setText(mop.get("glId"));

                // The totals labels are rewritten after every row, so they end up showing the full
                // sums with the last row's currency symbol.
                totalBill.setText(mop.get("currency")+ " "+gTotal);
                totalBalance.setText(mop.get("currency")+" "+ bTotal);

                linearlayout.addView(view);

            }else if (transType.contains("Payment")) {

                view = inflate.inflate(R.layout.layout_payment_statement, linearlayout, false);
                view.setTag(i);

                TextView billAmount = (TextView)view.findViewById(R.id.txtBSBillAmount);
                TextView pAmount = (TextView)view.findViewById(R.id.txtBSPaymentAmount);
                TextView bBalance = (TextView)view.findViewById(R.id.txtBSBillBalance);
                TextView DateBill = (TextView)view.findViewById(R.id.txtBSDateBill);
                TextView Bill_invoice  = (TextView) view.findViewById(R.id.txtBSBill_Invoice);

                Double newAmount = Double.parseDouble(mop.get("billAmount"));
                String bill = df.format(newAmount);
                String sAmount = newAmount.toString();
                paymentTotal += newAmount;
                String pTotal = df.format(paymentTotal);

                billAmount.setText(" - ");
                bBalance.setText(" - ");
                pAmount.setText(mop.get("currency") + " " + bill);

                String billDate = mop.get("dueDate");
                String newDate = Utils.getDateForAPP(billDate);

                DateBill.setText(mop.get("transactionType") + " " + newDate);

                // For payments, the created date replaces the due date set just above, so the row
                // shows when the payment was made.
                String DueDate =Utils.getDateForAPP(mop.get("createdDate"));

                DateBill.setText(mop.get("transactionType")+" "+ DueDate);
                Bill_invoice.setText(mop.get("glId"));

                totalPayment.setText(mop.get("currency")+" "+pTotal);

                linearlayout.addView(view);
            }

            // The chart is redrawn from the running totals after each row, so the last call shows
            // the final split.
            setPieChart();


            final View finalView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set when the row was inflated gives the index of the row's map.
                    int pos = (int)finalView.getTag();
                    HashMap<String, String> mop = arrayList.get(pos);

                    AlertDialog.Builder alert = new AlertDialog.Builder(Student_Bill_Statement.this);
                    DecimalFormat df = new DecimalFormat("###,###,###,##0.00");


                    alert.setPositiveButton("Download Bill", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    Double newAmount = Double.parseDouble(mop.get("billAmount"));
                    Double newBalance = Double.parseDouble(mop.get("amountBalance"));

                    String nAMount = newAmount.toString();
                    String nBalance = newBalance.toString();



                    // The row's values go into UserPreference slots for the detail screen, with
                    // var3 fixed to "Mobile Money".
                    userPreference.setVar2( mop.get("amountBalance"));
                    userPreference.setVar3("Mobile Money");
                    userPreference.setVar4(mop.get("comments"));
                    userPreference.setVar5( mop.get("currency"));
                    userPreference.setVar6( mop.get("pdfLink"));
                    userPreference.setVar7(mop.get("billAmount"));
                    userPreference.setVar8( mop.get("billStatus"));
                    userPreference.setVar9( mop.get("transactionType"));
                    // The transaction date comes from the due date only for "Student Bill" and
                    // from the created date for payment types; an "On Demand Bill" leaves the
                    // stored date unchanged.
                    if(mop.get("transactionType").equals("Student Bill")){
                        userPreference.setTRANSACT_DATE( Utils.getDateForAPP(mop.get("dueDate")));
                    }else if(mop.get("transactionType").contains("Payment")){
                        userPreference.setTRANSACT_DATE( Utils.getDateForAPP(mop.get("createdDate")));
                    }
                    userPreference.setVar1(mop.get("glId"));

                    // The row's map is also passed whole as the finMap extra; HashMap is
                    // Serializable, so putExtra accepts it.
                    Intent intent =  new Intent(Student_Bill_Statement.this,Bill_Statement_Detail.class);
                    intent.putExtra("finMap",mop);
                    startActivity(intent);
                }
            });
        }
    }



    /**
     * Draws a two-slice pie of balanceTotal as remaining and paymentTotal as paid, shown as
     * percentages. With 300 remaining and 100 paid, the slices read 75% and 25%.
     */
    private void setPieChart() {
        // Each Double goes through its string form to become the float that PieEntry takes.
        float dataP[] = {Float.parseFloat(balanceTotal.toString()), Float.parseFloat(paymentTotal.toString())};
        String colour[] = {"Amount Remaining","Amount Paid"};

        List<PieEntry> dataPie = new ArrayList<>();

        for (int t = 0; t < dataP.length; t++){
            dataPie.add(new PieEntry(dataP[t], colour[t]));
        }

        PieDataSet pieDataSet = new PieDataSet(dataPie, "");
        pieDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        pieDataSet.getSelectionShift();
        PieData pData = new PieData(pieDataSet);

        // Both axes animate over 1000 milliseconds each time the chart is redrawn.
        pieChart.animateXY(1000,1000);
        pieDataSet.setValueTextSize(12);

        pieChart.getDescription().setText("");

        pieChart.setData(pData);
        // A hole radius of 0 draws a full pie, and an entry label size of 0 hides the names on the
        // slices.
        pieChart.setHoleRadius(0);
        pieChart.setEntryLabelTextSize(0);
        pieChart.setUsePercentValues(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        // invalidate makes the chart redraw with the data just set.
        pieChart.invalidate();
    }

    /**
     * Fetches the account statement for the school, student and date range, fills
     * arrayListStatement, and renders it with setStatement. Parse errors are only printed, and
     * rows added before the error are not rendered.
     */
    private void getStatement(){
        newStart = Utils.sendDateToApi(startDate.getText().toString());
        newEnd = Utils.sendDateToApi(endDate.getText().toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.school-records.example/transaction/student_account_statement?school_id=" +
                userPreference.getSchoolId() + "&student_id=" +
                userPreference.getStudentId() + "&date_from=" +
                newStart + "&date_to=" +
                newEnd);
        new ParseController(this, ParseController.HttpMethod.GET, map
                ,true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try{

                    // The response must be a JSON array of bills; anything else throws and ends in
                    // the catch.
                    JSONArray jsonArray = new JSONArray(result);

                    if(jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> mop = new HashMap<>();
                            mop.put("glId", jsonObject.getString("General_Ledger_Identifier"));
                            // Bill_Amount is kept as the balance and Original_Amount as the
                            // amount, under the key names setStatement reads.
                            mop.put("balance", jsonObject.getString("Bill_Amount"));
                            mop.put("amount", jsonObject.getString("Original_Amount"));
                            mop.put("dLink", jsonObject.getString("S3_Url"));
                            mop.put("desc", jsonObject.getString("Description"));
                            mop.put("currencyId", jsonObject.getString("Currency_Identifier"));
                            mop.put("currency", jsonObject.getString("Currency_Short_Symbol"));
                            mop.put("cDate", jsonObject.getString("Created_Datetime"));
                            mop.put("cBy", jsonObject.getString("Created_By"));
                            // getString on a nested array returns its JSON text, so a bill with no
                            // payments stores "[]", and setStatement skips it by that exact text.
                            mop.put("payment", jsonObject.getString("Payments"));

                            arrayListStatement.add(mop);
                        }
                        if(arrayListStatement.size() > 0){
                            setStatement();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Adds one numbered bill row per statement entry, each with its payments nested inside, and
     * updates the bill and balance totals after every row.
     */
    private void setStatement(){
        LayoutInflater inflate = LayoutInflater.from(this);
        for (int i = 0; i < arrayListStatement.size(); i++){
            View view = inflate.inflate(R.layout.layout_bill_statement, linearlayout, false);
            TextView billAmount = (TextView)view.findViewById(R.id.txtBSBillAmount);
            TextView pAmount = (TextView)view.findViewById(R.id.txtBSPaymentAmount);
            TextView bBalance = (TextView)view.findViewById(R.id.txtBSBillBalance);
            TextView DateBill = (TextView)view.findViewById(R.id.txtBSDateBill);
            TextView Bill_invoice  = (TextView) view.findViewById(R.id.txtBSBill_Invoice);
            // linearPay now points at this row's payment container, which setPay fills before the
            // row itself is added to the list.
            linearPay = (LinearLayout)view.findViewById(R.id.linStatePay);
            TextView pNo = (TextView)view.findViewById(R.id.txtBSNumber);
            int num = i;
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            HashMap<String, String> mop = arrayListStatement.get(i);

            Double newAmount = Double.parseDouble(mop.get("amount"));
            String bill = df.format(newAmount);
            billTotal +=  newAmount;
            String gTotal = df.format(billTotal);

            Double newBalance = Double.parseDouble(mop.get("balance"));
            String bal = df.format(newBalance);
            balanceTotal += newBalance;

            String bTotal = df.format(balanceTotal);

            billAmount.setText(mop.get("currency") + " " + bill);
            bBalance.setText(mop.get("currency")+ " "+ bal);
            pAmount.setText(" - ");
            // Rows are numbered from 1, so the third entry shows 3.
            num = num + 1;

            pNo.setText(String.valueOf(num));
            
            String DueDate = Utils.getDateForAPP(mop.get("cDate"));
            DateBill.setText("Bill-"+DueDate);
            Bill_invoice.setText(mop.get("glId"));

            totalBill.setText(mop.get("currency")+ " "+gTotal);
            totalBalance.setText(mop.get("currency")+" "+ bTotal);

            // arrayListPayment is cleared for each bill, so a row shows only its own payments,
            // while paymentTotal keeps growing: payments of 100 on one bill and 50 on the next
            // leave the total label at 150.
            if(!mop.get("payment").equals("[]")){
                arrayListPayment.clear();
                setPayment(mop.get("payment"));
            }

            linearlayout.addView(view);
        }
    }

    /**
     * Parses one bill's payments JSON into arrayListPayment and renders them with setPay. Any
     * parse error, including a missing key, shows an alert and skips setPay for that bill.
     */
    private void setPayment(String payment) {


        try{

            JSONArray jsonArray = new JSONArray(payment);

            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> mop = new HashMap<>();
                    mop.put("glId", jsonObject.getString("General_Ledger_Identifier"));
                    mop.put("balance", jsonObject.getString("Amount"));
                    mop.put("amount", jsonObject.getString("Original_Amount"));
                    mop.put("dLink", jsonObject.getString("S3_Url"));
                    mop.put("desc", jsonObject.getString("Description"));
                    mop.put("currencyId", jsonObject.getString("Currency_Identifier"));
                    mop.put("currency", jsonObject.getString("Currency_Short_Symbol"));
                    mop.put("cDate", jsonObject.getString("Created_Datetime"));
                    mop.put("cBy", jsonObject.getString("Created_By"));

                    arrayListPayment.add(mop);
                }
                if(arrayListPayment.size() > 0){
                setPay();
                }
            }

        }catch (Exception e){
            Utils.showAlert(Student_Bill_Statement.this, "Alert", "Sorry no Student Financial statement recorded");            e.printStackTrace();
        }

    }

    /**
     * Adds each payment of the current bill into linearPay, numbered from 1 within that bill, adds
     * its Original_Amount to paymentTotal, then redraws the chart. On the statement path this is
     * the only place the chart is drawn, so a range with no payments leaves the chart as submit
     * cleared it.
     */
    private void setPay(){
        LayoutInflater inflate = LayoutInflater.from(this);
        for (int i = 0; i < arrayListPayment.size(); i++){
            // Inflating with linearPay as parent applies its layout parameters, but the view is
            // attached only by the addView below.
            View view = inflate.inflate(R.layout.layout_bill_statement_payments, linearPay, false);
            TextView billAmount = (TextView)view.findViewById(R.id.txtBSBillAmount);
            TextView pAmount = (TextView)view.findViewById(R.id.txtBSPaymentAmount);
            TextView bBalance = (TextView)view.findViewById(R.id.txtBSBillBalance);
            TextView DateBill = (TextView)view.findViewById(R.id.txtBSDateBill);
            TextView Bill_invoice  = (TextView) view.findViewById(R.id.txtBSBill_Invoice);
            TextView pNo = (TextView)view.findViewById(R.id.txtBSNumber);
            int num = i;
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            HashMap<String, String> mop = arrayListPayment.get(i);

            Double newAmount = Double.parseDouble(mop.get("amount"));
            String bill = df.format(newAmount);
            paymentTotal +=  newAmount;
            String gTotal = df.format(paymentTotal);

                pAmount.setText(mop.get("currency") + " " + bill);
                billAmount.setText(" - ");
                num = num + 1;

            pNo.setText(String.valueOf(num));

            String DueDate = Utils.getDateForAPP(mop.get("cDate"));
            DateBill.setText("Payment on "+DueDate);
            // The payment total label carries the running sum across all bills rendered since the
            // last submit.
            Bill_invoice.setText(mop.get("glId"));            totalPayment.setText(mop.get("currency")+" "+gTotal);
            linearPay.addView(view);
        }
        setPieChart();
    }
    /**
     * Checks the mobile payment whose external id is stored in UserPreference, and reloads the
     * statement when the service reports it as paid. A status code of "01" or "1" counts as paid.
     * Any other code, or a response that fails to parse, clears the stored pay check and shows an
     * alert.
     */
    private void getMMPayments() {


        HashMap<String, String> values = new HashMap<>();
        values.put("url", "https://api.school-records.example/mobile_payments" + "?school_id=" + userPreference.getSchoolId() + "&external_payment_id=" + userPreference.getPAIDSERVICECONFIRMID());

        new ParseController(this, ParseController.HttpMethod.GET, values, true, "Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {


                try {
                    JSONArray jsonArray = new JSONArray(result);

                        if (jsonArray.length() > 0) {
                            // Each record is judged on its own, so each one triggers its own
                            // reload or alert, and an empty array triggers neither.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                HashMap<String, String> mop = new HashMap<>();
                                mop.put("statusCode", jsonChild.getString("Status_Code"));
                                mop.put("status", jsonChild.getString("Status"));
                                mop.put("amount", jsonChild.getString("Payment_Amount"));

                                if (mop.get("statusCode").equals("01") || mop.get("statusCode").equals("1")) {
                                    getStatement();
                                } else {
                                    userPreference.setCheckForPay("");

                                    Utils.showAlert(Student_Bill_Statement.this, "Alert", "The Service has not been paid for. Please complete payment and try again");

                                }
                            }
                        }


                    } catch(Exception e){
                        e.printStackTrace();

                        userPreference.setCheckForPay("");

                        Utils.showAlert(Student_Bill_Statement.this, "Alert", "The Service has not been paid for. Please complete payment and try again");

                    }
                }

            @Override
            public void onFailed(String result) {

                // On a failed request, the text passed to onFailed becomes the alert message.
                Utils.showAlert(Student_Bill_Statement.this,"Alert",result);
            }
        });

    }

}
