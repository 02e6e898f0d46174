/*
 * Shows and edits the current student's profile, runs a side drawer for switching to another
 * student, and captures a profile picture. onCreate binds the views and wires the buttons and the
 * health-needs spinner. It then requests the profile with a GET whose callback fills the fields,
 * and pressing update sends the editable fields back with a PUT. The picture passes through
 * UserPreference: takePic launches the camera or gallery, onActivityResult stores the image there
 * as Base64, and sendStudent and the drawer read it back. The drawer lists the cached students
 * other than the current one; tapping one rewrites the stored selection and restarts this activity
 * for that student.
 */
package io.belrero.project288891;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound in onCreate, but the drawer fields such as linDrawer stay null until getDrawer
 * runs near the end of onCreate.
 */
public class Student_Profile extends AppCompatActivity {

    private TextView fname;
    private TextView mname;
    private TextView lname;
    private TextView gender;
    private TextView dob;
    private TextView classroom;
    private EditText sportsInt;
    private EditText musicInt;
    private EditText otherInt;
    private EditText otherInt2;
    private Spinner healthneed;
    private EditText healthNeedsdetails;
    private Button update;
    private Button close;
    /**
     * Holds the profile maps parsed from GET responses; getStudent appends one per successful
     * parse and then reads values from the map it just built.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private Toolbar toolbar;
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout drawerLayout;
    private LinearLayout linDrawer;
    private NavigationView navigationView;
    private ArrayAdapter<String> mAdapter;
    private ListView mDrawerList;
    /**
     * Other students from the cached list, in drawer order; each drawer row's tag is its index
     * into this list, so the list must keep its order once setData has run.
     */
    private ArrayList<HashMap<String, String>> arrayStudents = new ArrayList<>();
    private TextView student;
    private UserPreference userPreference;
    /**
     * Passed as the "type" extra when restarting for another student; nothing here assigns it, so
     * it stays the empty string.
     */
    private String mType = "";
    private TextView studentNameDash;
    private ImageView drawerPic;
    /**
     * Request codes that let onActivityResult tell a camera result (a bitmap extra) from a gallery
     * result (a content URI).
     */
    public static final int SELECT_CAMERA = 101;
    public static final int SELECT_GALLERY = 102;
    private AlertDialog dialog;
    /**
     * Profile image view; onActivityResult also loads a chosen gallery URI into it and reads its
     * drawable back to get a bitmap.
     */
    private ImageView pic;
    private Button changePic;
    private AlertDialog.Builder alert;
    /**
     * Row containers that getStudent hides when the matching profile value is JSON null, so no
     * empty label row is shown.
     */
    private LinearLayout linFname;
    private LinearLayout linMname;
    private LinearLayout linLname;
    private LinearLayout linGender;
    private LinearLayout linDob;
    private LinearLayout linClassroom;
    private LinearLayout linearPic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__profile);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.studentPtofileAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.studentprofile));

        fname = findViewById(R.id.txtSpFname);
        mname = findViewById(R.id.txtSpMname);
        lname = findViewById(R.id.txtSpLname);
        gender = findViewById(R.id.txtSpGender);
        dob = findViewById(R.id.txtSpDob);
        classroom = findViewById(R.id.txtSpClass);
        musicInt = findViewById(R.id.edtSpMusicInt);
        sportsInt = findViewById(R.id.edtSportInt);
        otherInt = findViewById(R.id.edtSpOtherInt1);
        otherInt2 = findViewById(R.id.edtSpOtherInt2);
        healthneed = findViewById(R.id.spinSpHeatlthNeeds);
        healthNeedsdetails = findViewById(R.id.edtSpHealthDetails);
        update = findViewById(R.id.btnSpUpdate);
        close = findViewById(R.id.btnSpClose);

        changePic = findViewById(R.id.btnPpChangePic);
        pic = findViewById(R.id.imgPic);

        linFname = findViewById(R.id.linSpFname);
        linMname = findViewById(R.id.linSpMname);
        linLname = findViewById(R.id.linSpLname);
        linGender = findViewById(R.id.linSpGender);
        linDob = findViewById(R.id.linSpDob);
        linClassroom = findViewById(R.id.linSpClass);
        linearPic = findViewById(R.id.linPic);

        // Created before getButtons and getStudent, which both depend on it: the student id in the
        // URL comes from it, and so does the stored picture.
        userPreference = new UserPreference(Student_Profile.this);

        // getButtons sets the spinner adapter before getStudent runs, so the response's
        // setSelection calls have items to choose from.
        getButtons();
        getStudent();

        // The whole picture row opens the camera/gallery chooser; linDrawer is read only when the
        // row is tapped, and by then getDrawer has assigned it.
        linearPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Activity activity = Student_Profile.this;
                takePic(activity,linDrawer);

            }
        });

        // The separate change-picture button stays hidden because the picture row above takes its
        // role.
        changePic.setVisibility(View.GONE);


        getDrawer();
        // Keeps the soft keyboard closed on entry even though the screen holds editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }//OnCreate

    /**
     * Wires the toolbar search, close and update buttons and fills the health-needs spinner.
     */
    private void getButtons() {

        View search= findViewById(R.id.dashBoardSearch);
        TextView textTitle = findViewById(R.id.txtTitleText);

        textTitle.setText(R.string.studentprofile);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Activity activity = Student_Profile.this;
                SearchAll.searchButtons(activity, linDob);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Close opens the performance page and finishes this activity, so pressing back
                // does not return to the profile.
                Intent intent = new Intent(Student_Profile.this, Student_Performance_Page.class);
                startActivity(intent);
                finish();

            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendStudent();

            }
        });

        //Dropdown items
        final List<String> listHealthneeds = new ArrayList<>();

        // This order is the index contract getStudent relies on: Physical 0, Mental 1, Visual 2,
        // Hearing 3, Other 4. Reordering these lines changes what a stored value selects.
        listHealthneeds.add(0,getString(R.string.physical));
        listHealthneeds.add(1,getString(R.string.mental));
        listHealthneeds.add(2,getString(R.string.visual));
        listHealthneeds.add(3,getString(R.string.hearing));
        listHealthneeds.add(4,getString(R.string.other));

        final ArrayAdapter<String>healthadapter = new ArrayAdapter<>
                (this,R.layout.spinner_item,listHealthneeds);
        healthadapter.setDropDownViewResource(R.layout.drop_down_layout);
        healthneed.setAdapter(healthadapter);

    }

    /**
     * Fetches the current student's profile and fills the screen in the success callback; on
     * failure the fields keep their layout contents.
     */
    private void getStudent() {

        HashMap<String,String> map = new HashMap<>();
        // The student id stored in preferences selects which profile the GET reads.
        map.put("url", "https://api.portal.example/student/"+ userPreference.getStudentId()+"/profile");

        new ParseController(Student_Profile.this, ParseController.HttpMethod.GET,
                map,true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onFailed(String responnse) {



            }

            @Override
            public void onSuccess(String response) {

                try {
                    // Any missing key makes getString throw before the map is added, so the catch
                    // below skips filling the screen entirely and only prints the trace.
                    JSONObject object = new JSONObject(response);

                    HashMap<String,String> map = new HashMap<>();
                    // org.json's getString turns a JSON null into the text "null", which is why
                    // the checks further down compare against that string.
                    map.put("fname",object.getString("Frist_Name"));
                    map.put("mname",object.getString("Middle_Name"));
                    map.put("lname",object.getString("Last_Name"));
                    map.put("gender",object.getString("Gender"));
                    map.put("dob",object.getString("Date_Of_Birth"));
                    map.put("classname",object.getString("Classroom_Name"));
                    map.put("sportsInterest",object.getString("Sport_Interest"));
                    map.put("musicInterest",object.getString("Music_Interest"));
                    map.put("otherInterest",object.getString("Other_Interest_1"));
                    map.put("otherInterest2",object.getString("Other_Interest_2"));
                    map.put("healthneeds",object.getString("Health_Needs"));
                    map.put("healthneedsdetail",object.getString("Health_Needs_Detail"));
                    map.put("image",object.getString("Student_Image"));
                    map.put("student_Id",object.getString("School_Generated_Id"));
                    map.put("date_Admitted",object.getString("Admission_Date"));


                    // The raw health-needs label is written to the preference and read back below
                    // as position.
                    userPreference.setVar1(map.get("healthneeds"));


                    arrayList.add(map);

                    // Always true at this point, since the map was just added.
                    if (arrayList.size()>0){

                        fname.setText(map.get("fname"));
                        mname.setText(map.get("mname"));
                        lname.setText(map.get("lname"));
                        gender.setText(map.get("gender"));

                        String dateOfBirth = map.get("dob");
                        // The formatted date is shown first; if dob is JSON null, the check
                        // further down clears this text and hides the row.
                        String month = Utils.getCustomDayMonthYear(dateOfBirth);
                        dob.setText(month);

                        classroom.setText(map.get("classname"));
                        sportsInt.setText(map.get("sportsInterest"));
                        musicInt.setText(map.get("musicInterest"));
                        otherInt.setText(map.get("otherInterest"));
                        otherInt2.setText(map.get("otherInterest2"));
                        healthNeedsdetails.setText(map.get("healthneedsdetail"));


                        // Maps the server's label to a spinner index; for example "Visual" gives 2
                        // and selects the third item. An unrecognised label leaves value at -1, no
                        // case below matches, and the spinner keeps its current selection.
                        String position = userPreference.getVar1();

                        int value = -1;

                        switch (position) {
                            case "Physical":
                                value = 0;
                                break;
                            case "Mental":
                                value = 1;
                                break;
                            case "Visual":
                                value = 2;
                                break;
                            case "Hearing":
                                value = 3;
                                break;

                            case "Other":
                                value = 4;
                                break;

                        }

                        // For 0 to 4 each case just forwards value to setSelection.
                        switch (value) {
                            case 0:
                                healthneed.setSelection(0);
                                break;

                            case 1:
                                healthneed.setSelection(1);
                                break;

                            case 2:
                                healthneed.setSelection(2);
                                break;

                            case 3:
                                healthneed.setSelection(3);
                                break;

                            case 4:
                                healthneed.setSelection(4);
                                break;

                        }


                        // Identity and class values that are JSON null are blanked and their whole
                        // row is hidden. The editable interests and health details below are only
                        // blanked, so they stay on screen to be filled in.
                        if (map.get("fname").equals("null")){
                            fname.setText("");
                            linFname.setVisibility(View.GONE);
                        }
                        if (map.get("mname").equals("null")){
                            mname.setText("");
                            linMname.setVisibility(View.GONE);
                        }
                        if (map.get("lname").equals("null")){
                            lname.setText("");
                            linLname.setVisibility(View.GONE);
                        }
                        if (map.get("gender").equals("null")){
                            gender.setText("");
                            linGender.setVisibility(View.GONE);
                        }
                        if (map.get("dob").equals("null")){
                            dob.setText("");
                            linDob.setVisibility(View.GONE);
                        }
                        if (map.get("classname").equals("null")){
                            classroom.setText("");
                            linClassroom.setVisibility(View.GONE);
                        }
                        if (map.get("sportsInterest").equals("null")){
                            sportsInt.setText("");
                        }
                        if (map.get("musicInterest").equals("null")){
                            musicInt.setText("");
                        }
                        if (map.get("otherInterest").equals("null")){
                            otherInt.setText("");
                        }
                        if (map.get("otherInterest2").equals("null")){
                            otherInt2.setText("");
                        }
                        if (map.get("healthneedsdetail").equals("null")){
                            healthNeedsdetails.setText("");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Builds the PUT body from the editable fields only and sends it; identity fields are not part
     * of the update.
     */
    private void sendStudent() {

        try {
            JSONObject object = new JSONObject();
            object.put("Sport_Interest",sportsInt.getText().toString());
            object.put("Music_Interest",musicInt.getText().toString());
            object.put("Other_Interest_1",otherInt.getText().toString());
            object.put("Other_Interest_2",otherInt2.getText().toString());
            // Sends the selected spinner label itself, not its index.
            object.put("Health_Needs",healthneed.getSelectedItem());

            // The image key is added only when a picture is stored; an empty stored string leaves
            // it out of the body.
            if (!userPreference.getPicture().equals("")){
                object.put("Student_Image",userPreference.getPicture());
            }


            object.put("Health_Needs_Detail",healthNeedsdetails.getText().toString());

            HashMap<String,String> map = new HashMap<>();
            // The URL is the GET's profile URL plus the image_required=1 query; the JSON text
            // travels in the map under "body".
            map.put("url", "https://api.portal.example/student/"+ userPreference.getStudentId()+"/profile?image_required=1");
            map.put("body",object.toString());

            new ParseController(Student_Profile.this, ParseController.HttpMethod.PUT,
                    map, true, getString(R.string.updating_student), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onFailed(String responnse) {

                    Toast.makeText(Student_Profile.this,
                            R.string.failed_update,Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(String response) {

                    Toast.makeText(Student_Profile.this,
                            R.string.update_success,Toast.LENGTH_LONG).show();

                }
            });

        } catch (Exception e) {
            // An error while building the body shows the same failure toast as a failed request.
            Toast.makeText(Student_Profile.this,
                    R.string.failed_update,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //Drawer
    private void getDrawer() {

        drawerPic = findViewById(R.id.imgDashMain);
        studentNameDash = findViewById(R.id.txtDashName);
        linDrawer = (LinearLayout) findViewById(R.id.linDrawerStudents);
        navigationView = findViewById(R.id.startNavigate);
        drawerLayout = findViewById(R.id.drawLay);

        // The stored picture is shown both in the drawer header and as the profile image; when
        // decoding yields no bitmap, both views keep their layout images.
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap!=null){
            drawerPic.setImageBitmap(bitmap);
            pic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());

        // The toggle is registered as a drawer listener, and syncState sets the toolbar icon to
        // match the drawer's open or closed state.
        mToggle = new ActionBarDrawerToggle(Student_Profile.this,drawerLayout,toolbar,
                R.string.open,R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                        R.string.open, R.string.Close);

        // Fills the drawer's student list once the drawer views are bound.
        getStudents();

    }

    /**
     * Parses the cached student list and keeps every student except the current one. A student
     * with a missing key throws and is left out; the other students are still listed.
     */
    private void getStudents() {
        try {
            // The cached list is a JSON array string; if it does not parse, the outer catch skips
            // the drawer list altogether.
            JSONArray array = new JSONArray(userPreference.getSTUDENT_LIST());

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++){
                    try {

                    JSONObject jsonObject = array.getJSONObject(i);

                    HashMap<String,String> map = new HashMap<>();
                    map.put("fname",jsonObject.getString("Frist_Name"));
                    map.put("lname",jsonObject.getString("Last_Name"));
                    map.put("gender",jsonObject.getString("Gender"));
                    map.put("student_id",jsonObject.getString("Student_Identifier"));
                    map.put("image",jsonObject.getString("Student_Image"));
                    map.put("schoolName",jsonObject.getString("School_Name"));
                    map.put("schoolGenerateId",jsonObject.getString("School_Generated_Id"));
                    map.put("School_Id",jsonObject.getString("School_Identifier"));
                    map.put("classId",jsonObject.getString("Classroom_Identifier"));
                    // optString gives "" for a missing class name instead of leaving the student
                    // out.
                    map.put("classname",jsonObject.optString("Classroom_Name"));

                    // Compared as text; for example, a stored id 42 becomes "42", and the entry
                    // with Student_Identifier "42" is left out.
                    if (!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))){
                        arrayStudents.add(map);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            // With no other students, setData is skipped and no rows are inflated.
            if (arrayStudents.size()>0){
                setData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row per entry in arrayStudents into linDrawer and gives each row a click
     * handler that switches to that student.
     */
    private void setData() {

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < arrayStudents.size(); i++){
            // attachToRoot is false, so the row only takes layout params from linDrawer and is
            // added explicitly further down.
            View view = inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            // The tag holds the row's index so the click handler can find its map in
            // arrayStudents.
            view.setTag(i);
            TextView studentName = view.findViewById(R.id.txtStudentName);
            TextView schoolName = view.findViewById(R.id.txtSchoolName);
            TextView className = view.findViewById(R.id.txtStudentClassName);

            ImageView image = view.findViewById(R.id.imgDashImage);

            HashMap<String, String> map = arrayStudents.get(i);
            studentName.setText(map.get("fname")+" "+ map.get("lname"));
            schoolName.setText(map.get("schoolName"));
            className.setText(map.get("classname"));
            // When the image does not decode, the row keeps its layout image.
            Bitmap bitmap = Constant.decodeBase64(map.get("image"));
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }


            linDrawer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) view.getTag();
                    HashMap<String, String> map = arrayStudents.get(position);
                    // These ids must be integer text, since parseInt throws otherwise and the
                    // switch stops there.
                    int studentSchoolId = Integer.parseInt(map.get("School_Id"));
                    int studentId = Integer.parseInt(map.get("student_id"));
                    int studentClassId = Integer.parseInt(map.get("classId"));
                    String studentName = map.get("fname") + " " + map.get("lname");
                    String className = map.get("classname");
                    String schoolName = map.get("schoolName");
                    // School, student, class, name and picture are all rewritten before the
                    // restart, so the new instance loads the chosen student.
                    userPreference.setSchoolId(studentSchoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(studentClassId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);


                    // Restarting this same activity reruns onCreate, so the GET and the drawer use
                    // the new student id; finish drops the old instance from the back stack.
                    Intent intent = new Intent(Student_Profile.this, Student_Profile.class);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                    finish();
                    // The name is read back from the preference just written, so the toast names
                    // the chosen student.
                    Toast.makeText(Student_Profile.this, "You have switched to "
                            + userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                }
            });

        }
    }

    //Camera/Pic import
    public void takePic(final Activity activity, LinearLayout layout){


        //Show Dialog

        alert = new AlertDialog.Builder(this);

        // Kept in a field so that onActivityResult can dismiss it as well.
        dialog = alert.create();

        LayoutInflater inflater = LayoutInflater.from(activity);

        // layout only supplies layout params; the picker view is not attached to it.
        View view = inflater.inflate(R.layout.picture_layout,layout,false);

        final ImageView pic = view.findViewById(R.id.testPicture);

        // Replaces the field with an instance built from the passed activity; onActivityResult
        // writes the picture through this instance.
        userPreference = new UserPreference(activity);

        LinearLayout camera = (LinearLayout) view.findViewById(R.id.layCamera);
        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.layGallery);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no output URI given, the camera app returns only a small thumbnail in the
                // "data" extra, and that extra is what onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The result goes to the passed activity's onActivityResult; here the caller
                // always passes this activity.
                activity.startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_CAMERA);

                dialog.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // Lets the user pick any image; the result carries a content URI.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_GALLERY);

                dialog.dismiss();
            }
        });


        dialog.setView(view);
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch requires RESULT_OK and a Bitmap under "data"; a cancelled or empty
        // camera result skips both branches and goes straight to the display step at the end.
        if (requestCode == SELECT_CAMERA && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {

            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line
            // breaks. This string is what sendStudent uploads and what the drawer decodes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Log.d("lllk", "Camera");

            String picString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            //Picture
            userPreference.setPicture(picString);

            dialog.dismiss();

        } else if (requestCode == SELECT_GALLERY && data != null) {

            // The gallery branch does not check the result code; it gets a bitmap by loading the
            // URI into pic and reading back its drawable.
            Uri selectedImage = data.getData();
            pic.setImageURI(selectedImage);

            Log.d("lllk", "Gallery");

            // Only a BitmapDrawable is re-encoded; any other drawable leaves the stored picture
            // unchanged.
            if (pic.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) pic.getDrawable();
                Bitmap myBitmap = bitmapDrawable.getBitmap();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] bytes2 = baos.toByteArray();
                String image2 = Base64.encodeToString(bytes2, Base64.DEFAULT);


                //Picture
                userPreference.setPicture(image2);
            }

            dialog.dismiss();

        }

        // Runs for every result, including unrelated request codes and cancellations, and shows
        // whatever picture is stored. A new picture is only stored locally until update sends it.
        if (!userPreference.getPicture().isEmpty()){
            Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
            pic.setImageBitmap(bitmap);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }//OnActivityResult

}
