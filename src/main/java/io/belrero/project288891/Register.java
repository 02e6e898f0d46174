/*
 * Runs parent sign-up as a series of screen stages. First it loads schools into a spinner. The
 * single button then checks the email and password and looks up guardian records for that email.
 * Each record becomes a tappable row with a partly masked mobile number, and tapping a row starts
 * Firebase phone verification. A successful sign-in shows the person-details panel; the next click
 * posts the registration, and setLogin then fetches a token, saves the session in UserPreference
 * and opens StartPage. Which panel is visible decides what the button does.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's stage is held in view visibility and in the fields below, which the network
 * callbacks read and update.
 */
public class Register extends AppCompatActivity {

    private EditText email, password, confirm, address1, address2, country, city,region, dob, childDob;
    private EditText fname, lname, mname,email1,email2, email3,phone1,phone2,phone3, landline;
    private Button register;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private Spinner spinSchool;
    /**
     * School entries from getSchool, each a map with the single key schoolName; this list is in
     * the spinner's item order, so a spinner position indexes straight into it.
     */
    private ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();
    /**
     * Guardian records for the entered email, one map per JSON element; getParentInfo clears it
     * before each lookup, and setParentInfo turns it into rows.
     */
    private ArrayList<HashMap<String, String>> arraylistGuardian = new ArrayList<>();
    private UserPreference userPreference;
    /**
     * Stage panels: login info first, then the number list inside linNumVerifyMain, then the code
     * panel, then person details; only linearPersonDetails being visible makes the button register
     * instead of running a lookup.
     */
    private LinearLayout linearNumVerify, linNumVerifyMain, linLoginInfo, linearPersonDetails,linCodeVerify;
    private ImageView imgDob;
    /**
     * Unmasked phone1 of the tapped guardian row; phoneAuth passes it to Firebase, so it must be
     * set before that call.
     */
    private String numVerify;
    private FirebaseAuth auth;

    /**
     * Set in onCodeSent from Firebase's reply and stays null until a code has been sent.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Rebuilt on every phoneAuth call and handed to verifyPhoneNumber.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    private boolean mVerificationInProgress = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        auth=FirebaseAuth.getInstance();
        toolbar=(Toolbar) findViewById(R.id.registerAppBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setTitle(getString(R.string.register));

        spinSchool = (Spinner) findViewById(R.id.spinRegisterSchools);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        register = (Button) findViewById(R.id.btnRegisterRegister);

        email = (EditText) findViewById(R.id.edtEmail);
        password = (EditText) findViewById(R.id.edtPassword);
        confirm = (EditText) findViewById(R.id.edtPasswordConfirm);

        fname = (EditText) findViewById(R.id.edtFirstName);
        lname = (EditText) findViewById(R.id.edtLastName);
        mname = (EditText) findViewById(R.id.edtMiddleName);
        email1 = (EditText) findViewById(R.id.edtEmail1);
        email2 = (EditText) findViewById(R.id.edtEmail2);
        email3 = (EditText) findViewById(R.id.edtEmail3);
        phone1 = (EditText) findViewById(R.id.edtmobile1);
        phone2 = (EditText) findViewById(R.id.edtmobile2);
        phone3 = (EditText) findViewById(R.id.edtmobile3);
        landline = (EditText) findViewById(R.id.line);
        address1 = (EditText) findViewById(R.id.edtAddress1);
        address2 = (EditText) findViewById(R.id.edtAddress2);
        country = (EditText) findViewById(R.id.edtCountry);
        city = (EditText) findViewById(R.id.edtCity);
        region = (EditText) findViewById(R.id.edtRegion);
        dob = (EditText) findViewById(R.id.edtBirthDate);

        linNumVerifyMain = (LinearLayout) findViewById(R.id.linNumVerify);
        linearNumVerify = (LinearLayout) findViewById(R.id.linRegisterNumbers);
        linLoginInfo = (LinearLayout) findViewById(R.id.linRegisterUserInfo);
        linCodeVerify=(LinearLayout) findViewById(R.id.linVerifyCode);
        linearPersonDetails = (LinearLayout) findViewById(R.id.linPersonDetails);

        // The one button is relabelled per stage: Submit here, Submit Code once a code is sent,
        // and Submit again after sign-in.
        register.setText("Submit");

        // Builds a Basic header with NO_WRAP and stores it in UserPreference before getSchool
        // runs; setLogin later replaces it with one built from the user's own email and password.
        String userBase = "YOUR_API_USER:YOUR_API_PASSWORD";
        String base64Authorization = "Basic " + Base64.encodeToString(userBase.getBytes(), Base64.NO_WRAP);
        userPreference = new UserPreference(Register.this);
        userPreference.setBase64(base64Authorization);

        // The branch follows panel state, not the button label: while person details are hidden, a
        // click runs the checks below, which stop at the first failing field with a toast.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the phone is verified, Submit registers the person details entered.
                if (linearPersonDetails.getVisibility() == View.VISIBLE) {
                    sendRegister();
                } else if (email.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Enter your email address", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Enter your password", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().length() < 6) {
                    Toast.makeText(Register.this, "Password should be six(6) characters or more", Toast.LENGTH_SHORT).show();
                } else if (!password.getText().toString().equals(confirm.getText().toString())) {
                    Toast.makeText(Register.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    // Every check passed, so look up guardian records for this email before any
                    // phone step.
                    getParentInfo();
                }
            }
        });
        // Called once from onCreate, so arraylist is filled a single time and never cleared.
        getSchool();
    }

    /**
     * Requests the school list and fills arraylist from the School_Name of each array element;
     * only a non-empty result reaches setSchool.
     */
    private void getSchool() {
        HashMap<String,String> objectHashMap=new HashMap<>();
        objectHashMap.put("url", "https://prod.schoolapi.example/school");
        ParseController p=new ParseController(this, ParseController.HttpMethod.GET, objectHashMap, true, getString(R.string.retriving_schools), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray=new JSONArray(result);
                    // An empty array adds nothing and leaves the spinner without an adapter. A
                    // parse error or a missing School_Name key falls into the catch; entries added
                    // before it stay in the list, but setSchool is skipped.
                    if (jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMap=new HashMap<>();
                            hashMap.put("schoolName",jsonObject.getString("School_Name"));
                            arraylist.add(hashMap);
                        }
                    }
                    if (arraylist.size()>0){
                        setSchool();
                    }

                } catch (Exception e) {
                    Toast.makeText(Register.this, R.string.no_school_list, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(Register.this, R.string.no_school_list, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Feeds the school names to the spinner and saves the chosen name to UserPreference whenever
     * the selection changes.
     */
    private void setSchool() {
        List<String> objArraySpinner=new ArrayList<>();
        for (HashMap<String,String> item:arraylist) {
            objArraySpinner.add(item.get("schoolName"));
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.spinner_item,objArraySpinner);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinSchool.setAdapter(adapter);
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the spinner position; objArraySpinner was built in arraylist order, so it
                // picks the matching map.
                HashMap<String,String> hashMap=arraylist.get(i);
                userPreference.setSchoolName(hashMap.get("schoolName"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts the registration built from the form. A success reply that does not carry the
     * not-found message goes on to setLogin.
     */
    private void sendRegister() {

        try {
            // The user object repeats the email as User_Name, Created_By and Updated_By, and nests
            // the student details and a one-element role list inside.
            JSONObject userJson = new JSONObject();
            userJson.put("Email_Address", email.getText().toString());
            userJson.put("Pssword", password.getText().toString());
            userJson.put("User_Name", email.getText().toString());
            userJson.put("Created_By",email.getText().toString());
            userJson.put("Updated_By",email.getText().toString());

            JSONObject registerJson=new JSONObject();
            registerJson.put("First_Name", fname.getText().toString());
            registerJson.put("Last_Name", lname.getText().toString());
            registerJson.put("Date_Of_Birth", Utils.getFormatDateAPI(dob.getText().toString()));
            // getSelectedItem gives the spinner's String item, the same name the selection
            // listener saved to UserPreference.
            registerJson.put("School_Name",spinSchool.getSelectedItem());

            JSONArray roleArray=new JSONArray();
            JSONObject roleJson = new JSONObject();
            roleJson.put("Role_Identifier", 2);
            roleJson.put("Created_By",email.getText().toString());
            roleJson.put("Updated_By",email.getText().toString());
            roleArray.put(roleJson);

            userJson.put("Student_Details",registerJson);
            userJson.put("User_Roles",roleArray);

            HashMap<String, String> objectHashMap = new HashMap<String, String>();
            objectHashMap.put("url", "https://prod.schoolapi.example/user");
            objectHashMap.put("body", userJson.toString());

            ParseController p = new ParseController(Register.this, ParseController.HttpMethod.POST, objectHashMap, true,getString(R.string.registering), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultJson=new JSONObject(result);
                        // Only this exact message blocks login. Any other object body goes to
                        // setLogin, including one with no message, where optString yields an empty
                        // string. A body that is not a JSON object throws, and the exception is
                        // only printed.
                        if (resultJson.optString("message").equals("Search returned an empty result set.")){
                            Utils.showAlert(Register.this,"Alert","Sorry. Your student does not exist. Please Contact School Admin");
                        }else {
                            setLogin();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String result) {
                    // The same text is shown whatever caused the failure.
                    Utils.showToast(Register.this,"Sorry. Your student does not exist. Please Contact School Admin");
                }
            });
        }catch (Exception ex){
            Utils.showToast(Register.this,ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Logs in with the entered email and password. On a non-empty token it stores the session
     * fields and opens StartPage.
     */
    private void setLogin() {
        final String luser = email.getText().toString();
        final String lpass = password.getText().toString();
        // The header is "Basic " plus the Base64 of "email:password", and NO_WRAP keeps the
        // encoded text on one line. It is saved before the request, so it stays stored even if the
        // login then fails.
        String userBase = luser + ":" + lpass;
        String base64Authorization = "Basic " + Base64.encodeToString(userBase.getBytes(), Base64.NO_WRAP);
        userPreference.setBase64(base64Authorization);

        HashMap<String, String> objectHashMap = new HashMap<String, String>();
        objectHashMap.put("url", "https://prod.schoolapi.example/token?detail=1");
        objectHashMap.put("loginbase64", base64Authorization);
        userPreference.setUserPassword(lpass);

        ParseController controller = new ParseController(Register.this, ParseController.HttpMethod.GET, objectHashMap, true, getString(R.string.loggin_in),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // getString throws on any missing key, and parseInt throws on a
                            // non-numeric id; both reach the catch and show failed_login.
                            JSONObject jsonObject = new JSONObject(result);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("userToken", jsonObject.getString("token"));
                            hashMap.put("userUser_Identifier", jsonObject.getString("User_Identifier"));
                            hashMap.put("userPhone1", jsonObject.getString("Mobile_Phone_Number_1"));
                            hashMap.put("User_Full_Name", jsonObject.getString("User_Full_Name"));
                            hashMap.put("schoolId", jsonObject.getString("School_Identifier"));

                            String id = hashMap.get("schoolId");
                            // School_Identifier holds JSON array text, so it is parsed a second
                            // time. Only the first element's School_Identifier is kept, as an int;
                            // an empty array leaves the stored school id as it was.
                            JSONArray jsonArray = new JSONArray(id);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                HashMap<String, String> childHashMap = new HashMap<>();
                                userPreference.setSchoolId(Integer.parseInt(jsonObject1.getString("School_Identifier")));

                            }

                            String usertoken = hashMap.get("userToken");
                            Integer userId = Integer.parseInt(hashMap.get("userUser_Identifier"));
                            String phone = hashMap.get("userPhone1");
                            String fullname = hashMap.get("User_Full_Name");

                            // With an empty token nothing is stored or opened and no message
                            // appears.
                            if (!usertoken.isEmpty()) {
                                userPreference.setToken(usertoken);
                                userPreference.setUserId(userId);
                                userPreference.setUserName(fullname);
                                // A registration is for the Parent role (Role_Identifier 2).
                                userPreference.setMyRole("Parent");
                                userPreference.setParentEmail(luser);
                                userPreference.setUserPassword(lpass);
                                userPreference.setLoginState("Logged in");
                                // Register is not finished here, so it stays on the back stack
                                // under StartPage.
                                Intent login = new Intent(Register.this, StartPage.class);
                                startActivity(login);
                                Toast.makeText(Register.this, getString(R.string.logged_in), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Register.this, getString(R.string.failed_login), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        Toast.makeText(Register.this, getString(R.string.failed_login), Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Starts Firebase phone verification for numVerify. If Firebase verifies the number without a
     * typed code, the flow goes straight to signInWithPhoneAuthCredential; otherwise onCodeSent
     * switches to the code panel.
     */
    private void phoneAuth(){
         mCallbacks=new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase calls this when it verifies without a typed code, either instantly or
                // by reading the SMS itself.
                Toast.makeText(Register.this,"Authenticated",Toast.LENGTH_SHORT).show();
                signInWithPhoneAuthCredential(phoneAuthCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w("Tagg", "onVerificationFailed", e);
                // Firebase's own message is shown for every failure kind.
                Toast.makeText(Register.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                } else if (e instanceof FirebaseTooManyRequestsException) {

                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Log.d("TAG", "onCodeSent:" + verificationId);
                Toast.makeText(Register.this,verificationId,Toast.LENGTH_SHORT).show();

                // Replaces the number list with the code panel and brings back the button that
                // setParentInfo hid, relabelled for the code step.
                linCodeVerify.setVisibility(View.VISIBLE);
                linNumVerifyMain.setVisibility(View.GONE);
                register.setText("Submit Code");
                register.setVisibility(View.VISIBLE);

                // Save verification ID and resending token
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };

        // The 60-second timeout bounds how long Firebase waits to read the SMS code automatically;
        // passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                numVerify,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks

        );

    }

    /**
     * Signs in with the Firebase credential. On success it shows the person-details panel, which
     * the click handler then takes as the cue to call sendRegister.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            task.getResult().getUser();
                            linCodeVerify.setVisibility(View.GONE);
                            linearPersonDetails.setVisibility(View.VISIBLE);
                            register.setText("Submit");
                        } else {
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            }
                            if (task.getException() != null) {
                                // A failure toast appears only when the task carries an exception
                                // to read a message from.
                                Toast.makeText(Register.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    /**
     * Fetches guardian records for the typed email and, when any parse, hands them to
     * setParentInfo.
     */
    private void getParentInfo(){
        // Both the list and the rows are reset first, so a repeat lookup after editing the email
        // keeps no old records or rows.
        arraylistGuardian.clear();
        linearNumVerify.removeAllViews();
        HashMap<String, String> objectHashMap = new HashMap<String, String>();
        // Uri.encode escapes characters such as @ and + so the whole email stays a single query
        // value.
        objectHashMap.put("url", "https://prod.schoolapi.example/legal_guardian?email_address="+Uri.encode(email.getText().toString()));
        ParseController p=new ParseController(Register.this, ParseController.HttpMethod.GET, objectHashMap, true, "Checking......", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                // Only the exact text [] counts as no match. Any other body is parsed, and an
                // array that turns out empty shows no rows and no message.
                if (result.equals("[]")){
                    Utils.showAlert(Register.this,"Alert","No record found for this email. Please enter a different email or contact your child's school.");
                }else{
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            // Every listed key must exist in each element. One missing key throws
                            // JSONException and stops the loop, which leaves earlier records in
                            // the list but skips setParentInfo.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, String> objUser = new HashMap<String, String>();
                                objUser.put("legalId", jsonObject.getString("Legal_Guardian_Identifier"));
                                objUser.put("profession", jsonObject.getString("Profession"));
                                objUser.put("personId", jsonObject.getString("Person_Identifier"));
                                objUser.put("relationship", jsonObject.getString("Relationship_Type"));
                                objUser.put("status", jsonObject.getString("Student_Legal_Guardian_Status"));
                                objUser.put("fname", jsonObject.getString("Frist_Name"));
                                objUser.put("mname", jsonObject.getString("Middle_Name"));
                                objUser.put("lname", jsonObject.getString("Last_Name"));
                                objUser.put("phone1", jsonObject.getString("Mobile_Phone_Number_1"));
                                objUser.put("phone2", jsonObject.getString("Mobile_Phone_Number_2"));
                                objUser.put("phone3", jsonObject.getString("Mobile_Phone_Number_3"));
                                objUser.put("land1", jsonObject.getString("Land_Phone_Number"));
                                objUser.put("email1", jsonObject.getString("Email_Address_1"));
                                objUser.put("email2", jsonObject.getString("Email_Address_2"));
                                objUser.put("email3", jsonObject.getString("Email_Address_3"));
                                objUser.put("gender", jsonObject.getString("Gender"));
                                objUser.put("dob", jsonObject.getString("Date_Of_Birth"));
                                objUser.put("address1", jsonObject.getString("Address_Line_1"));
                                objUser.put("address2", jsonObject.getString("Address_Line_2"));
                                objUser.put("city", jsonObject.getString("City"));
                                objUser.put("country", jsonObject.getString("Country"));
                                objUser.put("region", jsonObject.getString("State_Provice_Region"));
                                objUser.put("district", jsonObject.getString("District"));
                                arraylistGuardian.add(objUser);

                            }
                        }
                        if (arraylistGuardian.size() > 0) {
                            setParentInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(String result) {
                // The raw failure result is shown as-is.
                Toast.makeText(Register.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one row per guardian with email1 and a masked phone1, then switches to the
     * number-list stage.
     */
    private void setParentInfo(){
        LayoutInflater inflater=LayoutInflater.from(Register.this);
        for (int i=0;i<arraylistGuardian.size();i++){
            // attachToRoot is false, so the row gets the parent's layout params without being
            // added yet; addView below adds it once it is filled in.
            View view = inflater.inflate(R.layout.layout_send_number, linearNumVerify, false);
            TextView email=(TextView)view.findViewById(R.id.txtVerifyEmail);
            TextView number=(TextView)view.findViewById(R.id.txtVerifyNumber);

            final HashMap<String,String> hashMap=arraylistGuardian.get(i);

            String phoneNo=hashMap.get("phone1");

            // Mask the five middle digits of the number
            if (phoneNo.length() >= 5) {
                // For "0123456789" (10 digits), start is 10/2-2=3 and end is 10/2+3=8, so "34567"
                // becomes "012*****89". A 5-digit number spans 0 to 5 and is fully masked. replace
                // swaps every occurrence of that run, not just the middle one.
                String subWords=phoneNo.substring((phoneNo.length()/2)-2, ((phoneNo.length()/2)+3));
                phoneNo = phoneNo.replace(subWords, "*****");
            }

            email.setText(hashMap.get("email1"));
            number.setText(phoneNo);

            // The final hashMap captured here is this row's own record, so each row verifies its
            // own unmasked phone1, never the masked text shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numVerify = hashMap.get("phone1");
                    phoneAuth();

                }
            });

            linearNumVerify.addView(view);
            // These switches run on every pass of the loop. They show the number list and hide the
            // login fields and the button, so tapping a row is the only way forward.
            int size = arraylistGuardian.size();
            if (size > 0) {
                linNumVerifyMain.setVisibility(View.VISIBLE);
                linLoginInfo.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
            }
        }
    }
}
