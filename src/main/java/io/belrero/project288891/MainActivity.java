/*
 * Drives the login screen: it checks the typed credentials, then sends them as a Basic
 * authorization header to the token endpoint when a network is connected, or checks them against
 * the local database when it is not. On success it opens SplashPage with a user id. onCreate
 * resets the permission flags in the preference store, updates the daily session count, records
 * the device location, wires the buttons and may start an automatic login from saved credentials.
 * A successful online response fills the preference store with the token, user, school, role and
 * permission flags; its version list then decides between a forced-update dialog, Show_Me's
 * first-time screen, or SplashPage after making sure an offline login row exists. A second small
 * dialog logs in against the same endpoint and opens Digital_Payments when a token comes back.
 */
package io.belrero.project288891;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;

import io.belrero.project288891.choice.User_Preference;
import io.belrero.project288891.dialogues.Comms;
import io.belrero.project288891.dialogues.Show_Me;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.GPSTracker;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds two preference objects: usePref (UserPreference) receives the session, credentials, role,
 * location and permission flags, while userPreference (User_Preference) receives only a name, id
 * and role after a login. Both are built in onCreate before any login path can run.
 */
public class MainActivity extends AppCompatActivity{

    /*--------------------------------------------------
			DECLARE ALL VIEWS AND VARIABLES
    ---------------------------------------------------*/
    private EditText username,password;
    /**
     * Root layout of the screen, passed to Comms, Show_Me and the side-login inflation as their
     * container.
     */
    private LinearLayout linearLayout;
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    private CheckBox keepLogged;
    private AlertDialog.Builder alert;
    private TextView newMessage;
    /**
     * Main preference store written throughout the login flow; every login path reads the
     * keep-logged-in flag from it and writes the token and credentials through it.
     */
    private UserPreference usePref;
    /**
     * real counts taps on the release label and goes back to 0 at the end of onCreate and whenever
     * the tap threshold fires.
     */
    private int real,passCheck=0;
    /*local db*/
    private MyDb myDb = new MyDb(this, "gmsis", null, 1);
    private ImageView facebook,twitter,linkedIn,googlePlus,phone,whatsapp;
    private TextView releaseId;
    private Toolbar toolbar;
    /**
     * Kept as a field so the endlessly repeating blink animation started for the new-message label
     * stays referenced by the activity.
     */
    private ObjectAnimator textColorAnim;
    /**
     * Set to 1 by getPermmisions when the roles grant the first-time-login resource. Nothing here
     * sets it back to 0, so it stays 1 for later attempts within one activity instance. The online
     * login reads it only after getPermmisions has run for the current response.
     */
    private int firstTimeAllow=0;
    /**
     * User Preference Utility Class
     */
    private User_Preference userPreference;
    private TextView online;
    private TextInputLayout textInputLayout;
    private Button submit,register;
    /*--------------------------------------------------
		METHOD USED TO CONNECT CONTROLS TO THEIR OBJECTS
     ---------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: the views and both preference objects must exist before
        // setDefaultPermissions, the session count and autoLogin run. autoLogin may start a
        // network login that immediately reads the text fields and writes usePref.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        username = (EditText) findViewById(R.id.txtLogName);
        password = (EditText) findViewById(R.id.txtLogPassword);
        /**
         * User Preferences Utility Class
         */
        userPreference = new User_Preference(MainActivity.this);

        releaseId = (TextView) findViewById(R.id.releaseId);

        /*control for social links*/
        facebook = (ImageView) findViewById(R.id.imgFacebook);
        twitter= (ImageView) findViewById(R.id.imgTwitter);

        linkedIn= (ImageView) findViewById(R.id.imgLinkedIn);
        googlePlus= (ImageView) findViewById(R.id.imgGooglePlus);

        whatsapp=(ImageView)findViewById(R.id.imgWhatsapp);
        phone=(ImageView)findViewById(R.id.imgCallUs);
        online=(TextView)findViewById(R.id.txtMainOnline);
        linearLayout=(LinearLayout) findViewById(R.id.linHome);

        textInputLayout=(TextInputLayout) findViewById(R.id.iptLytPassword);
        /*button to show notifications*/
        newMessage=(TextView)findViewById(R.id.txtNewMessages);

        /*control for logging-in*/
        submit=(Button)findViewById(R.id.btnLogin);
        register=(Button)findViewById(R.id.btnLoginRegister);
        // controls for saving login details
        keepLogged=(CheckBox)findViewById(R.id.chkLogin);


        // set the toolbar as the action bar
        toolbar=(Toolbar)findViewById(R.id.loginLayout);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has installed it,
        // so these two calls must stay in this order.
        getSupportActionBar().setTitle(getResources().getString(R.string.login));
        /*object to store user default preferences*/
        usePref=new UserPreference(MainActivity.this);
	/*
	 * reset all permissions to their defaults
	 * */
        setDefaultPermissions();
        // By this point setDefaultPermissions has set the permission flags to false. The login
        // responses only ever turn flags on, so this reset in onCreate is what clears flags from
        // an earlier session. The page count is zeroed each time the screen is created.
        usePref.setPagecount(0);

        // Counts sessions per day. When the stored check date equals today's date from Utils, the
        // count goes up by one; for example, 2 becomes 3 on a third launch that day. Otherwise the
        // date is replaced and the count restarts at 1.
        if(usePref.getChkcurrdate().equals(Utils.getCurrentDateApp())){
            usePref.setSessioncount(usePref.getSessioncount() + 1);
        }

        else{
            usePref.setChkcurrdate(Utils.getCurrentDateApp());
            usePref.setSessioncount(1);
        }
        // Location is read only when coarse location is already granted. Otherwise the runtime
        // request is made, and onRequestPermissionsResult calls setLocation if the user grants it.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){

            /*set the location coordinates of the mobile user*/
            setLocation();
        }
        else {

            // Request code 9 is what onRequestPermissionsResult matches to recognise the answer to
            // this request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 9);
        }
        /*--------------------------------------------------
          METHOD USED TO HANDLE EVENTS ON SUBMIT BUTTON
        ---------------------------------------------------*/
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes a fixed string under the login child of the default Firebase Realtime
                // Database on each tap. Any exception from getting the instance or writing is only
                // printed, so the credential checks below still run.
                try {
                    FirebaseDatabase.getInstance().getReference().child("login").setValue("hello");
                }catch (Exception e){

                    e.printStackTrace();


                }

                // Checks run in order and stop at the first failure: empty username, then empty
                // password, then an unticked keep-logged-in box, which asks the question before
                // logging in. Only a filled form with the box ticked logs in directly. A username
                // made of spaces is not empty and passes.
                if(username.getText().toString().isEmpty()){
	        	/*display toast notifying the user to enter a valid username*/
                    Toast.makeText(MainActivity.this,"Enter a valid username", Toast.LENGTH_SHORT).show();
                    username.setError("Enter a valid username");
                }
                else if(password.getText().toString().isEmpty()){
	        	/*display toast notifying the user to enter password*/
                    Toast.makeText(MainActivity.this,"Enter your password", Toast.LENGTH_SHORT).show();
                }
                else if(!keepLogged.isChecked()){

                    // showKeepLoggedIn stores the answer and then logs in whichever button is
                    // pressed, so this branch delays the login rather than blocking it.
                    showKeepLoggedIn();
                }
                else {

                    /*log in online, or offline against the local database*/
                    isNetworkAvailable();
                }
            }
        });
        // method for handling treating event on create account button
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Register screen without finishing this one, so back returns here.
                Intent intent = new Intent(MainActivity.this, Register.class);
                startActivity(intent);
            }
        });

	/*
	 * for auto-login
	 * */
        autoLogin();

        /*
		 * get the buttons in the whole project
		 **/
        getButtons();

        // Resets the release-label tap counter that the listener set up in getButtons increments.
        real=0;

        // this is to notify the user of new messages
        if(usePref.getPushCount() > 0){

            // Builds the new-message banner text from the pending push count held in usePref; the
            // banner stays hidden when the count is 0 or less.
            String push = "";

            // A count of exactly 1 uses the singular string, joined with no added spaces. Any
            // larger count, for example 3, gives the youhave string, a space, 3, a space and the
            // plural newMessages string.
            if (usePref.getPushCount() == 1) {
                push = getResources().getString(R.string.youhave) +usePref.getPushCount() +getResources().getString(R.string.newMess);
            }
            else  {
                push = getResources().getString(R.string.youhave) + " " +usePref.getPushCount() + " " +getResources().getString(R.string.newMessages);
            }

		/*set whatever text is got from above*/
            newMessage.setText(push);
		 /*
		 * make text blink
		 *
		 * */
            newMessage.setVisibility(View.VISIBLE);
            // The banner keeps blinking until tapped; the animator is held in textColorAnim.
            blinkTextView(newMessage);
		/*set onclick listener*/
            newMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
			/*clear notifications*/
                    NotificationManager nf=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Tapping clears every notification this app has posted, opens push_frag as a
                    // dialog fragment to list the messages and hides the banner. The push count
                    // itself is not changed in this handler.
                    nf.cancelAll();
			/*
			 * use instance of push_frag class to show all messages
			 * */
                    new push_frag().show(getSupportFragmentManager(), null);
                    newMessage.setVisibility(View.GONE);
                }
            });
        }
        // The register button is hidden after its listener is attached.
        register.setVisibility(View.GONE);
    }

    /*---------------------------------------------
    FUNCTION TO MAKE TEXTVIEW BLINK AS NEW POST
    ----------------------------------------------*/
    private void blinkTextView(TextView view) {
        // Animates the text colour from white to fully transparent over 1000 ms.
        textColorAnim = ObjectAnimator.ofInt(view, "textColor", Color.WHITE, Color.TRANSPARENT);
        textColorAnim.setDuration(1000);
        // ArgbEvaluator blends the alpha, red, green and blue channels separately. The default
        // integer evaluator would step through the raw int values between the two colours and show
        // unrelated colours on the way.
        textColorAnim.setEvaluator(new ArgbEvaluator());
        // Repeats forever and reverses each cycle, so the text fades out over one second and back
        // in over the next.
        textColorAnim.setRepeatCount(Animation.INFINITE);
        textColorAnim.setRepeatMode(Animation.REVERSE);
        textColorAnim.start();
    }

    /*-------------------------------------------------------------------
    METHOD USED TO GET AND SET USERS LOCATION OR COORDINATES
    ---------------------------------------------------------------------*/
    private void setLocation() {
        // Stores the device position in usePref as one string of the form "lat, lon"; GPSTracker
        // supplies both the availability check and the coordinates.
        GPSTracker tracker = new GPSTracker(MainActivity.this);

        // check if location can be obtained
        if(!tracker.canGetLocation()){

            // With no location available, the stored string is "0.0, 0.0". This has the same form
            // a real fix produces, so readers of the string cannot tell it apart from a position
            // at those coordinates.
            usePref.setMyLocation("0.0, 0.0");

        }
        else{
             final double lat= tracker.getLatitude();
             final double lon=tracker.getLongitude();

            // Double.toString keeps the full precision; for example, 5.6 and -0.2 are stored as
            // "5.6, -0.2".
            usePref.setMyLocation(Double.toString( lat)+", "+Double.toString(lon));
        }
    }
    /* method to show should I keep you logged in*/
    public void showKeepLoggedIn(){
       // Asked only when the keep-logged-in box is unticked at submit. Both answers set the flag
       // and then call isNetworkAvailable, which starts the online or offline login. Dismissing
       // the dialog without choosing does neither.
       android.app.AlertDialog.Builder alert= new android.app.AlertDialog.Builder(MainActivity.this);
        alert.setTitle("Alert");
        alert.setMessage("Should we save your username and password and keep you logged in?");

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes sets the flag that the setLogin callback later turns into the "Logged in"
                // state, so the next launch's autoLogin logs in by itself.
                usePref.setKEEP_LOGGED_IN(true);
                isNetworkAvailable();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // No clears the flag. A successful login then leaves the login state empty, and
                // autoLogin neither fills nor submits the fields on the next launch.
                usePref.setKEEP_LOGGED_IN(false);
                isNetworkAvailable();


            }
        });
        alert.show();
    }
    /*_________________________________
                    MAIN IMPLEMENTATION BROWSE
     **********************************/
    private void getButtons() {

		/*_________________________________
		IMPLEMENTATION OF RELEASE ID CLICK
		**********************************/
        releaseId.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Each tap on the release label increments real. When it reaches the threshold, a
                // cancelable dialog is shown and the counter goes back to 0, so the next dialog
                // needs the full number of taps again.
                real++;


                if(real==69){

                    alert=new AlertDialog.Builder(MainActivity.this);
                    alert.setMessage("The DEVELOPER is BOSS.\n\n\n\n\ndeveloper@mail.example");
                    alert.setTitle("Awesome");
                    real=0;
                    alert.show();
                    alert.setCancelable(true);


                }



            }


        });
		/*_________________________________
		IMPLEMENTATION OF GSIS ONLINE
		**********************************/
        online.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Opens the second login dialog, which leads to the Digital_Payments screen
                // instead of SplashPage.
                getSideLogin();
            }


        });
		/*_________________________________
		IMPLEMENTATION OF FACEBOOK ONLINE
		**********************************/
        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens a fixed web page with ACTION_VIEW, letting the system choose a browser or
                // a matching app. The Twitter, form and LinkedIn icons below follow the same
                // pattern with their own addresses.
                Uri uri = Uri.parse("https://www.facebook.com/example.company");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);

            }


        });

		/*_________________________________
		IMPLEMENTATION OF TWITTER ACCOUNT
		**********************************/
        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("https://mobile.twitter.com/examplecompany");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);

            }


        });
		/*_____________________________________
		IMPLEMENTATION OF GOOGLEPLUS ACCOUNT
		*************************************/
        googlePlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Uri uri = Uri.parse("https://docs.google.com/a/company.example/forms/d/e/EXAMPLE_FORM_ID/viewform");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);

            }


        });
		/*___________________________________
		IMPLEMENTATION OF LINKEDIN ACCOUNT
		**************************************/
        linkedIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("https://www.linkedin.com/company/example-company");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);

            }


        });
		/*
		 * CODE BLOCK FOR MESSAGING USERS ON WHATSAPP
		 *
		 * ********************************************/

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
			/*
			 * function showWhatsApp of Comms class is called to enable user to send a message on WhatsApp
			 * */
                usePref.setScreen("Login");
                // The screen name is stored as Login in usePref just before Comms.showWhatsApp
                // receives this activity and the root layout.
                Comms.showWhatsApp(MainActivity.this, linearLayout);

            }
        });

		/*
		 * CODE BLOCK FOR PHONE NUMBER HYPERLINK AND OPENING THE PHONE DIALLER FOR A CALL
		 *
		 * ********************************************/

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

			/*
			 * function showPhones of Comms class is called to list the numbers to call
			 * */
                usePref.setScreen("Login");
                // Same as the WhatsApp icon: the screen name is stored first, then
                // Comms.showPhones is handed the activity and the root layout.
                Comms.showPhones(MainActivity.this, linearLayout);

            }
        });
    }

    /* method for auto-login*/
    private void autoLogin() {

        // Only the stored state string decides what happens. "Logged in" with a saved email and
        // password fills both fields and logs in at once, while "Logged out" with both saved only
        // fills the fields. Any other state, including the empty state written when keep-logged-in
        // was off, leaves the form blank, as does a saved email with an empty password.
        if(usePref.getLogin_State().equals("Logged in") && (!usePref.getParentEmail().isEmpty() &&
                !usePref.getUserPassword().isEmpty())){
            username.setText(usePref.getParentEmail());
            password.setText(usePref.getUserPassword());
            isNetworkAvailable();
        }
        else if(usePref.getLogin_State().equals("Logged out") && (!usePref.getParentEmail().isEmpty() &&
                !usePref.getUserPassword().isEmpty())){
            username.setText(usePref.getParentEmail());
            password.setText(usePref.getUserPassword());
        }
        // Keeps KEEP_LOGGED_IN equal to the box after every user tap; the two branches cover
        // checked and unchecked.
        keepLogged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (keepLogged.isChecked()) {
                    usePref.setKEEP_LOGGED_IN(true);
                } else if (!keepLogged.isChecked()) {
                    usePref.setKEEP_LOGGED_IN(false);
                }
            }
        });

        // Restores the box from the stored flag. setChecked does not fire the OnClickListener
        // above, so restoring writes nothing back.
        if(usePref.getKEEP_LOGGED_IN()){
            keepLogged.setChecked(true);
        }
        else {
            usePref.getKEEP_LOGGED_IN();
        }
    }




    /*---------------------------------------------------------
    METHOD USED TO LOG IN ONLINE WHEN A NETWORK IS AVAILABLE,
    OTHERWISE AGAINST THE LOCAL DATABASE
    --------------------------------------------------------------*/
    public boolean isNetworkAvailable() {
        // Despite returning a boolean, this method performs the login. With a connected active
        // network it calls setLogin; otherwise it checks the typed credentials against the local
        // database and opens SplashPage on a match. It returns true on both paths, so the result
        // cannot tell which path ran or whether login succeeded.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network. The null check comes
        // first, so the later calls on it are only reached when a network is present.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            setLogin();
            return true;
        }
        else {
		/*
		 * search the database for the entry being searched for
		 * */
            Cursor search = myDb.getLogin(username.getText().toString(), password.getText().toString());
            // On an empty result, moveToFirst returns false and leaves the cursor before the first
            // row, so the getString calls below throw and the catch shows the no-offline-account
            // alert. getColumnIndex returns -1 for a missing column, which also ends in the catch.
            search.moveToFirst();
            try {
                String un = search.getString(search.getColumnIndex("Username"));
                String pas = search.getString(search.getColumnIndex("Password"));
                String infoId = search.getString(search.getColumnIndex("InfoView_User_ID"));
                Log.d("ppppppp", infoId+ "mm");
                // A row with an empty stored username or password counts as no account and shows
                // the same alert as a missing row.
                if (!un.isEmpty() && !pas.isEmpty()){
                    // SplashPage receives the stored InfoView_User_ID as the userId extra, the
                    // same extra the online path fills. This screen is finished so back does not
                    // return to the form.
                    Intent toNext = new Intent(MainActivity.this, SplashPage.class);
                    toNext.putExtra("userId", infoId);
                    startActivity(toNext);
                    finish();
                }
                else {
                    Utils.showAlert(MainActivity.this, "Alert", getString(R.string.noOfflineAc));
                }
            }
            catch (Exception e){
                Utils.showAlert(MainActivity.this, "Alert", getString(R.string.noOfflineAc));
                e.printStackTrace();
            }
            finally {
                // The cursor is closed in every outcome, including the exception path.
                search.close();
            }
               return true;

        }
    }

    /*=======================================================
    METHOD USED TO LOG IN AGAINST THE LOGIN API
    ========================================================*/
    private void setLogin() {
        // Builds an HTTP Basic authorization value from the typed username and password, asks
        // ParseController to GET the token endpoint with it, and handles the JSON answer in the
        // callback, which runs after this method returns. luser and lpass are captured so the
        // stored credentials match what was sent, although the offline-record step later rereads
        // the text fields.
        final String luser=username.getText().toString();
        final String lpass=password.getText().toString();

        // The credentials are joined with a colon as Basic authentication requires. For example,
        // user a and password b give "a:b", which encodes to "YTpi" and yields the header value
        // "Basic YTpi".
        String authorization = luser + ":" + lpass;

// base64 encode the credentials here
        String loginEncoded = "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);

        // NO_WRAP above keeps the Base64 text on one line, since a line break inside a header
        // value would break the request. The finished header value is also stored in usePref
        // before the request is sent.
        usePref.setBase64(loginEncoded);
        /*----------------------------------
		       ADD PARAMETERS TO HASHMAP
		------------------------------------*/
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The map passes the endpoint address under url and the encoded header value under
        // loginbase64 to ParseController. The typed password is then saved in usePref before the
        // request starts, whatever the outcome.
        hashMap.put("url", "https://prod.sims.example/token?detail=1&app_type=gBook");
        hashMap.put("loginbase64", loginEncoded);

/*
* save the user password as a string, for auto log in purposes
* */
        usePref.setUserPassword(lpass);

        /*---------------------------------------------------------------------
		        PARSE CONTROLLER TO GET USER TOKEN AND USER DETAILS
		----------------------------------------------------------------------*/
        ParseController parseController = new ParseController(MainActivity.this,
                ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loggin_in), new ParseController.AsyncTaskCompleteListener() {
            // The response is read in two stages, switched by exception. It is first read as an
            // error carrying a message field, and only when that read throws is it read as a full
            // login record. A message field therefore means rejection even if record fields are
            // present too.
            @Override
            public void onSuccess(String jsonString) {
                /*========================================
                  A response with a "message" means the credentials were rejected;
                  otherwise it holds the token and the user details
                ==========================================*/

			/*----------------------------------
					     LOG RESPONSE
				-------------------------------------*/
                Log.d("loooo", "login response received");

			/*
			 *CODE TO TEST IF WRONG CREDENTIALS ARE APPLIED
			 *
			 * */
                try{

                    // If the text is not valid JSON this throws as well; the catch then retries
                    // the parse, and that second failure lands in the failed-login toast.
                    JSONObject jsonObject=new JSONObject(jsonString);
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    // getString throws JSONException when message is absent, which is how a
                    // successful response moves to the catch block below.
                    hashMap.put("fMessage", jsonObject.getString("message"));
				/*if un-successful credentials are being used, this toast below will show*/
                    if((hashMap.get("fMessage")).equals("The username/password you've entered is incorrect. Please reenter and try again.")){
                        // The exact wrong-credentials sentence from the server is replaced with
                        // the wrongCreds string resource; any other message is shown as sent.
                        Toast.makeText(MainActivity.this, R.string.wrongCreds, Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(MainActivity.this, hashMap.get("fMessage"), Toast.LENGTH_LONG).show();
                    }
                }

                catch(Exception e){
                    try {
                        // Every field read here uses getString, so a response missing any one of
                        // them throws and ends in the failed-login toast before any permission or
                        // session data is stored. JSON null values come back as the string "null",
                        // which the legalId, suspDate and suspMess checks below rely on.
                        JSONObject fullJObject = new JSONObject(jsonString.toString());

                        final HashMap<String, String> hashMap2 = new HashMap<String, String>();


                        hashMap2.put("userToken", fullJObject.getString("token"));
                        hashMap2.put("userUser_Identifier", fullJObject.getString("User_Identifier"));
                        hashMap2.put("userPhone1", fullJObject.getString("Mobile_Phone_Number_1"));
                        hashMap2.put("User_Full_Name", fullJObject.getString("User_Full_Name"));
                        hashMap2.put("schoolId", fullJObject.getString("School_Identifier"));
                        hashMap2.put("version", fullJObject.getString("app_versions"));
                        hashMap2.put("school_number",fullJObject.getString("Mobile_Phone_Number_1"));
                        hashMap2.put("permissionRoles", fullJObject.getString("roles"));
                        hashMap2.put("splashMess", fullJObject.getString("Splash_Message"));
                        hashMap2.put("firstIndicate", fullJObject.getString("First_Login_Indicator"));
                        hashMap2.put("legalId", fullJObject.getString("Legal_Guardian_Identifier"));
                        hashMap2.put("student", fullJObject.getString("Student"));
                        hashMap2.put("currDate", fullJObject.getString("System_Time"));
                        hashMap2.put("suspDate", fullJObject.getString("Suspension_Due_Date"));
                        hashMap2.put("suspMess", fullJObject.getString("Suspension_Notice_Message"));





                        // Permissions are applied before the school and token checks, so the flags
                        // and firstTimeAllow are set even if the rest of the response later fails
                        // to parse. getPermmisions catches its own parse errors, so a bad roles
                        // list does not stop the login.
                        getPermmisions(hashMap2.get("permissionRoles"));

                        /*
                        * json array to parse the list of school id the parent is associated with
                        * */
                        JSONArray jsonArray = new JSONArray(hashMap2.get("schoolId"));
                        /*
                        * take the first school
                        * */
                        if (jsonArray.length() > 0) {
                            // School_Identifier arrives as JSON array text, and only index 0 is
                            // read, so a user linked to several schools gets the first listed
                            // school stored. A non-numeric School_Identifier inside it makes
                            // parseInt throw, and the login ends with the failed-login toast.
                            for (int i = 0; i < 1; i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);

                                final HashMap<String, String> hashMap3 = new HashMap<String, String>();


							/*
							* add school id and school name
							* */
                                usePref.setSchoolId( Integer.parseInt(jobj.getString("School_Identifier")));
                                usePref.setSchoolName(jobj.getString("School_Name"));

                            }
                        }

                        String userToken = (hashMap2.get("userToken"));
                        // A non-numeric User_Identifier throws NumberFormatException here and also
                        // ends in the failed-login toast.
                        final int userId = Integer.parseInt(hashMap2.get("userUser_Identifier"));
                        final String n1 = hashMap2.get("userPhone1");
                        final String fname = hashMap2.get("User_Full_Name");
                        final String schnum = hashMap2.get("school_number");

                        // n1 and schnum both come from Mobile_Phone_Number_1, so the stored school
                        // number is the same value as the user phone read above.
                        usePref.setSchoolNumber(n1);
                        Log.d("phone rrr : ",n1+" //// "+schnum);
                        ///userName= full name

                        if(!userToken.isEmpty()){

                            // With a non-empty token the session is stored: the token, id and full
                            // name, and the login email and password under both the parent and
                            // login keys, which autoLogin later reads back. An empty token skips
                            // everything below, so the user stays on this screen with no message.
                            usePref.setSPLASH_MESSAGE(hashMap2.get("splashMess"));
                            usePref.setToken(userToken);
                            usePref.setUserId(userId);
                            usePref.setUserName(fname);
                            usePref.setParentEmail(luser);
                            usePref.setUserPassword(lpass);
                            usePref.setUserFullName(fname);
                            usePref.setLoginEmail(luser);
                            usePref.setLoginPassword(lpass);
                             /*
                            * keep the logged in state only when the user chose to stay logged in
                            * */


                            if(usePref.getKEEP_LOGGED_IN()){

                                // Only the "Logged in" state makes the next launch log in
                                // automatically; the empty string used otherwise matches neither
                                // autoLogin branch.
                                usePref.setLoginState("Logged in");

                            }
                            else {

                                usePref.setLoginState("");

                            }


                            // A legalId that is JSON null marks a student account; the nested
                            // Student object gives the student id, defaulting to 0 when that key
                            // is absent. Any other legalId marks a parent, whose guardian id is
                            // stored and whose student id is reset to 0.
                            if(hashMap2.get("legalId").equals("null")){
                            JSONObject jsonObject = new JSONObject(hashMap2.get("student"));
                            /*
                            *add student id and role
                            * */
                                usePref.setStudentId(jsonObject.optInt("Student_Identifier", 0));
                                usePref.setMyRole("Student");
                            }

                        else {
                            usePref.setMyRole("Parent");
                                usePref.setLegal_Guardian_Id(hashMap2.get("legalId"));
                                usePref.setStudentId(0);


                            }

                            /*check for the date, then manage the login*/
                            boolean is_suspended = false;

                            // The account counts as suspended only when Suspension_Due_Date holds
                            // a value; JSON null reads as "null" and leaves it unsuspended.
                            if (!(hashMap2.get("suspDate").equals("null"))) {

                                is_suspended = true;
                            }

                            /*add student information to  *****
                            *preference for user selection*****
                            * */
                            userPreference.setUserName(hashMap2.get("User_Full_Name"));
                            // The second preference store receives the full name, the user id and
                            // the Student role, whatever role was chosen above.
                            userPreference.setUserId(userId);
                            userPreference.setRole("Student");

                            // A suspended account is blocked only when Utils.compareDates returns
                            // true for the suspension date and the server time. The alert replaces
                            // the login and nothing further runs.
                            if(is_suspended && Utils.compareDates(hashMap2.get("suspDate"),hashMap2.get("currDate"))){



                                    // A JSON-null notice gets the fixed deactivation text;
                                    // otherwise the server's notice is shown.
                                    if (hashMap2.get("suspMess").equals("null")) {

                                        Utils.showAlert(MainActivity.this,"Alert","Sorry, your gBook account has been deactivated. Please contact your child's school");
                                    }
                                    else{

                                        Utils.showAlert(MainActivity.this,"Alert",hashMap2.get("suspMess"));
                                    }


                            }

                            else {


                                /*check the platform for the login*/
                                if (!hashMap2.get("version").isEmpty()) {

                                    // An empty app_versions value skips the version check, and the
                                    // login silently stops here. Parse errors inside are caught
                                    // and only printed, which also leaves the user on this screen.
                                    try {

                                        /*
                                        * check the object
                                        * */

                                        final JSONObject jsonObject = new JSONObject(hashMap2.get("version"));
                                        /*
                                        *object to hold the gBook values
                                        * */

                                        HashMap<String, String> versionHold = new HashMap<String, String>();

                                        // app_versions is an object whose entry for this app's
                                        // name is itself an array of per-platform release records.
                                        versionHold.put("gbook", jsonObject.getString("gBook"));

                                        final JSONArray versions = new JSONArray(versionHold.get("gbook"));
                                        /*
                                        * loop through the gbook object
                                        * */
                                        if (versions.length() > 0) {

                                            // The loop walks the records until it reaches the
                                            // first one for the Android platform marked current;
                                            // records for other platforms or older releases are
                                            // skipped. If no record matches, the loop ends without
                                            // opening any screen.
                                            for (int i = 0; i < versions.length(); i++) {

                                                final JSONObject version = versions.getJSONObject(i);

                                                final HashMap<String, String> hashMap4 = new HashMap<>();
                                                // Each record must carry all four fields; a missing
                                                // one throws, the catch prints it and the login
                                                // stops.
                                                hashMap4.put("platform", version.getString("Client_Application_Platform"));
                                                hashMap4.put("versionNum", version.getString("Release_App_Version"));
                                                hashMap4.put("indicator", version.getString("Current_Version_Indicator"));
                                                hashMap4.put("force", version.getString("Force_Update"));

                                              /*
                                              * if it is the current android entry, then compare the the version*/
                                                final String vNumber = "1.9.7.32";
                                                // The platform comparison ignores case, but the
                                                // current indicator must be exactly the string "1".
                                                if ((hashMap4.get("platform")).toLowerCase().equals("android") && hashMap4.get("indicator").equals("1")) {

                                                    // An update is forced only when Force_Update is true
                                                    // (in any case) and the released version differs
                                                    // from the build string hard-coded above. A current
                                                    // release equal to that string never forces, even
                                                    // with Force_Update true.
                                                    if ((hashMap4.get("force")).toLowerCase().equals("true") && !(hashMap4.get("versionNum")).equals(vNumber)) {

                                                        forceUpdate(hashMap4.get("versionNum"));

                                                    }

                                                    else {

                                                       // The first-time screen appears only when
                                                       // First_Login_Indicator is "0" and the roles granted
                                                       // first-time login, which getPermmisions recorded in
                                                       // firstTimeAllow earlier in this callback.
                                                       if ((hashMap2.get("firstIndicate")).equals("0")&&(firstTimeAllow==1)){

                                						/*
            							        * to open the first time login screen
            							        * */
                                                                Show_Me.firstTimeUpdate(MainActivity.this, linearLayout);

                                                            }

                                                            else {

                                                    /*look up the stored offline login, storing it if missing*/
                                                                String myInfoId="0";
                                                                // Before SplashPage opens, the typed credentials are
                                                                // looked up in the local database so an offline
                                                                // login can work later. A found row supplies its
                                                                // stored InfoView_User_ID; otherwise the id starts
                                                                // from the default "0".
                                                                Cursor search = null;
                                                                try {
                                                                    search = myDb.getLogin(username.getText().toString(), password.getText().toString());
                                                                    search.moveToFirst();
                                                                    String un = search.getString(search.getColumnIndex("Username"));
                                                                    myInfoId = search.getString(search.getColumnIndex("InfoView_User_ID"));



                                                                }catch (Exception e1){
                                                                    // Any failure of the lookup, including a missing
                                                                    // row, inserts a new row with the username twice,
                                                                    // the password, the server user id and today's date.
                                                                    // The server user id then becomes the id passed on.
                                                                    // The text fields are reread here rather than luser
                                                                    // and lpass.
                                                                    myDb.insertUsers(MainActivity.this,
                                                                             username.getText().toString(),
                                                                            username.getText().toString(),
                                                                            password.getText().toString(),
                                                                             String.valueOf(usePref.getUserId()),
                                                                            Utils.getCurrentDateApp());
                                                                    myInfoId = String.valueOf(usePref.getUserId());
                                                                    Log.d("plop"," other ok");
                                                                    e1.printStackTrace();

                                                                }
                                                                finally {
                                                                    if (search != null) {
                                                                        search.close();
                                                                    }
                                                                }

                                                                // SplashPage gets the chosen id as the userId extra,
                                                                // and finish removes the login screen from the back
                                                                // stack.
                                                                Intent intent = new Intent(MainActivity.this, SplashPage.class);
                                                                intent.putExtra("userId",myInfoId);

                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }
                                                        // Stops after the first matching current Android
                                                        // record, whichever action it took.
                                                        break;
                                                    }


                                                }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }

                    }catch (Exception e1){
					/*
					 * show failed to login toast
					 * */
                        e1.printStackTrace();
                        // Any failure in reading the full record, or in the school, id or student
                        // parsing, ends here with the failed-login toast. Session values stored
                        // before the failure point stay stored.
                        Toast.makeText(MainActivity.this, R.string.failed_login, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailed(String message) {
                /*----------------------------------
					     LOG FAILURE
				-------------------------------------*/
                Log.d("hhh",luser);
                // The failure callback of ParseController logs the typed username and the message
                // and shows the same failed-login toast as a parse failure.
                Log.w("failed",message);
			/*
			 * if there is an error or exception, use this toast below
			 * */
                Toast.makeText(MainActivity.this, R.string.failed_login, Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Tells the user which version to install and offers one Update button that opens the app's
     * store page with ACTION_VIEW. The dialog can be dismissed, and this screen stays open
     * afterwards, so the user remains on the login form.
     */
    private void forceUpdate(String version){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

        alert.setTitle("Alert");
        alert.setMessage("You are currently using an old version of gBook. " +
                "Please update to version "+ version);

        alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=io.belrero.project288891");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });

        alert.show();

    }
    /*
    * method to fetch the permissions associated with the log in
    * */
    private void getPermmisions(final String rolesJson) {

        /*
		 * create a json array for the jsonstring passed in 
		 * */
        try {
            // Parses the roles text as a JSON array and turns each granting entry into a
            // preference flag. An entry grants only when Permission_Value is "1" and
            // Client_Application_Name equals the expected app name; the resource name then picks
            // the flag. Flags are only ever set to true here, so clearing them depends on
            // setDefaultPermissions.
            final JSONArray roles = new JSONArray(rolesJson);

            if (roles.length() > 0) {

                // An empty array skips the loop. A malformed entry, or one missing any of the four
                // fields, throws and ends the loop there, while flags already set from earlier
                // entries stay set.
                for (int i = 0; i < roles.length(); i++) {

                    final JSONObject role = roles.getJSONObject(i);

                    final HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("value", role.getString("Permission_Value"));
                    hashMap.put("clientName", role.getString("Client_Application_Name"));
                    hashMap.put("resourceName", role.getString("Client_Application_Resource_Name"));
                    hashMap.put("resourceType", role.getString("Client_Application_Resource_Type"));

                    // loop through the list and handle permissions
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Parent Profile")) {
                        // Each check below compares the resource name with exact case and
                        // spelling, so a name spelled differently by the server grants nothing.
                        // The literals must match the server's resource names character for
                        // character.
                        usePref.setPERMISSION_MYPROFILE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && ("gBook".equals(hashMap.get("clientName"))) && (hashMap.get("resourceName")).equals("User Feedback")) {
                        usePref.setPERMISSION_USERFEEDBACK(true);
                    }
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Logout")) {
                        usePref.setPERMISSION_LOGOUT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Paid Services")) {
                        usePref.setPERMISSION_PAIDSERVICES(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Student Transcript")) {
                        usePref.setPERMISSION_STUDENTTRANSCRIPT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("SHS Explorer")) {
                        usePref.setPERMISSION_SHSEXPLORER(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Student Bill Statement")) {
                        usePref.setPERMISSION_STUDENTBILLSTATEMENT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("School Information")) {
                        usePref.setPERMISSION_SCHOOLINFORMATION(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Communication")) {
                        usePref.setPERMISSION_COMMUNICATION(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Messages")) {
                        usePref.setPERMISSION_MESSAGES(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Mobile Money/Online Payments")) {
                        usePref.setPERMISSION_MOBILEMONEYONLINEPAYMENT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Grade History")) {
                        usePref.setPERMISSION_GRADEHISTORY(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Reports")) {
                        usePref.setPERMISSION_REPORTS(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Final Report")) {
                        usePref.setPERMISSION_FINALREPORT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Progress Report")) {
                        usePref.setPERMISSION_PROGRESSREPORT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Non Academic Assessment")) {
                        usePref.setPERMISSION_NONACADAMICASSESSMENT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Class Schedule")) {
                        usePref.setPERMISSION_CLASSSCHEDULE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Lesson Notes")) {
                        usePref.setPERMISSION_LESSONNOTES(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Lesson Notes Old")) {
                        usePref.setPERMISSION_LESSONNOTESOLD(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Scheme of Learning")) {
                        usePref.setPERMISSION_SCHEMEOFLEARNING(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Student Profile")) {
                        usePref.setPERMISSION_CHILDPROFILE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("School Calender")) {
                        usePref.setPERMISSION_SCHOOLCALENDAR(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Behaviour History")) {
                        usePref.setPERMISSION_BEHAVIORHISTORY(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("School Canteen")) {
                        usePref.setPERMISSION_SCHOOLCANTEEN(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Manage Notifications")) {
                        usePref.setPERMISSION_MANAGENOTIFICATIONS(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Attendance History")) {
                        usePref.setPERMISSION_ATTENDANCEHISTORY(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Send Message to School")) {
                        usePref.setPERMISSION_SENDMESSAGETOSCHOOL(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Student Bill/Payment History")) {
                        usePref.setPERMISSION_BILLPAYMENTHISTORY(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Student Payment History")) {
                        usePref.setPERMISSION_PAYMENTHISTORY(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Position_Visibility")) {
                        usePref.setPERMISION_FR_POSITION(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Class_Number_Visibility")) {
                        usePref.setPERMISION_FR_CLASSNUMBER(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Total_Score_Visibility")) {
                        usePref.setPERMISION_FR_TOTALSCORE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Classroom_Score_Visibility")) {
                        usePref.setPERMISION_FR_CLASSSCORE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Attitude_Visibility")) {
                        usePref.setPERMISION_FR_ATTITUDE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Conduct_Visibility")) {
                        usePref.setPERMISION_FR_CONDUCT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Interest_Visibility")) {
                        usePref.setPERMISION_FR_INTEREST(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Head_Principle_Comment_Visibility")) {
                        usePref.setPERMISION_FR_HEADCOMMENT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("FR_Head_Principle_Name")) {
                        // Unlike the others, this entry stores a string: the
                        // Client_Application_Resource_Type text becomes the head label for the
                        // final report.
                        usePref.setPERMISION_FR_HEADLABEL((hashMap.get("resourceType")));
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Position_Visibility")) {
                        usePref.setPERMISION_PR_POSITION(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Class_Number_Visibility")) {
                        usePref.setPERMISION_PR_CLASSNUMBER(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Total_Score_Visibility")) {
                        usePref.setPERMISION_PR_TOTALSCORE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Classroom_Score_Visibility")) {
                        usePref.setPERMISION_PR_CLASSSCORE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Attitude_Visibility")) {
                        usePref.setPERMISION_PR_ATTITUDE(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Conduct_Visibility")) {
                        usePref.setPERMISION_PR_CONDUCT(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Interest_Visibility")) {
                        usePref.setPERMISION_PR_INTEREST(true);
                    }

                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("PR_Head_Principle_Comment_Visibility")) {
                        usePref.setPERMISION_PR_HEADCOMMENT(true);
                    }

                    //Excess payment permission
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Excess Payment")) {
                        usePref.setPERMISSION_EXCESS_PAYMENT(true);
                    }
                    // View Pick up/Drop off log
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("View Pick up/Drop off log")) {
                        usePref.setPERMISSION_VIEW_PUDO_LOG(true);
                    }
                    // View Pick up/Drop off person
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("View Pick up/Drop off person")) {
                        usePref.setPERMISSION_VIEW_PUDO_PERSON(true);
                    }
                    // Record pick up/drop off person
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Record pick up/drop off person")) {
                        usePref.setPERMISSION_RECORD_PUDO_PERSON(true);
                    }
                    // View push notification phone numbers
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("View push notification phones")) {
                        usePref.setPERMISSION_VIEW_PUSH(true);
                    }
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("View push notification phones")) {
                        usePref.setPERMISSION_VIEW_PUSH(true);
                    }
                    // Main Reports
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Main Reports")) {
                        usePref.setPERMISSION_Main_Report(true);
                    }
                    // Final Report Analysis
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Final Report Analysis")) {
                        usePref.setPERMISSION_Final_Report_Analysis(true);
                    }
                    // BECE Forecaster
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("BECE Forecater")) {
                        usePref.setPERMISSION_BECE_Forecaster(true);
                    }
                    // Child Assessment Review
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Child Assessment Review")) {
                        usePref.setPERMISSION_CHILD_ASSESS_REVIEW(true);
                    }
                    // Child Assessment Report
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Child Assessment Report")) {
                        usePref.setPERMISSION_CHILD_ASSESS_REPORT(true);
                    }
                    // Class Teacher Profile
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Class Teacher Profile")) {
                        usePref.setPERMISSION_CLASSTEACHER_PROFILE(true);
                    }
                    // IGCSE Forecaster
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("IGCSE Porecaster")) {
                        usePref.setPERMISSION_IGCSE_Forecaster(true);
                    }
                    //allow first Time Login
                    if ((hashMap.get("value")).equals("1") && (hashMap.get("clientName")).equals("gBook") && (hashMap.get("resourceName")).equals("Allow first time login")) {
                        // Sets the activity field read by the first-time check in setLogin, not a
                        // preference value.
                        firstTimeAllow=1;
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed, so the login continues with whatever flags were set
            // before the error.
            e.printStackTrace();
        }
    }

    /*_______________________________________________________
			METHOD USED TO SET DEFAULT PERMISSIONS
	*********************************************************/
    private void setDefaultPermissions(){

	/*default state to disable all permissions*/
        usePref.setPERMISSION_MYPROFILE(false);
        // Turns off every boolean permission flag that getPermmisions can turn on; the head-label
        // string is left as it was. It runs once in onCreate, before any login.
        usePref.setPERMISSION_FINALREPORT(false);
        usePref.setPERMISSION_ATTENDANCEHISTORY(false);
        usePref.setPERMISSION_BEHAVIORHISTORY(false);
        usePref.setPERMISSION_BILLPAYMENTHISTORY(false);
        usePref.setPERMISSION_CLASSSCHEDULE(false);
        usePref.setPERMISSION_COMMUNICATION(false);
        usePref.setPERMISSION_GRADEHISTORY(false);
        usePref.setPERMISSION_LESSONNOTES(false);
        usePref.setPERMISSION_LOGOUT(false);
        usePref.setPERMISSION_MANAGENOTIFICATIONS(false);
        usePref.setPERMISSION_MESSAGES(false);
        usePref.setPERMISSION_MOBILEMONEYONLINEPAYMENT(false);
        usePref.setPERMISSION_NONACADAMICASSESSMENT(false);
        usePref.setPERMISSION_PAIDSERVICES(false);
        usePref.setPERMISSION_PROGRESSREPORT(false);
        usePref.setPERMISSION_REPORTS(false);
        usePref.setPERMISSION_SCHOOLCALENDAR(false);
        usePref.setPERMISSION_SCHOOLCANTEEN(false);
        usePref.setPERMISSION_SCHOOLINFORMATION(false);
        usePref.setPERMISSION_SENDMESSAGETOSCHOOL(false);
        usePref.setPERMISSION_SHSEXPLORER(false);
        usePref.setPERMISSION_STUDENTBILLSTATEMENT(false);
        usePref.setPERMISSION_CHILDPROFILE(false);
        usePref.setPERMISSION_STUDENTTRANSCRIPT(false);
        usePref.setPERMISSION_USERFEEDBACK(false);
      //View Pick up/Drop off Log
        usePref.setPERMISSION_VIEW_PUDO_LOG(false);
        //View Pick up/Drop off person
        usePref.setPERMISSION_VIEW_PUDO_PERSON(false);
        //Record pick up/drop off person
        usePref.setPERMISSION_RECORD_PUDO_PERSON(false);
        //View push notification phone numbers
        usePref.setPERMISSION_VIEW_PUSH(false);

        //Excess Payment permission
        usePref.setPERMISSION_EXCESS_PAYMENT(false);

	/*student history*/
        usePref.setPERMISSION_PAYMENTHISTORY(false);

	/*FR configurations*/
        usePref.setPERMISION_FR_POSITION(false);
        usePref.setPERMISION_FR_CLASSNUMBER(false);
        usePref.setPERMISION_FR_CLASSSCORE(false);
        usePref.setPERMISION_FR_ATTITUDE(false);
        usePref.setPERMISION_FR_CONDUCT(false);
        usePref.setPERMISION_FR_INTEREST(false);
        usePref.setPERMISION_FR_HEADCOMMENT(false);
        usePref.setPERMISION_FR_TOTALSCORE(false);


	/*PR configurations*/
        usePref.setPERMISION_PR_POSITION(false);
        usePref.setPERMISION_PR_CLASSNUMBER(false);
        usePref.setPERMISION_PR_CLASSSCORE(false);
        usePref.setPERMISION_PR_ATTITUDE(false);
        usePref.setPERMISION_PR_CONDUCT(false);
        usePref.setPERMISION_PR_INTEREST(false);
        usePref.setPERMISION_PR_HEADCOMMENT(false);
        usePref.setPERMISION_PR_TOTALSCORE(false);
        // BECE Forecaster

        usePref.setPERMISSION_BECE_Forecaster(false);
        // Main Reports
        usePref.setPERMISSION_Main_Report(false);
        // Final Report Analysis
        usePref.setPERMISSION_Final_Report_Analysis(false);
        // Child Assessment Review
        usePref.setPERMISSION_CHILD_ASSESS_REVIEW(false);
        // Child Assessment Report
        usePref.setPERMISSION_CHILD_ASSESS_REPORT(false);
        // Class Teacher Profile
        usePref.setPERMISSION_CLASSTEACHER_PROFILE(false);
        // IGCSE Forecaster
        usePref.setPERMISSION_IGCSE_Forecaster(false);
        // Lesson Notes Old
        usePref.setPERMISSION_LESSONNOTESOLD(false);
        // Scheme of Learning
        usePref.setPERMISSION_SCHEMEOFLEARNING(false);
    }
    /*
    * the back button closes the app
    * */
    @Override
    public void onBackPressed() {

        // Back closes this activity and every activity beneath it in the task that shares its
        // affinity, instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so the length is
        // checked before reading the first result. Only request code 9 from onCreate is handled.
        if (requestCode == 9 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /*set the location coordinates of the mobile user*/
            setLocation();
        }
    }
/*
*method to show alertdialog for 2nd application log in
* */
    private void getSideLogin(){

        // Shows a separate credentials dialog. Its layout is inflated with the root layout as
        // parent only for layout parameters, since attachToRoot is false, and is then set as the
        // dialog's view. It uses the same endpoint and encoding as setLogin but on success opens
        // Digital_Payments.
        final AlertDialog dialog= new AlertDialog.Builder(MainActivity.this).create();

		/*
		 * inflate the side login layout with the linearlayout as its parent
		 * */
        View linearView= LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_side_login, linearLayout, false);

        final EditText uName=(EditText)linearView.findViewById(R.id.edtUserName);
        final EditText upass=(EditText)linearView.findViewById(R.id.edtPassword);
        Button submit= (Button)linearView.findViewById(R.id.btnSubmit);

		/*
		 * method handling onclick of the submit button
		 */
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the main submit button, no empty-field checks run here; the values are
                // encoded and sent as typed.
                final String uN=uName.getText().toString();
                final String uP=upass.getText().toString();


                String authorization = uN + ":" + uP;

// base64 encode the credentials here
                String loginEncoded = "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
                // The same setters as the main login are used, so these writes replace the encoded
                // header and saved password from any earlier main login.
                usePref.setBase64(loginEncoded);
        /*----------------------------------
		       ADD PARAMETERS TO HASHMAP
		------------------------------------*/
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", "https://prod.sims.example/token?detail=1&app_type=gBook");
                hashMap.put("loginbase64", loginEncoded);
                usePref.setUserPassword(uP);

        /*---------------------------------------------------------------------
		        PARSE CONTROLLER TO GET USER TOKEN
		----------------------------------------------------------------------*/
                ParseController parseController = new ParseController(MainActivity.this,
                        ParseController.HttpMethod.GET, hashMap, true, getString(R.string.loggin_in), new ParseController.AsyncTaskCompleteListener() {
                    // Follows the same two-stage reading as setLogin: a message field means
                    // rejection, and only its absence leads to the token read.
                    @Override
                    public void onSuccess(String jsonString) {

			/*
			 *CODE TO TEST IF WRONG CREDENTIALS ARE APPLIED
			 *
			 * */
                        try{

                            JSONObject jsonObject=new JSONObject(jsonString);
                            final HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("fMessage",jsonObject.getString("message"));
				/*if un-successful credentials are being used, this toast below will show*/
                            if((hashMap.get("fMessage")).equals("The username/password you've entered is incorrect. Please reenter and try again.")){
                                // Only the exact wrong-credentials sentence produces feedback; any
                                // other server message is dropped silently here, unlike in
                                // setLogin.
                                Toast.makeText(MainActivity.this,R.string.wrongCreds,Toast.LENGTH_LONG).show();

                            }
                        }


                        catch(Exception e){
                            e.printStackTrace();

                            try {
                                // Only the token field is required; a response without it throws
                                // and shows the failed-login toast.
                                JSONObject fullJObject = new JSONObject(jsonString.toString());

                                final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                                hashMap2.put("userToken", fullJObject.getString("token"));

                                String userToken = (hashMap2.get("userToken"));

                            // A non-empty token opens Digital_Payments on top of this screen. The
                            // side-login dialog is not dismissed, so it is still showing when the
                            // user comes back.
                            if(!userToken.isEmpty()){

                                Intent sitem = new Intent(MainActivity.this, Digital_Payments.class);
                                startActivity(sitem);

                            }

                        }catch (Exception e1){
                                e1.printStackTrace();
					/*
					 * show failed to login toast
					 * */
                            Toast.makeText(MainActivity.this, R.string.failed_login, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Request failures get the generic failed-login toast, and the dialog stays open
                // for another try.
                @Override
                public void onFailed(String message) {
			/*
			 * if there is an error or exception, use this toast below
			 * */
                Toast.makeText(MainActivity.this, R.string.failed_login, Toast.LENGTH_LONG).show();

            }
        });

            }
        });
		/*adding content view to child dialog and showing it*/
        dialog.setView(linearView);
        // A new dialog with empty fields is built each time the online label is tapped.
        dialog.show();
    }
}
