/*
 * Collects app feedback, made of a chosen feature, a rating from 1 to 5 and a free-text comment,
 * and posts it as JSON to the feedback endpoint. onCreate binds the views and then calls
 * getButtons, which attaches the click handlers and fills both spinners. The submit handler checks
 * the inputs in a fixed order and calls sendFeedBack only when all pass. sendFeedBack builds the
 * body from the selections, the comment, and the user and school ids held in UserPreference; on
 * success it resets the form so another entry can be made. Close returns to StartPage and finishes
 * this activity.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class User_FeedBack extends AppCompatActivity {
private Toolbar toolbar;
private Button close,submit;
private Spinner feature,rating;
private EditText comment;
private UserPreference userPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__feed_back);

        toolbar = (Toolbar)findViewById(R.id.feebackAppBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.user_feedback);


        close = (Button)findViewById(R.id.btnFeedClose);
        submit = (Button)findViewById(R.id.btnFeedSubmit);
        feature = (Spinner)findViewById(R.id.spinFeature);
        rating = (Spinner)findViewById(R.id.spinRating);
        comment = (EditText)findViewById(R.id.edtFeedComents);
        // UserPreference supplies the user and school identifiers that sendFeedBack later puts in
        // the request body.
        userPreference = new UserPreference(this);
        comment.setMaxLines(50);

        // getButtons must run after the views are bound above, because it attaches listeners to
        // these fields and sets adapters on them.
        getButtons();



    }
    /**
     * Position 0 of each spinner holds a prompt string, which the submit checks treat as "nothing
     * chosen".
     */
    private void getButtons(){
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, showing one toast:
                // feature, rating, empty comment, then a comment over 1000 characters. A comment
                // of exactly 1000 characters passes.
                if(feature.getSelectedItem().toString().equals(getString(R.string.select_feature))){
                    Toast.makeText(User_FeedBack.this,R.string.select_feature,Toast.LENGTH_SHORT).show();}
                else if(rating.getSelectedItem().toString().equals(getString(R.string.selectRating))){
                    Toast.makeText(User_FeedBack.this,R.string.selectRating,Toast.LENGTH_SHORT).show();}
                else if(comment.getText().toString().isEmpty()){
                    Toast.makeText(User_FeedBack.this,R.string.enter_comment,Toast.LENGTH_SHORT).show();}
                else if(comment.getText().toString().length()>1000){
                    Toast.makeText(User_FeedBack.this,R.string.comments_length_1000,Toast.LENGTH_SHORT).show();}
                else{
                    sendFeedBack();
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartPage is started explicitly and this activity is finished, so pressing back
                // does not return to the form.
                Intent intent = new Intent(User_FeedBack.this,StartPage.class);
                startActivity(intent);
                finish();
            }
        });

        List<String> ratingData = new ArrayList<>();
        List<String> prodList = new ArrayList<>();
        // The prompt must stay at index 0, because the submit check compares the selected text
        // against this same string and the success handler resets the selection to 0.
        prodList.add(0, getString(R.string.select_feature));
        prodList.add(1, getString(R.string.gBookGeneral));
        prodList.add(2, getString(R.string.attendance));
        prodList.add(3, getString(R.string.behavior));
        prodList.add(4, getString(R.string.calendar));
        prodList.add(5, getString(R.string.finalReport));
        prodList.add(6, getString(R.string.loginPage));
        prodList.add(7, getString(R.string.mainPage));
        prodList.add(8, getString(R.string.messages));
        prodList.add(9, getString(R.string.register));
        prodList.add(10, getString(R.string.schoolCanteen));
        prodList.add(11, getString(R.string.schoolInfo));
        prodList.add(12, getString(R.string.studentBills));
        prodList.add(13, getString(R.string.studentPayment));
        prodList.add(14, getString(R.string.userProfile));
        prodList.add(15, getString(R.string.other));

        ArrayAdapter<String> spProd = new ArrayAdapter<>(this, R.layout.spinner_item, prodList);
        spProd.setDropDownViewResource(R.layout.drop_down_layout);
        feature.setAdapter(spProd);

        ratingData.add(0,getString(R.string.selectRating));
        // Ratings are listed highest first, so position 1 is "5" and position 5 is "1". The
        // selected text is sent, not the position.
        ratingData.add(1,"5");
        ratingData.add(2,"4");
        ratingData.add(3,"3");
        ratingData.add(4,"2");
        ratingData.add(5,"1");

        ArrayAdapter<String> spRating = new ArrayAdapter<>(this, R.layout.spinner_item, ratingData);
        spRating.setDropDownViewResource(R.layout.drop_down_layout);
        rating.setAdapter(spRating);
    }

    /**
     * Reads the current selections and builds the JSON body. It hands the body to ParseController
     * with POST, the flag true and a progress message, and the outcome arrives through the
     * listener.
     */
    private void sendFeedBack() {
        try {
            String feat = feature.getSelectedItem().toString();
            String rate = rating.getSelectedItem().toString();
            // A prompt selection is sent as an empty string. After the submit checks this should
            // not occur, but the mapping keeps prompt text out of the body.
            if (feat.equals(getString(R.string.select_feature))) {
                feat = "";
            }
            if (rate.equals(getString(R.string.selectRating))) {
                rate = "";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Application_Feature_Name", feat);
            jsonObject.put("User_Identifier", userPreference.getUserId());
            jsonObject.put("App_User_Response", rate);
            jsonObject.put("User_Feedback_Comments",comment.getText().toString());
            jsonObject.put("Application_Name", "gBook Android");
            jsonObject.put("School_Identifier", userPreference.getSchoolId());


            HashMap<String, String> requestParams = new HashMap<>();
            // The request map carries the endpoint under "url" and the serialized JSON under
            // "body".
            requestParams.put("url", "https://backend.example/user/feedback");
            requestParams.put("body", jsonObject.toString());

            ParseController parseController = new ParseController(User_FeedBack.this, ParseController.HttpMethod.POST, requestParams, true, getString(R.string.sending_feedback), new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Toast.makeText(User_FeedBack.this, R.string.feedback_successful, Toast.LENGTH_LONG).show();
                    // Index 0 puts both spinners back on their prompts. Together with the cleared
                    // comment, this means an immediate resubmit fails validation.
                    feature.setSelection(0);
                    rating.setSelection(0);
                    comment.setText("");
                    // Asks the window to hide the soft keyboard after a successful send.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }

                @Override
                public void onFailed(String failMessage) {
                    Toast.makeText(User_FeedBack.this, R.string.unable_to_send, Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            // An exception while building the body or creating the request, such as a
            // JSONException from put, shows the same toast as a failed request.
            Toast.makeText(User_FeedBack.this, R.string.unable_to_send, Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }
}
