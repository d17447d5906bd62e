package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.d360.android.sdk.v2.activities.D360Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenCloseTest {

    public static class ScreenActivity extends D360Activity {
    }

    @Test
    public void sdkActivityLifecycleReportsAppOpenedAndClosed() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class).setup();
        SdkRun.settle();
        assertEquals(1, SdkRun.events("app_AppOpened").size());
        assertEquals(0, SdkRun.events("app_AppClosed").size());

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SdkRun.settle();
        assertEquals(1, SdkRun.events("app_AppClosed").size());
    }
}
