/*
 * Shows a school's profile from thirteen values held in User_Preference. onCreate reads getVar1
 * through getVar13 once and puts each value into its own TextView; nothing on this screen
 * refreshes them later.
 */
package io.belrero.project288891.choice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;

public class School_Profile_Detail extends AppCompatActivity {

    /**
     * Each of these TextViews shows one profile field and is bound by id in onCreate.
     */
    private TextView schoolName, boysNum, girlsNum, category, location, gender,
    type, accomo, population, schCode, school_phone, email, dg_Address;
    private User_Preference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school__profile__detail);
        userPreference= new User_Preference(this);

        schoolName = findViewById(R.id.txtProfSchoolName);
        boysNum = findViewById(R.id.txtProfBoysNumber);
        girlsNum= findViewById(R.id.txtProfGirlsNumber);
        category= findViewById(R.id.txtProfCategory);
        location= findViewById(R.id.txtProfDistrict);
        type= findViewById(R.id.txtProfSchoolType);
        gender= findViewById(R.id.txtProfGender);
        accomo= findViewById(R.id.txtProfAccomodation);
        population= findViewById(R.id.txtProfPopulation);
        schCode= findViewById(R.id.txtProfSchCode);
        school_phone= findViewById(R.id.txtProfSchPhone);
        email= findViewById(R.id.txtProfEmail);
        dg_Address= findViewById(R.id.txtProfDigitalAddress);
        
        // The school name is shown exactly as stored, without the "null" check that the other
        // fields get.
        schoolName.setText(userPreference.getVar1());
        
        // The literal text "null" is treated as a missing value and replaced with a placeholder;
        // each of the remaining fields repeats this check against its own getter.
        if(userPreference.getVar2().equals("null")){
            location.setText("Unavailable");
        }else{
            location.setText(userPreference.getVar2());
        }
        if(userPreference.getVar3().equals("null")){
            gender.setText("Unavailable");
        }else {
            gender.setText(userPreference.getVar3());
        }

        // The boys' and girls' counts are shown as the stored text, not parsed as numbers, so any
        // value other than "null" appears unchanged.
        if (userPreference.getVar4().equals("null")){
            boysNum.setText("Unavailable");
        }else {
            boysNum.setText(userPreference.getVar4());
        }

        if(userPreference.getVar5().equals("null")) {
            girlsNum.setText("Unavailable");
        }else {
            girlsNum.setText(userPreference.getVar5());
        }
        if (userPreference.getVar6().equals("null")){
            type.setText("Unavailable");
        }else  {
            type.setText(userPreference.getVar6());
        }

        if (userPreference.getVar7().equals("null")) {
            category.setText("Unavalable");
        }else {
            category.setText(userPreference.getVar7());
        }

        if(userPreference.getVar8().equals("null")) {
            accomo.setText("Unavailable");
        }else {
            accomo.setText(userPreference.getVar8());
        }

        if(userPreference.getVar9().equals("null")){
            population.setText("Unavailable");
        }else {
            population.setText(userPreference.getVar9());
        }
        if(userPreference.getVar10().equals("null")){
            schCode.setText("Unvailable");
        }else {
            schCode.setText(userPreference.getVar10());
        }
        if(userPreference.getVar11().equals("null")){
            school_phone.setText("Unavailable");
        }else {
            school_phone.setText(userPreference.getVar11());
        }
        if(userPreference.getVar12().equals("null")){
            email.setText("Unavailable");
        }else {
            email.setText(userPreference.getVar12());
        }
        if(userPreference.getVar13().equals("null")) {
            dg_Address.setText("Unavailable");
        }else {
            dg_Address.setText(userPreference.getVar13());
        }
    }
}
