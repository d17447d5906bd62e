/*
 * Drives pushed client actions through the SDK and checks their effects on stored config and on
 * sent events. Pushes.deliver takes a sender id, a "2" and an actions JSON text. Each batch is
 * then checked through the D360SharedPreferences read once after init and through the events
 * SdkRun.events collects by name. The batches run in order, and later assertions rely on state
 * left by earlier ones, such as the stored 600 and 900 values and the running counts of sdk_Pong
 * and psh_PushReceived.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientActionsTest {

    @Test
    public void configActionsUpdateTheStoredConfigAndPingAndDebugSendTheirEvents() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();

        Pushes.deliver("push-1", "2", "[{\"action\":\"updateClientConfig\",\"configSection\":\"indirectOpen\","
                + "\"params\":{\"indirectOpenTimeSeconds\":600}},{\"action\":\"updateClientConfig\","
                + "\"configSection\":\"businessSession\",\"params\":{\"sessionTimeSeconds\":900,"
                + "\"eventNamesProlongingSession\":[\"TrackEvent\"]}},{\"action\":\"sdkPing\"},{\"action\":\"sendDebugEvent\"}]");
        // The indirectOpen section sets indirectOpenTimeSeconds, while businessSession sets
        // sessionTimeSeconds and the prolonging event names, which are kept as a JSON array text.
        assertEquals(600, prefs.getDefaultIndirectOpenTimeout());
        assertEquals(900, prefs.getSessionSecondInterval());
        assertEquals("[\"TrackEvent\"]", prefs.getSessionEventsNames());
        // sdkPing answers with sdk_Pong naming the push's sender id, and sendDebugEvent sends
        // dbg_SdkValuesList, which carries the app instance id from registration.
        assertEquals("push-1", SdkRun.events("sdk_Pong").get(0).getJSONObject("data").getString("senderId"));
        JSONObject values = SdkRun.events("dbg_SdkValuesList").get(0).getJSONObject("data");
        assertEquals("instance-1", values.getString("appInstanceId"));

        // Invalid configs, unknown actions and sections and non-objects are dropped; the rest runs.
        Pushes.deliver("push-2", "2", "[{\"action\":\"updateClientConfig\",\"configSection\":\"businessSession\","
                + "\"params\":{\"sessionTimeSeconds\":0,\"eventNamesProlongingSession\":[\"x\"]}},"
                + "{\"action\":\"updateClientConfig\",\"configSection\":\"businessSession\","
                + "\"params\":{\"sessionTimeSeconds\":60,\"eventNamesProlongingSession\":[]}},"
                + "{\"action\":\"updateClientConfig\",\"configSection\":\"indirectOpen\",\"params\":{}},"
                + "{\"action\":\"updateClientConfig\",\"configSection\":\"weather\",\"params\":{\"x\":1}},"
                + "{\"action\":\"launchRocket\"},42,{\"action\":\"sdkPing\"}]");
        // The zero session time, the empty name list and the empty indirectOpen params all leave
        // the 600 and 900 from push-1 in place, and only the trailing sdkPing adds a pong, making
        // two.
        assertEquals(600, prefs.getDefaultIndirectOpenTimeout());
        assertEquals(900, prefs.getSessionSecondInterval());
        assertEquals(2, SdkRun.events("sdk_Pong").size());

        // An actions text that is no JSON array starts nothing.
        Pushes.deliver("push-3", "2", "{\"action\":\"sdkPing\"}");
        assertEquals(2, SdkRun.events("sdk_Pong").size());
        // The non-array text leaves psh_PushReceived at two, counting push-1 and push-2 only.
        assertEquals(2, SdkRun.events("psh_PushReceived").size());
        // Handed to the request service, such actions still leave the push counted.
        SdkRun.app().startService(new Intent(SdkRun.app(), D360RequestService.class)
                .setAction("de.d360.android.sdk.v2.parse.actions").putExtra("actions", "{}")
                .putExtra("context", "{\"source\":\"push\",\"senderId\":\"push-3\"}"));
        // This intent carries an object as its actions text and a push context with sender push-3,
        // and after settling psh_PushReceived rises to three.
        SdkRun.settle();
        assertEquals(3, SdkRun.events("psh_PushReceived").size());

        // A callback aimed at the step that an overlay and its notification share is moved once.
        Pushes.deliver("push-4", "2", "[{\"action\":\"displayOverlay\",\"campaignStepId\":\"step-2\","
                + "\"callbacks\":{\"open\":{\"action\":\"nextCampaignStep\",\"value\":\"step-2\"}}},"
                + "{\"action\":\"showNotification\",\"campaignStepId\":\"step-2\"}]");
        // Only the received count is checked for this batch: push-4 brings it to four.
        assertEquals(4, SdkRun.events("psh_PushReceived").size());
    }
}
