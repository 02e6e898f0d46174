/*
 * Exercises the school-choice side of the app under Robolectric: officer and student logins, the
 * student profile, school analytics, the four ranked choice screens, the choices hub and the
 * officer's all-choices screen. Choice state lives in User_Preference and payment state in
 * UserPreference's check-for-pay value. Tests seed both before opening a screen, then drive its
 * spinners. They check the next intent, a toast or dialog, the stored preferences, or the record
 * the backend received. Spinner work runs through callbacks, so tests call Host.settle after
 * selections and Host.waitFor until lists fill. They call Host.clear before an action whose
 * started intent Host.next then reads.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.belrero.project288891.choice.All_Choices;
import io.belrero.project288891.choice.ChoiceStartPage;
import io.belrero.project288891.choice.Change_Password;
import io.belrero.project288891.choice.Choice_Student_Profile;
import io.belrero.project288891.choice.Choose_School;
import io.belrero.project288891.choice.Choose_Page4;
import io.belrero.project288891.choice.Choose_School2;
import io.belrero.project288891.choice.Choose_School3;
import io.belrero.project288891.choice.Day_School_Comp;
import io.belrero.project288891.choice.Map;
import io.belrero.project288891.choice.School_Profile_Detail;
import io.belrero.project288891.choice.Login_Choice;
import io.belrero.project288891.choice.School_Analytics;
import io.belrero.project288891.choice.SearchByIndex;
import io.belrero.project288891.choice.Splash;
import io.belrero.project288891.choice.User_Preference;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

    @Before
    public void startBackend() throws Exception {
        // Only the backend is prepared here; each test logs in as the parent, officer or student
        // it needs.
        Host.backend();
    }

    /**
     * Logs in with the officer account and asserts that it lands on SearchByIndex. Every officer
     * test calls this before opening its own screen.
     */
    private static void loginOfficer() throws Exception {
        Login_Choice login = Host.open(Login_Choice.class, new Intent());
        // Clearing after the open leaves only what the login itself starts for the check below.
        Host.clear();
        // showUserPass switches the form to username-and-password entry before the fields are
        // typed.
        login.findViewById(R.id.showUserPass).performClick();
        login.<EditText>findViewById(R.id.edtUsernameMain).setText("ges.officer@ges.example");
        login.<EditText>findViewById(R.id.edtPasswordMain).setText("officer123");
        login.findViewById(R.id.btnMainLogin).performClick();
        // The login request is asynchronous, so the test waits until some intent has been started.
        Host.waitFor(() -> Host.next(login) != null);
        assertEquals(SearchByIndex.class.getName(), Host.next(login).getComponent().getClassName());
    }

    @Test
    public void officerLogsInAndFindsAStudentByIndexNumber() throws Exception {
        Splash splash = Host.open(Splash.class, new Intent());
        // The splash screen hands over to the choice login screen.
        assertEquals(Login_Choice.class.getName(), Host.next(splash).getComponent().getClassName());
        loginOfficer();

        SearchByIndex search = Host.open(SearchByIndex.class, new Intent());
        search.<EditText>findViewById(R.id.edtStudentSearchIndex).setText("0101010102");
        // The index search returns exactly one row, which holds the student's full name.
        search.findViewById(R.id.btnStudentSearchIndex).performClick();
        LinearLayout results = search.findViewById(R.id.linLaySearch);
        Host.waitFor(() -> results.getChildCount() == 1);
        assertTrue(Host.texts(results).contains("Akua Sarpong"));

        // The drawer items are fired straight through the menu's performIdentifierAction, without
        // opening the drawer.
        android.view.Menu drawer = search.<com.google.android.material.navigation.NavigationView>findViewById(R.id.startNavigate).getMenu();
        // Clearing before each item makes the asserted intent the one that item started.
        Host.clear();
        drawer.performIdentifierAction(R.id.dPassChange, 0);
        assertEquals(Change_Password.class.getName(), Host.next(search).getComponent().getClassName());
        Host.clear();
        drawer.performIdentifierAction(R.id.dLogOut, 0);
        assertEquals(Login_Choice.class.getName(), Host.next(search).getComponent().getClassName());
        // Logging out also finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void studentLogsInWithIndexAndBirthDateAndSeesTheProfile() throws Exception {
        // The seed has no record of Kojo's guardian (305), so the stand-in is given one.
        synchronized (Host.backend()) {
            // The unused phone and email slots hold the string null; the profile asserts only the
            // first of each.
            Host.backend().records("/legal_guardian").put(new JSONObject().put("Legal_Guardian_Identifier", 305).put("student_id", 21)
                    .put("Mobile_Phone_Number_1", "+233244000005").put("Mobile_Phone_Number_2", "null").put("Mobile_Phone_Number_3", "null")
                    .put("Email_Address_1", "yaw.antwi@parents.example").put("Email_Address_2", "null").put("Email_Address_3", "null"));
        }
        Login_Choice login = Host.open(Login_Choice.class, new Intent());
        Host.clear();
        // showIndex switches the form to index-and-birth-date entry, which hides both the username
        // field and the switch itself.
        login.findViewById(R.id.showIndex).performClick();
        assertTrue(login.findViewById(R.id.edtDate).isShown());
        assertTrue(!login.findViewById(R.id.edtUsernameMain).isShown() && !login.findViewById(R.id.showIndex).isShown());
        login.<EditText>findViewById(R.id.edtIndex).setText("0101010101");
        login.<EditText>findViewById(R.id.edtDate).setText("14/05/2011");
        login.findViewById(R.id.btnMainLogin).performClick();
        Host.waitFor(() -> Host.next(login) != null);
        assertEquals(Choice_Student_Profile.class.getName(), Host.next(login).getComponent().getClassName());
        // The login stores student id 21 in User_Preference, where the profile screen reads it.
        assertEquals(21, new User_Preference(RuntimeEnvironment.getApplication()).getStudentId());

        Host.clear();
        Choice_Student_Profile profile = Host.open(Choice_Student_Profile.class, new Intent());
        // The index text appearing shows that the profile request has answered.
        Host.waitFor(() -> profile.<TextView>findViewById(R.id.txtSpIndex).getText().toString().contains("0101010101"));
        assertEquals("Kojo Antwi", profile.<TextView>findViewById(R.id.txtSpName).getText().toString());
        assertEquals("GT-045-1122", profile.<EditText>findViewById(R.id.edtSpDigitAdd).getText().toString());
        // The profile stays up to be read and updated, with the guardian's contacts filled in.
        assertTrue(!profile.isFinishing() && Host.startedCount() == 0);
        EditText phone = profile.findViewById(R.id.edtSpPhone1);
        // The guardian contacts come from a later request, so the test waits for the phone field
        // to fill.
        Host.waitFor(() -> phone.length() > 0);
        assertEquals("+233244000005", phone.getText().toString());
        assertEquals("yaw.antwi@parents.example", profile.<EditText>findViewById(R.id.edtSpEmail1).getText().toString());
    }

    @Test
    public void schoolAnalyticsShowsAYearsStatistics() throws Exception {
        LoginTest.loginParent();
        // A parent login provides the token, and school main id 31 chooses whose figures are
        // shown.
        new User_Preference(RuntimeEnvironment.getApplication()).setSchoolMainId("31");
        School_Analytics analytics = Host.open(School_Analytics.class, new Intent());
        Spinner year = analytics.findViewById(R.id.spinAnalyticsYear);
        Spinner programme = analytics.findViewById(R.id.spinAnalyticsProgram);
        // The programme spinner fills after the years load, so more than one entry means loading
        // is done.
        Host.waitFor(() -> programme.getCount() > 1);
        Host.settle();
        // The year is found by its label rather than by position, so the test does not depend on
        // the list order.
        for (int i = 0; i < year.getCount(); i++) {
            if ("2025".equals(year.getItemAtPosition(i))) {
                year.setSelection(i);
            }
        }
        programme.setSelection(1);
        Host.settle();
        analytics.findViewById(R.id.btnAnalyticsSubmit).performClick();
        LinearLayout rows = analytics.findViewById(R.id.linAnalytics);
        Host.waitFor(() -> rows.getChildCount() == 1);
        // The single row shows the average and lowest figures from the backend's statistics.
        assertEquals("12", ((TextView) rows.getChildAt(0).findViewById(R.id.txtAnalyticsAverageBece)).getText().toString());
        assertEquals("18", ((TextView) rows.getChildAt(0).findViewById(R.id.txtAnalyticsLowestBece)).getText().toString());
        // A second submit must replace the rows rather than add to them: after it settles there is
        // still exactly one row.
        analytics.findViewById(R.id.btnAnalyticsSubmit).performClick();
        Host.settle();
        Host.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void choicesHubShowsTheProfileAndKeepsLaterChoicesBehindPayment() throws Exception {
        // The names set here show on the hub without any request.
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        choice.setStudent_Name("Kojo Mensah");
        choice.setFirst_School("Accra Academy");
        // An empty check-for-pay value marks the later choices as unpaid.
        new UserPreference(RuntimeEnvironment.getApplication()).setCheckForPay("");
        ChoiceStartPage hub = Host.open(ChoiceStartPage.class, new Intent());
        assertEquals("Kojo Mensah", hub.<TextView>findViewById(R.id.txtStartName).getText().toString());
        assertEquals("Accra Academy", hub.<TextView>findViewById(R.id.txtfirstSchool).getText().toString());
        // An unset second school shows its placeholder label.
        assertEquals("2nd Choice School", hub.<TextView>findViewById(R.id.txtSecondSchool).getText().toString());
        // Each choice row is a tile that holds its school's name.
        int[][] rows = {{R.id.linFirst, R.id.txtfirstSchool}, {R.id.linSecond, R.id.txtSecondSchool},
                {R.id.linThird, R.id.txtThirdSchool}, {R.id.linFourth, R.id.txtFourthSchool}};
        // Each label must have height and sit within its tile's vertical bounds in window
        // coordinates, so the name is visible inside the clickable row.
        for (int[] row : rows) {
            int[] tile = new int[2], label = new int[2];
            android.view.View school = hub.findViewById(row[1]);
            hub.findViewById(row[0]).getLocationInWindow(tile);
            school.getLocationInWindow(label);
            assertTrue(school.isShown() && school.getHeight() > 0 && label[1] >= tile[1]
                    && label[1] + school.getHeight() <= tile[1] + hub.findViewById(row[0]).getHeight());
        }

        Host.clear();
        // The first choice opens Choose_School, while the unpaid second choice routes to payment.
        hub.findViewById(R.id.linFirst).performClick();
        assertEquals(Choose_School.class.getName(), Host.next(hub).getComponent().getClassName());
        hub.findViewById(R.id.linSecond).performClick();
        assertEquals(Paid_Services_Payment.class.getName(), Host.next(hub).getComponent().getClassName());
        // With names but no ids, submit stops at the first-choice check with a toast.
        hub.findViewById(R.id.btnSubmitStart).performClick();
        assertEquals("Please Check you 1st Choice Details", ShadowToast.getTextOfLatestToast());

        // Once the parent is logged in and all four slots have ids, programmes and accommodation,
        // the submit succeeds.
        LoginTest.loginParent();
        choice.setStudentId(23);
        choice.setFirst_School_Id(32);
        choice.setSecond_School_Id(33);
        choice.setThird_School_Id(3);
        choice.setFourth_School_Id(31);
        choice.setFirst_School_Programme_Id(3);
        choice.setSecond_School_Programme_Id(5);
        choice.setThird_School_Programme_Id(4);
        choice.setFourth_School_Programme_Id(1);
        choice.setFirst_DayBod("Day");
        choice.setSecond_DayBod("Boarding");
        choice.setThird_DayBod("Day");
        choice.setFourth_DayBod("Boarding");
        hub.findViewById(R.id.btnSubmitStart).performClick();
        Host.waitFor(() -> "Successfully Submitted".equals(ShadowToast.getTextOfLatestToast()));
        // The successful submit stores status 9 for the fourth slot.
        assertEquals(9, choice.getFourth_School_Status());
        // The backend record for student 23 contains the second school's id 33.
        assertTrue(Host.record("/student/school_choices", "Student_Identifier", 23).toString().contains("\"School_Identifier\":33"));
    }

    @Test
    public void officerChangesThePasswordOnlyWithTheCurrentOne() throws Exception {
        loginOfficer();
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // The stored user name is emptied so the wait below can detect the profile being reloaded
        // after the change.
        choice.setUserName("");
        Change_Password change = Host.open(Change_Password.class, new Intent());
        Host.settle();
        change.<EditText>findViewById(R.id.edtCurrentPass).setText("officer124");
        change.findViewById(R.id.btnSubmitPass).performClick();
        // A wrong current password is refused with a toast, and the form stays open for the next
        // try.
        assertEquals("Password entered does not match current password", ShadowToast.getTextOfLatestToast());

        change.<EditText>findViewById(R.id.edtCurrentPass).setText("officer123");
        change.<EditText>findViewById(R.id.edtNewPass).setText("officer456");
        change.<EditText>findViewById(R.id.edtRepeatPass).setText("officer456");
        change.findViewById(R.id.btnSubmitPass).performClick();
        // The reloaded name shows that the update has finished.
        Host.waitFor(() -> "Kwabena Osei".equals(choice.getUserName()));
        assertEquals("Password hass been successfully Updated", ShadowToast.getTextOfLatestToast());
        // The token user and the profile record get the original password back, so other officer
        // logins keep working.
        JSONObject user = Host.record("/token", "User_Identifier", 801);
        assertEquals("officer456", user.getString("password"));
        user.put("password", "officer123");
        Host.record("/user/profile", "User_Identifier", 801).put("Pssword", "officer123").put("Password", "officer123");
    }

    @Test
    public void firstChoiceRefusesASchoolChosenElsewhereAndStoresTheOneKept() throws Exception {
        LoginTest.loginParent();
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // A school already held as the second choice must not be taken as the first.
        choice.setSecond_School("Ridge Senior High School");
        Choose_School first = Host.open(Choose_School.class, new Intent());
        Spinner school = first.findViewById(R.id.spinSchool);
        Host.waitFor(() -> school.getCount() == 5);
        Host.settle();
        // Position 1 is the school already chosen second, so the spinner snaps back to 0.
        school.setSelection(1);
        Host.settle();
        assertEquals(0, school.getSelectedItemPosition());

        school.setSelection(2);
        Spinner programme = first.findViewById(R.id.spinProg);
        // Position 2 loads a two-entry programme list and fills in the school's location text.
        Host.waitFor(() -> programme.getCount() == 2);
        Host.settle();
        assertEquals("Cape Coast Metropolitan", first.<TextView>findViewById(R.id.textView2).getText().toString());
        programme.setSelection(1);
        first.<Spinner>findViewById(R.id.spinDayBoard).setSelection(1);
        Host.settle();
        Host.clear();
        // Next stores the school name, id 32, programme id 3 and Day in User_Preference, then
        // moves on to the second choice.
        first.findViewById(R.id.btnFirstNext).performClick();
        assertEquals(Choose_School2.class.getName(), Host.next(first).getComponent().getClassName());
        assertEquals("Coastline Senior High School", choice.getFirst_School());
        assertEquals(32, choice.getFirst_School_Id());
        assertEquals(3, choice.getFirst_School_Programme_Id());
        assertEquals("Day", choice.getFirst_DayBod());

        Choose_School again = Host.open(Choose_School.class, new Intent());
        Spinner kept = again.findViewById(R.id.spinProg);
        // A reopened screen restores the saved programme at position 1 from those stored values.
        Host.waitFor(() -> kept.getCount() == 2);
        Host.settle();
        assertEquals(1, kept.getSelectedItemPosition());
    }

    @Test
    public void schoolSearchListsTheNamedSchoolAndTheRegionsSchools() throws Exception {
        LoginTest.loginParent();
        Choose_School first = Host.open(Choose_School.class, new Intent());
        Host.waitFor(() -> first.<Spinner>findViewById(R.id.spinSchool).getCount() == 5);
        // Both buttons are pressed to bring up the search box and the region spinner.
        first.findViewById(R.id.btnSearch).performClick();
        first.findViewById(R.id.btnFilter).performClick();
        // A lower-case fragment of the name matches one school.
        first.<EditText>findViewById(R.id.edtSearch).setText("ridge");
        first.findViewById(R.id.imgSearch).performClick();
        LinearLayout found = first.findViewById(R.id.linSearch);
        Host.waitFor(() -> found.getChildCount() > 0);
        assertEquals(List.of("Ridge Senior High School"), Host.texts(found));

        first.<EditText>findViewById(R.id.edtSearch).setText("");
        // With the name cleared and region position 5 picked, the results list both of that
        // region's schools in the order asserted.
        first.<Spinner>findViewById(R.id.spinSearchRegion).setSelection(5);
        first.findViewById(R.id.imgSearch).performClick();
        Host.waitFor(() -> found.getChildCount() > 0);
        assertEquals(List.of("Ridge Senior High School", "Asare Bediako Senior High"), Host.texts(found));
    }

    /** Opens a choice screen, picks the school, programme and accommodation at the positions. */
    private static <T extends android.app.Activity> T pick(Class<T> screen, int school, int programmes) throws Exception {
        T page = Host.open(screen, new Intent());
        Spinner schools = page.findViewById(R.id.spinSchool);
        // Every choice screen loads the same five-entry school list.
        Host.waitFor(() -> schools.getCount() == 5);
        Host.settle();
        schools.setSelection(school);
        Spinner programme = page.findViewById(R.id.spinProg);
        // programmes is the expected number of programme entries for the picked school; waiting
        // for that count shows the new school's list has replaced the old one.
        Host.waitFor(() -> programme.getCount() == programmes);
        Host.settle();
        // Position 0 is not accepted as a programme, as the fourth-choice test shows, so position
        // 1 is the first valid pick.
        programme.setSelection(1);
        page.<Spinner>findViewById(R.id.spinDayBoard).setSelection(1);
        Host.settle();
        // Clearing last means a caller's Host.next sees only what its own next action starts.
        Host.clear();
        return page;
    }

    @Test
    public void schoolProfileAndMapShowThePickedSchool() throws Exception {
        LoginTest.loginParent();
        // School 1 has three programme entries.
        Choose_School first = pick(Choose_School.class, 1, 3);
        first.findViewById(R.id.linSchoolProf).performClick();
        assertEquals(School_Profile_Detail.class.getName(), Host.next(first).getComponent().getClassName());
        // Opened with an empty intent, the detail screen still shows the picked school, so it
        // reads the choice from stored state.
        School_Profile_Detail profile = Host.open(School_Profile_Detail.class, new Intent());
        assertEquals("Ridge Senior High School", profile.<TextView>findViewById(R.id.txtProfSchoolName).getText().toString());
        assertEquals("350", profile.<TextView>findViewById(R.id.txtProfGirlsNumber).getText().toString());
        assertEquals("GA-031-0217", profile.<TextView>findViewById(R.id.txtProfDigitalAddress).getText().toString());

        first.findViewById(R.id.linLoc).performClick();
        assertEquals(Map.class.getName(), Host.next(first).getComponent().getClassName());
        // The map loads a maps search URL built from the picked school's location text.
        Map map = Host.open(Map.class, new Intent());
        assertEquals("https://www.google.com.gh/maps/search/?api=1&query=Accra Metropolitan",
                shadowOf(map.<WebView>findViewById(R.id.webMap)).getLastLoadedUrl());
    }

    @Test
    public void secondChoiceOpensOnlyOncePaidAndRefusesAnOptionThreeSchool() throws Exception {
        LoginTest.loginParent();
        UserPreference pay = new UserPreference(RuntimeEnvironment.getApplication());
        // A check-for-pay value of 0 makes the screen finish and open payment.
        pay.setCheckForPay("0");
        Choose_School2 unpaid = Host.open(Choose_School2.class, new Intent());
        Host.waitFor(unpaid::isFinishing);
        assertEquals(Paid_Services_Payment.class.getName(), Host.next(unpaid).getComponent().getClassName());

        // A payment made but still pending at the gateway is checked again and refused.
        pay.setCheckForPay("1");
        // The pending gateway record has the same external id as the stored confirmation id, and
        // its Pending status causes the refusal.
        pay.setPAIDSERVICECONFIRMID("EXT-PENDING");
        synchronized (Host.backend()) {
            Host.backend().records("/mobile_payments").put(new JSONObject().put("external_payment_id", "EXT-PENDING")
                    .put("school_id", pay.getSchoolId()).put("Status_Code", "03").put("Status", "Pending").put("Payment_Amount", "10.00"));
        }
        Choose_School2 pending = Host.open(Choose_School2.class, new Intent());
        Host.waitFor(pending::isFinishing);
        // A refused check resets check-for-pay to empty.
        assertEquals("", pay.getCheckForPay());

        pay.setCheckForPay("2"); // test-only: the payment was verified
        Choose_School2 second = Host.open(Choose_School2.class, new Intent());
        Spinner school = second.findViewById(R.id.spinSchool);
        Host.waitFor(() -> school.getCount() == 5);
        Host.settle();
        // The school at position 2 is refused for the second slot, and the spinner returns to 0.
        school.setSelection(2);
        Host.settle();
        assertEquals(0, school.getSelectedItemPosition());

        // pick reopens the screen and takes school 4, which has two programmes.
        second = pick(Choose_School2.class, 4, 2);
        second.findViewById(R.id.btnSecondNext).performClick();
        assertEquals(Choose_School3.class.getName(), Host.next(second).getComponent().getClassName());
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        assertEquals("Hilltop Senior High School", choice.getSecond_School());
        assertEquals(33, choice.getSecond_School_Id());
    }

    @Test
    public void thirdChoiceOpensOnlyOncePaid() throws Exception {
        LoginTest.loginParent();
        UserPreference pay = new UserPreference(RuntimeEnvironment.getApplication());
        pay.setCheckForPay("");
        // An empty check-for-pay value also sends the third choice to payment.
        Choose_School3 unpaid = Host.open(Choose_School3.class, new Intent());
        Host.waitFor(unpaid::isFinishing);
        assertEquals(Paid_Services_Payment.class.getName(), Host.next(unpaid).getComponent().getClassName());

        pay.setCheckForPay("2"); // test-only: the payment was verified
        // School 3 is stored as third school id 3, as asserted below.
        Choose_School3 third = pick(Choose_School3.class, 3, 2);
        third.findViewById(R.id.btnThirdNext).performClick();
        assertEquals(Choose_Page4.class.getName(), Host.next(third).getComponent().getClassName());
        assertEquals(3, new User_Preference(RuntimeEnvironment.getApplication()).getThird_School_Id());
    }

    @Test
    public void fourthChoiceSubmitsAllFourChoices() throws Exception {
        LoginTest.loginParent();
        new UserPreference(RuntimeEnvironment.getApplication()).setCheckForPay("2"); // test-only: paid
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // The earlier choices are seeded straight into preferences, because the fourth screen
        // builds the whole submission from them.
        choice.setStudentId(21);
        choice.setFirst_School("Coastline Senior High School");
        choice.setFirst_School_Id(32);
        choice.setFirst_DayBod("Day");
        choice.setSecond_School("Hilltop Senior High School");
        choice.setThird_School("Asare Bediako Senior High");
        Choose_Page4 fourth = pick(Choose_Page4.class, 1, 3);
        Spinner programme = fourth.findViewById(R.id.spinProg);
        // Programme position 0 is rejected with a toast before any confirmation dialog appears.
        programme.setSelection(0);
        Host.settle();
        fourth.findViewById(R.id.btnFourthNext).performClick();
        assertEquals("Please Make a 4th choice", ShadowToast.getTextOfLatestToast());
        programme.setSelection(1);
        Host.settle();
        // A valid programme brings up a confirmation dialog, and its positive button submits.
        fourth.findViewById(R.id.btnFourthNext).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Host.next(fourth) != null);
        assertEquals(ChoiceStartPage.class.getName(), Host.next(fourth).getComponent().getClassName());
        assertEquals("Successfully Submitted", ShadowToast.getTextOfLatestToast());
        // The record for student 21 holds both the first school id 32 and the fourth school id 31
        // picked at position 1.
        JSONObject sent = Host.record("/student/school_choices", "Student_Identifier", 21);
        assertTrue(sent.toString().contains("\"School_Identifier\":31"));
        assertTrue(sent.toString().contains("\"School_Identifier\":32"));
    }

    @Test
    public void choicesHubReloadsSubmittedChoicesAndOpensTheReceipt() throws Exception {
        LoginTest.loginParent();
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // With all four statuses at 9, the hub shows SUBMITTED and loads the stored choices for
        // student 22.
        choice.setStudentId(22);
        choice.setFirst_School_Status(9);
        choice.setSecond_School_Status(9);
        choice.setThird_School_Status(9);
        choice.setFourth_School_Status(9);
        ChoiceStartPage hub = Host.open(ChoiceStartPage.class, new Intent());
        TextView status = hub.findViewById(R.id.txtMainStatus);
        Host.waitFor(() -> "SUBMITTED".equals(status.getText().toString()));
        assertEquals("Asare Bediako Senior High", hub.<TextView>findViewById(R.id.txtSecondSchool).getText().toString());
        // The reload also stores the second choice's record id.
        assertEquals("902", choice.getChoice_Id2());

        Host.clear();
        // Download waits for the receipt request and then starts a view intent at student 22's
        // receipt document.
        hub.findViewById(R.id.txtDownload).performClick();
        Host.waitFor(() -> Host.next(hub) != null);
        assertEquals("https://reports.hillview.school.example/choices/receipt-22.pdf", Host.next(hub).getDataString());
    }

    @Test
    public void daySchoolIsSavedToTheChosenSlotWithItsId() throws Exception {
        LoginTest.loginParent();
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // The region is stored before the screen opens.
        choice.setSchool_Region("Greater Accra");
        Day_School_Comp day = Host.open(Day_School_Comp.class, new Intent());
        Spinner school = day.findViewById(R.id.spinSchool);
        Host.settle();
        school.setSelection(1);
        Spinner programme = day.findViewById(R.id.spinProg);
        Host.waitFor(() -> programme.getCount() == 2);
        Host.settle();
        // a school whose programme list comes back empty asks for a programme instead of crashing
        school.setSelection(2);
        Host.settle();
        programme.setSelection(1);
        // setChoice position 2 chooses the second slot, as the stored second school below shows.
        day.<Spinner>findViewById(R.id.setChoice).setSelection(2);
        Host.settle();
        Host.clear();
        day.findViewById(R.id.btnFourthSave).performClick();
        // Saving without a programme shows the select_programme toast and starts nothing.
        assertEquals(day.getString(R.string.select_programme), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.next(day));
        school.setSelection(1);
        Host.waitFor(() -> programme.getCount() == 2);
        Host.settle();
        programme.setSelection(1);
        Host.settle();
        // Tapping the analytics row stores the school's main id 3.
        day.findViewById(R.id.linAnalytics).performClick();
        assertEquals("3", choice.getSchoolMainId());
        Host.clear();
        // Saving writes the school, id 3 and programme id 4 into the second slot and returns to
        // the hub.
        day.findViewById(R.id.btnFourthSave).performClick();
        assertEquals(ChoiceStartPage.class.getName(), Host.next(day).getComponent().getClassName());
        assertEquals("Asare Bediako Senior High", choice.getSecond_School());
        assertEquals(3, choice.getSecond_School_Id());
        assertEquals(4, choice.getSecond_School_Programme_Id());
    }

    @Test
    public void officerEntersFourRankedChoicesEachWithItsOwnSchoolsProgrammes() throws Exception {
        loginOfficer();
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        choice.setStudentId(22);
        // Preset fourth ids must not count: submit still asks for a 4th choice school until its
        // spinner is set.
        choice.setFourth_School_Id(31);
        choice.setFourth_School_Programme_Id(1);
        All_Choices all = Host.open(All_Choices.class, new Intent());
        Host.waitFor(() -> all.<Spinner>findViewById(R.id.spinSchool).getCount() == 5);
        // Each row holds the school, programme and accommodation spinner ids, then the school
        // position to pick and that school's programme count.
        int[][] columns = {{R.id.spinSchool, R.id.spinProg, R.id.spinDayBoard, 2, 2},
                {R.id.spinSchool2, R.id.spinProg2, R.id.spinDayBoard2, 1, 3},
                {R.id.spinSchool3, R.id.spinProg3, R.id.spinDayBoard3, 4, 2},
                {R.id.spinSchool4, R.id.spinProg4, R.id.spinDayBoard4, 3, 2}};
        for (int[] column : columns) {
            // Before the fourth column is filled, submit is tried once and must be refused with a
            // dialog.
            if (column[0] == R.id.spinSchool4) {
                Host.settle();
                all.findViewById(R.id.btnAllSubmit).performClick();
                assertEquals("Please Make a 4th Choice School Selection",
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            }
            Host.settle();
            all.<Spinner>findViewById(column[0]).setSelection(column[3]);
            Spinner programme = all.findViewById(column[1]);
            Host.waitFor(() -> programme.getCount() == column[4]);
            Host.settle();
            // The last programme entry is taken, count minus one; for example, column 2 has 3
            // entries, so position 2.
            programme.setSelection(column[4] - 1);
            all.<Spinner>findViewById(column[2]).setSelection(1);
        }
        Host.settle();
        Host.clear();
        all.findViewById(R.id.btnAllSubmit).performClick();
        Host.waitFor(() -> Host.next(all) != null);
        // A complete submit returns the officer to search.
        assertEquals(SearchByIndex.class.getName(), Host.next(all).getComponent().getClassName());
        String sent = Host.record("/student/school_choices", "Student_Identifier", 22).toString();
        // Each choice carries its programme id and rank; for example, the 2nd choice has programme
        // 2 and the 3rd has programme 5.
        assertTrue(sent, sent.contains("\"Program_Identifier\":2,\"Student_Choice\":\"2nd\""));
        assertTrue(sent, sent.contains("\"Program_Identifier\":5,\"Student_Choice\":\"3rd\""));
    }

    @Test
    public void officerMustPickTheProgrammeAgainAfterChangingAChoicesSchool() throws Exception {
        loginOfficer();
        new User_Preference(RuntimeEnvironment.getApplication()).setStudentId(22);
        All_Choices all = Host.open(All_Choices.class, new Intent());
        Host.waitFor(() -> all.<Spinner>findViewById(R.id.spinSchool).getCount() == 5);
        // Column 1 gets Ridge with General Arts, then Coastline with no programme picked.
        int[][] picks = {{R.id.spinSchool, R.id.spinProg, R.id.spinDayBoard, 1, 3, 2},
                {R.id.spinSchool, R.id.spinProg, R.id.spinDayBoard, 2, 2, 0},
                {R.id.spinSchool2, R.id.spinProg2, R.id.spinDayBoard2, 1, 3, 2},
                {R.id.spinSchool3, R.id.spinProg3, R.id.spinDayBoard3, 4, 2, 1},
                {R.id.spinSchool4, R.id.spinProg4, R.id.spinDayBoard4, 3, 2, 1}};
        for (int[] pick : picks) {
            Host.settle();
            all.<Spinner>findViewById(pick[0]).setSelection(pick[3]);
            Spinner programme = all.findViewById(pick[1]);
            Host.waitFor(() -> programme.getCount() == pick[4]);
            Host.settle();
            programme.setSelection(pick[5]);
            all.<Spinner>findViewById(pick[2]).setSelection(1);
        }
        Host.settle();
        // The number of stored submissions is taken before submit, to show that the refused submit
        // sends nothing.
        int sent = Host.backend().records("/student/school_choices").length();
        all.findViewById(R.id.btnAllSubmit).performClick();
        assertEquals("Please Make a 1st Choice Programme Selection",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Host.settle();
        assertEquals(sent, Host.backend().records("/student/school_choices").length());
        // No screen is started after the refusal.
        assertEquals(null, Host.next(all));
    }

    @Test
    public void fourthChoiceUpdatesASubmittedRecordLeavingOutAnUnfinishedChoice() throws Exception {
        LoginTest.loginParent();
        new UserPreference(RuntimeEnvironment.getApplication()).setCheckForPay("2"); // test-only: paid
        User_Preference choice = new User_Preference(RuntimeEnvironment.getApplication());
        // Existing full and per-choice record ids make the submit update record 900 instead of
        // creating a new one.
        choice.setFull_Choice_Id("900");
        choice.setChoice_Id1("901");
        choice.setChoice_Id2("902");
        // The first choice has a name, programme and accommodation but no school id, so it counts
        // as unfinished.
        choice.setFirst_School("Coastline Senior High School");
        choice.setFirst_School_Programme_Id(3);
        choice.setFirst_DayBod("Day");
        choice.setSecond_School("Asare Bediako Senior High");
        choice.setSecond_School_Id(3);
        choice.setSecond_School_Programme_Id(4);
        choice.setSecond_DayBod("Day");
        choice.setThird_School("Hilltop Senior High School");
        Choose_Page4 fourth = pick(Choose_Page4.class, 1, 3);
        fourth.findViewById(R.id.btnFourthNext).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Host.next(fourth) != null);
        assertEquals(ChoiceStartPage.class.getName(), Host.next(fourth).getComponent().getClassName());
        // After the update, the first choice's record id is cleared.
        assertEquals("", choice.getChoice_Id1());
        // The update for record 900 includes the 2nd choice and leaves out the unfinished 1st.
        String sent = Host.record("/student/school_choices", "Student_Choice_Identifier", "900").toString();
        assertTrue(sent, sent.contains("\"Student_Choice\":\"2nd\""));
        assertTrue(sent, !sent.contains("\"Student_Choice\":\"1st\""));
    }
}
