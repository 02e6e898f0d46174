/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, behind typed getter and setter
 * pairs, so the rest of the app reads and writes session values, permission flags, counters and
 * stored text through fixed key strings instead of raw keys. The constructor opens the file once.
 * Each setter takes a fresh Editor from getEditor, puts one or two values and calls commit, while
 * the getters read from the shared handle with a default that applies when the key was never
 * written. A few methods derive values instead of only storing them: getLocation and
 * strGetLocation rebuild coordinates from two string entries, getName trims the stored user name
 * at its first '@', getRoleId maps the stored role text to a small integer, and getDeviceInfo,
 * getDeviceName and capitalize build a one-line description of the device from android.os.Build.
 * clearAllData resets a fixed handful of entries, and a read returns its default until the
 * matching setter has committed.
 */
package io.belrero.project288891;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class UserPreference {

    /**
     * These key constants are instance fields, but their values are fixed literals, so every
     * UserPreference object uses the same keys and sees the same stored entries. Each literal must
     * stay unique within the file, or two accessors would overwrite each other. A key must also
     * always be read with the type it was written with: calling getInt on a key that holds a
     * String makes SharedPreferences throw ClassCastException. Changing a literal orphans any
     * value already saved under the old text, so existing installs fall back to the getter
     * defaults.
     */
    private final String  PREF_NAME = "user_preference",
            PREF_SCHOOL_ID = "schoolId",
            PREF_SCHOOL_NAME = "schoolName",
            PREF_TOKEN = "token",
            PREF_UserId = "userid",
            PREF_BASE_64 ="base64string",
            PREF_MY_USER_ROLE ="Custom gBook User role" ,
            PREF_LoginEmail = "loginEmail",
            PREF_LoginPassword = "loginPassword" ,
            PREF_PAIDSERVICEFEATURE = "paid services feature",
            PREF_PAIDSERVICECONFIRMID = "paidServiceId",
            PREF_SCREEN = "Current screen",
            PREF_LAT = "lat",
            PREF_LNG = "lng" ,
            PREF_MMAMOUNT = "paid services mm" ,
            CheckForPay = "check for pay" ,
            PREF_MYLOC = "myLoc" ,
            PREF_STARTDATE ="startingDAte" ,
            PREF_EndDATE = "endingDAte",
            PREFCOURSEARRAY = "getsCourseArray",
            PREFCATEGORYARRAY ="getsCategoryArray" ,
            PREF_USER_NAME = "user_name",
            PREF_USER_PASSWORD ="user_password" ,
            PREF_MM_CHECK = "mmCheck" ,
            PREF_USER_FULL_NAME = "user full name" ,
            PREF_STUDENT_LIST = "my student list" ,
            PREF_PARENT_PROFILE = "my parent profile" ,
            PREF_TEMP_STUDENTID = "temp stdent id" ,
            PathNum = "path numberz" ,
            Completes = "completed links" ,
    PREF_STUDENT_ID = "student_identifier" ,
            PREF_PARENT_EMAIL ="email",
            PREF_TERM_ID = "term_ID",
            PREF_CLASSROOM_ID = "classroom_id" ,
    PREF_GRADE_CATEGORY = "grade_category" ,
    PREF_GRADE_LEVEL = "grade_level" ,
    PREF_NOFIF_TYPE = "notification_type" ,
    PREF_CHANNEL = "channel_type" ,
    PREF_DAY = "day_type" ,
    PREF_COURSEID = "courseId" ,
    PREF_MEAL = "meals" ,
    PREF_CATEGORY_ID = "categoryId" ,
    PREF_ASSESSMENT_TYPE = "assessment_type",
    PREF_LEGAL_GUARDIAN_ID ="legal_Guardian_Id" ,
    PREF_CURRENT_TERM_ID = "termid",
    PREF_LOGIN_STATE = "loginstate",
    PREF_KEEP_LOGGED_IN = "keep me logged in or not",
            PREF_NEW_PIC = "picture",
            PREF_STUDENT_NAME = "JB",
    PREF_HELP1 = "help1" ,
    PREF_HELP2 =  "help2" ,
    PREF_HELP3 = "help3" ,
    PREF_HELP4 = "help4" ,
    PREF_HELPTOPIC = "helpTopic" ,
    PREF_SET_DATA  = "set data",
            PREF_SET_Title = "set title" ,
    PREF_TRANSACT_DATE = "transact date" ,
    PREF_CURRENCY = "myCurrenci" ,
    PREF_BRANCH_ID = "branch id" ,
    PREF_NUSER_ID = "Native  User Id" ,
            PREF_ALL_STUDENT_IDS = "all_student_ids" ,
            PREF_SELECTED_CHILD_PIC = "selected child picture" ,
            PREF_SCHOOL_NUMBER = "the school number" ,
            PREF_SPLASH_MESSAGE = "Splash message" ,
            PREF_VAR1 = "var1",
            PREF_VAR2 = "var2" ,
            PREF_VAR3 = "var3" ,
    PREF_VAR4 ="var4"  ,
    PREF_VAR5 = "var5" ,
    PREF_VAR6 ="var6" ,
    PREF_VAR7 = "var7"   ,
    PREF_VAR8 = "var8" ,
    PREF_VAR9 = "var9" ,
    PREF_ROLE = "userrole"
    ;
    /**
     * Key for the term list, which getListTerm and setListTerm keep as one string, so callers that
     * need separate terms must encode and decode them themselves.
     */
    private final String  termArray = "array of terms"
    ;
    private final Set<String> listTerm = new HashSet<>();
    /**
     * Key for the service price, stored as text rather than a number; getSERVICEPRICE returns ""
     * when nothing has been saved, so any arithmetic needs the caller to parse the value and
     * handle the empty case.
     */
    private final String SERVICEPRICE = "servicePrice"
    ;
    /**
     * Key for the push notification count, read and written as an int by getPushCount and
     * setPushCount, with 0 as the default.
     */
    private final String pushCount = "Push notification count"
    ;
    /**
     * Push message and title keys are separate from PREF_SET_DATA and PREF_SET_Title, which back
     * getPUSHDATA and getPUSHTitle, so the two pairs of accessors hold independent values.
     */
    private final String pushMessage = "Push notification messages"
    ;
    private final String pushTitle = "Push Nofification titles"
    ;
      /**
       * Permission keys start here. The boolean accessors for them default to false, so a flag
       * that was never stored reads as false, and clearAllData does not touch any of them.
       */
      private final String
    PERMISSION_SETTINGS = "permissionsettings"
    ;
    private final String PERMISSION_ADMINISTRATION = "permissionadministration"
    ;
    private final String PERMISSION_NOTIFICATION = "permissionnotification"
    ;
    private final String PERMISSION_COURSEMANAGEMENT = "permissioncoursemanagement"
    ;
    private final String PERMISSION_STUDENTMANAGEMENT = "permissionstudentmanagement"
    ;
    private final String PERMISSION_STAFFTEACHERMANAGEMENT = "permissionstaffteachermanagement"
    ;
    private final String PERMISSION_FINANCIALMANAGEMENT = "permissionfinancialmanagement"
    ;
    private final String PERMISSION_CLASSROOMMANAGEMENT = "permissionclassroommanagement"
    ;
    private final String PERMISSION_MYPROFILE="permissionmyprofile"
    ;
    private final String PERMISSION_FINALREPORT="permissionfinalReport"
    ;
    private final String PERMISSION_ATTENDANCEHISTORY="permissionattendancehistory"
    ;
    private final String PERMISSION_BEHAVIORHISTORY ="permissionbehaviorhistory"
    ;

    private final String PERMISSION_BILLPAYMENTHISTORY ="permissionbillpaymenthistory"
    ;

    private final String PERMISSION_CLASSSCHEDULE ="permissiongclassschedule"
    ;

    private final String PERMISSION_COMMUNICATION ="permissioncommunication"
    ;

    private final String PERMISSION_GRADEHISTORY ="permissiongradehistory"
    ;

    private final String PERMISSION_LESSONNOTES="permissionlessonnotes"
    ;

    private final String PERMISSION_LESSONNOTESOLD ="permissionlessonnotes old"
    ;
    private final String PERMISSION_SCHEMEOFLEARNING ="scheme of learning"
    ;
    private final String PERMISSION_LESSONPLAN ="permissionlessonplan"
    ;

    private final String PERMISSION_LOGOUT ="permissionlogout"
    ;

    private final String PERMISSION_MANAGENOTIFICATIONS ="permissionsetupnewexpenseaccount" // permission for notifications
    ;

    private final String PERMISSION_MESSAGES ="permissionmessages"
    ;

    private final String PERMISSION_MOBILEMONEYONLINEPAYMENT ="permissionmobilemoneyonlinepayment"
    ;

    private final String PERMISSION_NONACADAMICASSESSMENT ="permissionnonacadamicassessment"
    ;

    private final String PERMISSION_PAIDSERVICES ="permissionpaidservices"
    ;

    private final String PERMISSION_PROGRESSREPORT ="permissionmovestudents" // permission for move students
    ;
    private final String PERMISSION_EXCESS_PAYMENT ="permissionexcesspayment"
    ;
    private final String PERMISSION_VIEW_PUDO_LOG ="permissionpudolog"
    ;
    private final String PERMISSION_VIEW_PUDO_PERSON ="permissionviewpudoperson"
    ;
    private final String PERMISSION_RECORD_PUDO_PERSON ="permissionrecordpudoperson"
    ;
    private final String PERMISSION_VIEW_PUSH ="permissionviewpush"
    ;

    private final String PERMISSION_PAYMENTHISTORY ="permissionpaymenthistory"
    ;
     private final String PERMISSION_REPORTS ="permissionreports"
    ;

    private final String PERMISSION_SCHOOLCALENDAR ="permissioncalendar"
    ;

    private final String PERMISSION_SCHOOLCANTEEN ="permissionschoolcanteen"
    ;

    private final String PERMISSION_SCHOOLINFORMATION ="permissionschoolinformation"
    ;
    private final String PERMISSION_SENDMESSAGETOSCHOOL ="permissionsendmessagetoschool"
    ;
    private final String PERMISSION_SHSEXPLORER ="permissionshsexplorer"
    ;


    private final String PERMISSION_STUDENTBILLSTATEMENT ="permissionstudentbillstatement"
    ;
    private final String PERMISSION_CHILDPROFILE ="permissionchildprofile" //// permission for viewing student profile
    ;
    private final String PERMISSION_STUDENTTRANSCRIPT ="permissionstudenttranscript"
    ;
    private final String PERMISSION_USERFEEDBACK ="permissionuserfeedback"
    ;
    private final String  PERMISSION_Main_Reports ="permision main reports"
    ;
    private final String PERMISSION_Final_Report_Analysis = "permission report analysis"
    ;
    private final String PERMISSION_BECE_Forecaster = "bece forcaster"
    ;
    private final String  PERMISSION_CHILD_ASSESS_REVIEW ="PERMISSION CHILD ASSESS REVIEW"
    ;
    private final String  PERMISSION_CHILD_ASSESS_REPORT ="PERMISSION CHILD ASSESS REPORT"
    ;
    private final String  PERMISSION_IGCSE_Forecaster ="IGCSE forcaster"
            ;
    private final String PERMISSION_CLASSTEACHER_PROFILE ="TEACHER PROFILE"//// permission for doing teacher profile
    ;
    private final String PERMISION_FR_POSITION ="Permission FR position"
    ;
    private final String PERMISION_FR_CLASSNUMBER ="Permission FR Class number"
    ;
    private final String PERMISION_FR_TOTALSCORE ="Permission FR total score"
    ;
    private final String PERMISION_FR_CLASSSCORE ="Permission FR class score"
    ;
    private final String PERMISION_FR_ATTITUDE ="Permission FR attitude"
    ;
    private final String PERMISION_FR_CONDUCT ="Permission FR conduct"
    ;
    private final String PERMISION_FR_INTEREST ="Permission FR interest"
    ;
    private final String PERMISION_FR_HEADCOMMENT ="Permission FR head comment"
    ;
    /**
     * Unlike the neighbouring FR entries, the head label is stored as a String, so
     * getPERMISION_FR_HEADLABEL returns "" rather than false when unset, and it must never be read
     * with getBoolean.
     */
    private final String PERMISION_FR_HEADLABEL ="Permission FR headmasterlabel"
    ;
    private final String PERMISION_PR_POSITION ="Permission PR position"
    ;
    private final String PERMISION_PR_CLASSNUMBER ="Permission PR Class number"
    ;
    private final String PERMISION_PR_TOTALSCORE ="Permission PR total score"
    ;
    private final String PERMISION_PR_CLASSSCORE ="Permission PR class score"
    ;
    private final String PERMISION_PR_ATTITUDE ="Permission PR attitude"
    ;
    private final String PERMISION_PR_CONDUCT ="Permission PR conduct"
    ;
    private final String PERMISION_PR_INTEREST ="Permission PR interest"
    ;
    private final String PERMISION_PR_HEADCOMMENT ="Permission PR head comment"
    ;
    /**
     * Same string typing as the FR head label: getPERMISION_PR_HEADLABEL defaults to "" and this
     * key must stay a String entry.
     */
    private final String PERMISION_PR_HEADLABEL ="Permission PR headmasterlabel"
    ;
    private final String PERMISSION_CREATEINVOICEBILL ="permissioncreateinvoicebill"
    ;
    private final String PERMISSION_CREATESELECTIVEINVOICEBILL ="permissioncreateselectiveinvoicebill"
    ;
    private final String PERMISSION_PAYINVOICEBILL ="permissionpayinvoicebill"
    ;
    private final String PERMISSION_ONDEMANDPAYMENT ="permissionondemandpayment"
    ;
    private final String PERMISSION_RECORDEXPENSE ="permissionrecordexpense"
    ;
    private final String PERMISSION_INVOICEBILLREPORT ="permissioninvoicebillreport"
    ;
    private final String PERMISSION_SCHOOLREVENUEREPORT ="permissionschoolrevenuereport"
    ;
    private final String PERMISSION_SCHOOLREVENUEDETAILSPOPUP ="permissionschoolrevenuedetailspopup"
    ;
    private final String PERMISSION_SCHOOLEXPENSEREPORT ="permissionschoolexpensereport"
    ;
    private final String PERMISSION_REVENUEEXPENSEREPORT ="permissionrevenueexpensereport"
    ;
    private final String PERMISSION_PAYROLLREPORT ="permissionpayrollreport"
    ;
    private final String PERMISSION_CASHFLOWSSTATEMENT ="permissioncashflowstatement"
    ;
    private final String PERMISSION_BALANCESHEET ="permissionbalancesheet"
    ;
    private final String PERMISSION_PROFITLESSSTATEMENT ="permissionprofitlessstatement"
    ;
    private final String PERMISSION_NEWCLASSROOMSETUP ="permissionnewclassroomsetup"
    ;
    private final String PERMISSION_ATTENDANCE ="permissionattendance"
    ;
    private final String PERMISSION_GRADES ="permissiongrades"
    ;
    private final String PERMISSION_CLASSROOMNOTIFICATION ="permissionclassroomnotification"
    ;
    private final String PERMISSION_STUDENTSBYCLASSROOM ="permissionstudentsbyclassroom"
    ;
    private final String PERMISSION_RAWGRADERECORDING ="permissionrawgraderecording"
    ;
    private final String PERMISSION_GRADESREVIEW ="permissiongradereview"
    ;
    private final String PERMISSION_CLASSNOTIFICATIONHISTORY ="permissionclassnotificationhistory"
    ;
    private final String PERMISSION_RECORDSTUDENTFINALGRADE ="permissionrecordstudentfinalgrade"
    ;
    private final String PERMISSION_RECORDSTUDENTBEHAVIOR ="permissionrecordstudentbehavior"
    ;
    private final String PERMISSION_RECORDSTUDENTPROFILE ="permissionrecordstudentprofile"
    ;
    private final String PERMISSION_REVIEWSTUDENTFINALGRADE ="permissionreviewstudentfinalgrade"
    ;
    private final String PERMISSION_REVIEWSTUDENTBEHAVIOR ="permissionreviewstudentbehavior"
    ;
    private final String PERMISSION_REVIEWSTUDENTATTENDANCE ="permissionreviewstudentattendance"
    ;
    private final String PERMISSION_REVIEWSTUDENTGRADES ="permissionreviewstudentgrades"
    ;
    /**
     * The cache and auto-sync keys are read with a default of true, unlike the permission flags,
     * so both count as enabled until setCacheDataAllow or setAutoSyncAllow stores false.
     */
    private final String PREF_CACHEDATAALLOW ="usercachedataallow"
    ;
    private final String PREF_AUTOSYNCTOSERVER ="autosynctoserver"
    ;

    /**
     * The week, month and year usage report getters default to null rather than "", so callers
     * must check for null. After clearAllData writes "" into all three, they read as empty strings
     * instead of null.
     */
    private final String PREF_WEEKUSAGEREPORT ="userweekusagereport"
    ;
    private final String PREF_MONTHUSAGEREPORT ="usermonthusagereport"
    ;

    private final String PREF_YEARUSAGEREPORT ="useryearusagereport"
    ;
    /**
     * Key for the saved user profile string; getUserProfile returns null until saveUserProfile has
     * stored something.
     */
    private final String PREF_USERPROFILE  ="userprofile"
    ;

     private final String
             PERMISSION_STUDENTPROFILE ="permissionstudentprofile"
    ;
    private final String PERMISSION_UPDATESTUDENTPROFILE ="permissionupdatestudentprofile"
    ;
    private final String PERMISSION_CRECHENURSERYMANAGEMENT ="premissioncreachenurserymanagemnt"
    ;
    private final String PERMISSION_CHILDDEVELOPMENTASSESSMENT ="permissionchilddevelopmentassessment"
    ;

    //     VARIABLES FOR  CHECKING HOW MANY TIMES USER USES THE APP
    public static final String    CHKCURRDATE = "for checking if  its current date"
    ;
    /**
     * The counter keys are public static, unlike the private instance keys above, so other classes
     * can name them directly, for example to read the entries through getPref() without going
     * through the typed getters.
     */
    public static final String    SESSIONCOUNT = "for session count"
    ;
    public static final String    PAGECOUNT = "for page count"
    ;
    public static final String    APICOUNT = "for api count"
    ;






    /**
     * Handle to the preference file opened in the constructor. The getters read through it, and
     * writes go through Editors obtained from it by getEditor.
     */
    private SharedPreferences sharedPreferences;

    public UserPreference(Context context) {

        // MODE_PRIVATE limits the file to this app. Every instance built from any Context of the
        // app opens the same named file, so a value committed through one UserPreference object is
        // visible through any other.
        sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences.edit() hands out a new Editor on each call, so puts made on one Editor are
     * not seen through another until committed. Code that calls getEditor directly must call
     * commit or apply itself, or its changes are dropped.
     */
    public Editor getEditor() {
        return sharedPreferences.edit();
    }

    /**
     * Exposes the raw SharedPreferences so callers can read keys that have no typed getter or
     * register change listeners; reads through it do not get the defaults chosen in this class.
     */
    public SharedPreferences getPref() {
        return sharedPreferences;
    }

    /**
     * Returns false when the student profile flag has never been stored; this is separate from
     * PERMISSION_CHILDPROFILE and PERMISSION_UPDATESTUDENTPROFILE, which use their own keys.
     */
    public boolean getPERMISSION_STUDENTPROFILE(){
        return sharedPreferences.getBoolean(PERMISSION_STUDENTPROFILE ,false);
    }
    public void setPERMISSION_STUDENTPROFILE(boolean permissionstudentprofile){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTPROFILE ,permissionstudentprofile);
        // commit writes synchronously and returns whether the write succeeded; the result is
        // dropped here and in the other setters. Because commit blocks until the write finishes,
        // calling a setter on the main thread does disk I/O there.
        editor.commit();
    }
    /**
     * All student ids are held as one string, not a list, and read as "" when unset. A caller that
     * splits the value should treat "" as meaning no ids.
     */
    public String getPREF_ALL_STUDENT_IDS() {
        return sharedPreferences.getString(PREF_ALL_STUDENT_IDS, "");
    }

    public void setPREF_ALL_STUDENT_IDS(String all_student_ids) {
        Editor editor = getEditor();
        editor.putString(PREF_ALL_STUDENT_IDS , all_student_ids);
        editor.commit();
    }

    /**
     * The school id is an int entry, and 0 comes back when none has been stored, so callers can
     * only tell "not set" from a real id if 0 is never a valid id.
     */
    public int getSchoolId(){
        return  sharedPreferences.getInt(PREF_SCHOOL_ID , 0);
    }
    /**
     * setSchoolName stores the text as given. clearAllData later sets it back to "", which reads
     * the same as never having been set.
     */
    public void setSchoolName(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_SCHOOL_NAME, value1);
        editor.commit();
    }

    public void setSchoolId(int value1){
        Editor editor = getEditor();
        editor.putInt(PREF_SCHOOL_ID, value1);
        editor.commit();
    }

    public String getSchoolName() {
        return sharedPreferences.getString(PREF_SCHOOL_NAME,"");
    }

    /**
     * Latitude and longitude are saved as two string entries via String.valueOf rather than
     * putFloat, which keeps full double precision. Both puts share one Editor and one commit, so
     * they are written together: LatLng(5.6, -0.18) stores "5.6" under lat and "-0.18" under lng.
     * A null argument throws NullPointerException when latitude is read.
     */
    public void setLocation(LatLng latLng){
        Editor editor = getEditor();
        editor.putString(PREF_LAT, String.valueOf(latLng.latitude));
        editor.putString(PREF_LNG, String.valueOf(latLng.longitude));
        editor.commit();
    }
    public LatLng getLocation(){
        // Missing entries fall back to "0.0", so before any setLocation call this returns
        // LatLng(0.0, 0.0). Double.parseDouble throws NumberFormatException if a key holds
        // non-numeric text, for example if another writer stored such text under lat or lng
        // through the raw Editor.
        String loc1 = sharedPreferences.getString(PREF_LAT,"0.0");
        String loc2 = sharedPreferences.getString(PREF_LNG,"0.0");

        return new LatLng(Double.parseDouble(loc1),Double.parseDouble(loc2));
    }

    /**
     * Joins the raw stored strings as "lat,lng,12z" without parsing them. After the setLocation
     * example this gives "5.6,-0.18,12z"; with nothing stored it gives "0.0,0.0,12z".
     */
    public String strGetLocation() {
        String loc1 = sharedPreferences.getString(PREF_LAT,"0.0");
        String loc2 = sharedPreferences.getString(PREF_LNG,"0.0");

        return loc1+","+loc2+",12z";
    }
    /**
     * The user id is an int entry defaulting to 0 when unset; clearAllData leaves it unchanged.
     */
    public int getUserId(){
        return sharedPreferences.getInt(PREF_UserId, 0);
    }
    public void setUserId(int value1) {
        Editor editor = getEditor();
        editor.putInt(PREF_UserId, value1);
        editor.commit();
    }

    /**
     * The token defaults to "". clearAllData writes "" back, so an empty token means it was either
     * never set or cleared.
     */
    public String getToken(){
        return sharedPreferences.getString(PREF_TOKEN,"");
    }
    public void setToken(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_TOKEN, value1);
        editor.commit();
    }
    /**
     * The school number is kept as text, separate from the int school id under PREF_SCHOOL_ID, and
     * setting one does not change the other.
     */
    public String getSchoolNumber() {
        return sharedPreferences.getString(PREF_SCHOOL_NUMBER,"");
    }
    public void setSchoolNumber(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_SCHOOL_NUMBER, value1);
        editor.commit();
    }
    /**
     * The parent profile and student list are stored as opaque strings; this class neither checks
     * nor parses their content, so the format is fixed only by the code that writes and reads
     * them.
     */
    public String getPARENT_PROFILE() {
        return sharedPreferences.getString(PREF_PARENT_PROFILE,"");
    }
    public void setPARENT_PROFILE(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_PARENT_PROFILE, value1);
        editor.commit();
    }
    public String getSTUDENT_LIST() {
        return sharedPreferences.getString(PREF_STUDENT_LIST,"");
    }
    public void setSTUDENT_LIST(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_STUDENT_LIST, value1);
        editor.commit();
    }
    /**
     * The temporary student id is a String entry, separate from the int entry behind getStudentId,
     * so the two can hold different values at once.
     */
    public String getTEMP_STUDENTID() {
        return sharedPreferences.getString(PREF_TEMP_STUDENTID,"");
    }
    public void setTEMP_STUDENTID(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_TEMP_STUDENTID, value1);
        editor.commit();
    }
    public String getMM_Check() {
        return sharedPreferences.getString(PREF_MM_CHECK,"");
    }
    public void setMM_Check(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_MM_CHECK, value1);
        editor.commit();
    }

    /**
     * The student id defaults to 0 when unset. Its key must only ever hold an int, or getInt
     * throws ClassCastException.
     */
    public int getStudentId(){
        return sharedPreferences.getInt(PREF_STUDENT_ID, 0);
    }
    public void setStudentId(int value1) {
        Editor editor = getEditor();
        editor.putInt(PREF_STUDENT_ID, value1);
        editor.commit();
    }
    public String getParentEmail() {
        return sharedPreferences.getString(PREF_PARENT_EMAIL, "");
    }
    public void setParentEmail(String value1) {
        Editor editor = getEditor();
        editor.putString(PREF_PARENT_EMAIL, value1);
        editor.commit();
    }
    /**
     * Path number is an int slot defaulting to 0; getPathNumber and setPathNumber share the
     * PathNum key, used here under that name as it stands.
     */
    public int getPathNumber(){
        return sharedPreferences.getInt(PathNum,0);
    }
    public void setPathNumber(int value1){
        Editor editor = getEditor();
        editor.putInt(PathNum, value1);
        editor.commit();
    }
    /**
     * The Completes entry is one string under its own key and defaults to "" until setCompletes
     * runs.
     */
    public String getCompletes(){
        return  sharedPreferences.getString(Completes,"");
    }
    public void setCompletes(String value1){
        Editor editor = getEditor();
        editor.putString(Completes, value1);
        editor.commit();
    }
    /**
     * The classroom id is an int entry defaulting to 0, like the school and student ids.
     */
    public int getClassroomId(){
        return  sharedPreferences.getInt(PREF_CLASSROOM_ID,0);
    }
    public void setClassroomId(int value1) {
        Editor editor = getEditor();
        editor.putInt(PREF_CLASSROOM_ID, value1);
        editor.commit();
    }

    /**
     * The branch id is stored as text, while the school and classroom ids are ints. Each key keeps
     * whichever type it was first written with, and must be read back with that type.
     */
    public String getBranchId(){
        return  sharedPreferences.getString(PREF_BRANCH_ID,"");
    }

    public void setBranchId(String value1) {
        Editor editor = getEditor();
        editor.putString(PREF_BRANCH_ID, value1);
        editor.commit();
    }

    /**
     * The currency text defaults to "". It is stored only as a string, so any code or symbol
     * format is up to the caller.
     */
    public String getCurrency() {
        return sharedPreferences.getString(PREF_CURRENCY, "");
    }
    public void setCurrency(String value1) {
        Editor editor = getEditor();
        editor.putString(PREF_CURRENCY, value1);
        editor.commit();
    }

    /**
     * getTerm reads the int entry under PREF_TERM_ID, while getCurrent_term_id reads a separate
     * String entry under PREF_CURRENT_TERM_ID. Setting one never updates the other.
     */
    public int getTerm() {
        return sharedPreferences.getInt(PREF_TERM_ID, 0);
    }
    /**
     * setTermId writes the same int key that getTerm reads, even though the two method names
     * differ.
     */
    public void setTermId(int value1) {
        Editor editor =getEditor();
        editor.putInt(PREF_TERM_ID, value1);
        editor.commit();
    }
    /**
     * getGrade_Category and setGradeCategory share PREF_GRADE_CATEGORY, and getGrade_Level and
     * setGradeLevel share PREF_GRADE_LEVEL, with "" as the default.
     */
    public String getGrade_Category() {
        return sharedPreferences.getString(PREF_GRADE_CATEGORY, "");
    }

    public void setGradeCategory(String category) {
        Editor editor =getEditor();
        editor.putString(PREF_GRADE_CATEGORY, category);
        editor.commit();
    }
    public String getGrade_Level() {
        return sharedPreferences.getString(PREF_GRADE_LEVEL, "");
    }
    public void setGradeLevel(String category) {
        Editor editor =getEditor();
        editor.putString(PREF_GRADE_LEVEL, category);
        editor.commit();
    }

    public String getChannel() {
        return sharedPreferences.getString(PREF_CHANNEL, "");
    }

    public void setChannel(String type) {
        Editor editor =getEditor();
        editor.putString(PREF_CHANNEL, type);
        editor.commit();
    }

    /**
     * getNotifcationType reads the key that setNoticationType writes; the two differently spelled
     * names refer to the same PREF_NOFIF_TYPE entry.
     */
    public String getNotifcationType() {
        return sharedPreferences.getString(PREF_NOFIF_TYPE, "");
    }

    public void setNoticationType(String type1) {
        Editor editor =getEditor();
        editor.putString(PREF_NOFIF_TYPE, type1);
        editor.commit();
    }

    /**
     * The course id is an int entry defaulting to 0, while the category id under PREF_CATEGORY_ID
     * is kept as a String.
     */
    public int getCourseID() {
        return sharedPreferences.getInt(PREF_COURSEID, 0);

    }
    public void setCourseId(int courseId) {
        Editor editor = getEditor();
        editor.putInt(PREF_COURSEID,courseId);
        editor.commit();

    }
    /**
     * The course and category arrays are each stored as one string under their own key, so any
     * list structure lives inside the text the caller supplies.
     */
    public String getCourseArray() {
        return sharedPreferences.getString(PREFCOURSEARRAY, "");
    }

    public void setCourseArray(String courseArray) {
        Editor editor = getEditor();
        editor.putString(PREFCOURSEARRAY,courseArray);
        editor.commit();

    }

    public String getCategoryArray() {
        return sharedPreferences.getString(PREFCATEGORYARRAY, "");
    }

    public void setCategoryArray(String categoryArray) {
        Editor editor = getEditor();
        editor.putString(PREFCATEGORYARRAY,categoryArray);
        editor.commit();

    }

    /**
     * The current screen name is a plain string defaulting to ""; this class does not validate it
     * against any set of screens.
     */
    public String getScreen() {
        return sharedPreferences.getString(PREF_SCREEN, "");
    }

    public void setScreen(String screen) {
        Editor editor = getEditor();
        editor.putString(PREF_SCREEN,screen);
        editor.commit();

    }

    /**
     * The current term id is text and defaults to "", independent of the int term id behind
     * getTerm.
     */
    public String getCurrent_term_id() {
        return sharedPreferences.getString(PREF_CURRENT_TERM_ID, "");
    }

    public void setCurrent_Term_Id(String term_idz) {
        Editor editor = getEditor();
        editor.putString(PREF_CURRENT_TERM_ID,term_idz);
        editor.commit();
    }

    /**
     * The day and meal selections are two separate string entries, each defaulting to "".
     */
    public String getDay() {
        return sharedPreferences.getString(PREF_DAY, "");
    }

    public void setDay(String daytype) {
        Editor editor = getEditor();
        editor.putString(PREF_DAY,daytype);
        editor.commit();
    }

    public String getMeal() {
        return sharedPreferences.getString(PREF_MEAL, "");
    }

    public void setMeal(String mealtype) {
        Editor editor = getEditor();
        editor.putString(PREF_MEAL,mealtype);
        editor.commit();
    }
    /**
     * The student name is a String entry under its own key, independent of the numeric and
     * temporary student ids.
     */
    public String getStudent_Name() {
        return sharedPreferences.getString(PREF_STUDENT_NAME, "");
    }

    public void setStudent_Name(String student_name) {
        Editor editor = getEditor();
        editor.putString(PREF_STUDENT_NAME,student_name);
        editor.commit();
    }
    /**
     * The picture and selected child picture use different keys, so setPicture does not change
     * get_Selected_Child_Pic and the reverse is also true.
     */
    public String getPicture() {
        return sharedPreferences.getString(PREF_NEW_PIC, "");
    }

    public void setPicture(String picture) {
        Editor editor = getEditor();
        editor.putString(PREF_NEW_PIC,picture);
        editor.commit();
    }

    public String getSPLASH_MESSAGE() {
        return sharedPreferences.getString(PREF_SPLASH_MESSAGE, "");
    }

    public void setSPLASH_MESSAGE(String message) {
        Editor editor = getEditor();
        editor.putString(PREF_SPLASH_MESSAGE,message);
        editor.commit();
    }

    /**
     * Var1 through Var9 are nine generic string slots, each under its own key and each defaulting
     * to "". Nothing in this class links them to one another.
     */
    public String getVar1() {
        return sharedPreferences.getString(PREF_VAR1, "");
    }

    public void setVar1(String var1) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR1,var1);
        editor.commit();
    }



    public String getVar2() {
        return sharedPreferences.getString(PREF_VAR2, "");
    }

    public void setVar2(String var2) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR2,var2);
        editor.commit();
    }


    public String getVar3() {
        return sharedPreferences.getString(PREF_VAR3, "");
    }

    public void setVar3(String var3) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR3,var3);
        editor.commit();
    }

    public String getVar4() {
        return sharedPreferences.getString(PREF_VAR4, "");
    }

    public void setVar4(String var4) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR4,var4);
        editor.commit();
    }

    public String getVar5() {
        return sharedPreferences.getString(PREF_VAR5, "");
    }

    public void setVar5(String var5) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR5,var5);
        editor.commit();
    }


    public String getVar6() {
        return sharedPreferences.getString(PREF_VAR6, "");
    }

    public void setVar6(String var6) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR6,var6);
        editor.commit();
    }

    public String getVar7() {
        return sharedPreferences.getString(PREF_VAR7, "");
    }

    public void setVar7(String var7) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR7,var7);
        editor.commit();
    }

    public String getVar8() {
        return sharedPreferences.getString(PREF_VAR8, "");
    }

    public void setVar8(String var8) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR8,var8);
        editor.commit();
    }

    public String getVar9() {
        return sharedPreferences.getString(PREF_VAR9, "");
    }

    public void setVar9(String var9) {
        Editor editor = getEditor();
        editor.putString(PREF_VAR9,var9);
        editor.commit();
    }

    /**
     * The transaction date is kept as text; this class neither formats nor checks it.
     */
    public String getTRANSACT_DATE() {
        return sharedPreferences.getString(PREF_TRANSACT_DATE, "");
    }

    public void setTRANSACT_DATE(String transactdate){
        Editor editor = getEditor();
        editor.putString(PREF_TRANSACT_DATE,transactdate);
        editor.commit();
    }

    public String getSERVICEPRICE(){
        return sharedPreferences.getString(SERVICEPRICE,"");
    }

    public void setSERVICEPRICE(String pr){
        Editor editor = getEditor();
        editor.putString(SERVICEPRICE,pr);
        editor.commit();
    }


    public String get_Selected_Child_Pic() {
        return sharedPreferences.getString(PREF_SELECTED_CHILD_PIC, "");
    }

    public void setSelected_child_pic(String pic_path){
        Editor editor = getEditor();
        editor.putString(PREF_SELECTED_CHILD_PIC,pic_path);
        editor.commit();
    }

    /**
     * The paid service feature and the paid service confirm id are separate string entries, both
     * defaulting to "".
     */
    public String getPAIDSERVICEFEATURE(){
        return sharedPreferences.getString(PREF_PAIDSERVICEFEATURE,"");
    }

    public void setPAIDSERVICEFEATURE(String feature){
        Editor editor = getEditor();
        editor.putString(PREF_PAIDSERVICEFEATURE,feature);
        editor.commit();
    }

    /**
     * setPushCount stores exactly the value passed. To count up, a caller reads getPushCount, adds
     * one and passes the result here. Those are two separate calls, so a write that lands between
     * them is overwritten.
     */
    public int getPushCount(){
        return sharedPreferences.getInt(pushCount,0);
    }

    public void setPushCount(int incre){
        Editor editor =getEditor();
        editor.putInt(pushCount,incre);
        editor.commit();
    }
    public String getPushMessage(){
        return sharedPreferences.getString(pushMessage,"");
    }

    public void setPushMessage(String message){
        Editor editor =getEditor();
        editor.putString(pushMessage,message);
        editor.commit();
    }

    public String getPushTitle(){
        return sharedPreferences.getString(pushTitle,"");
    }

    public void setPushTitle(String message){
        Editor editor =getEditor();
        editor.putString(pushTitle,message);
        editor.commit();
    }

    /**
     * The date text under CHKCURRDATE defaults to ""; this class only stores it and never compares
     * or parses it.
     */
    public String getChkcurrdate(){
        return sharedPreferences.getString(CHKCURRDATE,"");
    }
    public void setChkcurrdate(String date1){ Editor editor = getEditor();
        editor.putString(CHKCURRDATE, date1);
        editor.commit();
    }
    /**
     * The session, page and API counters follow the same read-add-store pattern as the push count:
     * each defaults to 0, and the setter replaces the value rather than adding to it.
     */
    public int getSessioncount(){
        return sharedPreferences.getInt(SESSIONCOUNT,0);
    }
    public void setSessioncount(int coun){
        Editor editor = getEditor();
        editor.putInt(SESSIONCOUNT, coun);
        editor.commit();
    }
    public  int getPagecount(){
        return sharedPreferences.getInt(PAGECOUNT,0);
    }
    public void setPagecount(int coun){
        Editor editor = getEditor();
        editor.putInt(PAGECOUNT, coun);
        editor.commit();
    }

    public int getApicount(){
        return sharedPreferences.getInt(APICOUNT,0);
    }
    public void setApicount(int coun){
        Editor editor = getEditor();
        editor.putInt(APICOUNT, coun);
        editor.commit();
    }







    public String getPAIDSERVICECONFIRMID(){
        return sharedPreferences.getString(PREF_PAIDSERVICECONFIRMID,"");
    }
    public void setPAIDSERVICECONFIRMID(String id){
        Editor editor = getEditor();
        editor.putString(PREF_PAIDSERVICECONFIRMID,id);
        editor.commit();
    }
    /**
     * The MYPROFILE flag defaults to false like the other permission flags.
     */
    public boolean getPERMISSION_MYPROFILE(){
        return sharedPreferences.getBoolean(PERMISSION_MYPROFILE,false);
    }
    public void setPERMISSION_MYPROFILE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MYPROFILE,title);
        editor.commit();
    }
    /**
     * The key here is the literal "doAdvance" rather than a field, so getDoAdvance must repeat the
     * identical text; it defaults to false.
     */
    public void setDoAdvance(boolean doAdvance){
        Editor editor = getEditor();
        editor.putBoolean("doAdvance",doAdvance);
        editor.commit();
    }
    public boolean getDoAdvance(){
        return sharedPreferences.getBoolean("doAdvance",false);
    }

    public boolean getPERMISSION_COMMUNICATION(){
        return sharedPreferences.getBoolean(PERMISSION_COMMUNICATION,false);
    }
    public void setPERMISSION_COMMUNICATION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_COMMUNICATION,title);
        editor.commit();
    }


    /**
     * The final report, attendance history and behaviour history flags each use their own key and
     * default to false when absent.
     */
    public boolean getPERMISSION_FINALREPORT(){
        return sharedPreferences.getBoolean(PERMISSION_FINALREPORT,false);
    }
    public void setPERMISSION_FINALREPORT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_FINALREPORT,title);
        editor.commit();
    }


    public boolean getPERMISSION_ATTENDANCEHISTORY(){
        return sharedPreferences.getBoolean(PERMISSION_ATTENDANCEHISTORY,false);
    }
    public void setPERMISSION_ATTENDANCEHISTORY(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ATTENDANCEHISTORY,title);
        editor.commit();
    }


    public boolean getPERMISSION_BEHAVIORHISTORY(){
        return sharedPreferences.getBoolean(PERMISSION_BEHAVIORHISTORY,false);
    }
    public void setPERMISSION_BEHAVIORHISTORY(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_BEHAVIORHISTORY,title);
        editor.commit();
    }


    public boolean getPERMISSION_BILLPAYMENTHISTORY(){
        return sharedPreferences.getBoolean(PERMISSION_BILLPAYMENTHISTORY,false);
    }
    public void setPERMISSION_BILLPAYMENTHISTORY(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_BILLPAYMENTHISTORY,title);
        editor.commit();
    }


    public boolean getPERMISSION_CLASSSCHEDULE(){
        return sharedPreferences.getBoolean(PERMISSION_CLASSSCHEDULE,false);
    }
    public void setPERMISSION_CLASSSCHEDULE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSSCHEDULE,title);
        editor.commit();
    }



    public boolean getPERMISSION_GRADEHISTORY(){
        return sharedPreferences.getBoolean(PERMISSION_GRADEHISTORY,false);
    }
    public void setPERMISSION_GRADEHISTORY(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_GRADEHISTORY,title);
        editor.commit();
    }


    public boolean getPERMISSION_LESSONNOTES(){
        return sharedPreferences.getBoolean(PERMISSION_LESSONNOTES,false);
    }
    public void setPERMISSION_LESSONNOTES(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_LESSONNOTES,title);
        editor.commit();
    }



    public boolean getPERMISSION_LESSONNOTESOLD(){
        return sharedPreferences.getBoolean(PERMISSION_LESSONNOTESOLD,false);
    }
    public void setPERMISSION_LESSONNOTESOLD(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_LESSONNOTESOLD,title);
        editor.commit();
    }


    public boolean getPERMISSION_SCHEMEOFLEARNING(){
        return sharedPreferences.getBoolean(PERMISSION_SCHEMEOFLEARNING,false);
    }
    public void setPERMISSION_SCHEMEOFLEARNING(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHEMEOFLEARNING,title);
        editor.commit();
    }


    public boolean getPERMISSION_LOGOUT(){
        return sharedPreferences.getBoolean(PERMISSION_LOGOUT,false);
    }
    public void setPERMISSION_LOGOUT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_LOGOUT,title);
        editor.commit();
    }


    /**
     * This pair reads and writes the boolean under PERMISSION_MANAGENOTIFICATIONS exactly as that
     * field is declared, defaulting to false.
     */
    public boolean getPERMISSION_MANAGENOTIFICATIONS(){
        return sharedPreferences.getBoolean(PERMISSION_MANAGENOTIFICATIONS,false);
    }
    public void setPERMISSION_MANAGENOTIFICATIONS(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MANAGENOTIFICATIONS,title);
        editor.commit();
    }


    public boolean getPERMISSION_MESSAGES(){
        return sharedPreferences.getBoolean(PERMISSION_MESSAGES,false);
    }
    public void setPERMISSION_MESSAGES(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MESSAGES,title);
        editor.commit();
    }


    public boolean getPERMISSION_MOBILEMONEYONLINEPAYMENT(){
        return sharedPreferences.getBoolean(PERMISSION_MOBILEMONEYONLINEPAYMENT,false);
    }
    public void setPERMISSION_MOBILEMONEYONLINEPAYMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_MOBILEMONEYONLINEPAYMENT,title);
        editor.commit();
    }


    public boolean getPERMISSION_NONACADAMICASSESSMENT(){
        return sharedPreferences.getBoolean(PERMISSION_NONACADAMICASSESSMENT,false);
    }
    public void setPERMISSION_NONACADAMICASSESSMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NONACADAMICASSESSMENT,title);
        editor.commit();
    }


    public boolean getPERMISSION_PAIDSERVICES(){
        return sharedPreferences.getBoolean(PERMISSION_PAIDSERVICES,false);
    }
    public void setPERMISSION_PAIDSERVICES(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PAIDSERVICES,title);
        editor.commit();
    }


    /**
     * The getter and setter here use the key held in PERMISSION_PROGRESSREPORT as declared,
     * defaulting to false.
     */
    public boolean getPERMISSION_PROGRESSREPORT(){
        return sharedPreferences.getBoolean(PERMISSION_PROGRESSREPORT,false);
    }
    public void setPERMISSION_PROGRESSREPORT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PROGRESSREPORT,title);
        editor.commit();
    }

    public boolean getPERMISSION_CHILD_ASSESS_REVIEW(){
        return sharedPreferences.getBoolean(PERMISSION_CHILD_ASSESS_REVIEW,false);
    }
    public void setPERMISSION_CHILD_ASSESS_REVIEW(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CHILD_ASSESS_REVIEW,title);
        editor.commit();
    }

    public boolean getPERMISSION_CHILD_ASSESS_REPORT(){
        return sharedPreferences.getBoolean(PERMISSION_CHILD_ASSESS_REPORT,false);
    }
    public void setPERMISSION_CHILD_ASSESS_REPORT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CHILD_ASSESS_REPORT,title);
        editor.commit();
    }

    public boolean getPERMISSION_REPORTS(){
        return sharedPreferences.getBoolean(PERMISSION_REPORTS,false);
    }
    public void setPERMISSION_REPORTS(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_REPORTS,title);
        editor.commit();
    }

    public boolean getPERMISSION_SCHOOLCALENDAR(){
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLCALENDAR,false);
    }
    public void setPERMISSION_SCHOOLCALENDAR(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLCALENDAR,title);
        editor.commit();
    }

    public boolean getPERMISSION_CLASSTEACHER_PROFILE(){
        return sharedPreferences.getBoolean(PERMISSION_CLASSTEACHER_PROFILE,false);
    }
    public void setPERMISSION_CLASSTEACHER_PROFILE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSTEACHER_PROFILE,title);
        editor.commit();
    }

    public boolean getPERMISSION_IGCSE_Forecaster(){
        return sharedPreferences.getBoolean(PERMISSION_IGCSE_Forecaster,false);
    }
    public void setPERMISSION_IGCSE_Forecaster(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_IGCSE_Forecaster,title);
        editor.commit();
    }


    public boolean getPERMISSION_SCHOOLCANTEEN(){
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLCANTEEN,false);
    }
    public void setPERMISSION_SCHOOLCANTEEN(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLCANTEEN,title);
        editor.commit();
    }

    public boolean getPERMISSION_SCHOOLINFORMATION(){
        return sharedPreferences.getBoolean(PERMISSION_SCHOOLINFORMATION,false);
    }
    public void setPERMISSION_SCHOOLINFORMATION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SCHOOLINFORMATION,title);
        editor.commit();
    }

    public boolean getPERMISSION_SENDMESSAGETOSCHOOL(){
        return sharedPreferences.getBoolean(PERMISSION_SENDMESSAGETOSCHOOL,false);
    }
    public void setPERMISSION_SENDMESSAGETOSCHOOL(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SENDMESSAGETOSCHOOL,title);
        editor.commit();
    }

    public boolean getPERMISSION_SHSEXPLORER(){
        return sharedPreferences.getBoolean(PERMISSION_SHSEXPLORER,false);
    }
    public void setPERMISSION_SHSEXPLORER(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SHSEXPLORER,title);
        editor.commit();
    }


    public boolean getPERMISSION_STUDENTBILLSTATEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_STUDENTBILLSTATEMENT,false);
    }
    public void setPERMISSION_STUDENTBILLSTATEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTBILLSTATEMENT,title);
        editor.commit();
    }

    public boolean getPERMISSION_CHILDPROFILE(){
        return sharedPreferences.getBoolean(PERMISSION_CHILDPROFILE,false);
    }
    public void setPERMISSION_CHILDPROFILE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CHILDPROFILE,title);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTTRANSCRIPT(){
        return sharedPreferences.getBoolean(PERMISSION_STUDENTTRANSCRIPT,false);
    }
    public void setPERMISSION_STUDENTTRANSCRIPT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTTRANSCRIPT,title);
        editor.commit();
    }

    public boolean getPERMISSION_USERFEEDBACK(){
        return sharedPreferences.getBoolean(PERMISSION_USERFEEDBACK,false);
    }
    public void setPERMISSION_USERFEEDBACK(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_USERFEEDBACK,title);
        editor.commit();
    }

    public boolean getPERMISSION_EXCESS_PAYMENT(){
        return sharedPreferences.getBoolean(PERMISSION_EXCESS_PAYMENT,false);
    }
    public void setPERMISSION_EXCESS_PAYMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_EXCESS_PAYMENT,title);
        editor.commit();
    }

    public boolean getPERMISSION_VIEW_PUDO_LOG(){
        return sharedPreferences.getBoolean(PERMISSION_VIEW_PUDO_LOG,false);
    }
    public void setPERMISSION_VIEW_PUDO_LOG(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_VIEW_PUDO_LOG,title);
        editor.commit();
    }

    public boolean getPERMISSION_VIEW_PUDO_PERSON(){
        return sharedPreferences.getBoolean(PERMISSION_VIEW_PUDO_PERSON,false);
    }
    public void setPERMISSION_VIEW_PUDO_PERSON(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_VIEW_PUDO_PERSON,title);
        editor.commit();
    }

    public boolean getPERMISSION_RECORD_PUDO_PERSON(){
        return sharedPreferences.getBoolean(PERMISSION_RECORD_PUDO_PERSON,false);
    }
    public void setPERMISSION_RECORD_PUDO_PERSON(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_RECORD_PUDO_PERSON,title);
        editor.commit();
    }

    public boolean getPERMISSION_VIEW_PUSH(){
        return sharedPreferences.getBoolean(PERMISSION_VIEW_PUSH,false);
    }
    public void setPERMISSION_VIEW_PUSH(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_VIEW_PUSH,title);
        editor.commit();
    }

    public boolean getPERMISSION_PAYMENTHISTORY(){
        return sharedPreferences.getBoolean(PERMISSION_PAYMENTHISTORY,false);
    }
    public void setPERMISSION_PAYMENTHISTORY(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_PAYMENTHISTORY,title);
        editor.commit();
    }

    public boolean getPERMISSION_Main_Report(){
        return sharedPreferences.getBoolean(PERMISSION_Main_Reports,false);
    }
    public void setPERMISSION_Main_Report(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_Main_Reports,title);
        editor.commit();
    }

    public boolean getPERMISSION_Final_Report_Analysis(){
        return sharedPreferences.getBoolean(PERMISSION_Final_Report_Analysis,false);
    }
    public void setPERMISSION_Final_Report_Analysis(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_Final_Report_Analysis,title);
        editor.commit();
    }


    public boolean getPERMISSION_BECE_Forecaster(){
        return sharedPreferences.getBoolean(PERMISSION_BECE_Forecaster,false);
    }
    public void setPERMISSION_BECE_Forecaster(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_BECE_Forecaster,title);
        editor.commit();
    }


    /**
     * The FR (final report) display flags from position through head comment are booleans that
     * default to false. The FR head label below is the only String in this group.
     */
    public boolean getPERMISION_FR_POSITION(){
        return sharedPreferences.getBoolean(PERMISION_FR_POSITION,false);
    }
    public void setPERMISION_FR_POSITION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_POSITION,title);
        editor.commit();
    }

    public boolean getPERMISION_FR_CLASSNUMBER(){
        return sharedPreferences.getBoolean(PERMISION_FR_CLASSNUMBER,false);
    }
    public void setPERMISION_FR_CLASSNUMBER(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_CLASSNUMBER,title);
        editor.commit();
    }
    public boolean getPERMISION_FR_TOTALSCORE(){
        return sharedPreferences.getBoolean(PERMISION_FR_TOTALSCORE,false);
    }
    public void setPERMISION_FR_TOTALSCORE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_TOTALSCORE,title);
        editor.commit();
    }

    public boolean getPERMISION_FR_CLASSSCORE(){
        return sharedPreferences.getBoolean(PERMISION_FR_CLASSSCORE,false);
    }
    public void setPERMISION_FR_CLASSSCORE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_CLASSSCORE,title);
        editor.commit();
    }
    public boolean getPERMISION_FR_ATTITUDE(){
        return sharedPreferences.getBoolean(PERMISION_FR_ATTITUDE,false);
    }
    public void setPERMISION_FR_ATTITUDE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_ATTITUDE,title);
        editor.commit();
    }

    public boolean getPERMISION_FR_CONDUCT(){
        return sharedPreferences.getBoolean(PERMISION_FR_CONDUCT,false);
    }
    public void setPERMISION_FR_CONDUCT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_CONDUCT,title);
        editor.commit();
    }
    public boolean getPERMISION_FR_INTEREST(){
        return sharedPreferences.getBoolean(PERMISION_FR_INTEREST,false);
    }
    public void setPERMISION_FR_INTEREST(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_INTEREST,title);
        editor.commit();
    }
    public boolean getPERMISION_FR_HEADCOMMENT(){
        return sharedPreferences.getBoolean(PERMISION_FR_HEADCOMMENT,false);
    }
    public void setPERMISION_FR_HEADCOMMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_FR_HEADCOMMENT,title);
        editor.commit();
    }

    /**
     * Reads the head label as a string, giving "" when unset; it must not be written with
     * putBoolean, or this getString call throws ClassCastException.
     */
    public String getPERMISION_FR_HEADLABEL(){
        return sharedPreferences.getString(PERMISION_FR_HEADLABEL,"");
    }
    public void setPERMISION_FR_HEADLABEL(String  title){
        Editor editor = getEditor();
        editor.putString(PERMISION_FR_HEADLABEL,title);
        editor.commit();
    }
    /**
     * The PR flags mirror the FR group: booleans defaulting to false, with the PR head label as
     * the only String entry.
     */
    public boolean getPERMISION_PR_POSITION(){
        return sharedPreferences.getBoolean(PERMISION_PR_POSITION,false);
    }
    public void setPERMISION_PR_POSITION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_POSITION,title);
        editor.commit();
    }

    public boolean getPERMISION_PR_CLASSNUMBER(){
        return sharedPreferences.getBoolean(PERMISION_PR_CLASSNUMBER,false);
    }
    public void setPERMISION_PR_CLASSNUMBER(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_CLASSNUMBER,title);
        editor.commit();
    }
    public boolean getPERMISION_PR_TOTALSCORE(){
        return sharedPreferences.getBoolean(PERMISION_PR_TOTALSCORE,false);
    }
    public void setPERMISION_PR_TOTALSCORE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_TOTALSCORE,title);
        editor.commit();
    }

    public boolean getPERMISION_PR_CLASSSCORE(){
        return sharedPreferences.getBoolean(PERMISION_PR_CLASSSCORE,false);
    }
    public void setPERMISION_PR_CLASSSCORE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_CLASSSCORE,title);
        editor.commit();
    }
    public boolean getPERMISION_PR_ATTITUDE(){
        return sharedPreferences.getBoolean(PERMISION_PR_ATTITUDE,false);
    }
    public void setPERMISION_PR_ATTITUDE(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_ATTITUDE,title);
        editor.commit();
    }

    public boolean getPERMISION_PR_CONDUCT(){
        return sharedPreferences.getBoolean(PERMISION_PR_CONDUCT,false);
    }
    public void setPERMISION_PR_CONDUCT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_CONDUCT,title);
        editor.commit();
    }
    public boolean getPERMISION_PR_INTEREST(){
        return sharedPreferences.getBoolean(PERMISION_PR_INTEREST,false);
    }
    public void setPERMISION_PR_INTEREST(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_INTEREST,title);
        editor.commit();
    }
    public boolean getPERMISION_PR_HEADCOMMENT(){
        return sharedPreferences.getBoolean(PERMISION_PR_HEADCOMMENT,false);
    }
    public void setPERMISION_PR_HEADCOMMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISION_PR_HEADCOMMENT,title);
        editor.commit();
    }
    public String getPERMISION_PR_HEADLABEL(){
        return sharedPreferences.getString(PERMISION_PR_HEADLABEL,"");
    }
    public void setPERMISION_PR_HEADLABEL(String  title){
        Editor editor = getEditor();
        editor.putString(PERMISION_PR_HEADLABEL,title);
        editor.commit();
    }

    /**
     * Returns the term list text stored by setListTerm, or "" when none is stored.
     */
    public String getListTerm() {
        return sharedPreferences.getString(termArray, "");
    }
    public void setListTerm(String id) {
        Editor editor =getEditor();
        editor.putString(termArray, id);
        editor.commit();
    }
    /**
     * The start and end dates are kept as two independent strings; nothing here checks that the
     * start comes before the end.
     */
    public String getStartDate() {
        return sharedPreferences.getString(PREF_STARTDATE, "");
    }

    public void setStartDate(String date1) {
        Editor editor = getEditor();
        editor.putString(PREF_STARTDATE,date1);
        editor.commit();
    }

    public String getEndDate() {
        return sharedPreferences.getString(PREF_EndDATE, "");
    }

    public void setEndDate(String date1) {
        Editor editor = getEditor();
        editor.putString(PREF_EndDATE,date1);
        editor.commit();
    }
    public String getCategoryId() {
        return sharedPreferences.getString(PREF_CATEGORY_ID, "");
    }

    public void setCategoryId(String id) {
        Editor editor =getEditor();
        editor.putString(PREF_CATEGORY_ID, id);
        editor.commit();
    }
    public String getAssessmentType() {
        return sharedPreferences.getString(PREF_ASSESSMENT_TYPE, "");
    }
    public void setAssessmentType(String type) {
        Editor editor = getEditor();
        editor.putString(PREF_ASSESSMENT_TYPE,type);
        editor.commit();
    }

    /**
     * getMyLocation is a free-text entry under PREF_MYLOC and has no link to the lat and lng
     * entries used by getLocation.
     */
    public String getMyLocation() {
        return sharedPreferences.getString(PREF_MYLOC, "");
    }
public void setMyLocation(String loc){
    Editor editor = getEditor();
    editor.putString(PREF_MYLOC,loc);
    editor.commit();
}
    /**
     * The login state is free text defaulting to "", while the keep-logged-in choice is a separate
     * boolean defaulting to false. clearAllData leaves both unchanged.
     */
    public String getLogin_State() {
        return sharedPreferences.getString(PREF_LOGIN_STATE, "");
    }

    public void setLoginState(String login_state) {
        Editor editor = getEditor();
        editor.putString(PREF_LOGIN_STATE,login_state);
        editor.commit();
    }


    public boolean getKEEP_LOGGED_IN() {
        return sharedPreferences.getBoolean(PREF_KEEP_LOGGED_IN, false);
    }

    public void setKEEP_LOGGED_IN(boolean keep) {
        Editor editor =getEditor();
        editor.putBoolean(PREF_KEEP_LOGGED_IN ,keep);
        editor.commit();
    }

    /**
     * getPUSHDATA and getPUSHTitle read the entries written by setPUSHDATA and setPUSHTITLE,
     * distinct from the entries behind getPushMessage and getPushTitle.
     */
    public String getPUSHDATA() {
        return sharedPreferences.getString(PREF_SET_DATA, "");
    }

    public void setPUSHDATA(String pushdata) {
        Editor editor =getEditor();
        editor.putString(PREF_SET_DATA,pushdata);
        editor.commit();
    }
    public String getPUSHTitle() {
        return sharedPreferences.getString(PREF_SET_Title, "");
    }

    public void setPUSHTITLE(String pushtit) {
        Editor editor =getEditor();
        editor.putString(PREF_SET_Title,pushtit);
        editor.commit();
    }

    public String getCheckForPay() {
        return sharedPreferences.getString(CheckForPay, "");
    }

    public void setCheckForPay(String check) {
        Editor editor =getEditor();
        editor.putString(CheckForPay,check);
        editor.commit();
    }

    public String getMMAMOUNT(){
        return sharedPreferences.getString(PREF_MMAMOUNT, "");
    }
    public void setMMAMOUNT(String amount){
        Editor editor =getEditor();
        editor.putString(PREF_MMAMOUNT,amount);
        editor.commit();
    }
    /**
     * The login email and login password use their own keys, separate from PREF_USER_NAME and
     * PREF_USER_PASSWORD, so the two sets of credentials can hold different values.
     */
    public String getLoginEmail(){
        return sharedPreferences.getString(PREF_LoginEmail, "");
    }
    public void setLoginEmail(String loginemail){
        Editor editor =getEditor();
        editor.putString(PREF_LoginEmail,loginemail);
        editor.commit();
    }
    public String getLoginPassword(){
        return sharedPreferences.getString(PREF_LoginPassword, "");
    }
    public void setLoginPassword(String password){
        Editor editor =getEditor();
        editor.putString(PREF_LoginPassword,password);
        editor.commit();
    }
    /**
     * Help1 to Help4 and the help topic are independent string slots; getHelpTopoic, named as it
     * stands, reads what setHelpTopic writes.
     */
    public  String getHelp1(){
        return sharedPreferences.getString(PREF_HELP1,"");
    }
    public void setHelp1(String help1){
        Editor editor =getEditor();
        editor.putString(PREF_HELP1,help1);
        editor.commit();
    }

    public  String getHelp2(){
        return sharedPreferences.getString(PREF_HELP2,"");
    }
    public void setHelp2(String help2){
        Editor editor =getEditor();
        editor.putString(PREF_HELP2,help2);
        editor.commit();
    }
    public String getHelp4(){
        return sharedPreferences.getString(PREF_HELP4,"");
    }
    public void setHelp4(String help2){
        Editor editor =getEditor();
        editor.putString(PREF_HELP4,help2);
        editor.commit();
    }

    public String getHelpTopoic(){
        return sharedPreferences.getString(PREF_HELPTOPIC,"");
    }
    public void setHelpTopic(String help2){
        Editor editor =getEditor();
        editor.putString(PREF_HELPTOPIC,help2);
        editor.commit();
    }
    public  String getHelp3(){
        return sharedPreferences.getString(PREF_HELP3,"");
    }
    public void setHelp3(String help3){
        Editor editor =getEditor();
        editor.putString(PREF_HELP3,help3);
        editor.commit();
    }


    public String getLegal_Guardian_Identifier() {
        return sharedPreferences.getString(PREF_LEGAL_GUARDIAN_ID, "");
    }
    /**
     * setLegal_Guardian_Id writes the key that getLegal_Guardian_Identifier reads, even though the
     * names differ.
     */
    public void setLegal_Guardian_Id(String sememail) {
        Editor editor = getEditor();
        editor.putString(PREF_LEGAL_GUARDIAN_ID, sememail);
        editor.commit();
    }

    /**
     * The base64 text is stored as one string; clearAllData sets it back to "".
     */
    public void setBase64(String value1){
        Editor editor = getEditor();
        editor.putString(PREF_BASE_64, value1);
        editor.commit();
    }

    public String getBase64string(){
        return sharedPreferences.getString(PREF_BASE_64,"");
    }




    /**
     * getUserName returns the full stored name. getName reads the same key but trims it.
     */
    public String getUserName() {
        return sharedPreferences.getString(PREF_USER_NAME, "");
    }



    public String getName() {
        return sharedPreferences.getString(PREF_USER_NAME, "").split("@")[0];
    }


    /**
     * The value stored here feeds both getUserName and getName.
     */
    public void setUserName(String username) {
        Editor editor = getEditor();
        editor.putString(PREF_USER_NAME, username);
        editor.commit();
    }

    public String getUserFullName() {
        return sharedPreferences.getString(PREF_USER_FULL_NAME, "");
    }

    public void setUserFullName(String fullName) {
        Editor editor = getEditor();
        editor.putString(PREF_USER_FULL_NAME, fullName);
        editor.commit();
    }

    /**
     * getUserPassword and getLoginPassword use different keys, so setting one leaves the other
     * unchanged.
     */
    public String getUserPassword() {
        return sharedPreferences.getString(PREF_USER_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        Editor editor = getEditor();
        editor.putString(PREF_USER_PASSWORD, password);
        editor.commit();
    }

    /**
     * The settings, administration, notification and management flags below use the same false
     * default as the other permission flags.
     */
    public boolean getPERMISSION_SETTINGS(){
        return sharedPreferences.getBoolean(PERMISSION_SETTINGS,false);
    }
    public void setPERMISSION_SETTINGS(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_SETTINGS,title);
        editor.commit();
    }
    public boolean getPERMISSION_ADMINISTRATION(){
        return sharedPreferences.getBoolean(PERMISSION_ADMINISTRATION,false);
    }
    public void setPERMISSION_ADMINISTRATION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_ADMINISTRATION,title);
        editor.commit();
    }
    public boolean getPERMISSION_NOTIFICATION(){
        return sharedPreferences.getBoolean(PERMISSION_NOTIFICATION,false);
    }
    public void setPERMISSION_NOTIFICATION(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_NOTIFICATION,title);
        editor.commit();
    }
    public boolean getPERMISSION_COURSEMANAGEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_COURSEMANAGEMENT,false);
    }
    public void setPERMISSION_COURSEMANAGEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_COURSEMANAGEMENT,title);
        editor.commit();
    }
    public boolean getPERMISSION_STUDENTMANAGEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_STUDENTMANAGEMENT,false);
    }
    public void setPERMISSION_STUDENTMANAGEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STUDENTMANAGEMENT,title);
        editor.commit();
    }
    public boolean getPERMISSION_STAFFTEACHERMANAGEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_STAFFTEACHERMANAGEMENT,false);
    }
    public void setPERMISSION_STAFFTEACHERMANAGEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_STAFFTEACHERMANAGEMENT,title);
        editor.commit();
    }
    public boolean getPERMISSION_FINANCIALMANAGEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_FINANCIALMANAGEMENT,false);
    }
    public void setPERMISSION_FINANCIALMANAGEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_FINANCIALMANAGEMENT,title);
        editor.commit();
    }
    public boolean getPERMISSION_CLASSROOMMANAGEMENT(){
        return sharedPreferences.getBoolean(PERMISSION_CLASSROOMMANAGEMENT,false);
    }
    public void setPERMISSION_CLASSROOMMANAGEMENT(boolean title){
        Editor editor = getEditor();
        editor.putBoolean(PERMISSION_CLASSROOMMANAGEMENT,title);
        editor.commit();
    }


    /**
     * The role defaults to null rather than "". getRoleId relies on this null to return 1 before
     * any role has been set.
     */
    public String getRole() {
        return sharedPreferences.getString(PREF_ROLE,null);
    }
    public void setRole(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_ROLE, title);
        editor.commit();
    }


    /**
     * getMyRole reads a separate key from getRole; getRoleId consults only getRole, so changing
     * the value stored here does not change the role id.
     */
    public String getMyRole() {
        return sharedPreferences.getString(PREF_MY_USER_ROLE,null);
    }
    public void setMyRole(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_MY_USER_ROLE, title);
        editor.commit();
    }

    /**
     * The NUser_Id entry defaults to null, so callers must check for null before using it.
     */
    public String getNUser_Id() {
        return sharedPreferences.getString(PREF_NUSER_ID,null);
    }
    public void setNUser_Id(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_NUSER_ID, title);
        editor.commit();
    }

    // Unknown roles fall back to the same id as "Test_Role"
    public int getRoleId(){
        // roleId starts at 1, and each branch compares with equalsIgnoreCase, so "parent" and
        // "PARENT" both give 2. Matching is otherwise exact: "Head Principal" gives 5, but "Head
        // Principal" with two spaces matches nothing and returns 1. After clearAllData the role is
        // "", which is not null and matches no branch, so the result is 1.
        int roleId = 1;
        // The null check must come before the equalsIgnoreCase calls, or they would throw
        // NullPointerException when no role has been stored.
        if (getRole() == null) return roleId;
        if(getRole().equalsIgnoreCase("Test_Role")){
           roleId =1;
        }else if (getRole().equalsIgnoreCase("Parent")){
            roleId = 2;
        }
        else if (getRole().equalsIgnoreCase("Staff")){
            roleId = 3;
        }else if (getRole().equalsIgnoreCase("Teacher")){
            roleId = 4;
        }
        else if (getRole().equalsIgnoreCase("Head Principal")){

            roleId = 5;
        }
        else if (getRole().equalsIgnoreCase("School Owner")){
            roleId = 6;
        }

        return roleId;
    }
    public void setCacheDataAllow(boolean title) {
        Editor editor = getEditor();
        editor.putBoolean(PREF_CACHEDATAALLOW, title);
        editor.commit();
    }
    /**
     * Defaults to true, so caching counts as allowed until false has been stored.
     */
    public boolean getCacheDataAllow(){
        return sharedPreferences.getBoolean(PREF_CACHEDATAALLOW,true);
    }

    public void setAutoSyncAllow(boolean title) {
        Editor editor = getEditor();
        editor.putBoolean(PREF_AUTOSYNCTOSERVER, title);
        editor.commit();
    }
    /**
     * Auto-sync also defaults to true when the key is absent.
     */
    public boolean getAutoSyncAllow(){
        return sharedPreferences.getBoolean(PREF_AUTOSYNCTOSERVER,true);
    }

    public void setWeekUsageReport(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_WEEKUSAGEREPORT, title);
        editor.commit();
    }
    /**
     * The usage report getters return null when nothing has been stored, and "" after
     * clearAllData.
     */
    public String getWeekUsageReport(){
        return sharedPreferences.getString(PREF_WEEKUSAGEREPORT,null);
    }
    public void setMonthUsageReport(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_MONTHUSAGEREPORT, title);
        editor.commit();
    }
    public String getMonthUsageReport(){
        return sharedPreferences.getString(PREF_MONTHUSAGEREPORT,null);
    }

    public void setYearUsageReport(String title) {
        Editor editor = getEditor();
        editor.putString(PREF_YEARUSAGEREPORT, title);
        editor.commit();
    }
    public String getYearUsageReport(){
        return sharedPreferences.getString(PREF_YEARUSAGEREPORT,null);
    }



    public void clearAllData(){
    // Resets only these seven entries to "", each with its own commit, so seven separate disk
    // writes happen and an interruption partway through leaves some entries reset and others not.
    // The user id, login email and password, user name, permission flags, counters and every other
    // key keep their values. Role becomes "", not null, so getRole returns "" afterwards.
    setToken("");
    setBase64("");
    setRole("");
    setSchoolName("");
    setWeekUsageReport("");
    setMonthUsageReport("");
    setYearUsageReport("");
    }


    /**
     * Stores the profile text as given, and getUserProfile returns null until this has run.
     */
    public void saveUserProfile(String value1) {
        Editor editor = getEditor();
        editor.putString(PREF_USERPROFILE, value1);
        editor.commit();
    }

    public String getUserProfile(){
        return sharedPreferences.getString(PREF_USERPROFILE,null);
    }

    public String getDeviceInfo() {
        // Android Version
        String firebaseKey = FirebaseInstanceId.getInstance().getToken();
        StringBuilder androidOS = new StringBuilder("OS Name: ");
        // getFields lists the public constants of Build.VERSION_CODES, which name the platform API
        // levels. The loop looks for the name whose value equals the running SDK_INT.
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        for (final Field field : fields) {
            String fieldName = field.getName();
            // -1 is the fallback when reading a field fails. It never equals SDK_INT, which is
            // positive, so a field that cannot be read is never matched.
            int fieldValue = -1;
            try {
                // The constants are static, so the Object passed to getInt is ignored. A field
                // that is not an int throws IllegalArgumentException, which is caught below and
                // leaves -1.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Every matching field appends its name with no separator, so two names sharing one
            // value run together. If none match, "OS Name: " is followed directly by ", ".
            if (fieldValue == Build.VERSION.SDK_INT) {
                androidOS.append(fieldName);
            }
        }
        // The finished string reads like "OS Name: NAME, OS Version: 9, Device: Acme X100, Model:
        // X100, Manufacturer: acme, Firebase_Key: KEY", in this fixed order, with ", " between
        // fields.
        androidOS.append(", ");
        androidOS.append("OS Version: ");
        androidOS.append(Build.VERSION.RELEASE);
        androidOS.append(", ");
        androidOS.append("Device: ");
        androidOS.append(getDeviceName());
        androidOS.append(", ");
        androidOS.append("Model: ");
        androidOS.append(Build.MODEL);
        androidOS.append(", ");
        androidOS.append("Manufacturer: ");
        androidOS.append(Build.MANUFACTURER);
        androidOS.append(", ");
        androidOS.append("Firebase_Key: ");
        androidOS.append(firebaseKey);

        return  androidOS.toString();
    }

    /**
     * Static and dependent only on Build, so it can be called without a UserPreference instance.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. With manufacturer "acme" and model "acme X100", the model
        // already carries the maker and is returned as "Acme X100". A model "Acme X100" does not
        // match "acme" and falls through to the last line, giving "Acme Acme X100".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        // The HTC case returns the literal "HTC " plus the model without calling capitalize, so
        // the manufacturer stays fully upper case whatever Build reports.
        if (manufacturer.equalsIgnoreCase("HTC")) {
            return "HTC " + model;
        }
        // The general case: manufacturer "acme" with model "X100" gives "Acme X100". The model
        // itself is not passed through capitalize.
        return capitalize(manufacturer) + " " + model;
    }

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        // TextUtils.isEmpty treats null and "" alike, so both are returned unchanged: null in
        // gives null out.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        String result = "";
        // The flag stays true across characters that are not letters and is set again only by
        // whitespace. So "3d view" becomes "3D View", while "x-ray" becomes "X-ray" because '-' is
        // not whitespace. Letters after the first are never lowered, so "aCME" stays "ACME".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                // Only the first letter of each word is passed through Character.toUpperCase; a
                // letter that is already upper case stays as it is.
                result = result + Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                // Whitespace and every non-capitalised character are copied as they are, so
                // spacing and punctuation in the input come through unchanged.
                result = result + c;
            }
        }
        return result;
    }


}
