/*
 * Opens and closes one screen on each of the four SDK activity bases in turn. Counts of open and
 * close events are cumulative across the loop, so each screen must add exactly one of each. The
 * test then checks that the push token was reported once, stored, and carried by a later open
 * event.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import de.d360.android.sdk.v2.activities.D360ActionBarActivity;
import de.d360.android.sdk.v2.activities.D360Activity;
import de.d360.android.sdk.v2.activities.D360AppCompatActivity;
import de.d360.android.sdk.v2.activities.D360FragmentActivity;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityBasesTest {

    public static class PlainScreen extends D360Activity {
    }

    public static class FragmentScreen extends D360FragmentActivity {
    }

    public static class AppCompatScreen extends D360AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat-based activities need an AppCompat theme set before super.onCreate, or
            // creation throws.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    public static class ActionBarScreen extends D360ActionBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void anAppScreenOnEachBaseReportsOpenAndCloseAndTheFirstOpenRegistersForPush() throws Exception {
        // The SDK is started and settled first, so start-up events are finished before any open is
        // counted.
        SdkRun.init();
        SdkRun.settle();
        List<Class<? extends Activity>> screens =
                List.of(PlainScreen.class, FragmentScreen.class, AppCompatScreen.class, ActionBarScreen.class);
        for (int i = 0; i < screens.size(); i++) {
            // setup drives the screen through create, start and resume, which is what should
            // report the open.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens.get(i)).setup();
            SdkRun.settle();
            // Counts are cumulative: the third screen, index 2, expects 3 open events in total.
            assertEquals(screens.get(i).getSimpleName(), i + 1, SdkRun.events("app_AppOpened").size());
            screen.pause().stop();
            // The close is counted only after the main looper has advanced two seconds, so a close
            // report posted with a delay of up to that length is included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            SdkRun.settle();
            assertEquals(screens.get(i).getSimpleName(), i + 1, SdkRun.events("app_AppClosed").size());
        }

        // The token from the instance-ID client is stored and reported once; later opens carry it.
        List<JSONObject> tokens = SdkRun.events("sdk_PushTokenRegistration");
        // Exactly one registration across all four opens, so a second open must not register
        // again.
        assertEquals(1, tokens.size());
        String token = tokens.get(0).getJSONObject("data").getString("token");
        assertEquals(token, D360SdkInternalCore.getD360SharedPreferences().getGcmRegistrationId());
        // Index 3 is the fourth and last open, made after registration, so it must carry the
        // stored token.
        assertEquals(token, SdkRun.events("app_AppOpened").get(3).getJSONObject("meta").getString("token"));
    }
}
