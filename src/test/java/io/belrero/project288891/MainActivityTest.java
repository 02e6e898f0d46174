/*
 * Drives the launcher activity under Robolectric and checks its login screen. The name and
 * password fields and the login button must be inflated. The toolbar must be shown, carry the
 * login string as its title, and end no lower than the top of the name field.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheLoginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.<EditText>findViewById(R.id.txtLogName));
        assertNotNull(activity.<EditText>findViewById(R.id.txtLogPassword));
        assertNotNull(activity.<Button>findViewById(R.id.btnLogin));
    }

    @Test
    public void loginTitleBarIsDrawnAboveTheForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper so layout has settled before any position or
        // height is read.
        ShadowLooper.idleMainLooper();
        Toolbar bar = activity.findViewById(R.id.loginLayout);
        int[] barAt = new int[2], nameAt = new int[2];
        bar.getLocationInWindow(barAt);
        activity.findViewById(R.id.txtLogName).getLocationInWindow(nameAt);
        assertTrue(bar.isShown());
        assertEquals(activity.getString(R.string.login), bar.getTitle());
        // The toolbar's bottom edge is its window y plus its height: with the bar at y 0 and 56
        // pixels high, the name field must start at y 56 or further down.
        assertTrue(barAt[1] + bar.getHeight() <= nameAt[1]);
    }
}
