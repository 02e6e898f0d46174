/*
 * Fetches school statistics as soon as the activity is created, with one GET to the API root
 * through ParseController. The response is read as a JSON array of school records. For each
 * record, the school name, certificate type, pass rate, admitted candidates, total students and
 * details are read into a map. The Details value is then parsed again as a nested array.
 */
package io.belrero.project288891.choice;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHS_Stats extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shs__stats);
        // The request starts from onCreate, so it is sent again each time the activity is
        // re-created, such as after rotation.
        getSchoolStats();
    }

    private void getSchoolStats() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.example/";

        params.put("url", url);
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.loading),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The whole body must be a JSON array. An object or malformed text
                            // throws and is caught below, so nothing changes on screen. An empty
                            // array skips the loop.
                            JSONArray formData = new JSONArray(result);
                            if (formData.length() > 0) {
                                for (int i = 0; i < formData.length(); i++) {
                                    JSONObject json_data = formData.getJSONObject(i);
                                    HashMap<String, String> result_data = new HashMap<>();
                                    result_data.put("school", json_data.getString("School_Name"));
                                    result_data.put("type", json_data.getString("Certificate_Type"));
                                    result_data.put("passRate", json_data.getString("Pass_Rate"));
                                    result_data.put("admittedCand", json_data.getString("Number_Candidates_Admitted"));
                                    result_data.put("total_students", json_data.getString("Total_Students"));
                                    // Details is a string holding JSON, so it is parsed again as
                                    // an array. A missing key on any record throws and stops
                                    // processing of all remaining records.
                                    result_data.put("details", json_data.getString("Details"));
                                    JSONArray row = new JSONArray(result_data.get("details"));
                                    if (row.length() > 0) {
                                        for (int k = 0; k < row.length(); k++) {
                                            JSONObject json_data1 = row.getJSONObject(k);
                                            HashMap<String, String> result_data2 = new HashMap<>();
                                            result_data2.put("", json_data1.getString(""));
                                            result_data2.put("", json_data1.getString(""));
                                            result_data2.put("", json_data1.getString(""));
                                            result_data2.put("", json_data1.getString(""));
                                            result_data2.put("", json_data1.getString(""));

                                        }

                                    }

                                }

                            }
                        } catch (Exception e) {
                            // Every parsing exception only reaches the stack trace; the user gets
                            // no message.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(String result) {

                    }


                });
    }
}
