/*
 * Checks that an eventsPack client config makes TrackEvent calls go out as packs to /v2/events.
 * After init, the service is handed an updateClientConfig with packSize 2, a 60 second timeout and
 * sdk_Pong as a forced name. One delayed event then sends nothing, and the second sends one
 * sdk_SdkEventsPack holding both events. Later steps switch Wi-Fi through wifi to cover no-delay
 * events, offline queueing and a queued row that is not JSON.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // With packSize 2, a single delayed event stays queued, so no TrackEvent has arrived yet.
        assertEquals(0, SdkRun.events("TrackEvent").size());
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "second"), false);
        SdkRun.settle();

        List<JSONObject> requests = SdkRun.arrived("/v2/events");
        assertEquals(1, requests.size());
        JSONObject pack = requests.get(0).getJSONObject("body");
        assertEquals("sdk_SdkEventsPack", pack.getJSONObject("meta").getString("name"));
        assertEquals(2, pack.getJSONObject("data").getJSONArray("events").length());

        // A no-delay event goes out at once.
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "now"), true);
        SdkRun.settle();
        // The /v2/events request count goes from one to two with this single event.
        assertEquals(2, SdkRun.arrived("/v2/events").size());

        // Offline, a full pack stays queued and the run ends. Back online it goes out without the
        // row whose payload is not JSON.
        wifi(NetworkInfo.State.DISCONNECTED);
        // Adds a raw queue row under the events URI whose body is not JSON, so the later pack has
        // to get past it.
        QueueMessageDataSource.getInstance().create(D360Config.getEventsUri(), "POST", "not json", 0);
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "third"), false);
        SdkRun.settle();
        assertEquals(2, SdkRun.arrived("/v2/events").size());
        wifi(NetworkInfo.State.CONNECTED);
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "fourth"), false);
        SdkRun.settle();
        // Five TrackEvents are first, second, now, third and fourth; the "not json" row adds none.
        assertEquals(5, SdkRun.events("TrackEvent").size());
    }

    /**
     * Makes Wi-Fi the only network: the mobile info is cleared to null and Wi-Fi gets the given
     * state. Its detailed state is taken from the same name, so CONNECTED maps to
     * DetailedState.CONNECTED.
     */
    private static void wifi(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) SdkRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }
}
