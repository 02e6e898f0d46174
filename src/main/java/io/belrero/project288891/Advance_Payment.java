/*
 * Shows the current student's excess payments as a list of rows, taken either from the server or
 * from a local SQLite cache. Online, getInvoice fetches the school's invoice items, and for each
 * item named "Advance Payment" getAdvancePayment fetches its payment history. Each history entry's
 * Items text goes to handleItems, which parses it, writes each payment to the Advance_Payment
 * table and appends it to arraylist. Offline, goOffLine reads the user's cached rows instead. Both
 * paths fill arraylist with the same map keys and then call setItems, which redraws the whole list
 * from it.
 */
package io.belrero.project288891;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advance_Payment extends AppCompatActivity {

    /**
     * Supplies the school id, student id and user ids used in the request URLs and the cache
     * queries.
     */
    private UserPreference userPreference;
    /**
     * Payment rows gathered so far, each keyed genId, glName, currency, amountPaid, pDate, desc
     * and payer. Nothing in this class clears it, so rows from every batch add up and each
     * setItems call draws all of them.
     */
    private ArrayList<HashMap<String,String>> arraylist = new ArrayList<>();
    private MyDb myDb;
    /**
     * Starts false for each new activity instance. It turns true after the first batch parses, so
     * the delete in handleItems runs at most once per instance.
     */
    private boolean cacheCleared;
    private Toolbar toolbar;
    private LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance__payment);

        userPreference = new UserPreference(this);

        // Opens the local database "gmsis" at version 1, which holds the Advance_Payment cache
        // table.
        myDb = new MyDb(this,"gmsis",null,1);

        toolbar = (Toolbar) findViewById(R.id.tabAdvance);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Excess Payments");

        linearLayout = (LinearLayout) findViewById(R.id.linAdvancePayments);

        if(Utils.isNetworkAvailable(this)){
            // The user's cached rows are deleted once the first payment batch parses, so the table
            // keeps only rows from the latest server response.
            getInvoice();
        }else {
            // Offline, the user id from getNUser_Id is concatenated straight into the SQL text.
            goOffLine("select * from Advance_Payment where User_Id = " + userPreference.getNUser_Id() +";");
        }
    }

    /**
     * Turns each cursor row into a map with the same keys handleItems uses, so setItems can draw
     * cached rows and server rows alike.
     */
    private void goOffLine(String query) {

        Cursor data = myDb.getData(query);
        try {
            int count = data.getCount();
            for (int i = 0; i < count; i++){
                data.moveToPosition(i);

                    HashMap<String,String> map = new HashMap<>();

                    map.put("genId",data.getString(data.getColumnIndex("General_Ledger_Identifier")));
                    map.put("glName",data.getString(data.getColumnIndex("GL_Item_Name")));
                    map.put("currency",data.getString(data.getColumnIndex("Currency_Short_Symbol")));
                    map.put("amountPaid",data.getString(data.getColumnIndex("Amount_Paid")));
                    map.put("pDate",data.getString(data.getColumnIndex("Payment_Date")));
                    map.put("desc",data.getString(data.getColumnIndex("Description")));
                    map.put("payer",data.getString(data.getColumnIndex("Payer_Payee")));

                    arraylist.add(map);

             }
            // An empty table or a user with no cached rows leaves arraylist empty, which shows the
            // "No Excess payment found" alert instead of a list.
            if (arraylist.size() >0){
                setItems();
            }else {
                Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
            }
        } catch (Exception e) {
            // Any exception while reading the cursor shows the noOfflineAc string in place of the
            // list.
            e.printStackTrace();
            Utils.showAlert(this,"Alert",getString(R.string.noOfflineAc));
        } finally {
            // The null check keeps the finally block from throwing a second time when getData
            // returned no cursor.
            if (data != null) {
                data.close();
            }
        }
    }

    /**
     * Requests the school's invoice items. Only items whose name equals "Advance Payment" exactly
     * (case-sensitive) with a non-empty id lead to a history request, and each match starts its
     * own request. If the array is non-empty but no item matches, the loop ends without any alert.
     */
    private void getInvoice() {

        HashMap<String,Object> params = new HashMap<>();
        params.put("url","https://prod.portal.example/transaction/school_invoice_items?" +"school_id=" + userPreference.getSchoolId());

        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // The server sends this message as plain text rather than JSON. It is checked
                // before parsing so the user sees the real reason and not the generic alert from
                // the catch block.
                if (result.equals("You are not authorized to access this route")) {
                    Utils.showAlert(Advance_Payment.this, "Alert", "You are not authorized to access this route");
                }else {

                    try {

                        // Text that is not a JSON array throws here, and the catch below turns
                        // that into the generic alert.
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();

                                map.put("invoiceId", jsonObject.getString("School_Invoice_Item_Identifier"));
                                map.put("invoiceName", jsonObject.getString("School_Invoice_Item_Name"));
                                map.put("invoiceDesc", jsonObject.getString("School_Invoice_Item_Description"));

                                String invoiceName = map.get("invoiceName");

                                if (invoiceName.equals("Advance Payment")) {
                                    String invoiceId = map.get("invoiceId");
                                    if (!invoiceId.isEmpty()) {
                                        getAdvancePayment(invoiceId);
                                    } else {
                                        Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                                    }
                                }

                            }
                        }else {
                            Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                        }

                    } catch (Exception ex) {
                        Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
            }
        });
    }

    /**
     * Requests the payment history for one invoice item, filtered by school and student. Each
     * element's Items value is handed to handleItems in array order, so one response can yield
     * several batches.
     */
    private void getAdvancePayment(String invoiceItemId) {

        HashMap<String,Object> params = new HashMap<>();
        params.put("url","https://prod.portal.example/transaction/general_ledger_line_item_payment_history?" +
                "school_id=" + userPreference.getSchoolId() + "&student_id=" +userPreference.getStudentId() +"&school_invoice_item_id=" + invoiceItemId);

        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Loading.......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("You are not authorized to access this route")){
                    Utils.showAlert(Advance_Payment.this, "Alert", result);
                }else {
                    try {

                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<>();
                                // getString returns the Items value as text. handleItems later
                                // parses it as a JSON array.
                                map.put("items", jsonObject.getString("Items"));

                                String items = map.get("items");
                                // An empty Items string shows the alert for that element, and the
                                // loop goes on to the next element.
                                if (!items.equals("")){

                                    if (!items.equals("")){
                                        String item = map.get("items");

                                        handleItems(item);

                                    }else {
                                        Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                                    }

                                }else {
                                    Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                                }
                            }

                        } else {
                            Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                Utils.showAlert(Advance_Payment.this, "Alert", "No Excess payment found");
            }
        });
    }

    /**
     * Parses one batch of payments, caches each one and then redraws. The delete runs only after
     * the JSON parses, so malformed text leaves the existing cache untouched. If an entry lacks a
     * key, getString throws partway through: earlier entries in the batch are already inserted and
     * added, but setItems is not called. The exception is only printed and no alert appears.
     */
    private void handleItems(String items) {
        try{

            JSONArray jsonArray = new JSONArray(items);
            if (!cacheCleared){
                // Cached rows are deleted by getUserId, while goOffLine selects them by
                // getNUser_Id.
                myDb.deleteData("Advance_Payment","User_Id = " + userPreference.getUserId());
                cacheCleared = true;
            }
            // An empty batch still clears the cache on first use and then redraws whatever earlier
            // batches added.
            if (jsonArray.length() > 0){

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();

                    map.put("genId", jsonObject.getString("General_Ledger_Identifier"));
                    map.put("glName", jsonObject.getString("GL_Item_Name"));
                    map.put("currency", jsonObject.getString("Currency_Short_Symbol"));
                    map.put("amountPaid", jsonObject.getString("Amount_Paid"));
                    map.put("pDate", jsonObject.getString("Payment_Date"));
                    map.put("desc", jsonObject.getString("Description"));
                    map.put("payer", jsonObject.getString("Payer_Payee"));

                    // The nine column names and their nine values; Created_Datetime is the day the
                    // row was cached.
                    List<String> columns = new ArrayList<>();
                    columns.add("User_Id");
                    columns.add("General_Ledger_Identifier");
                    columns.add("GL_Item_Name");
                    columns.add("Currency_Short_Symbol");
                    columns.add("Amount_Paid");
                    columns.add("Payment_Date");
                    columns.add("Description");
                    columns.add("Payer_Payee");
                    columns.add("Created_Datetime");

                    // Values line up with the column list by position, for example index 0 is the
                    // user id for User_Id and index 8 is today's date for Created_Datetime.
                    List<String> create_date = new ArrayList<>();
                    create_date.add(String.valueOf(userPreference.getUserId()));
                    create_date.add(jsonObject.getString("General_Ledger_Identifier"));
                    create_date.add(jsonObject.getString("GL_Item_Name"));
                    create_date.add(jsonObject.getString("Currency_Short_Symbol"));
                    create_date.add(jsonObject.getString("Amount_Paid"));
                    create_date.add(jsonObject.getString("Payment_Date"));
                    create_date.add(jsonObject.getString("Description"));
                    create_date.add(jsonObject.getString("Payer_Payee"));
                    create_date.add(Utils.getCurrentDateApp());

                    // Each payment is written to the cache before it joins the in-memory list.
                    myDb.insertData(Advance_Payment.this, "Advance_Payment", columns, create_date);

                    arraylist.add(map);

                }

            }

            // Because arraylist accumulates, a batch with zero entries still redraws the list when
            // earlier batches found payments.
            if (arraylist.size() > 0){
                setItems();
            }else {
                Utils.showAlert(this, "Alert", "No Excess payment found");
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds one layout_bill_payment row per map in arraylist and appends the rows to
     * linearLayout.
     */
    private void setItems() {

        // Each batch redraws the whole list, so the rows drawn for an earlier batch go first.
        linearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arraylist.size(); i++){
            // attachToRoot is false, so the row takes its layout params from linearLayout but is
            // only added by the addView below.
            View view = inflater.inflate(R.layout.layout_bill_payment,linearLayout,false);

            TextView txtPayAmount = (TextView) view.findViewById(R.id.txtPayAmount);
            TextView txtPaidBy = (TextView) view.findViewById(R.id.txtPaidBy);
            TextView txtPayCom = (TextView) view.findViewById(R.id.txtPayComments);
            TextView txtPayType = (TextView) view.findViewById(R.id.txtPayType);
            TextView txtPayDate = (TextView) view.findViewById(R.id.txtPayDate);
            TextView txtDownload = (TextView) view.findViewById(R.id.txtpaymentDownloadLink);
            TextView txtPaymentReceipt = (TextView) view.findViewById(R.id.txtPayReceipt);
            LinearLayout linPayment = (LinearLayout) view.findViewById(R.id.linPayment);
            ImageView btnDetails = (ImageView) view.findViewById(R.id.txtPaymentDetails);
            TextView txtViewBill = (TextView) view.findViewById(R.id.txtpaymentViewBill);

            HashMap<String,String> map = arraylist.get(i);
            txtPayAmount.setText(map.get("amountPaid"));
            txtPaidBy.setText(map.get("payer"));
            txtPayCom.setText(map.get("desc"));
            txtPayType.setText(map.get("glName"));
            // pDate is reformatted for display by Utils.getDateForAPP.
            txtPayDate.setText(Utils.getDateForAPP(map.get("pDate")));
            // The receipt field shows the general ledger identifier.
            txtPaymentReceipt.setText(map.get("genId"));

            // The bill payment layout is reused, so its download link, view-bill link and details
            // button are hidden for these rows.
            txtDownload.setVisibility(View.GONE);
            linearLayout.addView(view);
            txtViewBill.setVisibility(View.GONE);
            btnDetails.setVisibility(View.GONE);


        }
    }
}
