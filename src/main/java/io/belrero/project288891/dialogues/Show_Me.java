/*
 * Shows a non-cancellable five-step dialog in which a legal guardian's profile is loaded from the
 * API, edited page by page and saved back. firstTimeUpdate builds the view, wires the page
 * navigation and calls getParentProfile, which prefills the fields from the row whose
 * User_Identifier matches the stored user id. Submit calls sendParent, which sends the whole form
 * as JSON in a PUT with First_Login_Indicator set to 1. If the first email field still equals the
 * stored email, StartPage opens; otherwise setLogin asks for a new token with Basic credentials
 * built from the new email and the stored password. The static userPref and dialog fields are
 * shared by all of these methods, so firstTimeUpdate must run first, and a later call replaces the
 * dialog that the pending callbacks dismiss.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import io.belrero.project288891.choice.Date_Picker;
import io.belrero.project288891.R;
import io.belrero.project288891.StartPage;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Show_Me {
    /**
     * Assigned only in firstTimeUpdate and read by the other three methods and their callbacks, so
     * calling them before firstTimeUpdate would throw a NullPointerException.
     */
    private static UserPreference userPref;
    /**
     * Used only to create the dialog below; the dialog itself is configured directly.
     */
    private static AlertDialog.Builder alert;
    /**
     * Dismissed from the success callbacks of sendParent and setLogin, so it must still be the
     * dialog that firstTimeUpdate showed when those callbacks run.
     */
    private static AlertDialog dialog;
    /**
     * The activity must be an AppCompatActivity, because the birth-date picker casts it to reach
     * the support fragment manager. The layout is used only as the parent for inflation and is
     * passed on unused.
     */
    public static void firstTimeUpdate(final Activity activity, LinearLayout layout) {
        alert = new AlertDialog.Builder(activity);
        dialog = alert.create();
        userPref = new UserPreference(activity);
        // index of the visible step of the five-page form
        final int[] currentPage = {0};
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the layout for its layout params but not attached (false);
        // dialog.setView attaches it later.
        View convertView = inflater.inflate(R.layout.layout_force_update_user, layout, false);
        ImageView btnSubmitForward = (ImageView) convertView.findViewById(R.id.btnSubmitForward);
        final ImageView btnSubmitBack = (ImageView) convertView.findViewById(R.id.btnSubmitBack);
        final Button btnSubmit = (Button) convertView.findViewById(R.id.btnSubmit);
        final LinearLayout linLogin = convertView.findViewById(R.id.linNameDetails);
        final LinearLayout linLogin2 = convertView.findViewById(R.id.linEmailInfo);
        final LinearLayout linLogin3 = convertView.findViewById(R.id.linPhoneInfo);
        final LinearLayout linLogin4 = convertView.findViewById(R.id.linAddressDetails);
        final LinearLayout linLogin5 = convertView.findViewById(R.id.linSocialInfo);
        final EditText edtFirstName = convertView.findViewById(R.id.edtFirstName);
        final EditText edtMiddleName = convertView.findViewById(R.id.edtMiddleName);
        final EditText edtLastName = convertView.findViewById(R.id.edtLastName);
        final EditText edtBirthDate = convertView.findViewById(R.id.edtBirthDate);
        final EditText edtEmail1 = convertView.findViewById(R.id.edtEmail1);
        final EditText edtEmail2 = convertView.findViewById(R.id.edtEmail2);
        final EditText edtEmail3 = convertView.findViewById(R.id.edtEmail3);
        final EditText edtPhone1 = convertView.findViewById(R.id.edtmobile1);
        final EditText edtPhone2 = convertView.findViewById(R.id.edtmobile2);
        final EditText edtPhone3 = convertView.findViewById(R.id.edtmobile3);
        final EditText edtAddress1 = convertView.findViewById(R.id.edtAddress1);
        final EditText edtAddress2 = convertView.findViewById(R.id.edtAddress2);
        final EditText edtCity = convertView.findViewById(R.id.edtCity);
        final EditText edtRegion = convertView.findViewById(R.id.edtRegion);
        final EditText edtCountry = convertView.findViewById(R.id.edtCountry);
        final EditText edtProfession = convertView.findViewById(R.id.edtProfession);
        final EditText edtline = convertView.findViewById(R.id.line);
        final TextView txtPage = convertView.findViewById(R.id.txtNumsOf);
        final Spinner spinGender = (Spinner) convertView.findViewById(R.id.spinGender);
        final EditText edtDigitalAddress = (EditText) convertView.findViewById(R.id.edtDigitaladdress);
        final EditText edtFacebook = (EditText) convertView.findViewById(R.id.edtFacebook);
        final EditText edtTwitter = (EditText) convertView.findViewById(R.id.edtTwitter);
        final EditText edtWhatsapp = (EditText) convertView.findViewById(R.id.edtWhatsapp);
        final EditText edtInstagram = (EditText) convertView.findViewById(R.id.edtInstagram);
        final EditText edtSkype = (EditText) convertView.findViewById(R.id.edtSkype);
        final EditText edtLinkedIn = (EditText) convertView.findViewById(R.id.edtLinkedIn);

        // The order of these labels is a contract: position 0 is Male and 1 is Female, which
        // getParentProfile relies on when selecting and sendParent relies on when it maps the
        // position back to text.
        List<String> lables = new ArrayList<String>();
        lables.add(0, activity.getString(R.string.male));
        lables.add(1, activity.getString(R.string.female));
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item,
                lables);
        dataAdapter
                .setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(dataAdapter);

        // Each step checks only its own required fields (first and last name, then email 1, phone
        // 1 and address 1). If one is empty, a toast is shown and the page stays the same.
        // Otherwise the next section is shown and the index moves up by one, up to page 4, the
        // social page.
        btnSubmitForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage[0]==0){

                    if (edtFirstName.getText().toString().isEmpty()){
                        Toast.makeText(activity,"Enter your first name",Toast.LENGTH_SHORT).show();
                    }else if (edtLastName.getText().toString().isEmpty()){
                        Toast.makeText(activity,"Enter your last name",Toast.LENGTH_SHORT).show();
                    }else{
                        linLogin.setVisibility(View.GONE);
                        linLogin2.setVisibility(View.VISIBLE);
                        linLogin3.setVisibility(View.GONE);
                        linLogin4.setVisibility(View.GONE);
                        btnSubmitBack.setVisibility(View.VISIBLE);
                        currentPage[0] = 1;
                    }
                }else if (currentPage[0]==1){
                    if (edtEmail1.getText().toString().isEmpty()){
                        Toast.makeText(activity,"Enter your email address",Toast.LENGTH_SHORT).show();
                    }else{
                        linLogin.setVisibility(View.GONE);
                        linLogin2.setVisibility(View.GONE);
                        linLogin3.setVisibility(View.VISIBLE);
                        linLogin4.setVisibility(View.GONE);
                        currentPage[0] = 2;
                    }
                }else if (currentPage[0]==2){
                    if (edtPhone1.getText().toString().isEmpty()){
                        Toast.makeText(activity,"Enter your phone number",Toast.LENGTH_SHORT).show();
                    }else{
                        linLogin.setVisibility(View.GONE);
                        linLogin2.setVisibility(View.GONE);
                        linLogin3.setVisibility(View.GONE);
                        linLogin4.setVisibility(View.VISIBLE);
                        linLogin5.setVisibility(View.GONE);
                        currentPage[0] = 3;
                    }
                }else if (currentPage[0]==3){
                    if (edtAddress1.getText().toString().isEmpty()){
                        Toast.makeText(activity,"Enter your address",Toast.LENGTH_SHORT).show();
                    }else{
                        linLogin.setVisibility(View.GONE);
                        linLogin2.setVisibility(View.GONE);
                        linLogin3.setVisibility(View.GONE);
                        linLogin4.setVisibility(View.GONE);
                        // On the last page Forward is hidden and Submit shown, so Submit becomes
                        // the only way on from here.
                        linLogin5.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        btnSubmitForward.setVisibility(View.GONE);
                        btnSubmitBack.setVisibility(View.VISIBLE);
                        currentPage[0] = 4;
                    }
                }
                // Runs after every tap, even when validation failed. The addition is evaluated
                // left to right before the string is joined, so page 2 gives 2+1 = 3 and shows
                // "3/5".
                txtPage.setText(currentPage[0]+1+"/5");
            }
        });
        // Opens the date picker only when the finger lifts on the right-hand compound drawable.
        // For example, with a field 600 px wide and a 48 px icon, the picker opens for x >= 552.
        // That touch is consumed by returning true; every other touch returns false, so normal
        // editing still works. The field must have a right drawable set, because index 2 of
        // getCompoundDrawables is the right one.
        edtBirthDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (edtBirthDate.getWidth() - edtBirthDate.getCompoundDrawables()[2].getBounds().width())) {
                        Date_Picker datePicker = new Date_Picker();
                        datePicker.setEditTextDisplay(edtBirthDate);
                        datePicker.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
                        return true;
                    }
                }
                return false;
            }
        });
        // Mirrors Forward without any validation. From page 1 it hides Back again, because page 0
        // has no earlier step. From page 4 it hides Submit and brings back Forward. Page 0 has no
        // branch, since Back is hidden there.
        btnSubmitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (currentPage[0]==1){
                   linLogin.setVisibility(View.VISIBLE);
                   linLogin2.setVisibility(View.GONE);
                   linLogin3.setVisibility(View.GONE);
                   linLogin4.setVisibility(View.GONE);
                    btnSubmitBack.setVisibility(View.GONE);
                   currentPage[0] = 0;
               }else if (currentPage[0]==2){
                   linLogin.setVisibility(View.GONE);
                   linLogin2.setVisibility(View.VISIBLE);
                   linLogin3.setVisibility(View.GONE);
                   linLogin4.setVisibility(View.GONE);
                   currentPage[0] = 1;
               }else if (currentPage[0]==3){
                   linLogin.setVisibility(View.GONE);
                   linLogin2.setVisibility(View.GONE);
                   linLogin3.setVisibility(View.VISIBLE);
                   linLogin4.setVisibility(View.GONE);
                   linLogin5.setVisibility(View.GONE);
                   currentPage[0] = 2;
               }else if (currentPage[0]==4){
                   linLogin.setVisibility(View.GONE);
                   linLogin2.setVisibility(View.GONE);
                   linLogin3.setVisibility(View.GONE);
                   linLogin4.setVisibility(View.VISIBLE);
                   linLogin5.setVisibility(View.GONE);
                   btnSubmit.setVisibility(View.GONE);
                   btnSubmitForward.setVisibility(View.VISIBLE);
                   btnSubmitBack.setVisibility(View.VISIBLE);
                   currentPage[0] = 3;
               }
                txtPage.setText(currentPage[0]+1+"/5");
            }
        });
        // No fields are checked again here; the required fields were checked only while moving
        // forward through the pages.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendParent(activity,layout,edtFirstName,edtMiddleName,edtLastName,edtBirthDate,edtEmail1,
                        edtEmail2,edtEmail3,edtPhone1,edtPhone2,edtPhone3,edtAddress1,edtAddress2,edtCity,
                        edtRegion,edtCountry,edtProfession,edtline,spinGender,edtWhatsapp,edtTwitter,
                        edtFacebook,edtInstagram,edtSkype,edtDigitalAddress,edtLinkedIn);
            }
        });

        // Started before the dialog is shown, so the fields are filled in later, when the response
        // arrives, and anything typed before then can be overwritten.
        getParentProfile(activity,layout,edtFirstName,edtMiddleName,edtLastName,edtBirthDate,edtEmail1,
                edtEmail2,edtEmail3,edtPhone1,edtPhone2,edtPhone3,edtAddress1,edtAddress2,edtCity,edtRegion,
                edtCountry,edtProfession,edtline,spinGender,edtWhatsapp,edtTwitter,edtFacebook,edtInstagram,
                edtSkype,edtDigitalAddress,edtLinkedIn);
        dialog.setView(convertView);
        // Only taps outside the dialog are blocked; setCancelable is not changed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void getParentProfile(final Activity activity, LinearLayout layout, final EditText edtFirstName,
                                         final EditText edtMiddleName, final EditText edtLastName, final EditText edtBirthDate,
                                         final EditText edtEmail1, final EditText edtEmail2, final EditText edtEmail3,
                                         final EditText edtPhone1, final EditText edtPhone2, final EditText edtPhone3,
                                         final EditText edtAddress1, final EditText edtAddress2, final EditText edtCity,
                                         final EditText edtRegion, final EditText edtCountry, final EditText edtProfession,
                                         final EditText edtline, final Spinner spinGender, final EditText edtWhatsapp,
                                         final EditText edtTwitter, final EditText edtFacebook, final EditText edtInstagram,
                                         final EditText edtSkype, final EditText edtDigitalAddress, final EditText edtLinkedIn) {
        HashMap<String,String> params = new HashMap<>();
        params.put("url","https://api.guardianportal.example/legal_guardian?email_address=" +Uri.encode(userPref.getParentEmail()));
        new ParseController(activity, ParseController.HttpMethod.GET,params, true, "Loading....", new ParseController.AsyncTaskCompleteListener(){

            @Override
            public void onSuccess(String json) {
                try {
                    // The response must be a JSON array. Any other text throws, which is caught
                    // below and shows no_details_found. An empty array changes nothing and shows
                    // no toast.
                    JSONArray array = new JSONArray(json);
                    if (array.length() > 0) {
                        // Every row is parsed, but only a row whose User_Identifier matches the
                        // stored user id is applied. If several rows match, each later one
                        // overwrites the fields it has values for.
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject row = array.getJSONObject(i);
                            HashMap<String, String> hash = new HashMap<>();
                            // getString throws if a key is absent. That aborts the whole loop,
                            // including any later rows, and ends in the catch below; fields
                            // already set by earlier rows keep their values.
                            hash.put("pfirstname", row.getString("Frist_Name"));
                            hash.put("pMiddleName", row.getString("Middle_Name"));
                            hash.put("pLastName", row.getString("Last_Name"));
                            hash.put("pEmail1", row.getString("Email_Address_1"));
                            hash.put("pEmail2", row.getString("Email_Address_2"));
                            hash.put("pEmail3", row.getString("Email_Address_3"));
                            hash.put("pPhone1", row.getString("Mobile_Phone_Number_1"));
                            hash.put("pPhone2", row.getString("Mobile_Phone_Number_2"));
                            hash.put("pPhone3", row.getString("Mobile_Phone_Number_3"));
                            hash.put("pLine", row.getString("Land_Phone_Number"));
                            hash.put("pProfession", row.getString("Profession"));
                            hash.put("pGender", row.getString("Gender"));
                            hash.put("pDOB", row.getString("Date_Of_Birth"));
                            hash.put("pAddress1", row.getString("Address_Line_1"));
                            hash.put("pAddress2", row.getString("Address_Line_2"));
                            hash.put("pCity", row.getString("City"));
                            hash.put("pRegion", row.getString("State_Provice_Region"));
                            hash.put("pCountry", row.getString("Country"));
                            hash.put("pLegal_Id", row.getString("Legal_Guardian_Identifier"));
                            hash.put("pPerson_Id", row.getString("Person_Identifier"));
                            // The same server key is stored under a second name; this copy is the
                            // one saved into userPref when the row matches.
                            hash.put("lg_identifier", row.getString("Legal_Guardian_Identifier"));
                            hash.put("dgAddress", row.getString("Digital_Address"));
                            hash.put("facebook", row.getString("Facebook_Handle"));
                            hash.put("twitter", row.getString("Twitter_Handle"));
                            hash.put("instagram", row.getString("Instagram_Handle"));
                            hash.put("linked", row.getString("Linked_In_Handle"));
                            hash.put("whatsapp", row.getString("WhatsApp_Number"));
                            hash.put("skype", row.getString("Skype_Handle"));
                            hash.put("userId", row.getString("User_Identifier"));

                            String pfirstname = hash.get("pfirstname");
                            String pMiddlename = hash.get("pMiddleName");
                            String pLastname = hash.get("pLastName");
                            String pEmail1 = hash.get("pEmail1");
                            String pEmail2 = hash.get("pEmail2");
                            String pEmail3 = hash.get("pEmail3");
                            String pPhone1 = hash.get("pPhone1");
                            String pPhone2 = hash.get("pPhone2");
                            String pPhone3 = hash.get("pPhone3");
                            String pLine = hash.get("pLine");
                            String pProfession = hash.get("pProfession");
                            String pGender = hash.get("pGender");
                            String pDOB = hash.get("pDOB");
                            String pAddress1 = hash.get("pAddress1");
                            String pAddress2 = hash.get("pAddress2");
                            String pCity = hash.get("pCity");
                            String pRegion = hash.get("pRegion");
                            String pCountry = hash.get("pCountry");
                            String pLegal_Id = hash.get("pLegal_Id");
                            String pPerson_Id = hash.get("pPerson_Id");
                            String userId = hash.get("userId");
                            Log.d("yhu",userId+" nn "+userPref.getUserId());
                                // The stored user id is converted to text first, so a stored 42
                                // compares equal to the row's "42".
                                if (userId.equals(String.valueOf(userPref.getUserId()))){
                                    // Saved before any field is filled, so it is recorded even if
                                    // one of the setText calls below fails.
                                    userPref.setLegal_Guardian_Id(hash.get("lg_identifier"));
                                    // getString turns a JSON null into the text "null", so each
                                    // optional field is checked against that text, ignoring case,
                                    // and the field is left as it was when the check matches. A
                                    // real value spelled "null" is skipped the same way.
                                    if (!pfirstname.toLowerCase().equals("null")){
                                        edtFirstName.setText(pfirstname);
                                    }
                                    if (!pMiddlename.toLowerCase().equals("null")){
                                        edtMiddleName.setText(pMiddlename);
                                    }
                                    if (!pLastname.toLowerCase().equals("null")){
                                        edtLastName.setText(pLastname);
                                    }
                                    if (!pEmail1.toLowerCase().equals("null")){
                                        edtEmail1.setText(pEmail1);
                                    }
                                    if (!pEmail2.toLowerCase().equals("null")){
                                        edtEmail2.setText(pEmail2);
                                    }
                                    if (!pEmail3.toLowerCase().equals("null")){
                                        edtEmail3.setText(pEmail3);
                                    }
                                    if (!pPhone1.toLowerCase().equals("null")){
                                        edtPhone1.setText(pPhone1);
                                    }
                                    if (!pPhone2.toLowerCase().equals("null")){
                                        edtPhone2.setText(pPhone2);
                                    }
                                    if (!pPhone3.toLowerCase().equals("null")){
                                        edtPhone3.setText(pPhone3);
                                    }
                                    if (!pLine.toLowerCase().equals("null")){
                                        edtline.setText(pLine);
                                    }
                                    if (!pAddress1.toLowerCase().equals("null")){
                                        edtAddress1.setText(pAddress1);
                                    }
                                    if (!pAddress2.toLowerCase().equals("null")){
                                        edtAddress2.setText(pAddress2);
                                    }
                                    if (!pProfession.toLowerCase().equals("null")){
                                        edtProfession.setText(pProfession);
                                    }
                                    // Matched exactly, including case. Any other value leaves the
                                    // spinner where it was, which is position 0 (Male) unless an
                                    // earlier row changed it.
                                    if (pGender.equals("Male")){
                                        spinGender.setSelection(0);
                                    }else if (pGender.equals("Female")){
                                        spinGender.setSelection(1);
                                    }
                                    // The only field set without the "null" check; the raw value
                                    // always passes through Utils.getDateForAPP.
                                    edtBirthDate.setText(Utils.getDateForAPP(pDOB));
                                    if (!pCity.toLowerCase().equals("null")){
                                        edtCity.setText(pCity);
                                    }
                                    if (!pRegion.toLowerCase().equals("null")){
                                        edtRegion.setText(pRegion);
                                    }
                                    if (!pCountry.toLowerCase().equals("null")){
                                        edtCountry.setText(pCountry);
                                    }
                                    if (!hash.get("facebook").toLowerCase().equals("null")){
                                        edtFacebook.setText(hash.get("facebook"));
                                    }
                                    if (!hash.get("twitter").toLowerCase().equals("null")){
                                        edtTwitter.setText(hash.get("twitter"));
                                    }
                                    if (!hash.get("instagram").toLowerCase().equals("null")){
                                        edtInstagram.setText(hash.get("instagram"));
                                    }
                                    if (!hash.get("dgAddress").toLowerCase().equals("null")){
                                        edtDigitalAddress.setText(hash.get("dgAddress"));
                                    }
                                    if (!hash.get("linked").toLowerCase().equals("null")){
                                        edtLinkedIn.setText(hash.get("linked"));
                                    }
                                    if (!hash.get("skype").toLowerCase().equals("null")){
                                        edtSkype.setText(hash.get("skype"));
                                    }
                                    if (!hash.get("whatsapp").toLowerCase().equals("null")){
                                        edtWhatsapp.setText(hash.get("whatsapp"));
                                    }
                                }

                        }
                    }
                } catch (Exception e) {
                    // Reached for any exception in the block, such as text that is not JSON, a
                    // missing key or a failure while filling a field.
                    Toast.makeText(activity, R.string.no_details_found, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorString) {
                // The form stays open and empty but can still be filled in by hand.
                Toast.makeText(activity, R.string.no_details_found, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads every field at the moment Submit is tapped. The keys use the same spellings that
     * getParentProfile reads, "Frist_Name" included.
     */
    private static void sendParent(final Activity activity, LinearLayout layout, final EditText edtFirstName,
                                   EditText edtMiddleName, EditText edtLastName, EditText edtBirthDate,
                                   EditText edtEmail1, EditText edtEmail2, EditText edtEmail3, EditText edtPhone1,
                                   EditText edtPhone2, EditText edtPhone3, EditText edtAddress1, EditText edtAddress2,
                                   EditText edtCity, EditText edtRegion, EditText edtCountry, EditText edtProfession,
                                   EditText edtline, Spinner spinGender, EditText edtWhatsapp, EditText edtTwitter,
                                   EditText edtFacebook, EditText edtInstagram, EditText edtSkype,
                                   EditText edtDigitalAddress, final EditText edtLinkedIn) {
        try{
            JSONObject stateOutput = new JSONObject();
            stateOutput.put("Profession",edtProfession.getText().toString());
            stateOutput.put("Frist_Name",edtFirstName.getText().toString());
            stateOutput.put("Middle_Name",edtMiddleName.getText().toString());
            stateOutput.put("Last_Name",edtLastName.getText().toString());
            stateOutput.put("Email_Address_1",edtEmail1.getText().toString());
            stateOutput.put("Email_Address_2",edtEmail2.getText().toString());
            stateOutput.put("Email_Address_3",edtEmail3.getText().toString());
            stateOutput.put("Mobile_Phone_Number_1",edtPhone1.getText().toString());
            stateOutput.put("Mobile_Phone_Number_2",edtPhone2.getText().toString());
            stateOutput.put("Mobile_Phone_Number_3",edtPhone3.getText().toString());
            stateOutput.put("Land_Phone_Number",edtline.getText().toString());
            // Any position other than 0 is sent as Female, which matches the two-item label list
            // built in firstTimeUpdate.
            stateOutput.put("Gender",spinGender.getSelectedItemPosition() == 0 ? "Male" : "Female");
            // The birth date goes through Utils.getFormatDateAPI instead of being sent as the text
            // shown in the field.
            stateOutput.put("Date_Of_Birth",Utils.getFormatDateAPI(edtBirthDate.getText().toString()));
            stateOutput.put("Address_Line_1",edtAddress1.getText().toString());
            stateOutput.put("Address_Line_2",edtAddress2.getText().toString());
            stateOutput.put("City",edtCity.getText().toString());
            stateOutput.put("State_Provice_Region",edtRegion.getText().toString());
            stateOutput.put("Country",edtCountry.getText().toString());
            stateOutput.put("Digital_Address",edtDigitalAddress.getText().toString());
            stateOutput.put("Facebook_Handle",edtFacebook.getText().toString());
            stateOutput.put("Twitter_Handle",edtTwitter.getText().toString());
            stateOutput.put("Instagram_Handle",edtInstagram.getText().toString());
            stateOutput.put("Linked_In_Handle",edtLinkedIn.getText().toString());
            stateOutput.put("WhatsApp_Number",edtWhatsapp.getText().toString());
            stateOutput.put("Skype_Handle",edtSkype.getText().toString());
            // Sent as 1 with every save from this dialog.
            stateOutput.put("First_Login_Indicator",1);
            HashMap<String,String> params = new HashMap<>();
            // The guardian id in the path is read from userPref when Submit is tapped.
            params.put("url","https://api.guardianportal.example/legal_guardian/"+userPref.getLegal_Guardian_Identifier()+"/update");
            params.put("body",stateOutput.toString());
            // The JSON text goes in the "body" entry next to "url"; the success and failure
            // results come back through the listener below.
            new ParseController(activity, ParseController.HttpMethod.PUT,params, true, activity.getString(R.string.updating_profile), new ParseController.AsyncTaskCompleteListener(){

                @Override
                public void onSuccess(String msg) {
                    Toast.makeText(activity,R.string.updated,Toast.LENGTH_LONG).show();
                    // If the email is unchanged, no new login is requested: StartPage starts and
                    // then the dialog is dismissed.
                    if (edtEmail1.getText().toString().equals(userPref.getParentEmail())){
                        userPref.setParentEmail(edtEmail1.getText().toString());
                        Intent intent = new Intent(activity, StartPage.class);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }else{
                        // email changed: log in again with the new address
                        userPref.setParentEmail(edtEmail1.getText().toString());
                        // setLogin reads the email from userPref, so the new address must be
                        // stored first, as the line above does.
                        setLogin(activity);
                    }
                }

                @Override
                public void onFailed(String errorString) {
                    // The dialog stays open, so the user can tap Submit again.
                    Toast.makeText(activity, R.string.unable_to_update, Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){

            // Reached if building the request throws, for example a JSONException from put;
            // nothing is sent in that case.
            Toast.makeText(activity, R.string.unable_to_update, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Builds a Basic authorization value from the stored email and password and saves it in
     * userPref. It then sends a token request with that value under "loginbase64". On success it
     * stores the token, user id, name, email, password and login state, then opens StartPage.
     */
    private static void setLogin(final Activity activity) {
        String luser = userPref.getParentEmail();
        String lpass = userPref.getUserPassword();
        // The credentials are joined with a colon and Base64-encoded; for example "a:b" becomes
        // "YTpi". NO_WRAP keeps the result on one line with no trailing newline, as a header value
        // needs.
        String b64 = Base64.encodeToString((luser + ":" + lpass).getBytes(), Base64.NO_WRAP);
        String basic = "Basic " + b64;
        userPref.setBase64(basic);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.guardianportal.example/token?detail=1");
        params.put("loginbase64", basic);
        userPref.setUserPassword(lpass);

        new ParseController(activity, ParseController.HttpMethod.GET, params, true, activity.getString(R.string.data_sync), new ParseController.AsyncTaskCompleteListener() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jSon = new JSONObject(json);
                    HashMap<String, String> hash = new HashMap<>();
                    // Each getString throws if its key is absent, which ends in the catch below
                    // and shows failed_sync.
                    hash.put("userToken", jSon.getString("token"));
                    hash.put("userUser_Identifier", jSon.getString("User_Identifier"));
                    hash.put("userPhone1", jSon.getString("Mobile_Phone_Number_1"));
                    hash.put("User_Full_Name", jSon.getString("User_Full_Name"));
                    hash.put("schoolId", jSon.getString("School_Identifier"));
                    // The School_Identifier field holds a JSON array, so its text is parsed again.
                    // Only the first element's School_Identifier is used, and an empty array
                    // leaves the stored school id unchanged.
                    JSONArray array = new JSONArray(hash.get("schoolId"));
                    if (array.length()>0){
                        JSONObject row = array.getJSONObject(0);
                        HashMap<String, String> hash1 = new HashMap<>();
                        userPref.setSchoolId(Integer.parseInt(row.getString("School_Identifier")));
                    }
                    String auth_token = hash.get("userToken");
                    // parseInt throws a NumberFormatException on non-numeric text, which is also
                    // caught below.
                    int userId = Integer.parseInt(hash.get("userUser_Identifier"));
                    String phone1 = hash.get("userPhone1");
                    String Full_Name = hash.get("User_Full_Name");

                    // With an empty token nothing is stored, no toast appears and the dialog stays
                    // open.
                    if (!auth_token.isEmpty()) {
                        userPref.setToken(auth_token);
                        userPref.setUserId(userId);
                        userPref.setUserName(Full_Name);
                        // luser is the email read when setLogin started, so a later change in
                        // userPref does not affect what is saved here.
                        userPref.setParentEmail(luser);
                        userPref.setUserPassword(lpass);
                        userPref.setLoginState("Logged in");
                        Intent intent = new Intent(activity, StartPage.class);
                        activity.startActivity(intent);
                        // The dialog is dismissed only after StartPage has been started.
                        dialog.dismiss();
                        Toast.makeText(activity,R.string.synced,Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.failed_sync, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String errorString) {
                // By this point the profile update has succeeded and userPref already holds the
                // new email, but no new token was stored.
                Toast.makeText(activity, R.string.failed_sync, Toast.LENGTH_LONG).show();
            }
        });
    }
}
