/*
 * Shows one card for each student linked to the signed-in account, built from a list of string
 * maps. When a network is available, getStudent requests the students from the server, rewrites
 * this user's cached rows in the local Student table and fills the list. Offline, goOffLine fills
 * the same list from those cached rows, keyed by the user id passed in the launching intent. Both
 * paths use the same map keys so that setData can render either one. A tap on a card or one of its
 * sections copies that student's school, class and ids into two preference stores, then opens the
 * matching screen; logging out or pressing back returns to MainActivity.
 */
package io.belrero.project288891;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.choice.User_Preference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.MyDb;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartPage extends AppCompatActivity {

    /**
     * Container that setData adds the inflated student cards to.
     */
    private LinearLayout linear;
    private ImageView studImage;
    /**
     * One map per student, with the keys fname, lname, mname, gender, student_id, image,
     * schoolName, schoolGenerateId, School_Id, classId and classname. Either goOffLine or the
     * success callback in getStudent fills it; setData and the card listeners read it by position.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    private TextView welcome;
    /**
     * Holds the "back" extra. It stays empty when that extra is absent and becomes "No" when the
     * intent carries no extras at all.
     */
    private String mBack = "";
    private Button
            parentProfile,notification,
            userFeedback,
            logOut;
    private Toolbar toolbar;
    /**
     * Preference store that holds the login state, permissions and the selected student's ids. The
     * card listeners write the selection here and into userPreference.
     */
    private UserPreference usePref;
    private ObjectAnimator textColorAnim;

    private io.belrero.project288891.choice.User_Preference userPreference;
    /**
     * Local database that holds the cached Student rows. goOffLine reads them, and getStudent
     * deletes and reinserts them after each successful fetch.
     */
    private MyDb myDb = new MyDb(this, "gmsis", null, 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

       // getExtras returns null when the activity starts with no extras. The getString call below
       // then throws, and the catch sets mBack to "No".
       Bundle extras = getIntent().getExtras();
        try
        {
            if (extras.getString("back") != null)
            {
                mBack = extras.getString("back");
            }
        }
        catch (Exception e)
        {
            mBack = "No";
            e.printStackTrace();
        }
        welcome = (TextView) findViewById(R.id.txtWelcome);
        parentProfile = (Button) findViewById(R.id.btnParentProfile);
        userFeedback = (Button) findViewById(R.id.btnMainUserFeedback);
        logOut = (Button) findViewById(R.id.btnMainLogOut);

        linear = (LinearLayout) findViewById(R.id.mainPageLinearLayout);

        // This local shadows the field of the same name. The field was already set above, and the
        // field is the one that goOffLine and getStudent update later.
        TextView welcome = (TextView) findViewById(R.id.txtWelcome);
        parentProfile = (Button) findViewById(R.id.btnParentProfile);
        userFeedback = (Button) findViewById(R.id.btnMainUserFeedback);
        logOut = (Button) findViewById(R.id.btnMainLogOut);
        notification = findViewById(R.id.btnParentNotification);
        usePref = new UserPreference(this);

        userPreference = new User_Preference(this);
        // Clears any earlier selection before the cards load. setData writes this value again for
        // each card it builds.
        usePref.setTEMP_STUDENTID("");
        welcome.setText(getString(R.string.welcome) + usePref.getUserName() );
        welcome.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);



        // Must run after usePref and the buttons are assigned, because it reads a permission and
        // attaches listeners to those buttons.
        getButtons();

        // The result of the network check decides whether students come from the server or only
        // from the local cache.
        if (Utils.isNetworkAvailable(this)) {

            Bundle extra = getIntent().getExtras();
            // Defaults to "0" when the extra is missing or is not a number. Parsing through Long
            // also trims and normalises the text: " 042 " becomes "42", and "abc" throws, is
            // caught, and leaves "0".
            String userId = "0";
            try {
                if (extra.getString("userId") != null) {
                    userId = String.valueOf(Long.parseLong(extra.getString("userId").trim()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("plop007",userId);
            // This count is only logged. The list that is shown comes from the server call that
            // getStudent makes.
            Cursor data = myDb.getData("select * from Student where User_Id = "+userId+";");

            int data_count = data.getCount();
            Log.d("plop007", String.valueOf(data_count));
            data.close();
            getStudent();
        }else {
            goOffLine();
        }



    }

    /**
     * Builds the student list from cached rows alone, for the user id in the intent extra, and
     * saves that id to preferences as well.
     */
    private void goOffLine() {
        String userId = "0";
        Bundle extra = getIntent().getExtras();
        try {
            if (extra.getString("userId") != null) {
                // Same parsing as in onCreate: non-numeric or missing input leaves "0", which
                // matches no cached rows.
                userId = String.valueOf(Long.parseLong(extra.getString("userId").trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        usePref.setNUser_Id(userId);
        Cursor data = myDb.getData("select * from Student where User_Id = "+userId+";");

        try {
            int count = data.getCount();

            Log.d("lopp", count+"ooooooo");
            // Visits each row by position and maps its columns onto the same keys that the server
            // path uses, so setData handles both sources alike.
            for (int i = 0; i < count; i++) {
                data.moveToPosition(i);
                if (data != null) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("fname", data.getString(data.getColumnIndex("First_Name")));
                    map.put("lname", data.getString(data.getColumnIndex("Last_Name")));
                    map.put("mname", data.getString(data.getColumnIndex("Middle_Name")));
                    map.put("gender", data.getString(data.getColumnIndex("Gender")));
                    map.put("student_id", data.getString(data.getColumnIndex("Student_ID")));
                    map.put("image", data.getString(data.getColumnIndex("Image")));
                    map.put("schoolName", data.getString(data.getColumnIndex("School_NAME")));
                    map.put("schoolGenerateId", data.getString(data.getColumnIndex("Sch_Gen_ID")));
                    map.put("School_Id", data.getString(data.getColumnIndex("School_ID")));
                    map.put("classId", data.getString(data.getColumnIndex("Class_ID")));
                    map.put("classname", data.getString(data.getColumnIndex("Class_Name")));



                    arrayList.add(map);

                } else {
                    Toast.makeText(this, getString(R.string.noOfflineAc), Toast.LENGTH_SHORT).show();
                }
            }

            // With no cached students, hides the profile and feedback buttons, leaves logout
            // visible and clears the stored student selection and list.
            if (arrayList.size() > 0) {
                setData();
            } else {
                Toast.makeText(this, R.string.no_students_found, Toast.LENGTH_LONG).show();
                usePref.setTEMP_STUDENTID("");
                usePref.setSTUDENT_LIST("");
                parentProfile.setVisibility(View.GONE);
                userFeedback.setVisibility(View.GONE);
                logOut.setVisibility(View.VISIBLE);
                welcome.setText("Sorry, no student associated \nwith this account");
            }

        }catch (Exception e){
            Toast.makeText(this, getString(R.string.noOfflineAc), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Closes the cursor whether the rows were read in full or not.
            data.close();
        }
    }
    /**
     * Hides the profile button when the user lacks that permission, then wires the profile,
     * notification, logout and feedback buttons.
     */
    private void getButtons() {

        if (!usePref.getPERMISSION_MYPROFILE()){
            parentProfile.setVisibility(View.GONE);
        }



        parentProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored picture before the dashboard opens, so no picture from an
                // earlier card selection carries over.
                userPreference.setPicture("");
               Intent intent=new Intent(StartPage.this, MyDashBoard.class);

                startActivity(intent);

            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StartPage.this, MyNotifications.class);
                startActivity(intent);
            }
        });
        int[] touchColor = {0};
        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen, clears the saved email and password unless
                // keep-logged-in is set, marks the state as logged out, and finishes this screen
                // so that back does not return to it.
                Intent intent = new Intent(StartPage.this, MainActivity.class);
                startActivity(intent);
                if(!usePref.getKEEP_LOGGED_IN()) {
                    usePref.setParentEmail("");
                    usePref.setUserPassword("");
                }
                usePref.setLoginState("Logged out");
                finish();
            }
        });

        userFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartPage.this, User_FeedBack.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Chooses the request by role. A parent gets every student linked to the user id. Any other
     * role gets the single stored student in the stored school, but only when that student id is
     * not 0; otherwise no request is made and the no-student message is shown.
     */
    public void getStudent() {
        HashMap<String, String> map = new HashMap<String, String>();
        if(usePref.getMyRole().equals("Parent")) map.put("url", "https://api.school.example/student?user_id=" + usePref.getUserId()
                + "&image_required=1&detail=1");
        else {
            if(usePref.getStudentId()==0) {
                welcome.setText("Sorry, no student associated \nwith this account");
                Toast.makeText(this, R.string.no_students_found, Toast.LENGTH_LONG).show();
                parentProfile.setVisibility(View.GONE);
            }
            else {
                map.put("url", "https://api.school.example/student?school_id=" + usePref.getSchoolId() + "&image_required=1&detail=1&student_id=" + usePref.getStudentId());
                // Non-parent roles never see the profile button on this screen, whether or not a
                // student is stored.
                parentProfile.setVisibility(View.GONE);
            }
        }
        // Without a stored student there is nothing to request.
        if (!map.containsKey("url")) {
            return;
        }
        // Student ids already taken from this response, used to skip repeated entries.
        List<String> lisStud = new ArrayList<>();
        // A GET request for the URL in the map. Results arrive in onSuccess or onFailed below, on
        // which the list and the cards depend.
        ParseController controller =
                new ParseController(this, ParseController.HttpMethod.GET, map, true, getString(R.string.loading),
                        new ParseController.AsyncTaskCompleteListener() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // Saves the raw response first. If parsing throws later, the
                                    // catch below resets it to empty.
                                    usePref.setSTUDENT_LIST(result);
                                    // Parsing comes before the delete, so a response that is not a
                                    // JSON array throws here and leaves the cached rows untouched.
                                    JSONArray jsonArray = new JSONArray(result);
                                    // Drop the cached students of this user; they are reloaded from the server
                                    myDb.deleteData("Student", "User_Id = "+usePref.getUserId());

                                    if (jsonArray.length() > 0) {
                                        StringBuilder sbIds = new StringBuilder();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            HashMap<String, String> map = new HashMap<String, String>();

                                            // Fields read with getString are required: a missing
                                            // one throws and stops the loop, while rows already
                                            // inserted stay cached. Fields read with optString
                                            // fall back to empty or to the stored school values.
                                            map.put("fname", jsonObject.getString("Frist_Name"));
                                            map.put("lname", jsonObject.getString("Last_Name"));
                                            map.put("mname", jsonObject.optString("Middle_Name",""));
                                            map.put("gender", jsonObject.getString("Gender"));
                                            map.put("student_id", jsonObject.getString("Student_Identifier"));
                                            map.put("image", jsonObject.getString("Student_Image"));
                                            map.put("schoolName", jsonObject.optString("School_Name",usePref.getSchoolName()));
                                            map.put("schoolGenerateId", jsonObject.getString("School_Generated_Id"));
                                            map.put("School_Id", jsonObject.optString("School_Identifier",String.valueOf(usePref.getSchoolId())));
                                            map.put("classId", jsonObject.getString("Classroom_Identifier"));
                                            map.put("classname", jsonObject.optString("Classroom_Name"));
                                            // Every entry's id is appended before the duplicate
                                            // check, so repeats show up in the joined list: ids 5,
                                            // 7, 5 give "5,7,5,".
                                            sbIds.append(jsonObject.getString("Student_Identifier")).append(",");
                                            // Store each student only once, locally and in the list
                                            if (!lisStud.contains(map.get("student_id"))) {
                                                lisStud.add(map.get("student_id"));
                                                // Column names and values are two parallel lists, so
                                                // each value must sit at the same position as its
                                                // column.
                                                List<String> stringColumns = new ArrayList<>();
                                                stringColumns.add("User_Id");
                                                stringColumns.add("First_Name");
                                                stringColumns.add("Middle_Name");
                                                stringColumns.add("Last_Name");
                                                stringColumns.add("Gender");
                                                stringColumns.add("Student_ID");
                                                stringColumns.add("Image");

                                                stringColumns.add("School_NAME");
                                                stringColumns.add("School_ID");
                                                stringColumns.add("Sch_Gen_ID");

                                                stringColumns.add("Class_Name");
                                                stringColumns.add("Class_ID");
                                                stringColumns.add("Created_Date");



                                                List<String> stringValues = new ArrayList<>();
                                                stringValues.add(String.valueOf(usePref.getUserId()));
                                                stringValues.add(jsonObject.getString("Frist_Name"));
                                                stringValues.add(jsonObject.optString("Middle_Name",""));
                                                stringValues.add(jsonObject.getString("Last_Name"));
                                                stringValues.add(jsonObject.getString("Gender"));
                                                stringValues.add(jsonObject.getString("Student_Identifier"));
                                                stringValues.add(jsonObject.getString("Student_Image"));

                                                stringValues.add(jsonObject.optString("School_Name",usePref.getSchoolName()));
                                                stringValues.add(jsonObject.optString("School_Identifier",String.valueOf(usePref.getSchoolId())));
                                                stringValues.add(""+jsonObject.getString("School_Generated_Id"));

                                                stringValues.add(jsonObject.optString("Classroom_Name"));
                                                stringValues.add(jsonObject.getString("Classroom_Identifier"));
                                                // Records when this row was cached.
                                                stringValues.add(Utils.getCurrentDateApp());
                                                myDb.insertData(StartPage.this,"Student",stringColumns,stringValues);
                                                arrayList.add(map);
                                            }
                                        }
                                        // Every entry appends at least a comma, so this holds
                                        // whenever the array was not empty. Cutting at the last
                                        // comma turns "5,7,5," into "5,7,5".
                                        if(sbIds.toString().length()>0)
                                        {
                                            String allStudentIds=sbIds.toString().substring(0,sbIds.toString().lastIndexOf(","));
                                            usePref.setPREF_ALL_STUDENT_IDS(allStudentIds);
                                        }
                                    }

                                    // The count read here is only logged. The cards come from
                                    // arrayList.
                                    if (arrayList.size() > 0) {

                                        Cursor data = myDb.getData("select * from Student where User_Id = "+usePref.getUserId()+";");

                                        int data_count = data.getCount();
                                        Log.d("plop00700", String.valueOf(data_count));
                                        data.close();
                                        setData();
                                    } else {
                                        Toast.makeText(StartPage.this, R.string.no_students_found, Toast.LENGTH_LONG).show();
                                        usePref.setTEMP_STUDENTID("");
                                        usePref.setSTUDENT_LIST("");
                                        parentProfile.setVisibility(View.GONE);
                                        userFeedback.setVisibility(View.GONE);
                                        logOut.setVisibility(View.VISIBLE);
                                        welcome.setText("Sorry, no student associated \nwith this account");
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    usePref.setTEMP_STUDENTID("");
                                    usePref.setSTUDENT_LIST("");
                                    Toast.makeText(StartPage.this, R.string.no_students_found, Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void onFailed(String result) {
                                usePref.setTEMP_STUDENTID("");
                                usePref.setSTUDENT_LIST("");
                                Toast.makeText(StartPage.this, R.string.no_students_found, Toast.LENGTH_LONG).show();

                            }
                        });
    }

    /**
     * Builds one card for each entry in arrayList, in list order, and adds it to linear. The index
     * is stored as the card's tag so that every listener can find its own entry.
     */
    public void setData() {
        LayoutInflater inflater = LayoutInflater.from(StartPage.this);
        for (int i = 0; i < arrayList.size(); i++) {
            // Inflated with linear as parent, so its layout parameters apply, but not attached
            // yet. addView below attaches it once it is filled in.
            final View view = inflater.inflate(R.layout.user_details_layout, linear, false);
            final View itemView = view;
            view.setTag(i);
            TextView studentName = (TextView) view.findViewById(R.id.txtStudentName);
            TextView schoolName = (TextView) view.findViewById(R.id.txtSchoolName);
            TextView studentId = (TextView) view.findViewById(R.id.txtStudentId);
            TextView className = (TextView) view.findViewById(R.id.txtStudentClassName);
            studImage = (ImageView) view.findViewById(R.id.imgStudent);
            TextView blinkingText = (TextView) view.findViewById(R.id.textView11);
            LinearLayout linBalance = (LinearLayout) view.findViewById(R.id.linStartBalance);
            LinearLayout linReport = (LinearLayout) view.findViewById(R.id.linStartReport);
            LinearLayout linMessages = (LinearLayout) view.findViewById(R.id.linStartMesssages);
            LinearLayout linAttendance = (LinearLayout) view.findViewById(R.id.linStartAttendance);


            HashMap<String, String> map;
            map = arrayList.get(i);
            // A middle name that is empty or the text "null" is left out, so first "A", middle
            // "null", last "B" shows as "A B".
            if (map.get("mname").equals("null") || map.get("mname").equals("") || map.get("mname").equals(null)) {
                studentName.setText(map.get("fname") + " " + map.get("lname"));
            } else {
                studentName.setText(map.get("fname") + " " + map.get("mname") + " " + map.get("lname"));
            }
            schoolName.setText(map.get("schoolName"));

            // Shows the school-generated id when it is set, and falls back to the internal student
            // id when it is the text "null".
            if (map.get("schoolGenerateId").equals("null")) {
                studentId.setText("Student ID : " + map.get("student_id"));
            } else {
                studentId.setText("Student ID : " + map.get("schoolGenerateId"));
            }

            className.setText(map.get("classname"));

            // Written again for every card, so after the loop it holds the id of the last student
            // in the list.
            usePref.setTEMP_STUDENTID(map.get("student_id"));

            // A stored image that decodes gives a bitmap. Otherwise a female student gets the
            // female drawable, and any other student keeps the image set in the layout.
            Bitmap imgBitmap = Constant.decodeBase64(map.get("image"));
            if (imgBitmap != null) {
                studImage.setImageBitmap(imgBitmap);
            } else {
                if (map.get("gender").toLowerCase().equals("female")) {

                    studImage.setImageResource(R.drawable.female_s);
                }
            }


            Utils.blinkTextView(blinkingText,textColorAnim,1000,Color.rgb(111, 166, 230));

            linear.addView(view);


            // Reads the index back from the card's tag. The three parseInt calls come before any
            // preference write, so a non-numeric id throws before the stored selection changes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    HashMap<String, String> mapData;
                    mapData = arrayList.get(pos);
                    int schoolId = Integer.parseInt(mapData.get("School_Id"));
                    int studId = Integer.parseInt(mapData.get("student_id"));
                    int classId = Integer.parseInt(mapData.get("classId"));
                    String studName = mapData.get("fname") + " " + mapData.get("lname");
                    String StudClassname = mapData.get("classname");
                    String SchoolName = mapData.get("schoolName");

                    // Writes the tapped student into usePref, then into userPreference, so that
                    // the next screen reads the selection from whichever store it uses.
                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studId);
                    usePref.setClassroomId(classId);
                    usePref.setStudent_Name(studName);
                    usePref.setSchoolName(SchoolName);

                    userPreference.setPicture(mapData.get("image"));
                    userPreference.setSchoolName(SchoolName);
                    userPreference.setStudentId(studId);

                    Intent intent = new Intent(StartPage.this, Student_Performance_Page.class);
                    startActivity(intent);
                }
            });


            // Same selection steps as a tap on the whole card, then opens the bill history with an
            // empty type and noTerm set to "Yes".
            linBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    HashMap<String, String> mapData;
                    mapData = arrayList.get(pos);
                    int schoolId = Integer.parseInt(mapData.get("School_Id"));
                    int studId = Integer.parseInt(mapData.get("student_id"));
                    int classId = Integer.parseInt(mapData.get("classId"));
                    String studName = mapData.get("fname") + " " + mapData.get("lname");
                    String StudClassname = mapData.get("classname");
                    String SchoolName = mapData.get("schoolName");

                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studId);
                    usePref.setClassroomId(classId);
                    usePref.setStudent_Name(studName);
                    usePref.setSchoolName(SchoolName);

                    userPreference.setPicture(mapData.get("image"));
                    userPreference.setSchoolName(SchoolName);
                    userPreference.setStudentId(studId);

                    Intent intent = new Intent(StartPage.this, Student_Bill_History.class);
                    intent.putExtra("type", "");
                    intent.putExtra("noTerm", "Yes");
                    startActivity(intent);
                }
            });


            // Same selection steps, then opens the final report with the same extras as the bill
            // history.
            linReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    HashMap<String, String> mapData;
                    mapData = arrayList.get(pos);
                    int schoolId = Integer.parseInt(mapData.get("School_Id"));
                    int studId = Integer.parseInt(mapData.get("student_id"));
                    int classId = Integer.parseInt(mapData.get("classId"));
                    String studName = mapData.get("fname") + " " + mapData.get("lname");
                    String StudClassname = mapData.get("classname");
                    String SchoolName = mapData.get("schoolName");
                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studId);
                    usePref.setClassroomId(classId);
                    usePref.setStudent_Name(studName);
                    usePref.setSchoolName(SchoolName);

                    userPreference.setPicture(mapData.get("image"));
                    userPreference.setSchoolName(SchoolName);
                    userPreference.setStudentId(studId);

                    Intent intent = new Intent(StartPage.this, Final_Report.class);
                    intent.putExtra("type", "");
                    intent.putExtra("noTerm", "Yes");
                    startActivity(intent);
                }
            });



            // Same selection steps, then opens parent messaging with the same extras.
            linMessages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    HashMap<String, String> mapData;
                    mapData = arrayList.get(pos);
                    int schoolId = Integer.parseInt(mapData.get("School_Id"));
                    int studId = Integer.parseInt(mapData.get("student_id"));
                    int classId = Integer.parseInt(mapData.get("classId"));
                    String studName = mapData.get("fname") + " " + mapData.get("lname");
                    String StudClassname = mapData.get("classname");
                    String SchoolName = mapData.get("schoolName");
                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studId);
                    usePref.setClassroomId(classId);
                    usePref.setStudent_Name(studName);
                    usePref.setSchoolName(SchoolName);

                    userPreference.setPicture(mapData.get("image"));
                    userPreference.setSchoolName(SchoolName);
                    userPreference.setStudentId(studId);

                    Intent intent = new Intent(StartPage.this, Parent_Messaging.class);
                    intent.putExtra("type", "");
                    intent.putExtra("noTerm", "Yes");
                    startActivity(intent);
                }
            });




            // The attendance section also stores the selection, and it opens the child assessment
            // screen with its own type value.
            linAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) itemView.getTag();
                    HashMap<String, String> mapData;
                    mapData = arrayList.get(pos);
                    int schoolId = Integer.parseInt(mapData.get("School_Id"));
                    int studId = Integer.parseInt(mapData.get("student_id"));
                    int classId = Integer.parseInt(mapData.get("classId"));
                    String studName = mapData.get("fname") + " " + mapData.get("lname");
                    String StudClassname = mapData.get("classname");
                    String SchoolName = mapData.get("schoolName");
                    usePref.setSchoolId(schoolId);
                    usePref.setStudentId(studId);
                    usePref.setClassroomId(classId);
                    usePref.setStudent_Name(studName);
                    usePref.setSchoolName(SchoolName);
                    userPreference.setPicture(mapData.get("image"));
                    userPreference.setSchoolName(SchoolName);
                    userPreference.setStudentId(studId);

                    Intent intent = new Intent(StartPage.this, Child_Assessment.class);
                    intent.putExtra("type", "Child Assessment Review");
                    intent.putExtra("noTerm", "Yes");
                    startActivity(intent);
                }
            });


            // Each section is hidden when its permission is off. Its listener stays attached, but
            // a hidden view takes no taps.
            if (!usePref.getPERMISSION_BILLPAYMENTHISTORY()){
                linBalance.setVisibility(View.GONE);
            }
            if (!usePref.getPERMISSION_CHILD_ASSESS_REVIEW()){
                linAttendance.setVisibility(View.GONE);
            }

            if (!usePref.getPERMISSION_MESSAGES()){
                linMessages.setVisibility(View.GONE);
            }

            if (!usePref.getPERMISSION_FINALREPORT()){
                linReport.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Back acts as a logout that returns to the login screen. Unlike the logout button, it leaves
     * the saved email and password in place.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        usePref.setLoginState("Logged out");
        finish();
    }

    /**
     * Does the same selection and navigation as a tap on a whole card, for the entry at pos. pos
     * must be a valid index into arrayList.
     */
    private void setNavigation(int pos){
        HashMap<String, String> mapData;
        mapData = arrayList.get(pos);
        int schoolId = Integer.parseInt(mapData.get("School_Id"));
        int studId = Integer.parseInt(mapData.get("student_id"));
        int classId = Integer.parseInt(mapData.get("classId"));
        String studName = mapData.get("fname") + " " + mapData.get("lname");
        String StudClassname = mapData.get("classname");
        String SchoolName = mapData.get("schoolName");

        usePref.setSchoolId(schoolId);
        usePref.setStudentId(studId);
        usePref.setClassroomId(classId);
        usePref.setStudent_Name(studName);
        usePref.setSchoolName(SchoolName);

        userPreference.setPicture(mapData.get("image"));
        userPreference.setSchoolName(SchoolName);
        userPreference.setStudentId(studId);

        Intent intent = new Intent(StartPage.this, Student_Performance_Page.class);
        startActivity(intent);
    }
}
