/*
 * Queues a ping notification on the local push service, then triggers a tracked event. The test
 * checks that waiting notifications were popped once, that the batch was confirmed with a
 * checksum, and that the ping action ran and answered with a pong.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;

import de.d360.android.sdk.v2.utils.D360String;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PushServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

    @Test
    public void waitingNotificationsAreFetchedConfirmedAndRun() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        // Sets what the local service returns when the SDK pops notifications: one action,
        // sdkPing.
        PushServiceStandIn.control("POST", "notifications", "{\"action\":\"sdkPing\"}");
        // The tracked event is the only trigger in this test, and the assertions below expect the
        // pop and confirm to follow it.
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "faq"), false);
        SdkRun.settle();

        assertEquals(1, SdkRun.arrived("/appInstance/instance-1/action/notificationsPop").size());
        List<JSONObject> confirms = SdkRun.arrived("/notificationBatches/batch-1/action/confirm");
        assertEquals(1, confirms.size());
        // The confirm body's checksum must equal the md5 of the notification's id as the service
        // reports it.
        assertEquals(D360String.md5("notification-1"), confirms.get(0).getJSONObject("body").getString("checksum"));
        assertEquals(1, SdkRun.events("ann_NotificationBatchReceived").size());
        // One pong event shows the popped sdkPing action was executed, not just received.
        assertEquals(1, SdkRun.events("sdk_Pong").size());
    }
}
