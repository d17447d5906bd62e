package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PushServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventsPackTest {

    @Test
    public void clientConfigTurnsPackingOnAndEventsGoOutAsOnePack() throws Exception {
        SdkRun.init();
        PushServiceStandIn.control("POST", "clientActions", "[{\"action\":\"updateClientConfig\","
                + "\"configSection\":\"eventsPack\",\"params\":{\"packSize\":2,\"packTimeoutSeconds\":60,"
                + "\"forcedEventNames\":[\"sdk_Pong\"],\"enabled\":true}}]");
        SdkRun.settle();

        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "first"), false);
        SdkRun.settle();
        assertEquals(0, SdkRun.events("TrackEvent").size());
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "second"), false);
        SdkRun.settle();

        List<JSONObject> requests = SdkRun.arrived("/v2/events");
        assertEquals(1, requests.size());
        JSONObject pack = requests.get(0).getJSONObject("body");
        assertEquals("sdk_SdkEventsPack", pack.getJSONObject("meta").getString("name"));
        assertEquals(2, pack.getJSONObject("data").getJSONArray("events").length());
    }
}
