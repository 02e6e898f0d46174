/*
 * Fetches fee payment records from the gBook_Fees_Payment endpoint and shows one row for each,
 * with school name, amount and formatted date. onCreate starts getPayments, and its success
 * callback parses the reply into arrayList and then calls setPayments to inflate the rows. Records
 * without a student identifier get a red background.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Digital_Payments extends AppCompatActivity {

    private LinearLayout linearLayout;
    private Toolbar toolbar;
    private UserPreference userPreference;
   /**
    * Each map holds one payment record's fields as text, in response order.
    */
   private ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital__payments);
        userPreference=new UserPreference(this);

        linearLayout=findViewById(R.id.linPayments);
        toolbar=findViewById(R.id.tabTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("gBook Payments");
        getPayments();
    }

    private void getPayments() {
        HashMap<String,String>map=new HashMap<>();
        map.put("url","https://api.school.example/gBook_Fees_Payment");
        new ParseController(this, ParseController.HttpMethod.GET, map, true, "Logging in.....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be a top-level JSON array. An object, or a missing field in
                    // any record, throws here; the catch then drops the whole reply and no rows
                    // are shown, even for records already parsed.
                    JSONArray jsonArray=new JSONArray(result);
                    if(jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                            HashMap<String,String>map=new HashMap<>();
                            map.put("studentId",object.getString("Student_Identifier"));
                            map.put("schoolId",object.getString("School_Identifier"));
                            map.put("schoolName",object.getString("School_Name"));
                            map.put("amount",object.getString("Payment_Amount"));
                            map.put("cDate",object.getString("Created_Datetime"));
                            map.put("detail",object.getString("Payment_Detail_Comment"));
                            map.put("transFee",object.getString("Transaction_Fee"));
                            map.put("paymentMode",object.getString("Payment_Mode"));
                            arrayList.add(map);

                        }
                    }
                    if(arrayList.size()>0){
                        setPayments();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // The failure text from ParseController is shown to the user as given.
                Toast.makeText(Digital_Payments.this,result,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPayments() {
        LayoutInflater inflater=LayoutInflater.from(this);
        for (int i=0;i<arrayList.size();i++){
            View v=inflater.inflate(R.layout.layout_payments,linearLayout,false);
            TextView txtSchoolName=v.findViewById(R.id.txtSchoolName);
            TextView txtAmt=v.findViewById(R.id.txtAmount);
            TextView txtDate=v.findViewById(R.id.txtDate);
            // This local variable shadows the container field and refers to the row's background
            // layout; the container is reached through this.linearLayout below.
            LinearLayout linearLayout=v.findViewById(R.id.linPayBg);
            Log.d("mmmmbbbmm",String.valueOf(arrayList.get(i)));
            HashMap<String,String>map=arrayList.get(i);
            txtSchoolName.setText(map.get("schoolName"));
            // The amount is shown as the raw text received, with no number formatting.
            txtAmt.setText(map.get("amount"));
            txtDate.setText(Utils.getDateForAPP(map.get("cDate")));
            // org.json's getString returns the text "null" for a JSON null, so records with no
            // student turn red. The lowercase comparison also matches "NULL".
            if(map.get("studentId").toLowerCase().equals("null")){
                linearLayout.setBackgroundResource(R.drawable.button_shape_red);
            }
            this.linearLayout.addView(v);
        }
    }
}
