/*
 * Shows each invoice item as a checkbox row with an amount field and keeps a matching payment line
 * for each row in the caller's returnArray, one map per position. Checking a row copies its amount
 * into that line and starts watching the field. Unchecking resets the line to zero. After each
 * change getTotal sums every line and writes "sum/totalAmount" into the total label. On amount
 * edits and on uncheck, submit is enabled only when the formatted sum equals totalAmount exactly.
 */
package io.belrero.project288891.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.belrero.project288891.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecycleAdapterItems extends RecyclerView.Adapter<RecycleAdapterItems.MyHolder> {
    /**
     * Source rows; each map must supply "School_Invoice_Item_Name" and
     * "School_Invoice_Item_Identifier".
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private final Context context;
    /**
     * Owned by the caller and written in place, so index i always describes row i; getTotal reads
     * every entry.
     */
    final ArrayList<HashMap<String, String>> returnArray;
    final TextView total;
    /**
     * Compared as text with getTotal's output, so it must use the same pattern, e.g. "1,250.00",
     * or submit never turns on.
     */
    final String totalAmount;
    /**
     * Index 0 is the currency id and index 1 the advance-payment item id; fewer than two entries
     * makes every bind throw IndexOutOfBoundsException.
     */
    private final List<String> list;
    final Button submit;

    public RecycleAdapterItems(ArrayList<HashMap<String, String>> arrayList, Context context, TextView total, String totalAmount, Button submit, ArrayList<HashMap<String, String>> returnArray, List<String> list) {
        this.arrayList = arrayList;
        this.returnArray = returnArray;
        this.context = context;
        this.total = total;
        this.totalAmount = totalAmount;
        this.list = list;
        this.submit = submit;
    }

    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_line, viewGroup, false));
    }

    public void onBindViewHolder(MyHolder myHolder, int i) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.00");
        HashMap map = this.arrayList.get(i);
        myHolder.item.setText((String) map.get("School_Invoice_Item_Name"));
        // One payment line per bound item; it starts unchecked with a zero amount
        HashMap returnMap = new HashMap();
        returnMap.put("GL_Item_Name", "");
        returnMap.put("GL_Item_Amount", "0.00");
        returnMap.put("GL_Item_Description", "Advance Payment for " + myHolder.item.getText().toString());
        returnMap.put("School_Invoice_Item_Identifier", (String) map.get("School_Invoice_Item_Identifier"));
        // Every line carries the same currency and advance item ids taken from list.
        returnMap.put("Currency_Identifier", this.list.get(0));
        returnMap.put("Advance_Payment_Invoice_Item_Identifier", this.list.get(1));
        Log.d("jjjjj", String.valueOf(this.arrayList.size()));
        // A row bound again keeps its one line.
        if (this.returnArray.size() > i) {
            this.returnArray.set(i, returnMap);
        } else {
            this.returnArray.add(returnMap);
        }
        // The holder's current adapter position is used rather than i, because a recycled holder
        // may now sit at another position than the one it was bound for.
        myHolder.item.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                myHolder.amount.setEnabled(true);
                returnMap.put("GL_Item_Name", "");
                // The field's raw text is copied; if it is empty, getTotal's parseDouble throws
                // and the catch below leaves the label unchanged.
                returnMap.put("GL_Item_Amount", myHolder.amount.getText().toString());
                RecycleAdapterItems.this.returnArray.set(myHolder.getAdapterPosition(), returnMap);
                try {
                    RecycleAdapterItems.this.total.setText(RecycleAdapterItems.this.getTotal() + "/" + RecycleAdapterItems.this.totalAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On each edit, the name and amount are refreshed and the total is recomputed;
                // e.g. amounts 500 and 750 give "1,250.00", which enables submit when totalAmount
                // is "1,250.00".
                myHolder.amount.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        // The item name is only filled in once the amount has been edited;
                        // checking alone leaves it empty.
                        returnMap.put("GL_Item_Name", myHolder.item.getText().toString());
                        returnMap.put("GL_Item_Amount", myHolder.amount.getText().toString());
                        RecycleAdapterItems.this.returnArray.set(myHolder.getAdapterPosition(), returnMap);
                        try {
                            RecycleAdapterItems.this.total.setText(RecycleAdapterItems.this.getTotal() + "/" + RecycleAdapterItems.this.totalAmount);
                            if (RecycleAdapterItems.this.getTotal().equals(RecycleAdapterItems.this.totalAmount)) {
                                RecycleAdapterItems.this.submit.setEnabled(true);
                            } else {
                                RecycleAdapterItems.this.submit.setEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }
                });
                // Returning here keeps the checked path from falling through to the reset below.
                return;
            }
            // Unchecking zeroes the line so it drops out of the sum, and disables the field.
            returnMap.put("GL_Item_Name", "");
            returnMap.put("GL_Item_Amount", "0.00");
            RecycleAdapterItems.this.returnArray.set(myHolder.getAdapterPosition(), returnMap);
            myHolder.amount.setEnabled(false);
            try {
                RecycleAdapterItems.this.total.setText(RecycleAdapterItems.this.getTotal() + "/" + RecycleAdapterItems.this.totalAmount);
                if (RecycleAdapterItems.this.getTotal().equals(RecycleAdapterItems.this.totalAmount)) {
                    RecycleAdapterItems.this.submit.setEnabled(true);
                } else {
                    RecycleAdapterItems.this.submit.setEnabled(false);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        });
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Parses each line's amount with Double.parseDouble, which rejects grouping commas, so an
     * amount typed as "1,000" throws NumberFormatException to the caller. The sum is formatted
     * with grouping and two decimals using the default locale, e.g. 1000 and 250.5 give
     * "1,250.50".
     */
    final String getTotal() {
        Double sum = 0.0d;
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.00");
        for (int i = 0; i < this.returnArray.size(); i++) {
            sum = Double.parseDouble(this.returnArray.get(i).get("GL_Item_Amount")) + sum;
        }
        return decimalFormat.format(sum);
    }

    /**
     * Each row holds a checkbox whose text is the item name and the amount field that checking it
     * enables.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        final CheckBox item;
        final EditText amount;

        public MyHolder(View view) {
            super(view);
            this.item = (CheckBox) view.findViewById(R.id.chkItem);
            this.amount = (EditText) view.findViewById(R.id.edtAmount);
        }
    }
}
