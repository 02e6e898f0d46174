/*
 * Lists a student's unpaid bills and passes one chosen bill, or all unpaid bills together, on to
 * Make_Digital_Payment. onResume clears the old data, rebuilds the payment-type spinner and calls
 * getBills. The network callback in getBills fills arrayList and list, then calls setBills to
 * build the rows. Tapping a bill row or Pay All stores the bill identifiers, amount, chosen
 * payment type, description and currency in UserPreference var1 to var5 before starting the next
 * screen. onCreate also builds a navigation drawer of the user's other students; picking one
 * rewrites the current-student preferences and restarts this activity.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Digital_Payment extends AppCompatActivity {

    private Spinner spinPayType;
    private Toolbar toolbar;
    private UserPreference userPreference;
    /**
     * Every bill from the last response, paid or not, in response order; bill row tags are indexes
     * into this list.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private LinearLayout linBillMain;
    private TextView total;
    private Button payAll;
    private ArrayList<HashMap<String,String>> arrayList2=new ArrayList<>();
    /**
     * General ledger identifiers of the bills whose status is not "Paid"; Pay All sends this list.
     */
    private List<String> list=new ArrayList<>();
    /**
     * Total_Amount text from the last parsed response; it stays null until a response with that
     * field has been parsed.
     */
    private String totalAmt;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle mToggle;
    private LinearLayout linDrawer;
    /**
     * Students from the stored student list other than the current one; drawer row tags are
     * indexes into this list.
     */
    private ArrayList<HashMap<String,String>>arrayStudents=new ArrayList<>();
    private TextView student,studentNameDash;
    private ImageView drawerPic;
    private String mType="";
    private ListView mDrawerList;
    private ArrayAdapter<String>mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital__payment);

        spinPayType=findViewById(R.id.spinSelectPayment);
        toolbar=findViewById(R.id.tabDigitalPay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.mmPay);
        userPreference=new UserPreference(this);
        linBillMain=findViewById(R.id.linDgAllBill);
        total=findViewById(R.id.txtDgTotal);
        payAll=findViewById(R.id.btnDgPayAll);
        View searchIcon=findViewById(R.id.dashBoardSearch);
        TextView title=findViewById(R.id.txtTitleText);
        title.setText(R.string.mmPay);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAll.searchButtons(Digital_Payment.this,linBillMain);
            }
        });

        // The drawer is built once per creation. Bills are loaded in onResume instead, so they are
        // fetched again each time the activity returns to the foreground.
        getDrawer();
    }

    private void getDrawer() {

        drawerPic=findViewById(R.id.imgDashMain);
        studentNameDash=findViewById(R.id.txtDashName);
        linDrawer=findViewById(R.id.linDrawerStudents);
        navigationView=findViewById(R.id.startNavigate);
        drawerLayout=findViewById(R.id.drawLay);
        // When decodeBase64 gives null, the drawer picture keeps whatever image the layout sets.
        Bitmap bitmap=Constant.decodeBase64(userPreference.getPicture());
        if(bitmap!=null){
            drawerPic.setImageBitmap(bitmap);
        }
        studentNameDash.setText(userPreference.getStudent_Name());
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets the icon
        // to match the drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.Close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(this,
                drawerLayout,toolbar,R.string.open,R.string.Close);
        // Fills linDrawer from the student list stored in preferences.
        getStudents();

    }

    /**
     * A missing field in an entry throws and is caught inside the loop, so only that student is
     * left out of the drawer.
     */
    private void getStudents() {
        try {
            // If the stored list is not valid JSON, this throws and the outer catch leaves the
            // drawer without student rows.
            JSONArray jsonArray=new JSONArray(userPreference.getSTUDENT_LIST());
            if(jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    try {
                    JSONObject object=jsonArray.getJSONObject(i);
                    HashMap<String,String>map=new HashMap<>();
                    map.put("fname",object.getString("Frist_Name"));
                    map.put("lname",object.getString("Last_Name"));
                    map.put("gender",object.getString("Gender"));
                    map.put("student_id",object.getString("Student_Identifier"));
                    map.put("image",object.getString("Student_Image"));
                    map.put("schoolName",object.getString("School_Name"));
                    map.put("schoolGenerateId",object.getString("School_Generated_Id"));
                    map.put("School_Id",object.getString("School_Identifier"));
                    map.put("classId",object.getString("Classroom_Identifier"));
                    map.put("classname",object.optString("Classroom_Name"));
                    // The current student is compared as text with getStudentId, so the drawer
                    // only offers switching to another student.
                    if(!map.get("student_id").equals(String.valueOf(userPreference.getStudentId()))){
                        arrayStudents.add(map);
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            // Drawer rows are built only when at least one other student remains.
            if(arrayStudents.size()>0){
                setData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setData() {
        LayoutInflater inflater=LayoutInflater.from(this);
        for(int i=0;i<arrayStudents.size();i++){
            View v=inflater.inflate(R.layout.layout_dash_drawer_list,linDrawer,false);
            // The tag holds the index into arrayStudents, so the shared click handler can find the
            // matching map.
            v.setTag(i);
            TextView txtName=v.findViewById(R.id.txtStudentName);
            TextView txtSchool=v.findViewById(R.id.txtSchoolName);
            TextView txtClass=v.findViewById(R.id.txtStudentClassName);
            ImageView imgPic=v.findViewById(R.id.imgDashImage);
            HashMap<String,String>map=arrayStudents.get(i);
            txtName.setText(map.get("fname")+" "+map.get("lname"));
            txtSchool.setText(map.get("schoolName"));
            txtClass.setText(map.get("classname"));
            Bitmap bitmap=Constant.decodeBase64(map.get("image"));
            if(bitmap!=null){
                imgPic.setImageBitmap(bitmap);
            }
            linDrawer.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=(int)view.getTag();
                    HashMap<String,String>map=arrayStudents.get(pos);
                    // parseInt needs these three fields to hold integer text; any other text
                    // throws NumberFormatException inside the click.
                    int schoolId=Integer.parseInt(map.get("School_Id"));
                    int studentId=Integer.parseInt(map.get("student_id"));
                    int classId=Integer.parseInt(map.get("classId"));
                    String studentName=map.get("fname")+" "+map.get("lname");
                    String className=map.get("classname");
                    String schoolName=map.get("schoolName");

                    userPreference.setSchoolId(schoolId);
                    userPreference.setStudentId(studentId);
                    userPreference.setClassroomId(classId);
                    userPreference.setStudent_Name(studentName);
                    userPreference.setSchoolName(schoolName);
                    userPreference.setPicture(map.get("image"));
                    userPreference.setSchoolName(schoolName);
                    userPreference.setStudentId(studentId);
                    // Starting a fresh instance reloads the drawer and bills for the student just
                    // stored. finish drops the current instance, so Back does not return to the
                    // previous student's bills.
                    Intent intent=new Intent(Digital_Payment.this,Digital_Payment.class);
                    startActivity(intent);
                    finish();
                    // The toast reads back the name just written to preferences.
                    Toast.makeText(Digital_Payment.this,
                            "You have switched to "+userPreference.getStudent_Name(), Toast.LENGTH_LONG).show();

                }
            });

        }
    }

    private void getBills() {
        HashMap<String,String>map=new HashMap<>();
        // Student and school identifiers are read from preferences at call time, so after a switch
        // the new student's bills are requested.
        map.put("url","https://api.school.example/transaction?student_id="+userPreference.getStudentId()+
                "&transaction_type=Student Bill&school_id="+userPreference.getSchoolId());
        new ParseController(Digital_Payment.this, ParseController.HttpMethod.GET, map, true, "Loading....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);

                    HashMap<String,String>totalMap=new HashMap<>();
                    totalMap.put("Total",object.getString("Total_Amount"));
                    totalAmt=object.getString("Total_Amount");
                    // Each element of Students is one bill.
                    JSONArray jsonArray=object.getJSONArray("Students");
                    if(jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object1=jsonArray.getJSONObject(i);
                            HashMap<String,String>map=new HashMap<>();
                            // getString throws when a field is missing. The catch below then
                            // abandons the rest of the response: bills parsed earlier stay in
                            // arrayList, but setBills is not called and no rows appear.
                            map.put("billAmount",object1.getString("Original_Amount"));
                            map.put("amountPaid",object1.getString("Amount"));
                            map.put("billStatus",object1.getString("Bill_Status"));
                            map.put("comments",object1.getString("Transaction_Description"));
                            map.put("currency",object1.getString("Currency_Identifier"));
                            map.put("currencySymbol",object1.getString("Currency_Short_Symbol"));
                            map.put("classroom",object1.getString("Classroom_Name"));
                            map.put("pdfLink",object1.getString("Bill_Payment_Receipt_S3_URL"));
                            map.put("dueDate",object1.getString("Due_Date"));
                            map.put("createdDate",object1.getString("Created_Datetime"));
                            map.put("glId",object1.getString("General_Ledger_Identifier"));
                            // optString gives empty text when the account type is absent, so this
                            // field alone cannot abort parsing.
                            map.put("GL_Account_Type_Identifier",object1.optString("GL_Account_Type_Identifier"));
                            arrayList.add(map);

                            HashMap<String,String>map2=new HashMap<>();
                            map2.put("allBillId",object1.getString("General_Ledger_Identifier"));
                            // Pay All covers the bills not yet paid.
                            if (!"Paid".equals(map.get("billStatus"))) {
                                list.add(map2.get("allBillId"));
                            }


                        }
                    }
                    // When no bills arrive, the total stays blank, as cleared in onResume.
                    if(arrayList.size()>0){
                        setBills();
                        DecimalFormat decimalFormat=new DecimalFormat("###,###,###,##0.00");
                        // The pattern groups digits in threes and always shows two decimals: a
                        // Total_Amount of "1234.5" is shown as "1,234.50".
                        total.setText(decimalFormat.format(Double.parseDouble(totalAmt)));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    private void setBills() {
        LayoutInflater inflater=LayoutInflater.from(this);
        for(int i=0;i<arrayList.size();i++){
            // A row is inflated for every bill, but only bills whose status is not "Paid" are
            // added to the container.
            View v=inflater.inflate(R.layout.layout_bill_list,linBillMain,false);
            v.setTag(i);
            TextView txtAmt=v.findViewById(R.id.txtDgAmt);
            TextView txtComments=v.findViewById(R.id.txtDgDesc);
            TextView txtStatus=v.findViewById(R.id.txtDgStatus);
            TextView txtInvoice=v.findViewById(R.id.txtDgBill_Invoice);

            HashMap<String,String>map=arrayList.get(i);
            DecimalFormat decimalFormat=new DecimalFormat("###,###,###,##0.00");
            // The row shows the Amount field (amountPaid), not Original_Amount. For example,
            // symbol "$" and Amount "250" display as "$250.00", with the symbol placed directly
            // before the number.
            Double billAmt=Double.parseDouble(map.get("amountPaid"));
            String billAmount=decimalFormat.format(billAmt);
            if(!map.get("billStatus").equals("Paid")) {
                txtAmt.setText(map.get("currencySymbol") + billAmount);
                txtComments.setText(map.get("comments"));
                txtStatus.setText(map.get("billStatus"));
                txtInvoice.setText(map.get("glId"));
                linBillMain.addView(v);
            }

            // Every row gets a listener, but paid rows are never added to the container, so only
            // unpaid bills can be tapped.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is an index into arrayList, which also counts paid bills, so the
                    // tags of visible rows can skip numbers.
                    int position=(int)view.getTag();
                    HashMap<String,String>map=arrayList.get(position);
                    userPreference.setVar1(map.get("glId"));
                    userPreference.setVar2(map.get("amountPaid"));
                    // The spinner text is read at tap time, so the payment type chosen before the
                    // tap is what gets stored.
                    userPreference.setVar3(spinPayType.getSelectedItem().toString());
                    userPreference.setVar4(map.get("comments"));
                    userPreference.setVar5(map.get("currency"));

                    Intent intent=new Intent(Digital_Payment.this,Make_Digital_Payment.class);
                    // Only the account type travels in the intent; the other bill details go
                    // through preferences var1 to var5.
                    intent.putExtra("GL_Account_Type_Identifier",map.get("GL_Account_Type_Identifier"));
                    startActivity(intent);

                }
            });

        }

    }

    private void setPaymentType() {
        List<String> spinnerList=new ArrayList<>();
        // Index 0 is a prompt, and entries 1 to 3 are the payment types offered.
        spinnerList.add(0,"Select Payment Type");
        spinnerList.add(1,"AirtelTigo Money");
        spinnerList.add(2,"MTN Mobile Money");
        spinnerList.add(3,"Vodafone Cash");
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,R.layout.spinner_item,spinnerList);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        // A new adapter is set on each resume, which returns the spinner's selection to the
        // prompt.
        spinPayType.setAdapter(adapter);

        payAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // list.toString gives bracketed, comma-separated text; for example, identifiers 12
                // and 15 become "[12, 15]".
                userPreference.setVar1(list.toString());
                // The server's Total_Amount is sent as it came, not a sum over list. It is still
                // null if no response has been parsed yet.
                userPreference.setVar2(totalAmt);
                userPreference.setVar3(spinPayType.getSelectedItem().toString());
                // Pay All's own description and the currency of the bills, not an earlier bill's.
                userPreference.setVar4(payAll.getText().toString());
                userPreference.setVar5(arrayList.isEmpty() ? "" : arrayList.get(0).get("currency"));
                Intent intent = new Intent(Digital_Payment.this, Make_Digital_Payment.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        // Both stored values are emptied every time this screen comes back into view.
        userPreference.setCheckForPay("");
        userPreference.setPAIDSERVICECONFIRMID("");
        setPaymentType();
        // Clearing the lists and rows before getBills keeps a new response from adding duplicate
        // bills and rows to the earlier ones.
        arrayList.clear();
        list.clear();
        linBillMain.removeAllViews();
        total.setText("");
        getBills();
        super.onResume();
    }
}
