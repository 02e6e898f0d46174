package io.belrero.project288891;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's run command: brings up the backend stand-in, opens the launcher (MainActivity)
 * through the manifest as a phone would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Host.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
