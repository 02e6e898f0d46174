/*
 * Builds a purchase screen where a user picks a school term, lists inventory items with
 * quantities, chooses a payment provider and submits a payment request. onCreateView starts
 * several independent GET requests whose callbacks fill the term, group, provider, phone,
 * bank-account and catalog lists and wire their spinners and buttons. Each item row on screen owns
 * one map in arrayListSendInvItem, which its own listeners edit in place. Every row edit
 * recomputes totalLine through getTotal and then the fee through updateFee. On submit, the checks
 * run in order and a provider-specific sender posts a JSON payload that embeds getBody and resets
 * the form when the request succeeds.
 */
package io.belrero.project288891.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.dialogues.MoMo_Dialogue;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.BasicFunctions;
import io.belrero.project288891.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragBuyInventory#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragBuyInventory extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Spinner spinTerm,spinInvGrp,spinPayType,spinTel;
    private EditText phone,date,voucherCode,desc;
    /**
     * Terms from the cached list or the server, in response order. spinTerm lists them after a
     * prompt, so spinner position p (p > 0) reads index p - 1.
     */
    private ArrayList<HashMap<String,String>> arrayListTerm = new ArrayList<>();
    /**
     * Holds only providers whose Status is exactly "Active", in response order. spinPayType shows
     * their names after a prompt, so position p reads index p - 1. The chosen map fills
     * providerName, providerType, serviceId, transPercentage and instruct.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Inventory groups. Each map keeps the group's item groups as a raw JSON string, which is
     * parsed only when that group is picked in spinInvGrp.
     */
    private ArrayList<HashMap<String,String>> arrayListInvGroup = new ArrayList<>();
    /**
     * Full item catalog filled by getInvItem. Every row's item spinner indexes into it, and a
     * chosen entry's Selling_Unit_Price becomes the row amount unless a pre-filled amount is kept.
     */
    private ArrayList<HashMap<String,String>> arrayListInvGroupItems = new ArrayList<>();
    /**
     * One map per item row, shared by reference with that row's listeners. getTotal sums it,
     * getBody sends it as Bill_Items, cleanBody drops maps whose item name is empty, and the
     * senders clear it after a successful request.
     */
    private ArrayList<HashMap<String, String>> arrayListSendInvItem = new ArrayList<>();
    /**
     * Parallel to listBank: getSchoolBankAccount adds exactly one name to listBank for each
     * account here, and getBody relies on both lists sharing indices.
     */
    private ArrayList<HashMap<String,String>> listOfBankAccount = new ArrayList<>();
    private List<String> listBank = new ArrayList<>();
    private LinearLayout linVoucher,linPhone,linItem;
    private Button submit;
    /**
     * glAccTyId stays empty until getAccountType finds the default revenue account, and submit
     * refuses to send while it is empty.
     */
    private String providerName,providerType,providerPortal,mType="",glAccTyId="",max_trans_fee;

    private UserPreference userPreference;
    private String min_trans_fee;
    private ImageView add;
    private TextView totalLine,charge,feeLink,extraCharge;
    /**
     * serviceId 0 means no provider is selected. updateFee returns at once in that case, and
     * choosing the provider prompt resets it to 0.
     */
    private int serviceId = 0,newCheck=0;
    /**
     * The provider's maxFee value is multiplied straight into the total, so it acts as a fraction:
     * 0.02 on a total of 50.00 gives a fee of 1.00.
     */
    private double transPercentage = 0;
    private String instruct = "";
    /**
     * Groups thousands and always shows two decimals: 1234.5 formats as "1,234.50" and 0 as
     * "0.00". The submit check compares getTotal against this "0.00".
     */
    private DecimalFormat dy=new DecimalFormat("###,###,###,##0.00");
    private String termId = "";
    private Double price = 0.0;
    private final Double[] mTotals = {0.0};

    private CountryCodePicker countryCodePicker;

    public FragBuyInventory() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragBuyInventory.
     */
    public static FragBuyInventory newInstance(String param1, String param2) {
        // The strings go in the argument bundle instead of fields, so onCreate can read them from
        // getArguments.
        FragBuyInventory fragment = new FragBuyInventory();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is built with the bare constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frag_buy_inventory, container, false);
        userPreference = new UserPreference(requireContext());

        phone = v.findViewById(R.id.edtPhone);
        countryCodePicker = v.findViewById(R.id.ccp);
        countryCodePicker.registerCarrierNumberEditText(phone);
        spinTerm = v.findViewById(R.id.spinTerm);
        spinInvGrp = v.findViewById(R.id.spinInventoryGroup);
        spinPayType = v.findViewById(R.id.spinModeOfPay);
        spinTel = v.findViewById(R.id.spinSelectPhone);

        linVoucher = v.findViewById(R.id.linVoucher);
        linPhone = v.findViewById(R.id.linPhone);

        submit = v.findViewById(R.id.btnSubmit);
        linItem = v.findViewById(R.id.linItems);
        add = v.findViewById(R.id.imgAdd);
        totalLine = v.findViewById(R.id.txtTotal);
        charge = v.findViewById(R.id.txtMDgBillCharge);
        extraCharge = v.findViewById(R.id.txtdgMessage);
        desc = v.findViewById(R.id.edtDesc);
        desc = v.findViewById(R.id.edtDesc);
        voucherCode = v.findViewById(R.id.edtVoucher);
        feeLink = v.findViewById(R.id.txtFeeLink);


        // If the activity has no extras, extras.getString throws, and the catch sets mType to
        // "No". If the key is absent, mType stays "". Either way only the exact value "Yes" takes
        // the server path below.
        Bundle extras = getActivity().getIntent().getExtras();
        try{
            if(extras.getString("noTerm")!=null){
                mType = extras.getString("noTerm");
            }

        } catch (Exception e){
            mType = "No";
            e.printStackTrace();
        }

        // "Yes" fetches terms from the server. Any other value parses the term list cached in
        // preferences.
        if(mType.equals("Yes")){
            getTermShortCut();

        } else {
            getTerm();
        }

        // A stored currency id is used directly. Otherwise getCurrency fills currId and var5
        // later, and rows built before that response carry whatever currId held when addView ran.
        if(!userPreference.getVar5().equals("")){
            currId = userPreference.getVar5();
        } else {
            getCurrency();
        }

        userPreference.setVar1("0");
        // Each of these calls starts its own request, and the responses can arrive in any order.
        // The submit listener is attached right away inside getServiceProvider, but the plus
        // button works only after getInvItem's response arms it.
        getInventoryGroup();
        getServiceProvider();
        getParentProfile();
        getSchoolBankAccount();
        getInvItem();
        getAccountType();

        // ACTION_VIEW lets the system pick an app to open the fee document's address.
        feeLink.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://docs.google.com/document/d/FEE_DOCUMENT_ID/edit");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        return v;
    }

    /**
     * Parses the JSON array stored in preferences. A missing key or bad JSON throws into the
     * catch, which skips setTerm, so any rows already parsed are kept in arrayListTerm but never
     * shown.
     */
    private void getTerm() {
        try{
            JSONArray jsonArray = new JSONArray(userPreference.getListTerm());
            if(jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("School_Term_Identifier",jsonObject.getString("School_Term_Identifier"));
                    hashMap.put("Begin Date",jsonObject.getString("Begin_Date"));
                    hashMap.put("End Date",jsonObject.getString("End_Date"));
                    hashMap.put("Term Name",jsonObject.getString("Term_Name"));
                    hashMap.put("Current Term",jsonObject.getString("Current_Term_Indicator"));
                    // Stores the current term's array index as a string, not its identifier: if
                    // the third entry is current, "2" is saved. When several entries are flagged,
                    // the last one wins.
                    if (hashMap.get("Current Term").equals("1")){
                        userPreference.setCurrent_Term_Id(String.valueOf(i));
                    }
                    arrayListTerm.add(hashMap);
                }
            }
            if (arrayListTerm.size() > 0){
                setTerm();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setTerm() {
        List<String> list = new ArrayList<>();

        for (HashMap<String, String> map : arrayListTerm) {
            list.add(map.get("Term Name"));
        }

        list.add(0, getString(R.string.select_term));

        ArrayAdapter<String> courseList = new ArrayAdapter<String>(requireContext(),R.layout.spinner_item ,list);
        courseList.setDropDownViewResource(R.layout.drop_down_layout);
        spinTerm.setAdapter(courseList);
        // The prompt takes position 0, and stays selected when getCurrent_term_id is not an
        // integer string or lies beyond the list.
        BasicFunctions.selectStoredTerm(spinTerm, userPreference.getCurrent_term_id(), 1);
        spinTerm.setVisibility(View.VISIBLE);

        spinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i (i > 0) maps to arrayListTerm index i - 1, whose
                // School_Term_Identifier must be an integer string for parseInt. Choosing the
                // prompt stores term id 0.
                if (i > 0){
                    HashMap<String,String> getValues = arrayListTerm.get(i-1);
                    int id = Integer.parseInt(getValues.get("School_Term_Identifier"));
                    String bDate = Utils.getDateForAPP(getValues.get("Begin Date"));
                    String eDate = Utils.getDateForAPP(getValues.get("End Date"));

                    userPreference.setTermId(id);
                }
                else if (i == 0){
                    userPreference.setTermId(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds the same term maps as getTerm, but from the server response. A failed request does
     * nothing, so spinTerm is never filled.
     */
    private void getTermShortCut() {
        HashMap<String, String> hashMap4 = new HashMap<>();
        hashMap4.put("url", "https://sims.example/school_term?school_id=" + userPreference.getSchoolId());

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap4, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            HashMap<String, String> hashMap4 = new HashMap<>();
                            hashMap4.put("School_Term_Identifier", jsonObject.getString("School_Term_Identifier"));
                            hashMap4.put("Begin Date", jsonObject.getString("Begin_Date"));
                            hashMap4.put("End Date", jsonObject.getString("End_Date"));
                            hashMap4.put("Term Name", jsonObject.getString("Term_Name"));
                            hashMap4.put("Current Term", jsonObject.getString("Current_Term_Indicator"));
                            if (hashMap4.get("Current Term").equals("1")){
                                userPreference.setCurrent_Term_Id(String.valueOf(j));
                            }
                            arrayListTerm.add(hashMap4);
                        }
                    }
                    if (arrayListTerm.size() >0){
                        setTerm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {
            }
        });
    }
    /**
     * Arms the plus button with the catalog names. Each tap inflates a fresh blank row and hands
     * addView an empty pre-fill list.
     */
    private void getButtons(List<String> list) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        add.setOnClickListener(view -> {
            // Inflating against linPhone only supplies layout params. With attachToRoot false, the
            // view is attached to linItem by addView.
            View view2 = inflater.inflate(R.layout.layout_inventory_item,linPhone,false);
            addView(view2,linItem,list,new ArrayList<>());
        });
    }
    /**
     * Keeps only entries whose Status is exactly "Active", compared case-sensitively, and sets up
     * the provider spinner only when at least one entry remains.
     */
    private void getServiceProvider() {
        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("url", "https://sims.example/service_provider?school_id=" + userPreference.getSchoolId() + "&status=active");

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap1, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    if (jsonArray.length()>0){
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("serviceId",jsonObject.getString("Payment_Service_Provider_Identifier"));
                            hashMap.put("serviceName",jsonObject.getString("Payment_Service_Provider_Name"));
                            hashMap.put("maxFee",jsonObject.getString("Maximum_Transaction_Fee_Percentage"));
                            hashMap.put("status",jsonObject.getString("Status"));
                            hashMap.put("webPortal",jsonObject.getString("Provider_Web_Portal_User_Name"));
                            hashMap.put("type",jsonObject.getString("Provider_Method"));
                            hashMap.put("instruction",jsonObject.getString("Instructions"));

                            if (hashMap.get("status").equals("Active")){
                                arrayList.add(hashMap);
                            }
                        }
                    }
                    if (arrayList.size()>0){
                        setServiceProvider();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {

            }
        });
        // Checks run in order and stop at the first failure: items present, revenue account known,
        // provider chosen, phone present and then provider-specific rules. Only a request that
        // passes all of them is sent.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTotal returns "0.00" when there are no rows, or when every row has a zero
                // amount or quantity.
                if (getTotal().equals(dy.format(0))) {
                    Toast.makeText(requireContext(), "Add an item you want to purchase", Toast.LENGTH_SHORT).show();
                }
                else if (glAccTyId.equals("")){
                    Toast.makeText(requireContext(), "Sorry. No default school revenue account set up. Contact school admin", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(arrayListSendInvItem).equals("[]")){
                    Toast.makeText(requireContext(), "Add an item you want to purchase", Toast.LENGTH_SHORT).show();
                } else {
                    // Branches by provider method, then by name tokens tested in order against the
                    // upper-cased provider name. A name containing more than one token takes the
                    // first branch that matches.
                    if ("Mobile Money".equals(providerType)) {
                        if (providerName.toUpperCase().contains("MTN")) {

                            if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                                Toast.makeText(requireContext(), R.string.selectPayTypes, Toast.LENGTH_LONG).show();
                            } else {
                                // For an ArrayAdapter, the item id equals the position, so id 0 is
                                // the "Select Phone Number" prompt. A number typed into the phone
                                // field still passes this check.
                                if (spinTel.getSelectedItemId() == 0 && phone.getText().toString().isEmpty()) {

                                    Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                } else {
                                    if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                                        Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                    } else {
                                        // Turning clickability off before sending blocks a second
                                        // tap. The sender's callbacks or catch blocks turn it back
                                        // on.
                                        submit.setClickable(false);
                                        sendPayment();
                                    }
                                }
                            }
                        } else if (providerName.toUpperCase().contains("VODAFONE")) {
                            if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                                Toast.makeText(requireContext(), R.string.selectPayTypes, Toast.LENGTH_LONG).show();
                            } else {
                                if (spinTel.getSelectedItemId() == 0 && phone.getText().toString().isEmpty()) {
                                    Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                } else {
                                    if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                                        Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                    } else {
                                        // The phone field is non-empty here, so substring(0, 1)
                                        // cannot throw. A leading "0" is rejected because this
                                        // provider needs the number in international form.
                                        String num = phone.getText().toString().substring(0, 1);

                                        if (num.equalsIgnoreCase("0")) {
                                            Utils.showAlert(requireContext(),"Alert","Number should be in International Format.\n" +
                                                    "eg. +23324XXXXXXX");
                                        } else {
                                            // An empty voucher code stops the request and asks
                                            // first. In this dialog "Yes" opens the voucher
                                            // instructions in linVoucher and "No" just closes it.
                                            if (voucherCode.getText().toString().isEmpty()){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                                builder.setTitle("Alert");
                                                builder.setMessage("You need a Vodafone voucher code to continue. Do you want to view how it is done?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        MoMo_Dialogue.showVodaCashDetails(requireActivity(),linVoucher);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            } else {
                                                submit.setClickable(false);
                                                sendVodafone();
                                            }

                                        }

                                    }
                                }
                            }
                        } else if (providerName.toUpperCase().contains("AIRTELTIGO")){
                            if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                                Toast.makeText(requireContext(), R.string.selectPayTypes, Toast.LENGTH_LONG).show();
                            } else {
                                if (spinTel.getSelectedItemId() == 0 && phone.getText().toString().isEmpty()) {

                                    Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                } else {
                                    if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                                        Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                    } else {
                                        submit.setClickable(false);
                                        // No leading-zero check in this branch, because
                                        // sendAirtelTigo rewrites a leading "0" into the country
                                        // prefix itself.
                                        sendAirtelTigo();
                                    }
                                }
                            }
                        } else {
                            // Every other mobile-money provider name goes to sendInterPayPayment,
                            // after the same prompt, phone and international-format checks.
                            if (spinPayType.getSelectedItem().toString().equals(getString(R.string.selectPayType))) {
                                Toast.makeText(requireContext(), R.string.selectPayTypes, Toast.LENGTH_LONG).show();
                            } else {
                                if (spinTel.getSelectedItemId() == 0 && phone.getText().toString().isEmpty()) {

                                    Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                } else {

                                    if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                                        Toast.makeText(requireContext(), R.string.selectPhone, Toast.LENGTH_LONG).show();
                                    } else {
                                        String num = phone.getText().toString().substring(0, 1);

                                        if (num.equalsIgnoreCase("0")) {
                                            Utils.showAlert(requireContext(),"Alert","Number should be in International Format.\n" +
                                                    "eg. +23324XXXXXXX");
                                        } else {
                                            submit.setClickable(false);
                                            sendInterPayPayment();
                                        }

                                    }
                                }
                            }
                        }

                    } else if ("Card".equals(providerType)) {

                    }
                }
            }
        });
    }

    /**
     * Builds spinner labels in the same order as arrayList and puts the prompt at position 0, so
     * label position p matches arrayList index p - 1.
     */
    private void setServiceProvider() {
        List<String> list1 = new ArrayList<>();


        for (HashMap<String, String> map : arrayList) {
            list1.add(map.get("serviceName"));
        }

        list1.add(0, getString(R.string.selectPayType));


        for (int i = 0; i >arrayList.size();i++){
            HashMap<String,String> sorting = arrayList.get(i);

            arrayList.add(0,sorting);
        }

        ArrayAdapter<String> paymentListAdapter = new ArrayAdapter<String>(requireContext(),R.layout.spinner_item ,list1);
        paymentListAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinPayType.setAdapter(paymentListAdapter);
        spinPayType.setVisibility(View.VISIBLE);

        spinPayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i maps to arrayList index i - 1. A serviceId or maxFee that fails
                    // to parse lands in the outer catch, which disables submit and clears
                    // instruct.
                    if (i>0){
                        HashMap<String,String> hashMap5 = arrayList.get(i-1);

                            providerName = hashMap5.get("serviceName");
                            providerType = hashMap5.get("type");
                            providerPortal = hashMap5.get("webPortal");
                            serviceId = Integer.parseInt(hashMap5.get("serviceId"));
                            transPercentage = Double.parseDouble(hashMap5.get("maxFee"));


                            instruct = hashMap5.get("instruction");

                            // Both provider methods show the phone area. Any other method leaves
                            // its visibility as it was.
                            if (providerType.equals("Mobile Money")){
                                linPhone.setVisibility(View.VISIBLE);
                            } else if (providerType.equals("Card")){
                                linPhone.setVisibility(View.VISIBLE);
                            }


                            // Names with this token need a voucher. The field appears and the user
                            // is asked whether they know how to get one; "No" opens the
                            // instructions.
                            if (providerName.toUpperCase().contains("VODAFONE")){
                                linVoucher.setVisibility(View.VISIBLE);

                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setTitle("Alert");
                                builder.setMessage("You need a Vodafone voucher code to continue. Do you know how?");
                                builder.setPositiveButton("Yes", (dialogInterface, i1) -> {
                                    dialogInterface.dismiss();
                                });
                                builder.setNegativeButton("No", (dialogInterface, i1) -> {
                                    MoMo_Dialogue.showVodaCashDetails(requireActivity(), linVoucher);
                                    dialogInterface.dismiss();
                                });

                                builder.create();
                                builder.show();


                            } else {
                                linVoucher.setVisibility(View.GONE);
                            }
                            // The fee and the note are computed here, when a provider is picked,
                            // and again by updateFee whenever a row edit changes totalLine.
                            Double value = Double.parseDouble(getTotal());
                            Double totL = 0.0;
                            // Worked case: with transPercentage 0.02 and a total of "50.00",
                            // charge1 is 1.0 and totL is 51.0. The note then reads "GHS 1.0"
                            // (unformatted toString) and "GHS 51.00" (formatted).
                            Double charge1 = transPercentage * value;
                            charge.setText(charge1.toString());


                            charge.setText(dy.format(charge1));
                            totL = value + charge1;
                            String total1 = dy.format(totL);

                            price = totL;

                            extraCharge.setText("NOTE: A TRANSACTION FEE OF GHS " + charge1.toString() + " WILL BE INCLUDED TO THE AMOUNT ENTERED. You total is now GHS " + total1);


                        submit.setEnabled(true);
                    } else if (i == 0) {
                        try {
                            phone.setText("");
                            serviceId = 0;
                            transPercentage = 0;
                            submit.setEnabled(false);

                        } catch (Exception e ){
                            e.printStackTrace();
                        }
                    }
               } catch (Exception e ){
                    e.printStackTrace();
                   submit.setEnabled(false);
                   instruct = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * optString turns missing fields into "", so a group with no item groups still appears in the
     * spinner. Its entry then fails to parse as JSON only when that group is picked.
     */
    private void getInventoryGroup(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://sims.example/inventory_group?school_id=" + userPreference.getSchoolId() + "&status=Active&user_id="+userPreference.getUserId()+"&app_module=gBook&app_feature=GET inventory_group");

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap, true, "Loading.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    List<String> list = new ArrayList<>();
                    list.add("Select Inventory Group");

                    JSONArray jsonArray = new JSONArray(strData);
                    for (int i = 0; i < jsonArray.length();i++){
                       JSONObject jsonObject = jsonArray.getJSONObject(i);
                       HashMap<String, String> hashMap = new HashMap<>();
                       hashMap.put("groupName", jsonObject.optString("Inventory_Group_Name"));
                       hashMap.put("status", jsonObject.optString("Inventory_Group_Status"));
                       hashMap.put("itemGroups", jsonObject.optString("Inventory_Item_Groups"));

                       arrayListInvGroup.add(hashMap);
                    }

                    for (HashMap<String,String> each_inv : arrayListInvGroup){
                        list.add(each_inv.get("groupName"));
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_item,list);
                    adapter.setDropDownViewResource(R.layout.drop_down_layout);
                    spinInvGrp.setAdapter(adapter);
                    spinInvGrp.setVisibility(View.VISIBLE);
                    spinInvGrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Each entry of the chosen group becomes one pre-filled row, appended
                            // after any rows already present, so picking a group twice adds its
                            // rows twice. An entry with an empty Inventory_Items array throws at
                            // getJSONObject(0), and the catch stops the remaining entries.
                            if (i>0){
                                try {
                                    HashMap<String,String> hashMap1 = arrayListInvGroup.get(i-1);
                                    JSONArray jsonArray1 = new JSONArray(hashMap1.get("itemGroups"));

                                    for (int j = 0; j< jsonArray1.length(); j++){
                                        List<String> list1 = new ArrayList<>();

                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                                        //Add each item to the list
                                        JSONArray jsonArray2 = new JSONArray(jsonObject1.getString("Inventory_Items"));

                                        JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                        String itemName = jsonObject2.getString("Item_Name");

                                        list1.add(itemName);
                                        // The pre-fill list order is the contract that addView
                                        // reads by index: 0 name, 1 amount, 2 description, 3
                                        // quantity, 4 identifier.
                                        list1.add(jsonObject1.getString("Item_Amount"));
                                        list1.add("Pre line item");
                                        list1.add(jsonObject1.getString("Item_Quantity"));
                                        list1.add(jsonObject1.getString("Inventory_Item_Identifier"));

                                        LayoutInflater inflater = LayoutInflater.from(requireContext());
                                        View view1 = inflater.inflate(R.layout.layout_inventory_item,linPhone,false);

                                        List<String> itemList = new ArrayList<>();
                                        // The same prompt as a row added with the plus button, so
                                        // position i is item i - 1 in both.
                                        itemList.add("Select Inventory Item");

                                        // Built from the catalog at the moment of selection. If
                                        // getInvItem has not answered yet, the list holds only the
                                        // prompt, no name matches in addView, and the row stays on
                                        // the prompt.
                                        for (HashMap<String,String > eachItem : arrayListInvGroupItems){
                                            itemList.add(eachItem.get("Item_Name"));
                                        }

                                        addView(view1,linItem,itemList,list1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {

            }
        });
    }

    /**
     * The loop does not break, so when several rows carry Default_Revenue_Account_Indicator "1",
     * the last one's GL_Account_Type_Identifier is kept. A failed request leaves glAccTyId empty,
     * and submit keeps refusing.
     */
    private void getAccountType() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://sims.example/school/account_types?school_id="+userPreference.getSchoolId()+"&account_name=revenue");

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    for (int i = 0; i <jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.optString("Default_Revenue_Account_Indicator").equals("1")){
                            glAccTyId = jsonObject.optString("GL_Account_Type_Identifier");
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {

            }
        });
    }

    /**
     * getString throws on any missing field, and the catch then skips getButtons. In that case, or
     * when the catalog is empty, the plus button never gets a listener.
     */
    private void getInvItem() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", "https://sims.example/inventory_item?school_id=" + userPreference.getSchoolId());

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("Item_Name", jsonObject.getString("Item_Name"));
                        hashMap.put("Inventory_Item_Identifier", jsonObject.getString("Inventory_Item_Identifier"));
                        hashMap.put("Purchase_Unit_Price",jsonObject.getString("Purchase_Unit_Price"));
                        hashMap.put("Selling_Unit_Price",jsonObject.getString("Selling_Unit_Price"));
                        hashMap.put("SKU",jsonObject.getString("SKU"));
                        hashMap.put("Item_Quantity",jsonObject.getString("Item_Quantity"));
                        hashMap.put("Inventory_Category_Identifier",jsonObject.getString("Inventory_Category_Identifier"));
                        arrayListInvGroupItems.add(hashMap);
                    }
                    if (arrayListInvGroupItems.size() > 0){
                        List<String> list= new ArrayList<>();
                        list.add("Select Inventory Item");

                        for (HashMap<String,String> item : arrayListInvGroupItems){
                            list.add(item.get("Item_Name"));
                        }

                        getButtons(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {

            }
        });
    }

    /**
     * Sets up one item row. It creates the row's map, binds the quantity, item and close listeners
     * to that map, then registers the map and attaches the view. An empty preList means a blank
     * row from the plus button.
     */
    private void addView(View view, LinearLayout linPhone,List<String> list, List<String> preList) {
        HashMap<String,String> hashMap = new HashMap<>();

        Spinner spinItem = view.findViewById(R.id.spinItem);
        TextView amt = view.findViewById(R.id.txtAmount);
        EditText qty = view.findViewById(R.id.edtQty);
        TextView total = view.findViewById(R.id.txtTotal);
        ImageView close = view.findViewById(R.id.imgClose);

        Log.d("klklkl", String.valueOf(preList));

        // Pre-filled rows show their line total at once. With amount "12.50" and quantity "2",
        // total shows "25.00".
        if (preList.size() > 0){
            hashMap.put("GL_Item_Name",preList.get(0));
            hashMap.put("GL_Item_Amount",preList.get(1));
            hashMap.put("GL_Item_Description",preList.get(2));
            hashMap.put("Inventory_Quantity",preList.get(3));
            hashMap.put("Inventory_Item_Identifier", preList.get(4));
            hashMap.put("Currency_Identifier",currId);
            hashMap.put("Payer_Payee",String.valueOf(userPreference.getUserId()));

            qty.setText(preList.get(3));
            amt.setText(preList.get(1));
            Double prior = Double.parseDouble(amt.getText().toString()) * Double.parseDouble(qty.getText().toString());
            total.setText(dy.format(prior));
        } else {
            hashMap.put("GL_Item_Name","");
            hashMap.put("GL_Item_Amount","0");
            hashMap.put("GL_Item_Description","");
            hashMap.put("Inventory_Quantity","0");
            hashMap.put("Inventory_Item_Identifier", "");
            hashMap.put("Currency_Identifier",currId);
            hashMap.put("Payer_Payee",String.valueOf(userPreference.getUserId()));
        }


        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (total.getText().toString().isEmpty()){
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field or a lone "." would fail parseDouble, so the map is zeroed
                // instead. The item name is kept, so cleanBody leaves the row listed at a total of
                // 0.
                if (editable.toString().isEmpty() || editable.toString().equals(".")) {
                    total.setText("");
                    hashMap.put("GL_Item_Amount","0");
                    hashMap.put("GL_Item_Description","From Parent");
                    hashMap.put("Inventory_Quantity","0");
                    cleanBody();
                    totalLine.setText(getTotal());
                    updateFee();

                } else {
                    try {
                        // The amount comes from the amount text view, not from the catalog. If
                        // either text fails to parse, the catch leaves the map and totals as they
                        // were.
                        Double totalValue = Double.parseDouble(amt.getText().toString()) * Double.parseDouble(qty.getText().toString());

                        String valueToDisplay;
                        valueToDisplay = dy.format(totalValue);

                        total.setText(valueToDisplay);
                        hashMap.put("GL_Item_Amount",amt.getText().toString());
                        hashMap.put("Inventory_Quantity",qty.getText().toString());
                        totalLine.setText(getTotal());
                        updateFee();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_item_small,list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinItem.setAdapter(adapter);
        spinItem.setVisibility(View.VISIBLE);

        // Preselects the position whose label equals the pre-filled name. The loop does not break,
        // so with duplicate names the last match is chosen.
        if (preList.size() > 0){
            for (int j = 0; j < list.size();j++){
                if (list.get(j).equals(preList.get(0))){
                    spinItem.setSelection(j);
                }
            }
        }

        // For pre-filled rows the first selection keeps the given amount
        final int[] count = {0};
        spinItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i>0){
                    // Blank rows always take the catalog selling price of the chosen item.
                    if (preList.size() == 0){
                        amt.setText(arrayListInvGroupItems.get(i-1).get("Selling_Unit_Price"));
                    } else {
                        // The first selection event of a pre-filled row keeps the group's amount.
                        // Any later change of item switches to the catalog price.
                        if (count[0] == 1){
                            amt.setText(arrayListInvGroupItems.get(i-1).get("Selling_Unit_Price"));
                        } else {
                            count[0] = 1;
                        }
                    }
                    // A quantity of "0" becomes "1", so a freshly chosen item totals its unit
                    // price. The setText also runs the quantity watcher, which recomputes the
                    // totals.
                    if (qty.getText().toString().equals("0")){
                        qty.setText("1");
                    }
                    Double totalValue = Double.parseDouble(amt.getText().toString())*Double.parseDouble(qty.getText().toString());

                    String valueToDisplay;
                    valueToDisplay = dy.format(totalValue);

                    total.setText(valueToDisplay);

                    try {
                        Double new_total = Double.parseDouble(amt.getText().toString()) * Double.parseDouble(qty.getText().toString());
                        String new_1 = dy.format(new_total);
                        hashMap.put("GL_Item_Name", spinItem.getSelectedItem().toString());
                        hashMap.put("Inventory_Item_Identifier", arrayListInvGroupItems.get(i-1).get("Inventory_Item_Identifier"));
                        hashMap.put("GL_Item_Amount",amt.getText().toString());
                        // Replaces the row's description with the shared description field,
                        // including the "Pre line item" text of pre-filled rows.
                        hashMap.put("GL_Item_Description",desc.getText().toString());
                        hashMap.put("Inventory_Quantity",qty.getText().toString());


                        mTotals[0] = new_total + mTotals[0];
                        boolean listed = false;
                        // Compares by identity (==), not equals, so two rows with identical
                        // contents stay separate items. The map added at creation is not added a
                        // second time.
                        for (HashMap<String, String> each : arrayListSendInvItem) {
                            if (each == hashMap) listed = true;
                        }
                        if (!listed) arrayListSendInvItem.add(hashMap);
                        totalLine.setText(getTotal());
                        updateFee();
                    } catch (Exception e){
                        e.printStackTrace();
                        total.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        // After the view is removed, blanking the name lets cleanBody drop this map. The row's
        // listeners still hold the map, but the view is gone.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linPhone.removeView(view);
                hashMap.put("GL_Item_Name","");
                hashMap.put("GL_Item_Amount","0");
                hashMap.put("GL_Item_Description","From Parent");
                hashMap.put("Inventory_Quantity","0");
                cleanBody();
                totalLine.setText(getTotal());
                updateFee();
            }
        });
        // Registering at creation makes every row count in getTotal at once. A blank row adds 0 ×
        // 0 until an item is chosen.
        this.arrayListSendInvItem.add(hashMap);
        linPhone.addView(view);
    }

    /**
     * Payment_Amount is the item total shown in totalLine, without the fee, which goes separately
     * as Transaction_Fee. Both fields are sent as the display text.
     */
    private void sendPayment(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Payment_Service_Provider_Identifier",serviceId);
            jsonObject.put("Payment_Amount",totalLine.getText().toString());
            jsonObject.put("Transaction_Fee", charge.getText().toString());
            jsonObject.put("Payment_Mode",providerName);
            jsonObject.put("Payer_Payee",userPreference.getParentEmail());
            jsonObject.put("Student_Identifier",userPreference.getStudentId());
            jsonObject.put("Mobile_Money_Phone_Number",phone.getText().toString());
            jsonObject.put("School_Identifier",userPreference.getSchoolId());
            jsonObject.put("Currency_Identifier",userPreference.getVar5());
            jsonObject.put("Datetime",Utils.getCurrentDate());
            jsonObject.put("Created_By",userPreference.getUserName());
            jsonObject.put("Client_Application_Name","gbook");
            jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());
            jsonObject.put("External_Transaction_Type","Inventory Payment");

            JSONArray toSendOver = new JSONArray();
            toSendOver.put(getBody(totalLine.getText().toString()));

            jsonObject.put("External_Transaction_Body",getBody(totalLine.getText().toString()));


            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://sims.example/mtn_mobile_money");
            hashMap.put("body", jsonObject.toString());

            new ParseController(requireActivity(), ParseController.HttpMethod.POST, hashMap, true, "Sending......", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String strData) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(strData);
                        String message = jsonObject1.optString("message");

                        // The response may carry its text under "message" or "Message", so the
                        // capitalised key is tried when the lower-case one is empty.
                        if (message.isEmpty()){
                            message = jsonObject1.optString("Message");
                        }

                        // Only this exact message counts as initiated. Any other text is shown
                        // as-is in a dialog, and the form is left unchanged.
                        if (message.equals("MTN mobile money transaction initiated...waiting for response from mtn.")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Payment Status");

                            // A server null in Instructions arrives as the text "null", so both
                            // that and empty fall back to the built-in approval steps.
                            if (instruct.isEmpty() || instruct.toLowerCase().equals("null")){

                                builder.setMessage("Please follow these steps to approve transaction.\n" +
                                        "1. Dial *170#\n" +
                                        "2. Choose Option: 6) Wallet\n" +
                                        "3. Choose Option: 3) My Approvals\n" +
                                        "4. Enter your MOMO Pin to retrieve your pending approval list\n" +
                                        "5. Choose a pending transaction with the amount being paid\n" +
                                        "6. Choose Option 1) to approve\n" +
                                        "7. Tap button to continue. \n " +
                                        "This process should be completed within 60seconds.");
                            } else {
                                builder.setMessage(instruct);
                            }

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // ACTION_DIAL opens the dialer with the code filled in. The
                                    // user still has to place the call.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                            Uri.fromParts("tel", "*170#", null));
                                    startActivity(callIntent);
                                }
                            });
                            builder.show();
                            // Resetting spinPayType to position 0 runs the provider listener's
                            // prompt branch, which clears serviceId and disables submit until a
                            // provider is chosen again.
                            spinPayType.setSelection(0);
                            spinTel.setSelection(0);
                            phone.setText("");
                            totalLine.setText("");

                            linItem.removeAllViews();
                            arrayListSendInvItem.clear();

                            submit.setClickable(true);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Payment Status");
                            builder.setMessage(message);

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }

                    } catch (Exception e) {
                        Utils.showAlert(requireActivity(),"Payment Status","Sorry. Unable to pay");
                        submit.setClickable(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String returnString) {
                    Toast.makeText(requireActivity(), "Transaction failed", Toast.LENGTH_SHORT).show();
                    submit.setClickable(true);
                }
            });
        } catch (Exception e ){
            e.printStackTrace();
        }
    }
    /**
     * Same payload shape as sendPayment, but with a different application name and no Device_ID.
     * Success is again recognised only by one exact message.
     */
    private void sendInterPayPayment() {
        try{

            JSONArray array = new JSONArray();
            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("Payment_Service_Provider_Identifier",serviceId);
            jsonObject0.put("Payment_Amount",totalLine.getText().toString());
            jsonObject0.put("Transaction_Fee", charge.getText().toString());
            jsonObject0.put("Payment_Mode",providerName);
            jsonObject0.put("Payer_Payee",userPreference.getParentEmail());
            jsonObject0.put("Student_Identifier",userPreference.getStudentId());
            jsonObject0.put("Mobile_Money_Phone_Number",phone.getText().toString());
            jsonObject0.put("School_Identifier",userPreference.getSchoolId());
            jsonObject0.put("Currency_Identifier",userPreference.getVar5());
            jsonObject0.put("Datetime",Utils.getCurrentDate());
            jsonObject0.put("Created_By",userPreference.getUserName());
            jsonObject0.put("Client_Application_Name","gBook App");
            jsonObject0.put("External_Transaction_Type","Inventory Payment");
            jsonObject0.put("External_Transaction_Body",getBody(totalLine.getText().toString()));


            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("url","https://sims.example/paid_services_interpay");
            hashMap.put("body",jsonObject0.toString());
            new ParseController(requireActivity(), ParseController.HttpMethod.POST, hashMap, true, "Sending......", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String strData) {
                    try {
                        JSONObject jsonObject = new JSONObject(strData);
                        String message = jsonObject.optString("message");

                        if (message.isEmpty()){
                            message = jsonObject.optString("Message");
                        }

                        if (message.equals("Transaction initiated...waiting for response from Interpay.")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Payment Status");

                            if (instruct.isEmpty() || instruct.toLowerCase().equals("null")){
                                builder.setMessage(message);
                            } else {
                                builder.setMessage(instruct);
                            }

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                            spinPayType.setSelection(0);
                            spinTel.setSelection(0);
                            phone.setText("");
                            totalLine.setText("");
                            submit.setClickable(true);

                            linItem.removeAllViews();
                            arrayListSendInvItem.clear();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Payment Status");
                            builder.setMessage(message);

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        Utils.showAlert(requireActivity(),"Payment Status","Sorry. Unable to pay");
                        e.printStackTrace();
                        submit.setClickable(true);
                    }
                }

                @Override
                public void onFailed(String returnString) {
                    submit.setClickable(true);
                    Utils.showAlert(requireActivity(),"Payment Status","Sorry. Unable to pay");
                }
            });
        } catch (Exception e){
            Toast.makeText(requireContext(), "Transaction failed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Payment_Amount here is getTotal rather than the totalLine text. parseInt on var5 throws for
     * an empty or non-numeric id, and the catch shows "Transaction failed" and re-enables submit.
     */
    private void sendVodafone(){
           try {
               JSONObject jsonObject = new JSONObject();
               jsonObject.put("Payment_Service_Provider_Identifier",serviceId);
               jsonObject.put("Payment_Amount",getTotal());
               jsonObject.put("Payment_Mode","Vodafone Cash");
               jsonObject.put("Payer_Payee",userPreference.getParentEmail());
               jsonObject.put("Student_Identifier",userPreference.getStudentId());
               jsonObject.put("Mobile_Money_Phone_Number",phone.getText().toString());
               jsonObject.put("School_Identifier",userPreference.getSchoolId());
               jsonObject.put("Datetime",Utils.getCurrentTimeAndDate());
               jsonObject.put("Created_By",userPreference.getUserFullName());
               jsonObject.put("Client_Application_Name","gBook");
               jsonObject.put("Transaction_Fee",charge.getText().toString());
               jsonObject.put("Currency_Identifier",Integer.parseInt(userPreference.getVar5()));
               jsonObject.put("External_Transaction_Type","Inventory Payment");
               jsonObject.put("VoucherCode", voucherCode.getText().toString());

               jsonObject.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

               JSONArray toSendOver = new JSONArray();
               toSendOver.put(arrayListSendInvItem);

               jsonObject.put("External_Transaction_Body",getBody(totalLine.getText().toString()));

               HashMap<String, String> hashMap = new HashMap<>();
               hashMap.put("url", "https://sims.example/paid_services_vodafone");
               hashMap.put("body", jsonObject.toString());

               new ParseController(requireActivity(), ParseController.HttpMethod.POST, hashMap, true, "Loading...", new ParseController.AsyncTaskCompleteListener() {
                   // Any successful response resets the form and shows a fixed notice. The
                   // response body is not read.
                   @Override
                   public void onSuccess(String strData) {

                       spinPayType.setSelection(0);
                       spinTel.setSelection(0);
                       phone.setText("");
                       totalLine.setText("");

                       Utils.showAlert(requireActivity(), "Alert", "Transaction initiated. Waiting for response from vodafone");
                       submit.setClickable(true);

                       linItem.removeAllViews();
                       arrayListSendInvItem.clear();
                   }

                   @Override
                   public void onFailed(String returnString) {
                       submit.setClickable(true);
                       Toast.makeText(requireContext(), returnString, Toast.LENGTH_SHORT).show();
                   }
               });
           } catch (Exception e){
               submit.setClickable(true);
               Toast.makeText(requireContext(), "Transaction failed", Toast.LENGTH_SHORT).show();
               e.printStackTrace();
           }
    }

    /**
     * A number typed with a leading "0" gets the country prefix: "0XXXXXXXXX" becomes
     * "233XXXXXXXXX". Because num is "0", replaceFirst hits exactly that leading digit. A number
     * without a leading "0" is sent unchanged.
     */
    private void sendAirtelTigo() {
        try{
            String mPhone = "";

            mPhone = phone.getText().toString().trim();

            String num = mPhone.substring(0,1);

            if (num.equalsIgnoreCase("0")){
                mPhone = mPhone.replaceFirst("0", "233");
            }

            JSONObject mJson = new JSONObject();
            mJson.put("Payment_Service_Provider_Identifier",serviceId);
            mJson.put("Payment_Amount",getTotal());
            // Payment_Mode is the selected spinner label, which is the provider name shown to the
            // user.
            mJson.put("Payment_Mode",spinPayType.getSelectedItem().toString());
            mJson.put("Payer_Payee",userPreference.getParentEmail());
            mJson.put("Student_Identifier",userPreference.getStudentId());
            mJson.put("Mobile_Money_Phone_Number",mPhone);
            mJson.put("School_Identifier",userPreference.getSchoolId());
            mJson.put("Datetime",Utils.getCurrentTimeAndDate());
            mJson.put("Created_By",userPreference.getUserFullName());
            mJson.put("Client_Application_Name","gBook");
            mJson.put("Transaction_Fee",charge.getText().toString());
            mJson.put("Currency_Identifier",Integer.parseInt(userPreference.getVar5()));
            mJson.put("External_Transaction_Type","Inventory Payment");

            mJson.put("Device_ID", FirebaseInstanceId.getInstance().getToken());

            JSONArray toSendOver = new JSONArray();
            toSendOver.put(arrayListSendInvItem);

            mJson.put("External_Transaction_Body",getBody(totalLine.getText().toString()));

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("url", "https://sims.example/paid_services_airteltigo");
            hashMap.put("body", mJson.toString());

            new ParseController(requireActivity(), ParseController.HttpMethod.POST, hashMap, true, "Loading...", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String strData) {
                    // Shows the response's "message" field through displayMessage, or the raw text
                    // when there is none.
                    displayMessage(strData);

                    spinPayType.setSelection(0);
                    spinTel.setSelection(0);
                    phone.setText("");
                    totalLine.setText("");
                    submit.setClickable(true);

                    linItem.removeAllViews();
                    arrayListSendInvItem.clear();
                }

                @Override
                public void onFailed(String returnString) {
                    Toast.makeText(requireActivity(), returnString, Toast.LENGTH_SHORT).show();
                    submit.setClickable(true);
                }
            });
        } catch (Exception e){
            Toast.makeText(requireContext(), "Transaction failed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-element array holding the ledger entry for this purchase. On any exception the
     * array comes back empty, and that is what gets sent.
     */
    private JSONArray getBody(String payTotal) {
        String payType = spinPayType.getSelectedItem().toString();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject activityLogObj = new JSONObject();

        // JSONArray wraps each row map as a JSONObject, so every bill item goes out with string
        // values, including amounts and quantities.
        JSONArray bill_items = new JSONArray(arrayListSendInvItem);

        String bankAccId = "", cashAccId = "";

        try {
            activityLogObj.put("User_Identifier",userPreference.getUserId());
            activityLogObj.put("Client_Application_Module","Inventory Payment");
            activityLogObj.put("Client_App","gBook");
            activityLogObj.put("Client_OS","Android");

            jsonObject.put("Currency_Identifier",userPreference.getVar5());
            jsonObject.put("Transaction_Description",desc.getText().toString());
            jsonObject.put("School_Identifier", userPreference.getSchoolId());
            jsonObject.put("Amount", payTotal);
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("Debit_Credit_Type", "Credit");
            jsonObject.put("Payer_Payee", userPreference.getUserFullName());
            jsonObject.put("User_Identifier", userPreference.getUserId());
            jsonObject.put("Created_By", userPreference.getUserId());
            jsonObject.put("Updated_By", userPreference.getUserId());
            jsonObject.put("GL_Document_Type","document_type");
            jsonObject.put("GL_Document_Content","Rapp");
            jsonObject.put("Payment_Mode","Momo");
            jsonObject.put("GL_Account_Type_Identifier",glAccTyId);
            jsonObject.put("Send_Notification","0");
            jsonObject.put("Due_Date","");
            jsonObject.put("School_Term_Identifier",userPreference.getTerm());
            jsonObject.put("Trasaction_Type","Inventory Payment");

            jsonObject.put("Activity_Log_Data",activityLogObj);
            jsonObject.put("Bill_Items",bill_items);

            // Picks the first account whose name contains the selected provider label, compared
            // case-insensitively, and stops there. Names containing "cash" seen before that match,
            // or anywhere when nothing matches, set cashAccId, and the last one seen wins.
            // Example: for ["Cash Box", "P Wallet"] with label "P Wallet", index 0 sets cashAccId,
            // then index 1 matches.
            for (int i = 0; i < listBank.size(); i++) {
                String eachBnk = listBank.get(i);
                if (eachBnk.toLowerCase().contains(payType.toLowerCase())) {
                    bankAccId = listOfBankAccount.get(i).get("School_Bank_Account_Identifier");
                    break;
                } else if (eachBnk.toLowerCase().contains("cash")) {
                    cashAccId = listOfBankAccount.get(i).get("School_Bank_Account_Identifier");
                }
            }

            // With no label match, the cash account id is sent instead, or "" when no cash account
            // exists or the account list has not loaded.
            if (BasicFunctions.getText(bankAccId).trim().length() > 0) {
                jsonObject.put("School_Bank_Account_Identifier", bankAccId);
            } else {
                jsonObject.put("School_Bank_Account_Identifier", cashAccId);
            }

            jsonArray.put(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Sums amount × quantity over every registered row map and formats the result with dy. Rows
     * 12.50 × 2 and 5.00 × 1 give "30.00".
     */
    private String getTotal() {
        Double sum = 0.0;
        for (int i = 0; i < arrayListSendInvItem.size(); i++){
            HashMap<String,String> hashMap = arrayListSendInvItem.get(i);
            // Both strings must parse as numbers. Blank and closed rows hold "0", and a failing
            // parse throws to the caller.
            Double itPr = Double.parseDouble(hashMap.get("GL_Item_Amount"))*Double.parseDouble(hashMap.get("Inventory_Quantity"));
            sum += itPr;
        }

        return dy.format(sum);
    }

    /**
     * Recomputes the fee and note whenever totalLine changes. Example: a total of "25.00" at 0.02
     * gives a charge shown as "0.50", a note reading "GHS 0.5", and a total of "25.50". Any parse
     * failure is caught and leaves the old text.
     */
    private void updateFee() {
        if (serviceId == 0) return;
        try {
            Double value = Double.parseDouble(getTotal());
            Double charge1 = transPercentage * value;
            charge.setText(dy.format(charge1));
            Double totL = value + charge1;
            price = totL;
            extraCharge.setText("NOTE: A TRANSACTION FEE OF GHS " + charge1.toString() + " WILL BE INCLUDED TO THE AMOUNT ENTERED. You total is now GHS " + dy.format(totL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both lists are cleared before the request, so the bank choice in getBody sees nothing until
     * the response is parsed.
     */
    private void getSchoolBankAccount() {
        listOfBankAccount.clear();
        listBank.clear();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("url", "https://sims.example/school/school_bank_account?school_id=" + userPreference.getSchoolId());

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, stringStringMap, true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map.put("School_Bank_Account_Identifier", jsonObject.getString("School_Bank_Account_Identifier"));
                        map.put("Bank_Account_Name", jsonObject.getString("Bank_Account_Name"));
                        map.put("Mobile_Money_Number", jsonObject.getString("Mobile_Money_Number"));
                        map.put("Bank_Name", jsonObject.getString("Bank_Name"));
                        map.put("Currency_Identifier", jsonObject.getString("Currency_Identifier"));
                        listOfBankAccount.add(map);
                    }

                    if (listOfBankAccount.size() > 0) {

                        listBank.clear();
                        for (HashMap<String, String> eachBnk : listOfBankAccount) {
                            // Falls back to the bank name when the account name is blank, so
                            // exactly one label is added per account and indices stay aligned with
                            // listOfBankAccount.
                            if (BasicFunctions.getText(eachBnk.get("Bank_Account_Name")).trim().length() > 0)
                                listBank.add(eachBnk.get("Bank_Account_Name"));
                            else
                                listBank.add(eachBnk.get("Bank_Name"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String returnString) {
                displayMessage(returnString);
            }
        });
    }

    private void cleanBody(){
        // Indices are gathered first because removing entries during a forward scan would skip the
        // entry after each removal.
        List<Integer> mEmpty = new ArrayList<>();

        // Every row whose GL_Item_Name is "" counts as empty. That includes rows closed with the
        // close icon and rows added with the plus button before an item is chosen. A dropped map
        // stays bound to its row's listeners and is registered again when that row's item is chosen.
        for (int k = 0; k < arrayListSendInvItem.size(); k++){
            if (arrayListSendInvItem.get(k).get("GL_Item_Name").equals("")){
                mEmpty.add(k);
            }
        }

        // Remove from the highest index down so the remaining indices stay valid
        for (int h = mEmpty.size() - 1; h >= 0; h--){
            int mToRemove = mEmpty.get(h);
            // mToRemove is a primitive int, so remove(int) removes by position. A boxed Integer
            // would call remove(Object) and match nothing.
            arrayListSendInvItem.remove(mToRemove);
        }
    }

    /**
     * Loads the guardian records for the stored parent email and turns their mobile numbers into
     * the phone spinner. Any parse error or failed request shows the no-phone-numbers toast.
     */
    private void getParentProfile() {
        HashMap<String, String> hashMap7 = new HashMap<>();
        hashMap7.put("url", "https://sims.example/legal_guardian?email_address=" + userPreference.getParentEmail());

        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap7, true,getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray1 = new JSONArray(strData);
                    if (jsonArray1.length()>0){
                        JSONObject jsonObject1;
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            jsonObject1 = jsonArray1.getJSONObject(j);
                            HashMap<String, String> hashMap4 = new HashMap<>();

                            hashMap4.put("pfirstname", jsonObject1.getString("Frist_Name"));
                            hashMap4.put("pMiddleName", jsonObject1.getString("Middle_Name"));
                            hashMap4.put("pLastName", jsonObject1.getString("Last_Name"));
                            hashMap4.put("pEmail1", jsonObject1.getString("Email_Address_1"));
                            hashMap4.put("pEmail2", jsonObject1.getString("Email_Address_2"));
                            hashMap4.put("pEmail3", jsonObject1.getString("Email_Address_3"));
                            hashMap4.put("pPhone1", jsonObject1.getString("Mobile_Phone_Number_1"));
                            hashMap4.put("pPhone2", jsonObject1.getString("Mobile_Phone_Number_2"));
                            hashMap4.put("pPhone3", jsonObject1.getString("Mobile_Phone_Number_3"));
                            hashMap4.put("pLine", jsonObject1.getString("Land_Phone_Number"));
                            hashMap4.put("pProfession", jsonObject1.getString("Profession"));
                            hashMap4.put("pGender", jsonObject1.getString("Gender"));
                            hashMap4.put("pDOB", jsonObject1.getString("Date_Of_Birth"));
                            hashMap4.put("pAddress1", jsonObject1.getString("Address_Line_1"));
                            hashMap4.put("pAddress2", jsonObject1.getString("Address_Line_2"));
                            hashMap4.put("pCity", jsonObject1.getString("City"));
                            hashMap4.put("pRegion", jsonObject1.getString("State_Provice_Region"));
                            hashMap4.put("pCountry", jsonObject1.getString("Country"));
                            hashMap4.put("pLegal_Id", jsonObject1.getString("Legal_Guardian_Identifier"));
                            hashMap4.put("pPerson_Id", jsonObject1.getString("Person_Identifier"));
                            hashMap4.put("lg_identifier", jsonObject1.getString("Legal_Guardian_Identifier"));
                            List<String> list = new ArrayList<>();
                            list.add("Select Phone Number");
                            // A JSON null comes back from getString as the text "null", so both
                            // that and an empty string are skipped.
                            if (!hashMap4.get("pPhone1").equals("null")) {
                                if (!hashMap4.get("pPhone1").isEmpty()) {
                                    list.add(hashMap4.get("pPhone1"));
                                    // The phone field starts with the first mobile number. With
                                    // several guardian records, each later one overwrites it.
                                    phone.setText(hashMap4.get("pPhone1"));
                                }
                            }
                            if (!hashMap4.get("pPhone2").equals("null")) {
                                if (!hashMap4.get("pPhone2").isEmpty()) {
                                    list.add(hashMap4.get("pPhone2"));
                                }
                            }
                            if (!hashMap4.get("pPhone3").equals("null")) {
                                if (!hashMap4.get("pPhone3").isEmpty()) {
                                    list.add(hashMap4.get("pPhone3"));
                                }
                            }

                            // A new adapter replaces the old one for each record, so only the last
                            // record's numbers stay in spinTel.
                            ArrayAdapter<String> contactListAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.spinner_item, list);
                            contactListAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            spinTel.setAdapter(contactListAdapter);
                            spinTel.setVisibility(View.VISIBLE);

                            spinTel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Choosing a number copies it into the phone field.
                                            // The prompt leaves whatever text is already there.
                                            if (i > 0) {
                                                phone.setText(spinTel.getSelectedItem().toString());
                                            }
                                        }
                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                        }
                    }
                } catch(Exception e ){
                    Toast.makeText(requireActivity(), R.string.noPhoneNums, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {
                Toast.makeText(requireActivity(), R.string.noPhoneNums, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Shows a JSON response's "message" field when it has one, and otherwise the raw text. Text
     * that is not JSON at all is shown unchanged.
     */
    private void displayMessage(String dispMsg) {
        JSONObject jsonObject;
        try{
            jsonObject = new JSONObject(dispMsg);
            if (jsonObject.has("message")){
                Utils.showToast(requireContext(),jsonObject.getString("message"));
            } else {
                Utils.showToast(requireContext(),dispMsg);
            }
        } catch (Exception e){
            Utils.showToast(requireContext(),dispMsg);
        }
    }

    /**
     * Currency id copied into every new row's Currency_Identifier by addView. It stays empty until
     * onCreateView or getCurrency sets it.
     */
    private String currId = "";
    private void getCurrency() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("url", "https://sims.example/transaction/currencies?school_id="+userPreference.getSchoolId());
        new ParseController(requireActivity(), ParseController.HttpMethod.GET, hashMap, false, "", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String strData) {
                try {
                    JSONArray jsonArray = new JSONArray(strData);
                    // The school's default currency (or cedis) wins; "54" stands only when no row
                    // matches.
                    currId = "";
                    // The currId.isEmpty() condition ends the loop at the first matching row. For
                    // rows [not default, not GHS] then [GHS], the second row's identifier is kept.
                    for (int i = 0; i < jsonArray.length() && currId.isEmpty(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("Currency_Short_Symbol").equals("GHS") || jsonObject.getString("Default_School_Currency").equals("1")){
                            currId = jsonObject.getString("Currency_Identifier");
                            userPreference.setVar5(currId);
                        }
                    }
                    if (currId.isEmpty()) {
                        currId = "54";
                        userPreference.setVar5("54");
                    }
                } catch (Exception e){
                    currId = "54";
                    userPreference.setVar5("54");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String returnString) {

            }
        });
    }
}
