/*
 * Drives the parent-side account screens under Robolectric against the backend that Host provides:
 * dashboard, profile and password, notification switches and settings, feedback, messages, pick-up
 * persons and their log, support calls and the audit screen. Each test opens an activity with
 * Host.open and acts on its views. It then polls with Host.waitFor until the asynchronous work
 * shows up in UserPreference, in the view tree, or in a backend record found by Host.record. The
 * setup picks the first child before every test. Some tests change shared backend data, such as
 * the stored password or the guardian list, and put it back before they end.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Created again in each setup, after the child is chosen; tests read and write the same stored
     * values that the screens use for tokens, ids and counters.
     */
    private UserPreference preference;

    @Before
    public void chooseFirstChild() throws Exception {
        // The backend is touched before the child is chosen, so it is available to every screen's
        // requests.
        Host.backend();
        Host.chooseChild(0);
        preference = new UserPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the texts of the latest dialog's decor view. A dialog must already be shown, because
     * getLatestDialog gives null otherwise and the chain throws.
     */
    private static List<String> dialogTexts() {
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Opens the dashboard and blocks until guardian identifier 301 is cached, which shows its load
     * has finished. Tests that need the guardian profile or a fresh token call this first.
     */
    private MyDashBoard dashboard() throws Exception {
        MyDashBoard dashboard = Host.open(MyDashBoard.class, new Intent());
        Host.waitFor(() -> "301".equals(preference.getLegal_Guardian_Identifier()));
        return dashboard;
    }

    @Test
    public void myDashboardCachesTheGuardianAndOpensItsScreens() throws Exception {
        MyDashBoard dashboard = dashboard();
        // The cached profile JSON carries the seeded guardian's first name.
        assertTrue(preference.getPARENT_PROFILE().contains("Ama"));
        dashboard.findViewById(R.id.btnDViewPD).performClick();
        // Only the target class of the intent the dashboard started is compared; the list screen
        // itself is not launched.
        assertEquals(PUDO_List.class.getName(), Host.next(dashboard).getComponent().getClassName());
        dashboard.findViewById(R.id.btnMainLogOut).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(dashboard).getComponent().getClassName());
        // Logging out both routes back to MainActivity and rewrites the stored login state.
        assertEquals("Logged out", preference.getLogin_State());
    }

    @Test
    public void profileUpdateIsStoredAndLogsInAgain() throws Exception {
        // Ama's profession is unknown, and her child has a second guardian listed after her.
        JSONArray guardians = Host.backend().records("/legal_guardian");
        // The backend's JSON arrays are edited while holding its lock, so a request served at the
        // same moment never sees a half-changed list.
        synchronized (Host.backend()) {
            // The literal string null, not JSON null, is what the profile must show as an empty
            // profession field, as asserted below.
            JSONObject ama = guardians.getJSONObject(0).put("Profession", "null");
            // The added guardian is a copy of the first with new identifiers, appended after it,
            // so the test can check that the screen still keeps guardian 301.
            guardians.put(new JSONObject(ama.toString()).put("Legal_Guardian_Identifier", 307).put("User_Identifier", 507)
                    .put("Frist_Name", "Yaw").put("Email_Address_1", "yaw.mensah@parents.example").put("email_address", "yaw.mensah@parents.example"));
        }
        dashboard();
        Parent_Profile_Page profile = Host.open(Parent_Profile_Page.class, new Intent());
        assertEquals("Ama", profile.<EditText>findViewById(R.id.edtFirstName).getText().toString());
        assertEquals("", profile.<EditText>findViewById(R.id.edtProfession).getText().toString());
        assertEquals("301", preference.getLegal_Guardian_Identifier());
        profile.<EditText>findViewById(R.id.edtProfession).setText("Banker");
        // The old token is kept so that the wait below can tell when saving has caused a fresh
        // login.
        String token = preference.getToken();
        profile.findViewById(R.id.btnPpUpdate).performClick();
        // The update is sent for guardian 301, not for the appended copy 307.
        assertEquals(301, Host.record("/legal_guardian", "Profession", "Banker").getInt("Legal_Guardian_Identifier"));
        synchronized (Host.backend()) {
            // The copy is the last element, so removing it leaves the seeded list as it was before
            // the test.
            guardians.remove(guardians.length() - 1);
        }
        // A changed token shows that the screen logged in again after the profile was stored.
        Host.waitFor(() -> !preference.getToken().equals(token));

        profile.findViewById(R.id.btnChangePass).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        change.<EditText>findViewById(R.id.edtCurrentPass).setText(LoginTest.PASSWORD);
        change.<EditText>findViewById(R.id.edtNewPass).setText("newpass77");
        change.<EditText>findViewById(R.id.edtConfirmPass).setText("newpass77");
        change.findViewById(R.id.btnPassUpdate).performClick();
        // Host.record finds the user whose stored password is now the new one.
        JSONObject user = Host.record("/token", "password", "newpass77");
        // Logging in with the new password must start a next screen, which shows the change works
        // end to end.
        MainActivity main = LoginTest.login(LoginTest.PARENT, "newpass77");
        Host.waitFor(() -> Host.next(main) != null);
        // The seeded password is put back so later logins in other tests still succeed.
        user.put("password", LoginTest.PASSWORD);
    }

    @Test
    public void notificationsAreSwitchedPerDevice() throws Exception {
        MyNotifications notifications = Host.open(MyNotifications.class, new Intent());
        LinearLayout devices = notifications.findViewById(R.id.linSwitches);
        // The seeded credentials give two device rows; the second one starts unchecked.
        Host.waitFor(() -> devices.getChildCount() == 2);
        Switch tablet = devices.getChildAt(1).findViewById(R.id.switchNotif);
        assertFalse(tablet.isChecked());
        // The toggle leaves a pending change, and that pending change is what makes a back press
        // ask before leaving.
        tablet.performClick();
        // With an expired session the save is refused: the screen stays, and the change is still pending.
        String token = preference.getToken();
        // A bad token makes the save fail with the backend's Unauthorized body, which the screen
        // shows in a dialog.
        preference.setToken("expired");
        notifications.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> dialogTexts().contains("{\"message\":\"Unauthorized\"}"));
        // A failed save must not close the screen.
        assertFalse(notifications.isFinishing());
        // With the real token back, a second back press offers the same unsaved change, and
        // confirming it saves.
        preference.setToken(token);
        notifications.onBackPressed();
        assertTrue(dialogTexts().contains("You are about to leave this screen without saving your changes"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The backend now holds a credential marked Active, which is the saved state of the
        // switch.
        Host.record("/push_notification_credential", "Status", "Active");
        Host.waitFor(() -> notifications.isFinishing());
        // A fresh screen reads the state back from the backend, so the second device now shows as
        // checked.
        MyNotifications again = Host.open(MyNotifications.class, new Intent());
        LinearLayout reloaded = again.findViewById(R.id.linSwitches);
        Host.waitFor(() -> reloaded.getChildCount() == 2);
        assertTrue(((Switch) reloaded.getChildAt(1).findViewById(R.id.switchNotif)).isChecked());
    }

    @Test
    public void notificationSettingsShowWhatSubmitStored() throws Exception {
        Activate_Notification settings = Host.open(Activate_Notification.class, new Intent());
        androidx.appcompat.widget.SwitchCompat smsGrades = settings.findViewById(R.id.btnNotifSMSGrade);
        androidx.appcompat.widget.SwitchCompat emailGrades = settings.findViewById(R.id.btnNotifEmailGrade);
        Spinner language = settings.findViewById(R.id.notifLanguage);
        // The SMS grades switch turning on shows that the stored settings have loaded; email
        // grades off and English are their starting values.
        Host.waitFor(() -> smsGrades.isChecked());
        assertFalse(emailGrades.isChecked());
        assertEquals(settings.getString(R.string.english), language.getSelectedItem());
        // The two grade switches are swapped, and language position 2 is picked, which the
        // reopened screen shows as French.
        smsGrades.performClick();
        emailGrades.performClick();
        language.setSelection(2);
        settings.findViewById(R.id.btnNotifySubmit).performClick();
        Host.waitFor(() -> settings.isFinishing());

        // A new instance proves the values came back from storage rather than from the first
        // screen's views; the untouched attendance SMS switch stays on.
        Activate_Notification again = Host.open(Activate_Notification.class, new Intent());
        Host.waitFor(() -> again.<androidx.appcompat.widget.SwitchCompat>findViewById(R.id.btnNotifEmailGrade).isChecked());
        assertFalse(again.<androidx.appcompat.widget.SwitchCompat>findViewById(R.id.btnNotifSMSGrade).isChecked());
        assertTrue(again.<androidx.appcompat.widget.SwitchCompat>findViewById(R.id.btnNotifSMSAttendance).isChecked());
        assertEquals(again.getString(R.string.french), again.<Spinner>findViewById(R.id.notifLanguage).getSelectedItem());
    }

    @Test
    public void feedbackIsSentWithFeatureRatingAndComment() throws Exception {
        User_FeedBack feedback = Host.open(User_FeedBack.class, new Intent());
        // A submit with nothing chosen comes first. The test then carries on with the same screen,
        // so an empty submit must leave it usable.
        feedback.findViewById(R.id.btnFeedSubmit).performClick();
        Host.settle();
        feedback.<Spinner>findViewById(R.id.spinFeature).setSelection(1);
        // Position 1 of the rating spinner is sent as App_User_Response 5, as asserted below.
        feedback.<Spinner>findViewById(R.id.spinRating).setSelection(1);
        feedback.<EditText>findViewById(R.id.edtFeedComents).setText("Very useful app");
        feedback.findViewById(R.id.btnFeedSubmit).performClick();
        JSONObject sent = Host.record("/user/feedback", "User_Feedback_Comments", "Very useful app");
        assertEquals("5", sent.getString("App_User_Response"));
        Host.waitFor(() -> feedback.getString(R.string.feedback_successful).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagesAreListedByTypeAndShownInDetail() throws Exception {
        // The stored notification type selects which kind of messages the screen lists.
        preference.setNoticationType("School_Notification");
        Messages messages = Host.open(Messages.class, new Intent());
        LinearLayout list = messages.findViewById(R.id.gdropLayout);
        messages.findViewById(R.id.btnMessSubmit).performClick();
        // With the default filter, the submit lists three messages.
        Host.waitFor(() -> list.getChildCount() == 3);
        // Position 11 of the second filter spinner narrows the list to a single message.
        messages.<Spinner>findViewById(R.id.spinMess2).setSelection(11);
        // Settling lets the selection callback run before the submit reads the filter.
        Host.settle();
        messages.findViewById(R.id.btnMessSubmit).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        // Clicking a row opens a dialog with that message's full text.
        list.getChildAt(0).performClick();
        assertTrue(dialogTexts().toString().contains("Speech day is on 18 December"));
        Messaging_UI menu = Host.open(Messaging_UI.class, new Intent());
        menu.findViewById(R.id.btnChat).performClick();
        assertEquals(Parent_Messaging.class.getName(), Host.next(menu).getComponent().getClassName());
    }

    @Test
    public void parentMessagesTheChosenStaffMember() throws Exception {
        Parent_Messaging messaging = Host.open(Parent_Messaging.class, new Intent());
        Spinner staff = messaging.findViewById(R.id.spinPmStaff);
        // The staff spinner is filled asynchronously, so the test waits for more than one entry
        // before picking position 1.
        Host.waitFor(() -> staff.getCount() > 1);
        Host.settle();
        staff.setSelection(1);
        Host.settle();
        messaging.<EditText>findViewById(R.id.txtPmMessage).setText("Please call me");
        messaging.findViewById(R.id.btnPmSubmit).performClick();
        // The sent text is the typed message followed by a blank line and the child's name, and
        // Host.record matches on that whole string.
        JSONObject sent = Host.record("/legal_guardian/send_notification_to_school", "Notification_Message", "Please call me\n\n My child is Yaw Mensah");
        // Only the one chosen staff member is addressed.
        assertEquals(1, sent.getJSONArray("User_Identifier").length());
        assertEquals(501, preference.getUserId());
    }

    @Test
    public void pushedMessageIsShownAndClearsTheBadge() throws Exception {
        // Starting at 2 lets the test see the screen reset the push count to 0 once the pushed
        // text is shown.
        preference.setPushCount(2);
        PushNotificationActivity push = Host.open(PushNotificationActivity.class,
                new Intent().putExtra("data", "School closes at noon on Friday").putExtra("title", "Notice"));
        assertTrue(dialogTexts().contains("School closes at noon on Friday"));
        assertEquals(0, preference.getPushCount());
    }

    @Test
    public void pickUpPersonsAreRegisteredListedAndUpdated() throws Exception {
        // The dashboard is loaded first, so the guardian data is cached before the registration
        // screen opens.
        dashboard();
        PickUp_DropOff register = Host.open(PickUp_DropOff.class, new Intent());
        register.<EditText>findViewById(R.id.edtPDFname).setText("Esi");
        register.<EditText>findViewById(R.id.edtPDLname).setText("Badu");
        register.<EditText>findViewById(R.id.edtPDphoneNum).setText("0244111222");
        register.<EditText>findViewById(R.id.edtPDIdCardNumber).setText("GHA-777");
        register.<Spinner>findViewById(R.id.spinIdCard).setSelection(1);
        register.<Spinner>findViewById(R.id.spinPDGender).setSelection(2);
        // Settling runs the spinner callbacks, so the ID type and gender positions are in place
        // when submit reads them.
        Host.settle();
        register.findViewById(R.id.btnPUDOSubmit).performClick();
        // The registration reached the backend with the entered first name.
        Host.record("/responsible_person", "First_Name", "Esi");
        Host.waitFor(() -> dialogTexts().contains("Successfully Submitted"));

        PUDO_List people = Host.open(PUDO_List.class, new Intent());
        LinearLayout list = people.findViewById(R.id.linPudoListMain);
        Host.waitFor(() -> Host.texts(list).toString().contains("Esi"));
        // Row 2 is an existing person, not the one just added, and the edit screen shows that
        // person's details.
        list.getChildAt(2).performClick();
        // The intent the list started is used to open the update screen, so its extras carry over.
        Intent edit = Host.next(people);
        Update_DP_Person update = Host.open(Update_DP_Person.class, edit);
        assertEquals("Fiifi", update.<EditText>findViewById(R.id.edtPDFname).getText().toString());
        assertEquals("Yaw Mensah", update.<Spinner>findViewById(R.id.spinPDSelectStudent).getSelectedItem());
        update.<EditText>findViewById(R.id.edtPDphoneNum).setText("0244999888");
        update.findViewById(R.id.btnPUDOSubmit).performClick();
        // Only the phone number changes; the person's Drop Off Only type is sent unchanged.
        assertEquals("Drop Off Only", Host.record("/responsible_person", "Mobile_Phone_Number", "0244999888").getString("Pick_Up_Drop_Off_Type"));

        PUDO_List again = Host.open(PUDO_List.class, new Intent());
        LinearLayout rows = again.findViewById(R.id.linPudoListMain);
        Host.waitFor(() -> Host.texts(rows).contains("Phone Number - 0244999888"));
        // After reloading, row 2 shows the new phone number and also carries the label that
        // pick-up is not allowed.
        assertTrue(Host.texts(rows.getChildAt(2)).contains("Don't allow Pick/Drop Off"));
    }

    @Test
    public void pickUpLogListsTheChosenDateRange() throws Exception {
        PUDO_Log log = Host.open(PUDO_Log.class, new Intent());
        LinearLayout events = log.findViewById(R.id.pudoLogLinear);
        // Unfiltered, the log shows four events; the date-range filter below cuts that to two.
        Host.waitFor(() -> events.getChildCount() == 4);
        // The filter switch must be on for the start and end dates to be applied.
        log.<Switch>findViewById(R.id.switchPudoLogFilter).setChecked(true);
        log.<EditText>findViewById(R.id.edtPDLStart).setText("01/11/2026");
        log.<EditText>findViewById(R.id.edtPDLEnd).setText("07/12/2026");
        log.findViewById(R.id.btnPudoLogSubmit).performClick();
        Host.waitFor(() -> events.getChildCount() == 2);
    }

    @Test
    public void contactSupportIsLoggedAndDialled() throws Exception {
        // CALL_PHONE is granted up front, so the dial action goes ahead without a permission
        // prompt.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        preference.setLoginState("Logged out");
        MainActivity main = Host.open(MainActivity.class, new Intent());
        main.findViewById(R.id.imgCallUs).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgWS2).performClick();
        // The chosen number reaches the intent URI with its plus sign percent-encoded as %2B.
        assertEquals("tel:%2B233200000002", Host.next(main).getDataString());
        // The same click is logged to the contact registry with the unencoded number.
        Host.record("/CS_Contact_Registry", "Phone_Number_Selected", "+233200000002");
    }

    @Test
    public void auditShowsTodaysRequestsBySession() throws Exception {
        Audit audit = Host.open(Audit.class, new Intent());
        // A start and end time that span the whole day put every request made today inside the
        // range.
        audit.<TextView>findViewById(R.id.edtSTime).setText("0:00");
        audit.<TextView>findViewById(R.id.edtEtime).setText("23:59");
        audit.findViewById(R.id.btnSubmit).performClick();
        LinearLayout sessions = audit.findViewById(R.id.linAudit);
        Host.waitFor(() -> sessions.getChildCount() > 0);
        // Expanding the first session lists its requests, one of which names StartPage.
        sessions.getChildAt(0).findViewById(R.id.btnSession).performClick();
        assertTrue(Host.texts(sessions).toString().contains("StartPage"));
        // These three screens are only opened; the test checks just that each one starts without
        // throwing.
        Host.open(QR_generate.class, new Intent());
        Host.open(Video_Player.class, new Intent().putExtra("path", "https://hillview.school.example/welcome.mp4"));
        Host.open(Splash_Mess.class, new Intent());
    }

    @Test
    public void passwordDialogChecksAndChangesThePassword() throws Exception {
        MyDashBoard dashboard = dashboard();
        // The fragment is shown on the dashboard's fragment manager, and settling lets the dialog
        // appear before getLatestDialog is read.
        new password_change_frag().show(dashboard.getSupportFragmentManager(), null);
        Host.settle();
        Dialog change = ShadowDialog.getLatestDialog();
        change.<EditText>findViewById(R.id.edtCurrentPass).setText(LoginTest.PASSWORD);
        change.<EditText>findViewById(R.id.edtNewPass).setText("short");
        change.<EditText>findViewById(R.id.edtConfirmPass).setText("short");
        // A five-letter password is refused with the character_limit toast, and the dialog stays
        // open for the next attempt.
        change.findViewById(R.id.btnPassUpdate).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.character_limit), ShadowToast.getTextOfLatestToast());
        change.<EditText>findViewById(R.id.edtNewPass).setText("longerpass9");
        change.<EditText>findViewById(R.id.edtConfirmPass).setText("longerpass9");
        change.findViewById(R.id.btnPassUpdate).performClick();
        JSONObject user = Host.record("/token", "password", "longerpass9");
        // The new password is stored in the backend first, and then in preferences once the change
        // is confirmed.
        Host.waitFor(() -> "longerpass9".equals(preference.getUserPassword()));
        user.put("password", LoginTest.PASSWORD);

        // The detail fragment takes its text from Var1; only the part before the link is asserted.
        preference.setVar1("Fees are due. Pay at https://pay.hillview.school.example today");
        new Message_Detail_Frag().show(dashboard.getSupportFragmentManager(), null);
        Host.settle();
        assertTrue(dialogTexts().toString().contains("Fees are due."));
    }
}
