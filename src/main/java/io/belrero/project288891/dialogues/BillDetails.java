/*
 * Shows three bill dialogs, each built by inflating a layout into an AlertDialog and filling it
 * from a GET request made through ParseController. The bill list (showPaymentBill, getBills,
 * setBills) gives each row a forward arrow. Tapping it writes that bill's fields into
 * UserPreference slots and finMap, then calls showBillDetails. showBillDetails reads those slots
 * back, shows the totals and fetches line items through getBillLine and setBillLine. Payment
 * history takes its own path through showBillPayments, getPayments and setPayment. All state is
 * static and shared across calls, so every private method depends on a public entry point having
 * set userPreference first.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.Make_Digital_Payment;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillDetails {

    private static AlertDialog.Builder adb;
    /**
     * A copy of the last bill row tapped in setBills, handed to Make_Digital_Payment as the
     * "finMap" extra; it stays null until a row is tapped.
     */
    public static HashMap<String, String> finMap;

    /**
     * Line items of the bill shown by showBillDetails, as maps with keys "item" and "amount";
     * getBillLine fills it and setBillLine reads it.
     */
    private static ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();
    /**
     * Payment history rows; each row view's tag is its index in this list.
     */
    private static ArrayList<HashMap<String, String>> arrayListPay = new ArrayList<>();
    private static ArrayList<HashMap<String, String>> arrayListBill = new ArrayList<>();

    /**
     * Replaced with a new instance by each public entry point; the private fetch and render
     * methods read whichever instance was set last.
     */
    private static UserPreference userPreference;
    /**
     * Set by showBillDetails before its line items are fetched, so setBillLine can prefix every
     * line amount with the same symbol.
     */
    private static String newCurrency;

    /**
     * Shows totals for the bill whose fields a bill row click stored in preferences (var7 amount,
     * var2 balance owed, var6 link, var8 status, currency), then loads its line items.
     */
    public static void showBillDetails(final Activity activity, LinearLayout mainLayout) {
        // attachToRoot is false, so mainLayout only supplies layout parameters and the dialog
        // becomes the view's parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bill_details, mainLayout, false);

        TextView txtBillAmount = view.findViewById(R.id.txtBDBillAmount);
        TextView txtAmtPaid = view.findViewById(R.id.txtBDAmtPaid);
        TextView txtAmtRaming = view.findViewById(R.id.txtBDAmountRemaining);
        LinearLayout linearBillDetail = view.findViewById(R.id.linearBillDetail);
        Button btnClose = view.findViewById(R.id.btnBDClose);
        TextView txtDownloadLink = view.findViewById(R.id.btnBillDownloadLink);
        TextView txtMobileMoney = view.findViewById(R.id.txtBillMM);

        userPreference = new UserPreference(activity);

        adb = new AlertDialog.Builder(activity);
        adb.setView(view);
        // The dialog is shown before its text is set; the text calls below still reach it because
        // they update the same view objects.
        adb.create().show();

        // Groups thousands with commas and always keeps two decimals, so 0.5 becomes "0.50" and
        // 1234567 becomes "1,234,567.00".
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
        // A stored value that is not numeric makes parseDouble throw here, before any listener is
        // attached.
        Double origAmta = Double.parseDouble(userPreference.getVar7());
        Double paid = Double.parseDouble(userPreference.getVar2());
        // E.g. amount 1500 with 250 owed gives 1250 paid, shown as "1,250.00".
        Double remainingAmt = (origAmta - paid);
        newCurrency = userPreference.getCurrency();
        txtBillAmount.setText(newCurrency + " " + df.format(origAmta));
        // var2 goes into the view with id txtBDAmountRemaining, and the computed difference goes
        // into txtBDAmtPaid below.
        txtAmtRaming.setText(newCurrency + " " + df.format(paid));
        String display = df.format(remainingAmt);
        txtAmtPaid.setText(newCurrency + " " + display);
        // Line items load only when a network is available. Offline, the download link is hidden,
        // but the payment link stays unless the status check below hides it.
        if (Utils.isNetworkAvailable(activity)) {
            getBillLine(activity, linearBillDetail);
        } else {
            txtDownloadLink.setVisibility(View.GONE);
        }
        txtDownloadLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty value and the literal text "null" both count as no link and produce the
                // toast.
                if (userPreference.getVar6().equals("") || userPreference.getVar6().equals("null")) {
                    Toast.makeText(activity, activity.getString(R.string.no_bill_download), Toast.LENGTH_LONG).show();
                } else {
                    Uri uri = Uri.parse(userPreference.getVar6());
                    if (uri.toString() != "null") {
                        // ACTION_VIEW passes the URI to whichever installed app handles its
                        // scheme; startActivity throws ActivityNotFoundException if no app does.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.no_bill_download, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        txtMobileMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent calendarIntent;
                calendarIntent = new Intent(activity, Make_Digital_Payment.class);
                // Without a tapped bill row, no extra is attached and the payment screen opens
                // without one.
                if (finMap != null) {
                    calendarIntent.putExtra("finMap", finMap);
                }
                activity.startActivity(calendarIntent);
            }

        });
        // The match is exact and case-sensitive, so only a status of exactly "Paid" hides the
        // payment link.
        if (userPreference.getVar8().equals("Paid")) {
            txtMobileMoney.setVisibility(View.GONE);
        }

    }

    /**
     * Clears both the list and the container before fetching, so reopening details never stacks
     * old rows. The request asks for line items of the ledger id stored in var1.
     */
    private static void getBillLine(final Activity activity, final LinearLayout mainLayout) {
        arraylist.clear();
        mainLayout.removeAllViews();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://backend.example/transaction/general_ledger_line_items?GL_id=" + userPreference.getVar1());
        new ParseController(activity, ParseController.HttpMethod.GET, map, true, activity.getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONArray array = new JSONArray(string);
                    // An empty array leaves the list empty, and the dialog then shows totals with
                    // no line rows.
                    if (array.length() > 0) {
                        HashMap<String, String> map;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            map = new HashMap<>();
                            map.put("item", object.getString("GL_Item_Name"));
                            map.put("amount", object.getString("GL_Item_Amount"));
                            arraylist.add(map);
                        }
                    }
                    if (arraylist.size() > 0) {
                        setBillLine(activity, mainLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String string) {
            }
        });
    }

    /**
     * Inflates one row per entry of arraylist, in response order, and formats each amount with
     * newCurrency.
     */
    private static void setBillLine(Activity activity, LinearLayout mainLayout) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        HashMap<String, String> map;
        for (int i = 0; i < arraylist.size(); i++) {
            View view = inflater.inflate(R.layout.layout_bill_details, mainLayout, false);
            TextView txtItemName = view.findViewById(R.id.txtLineItem);
            TextView txtAmount = view.findViewById(R.id.txtLineAmount);

            map = arraylist.get(i);
            txtItemName.setText(map.get("item"));
            DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
            // This runs inside getBillLine's try block, so a non-numeric amount is caught there;
            // rows already added stay visible.
            Double amt = Double.parseDouble(map.get("amount"));
            txtAmount.setText(newCurrency + " " + formatter.format(amt));
            mainLayout.addView(view);
        }
    }

    /**
     * Opens the payment history dialog for ledger id glId.
     */
    public static void showBillPayments(final Activity activity, LinearLayout mainLayout, int glId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_display_bill_payment, mainLayout, false);

        LinearLayout linDisplayPay = view.findViewById(R.id.linDisplayPay);

        userPreference = new UserPreference(activity);

        adb = new AlertDialog.Builder(activity);
        adb.setView(view);
        adb.create().show();
        getPayments(activity, linDisplayPay, glId);

    }

    /**
     * Lists payments for the stored school and student, filtered to the given ledger id. The list
     * and the container are both cleared first.
     */
    private static void getPayments(final Activity activity, final LinearLayout mainLayout, int glId) {
        arrayListPay.clear();
        mainLayout.removeAllViews();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://backend.example/transaction/payment_history?school_id=" + userPreference.getSchoolId() + "&student_id=" + userPreference.getStudentId() + "&GL_id=" + glId);
        new ParseController(activity, ParseController.HttpMethod.GET, map, true, activity.getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String string) {
                // This exact body is treated as a plain-text empty result and is not parsed as
                // JSON.
                if (string.equals("No data found.")) {
                    Utils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.no_payments_recorded));
                } else {
                    try {
                        HashMap<String, String> map;
                        // Expects an object holding "Total_Amount" and a "Students" array; each
                        // array entry is one payment.
                        JSONObject jResult = new JSONObject(string);

                        map = new HashMap<>();
                        map.put("Total", jResult.getString("Total_Amount"));

                        String totalTuition = jResult.getString("Total_Amount");

                        JSONArray array = jResult.getJSONArray("Students");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                map = new HashMap<>();
                                // getString throws when any key is missing, so a single incomplete
                                // entry sends control to the catch below and no rows are drawn at
                                // all.
                                map.put("billAmount", object.getString("Original_Amount"));
                                map.put("billType", object.getString("Transaction_Type"));
                                map.put("comments", object.getString("Transaction_Description"));
                                map.put("currency", object.getString("Currency_Short_Symbol"));
                                map.put("classroom", object.getString("Classroom_Name"));
                                map.put("pdfLink", object.getString("Bill_Payment_Receipt_S3_URL"));
                                map.put("paidby", object.getString("Payer_Payee"));
                                map.put("createdDate", object.getString("Created_Datetime"));
                                map.put("glId", object.getString("General_Ledger_Identifier"));
                                map.put("type", object.getString("Payment_Mode"));
                                map.put("phone", object.getString("Payer_Phone_Number"));
                                arrayListPay.add(map);
                            }
                        }
                        if (arrayListPay.size() > 0) {
                            setPayment(activity, mainLayout);
                        }
                    } catch (Exception e) {
                        // A parse failure gets the same alert as an empty result, so the user
                        // cannot tell the two apart.
                        Utils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.no_payments_recorded));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String string) {
                // The failure text from ParseController becomes the alert body as is.
                Utils.showAlert(activity, activity.getString(R.string.alert), string.toString());
            }
        });
    }

    private static void setPayment(final Activity activity, final LinearLayout mainLayout) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        HashMap<String, String> map;
        for (int i = 0; i < arrayListPay.size(); i++) {
            View view = inflater.inflate(R.layout.layout_bill_payment, mainLayout, false);
            // The tag holds the row's index and is read back below to pick the map that this row's
            // listeners capture.
            view.setTag(i);
            TextView txtAmount = view.findViewById(R.id.txtPayAmount);
            TextView txtPaidBy = view.findViewById(R.id.txtPaidBy);
            TextView txtComments = view.findViewById(R.id.txtPayComments);
            TextView txtType = view.findViewById(R.id.txtPayType);
            TextView txtDate = view.findViewById(R.id.txtPayDate);
            TextView txtDownload = view.findViewById(R.id.txtpaymentDownloadLink);
            TextView txtGL = view.findViewById(R.id.txtPayReceipt);
            LinearLayout linPayment = view.findViewById(R.id.linPayment);
            ImageView txtImDetails = view.findViewById(R.id.txtPaymentDetails);
            TextView txtViewBill = view.findViewById(R.id.txtpaymentViewBill);

            map = arrayListPay.get(i);
            DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
            Double amt = Double.parseDouble(map.get("billAmount"));
            txtAmount.setText(map.get("currency") + " " + formatter.format(amt));
            txtType.setText(map.get("billType"));
            txtDate.setText(Utils.getDateForAPP(map.get("createdDate")));
            txtComments.setText(map.get("comments"));
            txtPaidBy.setText(map.get("paidby"));
            txtGL.setText(map.get("glId"));

            // Writes the same value once per row, so the result does not depend on how many
            // payments there are.
            userPreference.setMM_Check("not mmPay");
            mainLayout.addView(view);
            int pos = (Integer) view.getTag();
            // Each loop pass captures its own map2, so every row's buttons act on that row's
            // payment.
            HashMap<String, String> map2 = arrayListPay.get(pos);

            // The view-bill link never appears in payment rows.
            txtViewBill.setVisibility(View.GONE);
            txtDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Applies the same empty or "null" rule as the bill download link, but shows
                    // an alert instead of a toast.
                    if (map2.get("pdfLink").equals("") || map2.get("pdfLink").equals("null")) {
                        Utils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.no_payment_receipt));
                    } else {
                        Uri uri = Uri.parse(map2.get("pdfLink"));
                        if (uri.toString() != "null") {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else {
                            Utils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.no_payment_receipt));
                        }
                    }
                }

            });
            // Opens a second dialog with the payer phone, payment mode and description; a fresh
            // layout is inflated on each click.
            txtImDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_payment_comments, mainLayout, false);
                    TextView txtDialogPhone = view.findViewById(R.id.txtPaymentPhone);
                    TextView txtDialogType = view.findViewById(R.id.txtPaymentType);
                    TextView txtDialogComment = view.findViewById(R.id.txtPaymentComment);

                    txtDialogPhone.setText(map2.get("phone"));
                    txtDialogType.setText(map2.get("type"));
                    txtDialogComment.setText(map2.get("comments"));

                    builder.setView(view);
                    builder.show();

                }
            });
        }
    }

    /**
     * Opens the bill list dialog for ledger id glId.
     */
    public static void showPaymentBill(final Activity activity, LinearLayout mainLayout, int glId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_display_payment_bill, mainLayout, false);

        LinearLayout linDisplayBill = view.findViewById(R.id.linDisplayBill);

        userPreference = new UserPreference(activity);

        adb = new AlertDialog.Builder(activity);
        adb.setView(view);
        adb.create().show();
        getBills(activity, linDisplayBill, glId);

    }

    /**
     * Unlike the other fetch methods, this does not clear the container; showPaymentBill always
     * passes a freshly inflated one.
     */
    private static void getBills(final Activity activity, final LinearLayout linearlayout, int glId) {
        arrayListBill.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://backend.example/transaction?gl_id=" + glId);
        new ParseController(activity, ParseController.HttpMethod.GET, map, true, activity.getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String string) {
                try {
                    HashMap<String, String> map;
                    JSONObject jResult = new JSONObject(string);

                    map = new HashMap<>();
                    map.put("Total", jResult.getString("Total_Amount"));

                    String totalTuition = jResult.getString("Total_Amount");

                    JSONArray array = jResult.getJSONArray("Students");
                    // An empty "Students" array draws no rows and shows no toast.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            map = new HashMap<>();
                            map.put("billAmount", object.getString("Original_Amount"));
                            map.put("amountPaid", object.getString("Amount"));
                            map.put("billStatus", object.getString("Bill_Status"));
                            map.put("comments", object.getString("Transaction_Description"));
                            map.put("currency", object.getString("Currency_Identifier"));
                            map.put("currencySymbol", object.getString("Currency_Short_Symbol"));
                            map.put("classroom", object.getString("Classroom_Name"));
                            map.put("pdfLink", object.getString("Bill_Payment_Receipt_S3_URL"));
                            map.put("dueDate", object.getString("Due_Date"));
                            map.put("createdDate", object.getString("Created_Datetime"));
                            map.put("glId", object.getString("General_Ledger_Identifier"));
                            // optString returns an empty string when this key is absent, so it is
                            // the only field that may be missing without failing the whole parse.
                            map.put("GL_Account_Type_Identifier", object.optString("GL_Account_Type_Identifier"));
                            arrayListBill.add(map);
                        }
                    }

                    if (arrayListBill.size() > 0) {
                        setBills(activity, linearlayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.no_bills, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(String string) {
                Toast.makeText(activity, R.string.no_bills, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Renders one row per bill with amount, status, dates, description and ledger id. Each row's
     * forward arrow opens the details dialog for that bill.
     */
    private static void setBills(Activity activity, final LinearLayout linearLayout) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < arrayListBill.size(); i++) {
            View view = inflater.inflate(R.layout.layout_student_bill, linearLayout, false);
            view.setTag(i);
            TextView txtAmount = view.findViewById(R.id.txtBillAmount);
            TextView txtStatus = view.findViewById(R.id.txtBillStatus);
            TextView txtDueDate = view.findViewById(R.id.txtBillDueDate);
            TextView txtDetails = view.findViewById(R.id.txtBillDetails);
            TextView txtInvoiceNum = view.findViewById(R.id.txtBillInvoiceNum);
            TextView txtCreatedDetail = view.findViewById(R.id.txtBillCreateddDate);
            ImageView imgForward = view.findViewById(R.id.imgBillForward);
            TextView txtCheckButton = view.findViewById(R.id.txtBillViewPayment);


            DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
            HashMap<String, String> map2 = arrayListBill.get(i);
            Double amt = Double.parseDouble(map2.get("billAmount"));
            String value = formatter.format(amt);
            String amount = amt.toString();
            // The view-payment button is hidden in every bill row.
            txtCheckButton.setVisibility(View.GONE);
            txtAmount.setText(map2.get("currencySymbol") + " " + value);
            txtStatus.setText(map2.get("billStatus"));
            txtDueDate.setText(Utils.getDateForAPP(map2.get("dueDate")));
            txtDetails.setText(map2.get("comments"));
            txtInvoiceNum.setText(map2.get("glId"));
            txtCreatedDetail.setText(Utils.getDateForAPP(map2.get("createdDate")));
            linearLayout.addView(view);

            imgForward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The tag gives this row's index, so the handler reads the bill tied to the
                    // tapped row.
                    int pos = (Integer) view.getTag();
                    HashMap<String, String> map2 = arrayListBill.get(pos);
                    DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
                    // Both amounts are parsed before any slot is written, so a non-numeric value
                    // stops the click before preferences change.
                    Double amt = Double.parseDouble(map2.get("billAmount"));
                    Double amtPaid = Double.parseDouble(map2.get("amountPaid"));
                    String amount = amt.toString();
                    String amountPaid = amtPaid.toString();
                    // The slots below are the inputs that showBillDetails and getBillLine read
                    // back. var1 is the ledger id for the line-item request, var2 the amount, var6
                    // the receipt link, var7 the bill amount and var8 the status.
                    userPreference.setVar1(map2.get("glId"));
                    userPreference.setVar2(map2.get("amountPaid"));
                    userPreference.setVar3(map2.get("Mobile Money"));
                    userPreference.setVar4(map2.get("comments"));
                    userPreference.setVar5(map2.get("currency"));
                    userPreference.setVar6(map2.get("pdfLink"));
                    userPreference.setVar7(map2.get("billAmount"));
                    userPreference.setVar8(map2.get("billStatus"));
                    userPreference.setCurrency(map2.get("currencySymbol"));
                    // The mobile money link pays this bill, not one opened earlier.
                    finMap = new HashMap<String, String>(map2);
                    // The details dialog opens on top of the bill list, which stays open beneath
                    // it.
                    showBillDetails(activity, linearLayout);
                }
            });

        }
    }
}
