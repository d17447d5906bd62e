/*
 * Checks that an install referrer received after init is sent as a single
 * app_InstallReferrerReceived event once an activity comes up. The receiver gets an
 * INSTALL_REFERRER intent with a utm_source referrer, and then a PlainScreen activity from
 * ActivityBasesTest is set up.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.d360.android.sdk.v2.broadcast.D360InstallReceiver;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void installReferrerIsSentWithTheNextResume() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        new D360InstallReceiver().onReceive(SdkRun.app(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // setup takes the activity through create, start and resume before the settle that lets
        // the referrer go out.
        Robolectric.buildActivity(ActivityBasesTest.PlainScreen.class).setup();
        SdkRun.settle();

        List<JSONObject> referrers = SdkRun.events("app_InstallReferrerReceived");
        assertEquals(1, referrers.size());
        assertTrue(referrers.get(0).getJSONObject("data").toString().contains("utm_source=test"));
    }
}
