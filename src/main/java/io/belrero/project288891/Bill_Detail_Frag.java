/*
 * Shows a full-screen dialog with a bill's totals and its line items, taking every figure from
 * UserPreference. onCreateView parses getVar7 as the bill total and getVar2 as the amount
 * remaining, and shows their difference as the amount paid. It then calls getBillLine, whose
 * network callback fills arraylist and hands off to setBillLine, which inflates one row per item
 * into linearLayout. The buttons open the link from getVar6 in an external viewer, dismiss the
 * dialog, or start Make_Digital_Payment; the pay option is hidden when getVar8 equals "Paid".
 */
package io.belrero.project288891;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import io.belrero.project288891.restapi.ParseController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bill_Detail_Frag extends DialogFragment {
    private TextView amtPaid, billAmount, amtRemaining, download, payBill;
    private LinearLayout linearLayout;
    private Button close;
    /**
     * Line items as maps with the keys "item" and "amount". Only getBillLine's success callback
     * fills it and only setBillLine reads it. It is not cleared here, so each successful fetch
     * adds to what is already held.
     */
    private ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String,String>>();
    private UserPreference userPreference;
    /**
     * Currency prefix from getCurrency. onCreateView sets it before the fetch starts, and
     * setBillLine reuses it for every row amount.
     */
    private String newCurrency;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate with STYLE_NORMAL and AppTheme1.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme1);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_bill_details, container, false);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme1);

        toolbar = view.findViewById(R.id.billDetailAppBar);
        toolbar.setTitle(getString(R.string.details));

        // Removes the dialog's own title bar, so the toolbar title set above is the only heading.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        billAmount  = view.findViewById(R.id.txtBDBillAmount);
        amtPaid     = view.findViewById(R.id.txtBDAmtPaid);
        amtRemaining= view.findViewById(R.id.txtBDAmountRemaining);
        linearLayout= view.findViewById(R.id.linearBillDetail);
        close       = view.findViewById(R.id.btnBDClose);
        download    = view.findViewById(R.id.btnBillDownloadLink);
        payBill     = view.findViewById(R.id.txtBillMM);

        userPreference = new UserPreference(getActivity());

        // This pattern groups thousands and always shows two decimals. In a locale that uses comma
        // grouping, 1234567.5 becomes 1,234,567.50 and 0 becomes 0.00.
        DecimalFormat formatter = new DecimalFormat(
                "###,###,###,##0.00"
        );

        // Both values are stored as strings, and parseDouble throws on an empty or non-numeric
        // value. For example, a total of 1500 with 400 remaining shows 1,100.00 as paid.
        Double total = Double.parseDouble(userPreference.getVar7());
        Double remain= Double.parseDouble(userPreference.getVar2());
        Double paid  = total - remain;

        newCurrency= userPreference.getCurrency();

        billAmount.setText    (newCurrency +" "+ formatter.format(total));
        amtRemaining.setText  (newCurrency +" "+ formatter.format(remain));
        amtPaid.setText       (newCurrency +" "+ formatter.format(paid));

         // Starts the asynchronous fetch. The line-item rows appear later from its callback, after
         // the totals above are already on screen.
         getBillLine();

         download.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // An empty string and the literal text "null" both mean no link is stored, so a
                 // toast is shown instead of launching a viewer.
                 if(userPreference.getVar6().equals("") ||userPreference.getVar6().equals("null"))
                 {
                     Toast.makeText(getActivity(), getString(R.string.no_bill_download), Toast.LENGTH_LONG).show();
                 }else
                 {
                     Uri ur = Uri.parse(userPreference.getVar6());
                     if(ur.toString() != "null")
                     {
                         // ACTION_VIEW lets the system choose an app to open the link.
                         // startActivity throws ActivityNotFoundException if no app can handle the
                         // URI.
                         Intent intent = new Intent(Intent.ACTION_VIEW,ur);
                         startActivity(intent);
                     }else
                     {
                         Toast.makeText(getActivity(), R.string.no_bill_download, Toast.LENGTH_LONG).show();
                     }
                 }

             }
         });

         close.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 dismiss();
             }
         });

         payBill.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // Opens the payment screen with no extras; Bill_Statement_Detail, by contrast,
                 // passes finMap.
                 Intent intent = new Intent(getActivity(), Make_Digital_Payment.class);
                 startActivity(intent);
             }
         });

         // This is an exact, case-sensitive match, so any other value of getVar8 leaves the pay
         // option visible.
         if(userPreference.getVar8().equals("Paid"))
         {
             payBill.setVisibility(View.GONE);
         }

        return view;
    }

    //************************************* GET BILL LINE *****************************************

    private void getBillLine()
    {
        HashMap<String, String> params = new HashMap<>();
        // The full request address is passed in params under "url", with getVar1 appended as the
        // GL_id query value.
        params.put("url","https://prod.ledger-api.example/transaction/general_ledger_line_items?GL_id="+userPreference.getVar1());

        // Runs the GET through ParseController with the loading text. Results arrive through the
        // listener below, and setBillLine is reached only from onSuccess.
        new ParseController(getActivity(), ParseController.HttpMethod.GET, params, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The body must be a JSON array of objects, each holding GL_Item_Name
                            // and GL_Item_Amount. getString throws on a missing key, which jumps
                            // to the catch, so rows parsed before the error are kept in arraylist
                            // but never rendered.
                            JSONArray res = new JSONArray(response);
                            if(res.length()>0)
                            {   for (int i = 0; i < res.length(); i++) {
                                JSONObject records = res.getJSONObject(i);

                                HashMap<String, String> det = new HashMap<>();
                                det.put("item"  , records.getString("GL_Item_Name"));
                                det.put("amount", records.getString("GL_Item_Amount"));
                                arraylist.add(det);
                                }
                            }

                            // An empty array leaves arraylist empty, so no rows are inflated.
                            if(arraylist.size() > 0)
                            {
                                setBillLine();
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }

                    // On failure nothing changes on screen: the totals from preferences stay and
                    // no rows are added.
                    @Override
                    public void onFailed(String error) {
                    }
                });
    }


    private void setBillLine()
    {
        // Uses the host activity's inflater, so this must run while the fragment is attached;
        // getActivity returns null otherwise.
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        for(int hold = 0; hold < arraylist.size(); hold++)
        {
            // Passing linearLayout as the parent with attachToRoot false gives the row the right
            // layout params. The row is attached explicitly by addView below.
            View caption = layoutInflater.inflate(R.layout.layout_bill_details, linearLayout , false);
            TextView item  = caption.findViewById(R.id.txtLineItem);
            TextView amount= caption.findViewById(R.id.txtLineAmount);

            HashMap<String, String> map = arraylist.get(hold);

            item.setText(map.get("item"));

            DecimalFormat decimalFormat = new DecimalFormat(
                    "###,###,###,##0.00"
            );

            Double a;
            // Each amount is parsed again for display; for example, "250" shows as the currency, a
            // space and 250.00. A non-numeric amount throws here, and onSuccess's catch handles
            // it, so only the rows added before it stay visible.
            a = Double.parseDouble(map.get("amount"));

            amount.setText(newCurrency +" "+ decimalFormat.format(a));

            linearLayout.addView(caption);
        }
    }



}
