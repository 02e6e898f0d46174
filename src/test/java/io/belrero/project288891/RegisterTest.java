/*
 * Walks a guardian through registration. A short password is refused, then the backend lists the
 * child's masked phone number. Picking that number opens the person form, and submitting the
 * child's names finishes registration and logs the user in. The backend matches a registration to
 * an enrolled student by first and last name, ignoring case, so the names typed must belong to a
 * seeded student. The test then logs out and back in with the same credentials to show the new
 * user is kept.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void startBackend() throws Exception {
        // Fetches the backend before each test so it is up before any screen sends a request.
        Host.backend();
    }

    private static void type(Register register, int id, String text) {
        register.<EditText>findViewById(id).setText(text);
    }

    @Test
    public void newGuardianRegistersSeesTheChildAndLogsInAgain() throws Exception {
        Register register = Host.open(Register.class, new Intent());
        assertTrue(register.findViewById(R.id.edtEmail).isShown());
        assertFalse(register.findViewById(R.id.edtFirstName).isShown());
        type(register, R.id.edtEmail, "kwesi.owusu@parents.example");
        type(register, R.id.edtPassword, "abc12");
        type(register, R.id.edtPasswordConfirm, "abc12");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        // Five characters is below the six-character minimum, so the click only produces this
        // toast.
        assertEquals("Password should be six(6) characters or more", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edtPassword, "secret99");
        type(register, R.id.edtPasswordConfirm, "secret99");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        LinearLayout numbers = register.findViewById(R.id.linRegisterNumbers);
        // A valid password sends the e-mail to the backend, which answers with one phone number.
        // The number is shown masked, and the e-mail form is then hidden.
        Host.waitFor(() -> numbers.getChildCount() == 1);
        assertTrue(Host.texts(numbers).contains("+233*****0006"));
        assertTrue(numbers.isShown());
        assertFalse(register.findViewById(R.id.edtEmail).isShown());

        // Tapping the number reveals the person details and hides the number list.
        numbers.getChildAt(0).performClick();
        Host.waitFor(() -> register.findViewById(R.id.linPersonDetails).getVisibility() == View.VISIBLE);
        assertTrue(register.findViewById(R.id.edtFirstName).isShown());
        assertFalse(numbers.isShown());
        type(register, R.id.edtFirstName, "Kwame");
        type(register, R.id.edtLastName, "Owusu");
        type(register, R.id.edtBirthDate, "02/07/2014");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        // Registration ends by starting StartPage, with the login state already saved.
        Host.waitFor(() -> Host.next(register) != null);
        Intent home = Host.next(register);
        assertEquals(StartPage.class.getName(), home.getComponent().getClassName());
        assertEquals("Logged in", new UserPreference(register).getLogin_State());
        StartPage start = Host.open(StartPage.class, home);
        Host.waitFor(() -> Host.texts(start).contains("Kwame Owusu"));

        start.findViewById(R.id.btnMainLogOut).performClick();
        Intent loginScreen = Host.next(start);
        assertEquals(MainActivity.class.getName(), loginScreen.getComponent().getClassName());
        // Clears the started intents so that Host.next(main) below returns the intent the login
        // starts.
        Host.clear();
        MainActivity main = LoginTest.login("kwesi.owusu@parents.example", "secret99");
        Host.waitFor(() -> Host.next(main) != null);
        Intent splash = Host.next(main);
        assertEquals(SplashPage.class.getName(), splash.getComponent().getClassName());
        // The splash intent's userId is passed on so the start page loads the same user.
        StartPage again = Host.open(StartPage.class, new Intent().putExtra("userId", splash.getStringExtra("userId")));
        Host.waitFor(() -> Host.texts(again).contains("Kwame Owusu"));
    }
}
