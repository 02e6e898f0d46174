/*
 * Keeps the signed-in account's data in one private SharedPreferences file and exposes it as typed
 * getters and setters: session and identity values, profile text, many boolean permission flags,
 * the role, sync and cache switches, usage-report strings, sixteen spare string slots, and four
 * parallel groups of ranked school-choice details. Each value lives under a private String key,
 * and each getter reads its key with a fixed default, which is an empty string, 0, false, null or
 * true depending on the method. Each setter opens a fresh editor, puts exactly one key and commits
 * it before returning. All instances open the same file, so no object state needs passing around
 * and the only ordering rule is that a value must be written before it can be read back. A few
 * methods compute results instead of storing them: a numeric role, a location string, a display
 * name and a device description built from android.os.Build.
 */
package io.belrero.project288891.choice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no data of its own apart from the preferences handle and an empty default set, so every
 * value an instance returns comes from the file and any number of instances can be created and
 * dropped without losing anything.
 */
public class User_Preference {

    /**
     * The key strings from here down are the exact names stored on disk. Changing the text of any
     * of them leaves values saved under the old text unreachable, and the matching getter then
     * returns its default as if nothing had been saved.
     */
    private final String PREF_NAME = "user_preference";
    private final String PREF_LAT = "lat";
    private final String PREF_LNG = "lng";
    private final String PREF_USER_NAME = "user_name";
    /**
     * Several keys contain spaces or mixed case, for example "student name", "programe id",
     * "School Main Id" and "Count 1". SharedPreferences accepts any string as a key, so they are
     * stored exactly as written and must be matched exactly.
     */
    private final String Student_Name="student name";
    private final String PREF_USER_PASSWORD = "user_password";
    private final String PREF_SCHOOL_ID = "schoolId";
    private final String PREF_SCHOOL_NAME = "schoolName";
    private final String PREF_TOKEN = "token";
    private final String PREF_UserId = "userid";
    private final String PREF_BASE_64 = "base64string";
    private final String PREF_STUDENT_ID = "student id";
    private final String PROGRAME__ID = "programe id";
    private final String PREF_NEW_PIC = "picture";
    /**
     * Four string choice ids plus one more string under Full_Choice_Id. Their setters store
     * whatever text the caller passes, and no method here keeps the five values consistent with
     * one another or with the numbered school groups below.
     */
    private final String Choice_Id1="Choice_id1";
    private final String Choice_Id2="Choice_id2";
    private final String Choice_Id3="Choice_id3";
    private final String Choice_Id4="Choice_id4";
    /**
     * The stored key text for Full_Choice_Id is "fuul choiceId", and that is the only text under
     * which its value can be found in the file.
     */
    private final String Full_Choice_Id="fuul choiceId";
    private final String Student_Index_Number="StudIndexNumber";
    private final String Gender="Stud_gender";
    private final String MapUrl ="mpUrl";
    private final String SchoolRegion ="schoolRegion";
    private final String SchoolMainId ="School Main Id";
    private final String PREF_LEGAL_GUARDIAN_ID="legalId1";
    private final String Count ="Count 1";
    /**
     * First of four parallel key groups, one per ranked school choice. Each group has the same
     * thirteen members and differs only in the "1st", "2nd", "3rd" or "4th" prefix of the key
     * text. In every group the Id, Status and ProgId keys hold ints and the other ten hold
     * strings.
     */
    private final String First_School="1stSchool";
    private final String First_School_Id="1stSchoolId";
    private final String First_School_Status="1stSchoolStatus";
    private final String First_School_Programme_Id="1stSchoolProgId";
    private final String First_Programe="1stProgramme";
    private final String First_DayBod="1stDayBod";
    private final String First_Location="1stLocation";
    private final String First_Population="1stPopulation";
    private final String First_SchoolType="1stSchoolType";
    private final String First_Category="1stCategory";
    private final String First_Index="1stIndex";
    private final String First_Index_Prog="1stIndexProg";
    private final String First_IndexDayBod="1stIndexDaybod";
    /**
     * checkStuff and ClosingDate sit between the first and second school groups but belong to
     * neither. Both are plain strings that default to "".
     */
    private final String checkStuff="checkl";
    private final String ClosingDate="closingDate";
    /**
     * The second group's key order differs from the first: Status is declared before Id. The
     * stored key texts still follow the same "2nd..." pattern, so the order of declaration has no
     * effect.
     */
    private final String Second_School="2ndSchool";
    private final String Second_School_Status="2ndSchoolStatus";
    private final String Second_School_Id="2ndSchoolId";
    private final String Second_School_Programme_Id="2ndSchoolProgId";
    private final String Second_Programe="2ndProgramme";
    private final String Second_DayBod="2ndDayBod";
    private final String Second_Location="2ndLocation";
    private final String Second_Population="2ndPopulation";
    private final String Second_SchoolType="2ndSchoolType";
    private final String Second_Category="2ndCategory";
    private final String Second_Index="2ndIndex";
    private final String Second_Index_Prog="2ndIndexProg";
    private final String Second_IndexDayBod="2ndIndexDayBod";
    private final String Third_School="3rdSchool";
    private final String Third_School_Id="3rdSchoolId";
    private final String Third_School_Status="3rdSchoolStatus";
    private final String Third_School_Programme_Id="3rdSchoolProgId";
    private final String Third_Programe="3rdProgramme";
    private final String Third_DayBod="3rdDayBod";
    private final String Third_Location="3rdLocation";
    private final String Third_Population="3rdPopulation";
    private final String Third_SchoolType="3rdSchoolType";
    private final String Third_Category="3rdCategory";
    private final String Third_Index="3rdIndex";
    private final String Third_Index_Prog="3rdIndexProg";
    private final String Third_IndexDayBod="3rdIndexDayBod";
    /**
     * Last of the four school groups. All four use identical getter and setter shapes, so a change
     * to one slot's handling usually has to be repeated in the other three.
     */
    private final String Fourth_School="4thSchool";
    private final String Fourth_School_Id="4thSchoolId";
    private final String Fourth_School_Status="4thSchoolStatus";
    private final String Fourth_School_Programme_Id="4thSchoolProgId";
    private final String Fourth_Programe="4thProgramme";
    private final String Fourth_DayBod="4thDayBod";
    private final String Fourth_Location="4thLocation";
    private final String Fourth_Population="4thPopulation";
    private final String Fourth_SchoolType="4thSchoolType";
    private final String Fourth_Category="4thCategory";
    private final String Fourth_Index="4thIndex";
    private final String Fourth_Index_Prog="4thIndexProg";
    private final String Fourth_IndexDayBod="4thIndexDayBod";

    //Roles
    private final String PREF_ROLE = "userrole";

    //Variables
    private final String PREF_VAR1 = "var1";
    /**
     * PREF_VAR1 to PREF_VAR16 name sixteen general string slots. Each has a getter that defaults
     * to "" and a setter that commits one key, and nothing here gives any slot a fixed meaning.
     */
    private final String PREF_VAR2 = "var2";
    private final String PREF_VAR3 = "var3";
    private final String PREF_VAR4 = "var4";
    private final String PREF_VAR5 = "var5";
    private final String PREF_VAR6 = "var6";
    private final String PREF_VAR7 = "var7";
    private final String PREF_VAR8 = "var8";
    private final String PREF_VAR9 = "var9";
    private final String PREF_VAR10 = "var10";
    private final String PREF_VAR11 = "var11";
    private final String PREF_VAR12 = "var12";
    private final String PREF_VAR13 = "var13";
    private final String PREF_VAR14 = "var14";
    private final String PREF_VAR15 = "var15";
    private final String PREF_VAR16 = "var16";


    // Permissions
    private final String PERMISSION_SETTINGS = "permissionsettings";
    /**
     * Each permission key below backs one boolean flag. Its getter defaults to false, so on a
     * fresh file every permission reads as not granted until its setter has stored true.
     */
    private final String PERMISSION_ADMINISTRATION = "permissionadministration";
    private final String PERMISSION_NOTIFICATION = "permissionnotification";
    private final String PERMISSION_COURSEMANAGEMENT = "permissioncoursemanagement";
    private final String PERMISSION_STUDENTMANAGEMENT = "permissionstudentmanagement";
    private final String PERMISSION_STAFFTEACHERMANAGEMENT = "permissionstaffteachermanagement";
    private final String PERMISSION_FINANCIALMANAGEMENT = "permissionfinancialmanagement";
    private final String PERMISSION_CLASSROOMMANAGEMENT = "permissionclassroommanagement";
    private final String PERMISSION_MYPROFILE = "permissionmyprofile";
    private final String PERMISSION_SYNCTOSERVER = "permissionsynctoserver";
    private final String PERMISSION_MYACTIVITY = "permissionmyactivity";
    private final String PERMISSION_LOCALDATACACHE = "permissionlocaldatacache";
    private final String PERMISSION_AUTOSYNCTOSERVER = "permissionautosynctoserver";
    private final String PERMISSION_GBOOKACCOUNT = "permissiongbookaccount";
    private final String PERMISSION_UPDATESCHOOLPROFILE = "permissionupdateschoolprofile";
    private final String PERMISSION_UPDATEOTHERUSERPROFILE = "permissionupdateotheruserprofile";
    private final String PERMISSION_SETUPNEWINVOICE = "permissionsetupnewinvoice";
    private final String PERMISSION_SETUPNEWVENDOR = "permissionsetupnewvendor";
    private final String PERMISSION_SETUPNEWEXPENSEACCOUNT = "permissionsetupnewexpenseaccount";
    private final String PERMISSION_GENERATEFINALREPORT = "permissiongeneratefinalreport";
    private final String PERMISSION_VIEWFINALREPORT = "permissionviewfinalreport";
    private final String PERMISSION_SENDFINALREPORT = "permissionsendfinalreport";
    private final String PERMISSION_SCHOOLNOTIFICATIONHISTORY = "permissionschoolnotificationhistory";
    private final String PERMISSION_MOVESTUDENTS = "permissionmovestudents";
    private final String PERMISSION_NEWCOURSESETUP = "permissionnewcoursesetup";
    private final String PERMISSION_SHOWAVAILABLECOURSE = "permissionshowavailablecourse";
    private final String PERMISSION_ENROLLMENT = "permissionenrollment";
    private final String PERMISSION_STUDENTSEARCH = "permissionstudentsearch";
    private final String PERMISSION_STUDENTPOPULATIONS = "permissionstudentpopulations";
    private final String PERMISSION_NEWTEACHERSETUP = "permissionnewteachersetup";
    /**
     * The stored key text here is "permissionstaffsetup", not a text derived from the constant's
     * name, so a search of the file for the name alone will not find it.
     */
    private final String PERMISSION_NEWSTAFFSETUP = "permissionstaffsetup";
    private final String PERMISSION_STAFFNOTICE = "permissionstaffnotice";
    private final String PERMISSION_TEACHERPERFORMANCE = "permissionteacherperformance";
    private final String PERMISSION_TEACHERATTENDANCE = "permissionteacherattendance";
    private final String PERMISSION_CREATEINVOICEBILL = "permissioncreateinvoicebill";
    private final String PERMISSION_CREATESELECTIVEINVOICEBILL = "permissioncreateselectiveinvoicebill";
    private final String PERMISSION_PAYINVOICEBILL= "permissionpayinvoicebill";
    private final String PERMISSION_ONDEMANDPAYMENT= "permissionondemandpayment";
    private final String PERMISSION_RECORDEXPENSE= "permissionrecordexpense";
    private final String PERMISSION_INVOICEBILLREPORT= "permissioninvoicebillreport";
    private final String PERMISSION_SCHOOLREVENUEREPORT= "permissionschoolrevenuereport";
    private final String PERMISSION_SCHOOLREVENUEDETAILSPOPUP= "permissionschoolrevenuedetailspopup";
    private final String PERMISSION_SCHOOLEXPENSEREPORT= "permissionschoolexpensereport";
    private final String PERMISSION_REVENUEEXPENSEREPORT= "permissionrevenueexpensereport";
    private final String PERMISSION_PAYROLLREPORT= "permissionpayrollreport";
    /**
     * The constant name says CASHFLOWS but the stored key text is "permissioncashflowstatement";
     * only the stored text matters for reading back values.
     */
    private final String PERMISSION_CASHFLOWSSTATEMENT= "permissioncashflowstatement";
    private final String PERMISSION_BALANCESHEET= "permissionbalancesheet";
    private final String PERMISSION_PROFITLESSSTATEMENT= "permissionprofitlessstatement";
    private final String PERMISSION_NEWCLASSROOMSETUP= "permissionnewclassroomsetup";
    private final String PERMISSION_ATTENDANCE= "permissionattendance";
    private final String PERMISSION_GRADES= "permissiongrades";
    private final String PERMISSION_CLASSROOMNOTIFICATION= "permissionclassroomnotification";
    private final String PERMISSION_STUDENTSBYCLASSROOM= "permissionstudentsbyclassroom";
    private final String PERMISSION_RAWGRADERECORDING= "permissionrawgraderecording";
    /**
     * The constant is PERMISSION_GRADESREVIEW, while its stored key text is
     * "permissiongradereview".
     */
    private final String PERMISSION_GRADESREVIEW= "permissiongradereview";
    private final String PERMISSION_CLASSNOTIFICATIONHISTORY= "permissionclassnotificationhistory";
    private final String PERMISSION_RECORDSTUDENTFINALGRADE= "permissionrecordstudentfinalgrade";
    private final String PERMISSION_RECORDSTUDENTBEHAVIOR= "permissionrecordstudentbehavior";
    private final String PERMISSION_RECORDSTUDENTPROFILE= "permissionrecordstudentprofile";
    private final String PERMISSION_REVIEWSTUDENTFINALGRADE= "permissionreviewstudentfinalgrade";
    private final String PERMISSION_REVIEWSTUDENTBEHAVIOR= "permissionreviewstudentbehavior";
    private final String PERMISSION_REVIEWSTUDENTATTENDANCE= "permissionreviewstudentattendance";
    private final String PERMISSION_REVIEWSTUDENTGRADES= "permissionreviewstudentgrades";

    /**
     * Two boolean switches whose getters default to true, three usage-report strings and a profile
     * string whose getters default to null. These defaults differ from the rest of the class,
     * where strings default to "".
     */
    private final String PREF_CACHEDATAALLOW = "usercachedataallow";
    private final String PREF_AUTOSYNCTOSERVER = "autosynctoserver";
    private final String PREF_WEEKUSAGEREPORT = "userweekusagereport";
    private final String PREF_MONTHUSAGEREPORT = "usermonthusagereport";
    private final String PREF_YEARUSAGEREPORT = "useryearusagereport";
    private final String PREF_USERPROFILE = "userprofile";


    /**
     * Two more permission keys, declared apart from the main block but read and written the same
     * way, with a default of false.
     */
    private final String PERMISSION_STUDENTPROFILE = "permissionstudentprofile";
    private final String PERMISSION_UPDATESTUDENTPROFILE = "permissionupdatestudentprofile";

    //Creche nursery management
    private final String PERMISSION_CRECHENURSERYMANAGEMENT = "premissioncreachenurserymanagemnt";

    //Child Development Assessment
    private final String PERMISSION_CHILDDEVELOPMENTASSESSMENT = "permissionchilddevelopmentassessment";

    /**
     * Assigned once in the constructor and never replaced; every getter, every setter and
     * getEditor go through this one handle.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Empty set that getSearch returns when no search set has been saved. The same instance is
     * returned on every such call, so adding to the returned set would change what all later
     * callers receive as the "nothing saved" value.
     */
    private final Set<String> MainSearch=new HashSet<>();
    /**
     * Key under which setSearch stores the whole string set as one value.
     */
    private final String SEARCH_String="Search";

    /**
     * Every instance opens the same "user_preference" file, so values
     * written through one instance are visible through all the others in the process.
     */
    public User_Preference(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. The Context is used just for this
        // lookup and is not stored afterwards.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new Editor on each call. Changes made on it stay pending until commit or apply, so
     * a caller can batch several puts into one write. Each setter below instead commits a single
     * key.
     */
    public SharedPreferences.Editor getEditor(){
        return sharedPreferences.edit();
    }
    /**
     * Gives direct access to the same file, letting callers read or write keys this class has no
     * method for. Writes made through it use the same key space and are visible to every getter
     * here.
     */
    public SharedPreferences getPref(){
        return sharedPreferences;
    }

    /**
     * Returns false when the key is absent, so permission checks stay closed until
     * setPERMISSION_STUDENTPROFILE(true) has run.
     */
    public boolean getPERMISSION_STUDENTPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_STUDENTPROFILE, false);
    }

    /**
     * The pattern every setter follows: take a fresh editor, put one key, then commit. commit
     * writes to disk before returning and returns a boolean that is discarded here, so the caller
     * is never told whether the write succeeded.
     */
    public void setPERMISSION_STUDENTPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTPROFILE, value);
        editor.commit();
    }



    /**
     * Returns 0 when no id has been stored, so callers cannot tell a stored 0 from an absent
     * value. getInt throws ClassCastException if the key holds a value of another type.
     */
    public int getSchoolId() {
        return sharedPreferences.getInt(PREF_SCHOOL_ID, 0);
    }

    /**
     * putString with a null value removes the key, after which getSchoolName returns "" again.
     */
    public void setSchoolName(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_SCHOOL_NAME, value);
        editor.commit();
    }

    /**
     * Stored as an int under "schoolId". It is separate from the string value kept under
     * SchoolMainId, and setting one does not change the other.
     */
    public void setSchoolId(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PREF_SCHOOL_ID, value);
        editor.commit();
    }

    /**
     * Returns "" when nothing is stored, and also after clearAllData, which writes "" here.
     */
    public String getSchoolName() {
        return sharedPreferences.getString(PREF_SCHOOL_NAME, "");
    }

    /**
     * Reads the literal keys "userlat" and "userlng", each with default "0.0", and joins them with
     * a trailing ",12z". With nothing stored the result is "0.0,0.0,12z", and with "5.6" and
     * "-0.2" stored it is "5.6,-0.2,12z". No setter in this class writes either key, so any values
     * must come from a write through getEditor or getPref.
     */
    public String strGetLocation() {
        return sharedPreferences.getString("userlat", "0.0") + "," + sharedPreferences.getString("userlng", "0.0") + ",12z";
    }

    /**
     * Returns 0 both when no id has been stored and when 0 was stored.
     */
    public int getUserId() {
        return sharedPreferences.getInt(PREF_UserId, 0);
    }

    /**
     * clearAllData does not reset this key, so the id survives that call.
     */
    public void setUserId(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PREF_UserId, value);
        editor.commit();
    }

    /**
     * Returns "" when absent, and also after clearAllData, which overwrites the token with an
     * empty string instead of removing it.
     */
    public String getToken() {
        return sharedPreferences.getString(PREF_TOKEN, "");
    }

    public void setToken(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_TOKEN, value);
        editor.commit();
    }

    /**
     * setBase64 and getBase64string use the same key even though their names differ. clearAllData
     * writes "" here.
     */
    public void setBase64(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_BASE_64, value);
        editor.commit();
    }

    /**
     * Returns "" when absent, so an empty string stands for both "never set" and "cleared".
     */
    public String getBase64string() {
        return sharedPreferences.getString(PREF_BASE_64,"");
    }

    /**
     * Returns the full stored value. getName returns only its part before the first "@".
     */
    public String getUserName() {
        return sharedPreferences.getString(PREF_USER_NAME, "");
    }

    public String getName() {
        return sharedPreferences.getString(PREF_USER_NAME, "").split("@")[0];
    }

    /**
     * Writes the value that both getUserName and getName read. clearAllData does not touch this
     * key.
     */
    public void setUserName(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_USER_NAME, value);
        editor.commit();
    }

    /**
     * Returns the stored string as it was given to setUserPassword, or "" when absent.
     */
    public String getUserPassword() {
        return sharedPreferences.getString(PREF_USER_PASSWORD, "");
    }

    /**
     * clearAllData does not reset this key, so the value stays until it is overwritten or removed
     * through the editor.
     */
    public void setUserPassword(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_USER_PASSWORD, value);
        editor.commit();
    }

    /**
     * The spare string slots var1 to var16 all work this way: "" when absent, and whatever text
     * was last committed otherwise.
     */
    public String getVar1() {
        return sharedPreferences.getString(PREF_VAR1, "");
    }

    /**
     * Like every spare slot setter, passing null removes the key, so the next getVar1 returns "".
     */
    public void setVar1(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR1, value);
        editor.commit();
    }

    public String getVar2() {
        return sharedPreferences.getString(PREF_VAR2, "");
    }

    public void setVar2(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR2, value);
        editor.commit();
    }

    public String getVar3() {
        return sharedPreferences.getString(PREF_VAR3, "");
    }

    public void setVar3(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR3, value);
        editor.commit();
    }

    public String getVar4() {
        return sharedPreferences.getString(PREF_VAR4, "");
    }

    public void setVar4(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR4, value);
        editor.commit();
    }

    public String getVar5() {
        return sharedPreferences.getString(PREF_VAR5, "");
    }


    public void setVar5(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR5, value);
        editor.commit();
    }

    public String getVar6() {
        return sharedPreferences.getString(PREF_VAR6, "");
    }

    public void setVar6(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR6, value);
        editor.commit();
    }

    public String getVar7() {
        return sharedPreferences.getString(PREF_VAR7, "");
    }

    public void setVar7(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR7, value);
        editor.commit();
    }

    public String getVar8() {
        return sharedPreferences.getString(PREF_VAR8, "");
    }

    public void setVar8(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR8, value);
        editor.commit();
    }

    public String getVar9() {
        return sharedPreferences.getString(PREF_VAR9, "");
    }


    public void setVar9(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR9, value);
        editor.commit();
    }

    public String getVar10() {
        return sharedPreferences.getString(PREF_VAR10, "");
    }

    public void setVar10(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR10, value);
        editor.commit();
    }

    public String getVar11() {
        return sharedPreferences.getString(PREF_VAR11, "");
    }

    public void setVar11(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR11, value);
        editor.commit();
    }

    public String getVar12() {
        return sharedPreferences.getString(PREF_VAR12, "");
    }

    public void setVar12(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR12, value);
        editor.commit();
    }

    public String getVar13() {
        return sharedPreferences.getString(PREF_VAR13, "");
    }


    public void setVar13(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR13, value);
        editor.commit();
    }


    public String getVar14() {
        return sharedPreferences.getString(PREF_VAR14, "");
    }


    public void setVar14(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR14, value);
        editor.commit();
    }

    public String getVar15() {
        return sharedPreferences.getString(PREF_VAR15, "");
    }


    public void setVar15(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR15, value);
        editor.commit();
    }

    /**
     * Last of the sixteen spare slots. Adding a seventeenth means a new key constant plus a getter
     * and setter written in the same pattern.
     */
    public String getVar16() {
        return sharedPreferences.getString(PREF_VAR16, "");
    }


    public void setVar16(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_VAR16, value);
        editor.commit();
    }

    /**
     * Kept as a string under "School Main Id" and independent of the int stored by setSchoolId, so
     * the two values can disagree.
     */
    public String getSchoolMainId() {
        return sharedPreferences.getString(SchoolMainId, "");
    }

    public void setSchoolMainId(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SchoolMainId, value);
        editor.commit();
    }

    /**
     * The permission getters and setters from here to the end of the block share the shape of
     * getPERMISSION_STUDENTPROFILE and setPERMISSION_STUDENTPROFILE, each tied to exactly one key.
     */
    public boolean getPERMISSION_SETTINGS() {
        return sharedPreferences.getBoolean(PERMISSION_SETTINGS, false);
    }


    public void setPERMISSION_SETTINGS(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SETTINGS, value);
        editor.commit();
    }
    public boolean getPERMISSION_ADMINISTRATION() {
        return sharedPreferences.getBoolean(PERMISSION_ADMINISTRATION, false);
    }


    public void setPERMISSION_ADMINISTRATION(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ADMINISTRATION, value);
        editor.commit();
    }
    public boolean getPERMISSION_NOTIFICATION() {
        return sharedPreferences.getBoolean(PERMISSION_NOTIFICATION, false);
    }


    public void setPERMISSION_NOTIFICATION(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NOTIFICATION, value);
        editor.commit();
    }
    public boolean getPERMISSION_COURSEMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_COURSEMANAGEMENT, false);
    }


    public void setPERMISSION_COURSEMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_COURSEMANAGEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_STUDENTMANAGEMENT, false);
    }


    public void setPERMISSION_STUDENTMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTMANAGEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_STAFFTEACHERMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_STAFFTEACHERMANAGEMENT, false);
    }


    public void setPERMISSION_STAFFTEACHERMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STAFFTEACHERMANAGEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_FINANCIALMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_FINANCIALMANAGEMENT, false);
    }


    public void setPERMISSION_FINANCIALMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_FINANCIALMANAGEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_CLASSROOMMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_CLASSROOMMANAGEMENT, false);
    }


    public void setPERMISSION_CLASSROOMMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSROOMMANAGEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_MYPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_MYPROFILE, false);
    }


    public void setPERMISSION_MYPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MYPROFILE, value);
        editor.commit();
    }
    public boolean getPERMISSION_SYNCTOSERVER() {
        return sharedPreferences.getBoolean(PERMISSION_SYNCTOSERVER, false);
    }


    public void setPERMISSION_SYNCTOSERVER(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SYNCTOSERVER, value);
        editor.commit();
    }
    public boolean getPERMISSION_MYACTIVITY() {
        return sharedPreferences.getBoolean(PERMISSION_MYACTIVITY, false);
    }


    public void setPERMISSION_MYACTIVITY(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MYACTIVITY, value);
        editor.commit();
    }
    public boolean getPERMISSION_LOCALDATACACHE() {
        return sharedPreferences.getBoolean(PERMISSION_LOCALDATACACHE, false);
    }


    public void setPERMISSION_LOCALDATACACHE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_LOCALDATACACHE, value);
        editor.commit();
    }
    /**
     * This permission flag uses the key "permissionautosynctoserver". It is a different value from
     * the user switch read by getAutoSyncAllow, which defaults to true instead of false.
     */
    public boolean getPERMISSION_AUTOSYNCTOSERVER() {
        return sharedPreferences.getBoolean(PERMISSION_AUTOSYNCTOSERVER, false);
    }


    public void setPERMISSION_AUTOSYNCTOSERVER(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_AUTOSYNCTOSERVER, value);
        editor.commit();
    }
    public boolean getPERMISSION_GBOOKACCOUNT() {
        return sharedPreferences.getBoolean(PERMISSION_GBOOKACCOUNT, false);
    }


    public void setPERMISSION_GBOOKACCOUNT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_GBOOKACCOUNT, value);
        editor.commit();
    }
    public boolean getPERMISSION_UPDATESCHOOLPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_UPDATESCHOOLPROFILE, false);
    }


    public void setPERMISSION_UPDATESCHOOLPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_UPDATESCHOOLPROFILE, value);
        editor.commit();
    }
    public boolean getPERMISSION_UPDATEOTHERUSERPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_UPDATEOTHERUSERPROFILE, false);
    }


    public void setPERMISSION_UPDATEOTHERUSERPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_UPDATEOTHERUSERPROFILE, value);
        editor.commit();
    }
    public boolean getPERMISSION_SETUPNEWINVOICE() {
        return sharedPreferences.getBoolean(PERMISSION_SETUPNEWINVOICE, false);
    }


    public void setPERMISSION_SETUPNEWINVOICE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SETUPNEWINVOICE, value);
        editor.commit();
    }
    public boolean getPERMISSION_SETUPNEWVENDOR() {
        return sharedPreferences.getBoolean(PERMISSION_SETUPNEWVENDOR, false);
    }


    public void setPERMISSION_SETUPNEWVENDOR(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SETUPNEWVENDOR, value);
        editor.commit();
    }
    public boolean getPERMISSION_SETUPNEWEXPENSEACCOUNT() {
        return sharedPreferences.getBoolean(PERMISSION_SETUPNEWEXPENSEACCOUNT, false);
    }


    public void setPERMISSION_SETUPNEWEXPENSEACCOUNT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SETUPNEWEXPENSEACCOUNT, value);
        editor.commit();
    }
    public boolean getPERMISSION_GENERATEFINALREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_GENERATEFINALREPORT, false);
    }


    public void setPERMISSION_GENERATEFINALREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_GENERATEFINALREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_VIEWFINALREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_VIEWFINALREPORT, false);
    }


    public void setPERMISSION_VIEWFINALREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_VIEWFINALREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_SENDFINALREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_SENDFINALREPORT, false);
    }


    public void setPERMISSION_SENDFINALREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SENDFINALREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_SCHOOLNOTIFICATIONHISTORY() {
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLNOTIFICATIONHISTORY, false);
    }


    public void setPERMISSION_SCHOOLNOTIFICATIONHISTORY(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLNOTIFICATIONHISTORY, value);
        editor.commit();
    }
    public boolean getPERMISSION_MOVESTUDENTS() {
        return sharedPreferences.getBoolean(PERMISSION_MOVESTUDENTS, false);
    }


    public void setPERMISSION_MOVESTUDENTS(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MOVESTUDENTS, value);
        editor.commit();
    }
    public boolean getPERMISSION_NEWCOURSESETUP() {
        return sharedPreferences.getBoolean(PERMISSION_NEWCOURSESETUP, false);
    }


    public void setPERMISSION_NEWCOURSESETUP(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NEWCOURSESETUP, value);
        editor.commit();
    }
    public boolean getPERMISSION_SHOWAVAILABLECOURSE() {
        return sharedPreferences.getBoolean(PERMISSION_SHOWAVAILABLECOURSE, false);
    }


    public void setPERMISSION_SHOWAVAILABLECOURSE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SHOWAVAILABLECOURSE, value);
        editor.commit();
    }
    public boolean getPERMISSION_ENROLLMENT() {
        return sharedPreferences.getBoolean(PERMISSION_ENROLLMENT, false);
    }


    public void setPERMISSION_ENROLLMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ENROLLMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTSEARCH() {
        return sharedPreferences.getBoolean(PERMISSION_STUDENTSEARCH, false);
    }


    public void setPERMISSION_STUDENTSEARCH(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTSEARCH, value);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTPOPULATIONS() {
        return sharedPreferences.getBoolean(PERMISSION_STUDENTPOPULATIONS, false);
    }


    public void setPERMISSION_STUDENTPOPULATIONS(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTPOPULATIONS, value);
        editor.commit();
    }
    public boolean getPERMISSION_NEWTEACHERSETUP() {
        return sharedPreferences.getBoolean(PERMISSION_NEWTEACHERSETUP, false);
    }


    public void setPERMISSION_NEWTEACHERSETUP(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NEWTEACHERSETUP, value);
        editor.commit();
    }
    /**
     * The key behind this pair is stored as "permissionstaffsetup".
     */
    public boolean getPERMISSION_NEWSTAFFSETUP() {
        return sharedPreferences.getBoolean(PERMISSION_NEWSTAFFSETUP, false);
    }


    public void setPERMISSION_NEWSTAFFSETUP(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NEWSTAFFSETUP, value);
        editor.commit();
    }
    public boolean getPERMISSION_STAFFNOTICE() {
        return sharedPreferences.getBoolean(PERMISSION_STAFFNOTICE, false);
    }


    public void setPERMISSION_STAFFNOTICE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STAFFNOTICE, value);
        editor.commit();
    }
    public boolean getPERMISSION_TEACHERPERFORMANCE() {
        return sharedPreferences.getBoolean(PERMISSION_TEACHERPERFORMANCE, false);
    }


    public void setPERMISSION_TEACHERPERFORMANCE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_TEACHERPERFORMANCE, value);
        editor.commit();
    }
    public boolean getPERMISSION_TEACHERATTENDANCE() {
        return sharedPreferences.getBoolean(PERMISSION_TEACHERATTENDANCE, false);
    }


    public void setPERMISSION_TEACHERATTENDANCE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_TEACHERATTENDANCE, value);
        editor.commit();
    }
    public boolean getPERMISSION_CREATEINVOICEBILL() {
        return sharedPreferences.getBoolean(PERMISSION_CREATEINVOICEBILL, false);
    }


    public void setPERMISSION_CREATEINVOICEBILL(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CREATEINVOICEBILL, value);
        editor.commit();
    }
    public boolean getPERMISSION_CREATESELECTIVEINVOICEBILL() {
        return sharedPreferences.getBoolean(PERMISSION_CREATESELECTIVEINVOICEBILL, false);
    }


    public void setPERMISSION_CREATESELECTIVEINVOICEBILL(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CREATESELECTIVEINVOICEBILL, value);
        editor.commit();
    }
    public boolean getPERMISSION_PAYINVOICEBILL() {
        return sharedPreferences.getBoolean(PERMISSION_PAYINVOICEBILL, false);
    }


    public void setPERMISSION_PAYINVOICEBILL(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PAYINVOICEBILL, value);
        editor.commit();
    }
    public boolean getPERMISSION_ONDEMANDPAYMENT() {
        return sharedPreferences.getBoolean(PERMISSION_ONDEMANDPAYMENT, false);
    }


    public void setPERMISSION_ONDEMANDPAYMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ONDEMANDPAYMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_RECORDEXPENSE() {
        return sharedPreferences.getBoolean(PERMISSION_RECORDEXPENSE, false);
    }


    public void setPERMISSION_RECORDEXPENSE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RECORDEXPENSE, value);
        editor.commit();
    }
    public boolean getPERMISSION_INVOICEBILLREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_INVOICEBILLREPORT, false);
    }


    public void setPERMISSION_INVOICEBILLREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_INVOICEBILLREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_SCHOOLREVENUEREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLREVENUEREPORT, false);
    }


    public void setPERMISSION_SCHOOLREVENUEREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLREVENUEREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_SCHOOLREVENUEDETAILSPOPUP() {
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLREVENUEDETAILSPOPUP, false);
    }


    public void setPERMISSION_SCHOOLREVENUEDETAILSPOPUP(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLREVENUEDETAILSPOPUP, value);
        editor.commit();
    }
    public boolean getPERMISSION_SCHOOLEXPENSEREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLEXPENSEREPORT, false);
    }


    public void setPERMISSION_SCHOOLEXPENSEREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLEXPENSEREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_REVENUEEXPENSEREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_REVENUEEXPENSEREPORT, false);
    }


    public void setPERMISSION_REVENUEEXPENSEREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REVENUEEXPENSEREPORT, value);
        editor.commit();
    }
    public boolean getPERMISSION_PAYROLLREPORT() {
        return sharedPreferences.getBoolean(PERMISSION_PAYROLLREPORT, false);
    }


    public void setPERMISSION_PAYROLLREPORT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PAYROLLREPORT, value);
        editor.commit();
    }
    /**
     * Reads and writes the key text "permissioncashflowstatement".
     */
    public boolean getPERMISSION_CASHFLOWSSTATEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_CASHFLOWSSTATEMENT, false);
    }


    public void setPERMISSION_CASHFLOWSSTATEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CASHFLOWSSTATEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_BALANCESHEET() {
        return sharedPreferences.getBoolean(PERMISSION_BALANCESHEET, false);
    }


    public void setPERMISSION_BALANCESHEET(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_BALANCESHEET, value);
        editor.commit();
    }
    public boolean getPERMISSION_PROFITLESSSTATEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_PROFITLESSSTATEMENT, false);
    }


    public void setPERMISSION_PROFITLESSSTATEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PROFITLESSSTATEMENT, value);
        editor.commit();
    }
    public boolean getPERMISSION_NEWCLASSROOMSETUP() {
        return sharedPreferences.getBoolean(PERMISSION_NEWCLASSROOMSETUP, false);
    }


    public void setPERMISSION_NEWCLASSROOMSETUP(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NEWCLASSROOMSETUP, value);
        editor.commit();
    }
    public boolean getPERMISSION_ATTENDANCE() {
        return sharedPreferences.getBoolean(PERMISSION_ATTENDANCE, false);
    }


    public void setPERMISSION_ATTENDANCE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ATTENDANCE, value);
        editor.commit();
    }
    public boolean getPERMISSION_GRADES() {
        return sharedPreferences.getBoolean(PERMISSION_GRADES, false);
    }


    public void setPERMISSION_GRADES(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_GRADES, value);
        editor.commit();
    }
    public boolean getPERMISSION_CLASSROOMNOTIFICATION() {
        return sharedPreferences.getBoolean(PERMISSION_CLASSROOMNOTIFICATION, false);
    }


    public void setPERMISSION_CLASSROOMNOTIFICATION(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSROOMNOTIFICATION, value);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTSBYCLASSROOM() {
        return sharedPreferences.getBoolean(PERMISSION_STUDENTSBYCLASSROOM, false);
    }


    public void setPERMISSION_STUDENTSBYCLASSROOM(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTSBYCLASSROOM, value);
        editor.commit();
    }
    public boolean getPERMISSION_RAWGRADERECORDING() {
        return sharedPreferences.getBoolean(PERMISSION_RAWGRADERECORDING, false);
    }


    public void setPERMISSION_RAWGRADERECORDING(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RAWGRADERECORDING, value);
        editor.commit();
    }
    /**
     * Reads and writes the key text "permissiongradereview".
     */
    public boolean getPERMISSION_GRADESREVIEW() {
        return sharedPreferences.getBoolean(PERMISSION_GRADESREVIEW, false);
    }


    public void setPERMISSION_GRADESREVIEW(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_GRADESREVIEW, value);
        editor.commit();
    }
    public boolean getPERMISSION_CLASSNOTIFICATIONHISTORY() {
        return sharedPreferences.getBoolean(PERMISSION_CLASSNOTIFICATIONHISTORY, false);
    }


    public void setPERMISSION_CLASSNOTIFICATIONHISTORY(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSNOTIFICATIONHISTORY, value);
        editor.commit();
    }
    public boolean getPERMISSION_RECORDSTUDENTFINALGRADE() {
        return sharedPreferences.getBoolean(PERMISSION_RECORDSTUDENTFINALGRADE, false);
    }


    public void setPERMISSION_RECORDSTUDENTFINALGRADE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RECORDSTUDENTFINALGRADE, value);
        editor.commit();
    }
    public boolean getPERMISSION_RECORDSTUDENTBEHAVIOR() {
        return sharedPreferences.getBoolean(PERMISSION_RECORDSTUDENTBEHAVIOR, false);
    }


    public void setPERMISSION_RECORDSTUDENTBEHAVIOR(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RECORDSTUDENTBEHAVIOR, value);
        editor.commit();
    }
    public boolean getPERMISSION_RECORDSTUDENTPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_RECORDSTUDENTPROFILE, false);
    }


    public void setPERMISSION_RECORDSTUDENTPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RECORDSTUDENTPROFILE, value);
        editor.commit();
    }
    public boolean getPERMISSION_REVIEWSTUDENTFINALGRADE() {
        return sharedPreferences.getBoolean(PERMISSION_REVIEWSTUDENTFINALGRADE, false);
    }


    public void setPERMISSION_REVIEWSTUDENTFINALGRADE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REVIEWSTUDENTFINALGRADE, value);
        editor.commit();
    }
    public boolean getPERMISSION_REVIEWSTUDENTBEHAVIOR() {
        return sharedPreferences.getBoolean(PERMISSION_REVIEWSTUDENTBEHAVIOR, false);
    }


    public void setPERMISSION_REVIEWSTUDENTBEHAVIOR(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REVIEWSTUDENTBEHAVIOR, value);
        editor.commit();
    }
    public boolean getPERMISSION_REVIEWSTUDENTATTENDANCE() {
        return sharedPreferences.getBoolean(PERMISSION_REVIEWSTUDENTATTENDANCE, false);
    }


    public void setPERMISSION_REVIEWSTUDENTATTENDANCE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REVIEWSTUDENTATTENDANCE, value);
        editor.commit();
    }
    public boolean getPERMISSION_REVIEWSTUDENTGRADES() {
        return sharedPreferences.getBoolean(PERMISSION_REVIEWSTUDENTGRADES, false);
    }


    public void setPERMISSION_REVIEWSTUDENTGRADES(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REVIEWSTUDENTGRADES, value);
        editor.commit();
    }


    /**
     * Declared with PERMISSION_STUDENTPROFILE outside the main permission block, but defaults to
     * false like every other flag.
     */
    public boolean getPERMISSION_UPDATESTUDENTPROFILE() {
        return sharedPreferences.getBoolean(PERMISSION_UPDATESTUDENTPROFILE, false);
    }


    public void setPERMISSION_UPDATESTUDENTPROFILE(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_UPDATESTUDENTPROFILE, value);
        editor.commit();
    }


    /**
     * Reads and writes "premissioncreachenurserymanagemnt", the exact stored text of
     * PERMISSION_CRECHENURSERYMANAGEMENT.
     */
    public boolean getPERMISSION_CRECHENURSERYMANAGEMENT() {
        return sharedPreferences.getBoolean(PERMISSION_CRECHENURSERYMANAGEMENT, false);
    }

    public void setPERMISSION_CRECHENURSERYMANAGEMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CRECHENURSERYMANAGEMENT, value);
        editor.commit();
    }


    public boolean getPERMISSION_CHILDDEVELOPMENTASSESSMENT() {
        return sharedPreferences.getBoolean(PERMISSION_CHILDDEVELOPMENTASSESSMENT, false);
    }

    public void setPERMISSION_CHILDDEVELOPMENTASSESSMENT(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CHILDDEVELOPMENTASSESSMENT, value);
        editor.commit();
    }


    /**
     * Unlike most string getters, this defaults to null, so callers must be ready for null when no
     * role has been stored. getRoleId handles that case.
     */
    public String getRole() {
        return sharedPreferences.getString(PREF_ROLE, null);
    }

    /**
     * A null value removes the key, so getRole goes back to null. clearAllData stores "" instead,
     * which getRoleId also maps to 1.
     */
    public void setRole(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_ROLE, value);
        editor.commit();
    }

    /**
     * Turns the stored role text into a number by case-insensitive comparison: "Test_Role" gives
     * 1, "Parent" 2, "Staff" 3, "Teacher" 4, "Head Principal" 5 and "School Owner" 6. A missing
     * role, an empty string and any unmatched text all give 1. For example, "teacher" gives 4, and
     * "Teacher " with a trailing space gives 1 because nothing trims the text.
     */
    public int getRoleId() {
        String roleId = getRole();
        if (roleId == null)
            return 1;
        // The checks run in order and stop at the first match. The role texts are all distinct, so
        // the order decides nothing beyond speed.
        if (roleId.equalsIgnoreCase("Test_Role"))
            return 1;
        else if (roleId.equalsIgnoreCase("Parent"))
            return 2;
        else if (roleId.equalsIgnoreCase("Staff"))
            return 3;
        else if (roleId.equalsIgnoreCase("Teacher"))
            return 4;
        else if (roleId.equalsIgnoreCase("Head Principal"))
            return 5;
        else if (roleId.equalsIgnoreCase("School Owner"))
            return 6;
        else return 1;
    }


    /**
     * Stored under "usercachedataallow"; it is separate from the PERMISSION_LOCALDATACACHE flag.
     */
    public void setCacheDataAllow(boolean allow) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean(PREF_CACHEDATAALLOW, allow);
        editor.commit();
    }

    /**
     * Defaults to true, so caching counts as allowed until setCacheDataAllow(false) has been
     * committed.
     */
    public boolean getCacheDataAllow() {
        return sharedPreferences.getBoolean(PREF_CACHEDATAALLOW, true);
    }

    /**
     * Writes "autosynctoserver", not the "permissionautosynctoserver" key used by the permission
     * flag of similar name.
     */
    public void setAutoSyncAllow(boolean allow) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean(PREF_AUTOSYNCTOSERVER, allow);
        editor.commit();
    }

    /**
     * Defaults to true, unlike the permission flags, so a fresh file reports auto-sync as allowed.
     */
    public boolean getAutoSyncAllow() {
        return sharedPreferences.getBoolean(PREF_AUTOSYNCTOSERVER, true);
    }

    /**
     * The three usage-report setters store whatever text they are given. Their getters return null
     * when nothing has been stored.
     */
    public void setWeekUsageReport(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(PREF_WEEKUSAGEREPORT, value);
        editor.commit();
    }

    /**
     * Returns null when never set but "" after clearAllData, so callers that only test for null
     * will treat a cleared report as present.
     */
    public String getWeekUsageReport() {
        return sharedPreferences.getString(PREF_WEEKUSAGEREPORT, null);
    }

    /**
     * Same storage pattern as the weekly report, under its own key.
     */
    public void setMonthUsageReport(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(PREF_MONTHUSAGEREPORT, value);
        editor.commit();
    }

    public String getMonthUsageReport() {
        return sharedPreferences.getString(PREF_MONTHUSAGEREPORT, null);
    }

    /**
     * Same storage pattern as the weekly report, under its own key.
     */
    public void setYearUsageReport(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(PREF_YEARUSAGEREPORT, value);
        editor.commit();
    }

    public String getYearUsageReport() {
        return sharedPreferences.getString(PREF_YEARUSAGEREPORT, null);
    }

    /**
     * Overwrites seven keys with "" through seven separate setters, which means seven separate
     * commits, so a failure part way leaves some cleared and some not. User id, user name,
     * password, school id, permissions, profile, picture and all school-choice values are left as
     * they were. Afterwards getRole returns "" rather than null, and getRoleId returns 1.
     */
    public void clearAllData() {
        this.setToken("");
        this.setBase64("");
        this.setRole("");
        this.setSchoolName("");
        this.setWeekUsageReport("");
        this.setMonthUsageReport("");
        this.setYearUsageReport("");
    }

    /**
     * Stores the profile text as given; getUserProfile returns null until this has run.
     * clearAllData does not reset this key.
     */
    public void saveUserProfile(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(PREF_USERPROFILE, value);
        editor.commit();
    }

    public String getUserProfile() {
        return sharedPreferences.getString(PREF_USERPROFILE, null);
    }

    /**
     * Builds a multi-line text from android.os.Build: an OS name found by matching constant
     * values, then the release string, the device name, the model and the manufacturer, one per
     * line. It reads no stored preference.
     */
    public String getDeviceInfo() {

        StringBuilder builder = new StringBuilder();
        builder.append("OS Name: ");

        // Walks every public field of Build.VERSION_CODES and appends the name of each one whose
        // int value equals the running SDK_INT. If more than one name matches, they are appended
        // back to back with no separator. If none matches, the line reads just "OS Name: ".
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();

            // -1 is the fallback kept when reading a field throws. A field that cannot be read is
            // therefore compared as -1 and is not appended.
            int fieldValue = -1;

            try {
                // The fields are static, so the object passed in is ignored. A field that is not
                // an int throws IllegalArgumentException, which is printed, and the loop moves on.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(fieldName);
            }
        }

        // Each line after the first is introduced by a newline, and there is no newline at the end
        // of the text.
        builder.append("\n");
        builder.append("OS Version: ").append(Build.VERSION.RELEASE);
        builder.append("\n");
        // Uses getDeviceName, so the Device line may repeat the manufacturer and model text shown
        // on the next two lines.
        builder.append("Device: ").append(getDeviceName());
        builder.append("\n");
        builder.append("Model: ").append(Build.MODEL);
        builder.append("\n");
        builder.append("Manufacturer: ").append(Build.MANUFACTURER);
        return builder.toString();
    }

    /**
     * Combines manufacturer and model into one display name. When the model already starts with
     * the manufacturer text (case-sensitive), only the model is capitalized, to avoid saying the
     * name twice. For example, manufacturer "abc" with model "abc x1" gives "Abc X1", and with
     * model "Z9" gives "Abc Z9".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so manufacturer "abc" with model "ABC x1" falls through to
        // the last line and gives "Abc ABC x1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            // make sure "HTC" is fully capitalized.
            return "HTC " + model;
        }
        // Only the manufacturer is capitalized here; the model is appended exactly as Build
        // reports it.
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Uppercases the first letter of each run of characters that follows whitespace and leaves
     * every other character unchanged. For example, "abc phone" gives "Abc Phone", and "1st phone"
     * gives "1St Phone" because a leading digit does not clear the flag.
     */
    private static String capitalize(String s) {
        // Null and empty input come back unchanged, which avoids toCharArray on null.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        // The result is built by string concatenation, one character per step, so its length
        // always equals the input length.
        String phrase = "";
        for (char c : arr) {
            // Only a letter clears the flag. Digits and punctuation at the start of a word are
            // copied through while the flag stays set, so the next letter is still capitalized.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                // continue skips the append at the bottom of the loop, because the uppercased
                // character has already been added.
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Returns 0 when no student id has been stored.
     */
    public int getStudentId() {
        return sharedPreferences.getInt(PREF_STUDENT_ID, 0);
    }

    public void setStudentId(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PREF_STUDENT_ID, value);
        editor.commit();
    }

    /**
     * Key text is "programe id" with a space. Returns 0 when absent.
     */
    public int getProgrameId() {
        return sharedPreferences.getInt(PROGRAME__ID, 0);
    }

    public void setProgrameId(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PROGRAME__ID, value);
        editor.commit();
    }

    /**
     * Returns the stored picture string, or "" when absent.
     */
    public String getPicture() {
        return sharedPreferences.getString(PREF_NEW_PIC,"");
    }

    public void setPicture(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_NEW_PIC, value);
        editor.commit();
    }

    /**
     * The seven string getters and setters of the first school group each read or write one key
     * and default to "". Clearing a slot means setting each of these and the int keys separately.
     */
    public String getFirst_School() { return sharedPreferences.getString(First_School,"");}
    public void setFirst_School(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_School, value);
        editor.commit();
    }

    public String getFirst_DayBod() { return sharedPreferences.getString(First_DayBod,"");}
    public void setFirst_DayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_DayBod, value);
        editor.commit();
    }

    /**
     * Key "1stProgramme"; this is separate from the int kept under First_School_Programme_Id.
     */
    public  String getFirst_Programe() { return sharedPreferences.getString(First_Programe,"");}
    public void setFirst_Programe(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Programe, value);
        editor.commit();
    }

    public String getFirst_Location() { return sharedPreferences.getString(First_Location,"");}
    public void setFirst_Location(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Location, value);
        editor.commit();
    }

    public String getFirst_Category() { return sharedPreferences.getString(First_Category,"");}
    public void setFirst_Category(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Category, value);
        editor.commit();
    }

    public String getFirst_Population() { return sharedPreferences.getString(First_Population,"");}
    public void setFirst_Population(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Population, value);
        editor.commit();
    }

    public String getFirst_SchoolType() { return sharedPreferences.getString(First_SchoolType,"");}
    public void setFirst_SchoolType(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_SchoolType, value);
        editor.commit();
    }

    //2nd
    public String getSecond_School() { return sharedPreferences.getString(Second_School,"");}
    /**
     * Second slot, with the same seven string accessors as the first and its own "2nd" keys.
     */
    public void setSecond_School(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_School, value);
        editor.commit();
    }

    public String getSecond_DayBod() { return sharedPreferences.getString(Second_DayBod,"");}
    public void setSecond_DayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_DayBod, value);
        editor.commit();
    }

    public  String getSecond_Programe() { return sharedPreferences.getString(Second_Programe,"");}
    public void setSecond_Programe(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Programe, value);
        editor.commit();
    }

    public String getSecond_Location() { return sharedPreferences.getString(Second_Location,"");}
    public void setSecond_Location(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Location, value);
        editor.commit();
    }

    public String getSecond_Category() { return sharedPreferences.getString(Second_Category,"");}
    public void setSecond_Category(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Category, value);
        editor.commit();
    }

    public String getSecond_Population() { return sharedPreferences.getString(Second_Population,"");}
    public void setSecond_Population(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Population, value);
        editor.commit();
    }

    public String getSecond_SchoolType() { return sharedPreferences.getString(Second_SchoolType,"");}
    public void setSecond_SchoolType(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_SchoolType, value);
        editor.commit();
    }

    //3rd
    public String getThird_School() { return sharedPreferences.getString(Third_School,"");}
    /**
     * Third slot, with the same accessors and "3rd" keys.
     */
    public void setThird_School(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_School, value);
        editor.commit();
    }

    public String getThird_DayBod() { return sharedPreferences.getString(Third_DayBod,"");}
    public void setThird_DayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_DayBod, value);
        editor.commit();
    }

    public  String getThird_Programe() { return sharedPreferences.getString(Third_Programe,"");}
    public void setThird_Programe(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Programe, value);
        editor.commit();
    }

    public String getThird_Location() { return sharedPreferences.getString(Third_Location,"");}
    public void setThird_Location(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Location, value);
        editor.commit();
    }

    public String getThird_Category() { return sharedPreferences.getString(Third_Category,"");}
    public void setThird_Category(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Category, value);
        editor.commit();
    }

    public String getThird_Population() { return sharedPreferences.getString(Third_Population,"");}
    public void setThird_Population(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Population, value);
        editor.commit();
    }

    public String getThird_SchoolType() { return sharedPreferences.getString(Third_SchoolType,"");}
    public void setThird_SchoolType(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_SchoolType, value);
        editor.commit();
    }

    //4th
    public String getFourth_School() { return sharedPreferences.getString(Fourth_School,"");}
    /**
     * Fourth slot, with the same accessors and "4th" keys.
     */
    public void setFourth_School(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_School, value);
        editor.commit();
    }

    public String getFourth_DayBod() { return sharedPreferences.getString(Fourth_DayBod,"");}
    public void setFourth_DayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_DayBod, value);
        editor.commit();
    }

    public  String getFourth_Programe() { return sharedPreferences.getString(Fourth_Programe,"");}
    public void setFourth_Programe(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Programe, value);
        editor.commit();
    }

    public String getFourth_Location() { return sharedPreferences.getString(Fourth_Location,"");}
    public void setFourth_Location(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Location, value);
        editor.commit();
    }

    public String getFourth_Category() { return sharedPreferences.getString(Fourth_Category,"");}
    public void setFourth_Category(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Category, value);
        editor.commit();
    }

    public String getFourth_Population() { return sharedPreferences.getString(Fourth_Population,"");}
    public void setFourth_Population(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Population, value);
        editor.commit();
    }

    public String getFourth_SchoolType() { return sharedPreferences.getString(Fourth_SchoolType,"");}
    public void setFourth_SchoolType(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_SchoolType, value);
        editor.commit();
    }

    /**
     * Index strings for the four slots, one key each, defaulting to "". They are independent of
     * the per-student value under Student_Index_Number.
     */
    public String getFirst_Index(){return sharedPreferences.getString(First_Index,"");}
    public void setFirst_Index(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Index, value);
        editor.commit();
    }

    public String getSecond_Index(){return sharedPreferences.getString(Second_Index,"");}
    public void setSecond_Index(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Index, value);
        editor.commit();
    }

    public String getThird_Index(){return sharedPreferences.getString(Third_Index,"");}
    public void setThird_Index(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Index, value);
        editor.commit();
    }

    public String getFourth_Index(){return sharedPreferences.getString(Fourth_Index,"");}
    public void setFourth_Index(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Index, value);
        editor.commit();
    }

    /**
     * Index_Prog strings for each slot, stored apart from both the Programe strings and the int
     * programme ids.
     */
    public String getFirst_Index_Prog(){return sharedPreferences.getString(First_Index_Prog,"");}
    public void setFirst_Index_Prog(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_Index_Prog, value);
        editor.commit();
    }

    public String getSecond_Index_Prog(){return sharedPreferences.getString(Second_Index_Prog,"");}
    public void setSecond_Index_Prog(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_Index_Prog, value);
        editor.commit();
    }

    public String getThird_Index_Prog(){return sharedPreferences.getString(Third_Index_Prog,"");}
    public void setThird_Index_Prog(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_Index_Prog, value);
        editor.commit();
    }

    public String getFourth_Index_Prog(){return sharedPreferences.getString(Fourth_Index_Prog,"");}
    public void setFourth_Index_Prog(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_Index_Prog, value);
        editor.commit();
    }

    /**
     * IndexDayBod strings for each slot, stored apart from the DayBod strings above.
     */
    public String getFirst_IndexDayBod(){return sharedPreferences.getString(First_IndexDayBod,"");}
    public void setFirst_IndexDayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(First_IndexDayBod, value);
        editor.commit();
    }

    public String getSecond_IndexDayBod(){return sharedPreferences.getString(Second_IndexDayBod,"");}
    public void setSecond_IndexDayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Second_IndexDayBod, value);
        editor.commit();
    }

    public String getThird_IndexDayBod(){return sharedPreferences.getString(Third_IndexDayBod,"");}
    public void setThird_IndexDayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Third_IndexDayBod, value);
        editor.commit();
    }

    public String getFourth_IndexDayBod(){return sharedPreferences.getString(Fourth_IndexDayBod,"");}
    public void setFourth_IndexDayBod(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Fourth_IndexDayBod, value);
        editor.commit();
    }

    // For Filter search
    public Set<String> getSearch() { return sharedPreferences.getStringSet(SEARCH_String,MainSearch);}
    /**
     * Commits a new edit in one chained call. The set is stored as a whole under "Search" and
     * replaces any earlier set, and a null set removes the key so getSearch falls back to the
     * empty MainSearch.
     */
    public void setSearch(Set<String> value){ sharedPreferences.edit().putStringSet(SEARCH_String, value).commit();}

    //First, second, third and fourth school id
    public int getFirst_School_Id(){return sharedPreferences.getInt(First_School_Id,0);}
     /**
      * School ids for the four slots are ints and default to 0, which cannot be told apart from a
      * stored 0.
      */
     public void setFirst_School_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(First_School_Id, value);
        editor.commit();
    }

    public int getSecond_School_Id(){return sharedPreferences.getInt(Second_School_Id,0);}
    public void setSecond_School_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Second_School_Id, value);
        editor.commit();
    }

    public int getThird_School_Id(){return sharedPreferences.getInt(Third_School_Id,0);}
    public void setThird_School_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Third_School_Id, value);
        editor.commit();
    }

    /**
     * The getter's name ends in lowercase "id" while its setter ends in "Id"; both use the
     * Fourth_School_Id key.
     */
    public int getFourth_School_id(){return sharedPreferences.getInt(Fourth_School_Id,0);}
    public void setFourth_School_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Fourth_School_Id, value);
        editor.commit();
    }

    //First, second, third and fourth school status
    public int getFirst_School_Status(){return sharedPreferences.getInt(First_School_Status,0);}
    /**
     * Status values are ints that default to 0. Nothing in this class interprets them.
     */
    public void setFirst_School_Status(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(First_School_Status, value);
        editor.commit();
    }

    public int getSecond_School_Status(){return sharedPreferences.getInt(Second_School_Status,0);}
    public void setSecond_School_Status(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Second_School_Status, value);
        editor.commit();
    }

    public int getThird_School_Status(){return sharedPreferences.getInt(Third_School_Status,0);}
    public void setThird_School_Status(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Third_School_Status, value);
        editor.commit();
    }

    public int getFourth_School_Status(){return sharedPreferences.getInt(Fourth_School_Status,0);}
    public void setFourth_School_Status(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Fourth_School_Status, value);
        editor.commit();
    }

    //First, second, third and fourth school programme id
    public int getFirst_School_Programme_Id(){return sharedPreferences.getInt(First_School_Programme_Id,0);}
    /**
     * Int programme ids per slot, defaulting to 0 and independent of the programme name strings.
     */
    public void setFirst_School_Programme_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(First_School_Programme_Id, value);
        editor.commit();
    }

    public int getSecond_School_Programme_Id(){return sharedPreferences.getInt(Second_School_Programme_Id,0);}
    public void setSecond_School_Programme_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Second_School_Programme_Id, value);
        editor.commit();
    }

    public int getThird_School_Programme_Id(){return sharedPreferences.getInt(Third_School_Programme_Id,0);}
    public void setThird_School_Programme_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Third_School_Programme_Id, value);
        editor.commit();
    }

    public int getFourth_School_Programme_Id(){return sharedPreferences.getInt(Fourth_School_Programme_Id,0);}
    public void setFourth_School_Programme_Id(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Fourth_School_Programme_Id, value);
        editor.commit();
    }

    //Checklist
    public String getCheckStuff(){return sharedPreferences.getString(checkStuff,"");}
    /**
     * Stored under the key text "checkl"; it returns "" until set.
     */
    public void setCheckStuff(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(checkStuff, value);
        editor.commit();
    }

    // Choice ids
    public String getChoice_Id1(){return sharedPreferences.getString(Choice_Id1,"");}
    /**
     * Choice ids are stored as strings, not ints, and default to "".
     */
    public void setChoice_Id1(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Choice_Id1, value);
        editor.commit();
    }

    public String getChoice_Id2(){return sharedPreferences.getString(Choice_Id2,"");}
    public void setChoice_Id2(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Choice_Id2, value);
        editor.commit();
    }

    public String getChoice_Id3(){return sharedPreferences.getString(Choice_Id3,"");}
    public void setChoice_Id3(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Choice_Id3, value);
        editor.commit();
    }

    public String getChoice_Id4(){return sharedPreferences.getString(Choice_Id4,"");}
    public void setChoice_Id4(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Choice_Id4, value);
        editor.commit();
    }

    /**
     * Reads and writes "fuul choiceId". Nothing here derives this value from the four separate
     * choice ids.
     */
    public String getFull_Choice_Id(){return sharedPreferences.getString(Full_Choice_Id,"");}
    public void setFull_Choice_Id(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Full_Choice_Id, value);
        editor.commit();
    }

    /**
     * The getter and the setter have different names but share the PREF_LEGAL_GUARDIAN_ID key
     * ("legalId1").
     */
    public String getLegal_Guardian_Identifier(){return sharedPreferences.getString(PREF_LEGAL_GUARDIAN_ID,"");}
    public void setLegal_Guardian_Id(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PREF_LEGAL_GUARDIAN_ID, value);
        editor.commit();
    }

    /**
     * The getter is named getStudent_IndexNumber and the setter setStudent_Index_Number; both use
     * the "StudIndexNumber" key.
     */
    public String getStudent_IndexNumber(){return sharedPreferences.getString(Student_Index_Number,"");}
    public void setStudent_Index_Number(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Student_Index_Number, value);
        editor.commit();
    }

    /**
     * Stored under "Stud_gender"; the text is returned exactly as it was set, or "" when absent.
     */
    public String getGender(){return sharedPreferences.getString(Gender,"");}
    public void setGender(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Gender, value);
        editor.commit();
    }

    //Map url
    public String getMapUrl(){return sharedPreferences.getString(MapUrl,"");}
    /**
     * Returns the stored text as given, or "". No check is made that it is a well-formed URL.
     */
    public void setMapUrl(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(MapUrl, value);
        editor.commit();
    }

    public String getSchool_Region(){return sharedPreferences.getString(SchoolRegion,"");}
    /**
     * Key "schoolRegion", defaulting to "".
     */
    public void setSchool_Region(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SchoolRegion, value);
        editor.commit();
    }

    public String getStudent_Name(){return sharedPreferences.getString(Student_Name,"");}
    /**
     * Key "student name" with a space. It is separate from the user name key read by getUserName
     * and getName.
     */
    public void setStudent_Name(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(Student_Name, value);
        editor.commit();
    }

    /**
     * Int stored under "Count 1", returning 0 when absent. Nothing in this class increments it;
     * callers set the full value each time.
     */
    public int getCount(){return sharedPreferences.getInt(Count,0);}
    public void setCount(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(Count, value);
        editor.commit();
    }

    public String getClosingDate(){return sharedPreferences.getString(ClosingDate,"");}
    /**
     * The closing date is kept as plain text and returned unparsed, so any date format or
     * comparison is up to the caller.
     */
    public void setClosingDate(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ClosingDate, value);
        editor.commit();
    }
}
