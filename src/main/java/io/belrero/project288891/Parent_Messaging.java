/*
 * Lets a parent pick a message template and a school staff recipient, then posts the message about
 * the stored student to the school. On creation it starts two requests, one for parent templates
 * and one for the classroom's teacher ids. The teacher reply then triggers an employee request,
 * which builds the recipient list from matching teachers and leadership staff. Templates fill one
 * spinner that copies the full text into the message box, and the recipient list fills a second
 * spinner that sets recipientId. Submitting posts the text, the student id and the chosen user
 * ids, and resets both spinners after a confirmed send.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import io.belrero.project288891.dialogues.Dialogues;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.SearchAll;
import io.belrero.project288891.utils.SetProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parent_Messaging extends AppCompatActivity {

  /**
   * arrayList holds classroom teacher ids from getTeachers. arrayListMessage holds template maps,
   * each one spinner position after its index. arrayListStaff holds recipient maps, offset by one
   * in the same way. arrayStudents is only handed to the drawer setup.
   */
  private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>(),
          arrayListMessage = new ArrayList<>(), arrayListStaff = new ArrayList<>(),
          arrayStudents = new ArrayList<>();
  private NavigationView navigationView;
  private DrawerLayout drawerLayout;
  private LinearLayout linearLayout, linDrawer;
  private ListView mDrawerList;
  private ArrayAdapter<String> mAdapter;
  private ActionBarDrawerToggle mToggle;
  private String mType = "";
  /** The staff member chosen to receive the message; empty sends it to every listed staff member. */
  private String recipientId = "";
  private Toolbar toolbar;
  private EditText message;
  private TextView help, student, studentNameDash;
  private Button submit;
  private Spinner spinMessage, spinStaff;
  private ImageView drawerPic;
  private UserPreference userPreference;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_parent__messaging);
    toolbar = (Toolbar) findViewById(R.id.messageSchAppBar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.message_school));

    userPreference = new UserPreference(this);
    help = (TextView)findViewById(R.id.btnHelp);
    submit = (Button)findViewById(R.id.btnPmSubmit);
    spinMessage = (Spinner)findViewById(R.id.spinPmGetMessages);
    spinStaff = (Spinner)findViewById(R.id.spinPmStaff);
    student = (TextView)findViewById(R.id.txtPmStudent);
    message = (EditText)findViewById(R.id.txtPmMessage);

    /**  Get Messages  */
    getMessage();
    /**  get Teachers  */
    getTeachers();
    // The student's name comes from stored preferences and is also appended to every outgoing
    // message in sendMessage.
    student.setText(userPreference.getStudent_Name());
    /**  Buttons  */
    getButtons();
    /**  set Data in DashBoard */
    SetProperty.getDrawer(Parent_Messaging.this, arrayStudents, mDrawerList,
            mToggle, mAdapter, drawerLayout, studentNameDash, student,
            drawerPic, linDrawer, navigationView, toolbar);

  }

  /**
   * Set Header and Buttons
   * */
  private void getButtons(){

    View searchIcon = findViewById(R.id.dashBoardSearch);
    TextView txtTitle = findViewById(R.id.txtTitleText);
    txtTitle.setText(R.string.message_school);

    searchIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SearchAll.searchButtons(Parent_Messaging.this, linearLayout);
      }
    });
    /**  Submit  */
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Only emptiness is checked, so text of just spaces passes. No recipient choice is
        // required, because an empty recipientId sends to every listed staff member.
        if(message.getText().toString().isEmpty()){

          Toast.makeText(Parent_Messaging.this, R.string.select_message, Toast.LENGTH_SHORT).show();
        }
        else{

          sendMessage();
        }

      }
    });

    /**  Help  */
    help.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // The help topic and text are written to preferences before the help dialog is opened.
        userPreference.setHelpTopic(getString(R.string.message_school));
        userPreference.setHelp1(getString(R.string.send_message_help1) + getString(R.string.send_message_help2));
        Dialogues.showHelp(Parent_Messaging.this, linearLayout);
      }
    });
  }

  /**  Get Templates  */
  private void getMessage(){

    HashMap<String, String> hashMap = new HashMap<>();
    // Only templates for the Parent audience of the stored school are requested.
    hashMap.put("url", "https://api.backend.example/school/notification_templates?school_id="+userPreference.getSchoolId()+"&audience_level=Parent");
    new ParseController(Parent_Messaging.this, ParseController.HttpMethod.GET, hashMap,
            true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
      @Override
      public void onSuccess(String response) {

        // An empty JSON array is caught here by exact string match. A reply such as "[ ]" falls
        // through instead, parses to zero items and skips setMessages without any toast.
        if(response.equals("[]")){

          Toast.makeText(Parent_Messaging.this, R.string.no_message, Toast.LENGTH_SHORT).show();
        }
        else{

          try{

            JSONArray jsonArray = new JSONArray(response);

            if(jsonArray.length() > 0){

              for (int i = 0; i < jsonArray.length(); i++){

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();

                // Spinner labels are cut to 25 characters. A 40-character template shows its first
                // 25, while fullMessage keeps all 40 for the text box. A missing key throws, so
                // setMessages is skipped and the no-messages toast appears.
                if(jsonObject.getString("SMS_Message_Template").length() <= 25){

                  map.put("message", jsonObject.getString("SMS_Message_Template"));
                }
                else if(jsonObject.getString("SMS_Message_Template").length() > 25){

                  map.put("message", jsonObject.getString("SMS_Message_Template").substring(0, 25));
                }
                map.put("fullMessage", jsonObject.getString("SMS_Message_Template"));
                map.put("list_Id", jsonObject.getString("School_Notification_List_Identifier"));

                arrayListMessage.add(map);
              }
            }

            if(arrayListMessage.size() > 0){

              setMessages();
            }
          }
          catch(Exception e){

            Toast.makeText(Parent_Messaging.this, R.string.no_message, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailed(String response) {

        Toast.makeText(Parent_Messaging.this, R.string.no_message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**  set Messages*/
  private void setMessages(){

    List<String> list = new ArrayList<>();

    for(HashMap<String, String> hashMap : arrayListMessage){

      list.add(hashMap.get("message"));
    }

    // The placeholder is inserted at index 0 after the labels are added, which moves each template
    // to its index plus one. The listener subtracts that one again.
    list.add(0, getString(R.string.select_Message));
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
    adapter.setDropDownViewResource(R.layout.drop_down_layout);
    spinMessage.setAdapter(adapter);
    spinMessage.setVisibility(View.VISIBLE);
    spinMessage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Position 3, for example, loads arrayListMessage index 2 into the text box. Position 0 is
        // the placeholder and empties the box.
        if(position > 0){

          HashMap<String, String> hashMap = arrayListMessage.get(position - 1);
          message.setText(hashMap.get("fullMessage"));
        }
        else if(position == 0){

          message.setText("");
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**  Get Teacher ID  */
  private void getTeachers(){

    HashMap<String, String> hashMap = new HashMap<>();
    // Only teacher ids are kept from this reply. Names and user ids come later from the employee
    // list.
    hashMap.put("url", "https://api.backend.example/teacher/names?classroom_id="+userPreference.getClassroomId());
    new ParseController(Parent_Messaging.this, ParseController.HttpMethod.GET, hashMap,
            true, "", new ParseController.AsyncTaskCompleteListener() {
      @Override
      public void onSuccess(String response) {

        try{

          JSONArray jsonArray = new JSONArray(response);

          if(jsonArray.length() > 0){

            for(int i= 0; i < jsonArray.length(); i++){

              JSONObject jsonObject = jsonArray.getJSONObject(i);
              HashMap<String, String> map = new HashMap<>();
              map.put("teacherId", jsonObject.getString("Teacher_Identifier"));

              arrayList.add(map);
            }
          }
          // getEmployee is started only from here, after parsing, so the classroom ids are already
          // in arrayList when employees are matched against them. A failed request or parse error
          // leaves the staff spinner without an adapter.
          getEmployee();
        }
        catch (Exception e){

          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(String response) {

      }
    });
  }

  /**  get Employees  */
  private void getEmployee(){

    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("url", "https://api.backend.example/school/employees?school_id="+userPreference.getSchoolId());
    new ParseController(Parent_Messaging.this, ParseController.HttpMethod.GET, hashMap,
            true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
      @Override
      public void onSuccess(String response) {

        try{

          // The reply is an object whose Teachers and Staff values are read as strings and parsed
          // again as arrays. A missing or malformed Teachers value throws before any staff are
          // read, and setEmployees is then never called.
          JSONObject jsonObject = new JSONObject(response);

          HashMap<String, String> map = new HashMap<>();
          map.put("teachers", jsonObject.getString("Teachers"));

          JSONArray jsonTeacher = new JSONArray(map.get("teachers"));

          if(jsonTeacher.length() > 0){

            for(int i = 0; i < jsonTeacher.length(); i++){

              JSONObject jsonObj = jsonTeacher.getJSONObject(i);

              HashMap<String, String> hashMap = new HashMap<>();
              hashMap.put("fname", jsonObj.getString("Frist_Name"));
              hashMap.put("lname", jsonObj.getString("Last_Name"));
              hashMap.put("userId", jsonObj.getString("User_Identifier"));
              hashMap.put("role", jsonObj.getString("Role_Name"));
              hashMap.put("teachId", jsonObj.getString("Teacher_Identifier"));

              // Each school teacher is compared with every classroom teacher id. A teacher is
              // added once per matching id, and a teacher whose id is not in the classroom list is
              // left out.
              for(int j = 0; j < arrayList.size(); j++){

                HashMap<String, String> hashm = arrayList.get(j);

                if(hashm.get("teacherId").equals(hashMap.get("teachId"))){

                  HashMap<String, String> map1 = new HashMap<>();
                  map1.put("fname",  jsonObj.getString("Frist_Name"));
                  map1.put("lname",  jsonObj.getString("Last_Name"));
                  map1.put("userId", jsonObj.getString("User_Identifier"));
                  map1.put("role",  jsonObj.getString("Role_Name"));

                  arrayListStaff.add(map1);
                }
              }
            }
          }

          map.put("staff", jsonObject.getString("Staff"));
          JSONArray jsonStaff = new JSONArray(map.get("staff"));

          if(jsonStaff.length() > 0){

            for(int j = 0; j < jsonStaff.length(); j++){

              JSONObject jsonObject1 = jsonStaff.getJSONObject(j);

              HashMap<String, String> map1 = new HashMap<>();
              map1.put("fname", jsonObject1.getString("Frist_Name"));
              map1.put("lname", jsonObject1.getString("Last_Name"));
              map1.put("userId", jsonObject1.getString("User_Identifier"));
              map1.put("role", jsonObject1.getString("Role_Name"));

              // Staff are kept only for these role names. All are compared exactly except sims
              // admin, which ignores case, and an entry is kept only when its User_Identifier is
              // not the string null. Teachers get no such user id check.
              if((map1.get("role").equals("Head Principal")
                      || map1.get("role").equals("School Owner")
                      || map1.get("role").toLowerCase().equals("sims admin")
                      || map1.get("role").equals("Branch Administrator")
                      || map1.get("role").equals("Branch Administrator & Head"))
                      && !map1.get("userId").equals("null")){

                HashMap<String, String> map2 = new HashMap<>();
                map2.put("fname",  jsonObject1.getString("Frist_Name"));
                map2.put("lname",  jsonObject1.getString("Last_Name"));
                map2.put("userId", jsonObject1.getString("User_Identifier"));
                map2.put("role",  jsonObject1.getString("Role_Name"));

                arrayListStaff.add(map2);
              }
            }
          }

          // Teachers are added before staff, so they appear first in the spinner. If nobody
          // qualifies, no adapter is set.
          if(arrayListStaff.size() > 0){

            setEmployees();
          }
        }
        catch (Exception e){

          e.printStackTrace();
        }
      }

      @Override
      public void onFailed(String response) {

      }
    });
  }

  /**  Set Employees */
  private void setEmployees(){

    List<String> list = new ArrayList<>();

    // The placeholder sits at position 0, so staff entry i appears at position i + 1.
    list.add(0, getString(R.string.select_teacher_staff));

    for(HashMap<String,String> staff : arrayListStaff){

      // Labels join first name, last name and role with single spaces: first name F, last name L
      // and role R give "F L R".
      String  str = staff.get("fname")+" "+staff.get("lname")+" "+ staff.get("role");

      list.add(str);
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<>(Parent_Messaging.this,
            R.layout.spinner_item, list);
    adapter.setDropDownViewResource(R.layout.drop_down_layout);
    spinStaff.setAdapter(adapter);
    spinStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Position n selects arrayListStaff index n - 1. For example, position 2 picks the second
        // entry and stores its user id.
        if(position > 0){

          HashMap<String, String> hashMap = arrayListStaff.get(position - 1);
          // Choosing the placeholder addresses every listed staff member again.
          recipientId = hashMap.get("userId");
        }
        else if(position == 0){

          recipientId = "";
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**  Send Message  */
  private void sendMessage(){

    try{
      JSONObject jsonObject = new JSONObject();

      // Built fresh on every send, so recipients always reflect the current staff list and
      // recipientId.
      JSONArray jsonArray = new JSONArray();
      jsonObject.put("Student_Identifier", userPreference.getStudentId());

      for(int i = 0; i < arrayListStaff.size(); i++){

        // With recipientId empty, every staff user id is added; otherwise only ids equal to it are
        // added. For example, staff ids 7, 9 and 12 with recipientId 9 give [9]. If the staff list
        // never loaded, the array is empty and the server reply decides the toast.
        if (recipientId.isEmpty() || recipientId.equals(arrayListStaff.get(i).get("userId"))) {
          jsonArray.put(arrayListStaff.get(i).get("userId"));
        }
      }

      jsonObject.put("User_Identifier", jsonArray);
      // The student's name is appended after a blank line, so the sent text is longer than what
      // the box shows.
      jsonObject.put("Notification_Message", message.getText().toString()
              +"\n\n My child is "+userPreference.getStudent_Name());
      jsonObject.put("Created_By", userPreference.getParentEmail());
      jsonObject.put("Notification_Type", "Parent Message");

      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("url", "https://api.backend.example/legal_guardian/send_notification_to_school");
      hashMap.put("body", jsonObject.toString());
      new ParseController(Parent_Messaging.this, ParseController.HttpMethod.POST, hashMap,
              true, getString(R.string.loading), new ParseController.AsyncTaskCompleteListener() {
        @Override
        public void onSuccess(String response) {

          try{

            JSONObject jsonObject= new JSONObject(response);

            HashMap<String, String> map = new HashMap<>();
            map.put("status", jsonObject.getString("status"));

            // Status strings are compared exactly. Any other value shows the unable-to-send toast,
            // and so does a reply without status, through the catch.
            if(map.get("status").equals("Notifications Sent.")){

              Toast.makeText(Parent_Messaging.this, R.string.success, Toast.LENGTH_SHORT).show();

              message.setText("");
              // Resetting to the placeholders clears the text box through the template listener.
              // It also empties recipientId through the staff listener, so the next send again
              // goes to every listed staff member.
              spinMessage.setSelection(0);
              spinStaff.setSelection(0);
            }
            else if(map.get("status").equals("No Data found to Send Notifications Sent.")){

              Toast.makeText(Parent_Messaging.this, "Sorry, No recipient found",
                      Toast.LENGTH_SHORT).show();
            }
            else{

              Toast.makeText(Parent_Messaging.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
            }
          }
          catch (Exception e){

            e.printStackTrace();
            Toast.makeText(Parent_Messaging.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailed(String response) {

          Toast.makeText(Parent_Messaging.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
        }
      });
    }
    catch (Exception e){

      // Reached when building the JSON body or starting the request throws.
      e.printStackTrace();
      Toast.makeText(Parent_Messaging.this, R.string.unable_to_send, Toast.LENGTH_SHORT).show();
    }
  }

}
