/*
 * Shows a statement entry as its own screen. The top holds totals from UserPreference, and below
 * them is one row per ledger line item fetched over the network. getVar9 selects the mode:
 * "Student Bill" shows the bill and balance columns with a due date, while a value containing
 * "Payment" shows the payment column with a payment date. In each mode, setBillLine sums its own
 * column into the totals row as it walks arraylist. finMap arrives in the launching Intent and is
 * forwarded to Make_Digital_Payment when the pay option is tapped.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bill_Statement_Detail extends AppCompatActivity {
    private TextView amtPaid, billAmount, amtRemaining, download, payBill, totalBill, totalPayment, totalBalance, dateLabel, transactDate;
    private LinearLayout linearLayout, linBill, linBal, linPayment;
    private Button close;
    /**
     * Line items with the keys "item", "amount" and "remaining". getBillLine's success callback
     * fills the list, and setBillLine consumes it.
     */
    private ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String,String>>();
    /**
     * Payment details taken from the launching Intent. The field starts as an empty map, so a
     * launch without the extra still forwards an empty map.
     */
    private HashMap<String,String> finMap = new HashMap<String,String>();
    private UserPreference userPreference;
    /**
     * Currency prefix, which in this screen comes from getVar5 rather than getCurrency.
     */
    private String newCurrency;
    /**
     * Running sums that setBillLine adds each row into. In Student Bill mode only billTotal and
     * balanceTotal change; in Payment mode only paymentTotal changes.
     */
    private Double billTotal, paymentTotal,balanceTotal;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill__statement__detail);

        toolbar = findViewById(R.id.statementDetsAppBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.statement_dets);

        // These are zeroed before getBillLine starts, because setBillLine adds to them with +=,
        // and unboxing a null Double would throw.
        billTotal       = 0.00;
        paymentTotal    = 0.00;
        balanceTotal    = 0.00;

        billAmount  = findViewById(R.id.txtBDBillAmount);
        amtPaid     = findViewById(R.id.txtBDAmtPaid);
        amtRemaining= findViewById(R.id.txtBDAmountRemaining);
        linearLayout= findViewById(R.id.linearBillDetail);
        close       = findViewById(R.id.btnBDClose);
        download    = findViewById(R.id.btnBillDownloadLink);
        payBill     = findViewById(R.id.txtBillMM);
        totalBill   = findViewById(R.id.txtSBBillTotal);
        totalPayment= findViewById(R.id.txtSBPaymentTotal);
        totalBalance= findViewById(R.id.txtSBBalanceTotal);
        linBill     = findViewById(R.id.linBillAmount);
        linBal      = findViewById(R.id.linAmtRemain);
        linPayment  = findViewById(R.id.linAmtPaid);
        dateLabel   = findViewById(R.id.txtBDDateLabel);
        transactDate= findViewById(R.id.txtBDDate);

        userPreference = new UserPreference(this);

        DecimalFormat formatter = new DecimalFormat(
                "###,###,###,##0.00"
        );

        // Same derivation as the dialog: paid is total minus remaining, so 2000 and 750 show
        // 1,250.00 as paid. An empty or non-numeric stored string makes parseDouble throw.
        Double total = Double.parseDouble(userPreference.getVar7());
        Double remain= Double.parseDouble(userPreference.getVar2());
        Double paid  = total - remain;

        newCurrency= userPreference.getVar5();

        billAmount.setText    (newCurrency +" "+ formatter.format(total));
        amtRemaining.setText  (newCurrency +" "+ formatter.format(remain));
        amtPaid.setText       (newCurrency +" "+ formatter.format(paid));

        // The exact match for "Student Bill" is checked first. Any other value containing
        // "Payment" takes the second branch. A value matching neither leaves the total rows and
        // the date label at their layout defaults.
        if(userPreference.getVar9().equals("Student Bill")) {
            linBill.setVisibility(View.VISIBLE);
            linBal.setVisibility(View.VISIBLE);
            linPayment.setVisibility(View.GONE);
            dateLabel.setText("Due Date");
            transactDate.setText(userPreference.getTRANSACT_DATE());
        }else if(userPreference.getVar9().contains("Payment"))
        {
            linBill.setVisibility(View.GONE);
            linBal.setVisibility(View.GONE);
            linPayment.setVisibility(View.VISIBLE);
            dateLabel.setText("Payment Date");
            transactDate.setText(userPreference.getTRANSACT_DATE());
        }
        // Fetches the line items now; the total rows are filled later from the callback.
        getBillLine();

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string or the literal text "null" means no download link is stored, so
                // only a toast appears.
                if(userPreference.getVar6().equals("") ||userPreference.getVar6().equals("null"))
                {
                    Toast.makeText(Bill_Statement_Detail.this, getString(R.string.no_bill_download), Toast.LENGTH_LONG).show();
                }else
                {
                    Uri ur = Uri.parse(userPreference.getVar6());
                    if(ur.toString() != "null")
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,ur);
                        startActivity(intent);
                    }else
                    {
                        Toast.makeText(Bill_Statement_Detail.this, R.string.no_bill_download, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        payBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Bill_Statement_Detail.this, Make_Digital_Payment.class);
                // The listener reads the finMap field at click time, not when it is created. It
                // therefore forwards the map assigned from the Intent at the end of onCreate.
                intent.putExtra("finMap", finMap);
                startActivity(intent);
            }
        });

        // Only the exact value "Paid" hides the pay option.
        if(userPreference.getVar8().equals("Paid"))
        {
            payBill.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("finMap")){
                // The cast assumes the sender stored a HashMap of strings under "finMap";
                // getSerializableExtra returns whatever Serializable was put under that key.
                finMap = (HashMap<String, String>) intent.getSerializableExtra("finMap");
            }
        }

    }

    //************************************* GET BILL LINE *****************************************

    private void getBillLine()
    {
        HashMap<String, String> params = new HashMap<>();

        // The full address goes in params under "url", with getVar1 appended as the GL_id query
        // value.
        params.put("url","https://prod.ledger-api.example/transaction/general_ledger_line_items?GL_id="+userPreference.getVar1());

        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {

                            // Each array element must carry GL_Item_Name, GL_Item_Amount and
                            // GL_Item_Amount_Balance. getString throws on any missing key and
                            // sends control to the catch.
                            JSONArray res = new JSONArray(response);
                            if(res.length()>0)
                            {   for (int i = 0; i < res.length(); i++) {
                                JSONObject records = res.getJSONObject(i);

                                HashMap<String, String> det = new HashMap<>();
                                det.put("item"      , records.getString("GL_Item_Name"));
                                det.put("amount"    , records.getString("GL_Item_Amount"));
                                det.put("remaining" , records.getString("GL_Item_Amount_Balance"));
                                arraylist.add(det);
                             }
                            }

                            // An empty array means no rows are drawn, and the total rows keep
                            // their layout defaults.
                            if(arraylist.size() > 0)
                            {
                                setBillLine();
                            }
                        }
                        catch (Exception ex){
                            // A parse error, or a bad amount inside setBillLine, blanks all three
                            // totals. Rows already added before the error stay on screen.
                            ex.printStackTrace();
                            totalBill.setText("");
                            totalBalance.setText("");
                            totalPayment.setText("");
                        }

                    }

                    @Override
                    public void onFailed(String error) {
                        // On a network failure all three total rows are blanked.
                        totalBill.setText("");
                        totalBalance.setText("");
                        totalPayment.setText("");
                    }
                });
    }


    private void setBillLine()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for(int hold = 0; hold < arraylist.size(); hold++)
        {
            // Inflated against linearLayout for its layout params without attaching; addView at
            // the end of the loop attaches it.
            View caption = layoutInflater.inflate(R.layout.layout_biil_statement_detail, linearLayout , false);
            TextView item           = caption.findViewById(R.id.txtSDName);
            TextView billAmount     = caption.findViewById(R.id.txtSDBillAmount);
            TextView balanceAmount  = caption.findViewById(R.id.txtSDAmountRemaining);
            TextView paymentAmount  = caption.findViewById(R.id.txtSDAmountPaid);

            HashMap<String, String> map = arraylist.get(hold);

            item.setText(map.get("item"));

            DecimalFormat decimalFormat = new DecimalFormat(
                    "###,###,###,##0.00"
            );

            // The mode is checked again for every row. When getVar9 matches neither branch, the
            // row shows only its item name, and its amount cells keep their layout defaults.
            if(userPreference.getVar9().equals("Student Bill"))
            {
                Double amount = 0.00;
                Double balance= 0.00;

                // The literal text "null" counts as zero, so such a row shows 0.00 and adds
                // nothing to the total.
                if(!map.get("amount").equals("null"))
                {
                    amount = Double.parseDouble(map.get("amount"));
                }

                String amount1 = decimalFormat.format(amount);
                String amount2 = amount.toString();

                // Running sum across rows: amounts of 100 and 250.5 make billTotal 350.5, shown as
                // 350.50. The total text is rewritten on every row, so after the last row it shows
                // the full sum.
                billTotal += amount;

                String billSum = decimalFormat.format(billTotal);

                // A "null" remaining value likewise stays 0.00, both in the row and in
                // balanceTotal.
                if(!map.get("remaining").equals("null"))
                {
                    balance = Double.parseDouble(map.get("remaining"));
                }

                String balance1 =  decimalFormat.format(balance);

                balanceTotal += balance;

                String balanceSum = decimalFormat.format(balanceTotal);

                billAmount.setText(newCurrency +" "+ amount1);
                balanceAmount.setText(newCurrency +" "+ balance1);
                // In bill mode the payment cell shows a dash.
                paymentAmount.setText("-");

                totalBill.setText(newCurrency+" "+billSum);
                totalBalance.setText(newCurrency+" "+balanceSum);
            }else if(userPreference.getVar9().contains("Payment"))
            {
                // Uses the same rule that treats "null" as zero. Only paymentTotal accumulates,
                // and the bill and balance cells get a dash.
                Double amount = 0.00;

                if(!map.get("amount").equals("null"))
                {
                    amount = Double.parseDouble(map.get("amount"));
                }

                String amount1 = decimalFormat.format(amount);
                String amount2 = amount.toString();

                paymentTotal += amount;

                String paySum = decimalFormat.format(paymentTotal);

                billAmount.setText(" - ");
                balanceAmount.setText(" - ");
                paymentAmount.setText(newCurrency+" "+amount1);

                totalPayment.setText(newCurrency+" "+paySum);
            }


            // Rows are appended in response order, below any existing children of linearLayout.
            linearLayout.addView(caption);
        }
    }



}
