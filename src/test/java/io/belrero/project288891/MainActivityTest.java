package io.belrero.project288891;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheLoginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.<EditText>findViewById(R.id.txtLogName));
        assertNotNull(activity.<EditText>findViewById(R.id.txtLogPassword));
        assertNotNull(activity.<Button>findViewById(R.id.btnLogin));
    }
}
