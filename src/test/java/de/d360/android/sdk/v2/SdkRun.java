package de.d360.android.sdk.v2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.PushServiceStandIn;

/**
 * Test helper: runs the SDK as the app would, against the push-service stand-in. The SDK keeps its state
 * in statics, so each test class runs in its own JVM (see the pom) and starts the SDK once.
 */
final class SdkRun {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in (cleared), connects the device and initialises the SDK as App.onCreate does. */
    static void init() throws Exception {
        PushServiceStandIn.start();
        PushServiceStandIn.control("POST", "reset", null);
        // Permissions and a connected Wi-Fi network, so the SDK finds a network to send over.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        D360Sdk.init(app(), new D360ConfigContext());
    }

    /** Runs the main looper and every service the SDK starts, until nothing is left to do. */
    static void settle() throws Exception {
        // Capped at 50 rounds, so services that keep starting services cannot loop forever; at the
        // cap it returns with work left.
        for (int round = 0; round < 50; round++) {
            // Idle first, so main-looper work that starts services runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app()).getNextStartedService();
            if (service == null) {
                return;
            }
            // Every started service is run as an IntentService; any other class fails at
            // asSubclass.
            Class<?> type = Class.forName(service.getComponent().getClassName());
            Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent()
                    .destroy();
        }
    }

    /** The requests that reached the stand-in at paths ending in the given suffix, in order. */
    static List<JSONObject> arrived(String pathSuffix) throws Exception {
        // Fetches every arrival on each call and filters by path suffix.
        JSONArray all = new JSONArray(PushServiceStandIn.control("GET", "arrived", null));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("path").endsWith(pathSuffix)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The events that reached the stand-in with the given name, packs unpacked. */
    static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : arrived("/events")) {
            JSONObject body = request.getJSONObject("body");
            // A pack holds several events under data.events; any other body is one event on its
            // own.
            JSONArray events = "sdk_SdkEventsPack".equals(body.getJSONObject("meta").getString("name"))
                    ? body.getJSONObject("data").getJSONArray("events") : new JSONArray().put(body);
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.getJSONObject(i).getJSONObject("meta").getString("name"))) {
                    found.add(events.getJSONObject(i));
                }
            }
        }
        return found;
    }
}
