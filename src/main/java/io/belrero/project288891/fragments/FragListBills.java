/*
 * Loads the signed-in student's active bills with one GET through ParseController and adds a row
 * for each unpaid bill to a vertical layout. It also shows the formatted grand total. An
 * advance-payment button is shown when there are no bills, when the total formats as zero, or when
 * reading the response fails. Tapping a bill or that button stores the payment details in
 * UserPreference var1 to var5 and then opens Make_Digital_Payment. onCreateView must fill the
 * payment-type spinner before the bills load, because bill clicks read its selection.
 */
package io.belrero.project288891.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.Make_Digital_Payment;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragListBills extends Fragment {
    /**
     * Argument keys; newInstance writes them into the fragment's arguments bundle and onCreate
     * reads them back, so the values survive the fragment being recreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private DrawerLayout drawerLayout;
    private ImageView drawerPic;
    private LinearLayout linBillMain;
    private LinearLayout linDrawer;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    private String mParam1;
    private String mParam2;
    private ActionBarDrawerToggle mToggle;
    private Button makeAdvance;
    private NavigationView navigationView;
    private Spinner spinPayType;
    private TextView student;
    private TextView studentNameDash;
    private Toolbar toolbar;
    private TextView total;
    /**
     * Raw "Total_Amount" text from the response; it is parsed only after at least one bill was
     * read.
     */
    private String totalAmt;
    private UserPreference userPreference;
    /**
     * One map per bill, in response order; a row view's tag is its index here.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayList2 = new ArrayList<>();
    /**
     * Bill ids ("General_Ledger_Identifier") in the same order as arrayList.
     */
    private List<String> list = new ArrayList();
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private String mType = "";

    public static FragListBills newInstance(String param1, String param2) {
        FragListBills fragListBills = new FragListBills();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragListBills.setArguments(bundle);
        return fragListBills;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag_list_bills, container, false);
        this.spinPayType = view.findViewById(R.id.spinSelectPayment);
        // The preference store is created before getBills, which reads the student and school ids
        // from it.
        this.userPreference = new UserPreference(requireActivity());
        this.linBillMain = (LinearLayout) view.findViewById(R.id.linDgAllBill);
        this.total = view.findViewById(R.id.txtDgTotal);
        this.makeAdvance = view.findViewById(R.id.btnDgPayAll);
        // The spinner is filled first so every bill click finds an adapter with a selection.
        setPaymentType();
        getBills();
        return view;
    }

    private void getBills() {
        // The advance flag is cleared before loading; only the advance button sets it back to
        // true.
        this.userPreference.setDoAdvance(false);
        HashMap<String, String> params = new HashMap<>();
        // The student and school ids come from preferences; the query asks for bills of type
        // "Student Bill" with status Active.
        params.put("url", "https://api.schoolportal.example/transaction?student_id=" + this.userPreference.getStudentId() + "&transaction_type=Student Bill&school_id=" + this.userPreference.getSchoolId() + "&status_3=Active");
        new ParseController(requireActivity(), ParseController.HttpMethod.GET, params, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            // A failed request changes nothing: no rows are added and the button stays as the
            // layout defines it.
            public void onFailed(String result) {
            }

            public void onSuccess(String result) {
                try {
                    // Both lists are emptied first, so a repeated success does not duplicate
                    // entries.
                    FragListBills.this.arrayList.clear();
                    FragListBills.this.list.clear();
                    JSONObject response = new JSONObject(result);
                    HashMap totals = new HashMap();
                    totals.put("Total", response.getString("Total_Amount"));
                    FragListBills.this.totalAmt = response.getString("Total_Amount");
                    JSONArray students = response.getJSONArray("Students");
                    // getString throws JSONException when a bill lacks a key, which jumps to the
                    // catch that offers an advance. optString instead yields "" for a missing
                    // account type.
                    if (students.length() > 0) {
                        for (int i = 0; i < students.length(); i++) {
                            JSONObject studentObject = students.getJSONObject(i);
                            HashMap bill = new HashMap();
                            bill.put("billAmount", studentObject.getString("Original_Amount"));
                            bill.put("amountPaid", studentObject.getString("Amount"));
                            bill.put("billStatus", studentObject.getString("Bill_Status"));
                            bill.put("comments", studentObject.getString("Transaction_Description"));
                            bill.put("currency", studentObject.getString("Currency_Identifier"));
                            bill.put("currencySymbol", studentObject.getString("Currency_Short_Symbol"));
                            bill.put("classroom", studentObject.getString("Classroom_Name"));
                            bill.put("pdfLink", studentObject.getString("Bill_Payment_Receipt_S3_URL"));
                            bill.put("dueDate", studentObject.getString("Due_Date"));
                            bill.put("createdDate", studentObject.getString("Created_Datetime"));
                            bill.put("glId", studentObject.getString("General_Ledger_Identifier"));
                            bill.put("GL_Account_Type_Identifier", studentObject.optString("GL_Account_Type_Identifier"));
                            FragListBills.this.arrayList.add(bill);
                            HashMap billIds = new HashMap();
                            billIds.put("allBillId", studentObject.getString("General_Ledger_Identifier"));
                            FragListBills.this.list.add((String) billIds.get("allBillId"));
                        }
                    }
                    Log.d("lll", "ok4");
                    // With at least one bill, the rows and total are shown and the button depends
                    // on the total. With none, an advance is offered.
                    if (FragListBills.this.arrayList.size() > 0) {
                        FragListBills.this.setBills();
                        DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
                        // A non-numeric total throws here and also ends in the catch below.
                        String result2 = format.format(Double.parseDouble(FragListBills.this.totalAmt));
                        FragListBills.this.total.setText(result2);
                        // An advance is offered only when the total formats exactly as zero does.
                        // With the default half-even rounding, a total of 0.004 also qualifies.
                        if (result2.equals(format.format(0.0d))) {
                            FragListBills.this.makeAdvance.setVisibility(View.VISIBLE);
                            FragListBills.this.makeAdvance.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // An advance sends zero for id and amount and empty payment
                                    // type and comment. var5 is not reset, so it keeps any value
                                    // left by an earlier bill click. The account type passed to
                                    // the next screen is "0".
                                    FragListBills.this.userPreference.setDoAdvance(true);
                                    FragListBills.this.userPreference.setVar1("0");
                                    FragListBills.this.userPreference.setVar2("0");
                                    FragListBills.this.userPreference.setVar3("");
                                    FragListBills.this.userPreference.setVar4("");
                                    Intent intent = new Intent(FragListBills.this.requireActivity(), Make_Digital_Payment.class);
                                    intent.putExtra("GL_Account_Type_Identifier", "0");
                                    FragListBills.this.startActivity(intent);
                                }
                            });
                            return;
                        }
                        // A nonzero total hides the advance option, leaving the bill rows as the
                        // way to pay.
                        FragListBills.this.makeAdvance.setVisibility(View.GONE);
                        return;
                    }
                    // No bills at all also offers an advance, with the same values as above.
                    FragListBills.this.makeAdvance.setVisibility(View.VISIBLE);
                    FragListBills.this.makeAdvance.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            FragListBills.this.userPreference.setDoAdvance(true);
                            FragListBills.this.userPreference.setVar1("0");
                            FragListBills.this.userPreference.setVar2("0");
                            FragListBills.this.userPreference.setVar3("");
                            FragListBills.this.userPreference.setVar4("");
                            Intent intent = new Intent(FragListBills.this.requireActivity(), Make_Digital_Payment.class);
                            intent.putExtra("GL_Account_Type_Identifier", "0");
                            FragListBills.this.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any failure while reading the response, including one thrown from setBills,
                    // still offers an advance.
                    e.printStackTrace();
                    FragListBills.this.makeAdvance.setVisibility(View.VISIBLE);
                    FragListBills.this.makeAdvance.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            FragListBills.this.userPreference.setDoAdvance(true);
                            FragListBills.this.userPreference.setVar1("0");
                            FragListBills.this.userPreference.setVar2("0");
                            FragListBills.this.userPreference.setVar3("");
                            FragListBills.this.userPreference.setVar4("");
                            Intent intent = new Intent(FragListBills.this.requireActivity(), Make_Digital_Payment.class);
                            intent.putExtra("GL_Account_Type_Identifier", "0");
                            FragListBills.this.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates one row per bill but attaches only unpaid ones. Each row's tag is its index, so the
     * click handler gets the bill's map back from arrayList. Amount parse failures propagate to
     * getBills' catch.
     */
    private void setBills() {
        LayoutInflater layoutInflater = LayoutInflater.from(requireActivity());
        for (int i = 0; i < this.arrayList.size(); i++) {
            // Not attached on inflate, so it picks up the parent's layout params; the row is added
            // manually below, and only if unpaid.
            View billView = layoutInflater.inflate(R.layout.layout_bill_list,  this.linBillMain, false);
            billView.setTag(i);
            TextView txtAmount = billView.findViewById(R.id.txtDgAmt);
            TextView txtDesc = (TextView) billView.findViewById(R.id.txtDgDesc);
            TextView txtStatus = (TextView) billView.findViewById(R.id.txtDgStatus);
            TextView txtInvoice = (TextView) billView.findViewById(R.id.txtDgBill_Invoice);
            HashMap bill = this.arrayList.get(i);
            DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
            // The shown figure is the bill's "Amount" field, not "Original_Amount"; e.g. "1250"
            // with symbol "GH₵" displays "GH₵1,250.00".
            String result = format.format(Double.parseDouble((String) bill.get("amountPaid")));
            // Only unpaid bills are shown
            if (!((String) bill.get("billStatus")).equals("Paid")) {
                txtAmount.setText(((String) bill.get("currencySymbol")) + result);
                txtDesc.setText((CharSequence) bill.get("comments"));
                txtStatus.setText((CharSequence) bill.get("billStatus"));
                txtInvoice.setText((CharSequence) bill.get("glId"));
                this.linBillMain.addView(billView);
            }
            // The listener is set on every row, but paid rows are never attached, so only unpaid
            // bills can be tapped.
            billView.setOnClickListener(view -> {
                HashMap<String, String> map = this.arrayList.get((Integer) view.getTag());
                this.userPreference.setDoAdvance(false);
                this.userPreference.setVar1(map.get("glId"));
                this.userPreference.setVar2(map.get("amountPaid"));
                // The spinner is read at tap time, so an untouched spinner passes its "Select
                // Payment Type" placeholder text.
                this.userPreference.setVar3(this.spinPayType.getSelectedItem().toString());
                this.userPreference.setVar4(map.get("comments"));
                this.userPreference.setVar5(map.get("currency"));
                Intent intent = new Intent(requireActivity(), Make_Digital_Payment.class);
                intent.putExtra("GL_Account_Type_Identifier", map.get("GL_Account_Type_Identifier"));
                startActivity(intent);
            });
        }
    }

    /**
     * Index 0 holds the placeholder prompt and indexes 1 to 3 the mobile-money providers; the list
     * is fixed in code.
     */
    private void setPaymentType() {
        List paymentTypes = new ArrayList();
        paymentTypes.add(0, "Select Payment Type");
        paymentTypes.add(1, "AirtelTigo Money");
        paymentTypes.add(2, "MTN Mobile Money");
        paymentTypes.add(3, "Vodafone Cash");
        ArrayAdapter adapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, paymentTypes);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        this.spinPayType.setAdapter(adapter);
    }
}
