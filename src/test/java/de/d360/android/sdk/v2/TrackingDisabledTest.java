/*
 * Turns tracking off after init has settled, then tracks an event. No TrackEvent may reach the
 * server, while exactly one sdk_SdkDoNotTrack event does.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingDisabledTest {

    @Test
    public void disabledTrackingSendsNoEvents() throws Exception {
        SdkRun.init();
        // Settled first, so init's own work finishes while tracking is still on.
        SdkRun.settle();
        D360SdkInternalCore.setTrackingEnabled(false);
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "faq"), false);
        SdkRun.settle();

        assertEquals(0, SdkRun.events("TrackEvent").size());
        assertEquals(1, SdkRun.events("sdk_SdkDoNotTrack").size());
    }
}
