/*
 * Lets the user look up students by index number and pick one to open their choices screen.
 * Pressing submit clears the old rows and `arrayList`, and only for non-empty text calls
 * `getStudent`. Its success callback parses the JSON array into one map per student in `arrayList`
 * and calls `setSearchResults`. That method inflates one row per map, with the list position as
 * the row's tag. Tapping a row stores the student id in `User_Preference` and opens
 * `Choice_Student_Profile` or `All_Choices`, depending on `hasChoice`. A navigation drawer offers
 * logout and password change.
 */
package io.belrero.project288891.choice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchByIndex extends AppCompatActivity {

    /**
     * Kept as a field because `onOptionsItemSelected` must pass toolbar taps to this same toggle
     * for the drawer icon to open and close the drawer.
     */
    private  ActionBarDrawerToggle mToggle;
    private EditText enterIndex;
    private Button submit;
    private LinearLayout linearLayout;
    private User_Preference userPreference;
    /**
     * Rows from the latest search. A row's position here equals the tag on its view, which is how
     * the click handler finds its record. It must be cleared before each request, or old and new
     * results would mix and the tags would point at stale entries.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_index);
        //DRAWER TOOLBAR HOOKER
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawLay);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolSearchBar);
        NavigationView navigationView = (NavigationView)findViewById(R.id.startNavigate);
        userPreference = new User_Preference(SearchByIndex.this);
        // Keeps the soft keyboard hidden when the screen opens instead of popping up for the index
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        submit = (Button)findViewById(R.id.btnStudentSearchIndex);
        enterIndex = (EditText)findViewById(R.id.edtStudentSearchIndex);
        linearLayout = (LinearLayout)findViewById(R.id.linLaySearch);

        //DRAWER OPERATION FOR NAVIGATION
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Logout finishes this activity so Back cannot return to the search after logging
                // out, while password change leaves it on the back stack. Returning false means
                // the tapped item is not shown as selected.
                if (item.getItemId() == R.id.dLogOut){
                    Intent logout = new Intent(SearchByIndex.this,Login_Choice.class);
                    startActivity(logout);
                    finish();
                }
                if (item.getItemId() == R.id.dPassChange){
                    Intent changePassword = new Intent(SearchByIndex.this,Change_Password.class);
                    startActivity(changePassword);
                }
                return false;
            }
        });
        //DRAWER TOOLBAR HOOKER
        mToggle = new ActionBarDrawerToggle(SearchByIndex.this,drawerLayout,toolbar,R.string.open,R.string.Close);
        // The toggle is registered as the drawer listener and then `syncState` is called, so the
        // hamburger icon matches the drawer's current open or closed state.
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Both branches first remove the shown rows and clear the data. An empty field
               // therefore ends with a blank list and a toast rather than stale results, and only
               // non-empty text sends a request.
               if(enterIndex.getText().toString().isEmpty()){
                   linearLayout.removeAllViews();
                   getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                   arrayList.clear();
                   Toast.makeText(SearchByIndex.this, R.string.enter_index_num, Toast.LENGTH_SHORT).show();
               }
               else {
                   linearLayout.removeAllViews();
                   getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                   arrayList.clear();
                   getStudent();

               }
           }
       });

    }

    /**
     * Requests the students matching the typed index. The text is URL-encoded before it is appended
     * to the query string.
     */
    private void getStudent(){
        String indexNum = enterIndex.getText().toString();

        Map<String, Object> parameters = new HashMap<>();

        // `Uri.encode` turns a typed value such as "A 1" into "A%201", so spaces or `&` in the
        // input cannot break or extend the query string.
        parameters.put("url", "https://prod.infoviewsims.com/student/student_profile?jhs_index_number="+Uri.encode(indexNum));
        // The request runs asynchronously. Rows are built only from the success callback, which
        // receives the response body as a string.
        new ParseController(SearchByIndex.this, ParseController.HttpMethod.GET, parameters, true, getString(R.string.searching), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    int i = 0;

                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array adds nothing, and empty objects inside the array are skipped.
                    // `getString` throws `JSONException` if any listed key is missing, which jumps
                    // to the catch. Entries parsed before that point stay in `arrayList` but are
                    // never displayed.
                    if(jsonArray.length()>0){
                        for( i =0; i <jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(jsonObject.length()>0){
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("studentId", jsonObject.getString("Student_Identifier"));
                                hashMap.put("fname", jsonObject.getString("Frist_Name"));
                                hashMap.put("mname", jsonObject.getString("Middle_Name"));
                                hashMap.put("lname", jsonObject.getString("Last_Name"));
                                hashMap.put("index", jsonObject.getString("Index_Number"));
                                hashMap.put("school", jsonObject.getString("School_Name"));
                                hashMap.put("hasChoice", jsonObject.getString("Has_Choice"));

                                arrayList.add(hashMap);
                            }
                        }
                    }

                    // With no usable entries nothing is shown and no toast appears. A body that is
                    // not a JSON array throws instead and shows the "no student" toast.
                    if(arrayList.size()>0){
                        setSearchResults();
                    }

                } catch (Exception err) {
                    Toast.makeText(SearchByIndex.this, "Sorry no student Found", Toast.LENGTH_SHORT).show();
                    err.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Fetches the choices of the student whose id is stored in `User_Preference`, so a student id
     * must have been saved before this is called.
     */
    private void retrievePastSchools(){

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("url", "https://prod.infoviewsims.com/student/school_choices?student_id="+userPreference.getStudentId());
        new ParseController(SearchByIndex.this, ParseController.HttpMethod.GET, parameters, true, "Retrieving past choices", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("choiceInfoId", jsonObject.getString("Student_Choice_Identifier"));
                    // The choice record id is stored before the choice list is parsed, so it stays
                    // saved even when parsing below fails.
                    userPreference.setFull_Choice_Id(hashMap.get("choiceInfoId"));

                    hashMap.put("choice", jsonObject.getString("choice"));
                    // The `choice` field holds a JSON array encoded as a string, so it is parsed a
                    // second time.
                    JSONArray jsonArray =new JSONArray(hashMap.get("choice"));
                    if(jsonArray.length()>0){
                        for (int i = 0; i <jsonArray.length(); i++){
                            JSONObject jsonObject1= jsonArray.getJSONObject(i);
                            parameters.put("schName", jsonObject1.getString("School_Name"));
                            parameters.put("choiceStud", jsonObject1.getString("Student_Choice"));
                            parameters.put("choiceStudnum", jsonObject1.getString("Student_Choice_School_Identifier"));
                            parameters.put("accommo", jsonObject1.getString("Accommodation_Selected"));
                            parameters.put("prog",jsonObject1.getString("Program"));
                            parameters.put("dayBod", jsonObject1.getString("Accommodation_Selected"));

                        }

                        // The profile screen opens only when at least one choice exists. An empty
                        // array opens nothing.
                        Intent intent = new Intent(SearchByIndex.this,Choice_Student_Profile.class);
                        startActivity(intent);
                    }

                } catch (Exception err) {
                    err.printStackTrace();
                    // Any parse failure, such as a missing key or a body that is not JSON, sends
                    // the user to `All_Choices` instead.
                    Intent intent = new Intent(SearchByIndex.this,All_Choices.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Builds one clickable row in `linearLayout` per entry of `arrayList`. It relies on the caller
     * having cleared the old rows first.
     */
    private void setSearchResults() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;

        for(int i = 0; i<arrayList.size(); i++){
            // Inflating with attachToRoot false gives the row the container's layout params
            // without adding it. The explicit `addView` below adds it once.
            view = inflater.inflate(R.layout.layout_search_by_index,linearLayout,false);
            // The tag records the list position, which the click listener reads back to fetch this
            // row's map.
            view.setTag(i);
            TextView txtName = (TextView)view.findViewById(R.id.txtNameIndex);
            TextView txtindex = (TextView)view.findViewById(R.id.txtIndexIndex);
            TextView txtSch = (TextView)view.findViewById(R.id.txtSchoolIndex);

            HashMap<String, String> hashMap = arrayList.get(i);
            // A JSON null becomes the text "null" through `getString`. For example, fname "First",
            // mname null and lname "Last" display as "First Last" rather than "First null Last".
            if(hashMap.get("mname").equals("null")){
                txtName.setText(hashMap.get("fname")+ " "+hashMap.get("lname"));
            }
            else{
                txtName.setText(hashMap.get("fname")+ " "+hashMap.get("mname")+ " "+hashMap.get("lname"));
            }
            txtindex.setText(hashMap.get("index"));
            txtSch.setText(hashMap.get("school"));

            linearLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    HashMap<String, String> hashMap = arrayList.get(position);
                    // Rows whose id is "null" or empty do nothing on tap. Otherwise the id must be
                    // numeric, since `Integer.parseInt` here has no surrounding catch.
                    if (!hashMap.get("studentId").equals("null") && !hashMap.get("studentId").equals("")){
                        userPreference.setStudentId(Integer.parseInt(hashMap.get("studentId")));

                        // Only the exact values "Yes" and "No" navigate. Any other `hasChoice`
                        // value stores the id but stays on this screen.
                        if(hashMap.get("hasChoice").equals("Yes")){
                            Intent intent = new Intent(SearchByIndex.this,Choice_Student_Profile.class);
                            startActivity(intent);
                        }
                        else if (hashMap.get("hasChoice").equals("No")){
                            Intent intent = new Intent(SearchByIndex.this, All_Choices.class);
                            startActivity(intent);
                        }

                    }

                }
            });

        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the first chance to handle the home icon tap. Other items fall
        // through to the default handling.
        if (mToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
}
