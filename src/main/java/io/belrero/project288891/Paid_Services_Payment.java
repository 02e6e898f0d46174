/*
 * Lets a parent pay the stored price of a paid feature through one of the school's active payment
 * providers, by mobile money or by card. onCreate binds the views and fires two GET requests
 * through ParseController: one fills the phone spinner from the guardian record, the other fills
 * the provider spinner. Choosing a provider sets serviceId, providerName, providerType,
 * providerPortal and instruct, and the Pay button reads those fields to pick sendPayment,
 * sendInterPayPayment or sendCard. Mobile-money paths store the returned external payment id in
 * UserPreference, and the Validate button later looks up that id to set the paid flag. The card
 * path chains several steps: it posts a record, loads a self-submitting form in the WebView, waits
 * for the redirect back, then sends a PUT and a POST with the gateway's result.
 */
package io.belrero.project288891;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.dialogues.MoMo_Dialogue;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one payment attempt's state in fields shared by the callbacks. The provider fields stay
 * null until a provider row is chosen, and the Pay button's first check relies on that.
 */
public class Paid_Services_Payment extends AppCompatActivity {

    private Toolbar toolbar;
    private UserPreference userPreference;
    private Spinner spinTel, spinPayType;
    private EditText phoneNumber;
    private LinearLayout linVoucher;
    private Button pay, validate;
    private TextView serviceAmount;
    private String[] strServiceProvider;
    /**
     * Active provider rows in server order. Spinner position p maps to arrayList.get(p - 1),
     * because position 0 holds the prompt entry.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    /**
     * The chosen provider's identifier, sent in every payment body. It is reset to 0 when the
     * prompt entry is selected again.
     */
    private int serviceId = 0;
    /**
     * These are copied from the selected provider row. providerType picks the mobile-money or card
     * branch, providerPortal becomes the card encryption key, and instruct replaces dialog text
     * unless it is empty or the text "null".
     */
    private String providerName, providerType, providerPortal, paymentId, instruct = "";

    private String className = "";

    private String max_trans_fee, min_trans_fee;

    /**
     * Three screens stacked in one layout: the main form, the web view and the success panel.
     * sendCardDetails and onPageFinished switch which one is visible.
     */
    private LinearLayout linCard, linPhone, linMainAct, linWebAct, linSuccessAct;

    private EditText cardNumber, cardMonth, cardYear, cardCVV, cardname;
    private EditText voucherCode;
    private ImageView imgCard;
    private WebView webSite;

    /**
     * Brand label set by the card-number watcher. It stays empty when the prefix matches neither
     * brand, which blocks the card branch. It is also sent as Payment_Mode.
     */
    private String visaMasterCard = "";
    private String externalType = "";
    private String externalBody = "";
    /**
     * The encrypted card request built in sendCardDetails. cardPaymentCallBack later embeds it in
     * the status record it sends.
     */
    private JSONObject resquestObj;
    /**
     * Set from providerPortal in sendCard just before sendCardDetails uses it to encrypt every
     * card field and the signature.
     */
    private String key = "";
    /**
     * Parsed once in getButtons from the stored service price. It is used for the zero-amount
     * check, the signature text and the form's amount field.
     */
    private double price;
    /**
     * The part of the order id after its last dash. cardPaymentCallBack parses it with
     * Integer.valueOf, so a non-numeric part ends in that method's catch before anything is sent.
     */
    private String externalPaymentID;
    private int currency = 0;
    private TextView tvSucess, tvRefNum;


    /**
     * Makes sure cardPaymentCallBack runs only once, even if the return page finishes loading more
     * than once. The callback sets it false before making any request.
     */
    private boolean isFirstCall = true;

    /**
     * Binds every view before any request starts, because the response callbacks write straight
     * into phoneNumber, spinTel and spinPayType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid__services__payment);
        userPreference = new UserPreference(this);
        toolbar = findViewById(R.id.toolBarMakePay);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The title names the stored feature being paid for.
        getSupportActionBar().setTitle("Pay for " + userPreference.getPAIDSERVICEFEATURE());


        spinTel = findViewById(R.id.spinSelectPhone);
        phoneNumber = findViewById(R.id.edtMDgPhoneNum);
        spinPayType = findViewById(R.id.spinPaymentType);
        pay = findViewById(R.id.btnPSPay);
        validate = findViewById(R.id.btnPSValidate);


        serviceAmount = findViewById(R.id.txtMMPayAmount);

        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        linCard = findViewById(R.id.linMDGCardNum);
        linPhone = findViewById(R.id.linMDGPhoneNum);

        cardNumber = findViewById(R.id.txtMDgCardNum);
        cardMonth = findViewById(R.id.txtMDgCardMonth);
        cardYear = findViewById(R.id.txtMDgCardYear);
        cardCVV = findViewById(R.id.txtMDgCardCVV);
        cardname = findViewById(R.id.txtMDgCardName);
        imgCard = findViewById(R.id.imgMDGCard);
        tvSucess = findViewById(R.id.txtSuccessMess);
        tvRefNum = findViewById(R.id.txtRefId);

        linMainAct = findViewById(R.id.linMDGMain);
        linWebAct = findViewById(R.id.linMDGWeb);
        linSuccessAct = findViewById(R.id.linMDGSuccess);

        webSite = findViewById(R.id.webViewMDGPay);
        linVoucher = findViewById(R.id.linVoucher);
        voucherCode = findViewById(R.id.edtMDgVoucherCode);

        // Stores a default currency id when none is saved yet. sendInterPayPayment and sendCard
        // read it back through getVar5.
        if (userPreference.getVar5().equals("")) {
            userPreference.setVar5("54");
        }

        // Shows the stored price string exactly as saved. getButtons parses the same value into
        // the numeric price field.
        serviceAmount.setText(userPreference.getSERVICEPRICE());

        // This request and the provider request below run independently, so either response may
        // arrive first. Neither one depends on the other.
        getParentProfile();

        getServiceProvider();

        // Validate does not use the current form. It checks the external payment id saved by an
        // earlier mobile-money payment.
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMMPayments();
            }
        });

        // Parses the price once here, so a later change to the stored price is not seen by the
        // zero-amount check or the card form.
        getButtons();

    }

    /**
     * Sets up the Pay button's validation chain and the card-number watcher. The first failing
     * check shows its message and stops; only a fully valid form reaches one of the three senders.
     */
    private void getButtons() {
        price = Double.parseDouble(BasicFunctions.convertNullToZerp(userPreference.getSERVICEPRICE()));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggleSoftInput flips the keyboard state. It hides the keyboard if it is showing
                // and shows it otherwise, before any message appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                // No provider chosen yet
                if (providerType == null || providerName == null) {
                    Toast.makeText(Paid_Services_Payment.this, "Select Payment type", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Any providerType other than the two handled strings falls through both branches,
                // and Pay then does nothing.
                if (providerType.equals("Mobile Money")) {
                    // Providers whose upper-cased name contains the checked substring go to
                    // sendPayment, so case does not matter. Every other mobile-money provider goes
                    // to sendInterPayPayment.
                    if (providerName.toUpperCase().contains("MTN")) {
                        // Position 0 of the provider spinner is the prompt. A provider left over
                        // from an earlier choice is still refused while the prompt is showing.
                        if (spinPayType.getSelectedItemPosition() == 0) {
                            Toast.makeText(Paid_Services_Payment.this, "Select Payment type", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (spinTel.getSelectedItemPosition() == 0 &&
                                phoneNumber.getText().toString().isEmpty()) {
                            Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (phoneNumber.getText().toString().equals("")) {
                            Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            sendPayment();
                        }
                    } else {
                        if (spinPayType.getSelectedItemPosition() == 0) {
                            Toast.makeText(Paid_Services_Payment.this, "Select Payment type", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (spinTel.getSelectedItemPosition() == 0 &&
                                phoneNumber.getText().toString().isEmpty()) {
                            Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (phoneNumber.getText().toString().equals("")) {
                            Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (phoneNumber.getText().toString().substring(0, 1).equalsIgnoreCase("0")) {
                            Utils.showAlert(Paid_Services_Payment.this, "Alert", "Number should be in International Format.\neg. +23324XXXXXXX");
                        } else {
                            // Disables Pay until the response arrives. Every response callback
                            // path re-enables it except the success path, which finishes the
                            // activity instead.
                            pay.setClickable(false);
                            sendInterPayPayment();
                        }
                    }

                } else if (providerType.equals("Card")) {

                    // The card checks run in this fixed order, so the user sees one problem at a
                    // time. The phone checks come first, then the amount, then the card fields.
                    if (spinPayType.getSelectedItemPosition() == 0) {
                        Toast.makeText(Paid_Services_Payment.this, "Select Payment type", Toast.LENGTH_SHORT)
                                .show();
                    } else if (spinTel.getSelectedItemPosition() == 0 &&
                            phoneNumber.getText().toString().isEmpty()) {
                        Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                .show();
                    } else if (phoneNumber.getText().toString().equals("")) {
                        Toast.makeText(Paid_Services_Payment.this, "Select phone number", Toast.LENGTH_SHORT)
                                .show();
                    } else if (price == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Amount Cannot be Zero");
                    } else if (cardNumber.getText().toString().length() == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Enter a Visa or Master Card Number");
                    } else if (phoneNumber.getText().toString().substring(0, 1).equalsIgnoreCase("0")) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Number should be in International Format");
                    } else if (cardname.getText().toString().isEmpty()) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Please Card Name ");
                    } else if (visaMasterCard.trim().length() == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Please use Visa or MasterCard ");
                    } else if (cardMonth.getText().toString().length() == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Enter Card Expiry Month");
                    } else if (cardYear.getText().toString().length() == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Enter Card Expiry Yeat");
                    } else if (cardCVV.getText().toString().length() == 0) {
                        Utils.showAlert(Paid_Services_Payment.this, "Alert", "Exter Card CVV");
                    } else {
                        sendCard();
                    }

                }

            }
        });

        //Text Watcher
        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text so leading or trailing spaces do not move the digits that decide
                // the brand.
                String cardNo = s.toString().trim();

                // With a single digit, only a leading 4 can be recognised. Any other first digit
                // clears the logo and the label.
                if (cardNo.length() == 1) {
                    String first = cardNo.substring(0, 1);

                    if (Integer.valueOf(first) == 4) {
                        imgCard.setImageResource(R.drawable.visa);
                        visaMasterCard = "Visa Card";
                    } else {
                        imgCard.setImageBitmap(null);
                        visaMasterCard = "";
                    }

                } else if (cardNo.length() > 1) {
                    String one = cardNo.substring(0, 1);
                    String two = cardNo.substring(0, 2);

                    if (Integer.valueOf(one) == 4) {
                        imgCard.setImageResource(R.drawable.visa);
                        visaMasterCard = "Visa Card";
                    } else if (Integer.valueOf(two) >= 51 && Integer.valueOf(two) <= 55) {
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
     * Posts a mobile-money payment for providers outside the sendPayment branch. The payment
     * counts as started only when the reply text exactly matches the expected message. The
     * returned id is stored first and cleared again on any other outcome.
     */
    private void sendInterPayPayment() {

        try {
            // Sent as an empty JSON array in External_Transaction_Body.
            JSONArray jArrExterTranBody = new JSONArray();

            JSONObject job = new JSONObject();
            job.put("Payment_Service_Provider_Identifier", serviceId);
            // The amount is sent as the stored string, not the parsed price field.
            job.put("Payment_Amount", userPreference.getSERVICEPRICE());
            job.put("Transaction_Fee", "0");
            job.put("Payment_Mode", providerName);
            job.put("Payer_Payee", userPreference.getParentEmail());
            job.put("Student_Identifier", userPreference.getStudentId());
            // The phone number is sent exactly as typed. The Pay checks have already rejected an
            // empty value and a leading 0.
            job.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            job.put("School_Identifier", userPreference.getSchoolId());
            job.put("Currency_Identifier", userPreference.getVar5());
            job.put("Datetime", Utils.getCurrentDate());
            job.put("Created_By", userPreference.getUserName());
            job.put("Client_Application_Name", "gbook App");
            job.put("External_Transaction_Type", "Request Support");
            job.put("External_Transaction_Body", jArrExterTranBody);

            // ParseController reads the request URL and body from the "url" and "body" keys of
            // this map.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://prod.schoolpay.example/paid_services_interpay");
            hashMap.put("body", job.toString());

            new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.POST,
                    hashMap, true, "Sending......", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws if External_Payment_Id is missing. The catch then
                        // re-enables Pay and clears the stored id. On success the id is stored
                        // before the message is checked.
                        paymentId = jsonObject.getString("External_Payment_Id");
                        userPreference.setPAIDSERVICECONFIRMID(paymentId);

                        // Accepts the message under either key. optString returns an empty string
                        // when a key is absent, so a reply with neither key falls to the else
                        // branch.
                        String mess = jsonObject.optString("message");

                        if (mess.isEmpty()) {
                            mess = jsonObject.optString("Message");
                        }

                            // An exact, case-sensitive string comparison. Any other wording counts
                            // as not started and clears the stored id.
                            if (mess.equals("Transaction initiated...waiting for response from " +
                                    "Interpay.")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(Paid_Services_Payment.this);
                                builder.setTitle("Payment Status");
                                builder.setMessage(mess);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                builder.show();

                                // finish() runs right after show(), so the activity closes without
                                // waiting for Ok. The stored id stays in UserPreference for a
                                // later check.
                                finish();
                            } else {
                                // Clears the id so a later Validate does not look up an attempt
                                // that did not start.
                                userPreference.setPAIDSERVICECONFIRMID("");
                                AlertDialog.Builder builder = new AlertDialog.Builder(Paid_Services_Payment.this);
                                builder.setTitle("Payment Status");
                                builder.setMessage(mess);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                                pay.setClickable(true);
                            }

                    } catch (Exception e) {
                        pay.setClickable(true);
                        Utils.showAlert(Paid_Services_Payment.this,
                                "Payment Status", "Sorry. Unable to pay");
                        userPreference.setPAIDSERVICECONFIRMID("");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String result) {
                    pay.setClickable(true);
                    Utils.showAlert(Paid_Services_Payment.this,
                            "Payment Status", "Sorry. Unable to pay");
                }

            });

        } catch (Exception e) {
            // Reached if building the JSON body throws. In that case no request was sent.
            e.printStackTrace();
            Utils.showAlert(Paid_Services_Payment.this,
                    "Payment Status", "Sorry. Unable to pay");
        }

    }

    /**
     * Loads the guardian record by email and fills the phone spinner from up to three mobile
     * numbers. Each record in the array replaces the adapter, so with several records the last
     * one's numbers end up in the spinner.
     */
    private void getParentProfile() {


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.schoolpay.example/legal_guardian?email_address=" +
                userPreference.getParentEmail());

        new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.GET,
                hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // A map local to this pass of the loop. Only its three phone entries
                            // are read below.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("pfirstname", jsonObject.getString("Frist_Name"));
                            hashMap.put("pMiddleName", jsonObject.getString("Middle_Name"));
                            hashMap.put("pLastName", jsonObject.getString("Last_Name"));
                            hashMap.put("pEmail1", jsonObject.getString("Email_Address_1"));
                            hashMap.put("pEmail2", jsonObject.getString("Email_Address_2"));
                            hashMap.put("pEmail3", jsonObject.getString("Email_Address_3"));
                            hashMap.put("pPhone1", jsonObject.getString("Mobile_Phone_Number_1"));
                            hashMap.put("pPhone2", jsonObject.getString("Mobile_Phone_Number_2"));
                            hashMap.put("pPhone3", jsonObject.getString("Mobile_Phone_Number_3"));
                            hashMap.put("pLine", jsonObject.getString("Land_Phone_Number"));
                            hashMap.put("pProfession", jsonObject.getString("Profession"));
                            hashMap.put("pGender", jsonObject.getString("Gender"));
                            hashMap.put("pDOB", jsonObject.getString("Date_Of_Birth"));
                            hashMap.put("pAddress1", jsonObject.getString("Address_Line_1"));
                            hashMap.put("pAddress2", jsonObject.getString("Address_Line_2"));
                            hashMap.put("pCity", jsonObject.getString("City"));
                            hashMap.put("pRegion", jsonObject.getString("State_Provice_Region"));
                            hashMap.put("pCountry", jsonObject.getString("Country"));
                            hashMap.put("pLegal_Id", jsonObject.getString("Legal_Guardian_Identifier"));
                            hashMap.put("pPerson_Id", jsonObject.getString("Person_Identifier"));
                            hashMap.put("lg_identifier", jsonObject.getString("Legal_Guardian_Identifier"));

                            // The prompt sits at index 0, so spinner position p greater than 0
                            // maps to a real number. A JSON null read through getString arrives as
                            // the text "null", which is why that text is skipped.
                            List<String> lisNum = new ArrayList<>();
                            lisNum.add("Select Phone Number");
                            if (!hashMap.get("pPhone1").equals("null") && !hashMap.get("pPhone1").isEmpty()) {
                                lisNum.add(hashMap.get("pPhone1"));
                                // Pre-fills the field with the first valid number so the user need
                                // not pick one.
                                phoneNumber.setText(hashMap.get("pPhone1"));
                            }
                            if (!hashMap.get("pPhone2").equals("null") && !hashMap.get("pPhone2").isEmpty()) {
                                lisNum.add(hashMap.get("pPhone2"));
                            }
                            if (!hashMap.get("pPhone3").equals("null") && !hashMap.get("pPhone3").isEmpty()) {
                                lisNum.add(hashMap.get("pPhone3"));
                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Paid_Services_Payment.this,
                                    R.layout.spinner_item, lisNum);
                            adapter.setDropDownViewResource(R.layout.drop_down_layout);
                            spinTel.setAdapter(adapter);
                            spinTel.setVisibility(View.VISIBLE);

                            spinTel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int pos, long id) {

                                    // Picking a number copies it into the field. Going back to the
                                    // prompt clears the field, which the Pay checks then reject.
                                    if (pos > 0) {
                                        phoneNumber.setText(spinTel.getSelectedItem().toString());
                                    }
                                    if (pos == 0) {
                                        phoneNumber.setText("");
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    // Any parse error, such as a missing key, skips the rest of the records and
                    // shows the no-numbers message.
                    Toast.makeText(Paid_Services_Payment.this, R.string.noPhoneNums,
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(Paid_Services_Payment.this, R.string.noPhoneNums,
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Loads the school's providers and adds each active row to arrayList. The list is never
     * cleared, so it depends on this running once per activity. When at least one row survives,
     * the spinner is built.
     */
    private void getServiceProvider() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.schoolpay.example/service_provider?school_id=" +
                userPreference.getSchoolId() + "&status=active");

        new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.GET,
                hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> hashMap = new HashMap<>();

                            hashMap.put("serviceId", jsonObject.getString("Payment_Service_Provider_Identifier"));
                            hashMap.put("serviceName", jsonObject.getString("Payment_Service_Provider_Name"));
                            hashMap.put("status", jsonObject.getString("Status"));
                            hashMap.put("webPortal", jsonObject.getString("Provider_Web_Portal_User_Name"));
                            hashMap.put("type", jsonObject.getString("Provider_Method"));
                            hashMap.put("instruction", jsonObject.getString("Instructions"));

                            // The query already asks for active rows. This exact, case-sensitive
                            // check also drops any row whose Status is not exactly "Active".
                            if (hashMap.get("status").equals("Active")) {
                                arrayList.add(hashMap);
                            }

                        }
                    }

                    // With no active rows the provider spinner gets no adapter. providerType then
                    // stays null, and Pay shows the select prompt.
                    if (arrayList.size() > 0) {
                        setServiceProvider();
                    }

                } catch (Exception e) {
                    // An exception on any row stops the loop. Rows added so far stay in arrayList,
                    // but setServiceProvider is not called.
                    e.printStackTrace();
                }

            }

            // A failed request shows nothing, and the spinner stays empty.
            @Override
            public void onFailed(String result) {

            }
        });

    }

    /**
     * Builds the provider spinner from arrayList's names with a prompt first. Its listener copies
     * the chosen row into the provider fields and shows the matching input sections.
     */
    private void setServiceProvider() {

        List<String> strServ = new ArrayList<>();
        for (HashMap<String, String> map : arrayList) {
            strServ.add(map.get("serviceName"));
        }

        // Putting the prompt at index 0 shifts every name by one, which the position - 1 lookup in
        // the listener relies on.
        strServ.add(0, getString(R.string.payment_type));

        int index;

        for (index = 0; index > arrayList.size(); index++) {
            HashMap<String, String> setMap = arrayList.get(index);
            arrayList.add(0, setMap);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Paid_Services_Payment.this,
                R.layout.spinner_item, strServ);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinPayType.setAdapter(adapter);

        spinPayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    try {
                        // Position 1 is the first provider, so it reads arrayList index 0.
                        HashMap<String, String> hashMap = arrayList.get(position - 1);

                        // If the id is not an integer, parseInt throws before the other fields
                        // change, so the previous provider's values stay in place.
                        serviceId = Integer.parseInt(hashMap.get("serviceId"));
                        providerName = hashMap.get("serviceName");
                        providerType = hashMap.get("type");
                        providerPortal = hashMap.get("webPortal");
                        instruct = hashMap.get("instruction");

                        Log.d("provider", providerType);

                        // Mobile money shows only the phone section. Card shows both the phone and
                        // card sections. Any other type leaves the visibility as it was.
                        if (providerType.equals("Mobile Money")) {
                            linPhone.setVisibility(View.VISIBLE);
                            linCard.setVisibility(View.GONE);

                        } else if (providerType.equals("Card")) {
                            linPhone.setVisibility(View.VISIBLE);
                            linCard.setVisibility(View.VISIBLE);
                        }

                        // A provider whose upper-cased name contains the checked substring shows
                        // the voucher field and asks whether the user knows how to get a code.
                        // "No" opens MoMo_Dialogue's details over the main layout.
                        if (providerName.toUpperCase().contains("VODAFONE")) {
                            linVoucher.setVisibility(View.VISIBLE);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    Paid_Services_Payment.this);
                            builder.setTitle("Alert");
                            builder.setMessage("You need a Vodafone voucher code to continue. Do you know how?");
                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            MoMo_Dialogue.showVodaCashDetails(Paid_Services_Payment.this, linMainAct);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create();
                            builder.show();

                        } else {
                            linVoucher.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (position == 0) {
                    try {
                        phoneNumber.setText("");
                        serviceId = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts a mobile-money payment with a fixed Payment_Mode and currency id, and stores the
     * returned external id. On the expected reply it shows approval steps and closes the screen;
     * otherwise it clears the id and shows the reason.
     */
    private void sendPayment() {

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("Payment_Service_Provider_Identifier", serviceId);
            jObj.put("Payment_Amount", userPreference.getSERVICEPRICE());
            jObj.put("Transaction_Fee", "0");
            jObj.put("Payment_Mode", "Mtn Mobile Money");
            jObj.put("Payer_Payee", userPreference.getParentEmail());
            jObj.put("Student_Identifier", userPreference.getStudentId());
            jObj.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jObj.put("School_Identifier", userPreference.getSchoolId());
            // The currency id is written in directly here, while the other senders read getVar5.
            // It is the same value onCreate stores as the default.
            jObj.put("Currency_Identifier", "54");
            jObj.put("Datetime", Utils.getCurrentDate());
            jObj.put("Created_By", userPreference.getUserName());
            jObj.put("Client_Application_Name", "gbook");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://prod.schoolpay.example/mtn_mobile_money");
            hashMap.put("body", jObj.toString());

            new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.POST,
                    hashMap, true, "Sending......", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    // Shows the raw response text as a toast before it is parsed.
                    Toast.makeText(Paid_Services_Payment.this, result, Toast.LENGTH_LONG).show();

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A missing External_Payment_Id throws here. The catch then sets paymentId
                        // to "0" and clears the stored id.
                        paymentId = jsonObject.getString("External_Payment_Id");
                        userPreference.setPAIDSERVICECONFIRMID(paymentId);

                        String mess = jsonObject.optString("message");

                        if (mess.isEmpty()) {
                            mess = jsonObject.optString("Message");
                        }

                        // Only this exact reply counts as started. Any other text, including a
                        // case difference, takes the else branch.
                        if (mess.equals("MTN mobile money transaction initiated...waiting for response from mtn.")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(Paid_Services_Payment.this);
                            builder.setTitle("Payment Status");
                            // When the provider has no instructions, either empty or the text
                            // "null", the built-in step list is shown. Otherwise the provider's
                            // own text replaces it.
                            if (instruct.isEmpty() || instruct.toLowerCase().equals("null")) {
                                builder.setMessage("Please follow these steps to approve transaction.\n1. Dial *170#\n2. Choose Option: 6) Wallet\n3. Choose Option: 3): My Approvals\n4. Enter your MOMO Pin to retrieve your pending approval list\n5. Choose a pending transaction with the amount being paid\n6. Choose Option 1 to approve\n7. Tap button to continue. \n This process should be completed within 60seconds.");
                            } else {
                                builder.setMessage(instruct);
                            }
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL opens the dialer with the fixed code filled in,
                                    // without placing a call.
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "*170#", null));
                                    startActivity(dialIntent);
                                }
                            });

                            builder.show();

                            // finish() runs right after show(). The dialog's Ok action still
                            // starts the dialer as long as the dialog stays on screen.
                            finish();
                        } else {

                            // Marks the attempt as failed so the validate step has no id to check.
                            paymentId = "0";
                            userPreference.setPAIDSERVICECONFIRMID("");

                            AlertDialog.Builder builder = new AlertDialog.Builder(Paid_Services_Payment.this);
                            builder.setTitle("Payment Status");

                            // On failure the provider's instructions, when present, replace the
                            // server's message.
                            if (instruct.isEmpty() || instruct.toLowerCase().equals("null")) {
                                builder.setMessage(mess);
                            } else {
                                builder.setMessage(instruct);
                            }

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }

                    } catch (Exception e) {

                        paymentId = "0";
                        userPreference.setPAIDSERVICECONFIRMID("");
                        Utils.showAlert(Paid_Services_Payment.this,
                                "Alert", "Sorry. Unable to pay");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(String result) {

                    // Only the field is reset here. The id in UserPreference is left as it was.
                    paymentId = "0";
                    Utils.showAlert(Paid_Services_Payment.this,
                            "Alert", "Sorry. Unable to pay");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up payments by school and the stored external id. Every returned row whose Status_Code
     * is "01" or "1" sets the paid flag and shows a success dialog whose Ok closes the screen. Any
     * other code, an empty array, a parse error or a failed request shows nothing.
     */
    private void getMMPayments() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://prod.schoolpay.example/mobile_payments?school_id=" +
                userPreference.getSchoolId() + "&external_payment_id=" + userPreference.getPAIDSERVICECONFIRMID());

        new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.GET,
                hashMap, true, "Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("statusCode", jsonObject.getString("Status_Code"));
                            hashMap.put("status", jsonObject.getString("Status"));
                            hashMap.put("amount", jsonObject.getString("Payment_Amount"));

                            // The check runs for every row, so several matching rows would each
                            // open a dialog.
                            if (hashMap.get("statusCode").equals("01") || hashMap.get("statusCode").equals("1")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(Paid_Services_Payment.this);
                                builder.setTitle("Success");
                                builder.setMessage("You have successfully validated your payment. You can now access your paid feature");
                                // The flag is set before the dialog appears, so the paid state
                                // holds even if Ok is never tapped.
                                userPreference.setCheckForPay("1");

                                builder.setCancelable(false);
                                // setCancelable(false) leaves Ok as the only way out, and Ok
                                // finishes the activity.
                                builder.setPositiveButton("Ok", (dialog, which) -> {

                                    finish();
                                });
                                builder.show();
                            }

                        }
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

    /**
     * Starts a card payment. It posts the payment record, then hands the returned message to
     * sendCardDetails as the order id. The third dash-separated part of that message becomes the
     * stored payment id; for "A-B-C" the stored id is "C".
     */
    private void sendCard() {

        try {

            // Must be set before sendCardDetails runs, because every encrypted field and the
            // signature use this key.
            key = providerPortal;
            JSONObject jsonB = new JSONObject();
            JSONArray jsonArrB = new JSONArray();
            // External_Transaction_Body is an array that holds one empty object.
            jsonArrB.put(jsonB);

            JSONObject jObj = new JSONObject();
            jObj.put("Payment_Service_Provider_Identifier", serviceId);
            jObj.put("Payment_Amount", userPreference.getSERVICEPRICE());
            jObj.put("Payment_Mode", visaMasterCard);
            // Payer_Payee is the name typed on the card, not the parent email the mobile-money
            // senders use.
            jObj.put("Payer_Payee", cardname.getText().toString());
            jObj.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jObj.put("School_Identifier", userPreference.getSchoolId());
            // Uses the date-and-time helper, while the mobile-money senders use getCurrentDate.
            jObj.put("Datetime", Utils.getCurrentTimeAndDate());
            jObj.put("Created_By", userPreference.getUserName());
            jObj.put("Card_Number", cardNumber.getText().toString());
            jObj.put("Client_Application_Name", "gBook App");
            jObj.put("Transaction_Fee", "0");
            jObj.put("Currency_Identifier", userPreference.getVar5());
            jObj.put("Student_Identifier", userPreference.getStudentId());
            jObj.put("External_Transaction_Type", "Request Support");
            jObj.put("External_Transaction_Body", jsonArrB);


            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://prod.schoolpay.example/paid_service_cardpaymentcc");
            hashMap.put("body", jObj.toString());

            new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.POST,
                    hashMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A reply without a "message" key does nothing, and the user gets no
                        // feedback.
                        if (jsonObject.has("message")) {

                            // Runs before the split, so the web form still loads even if the
                            // message has fewer than three parts. The split's exception then sets
                            // paymentId to "0" and clears the stored id.
                            sendCardDetails(jsonObject.getString("message"));

                            String[] strExternalPayId = jsonObject.getString("message").split("-");
                            // With "A-B-C-D" this takes "C", while sendCardDetails uses the last
                            // part "D" as externalPaymentID.
                            paymentId = strExternalPayId[2];
                            userPreference.setPAIDSERVICECONFIRMID(paymentId);
                        }

                    } catch (Exception e) {

                        paymentId = "0";
                        userPreference.setPAIDSERVICECONFIRMID("");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(String result) {
                    // Shows the server's message field when the failure text is JSON that has one,
                    // and the raw text otherwise.
                    displayMessage(result);
                    userPreference.setPAIDSERVICECONFIRMID("");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the "message" value of a JSON reply, or the whole text when the reply has no such key
     * or is not JSON at all.
     */
    private void displayMessage(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("message")) {
                Utils.showToast(Paid_Services_Payment.this, jsonObject.getString("message"));
            } else {
                Utils.showToast(Paid_Services_Payment.this, result);
            }
        } catch (Exception e) {
            Utils.showToast(Paid_Services_Payment.this, result);
        }

    }

    /**
     * Builds the signature and the encrypted card fields with key, then keeps the request in
     * resquestObj. It switches to the web view and loads a hidden form that submits itself to the
     * card gateway. An order id with no dash makes substring(0, -1) throw, and nothing is shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void sendCardDetails(String orderId) {

        try {
            // One progress dialog is shared by every page load. It is shown on page start and
            // hidden on page finish.
            final ProgressDialog pdialog = new ProgressDialog(Paid_Services_Payment.this, 0);
            // For an order id "A-B-C", appId is "A" and externalPaymentID is "C".
            String appId = orderId.substring(0, orderId.indexOf("-"));

            externalPaymentID = orderId.substring(orderId.lastIndexOf("-") + 1, orderId.length());

            String dateTime = Utils.getCurrentTimeAndDate();

            // The double price is concatenated in Java's form. A price of 50 and the order "A-B-C"
            // at timestamp T give "50.0A-B-CGHST". The same dateTime is posted in the TimeStamp
            // field.
            String txtDetail = price + orderId + "GHS" + dateTime;

            String signature = Utils.encryptText(txtDetail, key);
            String cardNum = Utils.encryptText(cardNumber.getText().toString().trim(), key);
            String cardMon = Utils.encryptText(cardMonth.getText().toString().trim(), key);
            String cardYea = Utils.encryptText(cardYear.getText().toString().trim(), key);
            String cardC_V_V = Utils.encryptText(cardCVV.getText().toString(), key);

            // Kept so cardPaymentCallBack can include the exact request in its status record.
            resquestObj = new JSONObject();
            resquestObj.put("signature", signature);
            resquestObj.put("cardnumber", cardNum);
            resquestObj.put("cardmonth", cardMon);
            resquestObj.put("cardyear", cardYea);
            resquestObj.put("cvv", cardC_V_V);
            resquestObj.put("app_id", appId);
            resquestObj.put("currency", "GHS");
            resquestObj.put("amount", price);
            resquestObj.put("mobile", phoneNumber.getText().toString());
            resquestObj.put("order_desc", "SchoolPay Payment");
            resquestObj.put("order_id", orderId);
            resquestObj.put("TimeStamp", dateTime);


            // Hides the form and the success panel while the gateway pages load in the web view.
            linMainAct.setVisibility(View.GONE);
            linSuccessAct.setVisibility(View.GONE);
            linWebAct.setVisibility(View.VISIBLE);
            // JavaScript is needed because the form's onload script clicks the submit button that
            // posts to the gateway.
            webSite.getSettings().setJavaScriptEnabled(true);
            webSite.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                    pdialog.setMessage("Processing...");
                    pdialog.setCancelable(false);
                    pdialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String urls) {
                    // hide() keeps the dialog object for the next page start instead of dismissing
                    // it.
                    pdialog.hide();

                    Log.e("URL", webSite.getUrl());
                    // The gateway redirects back to the return url once the payment is done
                    if (webSite.getUrl().contains("https://prod.schoolpay.example/")) {

                        linWebAct.setVisibility(View.GONE);
                        linMainAct.setVisibility(View.GONE);
                        linSuccessAct.setVisibility(View.VISIBLE);

                        // The return address may finish loading more than once. Only the first
                        // finish reports the result.
                        if (isFirstCall) {
                            cardPaymentCallBack(webSite.getUrl());
                        }
                    }
                }
            });

            // Hidden form that posts itself to the card gateway on load
            String urlString = "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"UTF-8\">\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                    "    <title>SchoolPay Payment</title>\n" +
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
                    "        <input id=\"app_id\" name=\"app_id\" type=\"text\" placeholder=\"App ID\" value = \"" + appId + "\">\n" +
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
                    "        <input id=\"order_id\" name=\"order_id\" type=\"text\" placeholder=\"order id\" value = \"" + orderId + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>order desc </label>\n" +
                    "        <input id=\"order_desc\" name=\"order_desc\" type=\"text\" placeholder=\"order desc\" value = \"SchoolPay Payment\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>return url </label>\n" +
                    "        <input id=\"\" type=\"text\" name=\"return_url\" placeholder=\"return url\" value = \"https://prod.schoolpay.example/interpay\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Number </label>\n" +
                    "        <input id=\"cardnumber\" name=\"cardnumber\" type=\"text\" placeholder=\"Card Number\" value = \"" + cardNum.trim() + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Expiry Month </label>\n" +
                    "        <input id=\"cardmonth\" name=\"cardmonth\" type=\"text\" placeholder=\"Card Expiry Month\" value = \"" + cardMon.trim() + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card Expiry Year </label>\n" +
                    "        <input id=\"cardyear\" name=\"cardyear\" type=\"text\" placeholder=\"Card Expiry Year\" value = \"" + cardYea.trim() + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Card CVV </label>\n" +
                    "        <input id=\"cvv\" name=\"cvv\" type=\"text\" placeholder=\"Card CVV\" value = \"" + cardC_V_V.trim() + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>Signature </label>\n" +
                    "        <input id=\"signature\" name=\"signature\" type=\"text\" placeholder=\"Signature\" value = \"" + signature.trim() + "\">\n" +
                    "        <br>\n" +
                    "\n" +
                    "        <label>TimeStamp </label>\n" +
                    "        <input id=\"TimeStamp\" name=\"TimeStamp\" type=\"text\" placeholder=\"TimeStamp\" value = \"" + dateTime + "\">\n" +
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

            // The markup is encoded to base64 before loading, so loadData receives the whole page
            // with its form values unchanged.
            byte[] data = urlString.getBytes();
            String base64 = Base64.encodeToString(data, Base64.NO_PADDING);
            webSite.loadData(base64, "text/html", "base64");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the gateway's result from the return URL's query, then sends a PUT with the status
     * record. After that succeeds it posts the callback with the student and contact details. Only
     * then does it show the outcome and, for status "1" or "01", set the paid flag.
     */
    private void cardPaymentCallBack(String url) {

        try {
            final Uri uri = Uri.parse(url);

            // Set false before anything can throw, so a second page finish does not repeat the
            // call even if this one fails.
            isFirstCall = false;

            HashMap<String, String> hashMap = new HashMap<>();
            // getQueryParameter returns null for a missing key, and HashMap keeps that null. It
            // prints as "null" in the logged response text.
            hashMap.put("status_code", uri.getQueryParameter("status_code"));
            hashMap.put("status_message", uri.getQueryParameter("status_message"));
            hashMap.put("trans_ref_no", uri.getQueryParameter("trans_ref_no"));
            hashMap.put("order_id", uri.getQueryParameter("order_id"));
            hashMap.put("signature", uri.getQueryParameter("signature"));

            JSONObject jsonObject = new JSONObject();

            // Integer.valueOf throws if externalPaymentID is null or not numeric. The outer catch
            // then stops everything, and the success panel keeps its layout text.
            jsonObject.put("External_Payment_Identifier", Integer.valueOf(externalPaymentID));
            jsonObject.put("External_Payment_Status", uri.getQueryParameter("status_message"));
            jsonObject.put("External_Payment_Status_Code", uri.getQueryParameter("status_code"));
            // Combines the request sent to the gateway and the parsed reply into one text field
            // for the record.
            jsonObject.put("Request_Response_Message_Content", "Request: " + resquestObj.toString() + " " +
                    "Response: " + hashMap.toString());
            jsonObject.put("MTN_Invoice_Identifier_Received", uri.getQueryParameter("trans_ref_no"));

            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://prod.schoolpay.example/paid_services_cardpaymentcc");
            map.put("body", jsonObject.toString());

            new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.PUT,
                    map, true, "Processing...", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    try {

                        JSONObject jsonReq = new JSONObject();
                        // String.valueOf turns a missing status_code into the text "null". The
                        // other missing parameters are null, and JSONObject.put drops those keys
                        // from the body.
                        jsonReq.put("status_code", String.valueOf(uri.getQueryParameter("status_code")));
                        jsonReq.put("status_message", uri.getQueryParameter("status_message"));
                        jsonReq.put("trans_ref_no", uri.getQueryParameter("trans_ref_no"));
                        jsonReq.put("order_id", uri.getQueryParameter("order_id"));
                        jsonReq.put("signature", uri.getQueryParameter("signature"));
                        jsonReq.put("name", userPreference.getStudent_Name());
                        jsonReq.put("mobile", phoneNumber.getText().toString());
                        jsonReq.put("email", userPreference.getParentEmail());

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "https://prod.schoolpay.example/interpay_callback");
                        hashMap.put("body", jsonReq.toString());

                        new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.POST, hashMap
                                , true, "Processing...", new ParseController.AsyncTaskCompleteListener() {
                            @Override
                            public void onSuccess(String result) {

                                try {
                                    // Only a card the gateway accepted unlocks the feature.
                                    if ("1".equals(uri.getQueryParameter("status_code")) || "01".equals(uri.getQueryParameter("status_code"))) {
                                        userPreference.setCheckForPay("1");
                                    }
                                    // The gateway's status message is shown whether the card was
                                    // accepted or not.
                                    tvSucess.setText(uri.getQueryParameter("status_message"));
                                    // Shows the id stored by sendCard. It is empty if the message
                                    // split failed there.
                                    tvRefNum.setText("Reference Number: " + userPreference.getPAIDSERVICECONFIRMID());

                                } catch (Exception e) {

                                    tvSucess.setText(result);
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailed(String result) {
                                // A failed callback post shows the raw failure text on the success
                                // panel.
                                tvSucess.setText(result);
                            }
                        });

                    } catch (Exception e) {

                        tvSucess.setText(result);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(String result) {
                    // A failed status update shows the raw failure text, and the callback post is
                    // not attempted.
                    tvSucess.setText(result);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a cash-payment record that carries a ledger id and a currency id taken from stored
     * preferences. The raw response is shown in an alert. A failure is only logged.
     */
    private void sendVodafone() {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("Payment_Service_Provider_Identifier", serviceId);
            jsonObject.put("Payment_Amount", userPreference.getSERVICEPRICE());
            jsonObject.put("Payment_Mode", "Vodafone Cash");
            jsonObject.put("Payer_Payee", userPreference.getParentEmail());
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number", phoneNumber.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            // parseInt throws if the stored ledger value is not an integer. The outer catch then
            // stops the method before any request is sent.
            jsonObject.put("Student_Bill_General_Ledger_Identifier", Integer.parseInt(userPreference.getVar1()));
            jsonObject.put("Datetime", Utils.getCurrentTimeAndDate());
            jsonObject.put("Created_By", userPreference.getUserFullName());
            jsonObject.put("Client_Application_Name", "gBook");
            jsonObject.put("Transaction_Fee", "");
            // The currency id is sent as a number here, while the other senders pass the stored
            // text.
            jsonObject.put("Currency_Identifier", Integer.parseInt(userPreference.getVar5()));
            jsonObject.put("External_Transaction_Type", "General Ledger");
            jsonObject.put("VoucherCode", "");
            jsonObject.put("Device_ID", "037967");
            // External_Transaction_Body is sent as the two-character string "{}", not as a JSON
            // object.
            jsonObject.put("External_Transaction_Body", "{}");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://prod.schoolpay.example/paid_services_vodafone");
            hashMap.put("body", jsonObject.toString());

            new ParseController(Paid_Services_Payment.this, ParseController.HttpMethod.POST,
                    hashMap, true, "Loading...", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    // Shows the raw response text, with no parsing and no stored id.
                    Utils.showAlert(Paid_Services_Payment.this, "Alert", result);
                }

                @Override
                public void onFailed(String result) {
                    // A failed request is only written to the debug log, and the user sees
                    // nothing.
                    Log.d("Mess", result);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
