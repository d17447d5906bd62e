/*
 * Tracks one TrackEvent after init, settles, and checks through SdkRun.events that exactly one
 * arrived. It must carry its name parameter and the appInstanceId stored at registration, which
 * settle ran together with the send.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {

    @Test
    public void appEventFromTheWebPageReachesTheService() throws Exception {
        SdkRun.init();
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "faq"), false);
        SdkRun.settle();

        List<JSONObject> events = SdkRun.events("TrackEvent");
        assertEquals(1, events.size());
        assertEquals("faq", events.get(0).getJSONObject("data").getString("name"));
        assertEquals("instance-1", events.get(0).getJSONObject("meta").getString("appInstanceId"));
    }
}
