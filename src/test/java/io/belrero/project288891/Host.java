package io.belrero.project288891;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test helpers: the backend stand-in, waiting for answers, and reading what a screen shows. */
final class Host {

    static Backend backend;

    /** Starts the stand-in once for the JVM and points ParseController at it; location is granted. */
    static Backend backend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        clear();
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("backend.url", backend.url());
        }
        return backend;
    }

    /** Runs the main looper, drawing frames as a phone does, until the condition holds (ten seconds at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    private static Intent last;
    private static int started;

    /** The activity started last (permission requests aside), or null since the last clear. */
    static Intent next(Activity activity) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                last = intent;
                started++;
            }
        }
        return last;
    }

    /** Forgets the activities started so far. */
    static void clear() {
        next(null);
        last = null;
        started = 0;
    }

    /** How many activities were started since the last clear. */
    static int startedCount() {
        next(null);
        return started;
    }

    /** Opens the activity the intent names and waits for its requests to settle. */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The first frames are drawn before the answers arrive, as on a phone.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        settle();
        return activity;
    }

    /** Lets pending answers of the stand-in arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Every visible text under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Logs the parent in and taps the card of the child at the given position on StartPage. */
    static void chooseChild(int card) throws Exception {
        LoginTest.loginParent();
        StartPage start = open(StartPage.class, new Intent().putExtra("userId", "0"));
        waitFor(() -> start.<android.widget.LinearLayout>findViewById(R.id.mainPageLinearLayout).getChildCount() == 2);
        start.<android.widget.LinearLayout>findViewById(R.id.mainPageLinearLayout).getChildAt(card).performClick();
        clear();
    }

    /** Taps the chart's value at x, as a finger on a slice or point would. */
    static void tap(com.github.mikephil.charting.charts.Chart<?> chart, int x) throws Exception {
        java.lang.reflect.Field field = com.github.mikephil.charting.charts.Chart.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((com.github.mikephil.charting.listener.OnChartValueSelectedListener) field.get(chart))
                .onValueSelected(null, new com.github.mikephil.charting.highlight.Highlight(x, 0));
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The last record of a route whose field has the value, waiting for it to arrive (read under the stand-in's lock). */
    static JSONObject record(String route, String field, Object value) throws Exception {
        JSONObject[] found = {null};
        waitFor(() -> {
            try {
                synchronized (backend()) {
                    JSONArray rows = backend().records(route);
                    for (int i = 0; i < rows.length(); i++) {
                        if (String.valueOf(value).equals(rows.getJSONObject(i).optString(field))) {
                            found[0] = rows.getJSONObject(i);
                        }
                    }
                }
                return found[0] != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return found[0];
    }
}
