/*
 * Lets a guardian pay a student bill from the phone. onCreate fills the amount and description
 * from UserPreference, then starts three asynchronous ParseController requests that load the
 * guardian's phone numbers, the school's active payment providers and the school's bank accounts.
 * Picking a provider in spinPayType stores its id, type, fee rate and instructions in fields and
 * recomputes fee, total and price; editing the amount recomputes them too. The submit listener
 * validates the input for the chosen provider, calls preparePaymentJSON to build the ledger entry
 * in paymentJSON, and then calls one send method that wraps that entry in a provider request. The
 * card path goes further: the server's reply drives sendCardDetails, which loads an
 * auto-submitting form into a WebView, and cardPaymentCallBack reports the gateway's redirect back
 * to the server.
 */
package io.belrero.project288891;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import io.belrero.project288891.dialogues.MoMo_Dialogue;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static io.belrero.project288891.restapi.ParseController.HttpMethod.GET;
import static io.belrero.project288891.restapi.ParseController.HttpMethod.POST;
import static io.belrero.project288891.restapi.ParseController.HttpMethod.PUT;

public class Make_Digital_Payment extends AppCompatActivity {
    private LinearLayout linMain;
    private LinearLayout linCard;
    private LinearLayout linVoucher;
    private LinearLayout linPhone;
    private EditText cardNumber;
    private EditText cardMonth;
    private EditText cardYear;
    private EditText cardCVV;
    private EditText cardname;
    private ImageView imgCard;

    private EditText firstAmount;
    private TextView firstDesc;
    private TextView name, mainAmount, mainDesc, charge, total, extraCharge;
    private EditText phoneNumber, voucherCode;
    /**
     * Active providers in the order the pay-type spinner lists them after its placeholder, so
     * spinner position p reads entry p - 1; filled by getServiceProvider and read by the spinner
     * listener.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * School bank accounts, index-aligned with listBank: entry i of one list describes entry i of
     * the other, which preparePaymentJSON relies on when it maps a matched label back to an
     * account identifier.
     */
    private ArrayList<HashMap<String, String>> listOfBankAccount = new ArrayList<>();
    private List<String> listBank = new ArrayList<>();
    private Spinner spinTel, spinPayType;
    private Button submit;
    private JSONObject paymentJSON;
    private Thread mSplashThread;
    private int serviceId = 0, newCheck = 0;
    /**
     * Fee rate of the chosen provider, multiplied straight into the amount, so a rate of 0.02 on
     * 100 gives a fee of 2.0; it is zero until a provider is picked.
     */
    private double transPercentage = 0.0;
    /**
     * Starts as the bill amount from Var2 and is overwritten with amount plus fee whenever the fee
     * is recomputed; the card checks, the card signature and the gateway form amount all read this
     * value.
     */
    private Double price;
    private UserPreference userPreference;
    private String[] strServiceProvider;
    /**
     * visaMasterCard holds the detected card brand label, or empty when the prefix is not
     * recognised; key is copied from providerPortal by sendCard and then used as the encryption
     * key in sendCardDetails.
     */
    private String providerName, className = "", visaMasterCard = "", externalType = "", externalBody = "", key = "";
    /**
     * Provider details copied from the selected spinner entry; externalPaymentID is cut from the
     * card reply and sent back by cardPaymentCallBack; glAccountID keeps its default unless the
     * starting intent supplies one.
     */
    private String min_trans_fee, max_trans_fee, providerPortal, providerType, externalPaymentID, glAccountID = "0", instruct = "";
    private TextView feeLink, tvSucess, tvRefNum;
    /**
     * Three sibling panels: the payment form, the card gateway WebView, and the result view;
     * sendCardDetails and the WebView's page-finished callback switch which one is visible.
     */
    private LinearLayout linMainAct, linWebAct, linSuccessAct;
    private WebView webSite;
    /**
     * Card gateway request holding the encrypted fields, kept so cardPaymentCallBack can include
     * it in the record it sends back to the server.
     */
    private JSONObject resquestObj;
    private int currency = 0;
    /**
     * Guards cardPaymentCallBack so the gateway redirect is reported only once, even if the
     * page-finished event fires again on the same address.
     */
    private boolean isFirstCall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make__digital__payment);

        // UserPreference supplies the bill data (Var1 bill ids, Var2 amount, Var4 description,
        // Var5 currency) and the logged-in user, and is read throughout the screen.
        userPreference = new UserPreference(this);
        firstAmount = findViewById(R.id.edtMDgAmount);
        firstDesc = findViewById(R.id.txtMDgDesc);
        name = findViewById(R.id.txtMDgName);
        phoneNumber = findViewById(R.id.txtMDgPhoneNum);
        mainAmount = findViewById(R.id.txtMDgAmt);
        mainDesc = findViewById(R.id.txtMDgDescPay);
        charge = findViewById(R.id.txtMDgBillCharge);
        total = findViewById(R.id.txtMDgBillTotal);
        spinPayType = findViewById(R.id.spinMDgPaymentType);
        spinTel = findViewById(R.id.spinSelectPhone);
        submit = findViewById(R.id.btnMDgSubmit);
        extraCharge = findViewById(R.id.txtdgMessage);
        linMain = findViewById(R.id.linMakePayMain);
        linCard = findViewById(R.id.linMDGCardNum);
        linPhone = findViewById(R.id.linMDGPhoneNum);
        cardNumber = findViewById(R.id.txtMDgCardNum);
        cardMonth = findViewById(R.id.txtMDgCardMonth);
        cardYear = findViewById(R.id.txtMDgCardYear);
        cardCVV = findViewById(R.id.txtMDgCardCVV);
        cardname = findViewById(R.id.txtMDgCardName);
        imgCard = findViewById(R.id.imgMDGCard);
        linVoucher = findViewById(R.id.linVoucher);
        voucherCode = findViewById(R.id.edtMDgVoucherCode);
        feeLink = findViewById(R.id.txtFeeLink);
        tvSucess = findViewById(R.id.txtSuccessMess);
        tvRefNum = findViewById(R.id.txtRefId);

        linMainAct = findViewById(R.id.linMDGMain);
        linWebAct = findViewById(R.id.linMDGWeb);
        linSuccessAct = findViewById(R.id.linMDGSuccess);
        webSite = findViewById(R.id.webViewMDGPay);

        // Keeps the keyboard closed when the screen opens, so the amount field does not pop it up
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // setField runs first so price and the amount field hold the bill amount before any fee is
        // computed; the calls after it only register listeners or start requests whose callbacks
        // fill the spinners later.
        setField();
        getParentProfile();
        getServiceProvider();
        getButtons();
        getSchoolBankAccount();

        View searchAll = findViewById(R.id.dashBoardSearch);
        TextView textView = findViewById(R.id.txtTitleText);

        textView.setText("School Fees Payment");
        searchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the root layout to SearchAll.searchButtons when the search icon is tapped.
                SearchAll.searchButtons(Make_Digital_Payment.this, linMain);
            }
        });

        // The ledger account type arrives either as a plain extra or inside a serialized map; when
        // neither is present glAccountID keeps its default, which preparePaymentJSON later parses
        // as an integer.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("GL_Account_Type_Identifier")) {
                glAccountID = intent.getStringExtra("GL_Account_Type_Identifier");
            } else if (intent.hasExtra("finMap")) {
                // The cast is unchecked: the extra must be a map of strings that holds the account
                // type key.
                HashMap<String, String> details = (HashMap<String, String>) intent.getSerializableExtra("finMap");
                glAccountID = details.get("GL_Account_Type_Identifier");
            }
        }
    }

    /**
     * Wires the fee link, the submit button and the card-number brand detector; it is called once
     * from onCreate, before the provider list has loaded.
     */
    private void getButtons() {
        feeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://docs.example/transaction-fees");
                // Opens the fee information page in whichever app handles ACTION_VIEW for that
                // link.
                Intent itt = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(itt);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // Rejects a non-numeric amount up front, so the branches below can parse
                // firstAmount again without failing.
                try {
                    Double.parseDouble(firstAmount.getText().toString());
                } catch (NumberFormatException ex) {
                    Utils.showAlert(Make_Digital_Payment.this, "Alert", "Enter a valid amount");
                    return;
                }
                // Dispatch on the provider type and name stored by the spinner listener; with no
                // provider chosen, providerType is null, neither equals check matches, and the tap
                // does nothing.
                if ("Mobile Money".equals(providerType)) {
                    // Provider names are matched by uppercased substring and the branches are
                    // tried in order, so a name that matches an earlier word never reaches a later
                    // branch; unmatched names fall to the generic branch.
                    if (providerName.toUpperCase().contains("MTN")) {

                        if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                            // Every branch first requires a real provider, not the placeholder row
                            // at the top of the pay-type spinner.
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPayTypes,
                                    Toast.LENGTH_LONG).show();

                        } else if (spinTel.getSelectedItemId() == 0
                                && phoneNumber.getText().toString().isEmpty()) {
                            // Shown when the phone spinner is on its placeholder (ArrayAdapter
                            // item ids equal positions, so id 0 is the first row) and nothing has
                            // been typed in the phone field either.
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();

                        } else if (phoneNumber.getText().toString().isEmpty()
                                || phoneNumber.getText().toString().equals("")) {

                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Unless advance payment is allowed, the amount may not exceed the
                            // bill in Var2: with a bill of 500, an entry of 600 stops here, while
                            // 500 or less goes on.
                            if (!userPreference.getDoAdvance() && Double.parseDouble(userPreference.getVar2()) < Double.parseDouble(firstAmount.getText().toString())) {
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", getString(R.string.payGreaterbill));

                            } else {
                                // Submit is made unclickable before sending to block repeat taps;
                                // the send methods' failure paths make it clickable again.
                                submit.setClickable(false);
                                // preparePaymentJSON must run before each send method, because
                                // each one embeds paymentJSON as its transaction body.
                                preparePaymentJSON();
                                sendPayment();
                            }
                        }

                    } else if (providerName.toUpperCase().contains("VODAFONE")) {

                        if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPayTypes,
                                    Toast.LENGTH_LONG).show();

                        } else if (spinTel.getSelectedItemId() == 0
                                && phoneNumber.getText().toString().isEmpty()) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();

                        } else if (phoneNumber.getText().toString().isEmpty()
                                || phoneNumber.getText().toString().equals("")) {

                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (!userPreference.getDoAdvance() && Double.parseDouble(userPreference.getVar2()) < Double.parseDouble(firstAmount.getText().toString())) {
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", getString(R.string.payGreaterbill));

                            } else if (phoneNumber.getText().toString().substring(0, 1).equalsIgnoreCase("0")) {
                                // The empty checks above guarantee substring(0, 1) has a character
                                // to read; a number starting with 0 is refused because this path
                                // wants the international form.
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", "Number should be in International Format.\neg. +23324XXXXXXX");

                            } else if (voucherCode.getText().toString().isEmpty()) {
                                // A voucher code is required for this provider; when the field is
                                // empty a dialog offers the voucher instructions instead of
                                // sending anything.
                                AlertDialog.Builder alert = new AlertDialog.Builder(Make_Digital_Payment.this);
                                alert.setTitle("Alert");
                                alert.setMessage("You need a Vodafone voucher code to continue. Do you want to view how it is done?");
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        MoMo_Dialogue.showVodaCashDetails(Make_Digital_Payment.this, linMain);
                                        dialogInterface.dismiss();
                                    }
                                });

                                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                alert.create();
                                alert.show();

                            } else {
                                submit.setClickable(false);
                                preparePaymentJSON();
                                sendVodafone();
                            }
                        }

                    } else if (providerName.toUpperCase().contains("AIRTELTIGO")) {

                        if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPayTypes,
                                    Toast.LENGTH_LONG).show();

                        } else if (spinTel.getSelectedItemId() == 0
                                && phoneNumber.getText().toString().isEmpty()) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();

                        } else if (phoneNumber.getText().toString().isEmpty()
                                || phoneNumber.getText().toString().equals("")) {

                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (!userPreference.getDoAdvance() && Double.parseDouble(userPreference.getVar2()) < Double.parseDouble(firstAmount.getText().toString())) {
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", getString(R.string.payGreaterbill));

                            } else {
                                // This branch has no leading-zero check, since sendAirtelTigo
                                // rewrites a leading 0 to the international prefix itself.
                                submit.setClickable(false);
                                preparePaymentJSON();
                                sendAirtelTigo();
                            }
                        }

                    } else {
                        // Any other mobile-money provider goes through sendInterPayPayment, after
                        // the shared checks plus the international-format rule.
                        if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPayTypes,
                                    Toast.LENGTH_LONG).show();

                        } else if (spinTel.getSelectedItemId() == 0
                                && phoneNumber.getText().toString().isEmpty()) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();

                        } else if (phoneNumber.getText().toString().isEmpty()
                                || phoneNumber.getText().toString().equals("")) {

                            Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (!userPreference.getDoAdvance() && Double.parseDouble(userPreference.getVar2()) < Double.parseDouble(firstAmount.getText().toString())) {
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", getString(R.string.payGreaterbill));

                            } else if (phoneNumber.getText().toString().substring(0, 1).equalsIgnoreCase("0")) {
                                Utils.showAlert(Make_Digital_Payment.this, "Alert", "Number should be in International Format.\neg. +23324XXXXXXX");

                            } else {
                                submit.setClickable(false);
                                preparePaymentJSON();
                                sendInterPayPayment();
                            }
                        }
                    }

                } else if ("Card".equals(providerType)) {

                    // The card branch adds card-specific checks after the shared ones and stops at
                    // the first one that fails, showing its alert.
                    if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                        Toast.makeText(Make_Digital_Payment.this, R.string.selectPayTypes,
                                Toast.LENGTH_LONG).show();

                    } else if (spinTel.getSelectedItemId() == 0 && phoneNumber.getText().toString().isEmpty()) {
                        Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone, Toast.LENGTH_LONG).show();

                    } else if (phoneNumber.getText().toString().isEmpty()
                            || phoneNumber.getText().toString().equals("")) {

                        Toast.makeText(Make_Digital_Payment.this, R.string.selectPhone,
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (!userPreference.getDoAdvance() && Double.parseDouble(userPreference.getVar2()) < Double.parseDouble(firstAmount.getText().toString())) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", getString(R.string.payGreaterbill));

                        } else if (price == 0) {
                            // price here is the fee-inclusive total rather than the typed amount;
                            // since the fee is the amount times a rate, it is zero when the amount
                            // is zero.
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Amount Cannot be Zero");

                        } else if (cardNumber.getText().toString().length() == 0) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Enter a Visa or Master Card Number");

                        } else if (phoneNumber.getText().toString().substring(0, 1).equalsIgnoreCase("0")) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Number should be in International Format.\neg. +23324XXXXXXX");

                        } else if (visaMasterCard.trim().length() == 0) {
                            // visaMasterCard stays empty unless the card-number watcher recognised
                            // the prefix, so card numbers of any other brand are refused here.
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Please use Visa or MasterCard ");

                        } else if (cardname.getText().toString().isEmpty()) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Please Card Name ");

                        } else if (cardMonth.getText().toString().length() == 0) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Enter Card Expiry Month");

                        } else if (cardYear.getText().toString().length() == 0) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Enter Card Expiry Yeat");

                        } else if (cardCVV.getText().toString().length() == 0) {
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Exter Card CVV");

                        } else {
                            // preparePaymentJSON fills paymentJSON, which sendCard wraps before
                            // asking the server for an order reference.
                            preparePaymentJSON();
                            sendCard();
                        }
                    }
                }
            }
        });

        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Worked example: typing 52 first sees 5 at length one and clears the brand, then
                // sees 52, inside 51 to 55, and sets the second brand; a leading 4 sets the first
                // brand at once. Clearing the field to empty leaves the previous brand and image,
                // as neither length branch runs.
                String no = editable.toString().trim();

                // Detect the card brand from the leading digits
                if (no.length() == 1) {

                    int digit = Integer.valueOf(no.substring(0, 1));
                    if (digit == 4) {
                        imgCard.setImageResource(R.drawable.visa);
                        visaMasterCard = "Visa Card";
                    } else {
                        imgCard.setImageBitmap(null);
                        visaMasterCard = "";
                    }
                } else if (no.length() > 1) {

                    int digit = Integer.valueOf(no.substring(0, 1));
                    // Only the first two digits are parsed, so the range check gives the same
                    // answer for any length from two digits up.
                    int digit2 = Integer.valueOf(no.substring(0, 2));

                    if (digit == 4) {
                        imgCard.setImageResource(R.drawable.visa);
                        visaMasterCard = "Visa Card";
                    } else if (digit2 >= 51 && digit2 <= 55) {
                        imgCard.setImageResource(R.drawable.mastercard_logo);
                        visaMasterCard = "Master Card";
                    } else {
                        visaMasterCard = "";
                        imgCard.setImageBitmap(null);
                    }
                }
            }
        });
    }

    /**
     * Loads the school's bank accounts into listOfBankAccount and a parallel list of display
     * labels in listBank, which preparePaymentJSON searches by payment mode.
     */
    private void getSchoolBankAccount() {
        // Both lists are cleared first, so a repeat call replaces the accounts instead of
        // appending duplicates.
        listOfBankAccount.clear();
        listBank.clear();
        Map<String, String> params1 = new HashMap();
        params1.put("url", "https://school-api.example/school/school_bank_account?school_id=" + userPreference.getSchoolId());

        new
                ParseController(Make_Digital_Payment.this, GET, params1, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // org.json getString throws when a key is missing, so one incomplete
                            // row ends the parse; rows before it stay in listOfBankAccount while
                            // listBank, built only after the loop, stays empty.
                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> newList = new HashMap<>();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                newList.put("School_Bank_Account_Identifier", jsonObject.getString("School_Bank_Account_Identifier"));
                                newList.put("Bank_Account_Name", jsonObject.getString("Bank_Account_Name"));
                                newList.put("Mobile_Money_Number", jsonObject.getString("Mobile_Money_Number"));
                                newList.put("Bank_Name", jsonObject.getString("Bank_Name"));
                                newList.put("Currency_Identifier", jsonObject.getString("Currency_Identifier"));

                                listOfBankAccount.add(newList);
                            }

                            if (listOfBankAccount.size() > 0) {
                                listBank.clear();
                                for (HashMap<String, String> bankAccount : listOfBankAccount) {
                                    // The label is the account name, or the bank name when the
                                    // account name is blank; exactly one label is added per
                                    // account, which keeps the two lists aligned.
                                    String accountName = BasicFunctions.getText(bankAccount.get("Bank_Account_Name"));
                                    if (accountName.trim().length() > 0) {
                                        listBank.add(bankAccount.get("Bank_Account_Name"));
                                    } else {
                                        listBank.add(bankAccount.get("Bank_Name"));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String mess) {
                        // A failed load shows the server's message through displayMessage and
                        // leaves both lists empty.
                        displayMessage(mess);
                    }
                }
        );
    }

    /**
     * Builds paymentJSON, the ledger entry each send method embeds as External_Transaction_Body,
     * from the chosen payment mode, the amount and description fields, the user and bill data in
     * UserPreference, glAccountID and the bank account lists.
     */
    private void preparePaymentJSON() {
        try {
            // The selected spinner text is sent as Payment_Mode and is also the label searched for
            // among the bank account labels below.
            String paymentMode = spinPayType.getSelectedItem().toString();
            String defAccountId = "", cashAccountId = "";
            paymentJSON = new JSONObject();
            paymentJSON.put("Trasaction_Type", "Student Bill Payment");
            paymentJSON.put("Transaction_Description", mainDesc.getText().toString());
            paymentJSON.put("Amount", firstAmount.getText().toString());
            paymentJSON.put("Student_Identifier", userPreference.getStudentId());
            paymentJSON.put("School_Identifier", userPreference.getSchoolId());
            paymentJSON.put("Transaction_Scope", "student");
            paymentJSON.put("Debit_Credit_Type", "Credit");
            paymentJSON.put("Payer_Payee", userPreference.getUserFullName());
            paymentJSON.put("User_Identifier", userPreference.getUserId());
            paymentJSON.put("Created_By", userPreference.getUserId());
            paymentJSON.put("Updated_By", userPreference.getUserId());
            paymentJSON.put("Created_Datetime", Utils.getCurrentDate());
            paymentJSON.put("GL_Document_Type", "Bill Payment Signature Image");
            paymentJSON.put("GL_Document_Content", "");
            paymentJSON.put("Payment_Mode", paymentMode);
            paymentJSON.put("Send_Notification", 1);

            // Use the account matching the payment mode, otherwise fall back to a cash account
            for (int i = 0; i < listBank.size(); i++) {
                // Worked example: with labels Cash Box and Mobile Money Wallet and mode Mobile
                // Money, index 0 only records the cash id, then index 1 matches and breaks. With
                // several cash-labelled accounts and no match, the last one seen wins.
                if (listBank.get(i).toLowerCase().contains(paymentMode.toLowerCase())) {
                    defAccountId = listOfBankAccount.get(i).get("School_Bank_Account_Identifier");
                    break;
                } else if (listBank.get(i).toLowerCase().contains("cash")) {
                    cashAccountId = listOfBankAccount.get(i).get("School_Bank_Account_Identifier");
                }
            }

            // When neither a matching nor a cash-labelled account exists, cashAccountId still
            // holds its initial value and that value is what gets sent.
            if (BasicFunctions.getText(defAccountId).trim().length() > 0) {
                paymentJSON.put("School_Bank_Account_Identifier", defAccountId);
            } else {
                paymentJSON.put("School_Bank_Account_Identifier", cashAccountId);
            }
            // Filled from Var1 below: the regex strips brackets and spaces, so the Pay All form
            // turns into comma-separated ids and yields one related entry per bill; an id that is
            // not an integer throws and ends the method.
            JSONArray jsArray = new JSONArray();
            // Var1 holds one bill, or Pay All's list of bills such as "[5001, 5002]": each is related.
            for (String bill : userPreference.getVar1().replaceAll("[\\[\\] ]", "").split(",")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Related_Transaction_To", Integer.parseInt(bill));
                jsonObject.put("Relationship_Type", "Bill Partial Payment");
                jsArray.put(jsonObject);
            }
            // Var5 and glAccountID must be integer strings; a parse failure jumps to the catch,
            // leaving these last fields out of paymentJSON.
            paymentJSON.put("Currency_Identifier", Integer.parseInt(userPreference.getVar5()));
            paymentJSON.put("GL_Account_Type_Identifier", Integer.parseInt(glAccountID));
            paymentJSON.put("GL_Related_Transactions", jsArray);
        } catch (Exception ex) {
            // Failures are only printed, not rethrown, so the caller still goes on to its send
            // method with whatever paymentJSON holds by then.
            ex.printStackTrace();
        }
    }

    private void setField() {
        // Registering a listener makes the root layout clickable, so taps on its background are
        // taken and do nothing.
        linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Var2 must be numeric: parseDouble throws otherwise, and nothing in this method catches
        // it.
        price = Double.parseDouble(userPreference.getVar2());
        // The amount is filled before setServiceProvider attaches the amount watcher, so this
        // initial fill does not trigger a fee computation.
        firstAmount.setText(userPreference.getVar2());
        firstDesc.setText(userPreference.getVar4());
        name.setText(userPreference.getStudent_Name());
        mainAmount.setText(userPreference.getVar2());
        mainDesc.setText(userPreference.getVar4());
    }

    /**
     * Looks up guardians by the parent email and fills the phone spinner with their mobile
     * numbers; of the map built per row, only the phone entries are read afterwards.
     */
    private void getParentProfile() {
        Map<String, String> sub = new HashMap();
        // Uri.encode escapes the email, so characters such as + or @ survive inside the query
        // string.
        sub.put("url", "https://school-api.example/legal_guardian?email_address=" + Uri.encode(userPreference.getParentEmail()));
        new
                ParseController(Make_Digital_Payment.this, GET, sub, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONArray array = new JSONArray(json);
                            if (array.length() > 0) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    HashMap<String, String> parent = new HashMap<>();

                                    // org.json getString returns the text null for a JSON null and
                                    // throws for a missing key, which the catch below turns into
                                    // the no-phone-numbers toast.
                                    parent.put("pfirstname", jsonObject.getString("Frist_Name"));
                                    parent.put("pMiddleName", jsonObject.getString("Middle_Name"));
                                    parent.put("pLastName", jsonObject.getString("Last_Name"));
                                    parent.put("pEmail1", jsonObject.getString("Email_Address_1"));
                                    parent.put("pEmail2", jsonObject.getString("Email_Address_2"));
                                    parent.put("pEmail3", jsonObject.getString("Email_Address_3"));
                                    parent.put("pPhone1", jsonObject.getString("Mobile_Phone_Number_1"));
                                    parent.put("pPhone2", jsonObject.getString("Mobile_Phone_Number_2"));
                                    parent.put("pPhone3", jsonObject.getString("Mobile_Phone_Number_3"));
                                    parent.put("pLine", jsonObject.getString("Land_Phone_Number"));
                                    parent.put("pProfession", jsonObject.getString("Profession"));
                                    parent.put("pGender", jsonObject.getString("Gender"));
                                    parent.put("pDOB", jsonObject.getString("Date_Of_Birth"));
                                    parent.put("pAddress1", jsonObject.getString("Address_Line_1"));
                                    parent.put("pAddress2", jsonObject.getString("Address_Line_2"));
                                    parent.put("pCity", jsonObject.getString("City"));
                                    parent.put("pRegion", jsonObject.getString("State_Provice_Region"));
                                    parent.put("pCountry", jsonObject.getString("Country"));
                                    parent.put("pLegal_Id", jsonObject.getString("Legal_Guardian_Identifier"));
                                    parent.put("pPerson_Id", jsonObject.getString("Person_Identifier"));
                                    parent.put("lg_identifier", jsonObject.getString("Legal_Guardian_Identifier"));

                                    // Each row builds a new list and a new adapter, so with
                                    // several guardians the spinner ends up showing the last row's
                                    // numbers, always after the placeholder at position 0.
                                    List<String> listSpinner = new ArrayList<>();
                                    listSpinner.add("Select Phone Number");
                                    // A number counts only when it is neither empty nor the text
                                    // null; the first number is also copied into the phone field
                                    // so a default is ready before anything is picked.
                                    if (!parent.get("pPhone1").equals("null") && !parent.get("pPhone1").isEmpty()) {
                                        listSpinner.add(parent.get("pPhone1"));
                                        phoneNumber.setText(parent.get("pPhone1"));
                                    }
                                    if (!parent.get("pPhone2").equals("null") && !parent.get("pPhone2").isEmpty()) {
                                        listSpinner.add(parent.get("pPhone2"));
                                    }
                                    if (!parent.get("pPhone3").equals("null") && !parent.get("pPhone3").isEmpty()) {
                                        listSpinner.add(parent.get("pPhone3"));
                                    }

                                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Make_Digital_Payment.this,
                                            R.layout.spinner_item, listSpinner);
                                    adapter1.setDropDownViewResource(R.layout.drop_down_layout);
                                    spinTel.setAdapter(adapter1);
                                    spinTel.setVisibility(View.VISIBLE);

                                    spinTel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position 0 is the placeholder and leaves whatever
                                            // was typed alone; any other pick replaces the phone
                                            // field with that number.
                                            if (i > 0) {
                                                phoneNumber.setText(spinTel.getSelectedItem().toString());
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Make_Digital_Payment.this, R.string.noPhoneNums,
                                    Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String mess) {
                        Toast.makeText(Make_Digital_Payment.this, R.string.noPhoneNums,
                                Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    //MOBILE MONEY PAYMENT
    private void sendPayment() {
        // Sends the request for the first named mobile-money branch: paymentJSON is wrapped as a
        // one-element array under External_Transaction_Body beside the provider, amount, fee,
        // phone and bill fields.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", firstAmount.getText().toString());
            // Transaction_Fee carries whatever text charge shows: grouped with two decimals after
            // a spinner pick, such as 1,234.50, but plain, such as 5.0, after an amount edit.
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Payment_Mode", providerName);
            jsonObject.put("Payer_Payee", userPreference.getParentEmail());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Currency_Identifier", userPreference.getVar5());
            // Var1 is sent as stored, so a Pay All list keeps its brackets here, while paymentJSON
            // holds one related entry per bill.
            jsonObject.put("Student_Bill_General_Ledger_Identifier", userPreference.getVar1());
            jsonObject.put("Datetime", Utils.getCurrentDate());
            jsonObject.put("Created_By", userPreference.getUserName());
            jsonObject.put("Client_Application_Name", "gbook");
            // If the token is null, org.json put removes the key, so Device_ID is then left out of
            // the body.
            jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

            JSONArray jsArray = new JSONArray();
            jsArray.put(paymentJSON);

            jsonObject.put("External_Transaction_Body", jsArray);
            Map<String, String> params1 = new HashMap<>();
            params1.put("url", "https://school-api.example/mtn_mobile_money");
            params1.put("body", jsonObject.toString());
            new
                    ParseController(Make_Digital_Payment.this, POST, params1, true, "Sending......",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject josnMessage = new JSONObject(json);
                                // optString returns an empty string for a missing key, so the
                                // reply text is accepted under either message or Message.
                                String s = josnMessage.optString("message");

                                if (s.isEmpty()) {
                                    s = josnMessage.optString("Message");
                                }

                                // Only this exact text counts as a started payment; any other
                                // text, including an error, is shown as is and submit becomes
                                // clickable again.
                                if (s.equals("MTN mobile money transaction initiated...waiting for response from mtn.")) {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(Make_Digital_Payment.this);
                                    alert.setTitle("Payment Status");
                                    // The provider's own instructions are used unless empty or the
                                    // text null, the form org.json gives a JSON null; otherwise
                                    // the built-in list of approval steps is shown.
                                    if (!instruct.isEmpty() && !instruct.toLowerCase().equals("null")) {
                                        alert.setMessage(instruct);

                                    } else {
                                        alert.setMessage("Please follow these steps to approve transaction.\n1. Dial *170#\n2. Choose Option: 6) Wallet\n3. Choose Option: 3) My Approvals\n4. Enter your MOMO Pin to retrieve your pending approval list\n5. Choose a pending transaction with the amount being paid\n6. Choose Option 1) to approve\n7. Tap button to continue. \n This process should be completed within 60seconds.");
                                    }

                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // OK opens the phone dialer with the approval code
                                            // filled in; ACTION_DIAL only prepares the call and
                                            // leaves the user to place it.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "*170#", null));
                                            startActivity(intent);
                                        }
                                    });
                                    alert.show();
                                    // After a started payment the form is reset for the next one,
                                    // while submit stays unclickable.
                                    spinPayType.setSelection(0);
                                    spinTel.setSelection(0);
                                    phoneNumber.setText("");
                                    firstAmount.setText("");
                                } else {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(Make_Digital_Payment.this);
                                    alert.setTitle("Payment Status");
                                    alert.setMessage(s);

                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    alert.show();
                                    submit.setClickable(true);
                                }
                            } catch (Exception e) {
                                // A reply that is not JSON lands here: submit is restored and a
                                // generic failure alert is shown.
                                submit.setClickable(true);
                                Utils.showAlert(Make_Digital_Payment.this, "Payment Status", "Sorry. Unable to pay");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String mess) {
                            // On a failed request only submit is restored; no message is shown on
                            // this path.
                            submit.setClickable(true);
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request for mobile-money providers that match none of the named branches; the body mirrors
     * sendPayment but adds External_Transaction_Type, omits Device_ID and goes to a different
     * endpoint.
     */
    private void sendInterPayPayment() {
        try {

            JSONArray jsArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", firstAmount.getText().toString());
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Payment_Mode", providerName);
            jsonObject.put("Payer_Payee", userPreference.getParentEmail());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Currency_Identifier", userPreference.getVar5());
            jsonObject.put("Student_Bill_General_Ledger_Identifier", userPreference.getVar1());
            jsonObject.put("Datetime", Utils.getCurrentDate());
            jsonObject.put("Created_By", userPreference.getUserName());
            jsonObject.put("Client_Application_Name", "gBook App");
            jsonObject.put("External_Transaction_Type", "General Ledger");
            jsArray.put(paymentJSON);
            jsonObject.put("External_Transaction_Body", jsArray);

            Map<String, String> params1 = new HashMap<>();

            params1.put("url", "https://school-api.example/paid_services_interpay");
            params1.put("body", jsonObject.toString());

            new
                    ParseController(Make_Digital_Payment.this, POST, params1, true, "Sending......",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject josnMessage = new JSONObject(json);
                                String s = josnMessage.optString("message");

                                if (s.isEmpty()) {
                                    s = josnMessage.optString("Message");
                                }

                                // Only this exact reply starts the pending state; then the
                                // provider's instructions are shown when present, otherwise the
                                // reply text itself.
                                if (s.equals("Transaction initiated...waiting for response from Interpay.")) {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(Make_Digital_Payment.this);
                                    alert.setTitle("Payment Status");
                                    if (!instruct.isEmpty() && !instruct.toLowerCase().equals("null")) {
                                        alert.setMessage(instruct);

                                    } else {
                                        alert.setMessage("" + s);
                                    }

                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    alert.show();
                                    spinPayType.setSelection(0);
                                    spinTel.setSelection(0);
                                    phoneNumber.setText("");
                                    firstAmount.setText("");
                                } else {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(Make_Digital_Payment.this);
                                    alert.setTitle("Payment Status");
                                    alert.setMessage(s);

                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    alert.show();
                                    submit.setClickable(true);
                                }
                            } catch (Exception e) {
                                submit.setClickable(true);
                                Utils.showAlert(Make_Digital_Payment.this, "Payment Status", "Sorry. Unable to pay");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String mess) {
                            // Unlike sendPayment, a failed request here also shows the generic
                            // failure alert besides restoring submit.
                            submit.setClickable(true);
                            Utils.showAlert(Make_Digital_Payment.this, "Payment Status", "Sorry. Unable to pay");
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on a new thread: waits about 10 ms, closes this screen, opens Bill_Payment and records
     * mmPay through setMM_Check.
     */
    private void delayNav() {
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // wait(10) needs the thread's own monitor, hence the synchronized block on
                        // this; an interrupt only ends the wait early and is ignored.
                        wait(10);
                    }

                } catch (InterruptedException ex) {
                }

                finish();
                Intent telegram = new Intent(Make_Digital_Payment.this, Bill_Payment.class);
                startActivity(telegram);
                userPreference.setMM_Check("mmPay");
                finish();
            }
        };

        mSplashThread.start();
    }

    /**
     * Fetches the school's providers and keeps only those whose Status is exactly Active;
     * setServiceProvider runs only when at least one remains, otherwise the pay-type spinner is
     * never filled.
     */
    private void getServiceProvider() {
        Map<String, String> params = new HashMap<>();

        params.put("url", "https://school-api.example/service_provider?school_id=" + userPreference.getSchoolId() + "&status=active");
        new
                ParseController(Make_Digital_Payment.this, GET, params, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    // Each row becomes a map of strings; getString throws on a
                                    // missing key, so one incomplete row ends the loop while rows
                                    // already added are kept.
                                    hashMap.put("serviceId", jsonObject.getString("Payment_Service_Provider_Identifier"));
                                    hashMap.put("serviceName", jsonObject.getString("Payment_Service_Provider_Name"));
                                    hashMap.put("maxFee", jsonObject.getString("Maximum_Transaction_Fee_Percentage"));
                                    hashMap.put("status", jsonObject.getString("Status"));
                                    hashMap.put("webPortal", jsonObject.getString("Provider_Web_Portal_User_Name"));
                                    hashMap.put("type", jsonObject.getString("Provider_Method"));//Mobile Money
                                    hashMap.put("instruction", jsonObject.getString("Instructions"));

                                    // The status comparison is case-sensitive, so a status of
                                    // active in lower case is skipped.
                                    if (hashMap.get("status").equals("Active")) {
                                        // arrayList is not cleared in this method; it is filled by
                                        // the single call from onCreate.
                                        arrayList.add(hashMap);
                                    }
                                }
                            }

                            if (arrayList.size() > 0) {
                                setServiceProvider();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A failed request is ignored, leaving the pay-type spinner unfilled.
                    @Override
                    public void onFailed(String mess) {

                    }
                }
        );
    }

    /**
     * Fills spinPayType from arrayList and attaches the listeners that keep fee, total and price
     * in step with the chosen provider and the typed amount.
     */
    private void setServiceProvider() {

        List<String> list = new ArrayList<>();
        for (HashMap<String, String> ref : arrayList) {
            list.add(ref.get("serviceName"));
        }
        // Inserting the placeholder at 0 shifts every name down by one, which is why the listener
        // reads arrayList.get(position - 1).
        list.add(0, getString(R.string.selectPayType));

        for (int i = 0; i > arrayList.size(); i++) {
            HashMap<String, String> hashMap = arrayList.get(i);
            arrayList.add(0, hashMap);
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Make_Digital_Payment.this,
                R.layout.spinner_item, list);
        adapter1.setDropDownViewResource(R.layout.drop_down_layout);
        spinPayType.setAdapter(adapter1);

        spinPayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemID) {

                if (position > 0) {
                    try {

                        // Picking spinner position 2 reads arrayList index 1, the second active
                        // provider.
                        HashMap<String, String> hashMap = arrayList.get(position - 1);

                        providerName = hashMap.get("serviceName");
                        providerType = hashMap.get("type");
                        providerPortal = hashMap.get("webPortal");

                        // serviceId and maxFee must parse as numbers; a failure jumps to the
                        // catch, which disables submit, clears the note and clears instruct.
                        serviceId = Integer.parseInt(hashMap.get("serviceId"));
                        transPercentage = Double.parseDouble(hashMap.get("maxFee"));

                        instruct = hashMap.get("instruction");

                        // Mobile Money shows only the phone block; Card shows both the phone and
                        // card blocks; any other type leaves visibility as it was.
                        if (providerType.equals("Mobile Money")) {
                            linPhone.setVisibility(View.VISIBLE);
                            linCard.setVisibility(View.GONE);
                        } else if (providerType.equals("Card")) {
                            linPhone.setVisibility(View.VISIBLE);
                            linCard.setVisibility(View.VISIBLE);
                        }

                        // For a provider name containing this word, the voucher field is shown and
                        // the user is asked whether they know how to get a code; No opens the
                        // instructions, Yes only closes the dialog.
                        if (providerName.toUpperCase().contains("VODAFONE")) {
                            linVoucher.setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Make_Digital_Payment.this);
                            builder.setTitle("Alert");
                            builder.setMessage("You need a Vodafone voucher code to continue. Do you know how?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    MoMo_Dialogue.showVodaCashDetails(Make_Digital_Payment.this, linMain);
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create();
                            builder.show();
                        } else {
                            linVoucher.setVisibility(View.GONE);
                        }

                        // The pattern groups thousands and keeps two decimals: 1234.5 formats as
                        // 1,234.50, and 0.5 as 0.50.
                        DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");

                        // An empty or invalid amount throws here and the catch disables submit; in
                        // the shown code only this handler enables submit, so a new provider pick
                        // is needed afterwards.
                        Double price = Double.parseDouble(firstAmount.getText().toString());
                        // Worked example: a rate of 0.02 on an amount of 250 gives a fee of 5.0,
                        // charge shows 5.00, total shows 255.00, and the price field becomes
                        // 255.0.
                        Double trans_fee = transPercentage * price;

                        charge.setText(trans_fee.toString());
                        charge.setText(formatter.format(trans_fee));
                        Double totalAmt = price + trans_fee;
                        String finalTotal = formatter.format(totalAmt);
                        total.setText(finalTotal);
                        Make_Digital_Payment.this.price = totalAmt;

                        // The note prints the raw fee double, so it may show more decimals than
                        // the formatted total beside it.
                        extraCharge.setText("NOTE: A TRANSACTION FEE OF GHS " + trans_fee +
                                " WILL BE INCLUDED TO THE AMOUNT ENTERED." + " You total is now GHS " + finalTotal);
                        submit.setEnabled(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        submit.setEnabled(false);
                        extraCharge.setText("");
                        instruct = "";
                    }
                } else if (position == 0) {
                    try {

                        // Picking the placeholder clears the phone, resets the rate to zero and
                        // disables submit; providerName, providerType and the other provider
                        // fields keep their last values.
                        phoneNumber.setText("");
                        serviceId = 0;
                        transPercentage = 0.00;
                        extraCharge.setText("");
                        submit.setEnabled(false);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Recomputes fee and total on every keystroke using the current rate, which is zero until
        // a provider is picked, so until then the total equals the amount.
        firstAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field leaves charge, total and price at their previous values.
                if (firstAmount.getText().toString().trim().equals("")) {
                    Log.d("ll", "here");

                } else {
                    try {
                        // The price field briefly holds the typed amount and is replaced by the
                        // total a few lines down; the local price declared next shadows the field,
                        // hence the qualified assignment.
                        price = Double.parseDouble(firstAmount.getText().toString());
                        Log.d("hotal", String.valueOf(price));


                        DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
                        Double price = Double.parseDouble(firstAmount.getText().toString());
                        Double trans_fee = transPercentage * price;

                        // Here the fee is shown unformatted, such as 5.0, unlike the grouped
                        // format used by the spinner handler.
                        charge.setText(trans_fee.toString());
                        extraCharge.setText("NOTE: A TRANSACTION FEE OF GHS " + trans_fee +
                                " WILL BE INCLUDED TO THE AMOUNT ENTERED. GHS " + trans_fee + " WILL BE ADDED TO CATER FOR THE TRANSACTION FEE.");
                        charge.setText(trans_fee.toString());

                        Double totalAmt = price + trans_fee;
                        String finalTotal = formatter.format(totalAmt);
                        total.setText(finalTotal);
                        Make_Digital_Payment.this.price = totalAmt;

                    } catch (Exception ex) {
                        // A non-numeric entry, such as a lone decimal point, is printed here and
                        // leaves fee, total and price at their previous values.
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each focus change of the amount field sets the window to keep the keyboard hidden.
        firstAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });
    }

    /**
     * First step of the card flow: asks the server to create the card payment and, from the
     * reply's message, starts sendCardDetails and stores a confirmation id.
     */
    private void sendCard() {
        try {
            // sendCardDetails encrypts with key, so this assignment must happen before that call;
            // the value is the selected provider's web portal user name.
            key = providerPortal;
            JSONObject obj = new JSONObject();
            JSONArray jsArray = new JSONArray();
            jsArray.put(obj);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", firstAmount.getText().toString());
            // Payment_Mode is the detected brand label here, not the spinner text used by the
            // mobile-money paths.
            jsonObject.put("Payment_Mode", visaMasterCard);
            jsonObject.put("Payer_Payee", cardname.getText().toString());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Datetime", Utils.getCurrentTimeAndDate());
            jsonObject.put("Created_By", userPreference.getUserName());
            jsonObject.put("Card_Number", cardNumber.getText().toString());
            jsonObject.put("Client_Application_Name", "gBook App");
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Currency_Identifier", userPreference.getVar5());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Student_Bill_General_Ledger_Identifier", userPreference.getVar1());
            jsonObject.put("External_Transaction_Type", "General Ledger");
            jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(paymentJSON);
            jsonObject.put("External_Transaction_Body", jsonArray);

            Map<String, String> params1 = new HashMap<>();
            params1.put("url", "https://school-api.example/paid_service_cardpaymentcc");
            params1.put("body", jsonObject.toString());
            new
                    ParseController(Make_Digital_Payment.this, POST, params1, true, getString(R.string.loading),
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject jsonResponse = new JSONObject(json);

                                // The message is split on hyphens: for a reply shaped A-B-C,
                                // sendCardDetails takes A as the app id and C as
                                // externalPaymentID, and C is also saved as the confirmation id.
                                if (jsonResponse.has("message")) {
                                    sendCardDetails(jsonResponse.getString("message"));
                                    String confirmId = jsonResponse.getString("message");
                                    String[] res = confirmId.split("-");
                                    // With fewer than three parts res[2] throws and the catch
                                    // clears the confirmation id, while the gateway page has
                                    // already started loading.
                                    userPreference.setPAIDSERVICECONFIRMID(res[2]);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                userPreference.setPAIDSERVICECONFIRMID("");
                            }
                        }

                        @Override
                        public void onFailed(String mess) {
                            displayMessage(mess);
                            userPreference.setPAIDSERVICECONFIRMID("");
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the message field of a JSON reply, or the raw text when the reply is not JSON or has
     * no message field.
     */
    private void displayMessage(String message) {
        try {
            JSONObject messages = new JSONObject(message);

            if (messages.has("message")) {
                Utils.showToast(Make_Digital_Payment.this, messages.getString("message"));
            } else {
                Utils.showToast(Make_Digital_Payment.this, message);
            }
        } catch (Exception ex) {
            Utils.showToast(Make_Digital_Payment.this, message);
        }
    }

    /**
     * Second card step: from the server's order reference s it derives the app id and external
     * payment id, encrypts card fields and a signature with key, switches to the web panel and
     * loads an auto-submitting form.
     */
    private void sendCardDetails(String s) {
        try {
            // One progress dialog is shared by the page-start and page-finish callbacks below.
            final ProgressDialog pdialog = new ProgressDialog(this, 0);

            // indexOf returns -1 when s has no hyphen, which makes substring throw; the catch then
            // leaves the form panel shown, because the panel switch comes later.
            String id = s.substring(0, s.indexOf("-"));
            externalPaymentID = s.substring(s.lastIndexOf("-") + 1, s.length());
            String timeStamp = Utils.getCurrentTimeAndDate();
            // The signature input joins price, the order reference, the currency code and the
            // timestamp; price is the fee-inclusive total, so for a total of 255.0 the text begins
            // with 255.0.
            String signature = Utils.encryptText((String.valueOf(price) + s + "GHS" + timeStamp), key);
            // Each card field is encrypted separately with the same key before it goes into the
            // form.
            String cardnumber = Utils.encryptText(cardNumber.getText().toString().trim(), key);
            String cardMonth = Utils.encryptText(this.cardMonth.getText().toString().trim(), key);
            String cardyear = Utils.encryptText(this.cardYear.getText().toString().trim(), key);
            String cvv = Utils.encryptText(cardCVV.getText().toString(), key);

            // resquestObj repeats the form fields so cardPaymentCallBack can include them in the
            // record it stores.
            resquestObj = new JSONObject();

            resquestObj.put("signature", signature);
            resquestObj.put("cardnumber", cardnumber);
            resquestObj.put("cardmonth", cardMonth);
            resquestObj.put("cardyear", cardyear);
            resquestObj.put("cvv", cvv);
            resquestObj.put("app_id", id);
            resquestObj.put("currency", "GHS");
            // amount is the same fee-inclusive total used in the signature, so the two must stay
            // in step.
            resquestObj.put("amount", price);
            resquestObj.put("mobile", phoneNumber.getText().toString());
            resquestObj.put("order_desc", "Example Payment");

            resquestObj.put("order_id", s);
            resquestObj.put("TimeStamp", timeStamp);

            linMainAct.setVisibility(View.GONE);
            linSuccessAct.setVisibility(View.GONE);
            linWebAct.setVisibility(View.VISIBLE);

            // JavaScript must be enabled, or the form's onload script never clicks the submit
            // button.
            webSite.getSettings().setJavaScriptEnabled(true);
            webSite.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading each URL in this same WebView keeps the gateway's redirects inside
                    // the app's web panel instead of handing them to a browser.
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // Each page start shows the non-cancelable progress dialog, and each page
                    // finish dismisses it.
                    pdialog.setMessage("Processing...");
                    pdialog.setCancelable(false);
                    pdialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    pdialog.dismiss();
                    Log.e("URL", webSite.getUrl());
                    // The gateway redirects back to our server once the card payment is done
                    if (webSite.getUrl().contains("https://school-api.example/")) {

                        // Reaching the server's host means the gateway has finished, so the result
                        // panel replaces the web panel.
                        linWebAct.setVisibility(View.GONE);
                        linMainAct.setVisibility(View.GONE);
                        linSuccessAct.setVisibility(View.VISIBLE);

                        if (isFirstCall) {
                            cardPaymentCallBack(webSite.getUrl());
                        }
                    }
                }
            });

            // Hidden form that posts the encrypted card details to the gateway as soon as it loads
            String webHTML = "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"UTF-8\">\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                    "    <title>Example Payment</title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "    <style>\n" +
                    "        form input{\n" +
                    "            padding: 2px;\n" +
                    "        }    \n" +
                    "\n" +
                    "    </style>\n" +
                    "\n" +
                    "    <form method=\"post\" action=\"https://secure.interpayafrica.com/CardPaymentCC/\" hidden>\n" +
                    "        <label>App ID</label>\n" +
                    "        <input id=\"app_id\" name=\"app_id\" type=\"text\" placeholder=\"App ID\" value = \"" + TextUtils.htmlEncode(id) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Currency </label>\n" +
                    "        <input id=\"currency\" name=\"currency\" type=\"text\" placeholder=\"Currency\" value = \"GHS\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Amount </label>\n" +
                    "        <input id=\"amount\" name=\"amount\" type=\"text\" placeholder=\"Amount\" value = \"" + price + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <!--label>name </label>\n" +
                    "        <input id=\"name\" name=\"name\" type=\"text\" placeholder=\"name\" value = \"\">\n" +
                    "        <br-->\n" +
                    "\n" +
                    "        <!--label>email </label>\n" +
                    "        <input id=\"email\" name=\"email\" type=\"text\" placeholder=\"email\" value = \"\">\n" +
                    "        <br-->\n" +
                    "\n" +
                    "        <label>mobile </label>\n" +
                    "        <input id=\"mobile\" name=\"mobile\" type=\"text\" placeholder=\"mobile\" value = \"" + TextUtils.htmlEncode(phoneNumber.getText().toString()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>order id </label>\n" +
                    "        <input id=\"order_id\" name=\"order_id\" type=\"text\" placeholder=\"order id\" value = \"" + TextUtils.htmlEncode(s) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>order desc </label>\n" +
                    "        <input id=\"order_desc\" name=\"order_desc\" type=\"text\" placeholder=\"order desc\" value = \"Example Payment\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>return url </label>\n" +
                    "        <input id=\"\" type=\"text\" name=\"return_url\" placeholder=\"return url\" value = \"https://school-api.example/interpay\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Number </label>\n" +
                    "        <input id=\"cardnumber\" name=\"cardnumber\" type=\"text\" placeholder=\"Card Number\" value = \"" + TextUtils.htmlEncode(cardnumber.trim()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Expiry Month </label>\n" +
                    "        <input id=\"cardmonth\" name=\"cardmonth\" type=\"text\" placeholder=\"Card Expiry Month\" value = \"" + TextUtils.htmlEncode(cardMonth.trim()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Expiry Year </label>\n" +
                    "        <input id=\"cardyear\" name=\"cardyear\" type=\"text\" placeholder=\"Card Expiry Year\" value = \"" + TextUtils.htmlEncode(cardyear.trim()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card CVV </label>\n" +
                    "        <input id=\"cvv\" name=\"cvv\" type=\"text\" placeholder=\"Card CVV\" value = \"" + TextUtils.htmlEncode(cvv.trim()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Signature </label>\n" +
                    "        <input id=\"signature\" name=\"signature\" type=\"text\" placeholder=\"Signature\" value = \"" + TextUtils.htmlEncode(signature.trim()) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>TimeStamp </label>\n" +
                    "        <input id=\"TimeStamp\" name=\"TimeStamp\" type=\"text\" placeholder=\"TimeStamp\" value = \"" + TextUtils.htmlEncode(timeStamp) + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <input id=\"submit_btn\" type=\"submit\" value=\"Submit\">\n" +
                    "\n" +
                    "    </form>\n" +
                    " \n" +
                    "<script type=\"text/javascript\">\n" +
                    "\t\twindow.onload =  function(){\n" +
                    "\t\t\tvar simulateClick = function (elem) {\n" +
                    "\t\t\t\t// Create our event (with options)\n" +
                    "\t\t\t\tvar evt = new MouseEvent('click', {\n" +
                    "\t\t\t\t\tbubbles: true,\n" +
                    "\t\t\t\t\tcancelable: false,\n" +
                    "\t\t\t\t\tview: window\n" +
                    "\t\t\t\t});\n" +
                    "\t\t\t\t// If cancelled, don't dispatch our event\n" +
                    "\t\t\t\tvar canceled = !elem.dispatchEvent(evt);\n" +
                    "\t\t\t};\n" +
                    "\n" +
                    "\t\t\tvar someLink = document.getElementById('submit_btn');\n" +
                    "\n" +
                    "\t\t\tsimulateClick(someLink);\n" +
                    "\n" +
                    "\t\t};\n" +
                    "\n" +
                    "\t</script>\n" +
                    "</body>\n" +
                    "</html> \n";
            // The page is Base64-encoded and loaded with the base64 flag, so loadData does not
            // treat characters such as # or % in the markup as URL syntax; getBytes uses UTF-8 on
            // Android, matching the page's meta charset.
            String encodeHTML = Base64.encodeToString(webHTML.getBytes(), Base64.NO_PADDING);
            webSite.loadData(encodeHTML, "text/html", "base64");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Reports the gateway's callback parameters to the server, then shows the result
    private void cardPaymentCallBack(String url) {
        try {
            Uri uri = Uri.parse(url);
            // isFirstCall is cleared before anything else, so even a failed report is not retried
            // on a later page load.
            isFirstCall = false;
            HashMap<String, String> map = new HashMap<>();
            // Missing query parameters come back as null; the map keeps them as null entries for
            // the logged response text.
            map.put("status_code", uri.getQueryParameter("status_code"));
            map.put("status_message", uri.getQueryParameter("status_message"));
            map.put("trans_ref_no", uri.getQueryParameter("trans_ref_no"));
            map.put("order_id", uri.getQueryParameter("order_id"));
            map.put("signature", uri.getQueryParameter("signature"));

            JSONObject jsonObject = new JSONObject();
            // externalPaymentID must be an integer string; otherwise valueOf throws, the catch
            // prints it, and nothing is sent to the server.
            jsonObject.put("External_Payment_Identifier", Integer.valueOf(externalPaymentID));
            jsonObject.put("External_Payment_Status", uri.getQueryParameter("status_message"));
            jsonObject.put("External_Payment_Status_Code", uri.getQueryParameter("status_code"));
            // The record stores the encrypted request and the gateway's parameters as one text,
            // built from resquestObj and the map above.
            jsonObject.put("Request_Response_Message_Content", "Request: " + resquestObj.toString() + " Response: " + map.toString());
            jsonObject.put("MTN_Invoice_Identifier_Received", uri.getQueryParameter("trans_ref_no"));

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://school-api.example/paid_services_cardpaymentcc");
            hashMap.put("body", jsonObject.toString());

            // Two chained calls: a PUT updates the stored card payment, and only its success sends
            // the POST that forwards the gateway result with the payer's name, phone and email.
            new ParseController(this, PUT, hashMap, true, "Processing...", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // String.valueOf turns a missing status code into the text null, so that
                        // key is always present, while the other missing values are dropped by
                        // put.
                        jsonObject.put("status_code", String.valueOf(uri.getQueryParameter("status_code")));
                        jsonObject.put("status_message", uri.getQueryParameter("status_message"));
                        jsonObject.put("trans_ref_no", uri.getQueryParameter("trans_ref_no"));
                        jsonObject.put("order_id", uri.getQueryParameter("order_id"));
                        jsonObject.put("signature", uri.getQueryParameter("signature"));

                        jsonObject.put("name", name.getText().toString());
                        jsonObject.put("mobile", phoneNumber.getText().toString());
                        jsonObject.put("email", userPreference.getParentEmail());

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "https://school-api.example/interpay_callback");
                        hashMap.put("body", jsonObject.toString());

                        new ParseController(Make_Digital_Payment.this, POST, hashMap, true, "Processing...", new ParseController.AsyncTaskCompleteListener() {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    // The result panel shows the gateway's status message and the
                                    // confirmation id that sendCard saved from the server's reply.
                                    tvSucess.setText(uri.getQueryParameter("status_message"));
                                    tvRefNum.setText("Reference Number: " + userPreference.getPAIDSERVICECONFIRMID());

                                } catch (Exception ex) {
                                    tvSucess.setText(json);
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String mess) {
                                tvSucess.setText(mess);
                            }
                        });

                    } catch (Exception ex) {
                        tvSucess.setText(json);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String mess) {
                    tvSucess.setText(mess);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request for the branch that requires a voucher code: besides the shared fields it sends the
     * code as VoucherCode, a fixed Payment_Mode and the user's full name as Created_By.
     */
    private void sendVodafone() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", firstAmount.getText().toString());
            jsonObject.put("Payment_Mode", "Vodafone Cash");
            jsonObject.put("Payer_Payee", userPreference.getParentEmail());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Student_Bill_General_Ledger_Identifier", userPreference.getVar1());
            jsonObject.put("Datetime", Utils.getCurrentTimeAndDate());
            jsonObject.put("Created_By", userPreference.getUserFullName());
            jsonObject.put("Client_Application_Name", "gBook");
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Currency_Identifier", userPreference.getVar5());
            jsonObject.put("External_Transaction_Type", "General Ledger");
            jsonObject.put("VoucherCode", voucherCode.getText().toString());
            jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

            JSONArray jsArray = new JSONArray();
            jsArray.put(paymentJSON);

            jsonObject.put("External_Transaction_Body", jsArray);

            Map<String, String> params1 = new HashMap<>();
            params1.put("url", "https://school-api.example/paid_services_vodafone");
            params1.put("body", jsonObject.toString());
            new
                    ParseController(Make_Digital_Payment.this, POST, params1, true, "Loading...",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String json) {
                            // Any successful reply shows the same fixed alert without reading the
                            // body; submit stays unclickable and the form is not reset.
                            Utils.showAlert(Make_Digital_Payment.this, "Alert", "Transaction initiated. Waiting for response from vodafone");
                        }

                        @Override
                        public void onFailed(String mess) {
                            Log.d("Mess", mess);
                            submit.setClickable(true);
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request for the third named branch; it sends the spinner text as Payment_Mode and a phone
     * number rewritten to the international prefix.
     */
    private void sendAirtelTigo() {
        try {
            String phoneNo = phoneNumber.getText().toString().trim();

            // Convert a local number to the international 233 prefix
            if (phoneNo.substring(0, 1).equalsIgnoreCase("0")) {
                // replaceFirst hits the leading zero checked just above: 0241234567 becomes
                // 233241234567, and a number without a leading zero is sent unchanged.
                phoneNo = phoneNo.replaceFirst("0", "233");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", firstAmount.getText().toString());
            jsonObject.put("Payment_Mode", spinPayType.getSelectedItem().toString());
            jsonObject.put("Payer_Payee", userPreference.getParentEmail());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNo);
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Student_Bill_General_Ledger_Identifier", userPreference.getVar1());
            jsonObject.put("Datetime", Utils.getCurrentTimeAndDate());
            jsonObject.put("Created_By", userPreference.getUserFullName());
            jsonObject.put("Client_Application_Name", "gBook");
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Currency_Identifier", userPreference.getVar5());
            jsonObject.put("External_Transaction_Type", "General Ledger");
            jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

            JSONArray jsArray = new JSONArray();
            jsArray.put(paymentJSON);

            jsonObject.put("External_Transaction_Body", jsArray);

            Map<String, String> params = new HashMap<>();
            params.put("url", "https://school-api.example/paid_services_airteltigo");
            params.put("body", jsonObject.toString());

            new ParseController(Make_Digital_Payment.this, POST, params, true, "Loading...",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String json) {
                            // The reply is shown through displayMessage and the form is reset,
                            // while submit stays unclickable after a successful send.
                            displayMessage(json);
                            spinPayType.setSelection(0);
                            spinTel.setSelection(0);
                            phoneNumber.setText("");
                            firstAmount.setText("");
                        }

                        @Override
                        public void onFailed(String mess) {
                            Log.d("Mess", mess);
                            submit.setClickable(true);
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
