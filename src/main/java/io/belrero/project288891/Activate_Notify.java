/*
 * Shows and edits a student's SMS and email notification settings and preferred language. On
 * creation the screen finds its widgets, fetches the current settings with a GET through
 * ParseController and sets each toggle button's label and background from the reply. Each tap
 * flips a button's label and background and sets a matching status field to "1" or "0".
 * Submitting, or choosing to save in the back-press dialog, builds a JSON body from those status
 * fields and the spinner choice and sends it with a PUT. The screen closes only when that PUT
 * succeeds. A button's label text is its state: the tap handlers read the label to decide which
 * way to toggle.
 */
package io.belrero.project288891;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One activity holds the view references and the status strings, and its anonymous listeners read
 * and write them. Every handler runs on the activity's own callbacks and shares this state;
 * nothing is passed between methods as arguments.
 */
public class Activate_Notify extends AppCompatActivity {
    private Button submit;
    /**
     * Supplies the student id for the GET query and the school and student ids for the PUT body.
     * It is created in onCreate before either request is built.
     */
    private UserPreference userPreference;
    //sms Buttons
    private Button smsCalendar;
    private Button smsAttendance;
    private Button smsBirthday;
    private Button smsBehave;
    private Button smsGrade;
    private Button smsClass;
    private Button additionalPhone;
    //email Buttons
    private Button emailCalendar;
    private Button emailAttendance;
    private Button emailBirthday;
    private Button emailBehave;
    private Button emailGrade;
    private Button emailClass;
    private Button additionalEmail;
    //spinner
    private Spinner languages;
    //Layout
    private LinearLayout linMain;
    /**
     * The status fields hold "1" for on and "0" for off. They are set only by the tap handlers in
     * getButtons, not by the loaded settings, so a field stays null until its button is tapped at
     * least once.
     */
    private String smsCalendarStatus;
    private String smsAttendanceStatus;
    private String smsBirthdaystatus;
    private String smsBehaveStatus;
    private String smsGradeStatus;
    private String smsClassStatus;
    private String additionalPhoneStatus;
    private String emailCalendarStatus;
    private String emailAttendanceStatus;
    private String emailBirthdayStatus;
    private String emailBehaveStatus;
    private String emailGradeStatus;
    private String emailClassStatus;
    private String additionalEmailStatus;
    /**
     * The search control found by id dashBoardSearch. It gets a click handler that runs the button
     * search over linMain and a long-click handler that shows a toast.
     */
    private View view;

    //toolbar
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate__notification);
        // Must be created before getNotificationState, which reads the student id from it to build
        // the GET url.
        userPreference = new UserPreference(this);

        //sms buttons
        smsCalendar = (Button)findViewById(R.id.btnNotifSMSCalender);
        smsAttendance = (Button)findViewById(R.id.btnNotifSMSAttendance);
        smsBirthday = (Button)findViewById(R.id.btnNotifSMSBirthDay);
        smsBehave = (Button)findViewById(R.id.btnNotifSMSBehave);
        smsGrade = (Button)findViewById(R.id.btnNotifSMSGrade);
        smsClass = (Button)findViewById(R.id.btnNotifSMSClass);
        additionalPhone = (Button)findViewById(R.id.btnNotifSMSAddional);
        //email buttons
        emailCalendar = (Button) findViewById(R.id.btnNotifEmailCalender);
        emailAttendance = (Button) findViewById(R.id.btnNotifEmailAttendance);
        emailBirthday = (Button) findViewById(R.id.btnNotifEmailBirthday);
        emailGrade = (Button) findViewById(R.id.btnNotifEmailGrade);
        emailClass = (Button) findViewById(R.id.btnNotifEmailClass);
        emailBehave = (Button) findViewById(R.id.btnNotifEmailBehave);
        additionalEmail = (Button) findViewById(R.id.btnNotifEmailAdditional);
        //Button
        submit = (Button)findViewById(R.id.btnNotifySubmit);
        //spinner
        languages = (Spinner)findViewById(R.id.notifLanguage);
        //layout
        linMain = (LinearLayout)findViewById(R.id.linNotifMain);
        view = findViewById(R.id.dashBoardSearch);
        Log.d("view", view.toString());
        // Starts loading the saved settings, then wires the spinner and the toggle listeners. Both
        // methods write the same buttons, so the label a toggle handler later reads is whatever
        // the loaded settings or the layout left on it.
        getNotificationState();
        getButtons();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNotification();
            }
        });
        // Returning false leaves the long press unconsumed. By Android's touch handling, the click
        // handler below then also runs when the finger lifts, so a long press shows the toast and
        // then starts the search.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(Activate_Notify.this, "Loonnnnnnnggggggg", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the activity and the main settings layout to the shared search helper.
                // That layout is the same one hidden when loading the settings fails.
                SearchAll.searchButtons(Activate_Notify.this, linMain);
            }
        });

    }

    /**
     * this function sets up the title, the language spinner and the toggle behaviour of each
     * notification button according to its button text
     */
    private void getButtons(){
        // Both the title and the search icon share the common header layout with the other
        // screens. Only the title text is changed here.
        ImageView img = (ImageView)findViewById(R.id.dashBoardSearch);
        TextView txt = (TextView)findViewById(R.id.txtTitleText);
        txt.setText(R.string.manageNotif);

        // The spinner positions are fixed here: 0 is the prompt, then English, French, Portuguese
        // and Spanish at 1 to 4. getNotificationState selects by these numbers, and
        // sendNotification indexes a parallel name array by the same position, so all three must
        // change together.
        List<String> list = new ArrayList<String>();
        list.add(0, this.getString(R.string.selectLanguage));
        list.add(1, this.getString(R.string.english));
        list.add(2, this.getString(R.string.french));
        list.add(3, this.getString(R.string.portuguese));
        list.add(4, this.getString(R.string.spanish));
        // spinner_item styles the closed spinner and drop_down_layout styles the open list. The
        // adapter shows the list as given.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        languages.setAdapter(adapter);
        languages.setVisibility(View.VISIBLE);
        // Each toggle compares the current label with exact English strings. For example, a tap on
        // "Turn On Attendance SMS" switches to the selector background, relabels the button "Turn
        // Off Attendance SMS" and stores "1". A second tap restores the disabled background and
        // label and stores "0". If the label matches neither string, the tap changes nothing and
        // the status field keeps its value.
        smsAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smsAttendance.getText().toString().equals("Turn On Attendance SMS")){
                    smsAttendance.setBackgroundResource(R.drawable.bg_back_selector);
                    smsAttendance.setText("Turn Off Attendance SMS");
                    smsAttendanceStatus = "1";
                }else if(smsAttendance.getText().toString().equals("Turn Off Attendance SMS")){
                    smsAttendanceStatus = "0";
                    smsAttendance.setText("Turn On Attendance SMS");
                    smsAttendance.setBackgroundResource(R.drawable.bg_disabled);
                }
            }
        });
        // Same label-driven toggle as above, for the birthday SMS setting. It writes
        // smsBirthdaystatus, which fills SMS_Birthday_Notification_Allowed in the PUT body.
        smsBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smsBirthday.getText().toString().equals("Turn On Birthday SMS")){
                    smsBirthday.setBackgroundResource(R.drawable.bg_back_selector);
                    smsBirthdaystatus = "1";
                    smsBirthday.setText("Turn Off Birthday SMS");
                }else if(smsBirthday.getText().toString().equals("Turn Off Birthday SMS")){
                    smsBirthdaystatus = "0";
                    smsBirthday.setText("Turn On Birthday SMS");
                    smsBirthday.setBackgroundResource(R.drawable.bg_disabled);
                }
            }
        });
        // The grade SMS toggle. Its two strings must stay identical to the ones
        // getNotificationState writes for the smsGrade value, or taps after loading do nothing.
        smsGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smsGrade.getText().toString().equals("Turn On Grade SMS")){
                    smsGrade.setBackgroundResource(R.drawable.bg_back_selector);
                    smsGrade.setText("Turn Off Grade SMS");
                    smsGradeStatus = "1";
                }else if(smsGrade.getText().toString().equals("Turn Off Grade SMS")){
                    smsGrade.setBackgroundResource(R.drawable.bg_disabled);
                    smsGrade.setText("Turn On Grade SMS");
                    smsGradeStatus = "0";
                }
            }
        });
        // The behaviour SMS toggle, paired with the SMS_Behavior_Notification_Allowed key in both
        // the GET reply and the PUT body.
        smsBehave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smsBehave.getText().toString().equals("Turn On Behaviour SMS")){
                    smsBehave.setBackgroundResource(R.drawable.bg_back_selector);
                    smsBehave.setText("Turn Off Behaviour SMS");
                    smsBehaveStatus = "1";
                }else if (smsBehave.getText().toString().equals("Turn Off Behaviour SMS")){
                    smsBehave.setBackgroundResource(R.drawable.bg_disabled);
                    smsBehave.setText("Turn On Behaviour SMS");
                    smsBehaveStatus = "0";
                }
            }
        });
        // The classroom SMS toggle. Its status maps to SMS_Class_Notification_Allowed when
        // sending.
        smsClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smsClass.getText().toString().equals("Turn On Classroom SMS")){
                    smsClass.setBackgroundResource(R.drawable.bg_back_selector);
                    smsClass.setText("Turn Off Classroom SMS");
                    smsClassStatus = "1";
                }else if(smsClass.getText().toString().equals("Turn Off Classroom SMS")){
                    smsClass.setText("Turn On Classroom SMS");
                    smsClass.setBackgroundResource(R.drawable.bg_disabled);
                    smsClassStatus = "0";
                }
            }
        });
        // The calendar SMS toggle. The label strings spell "Calendar" the same way as the loading
        // code, which is what lets the first tap after loading match.
        smsCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smsCalendar.getText().toString().equals("Turn On Calendar SMS")){
                    smsCalendar.setBackgroundResource(R.drawable.bg_back_selector);
                    smsCalendar.setText("Turn Off Calendar SMS");
                    smsCalendarStatus = "1";
                }else if(smsCalendar.getText().toString().equals("Turn Off Calendar SMS")){
                    smsCalendar.setText("Turn On Calendar SMS");
                    smsCalendar.setBackgroundResource(R.drawable.bg_disabled);
                    smsCalendarStatus = "0";
                }
            }
        });
        // Toggles whether additional phones are notified. It maps to Notify_Additional_Phones
        // rather than an SMS_*_Allowed key, but follows the same "1"/"0" rule.
        additionalPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(additionalPhone.getText().toString().equals("Turn On Additional Phones")){
                    additionalPhone.setBackgroundResource(R.drawable.bg_back_selector);
                    additionalPhone.setText("Turn Off Additional Phones");
                    additionalPhoneStatus = "1";
                }else if(additionalPhone.getText().toString().equals("Turn Off Additional Phones")){
                    additionalPhone.setBackgroundResource(R.drawable.bg_disabled);
                    additionalPhone.setText("Turn On Additional Phones");
                    additionalPhoneStatus = "0";
                }
            }
        });
        // The email toggles repeat the SMS pattern with "Email" labels. Each writes its own email
        // status field, which sendNotification copies into the matching
        // Email_*_Notification_Allowed key.
        emailBehave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailBehave.getText().toString().equals("Turn On Behaviour Email")){
                    emailBehave.setBackgroundResource(R.drawable.bg_back_selector);
                    emailBehave.setText("Turn Off Behaviour Email");
                    emailBehaveStatus = "1";
                }else if(emailBehave.getText().toString().equals("Turn Off Behaviour Email")){
                    emailBehave.setText("Turn On Behaviour Email");
                    emailBehave.setBackgroundResource(R.drawable.bg_disabled);
                    emailBehaveStatus = "0";
                }
            }
        });
        // The birthday email toggle, the counterpart of Email_Birthday_Notification_Allowed.
        emailBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailBirthday.getText().toString().equals("Turn On Birthday Email")){
                    emailBirthday.setBackgroundResource(R.drawable.bg_back_selector);
                    emailBirthday.setText("Turn Off Birthday Email");
                    emailBirthdayStatus = "1";
                }else if(emailBirthday.getText().toString().equals("Turn Off Birthday Email")){
                    emailBirthday.setBackgroundResource(R.drawable.bg_disabled);
                    emailBirthday.setText("Turn On Birthday Email");
                    emailBirthdayStatus = "0";
                }
            }
        });
        // The grade email toggle. It sets the label before the background, but the result is the
        // same as in the other handlers because both happen in one handler.
        emailGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailGrade.getText().toString().equals("Turn On Grade Email")){
                    emailGrade.setText("Turn Off Grade Email");
                    emailGrade.setBackgroundResource(R.drawable.bg_back_selector);
                    emailGradeStatus = "1";
                }else if(emailGrade.getText().toString().equals("Turn Off Grade Email")) {
                    emailGrade.setText("Turn On Grade Email");
                    emailGrade.setBackgroundResource(R.drawable.bg_disabled);
                    emailGradeStatus = "0";
                }
            }
        });
        // The classroom email toggle, sent as Email_Class_Notification_Allowed.
        emailClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailClass.getText().toString().equals("Turn On Classroom Email")){
                    emailClass.setBackgroundResource(R.drawable.bg_back_selector);
                    emailClass.setText("Turn Off Classroom Email");
                    emailClassStatus = "1";
                }else if(emailClass.getText().toString().equals("Turn Off Classroom Email")){
                    emailClass.setBackgroundResource(R.drawable.bg_disabled);
                    emailClass.setText("Turn On Classroom Email");
                    emailClassStatus = "0";
                }
            }
        });
        // The attendance email toggle, sent as Email_Attendance_Notification_Allowed.
        emailAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailAttendance.getText().toString().equals("Turn On Attendance Email")){
                    emailAttendance.setText("Turn Off Attendance Email");
                    emailAttendance.setBackgroundResource(R.drawable.bg_back_selector);
                    emailAttendanceStatus = "1" ;
                }else if(emailAttendance.getText().toString().equals("Turn Off Attendance Email")){
                    emailAttendance.setText("Turn On Attendance Email");
                    emailAttendance.setBackgroundResource(R.drawable.bg_disabled);
                    emailAttendanceStatus = "0";

                }
            }
        });
        // The calendar email toggle, sent as Email_Calendar_Notification_Allowed.
        emailCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailCalendar.getText().toString().equals("Turn On Calendar Email")){
                    emailCalendar.setBackgroundResource(R.drawable.bg_back_selector);
                    emailCalendar.setText("Turn Off Calendar Email");
                    emailCalendarStatus = "1";
                }else if(emailCalendar.getText().toString().equals("Turn Off Calendar Email")){
                    emailCalendar.setText("Turn On Calendar Email");
                    emailCalendar.setBackgroundResource(R.drawable.bg_disabled);
                    emailCalendarStatus = "0";

                }
            }
        });
        // Toggles whether additional email addresses are notified. It maps to
        // Notify_Additional_Emails in the PUT body.
        additionalEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(additionalEmail.getText().toString().equals("Turn On Additional Emails")){
                    additionalEmail.setBackgroundResource(R.drawable.bg_back_selector);
                    additionalEmail.setText("Turn Off Additional Emails");
                    additionalEmailStatus = "1";
                }else if(additionalEmail.getText().toString().equals("Turn Off Additional Emails")){
                    additionalEmail.setBackgroundResource(R.drawable.bg_disabled);
                    additionalEmail.setText("Turn On Additional Emails");
                    additionalEmailStatus = "0";
                }
            }
        });

    }

    /**
     * this function gets the notification state and settings of a user
     */
    private void getNotificationState(){
        // ParseController takes its request as a map. Here only "url" is set because a GET carries
        // no body; the PUT in sendNotification adds a "body" entry.
        HashMap<String,String> map = new HashMap<>();
        // Settings are looked up per student through the query string. getStudentId is
        // concatenated as returned, so it must already be in the form the endpoint expects.
        map.put("url","https://school-api.example/school_notification_setting?type=student&student_id="+ userPreference.getStudentId());
        // The boolean and the "Checking Settings...." text are passed to ParseController as given.
        // onSuccess receives the raw response text and onFailed the failure text.
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "Checking Settings....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject object = new JSONObject(result);
                    // An empty JSON object leaves every button as the layout defined it. A reply
                    // that is not a JSON object throws, and the catch below handles it.
                    if(object.length() > 0){
                        // All fifteen getString calls run before any button is touched. A missing
                        // key throws a JSONException, so the screen is either updated from a
                        // complete reply or not at all.
                        HashMap<String, String> retVal = new HashMap<>();
                        retVal.put("smsAttend", object.getString("SMS_Attendance_Notification_Allowed"));
                        retVal.put("smsCalendar", object.getString("SMS_Calendar_Notification_Allowed"));
                        retVal.put("smsBirth", object.getString("SMS_Birthday_Notification_Allowed"));
                        retVal.put("smsGrade", object.getString("SMS_Grades_Notification_Allowed"));
                        retVal.put("smsClass", object.getString("SMS_Class_Notification_Allowed"));
                        retVal.put("smsBehave", object.getString("SMS_Behavior_Notification_Allowed"));
                        retVal.put("notifyPhone", object.getString("Notify_Additional_Phones"));
                        retVal.put("emailAttend", object.getString("Email_Attendance_Notification_Allowed"));
                        retVal.put("emailCalendar", object.getString("Email_Calendar_Notification_Allowed"));
                        retVal.put("emailBirthDay", object.getString("Email_Birthday_Notification_Allowed"));
                        retVal.put("emailGrades", object.getString("Email_Grades_Notification_Allowed"));
                        retVal.put("emailClass", object.getString("Email_Class_Notification_Allowed"));
                        retVal.put("emailBehave", object.getString("Email_Behavior_Notification_Allowed"));
                        retVal.put("notifyEmail", object.getString("Notify_Additional_Emails"));
                        retVal.put("notifLanguage", object.getString("Preferred_Notification_Language"));
                        // Each setting follows three cases. For "1" only the label is set, so the
                        // button keeps its layout background. For "0" the label and disabled
                        // background are set. Any other value, such as an empty string, hides the
                        // button so it cannot be toggled.
                        if(retVal.get("smsGrade").equals("1")){
                            smsGrade.setText("Turn Off Grade SMS");
                        }else if (retVal.get("smsGrade").equals("0")){
                            smsGrade.setText("Turn On Grade SMS");
                            smsGrade.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsGrade.setVisibility(View.GONE);
                        }
                        if(retVal.get("smsClass").equals("1")){
                            smsClass.setText("Turn Off Classroom SMS");
                        }else if (retVal.get("smsClass").equals("0")){
                            smsClass.setText("Turn On Classroom SMS");
                            smsClass.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsClass.setVisibility(View.GONE);
                        }
                        if(retVal.get("smsBehave").equals("1")){
                            smsBehave.setText("Turn Off Behaviour SMS");
                        }else if (retVal.get("smsBehave").equals("0")){
                            smsBehave.setText("Turn On Behaviour SMS");
                            smsBehave.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsBehave.setVisibility(View.GONE);
                        }
                        if(retVal.get("smsCalendar").equals("1")){
                            smsCalendar.setText("Turn Off Calendar SMS");
                        }else if (retVal.get("smsCalendar").equals("0")){
                            smsCalendar.setText("Turn On Calendar SMS");
                            smsCalendar.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsCalendar.setVisibility(View.GONE);
                        }
                        if(retVal.get("smsAttend").equals("1")){
                            smsAttendance.setText("Turn Off Attendance SMS");
                        }else if (retVal.get("smsAttend").equals("0")){
                            smsAttendance.setText("Turn On Attendance SMS");
                            smsAttendance.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsAttendance.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailBirthDay").equals("1")){
                            emailBirthday.setText("Turn Off Birthday Email");
                        }else if (retVal.get("emailBirthDay").equals("0")){
                            emailBirthday.setText("Turn On Birthday Email");
                            emailBirthday.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailBirthday.setVisibility(View.GONE);
                        }
                        // Additional phones use the same three-way rule, keyed by
                        // Notify_Additional_Phones.
                        if(retVal.get("notifyPhone").equals("1")){
                            additionalPhone.setText("Turn Off Additional Phones");
                        }else if (retVal.get("notifyPhone").equals("0")){
                            additionalPhone.setText("Turn On Additional Phones");
                            additionalPhone.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            additionalPhone.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailGrades").equals("1")){
                            emailGrade.setText("Turn Off Grade Email");
                        }else if (retVal.get("emailGrades").equals("0")){
                            emailGrade.setText("Turn On Grade Email");
                            emailGrade.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailGrade.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailClass").equals("1")){
                            emailClass.setText("Turn Off Classroom Email");
                        }else if (retVal.get("emailClass").equals("0")){
                            emailClass.setText("Turn On Classroom Email");
                            emailClass.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailClass.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailBehave").equals("1")){
                            emailBehave.setText("Turn Off Behaviour Email");
                        }else if (retVal.get("emailBehave").equals("0")){
                            emailBehave.setText("Turn On Behaviour Email");
                            emailBehave.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailBehave.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailCalendar").equals("1")){
                            emailCalendar.setText("Turn Off Calendar Email");
                        }else if (retVal.get("emailCalendar").equals("0")){
                            emailCalendar.setText("Turn On Calendar Email");
                            emailCalendar.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailCalendar.setVisibility(View.GONE);
                        }
                        if(retVal.get("emailAttend").equals("1")){
                            emailAttendance.setText("Turn Off Attendance Email");
                        }else if (retVal.get("emailAttend").equals("0")){
                            emailAttendance.setText("Turn On Attendance Email");
                            emailAttendance.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            emailAttendance.setVisibility(View.GONE);
                        }
                        if(retVal.get("smsBirth").equals("1")){
                            smsBirthday.setText("Turn Off Birthday SMS");
                        }else if (retVal.get("smsBirth").equals("0")){
                            smsBirthday.setText("Turn On Birthday SMS");
                            smsBirthday.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            smsBirthday.setVisibility(View.GONE);
                        }
                        // The additional-emails button is handled last, after every other button.
                        if(retVal.get("notifyEmail").equals("1")){
                            additionalEmail.setText("Turn Off Additional Emails");
                        }else if (retVal.get("notifyEmail").equals("0")){
                            additionalEmail.setText("Turn On Additional Emails");
                            additionalEmail.setBackgroundResource(R.drawable.bg_disabled);
                        }else {
                            additionalEmail.setVisibility(View.GONE);
                        }
                        // The match ignores case, so "english" or "English" both select position
                        // 1. An unknown language leaves the spinner on the prompt at position 0,
                        // and then sendNotification omits the language key.
                        if(retVal.get("notifLanguage").toUpperCase().equals("ENGLISH")){
                            languages.setSelection(1);;
                        }else if (retVal.get("notifLanguage").toUpperCase().equals("FRENCH")){
                            languages.setSelection(2);
                        }else if (retVal.get("notifLanguage").toUpperCase().equals("PORTUGUESE")){
                            languages.setSelection(3);
                        }else if (retVal.get("notifLanguage").toUpperCase().equals("SPANISH")){
                            languages.setSelection(4);
                        }
                    }
                }catch (Exception e){
                    // Parsing failures are only logged; no dialog is shown and the buttons keep
                    // whatever state they had before this reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // Hiding the main layout removes the toggles and spinner, so nothing can be edited
                // or submitted without loaded settings. The OK button's handler is empty, so
                // tapping it just closes the dialog.
                linMain.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(Activate_Notify.this);
                builder.setTitle(Activate_Notify.this.getString(R.string.alert));
                builder.setMessage(Activate_Notify.this.getString(R.string.contact_admin));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * this function sends the user's notification settings to the server
     */
    private void sendNotification(){
        // Any JSONException thrown while building the body lands in the catch at the end, which
        // shows the same failure dialog as a failed request.
        try {
            JSONObject jsonObject = new JSONObject();
            // The school id is sent as a string, while the student id is put as returned by
            // UserPreference.
            jsonObject.put("School_Identifier", String.valueOf(userPreference.getSchoolId()));
            // A status field that was never tapped is still null. org.json's put with a null value
            // removes the key, so the body carries only the settings changed on this screen, plus
            // the ids and Type.
            jsonObject.put("Notify_Additional_Phones", additionalPhoneStatus);
            jsonObject.put("Notify_Additional_Emails", additionalEmailStatus);
            // The record type is fixed to "Student" here, matching type=student in the GET query.
            jsonObject.put("Type", "Student");
            jsonObject.put("Student_Identifier", userPreference.getStudentId());
            jsonObject.put("SMS_Calendar_Notification_Allowed", smsCalendarStatus);
            jsonObject.put("SMS_Birthday_Notification_Allowed", smsBirthdaystatus);
            jsonObject.put("SMS_Attendance_Notification_Allowed", smsAttendanceStatus);
            jsonObject.put("SMS_Grades_Notification_Allowed", smsGradeStatus);
            jsonObject.put("SMS_Behavior_Notification_Allowed", smsBehaveStatus);
            jsonObject.put("SMS_Class_Notification_Allowed", smsClassStatus);
            jsonObject.put("Email_Calendar_Notification_Allowed", emailCalendarStatus);
            jsonObject.put("Email_Birthday_Notification_Allowed", emailBirthdayStatus);
            jsonObject.put("Email_Attendance_Notification_Allowed", emailAttendanceStatus);
            jsonObject.put("Email_Grades_Notification_Allowed", emailGradeStatus);
            jsonObject.put("Email_Behavior_Notification_Allowed", emailBehaveStatus);
            jsonObject.put("Email_Class_Notification_Allowed", emailClassStatus);
            // For an ArrayAdapter the item id equals the position, so this skips the prompt at
            // position 0. The value sent is the English name of the chosen language.
            if(languages.getSelectedItemId() >0){
                // The leading "" lines the array up with the spinner positions, for example
                // position 3 yields "Portuguese". That empty entry is never sent because of the
                // check above.
                jsonObject.put("Preferred_Notification_Language", new String[]{"", "English", "French", "Portuguese", "Spanish"}[languages.getSelectedItemPosition()]);
            }
            HashMap<String, String> map = new HashMap<>();
            // The same endpoint as the GET but without a query string. The student is identified
            // inside the JSON body instead.
            map.put("url", "https://school-api.example/school_notification_setting");
            map.put("body", jsonObject.toString());
            // Sent as a PUT with the serialized body under "body".
            new ParseController(this, ParseController.HttpMethod.PUT, map, true, "Updating..........", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(Activate_Notify.this, "You have successfully updated your notification preferences" , Toast.LENGTH_SHORT).show();
                    // Calls the superclass directly to skip this activity's own onBackPressed,
                    // which would otherwise show the unsaved-changes dialog again. The screen
                    // finishes only on this success path.
                    Activate_Notify.super.onBackPressed();
                }

                @Override
                public void onFailed(String result) {
                    // On failure the screen stays open with its current toggles and status fields,
                    // so the user can tap submit again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activate_Notify.this);
                    builder.setTitle(Activate_Notify.this.getString(R.string.alert));
                    builder.setMessage(Activate_Notify.this.getString(R.string.failed_notof_update));
                    builder.setPositiveButton(Activate_Notify.this.getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
        }catch (Exception e){
            // Uses the same title, message and empty OK handler as the request failure, so the
            // user sees one error for both causes.
            AlertDialog.Builder builder = new AlertDialog.Builder(Activate_Notify.this);
            builder.setTitle(Activate_Notify.this.getString(R.string.alert));
            builder.setMessage(Activate_Notify.this.getString(R.string.failed_notof_update));
            builder.setPositiveButton(Activate_Notify.this.getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            // Logged after the dialog is shown. The dialog does not wait for the trace.
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It shows a dialog offering to save first or to
        // leave, whether or not anything was actually changed.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activate_Notify.this);
        builder.setTitle("Message");
        // Written as a lead-in to the two button labels below, which finish the question.
        builder.setMessage("You are about to close without saving your changes. Do you want to ");
        builder.setPositiveButton("Save and Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving from here closes the screen only when the PUT succeeds. On failure the
                // error dialog appears and the screen stays open.
                sendNotification();
            }
        });
        builder.setNegativeButton("Close without Saving", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips this override and runs the normal back behaviour, discarding every toggle
                // made on the screen.
                Activate_Notify.super.onBackPressed();

            }
        });
        // Dismissing the dialog without choosing either button leaves the screen open and
        // unchanged.
        builder.show();
    }


}
