/*
 * Drives the login screen and what follows it under Robolectric. It covers credential checks,
 * refused accounts, a forced update, the first-login profile update, offline login from cached
 * data, keep me logged in, the side login to online payments and the splash link. Each test first
 * starts the backend through Host.backend, which also clears recorded activity starts. login and
 * loginParent are shared with Host.chooseChild, so other suites log in the same way. Robolectric
 * only records started activities, so tests read them with Host.next and open the next screen
 * themselves.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Credentials of a parent the backend knows, who has two children.
     */
    static final String PARENT = "ama.mensah@parents.example", PASSWORD = "parent123";

    @Before
    public void startBackend() throws Exception {
        Host.backend();
    }

    /** Types the credentials on a new login screen and taps Login; keep me logged in is ticked. */
    static MainActivity login(String user, String password) throws Exception {
        // Each call builds a new login activity, so no earlier text carries over. The settle at
        // the end lets the login request answer.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.<EditText>findViewById(R.id.txtLogName).setText(user);
        activity.<EditText>findViewById(R.id.txtLogPassword).setText(password);
        // When the box is left clear, as in keepLoggedInLogsInAgainUntilLogOut, an alert has to be
        // answered before any activity starts.
        activity.findViewById(R.id.chkLogin).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        Host.settle();
        return activity;
    }

    /** Logs the parent in and waits for the splash screen. */
    static Intent loginParent() throws Exception {
        MainActivity main = login(PARENT, PASSWORD);
        // Host.next keeps returning the last start until cleared, so the second call returns the
        // same splash intent the wait saw.
        Host.waitFor(() -> Host.next(main) != null);
        return Host.next(main);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must have the standard message view. Otherwise findViewById returns
        // null and the call throws.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // Removing the active network info makes the app find no connection.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void parentLogsInAndSeesOneCardPerChild() throws Exception {
        Intent splash = loginParent();
        assertEquals(SplashPage.class.getName(), splash.getComponent().getClassName());
        UserPreference preference = new UserPreference(RuntimeEnvironment.getApplication());
        // A successful login stores a token, the user id 501 and the profile permission.
        assertFalse(preference.getToken().isEmpty());
        assertEquals(501, preference.getUserId());
        assertTrue(preference.getPERMISSION_MYPROFILE());

        SplashPage splashPage = Host.open(SplashPage.class, splash);
        assertTrue(Host.texts(splashPage).get(0).startsWith("Welcome to Hillview Academy"));

        StartPage start = Host.open(StartPage.class, new Intent().putExtra("userId", "0"));
        // The start page loads the children asynchronously. Both of this parent's children must
        // appear, and no child of another parent.
        Host.waitFor(() -> Host.texts(start).contains("Abena Mensah"));
        assertTrue(Host.texts(start).contains("Yaw Mensah"));
        assertTrue(Host.texts(start).contains("Basic 6"));
        assertFalse(Host.texts(start).contains("Kwame Owusu"));
        start.<LinearLayout>findViewById(R.id.mainPageLinearLayout).getChildAt(0).performClick();
        assertEquals(Student_Performance_Page.class.getName(), Host.next(start).getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsAndCredentials() throws Exception {
        // Each empty field is refused by a toast before any request is made.
        login("", PASSWORD);
        assertEquals("Enter a valid username", ShadowToast.getTextOfLatestToast());
        login(PARENT, "");
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
        MainActivity main = login(PARENT, "wrong");
        // A wrong password only shows a toast, and no activity starts.
        Host.waitFor(() -> "The username or password you entered is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.next(main));
    }

    @Test
    public void suspendedAccountIsRefused() throws Exception {
        MainActivity main = login("kofi.boateng@parents.example", PASSWORD);
        // The refusal comes back from the server, so the test waits for the dialog and then checks
        // that nothing started.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your gBook account is suspended until the school fees are settled.", dialogMessage());
        assertNull(Host.next(main));
    }

    @Test
    public void forcedUpdateStopsAnOldVersion() throws Exception {
        MainActivity main = login("yaw.addo@parents.example", PASSWORD);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogMessage().startsWith("You are currently using an old version of gBook."));
        assertNull(Host.next(main));
    }

    @Test
    public void firstLoginOpensTheProfileUpdateOnce() throws Exception {
        // Esi's profession is unknown.
        synchronized (Host.backend()) {
            // Edited under the backend lock, the same monitor Host.record holds while reading.
            // With profession set to the string "null", the profile field shows empty.
            Host.backend().records("/legal_guardian").getJSONObject(2).put("Profession", "null");
        }
        MainActivity main = login("esi.owusu@parents.example", PASSWORD);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The profile dialog opens before its fields are filled, so the test waits for the first
        // name.
        Host.waitFor(() -> "Esi".equals(dialog.<EditText>findViewById(R.id.edtFirstName).getText().toString()));
        assertEquals("Owusu", dialog.<EditText>findViewById(R.id.edtLastName).getText().toString());
        assertEquals("", dialog.<EditText>findViewById(R.id.edtProfession).getText().toString());
        assertNull(Host.next(main));

        // Four forward taps move from the first page to the last page, where the submit button
        // sends the update.
        for (int page = 1; page < 5; page++) {
            dialog.findViewById(R.id.btnSubmitForward).performClick();
        }
        dialog.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> Host.next(main) != null);
        // After the update the start page opens directly, not the splash.
        assertEquals(StartPage.class.getName(), Host.next(main).getComponent().getClassName());
        Host.clear();
        // The second login goes to the splash, so the update is asked only once.
        MainActivity again = login("esi.owusu@parents.example", PASSWORD);
        Host.waitFor(() -> Host.next(again) != null);
        assertEquals(SplashPage.class.getName(), Host.next(again).getComponent().getClassName());
    }

    @Test
    public void offlineLoginUsesTheCachedUserAndStudents() throws Exception {
        loginParent();
        // Opening the start page online caches the user and the children.
        StartPage online = Host.open(StartPage.class, new Intent().putExtra("userId", "0"));
        Host.waitFor(() -> Host.texts(online).contains("Yaw Mensah"));
        // started again without the user id, as from User_FeedBack: the cache is replaced, not added to
        StartPage again = Host.open(StartPage.class, new Intent());
        Host.waitFor(() -> Host.texts(again).contains("Yaw Mensah"));

        // Offline, login still succeeds from the cached user and passes its id 501 on to the
        // splash.
        setOnline(false);
        MainActivity main = login(PARENT, PASSWORD);
        Intent splash = Host.next(main);
        assertEquals("501", splash.getStringExtra("userId"));
        StartPage offline = Host.open(StartPage.class, new Intent().putExtra("userId", "501"));
        assertTrue(Host.texts(offline).contains("Yaw Mensah"));
        assertTrue(Host.texts(offline).contains("Abena Mensah"));
        // Exactly two cards show, so the second online open replaced the cache rather than adding
        // copies.
        assertEquals(2, offline.<LinearLayout>findViewById(R.id.mainPageLinearLayout).getChildCount());
    }

    @Test
    public void keepLoggedInLogsInAgainUntilLogOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<EditText>findViewById(R.id.txtLogName).setText(PARENT);
        main.<EditText>findViewById(R.id.txtLogPassword).setText(PASSWORD);
        // The keep me logged in box is left clear, so an alert asks first, and answering yes
        // stores the Logged in state.
        main.findViewById(R.id.btnLogin).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Host.next(main) != null);
        UserPreference preference = new UserPreference(main);
        assertEquals("Logged in", preference.getLogin_State());

        // A new login screen starts the splash by itself while the state is Logged in.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> Host.next(again) != null);
        assertEquals(SplashPage.class.getName(), Host.next(again).getComponent().getClassName());

        StartPage start = Host.open(StartPage.class, new Intent().putExtra("userId", "0"));
        // Logging out returns to the login screen and stores Logged out.
        start.findViewById(R.id.btnMainLogOut).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(start).getComponent().getClassName());
        assertEquals("Logged out", preference.getLogin_State());
        Host.clear();
        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A settle instead of waitFor, because the test checks that nothing starts after logging
        // out.
        Host.settle();
        assertNull(Host.next(after));
    }

    @Test
    public void onlineSideLoginOpensGBookPayments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The online link opens a side login dialog. A wrong password there only shows a toast.
        main.findViewById(R.id.txtMainOnline).performClick();
        Dialog side = ShadowDialog.getLatestDialog();
        side.<EditText>findViewById(R.id.edtUserName).setText(PARENT);
        side.<EditText>findViewById(R.id.edtPassword).setText("wrong");
        side.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> "The username or password you entered is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.next(main));

        side.<EditText>findViewById(R.id.edtPassword).setText(PASSWORD);
        side.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> Host.next(main) != null);
        // Correct credentials open the online payments screen, which lists the school and an
        // amount of 25.00.
        assertEquals(Digital_Payments.class.getName(), Host.next(main).getComponent().getClassName());
        Digital_Payments payments = Host.open(Digital_Payments.class, Host.next(main));
        Host.waitFor(() -> Host.texts(payments).contains("Hillview Academy"));
        assertTrue(Host.texts(payments).toString().contains("25.00"));
    }

    @Test
    public void splashMessageOpensItsFirstLink() throws Exception {
        new UserPreference(RuntimeEnvironment.getApplication())
                .setSPLASH_MESSAGE("Term dates at https://hillview.school.example/calendar and more");
        SplashPage splash = Host.open(SplashPage.class, new Intent());
        // Tapping the splash text opens a view intent for the first link found in the message.
        splash.findViewById(R.id.splashText).performClick();
        Intent link = Host.next(splash);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://hillview.school.example/calendar", link.getDataString());
    }
}
