/*
 * Shows a guardian's profile form, filled from a profile JSON array cached in preferences, and
 * sends the edited form back to the server. onCreate binds the views, fills the gender spinner,
 * loads the cached profile and then wires the buttons. Update builds a JSON body from every field
 * and sends it with PUT to the guardian update address. On success it saves the first email and
 * calls setLogin, which requests a new token with Basic credentials built from the stored email
 * and password and saves the returned session data. The other buttons open the policy page, return
 * to the start page, open the password dialog or pick a birth date.
 */
package io.belrero.project288891;

import android.content.Intent;
import io.belrero.project288891.choice.Date_Picker;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.dialogues.ChangePassword;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Property;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent_Profile_Page extends AppCompatActivity {
    /**
     * Preference store shared by load, update and re-login: it supplies the cached profile, user
     * id, email and password, and receives the guardian id, token, auth header and login state.
     */
    private UserPreference userPref;
    /**
     * Form fields, one per profile attribute; getParentProfile writes them and sendParent reads
     * every one of them back into the update body.
     */
    private EditText fname, mname, lname,number1,number2,number3,landline,email1,email2,email3,
            dob,address1,address2,city,region,country,profession,facebook,twitter,whatsapp,instagram,
            skype,linked,dgAddress;
    /**
     * Gender picker with fixed positions, 0 for male and 1 for female; both loading and saving map
     * to and from these indexes.
     */
    private Spinner spinner;
    private Button update, close, changePass;
    private Toolbar toolbar;
    private ImageView dobImage;
    private LinearLayout linearLayout;
    private Property property;
    private TextView policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_parent__profile__page);
        toolbar = findViewById(R.id.parentProfileappBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run on the
        // line above.
        getSupportActionBar().setTitle(R.string.my_profile);

        property = new Property(this);



        close = findViewById(R.id.btnPpClose);
        policy = findViewById(R.id.privacyPolicy);
        update = findViewById(R.id.btnPpUpdate);
        changePass = findViewById(R.id.btnChangePass);
        fname = findViewById(R.id.edtFirstName);
        mname = findViewById(R.id.edtMiddleName);
        lname = findViewById(R.id.edtLastName);
        email1 = findViewById(R.id.edtEmail1);
        email2 = findViewById(R.id.edtEmail2);
        email3 = findViewById(R.id.edtEmail3);
        number1 = findViewById(R.id.edtmobile1);
        number2 = findViewById(R.id.edtMobile2);
        number3 = findViewById(R.id.edtmobile3);
        landline = findViewById(R.id.edtlinePhone);
        spinner = findViewById(R.id.edtGender);
        dob = findViewById(R.id.edtBirthDate);
        address1 = findViewById(R.id.edtAddress1);
        address2 = findViewById(R.id.edtAddress2);
        profession = findViewById(R.id.edtProfession);
        city = findViewById(R.id.edtCity);
        region = findViewById(R.id.edtRegion);
        country = findViewById(R.id.edtCountry);
        dobImage = findViewById(R.id.imgPpDob);
        dgAddress = findViewById(R.id.edtDigitaladdress);
        facebook = findViewById(R.id.edtFacebook);
        twitter = findViewById(R.id.edtTwitter);
        whatsapp = findViewById(R.id.edtWhatsapp);
        instagram = findViewById(R.id.edtInstagram);
        skype = findViewById(R.id.edtSkype);
        linked = findViewById(R.id.edtLinkedIn);
        userPref = new UserPreference(this);

        // Keeps the keyboard closed when the screen opens, even though the form holds focusable
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


            // The list order defines the spinner indexes: index 0 must stay male and index 1
            // female, because getParentProfile selects by index and sendParent maps the index back
            // to "Male" or "Female".
            List<String> genders = new ArrayList<>();
            genders.add(0, getString(R.string.male));
            genders.add(1, getString(R.string.female));


            // Entries use spinner_item when closed and drop_down_layout in the open list.
            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, genders);
            genderAdapter.setDropDownViewResource(R.layout.drop_down_layout);
            spinner.setAdapter(genderAdapter);

        

        // The adapter is set before the profile loads so that setSelection in getParentProfile has
        // entries to select; the listeners are attached afterwards.
        getParentProfile();
        getButtons();

    }

    private void getButtons() {
       policy.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The policy page opens in whatever app handles ACTION_VIEW for this address.
               Uri uri = Uri.parse("https://docs.google.com/document/d/1gex54JICoCH9c7tlSLODqOebaysqbKw2CbIhXHoAnQ4/edit");
               Intent view = new Intent(Intent.ACTION_VIEW,uri);
               startActivity(view);
           }
       });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every field as it currently stands, including fields the user did not
                // touch.
                sendParent();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the start page removes this screen from the back stack,
                // so Back does not return to unsaved edits.
                Intent startpage = new Intent(Parent_Profile_Page.this,StartPage.class);
                startActivity(startpage);
                finish();
            }
        });

        changePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassword.changePass(Parent_Profile_Page.this, linearLayout);
            }
        });

        dobImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is made on each tap and given the birth-date field as its display
                // target.
                Date_Picker datep = new Date_Picker();
                datep.setEditTextDisplay(dob);
                datep.show(getSupportFragmentManager(), null);
            }
        });
    }




    /**
     * Parses the cached profile array. Every entry is read, but only the one whose User_Identifier
     * matches the stored user id fills the form and sets the stored guardian id. An empty array
     * does nothing and shows no message.
     */
    private void getParentProfile() {
        // The profile comes only from this cached JSON array text in preferences; nothing is
        // fetched from the server here.
        String responce = userPref.getPARENT_PROFILE();
        try {
            // Text that is not a JSON array throws here and lands in the catch below, which shows
            // the no-details message.
            JSONArray json = new JSONArray(responce);
            if (json.length() > 0) {

                // getString throws when a key is missing, so one incomplete entry stops the loop
                // and shows the toast, and entries after it are never checked, even the matching
                // one.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    // Each entry is copied into this map and read straight back, so the result is
                    // the same as reading the JSON fields directly.
                    HashMap<String, String> value = new HashMap<>();
                    value.put("pfirstname", jsonObject.getString("Frist_Name"));
                    value.put("pMiddleName", jsonObject.getString("Middle_Name"));
                    value.put("pLastName", jsonObject.getString("Last_Name"));
                    value.put("pEmail1", jsonObject.getString("Email_Address_1"));
                    value.put("pEmail2", jsonObject.getString("Email_Address_2"));
                    value.put("pEmail3", jsonObject.getString("Email_Address_3"));
                    value.put("pPhone1", jsonObject.getString("Mobile_Phone_Number_1"));
                    value.put("pPhone2", jsonObject.getString("Mobile_Phone_Number_2"));
                    value.put("pPhone3", jsonObject.getString("Mobile_Phone_Number_3"));
                    value.put("pLine", jsonObject.getString("Land_Phone_Number"));
                    value.put("pProfession", jsonObject.getString("Profession"));
                    value.put("pGender", jsonObject.getString("Gender"));
                    value.put("pDOB", jsonObject.getString("Date_Of_Birth"));
                    value.put("pAddress1", jsonObject.getString("Address_Line_1"));
                    value.put("pAddress2", jsonObject.getString("Address_Line_2"));
                    value.put("pCity", jsonObject.getString("City"));
                    value.put("pRegion", jsonObject.getString("State_Provice_Region"));
                    value.put("pCountry", jsonObject.getString("Country"));
                    value.put("pLegal_Id", jsonObject.getString("Legal_Guardian_Identifier"));
                    value.put("pPerson_Id", jsonObject.getString("Person_Identifier"));
                    // Legal_Guardian_Identifier is read into both pLegal_Id and lg_identifier;
                    // lg_identifier is the one stored below.
                    value.put("lg_identifier", jsonObject.getString("Legal_Guardian_Identifier"));

                    value.put("dgAddress", jsonObject.getString("Digital_Address"));
                    value.put("facebook", jsonObject.getString("Facebook_Handle"));
                    value.put("twitter", jsonObject.getString("Twitter_Handle"));
                    value.put("instagram", jsonObject.getString("Instagram_Handle"));
                    value.put("linked", jsonObject.getString("Linked_In_Handle"));
                    value.put("whatsapp", jsonObject.getString("WhatsApp_Number"));
                    value.put("skype", jsonObject.getString("Skype_Handle"));
                    value.put("userId", jsonObject.getString("User_Identifier"));

                    String pfirstname1 = value.get("pfirstname");
                    String pMiddleName1 = value.get("pMiddleName");
                    String pLastName1 = value.get("pLastName");
                    String pEmail11 = value.get("pEmail1");
                    String pEmail21 = value.get("pEmail2");
                    String pEmail31 = value.get("pEmail3");
                    String pPhone11 = value.get("pPhone1");
                    String pPhone21 = value.get("pPhone2");
                    String pPhone31 = value.get("pPhone3");
                    String pLine1 = value.get("pLine");
                    String pProfession1 = value.get("pProfession");
                    String pGender = value.get("pGender");
                    String pDOB = value.get("pDOB");
                    String pAddress1 = value.get("pAddress1");
                    String pAddress2 = value.get("pAddress2");
                    String pCity = value.get("pCity");
                    String pRegion = value.get("pRegion");
                    String pCountry = value.get("pCountry");
                    String pLegal_Id = value.get("pLegal_Id");
                    String pPerson_Id = value.get("pPerson_Id");
                    String lg_identifier = value.get("lg_identifier");


                    // The ids are compared as text: a stored id 42 becomes "42" and matches "42",
                    // but an entry holding "042" would not match.
                    String user_id = value.get("userId");
                    // only fill the form, and store the guardian id, from the entry of the logged-in user
                    if (user_id.equals(String.valueOf(userPref.getUserId()))) {
                        // Only the matching entry sets the guardian id; when no entry matches, the
                        // stored guardian id and the form stay as they were.
                        userPref.setLegal_Guardian_Id(lg_identifier);
                        Log.d("llll", pfirstname1);
                        // org.json's getString returns a JSON null as the text "null", so such
                        // fields are left blank instead of showing that word.
                        if (!pfirstname1.toLowerCase().equals("null")) {
                            fname.setText(pfirstname1);
                        }
                        // The check lowercases first, so "NULL" or "Null" also leaves the field
                        // blank.
                        if (!pMiddleName1.toLowerCase().equals("null")) {
                            mname.setText(pMiddleName1);
                        }
                        if (!pLastName1.toLowerCase().equals("null")) {
                            lname.setText(pLastName1);
                        }
                        if (!pEmail11.toLowerCase().equals("null")) {
                            email1.setText(pEmail11);
                        }
                        if (!pEmail21.toLowerCase().equals("null")) {
                            email2.setText(pEmail21);
                        }
                        if (!pEmail31.toLowerCase().equals("null")) {
                            email3.setText(pEmail31);
                        }

                        if (!pPhone11.toLowerCase().equals("null")) {
                            number1.setText(pPhone11);
                        }
                        if (!pPhone21.toLowerCase().equals("null")) {
                            number2.setText(pPhone21);
                        }
                        if (!pPhone31.toLowerCase().equals("null")) {
                            number3.setText(pPhone31);
                        }
                        if (!pLine1.toLowerCase().equals("null")) {
                            landline.setText(pLine1);
                        }

                        if (!pAddress1.toLowerCase().equals("null")) {
                            address1.setText(pAddress1);
                        }

                        if (!pAddress2.toLowerCase().equals("null")) {
                            address2.setText(pAddress2);
                        }
                        if (!pProfession1.toLowerCase().equals("null")) {
                            profession.setText(pProfession1);
                        }

                        // The match is case-sensitive: "Male" selects 0 and "Female" selects 1,
                        // while any other value, "male" included, leaves the spinner where it is,
                        // which is position 0 on first load.
                        if (pGender.equals("Male")) {
                            spinner.setSelection(0);
                        } else if (pGender.equals("Female")) {
                            spinner.setSelection(1);
                        }
                        // Unlike the other fields, the birth date has no "null" check; the raw
                        // value always goes through Utils.getDateForAPP.
                        dob.setText(Utils.getDateForAPP(pDOB));

                        if (!pCity.toLowerCase().equals("null")) {
                            city.setText(pCity);
                        }
                        if (!pRegion.toLowerCase().equals("null")) {
                            region.setText(pRegion);
                        }
                        if (!pCountry.toLowerCase().equals("null")) {
                            country.setText(pCountry);
                        }

                        // The social and digital-address fields are read from the map by key
                        // again, with the same case-insensitive "null" check.
                        if (!value.get("facebook").toLowerCase().equals("null")){
                            facebook.setText(value.get("facebook"));
                        }
                        if (!value.get("twitter").toLowerCase().equals("null")){
                            twitter.setText(value.get("twitter"));
                        }
                        if (!value.get("instagram").toLowerCase().equals("null")){
                            instagram.setText(value.get("instagram"));
                        }
                        if (!value.get("dgAddress").toLowerCase().equals("null")){
                            dgAddress.setText(value.get("dgAddress"));
                        }
                        if (!value.get("linked").toLowerCase().equals("null")){
                            linked.setText(value.get("linked"));
                        }
                        if (!value.get("skype").toLowerCase().equals("null")){
                            skype.setText(value.get("skype"));
                        }
                        if (!value.get("whatsapp").toLowerCase().equals("null")){
                            whatsapp.setText(value.get("whatsapp"));
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure lands here; fields set before the failure keep their text.
            Toast.makeText(Parent_Profile_Page.this, R.string.no_details_found, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    private void sendParent() {
        try {

            // The body keys, "Frist_Name" included, are the same keys getParentProfile reads, so a
            // saved profile loads back into the same fields.
            JSONObject jsonObject = new JSONObject();
            // Empty fields are sent as empty strings, not left out, so clearing a field sends ""
            // for that key.
            jsonObject.put("Profession", profession.getText().toString());
            jsonObject.put("Frist_Name", fname.getText().toString());
            jsonObject.put("Middle_Name", mname.getText().toString());
            jsonObject.put("Last_Name", lname.getText().toString());
            jsonObject.put("Email_Address_1", email1.getText().toString());
            jsonObject.put("Email_Address_2", email2.getText().toString());
            jsonObject.put("Email_Address_3", email3.getText().toString());
            jsonObject.put("Mobile_Phone_Number_1", number1.getText().toString());
            jsonObject.put("Mobile_Phone_Number_2", number2.getText().toString());
            jsonObject.put("Mobile_Phone_Number_3", number3.getText().toString());
            jsonObject.put("Land_Phone_Number", landline.getText().toString());
            // The gender is sent as the English word that getParentProfile compares against,
            // whatever the label shown for the current locale.
            jsonObject.put("Gender", spinner.getSelectedItemPosition() == 0 ? "Male" : "Female");
            // The displayed date is converted back to the API form, the opposite of
            // Utils.getDateForAPP in getParentProfile.
            jsonObject.put("Date_Of_Birth", Utils.getFormatDateAPI(dob.getText().toString()));
            jsonObject.put("Address_Line_1", address1.getText().toString());
            jsonObject.put("Address_Line_2", address2.getText().toString());
            jsonObject.put("City", city.getText().toString());
            jsonObject.put("State_Provice_Region", region.getText().toString());
            jsonObject.put("Country", country.getText().toString());


            jsonObject.put("Digital_Address", dgAddress.getText().toString());
            jsonObject.put("Facebook_Handle", facebook.getText().toString());
            jsonObject.put("Twitter_Handle", twitter.getText().toString());
            jsonObject.put("Instagram_Handle", instagram.getText().toString());
            jsonObject.put("Linked_In_Handle", linked.getText().toString());
            jsonObject.put("WhatsApp_Number", whatsapp.getText().toString());
            jsonObject.put("Skype_Handle", skype.getText().toString());


            // Every update sends 1 for this flag, whatever the stored value was.
            jsonObject.put("First_Login_Indicator", 1);


            HashMap<String, String> par = new HashMap<>();
            // The target address embeds the identifier from getLegal_Guardian_Identifier, so the
            // update applies to that guardian record.
            par.put("url", "https://api.school-portal.example/legal_guardian/" + userPref.getLegal_Guardian_Identifier() + "/update");
            par.put("body", jsonObject.toString());
            // The par map carries the address under "url" and the JSON text under "body"; the
            // result comes back through the listener below.
            new ParseController(Parent_Profile_Page.this, ParseController.HttpMethod.PUT, par, true, getString(R.string.updating_profile), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(Parent_Profile_Page.this, R.string.updated, Toast.LENGTH_LONG).show();
                    // setLogin reads the stored email, so the email is saved before it is called: the
                    // screen signs in again with the first email, changed or not.
                    userPref.setParentEmail(email1.getText().toString());
                    setLogin();
                }

                @Override
                public void onFailed(String result) {
                    // On failure the form keeps its edits, so pressing update again resends them.
                    Log.d("errr", result);
                    Toast.makeText(Parent_Profile_Page.this, R.string.unable_to_update, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {

            // Any exception while building the body, including one from the date conversion, ends
            // here, and no request is sent.
            Toast.makeText(Parent_Profile_Page.this, R.string.unable_to_update, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    private void setLogin() {
        // The email comes from preferences, which onSuccess of sendParent has just set to the
        // first email field.
        String userid = userPref.getParentEmail();
        String password = userPref.getUserPassword();
        String get = userid + ":" + password;
        String base64 = Base64.encodeToString(get.getBytes(), Base64.NO_WRAP);
        String authHeader = "Basic " + base64;
        // The new header is stored before the request runs, so it stays stored even if the token
        // request fails.
        userPref.setBase64(authHeader);


        HashMap<String, String> headers = new HashMap<>();
        // ParseController receives the address under "url" and the credentials under "loginbase64"
        // in the same map.
        headers.put("url", "https://api.school-portal.example/token?detail=1&app_type=gBook");
        headers.put("loginbase64", authHeader);
        userPref.setUserPassword(password);
        new ParseController(Parent_Profile_Page.this, ParseController.HttpMethod.GET, headers, true, getString(R.string.data_sync), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    HashMap<String, String> dataHashMapsp = new HashMap<>();
                    dataHashMapsp.put("userToken", jsonObject.getString("token"));
                    // The user id is taken from preferences, not from the response, and is parsed
                    // back to an int below, so the stored id stays the same.
                    dataHashMapsp.put("userUser_Identifier", String.valueOf(userPref.getUserId()));
                    dataHashMapsp.put("userPhone1", jsonObject.getString("Mobile_Phone_Number_1"));
                    dataHashMapsp.put("User_Full_Name", jsonObject.getString("User_Full_Name"));
                    dataHashMapsp.put("schoolId", jsonObject.getString("School_Identifier"));

                    // The School_Identifier value is itself JSON array text; the first element's
                    // School_Identifier becomes the school id, an empty array leaves the stored
                    // school id unchanged, and a non-numeric value throws and shows the sync
                    // failure message.
                    JSONArray jsonArray = new JSONArray(dataHashMapsp.get("schoolId"));
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObjectsc = jsonArray.getJSONObject(0);
                        HashMap<String, String> jsonscId = new HashMap<>();
                        jsonscId.put("userId", jsonObjectsc.getString("School_Identifier"));
                        userPref.setSchoolId(Integer.parseInt(jsonscId.get("userId")));
                    }


                    String tok = dataHashMapsp.get("userToken");
                    int isid = Integer.parseInt(dataHashMapsp.get("userUser_Identifier"));
                    String ph = dataHashMapsp.get("userPhone1");
                    String name = dataHashMapsp.get("User_Full_Name");


                    // With an empty token nothing is stored, no screen opens and no message
                    // appears.
                    if (!tok.isEmpty()) {
                        userPref.setToken(tok);
                        userPref.setUserId(isid);
                        userPref.setUserName(name);
                        // userid is the email read at the start of setLogin, so this writes back
                        // the same value.
                        userPref.setParentEmail(userid);
                        userPref.setUserPassword(password);
                        userPref.setLoginState("Logged in");
                        // The start page opens on top of this screen; this activity is not
                        // finished here.
                        Intent intent = new Intent(Parent_Profile_Page.this, StartPage.class);
                        startActivity(intent);
                        Toast.makeText(Parent_Profile_Page.this, R.string.synced, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or an unparsable number in the response ends here; anything
                    // already saved, such as the school id, stays saved.
                    Toast.makeText(Parent_Profile_Page.this, R.string.failed_sync, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String result) {
                // The profile update has already succeeded at this point, and the new email stays
                // saved in preferences.
                Toast.makeText(Parent_Profile_Page.this, R.string.failed_sync, Toast.LENGTH_LONG).show();
            }
        });
    }
}
