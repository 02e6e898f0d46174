package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startBackend() throws Exception {
        Host.backend();
    }

    private MainActivity login(String user, String password) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.<EditText>findViewById(R.id.txtLogName).setText(user);
        activity.<EditText>findViewById(R.id.txtLogPassword).setText(password);
        activity.<CheckBox>findViewById(R.id.chkLogin).setChecked(true);
        activity.findViewById(R.id.btnLogin).performClick();
        Host.settle();
        return activity;
    }

    @Test
    public void parentLogsInAndSeesOneCardPerChild() throws Exception {
        MainActivity main = login("ama.mensah@parents.example", "parent123");
        Host.waitFor(() -> Host.next(main) != null);
        Intent splash = Host.next(main);
        assertEquals(SplashPage.class.getName(), splash.getComponent().getClassName());
        UserPreference preference = new UserPreference(main);
        assertFalse(preference.getToken().isEmpty());
        assertEquals(501, preference.getUserId());

        StartPage start = Host.open(StartPage.class, new Intent().putExtra("userId", "0"));
        Host.waitFor(() -> Host.texts(start).contains("Abena Mensah"));
        assertTrue(Host.texts(start).contains("Yaw Mensah"));
        assertFalse(Host.texts(start).contains("Kwame Owusu"));
    }

    @Test
    public void wrongPasswordShowsTheWrongCredentialsMessage() throws Exception {
        login("ama.mensah@parents.example", "wrong");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The username or password you entered is incorrect", ShadowToast.getTextOfLatestToast());
    }
}
