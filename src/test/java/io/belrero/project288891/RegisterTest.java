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
        Host.backend();
    }

    private static void type(Register register, int id, String text) {
        register.<EditText>findViewById(id).setText(text);
    }

    @Test
    public void guardianVerifiesAPhoneRegistersAndLogsIn() throws Exception {
        Register register = Host.open(Register.class, new Intent());
        assertTrue(register.findViewById(R.id.edtEmail).isShown());
        assertFalse(register.findViewById(R.id.edtFirstName).isShown());
        type(register, R.id.edtEmail, "ama.mensah@parents.example");
        type(register, R.id.edtPassword, "abc12");
        type(register, R.id.edtPasswordConfirm, "abc12");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        assertEquals("Password should be six(6) characters or more", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edtPassword, "secret99");
        type(register, R.id.edtPasswordConfirm, "secret99");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        LinearLayout numbers = register.findViewById(R.id.linRegisterNumbers);
        Host.waitFor(() -> numbers.getChildCount() == 1);
        assertTrue(Host.texts(numbers).contains("+233*****0001"));
        assertTrue(numbers.isShown());
        assertFalse(register.findViewById(R.id.edtEmail).isShown());

        numbers.getChildAt(0).performClick();
        Host.waitFor(() -> register.findViewById(R.id.linPersonDetails).getVisibility() == View.VISIBLE);
        assertTrue(register.findViewById(R.id.edtFirstName).isShown());
        assertFalse(numbers.isShown());
        type(register, R.id.edtFirstName, "Yaw");
        type(register, R.id.edtLastName, "Mensah");
        type(register, R.id.edtBirthDate, "14/03/2016");
        register.findViewById(R.id.btnRegisterRegister).performClick();
        Host.waitFor(() -> Host.next(register) != null);
        assertEquals(StartPage.class.getName(), Host.next(register).getComponent().getClassName());
        assertEquals("Logged in", new UserPreference(register).getLogin_State());
    }
}
