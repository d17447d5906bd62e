package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitRegistrationTest {

    @Test
    public void initRegistersWithTheServiceAndStoresTheIds() throws Exception {
        SdkRun.init();
        SdkRun.settle();

        List<JSONObject> registrations = SdkRun.arrived("/v2/app-instances-combined");
        assertEquals(1, registrations.size());
        JSONObject body = registrations.get(0).getJSONObject("body");
        assertEquals("android", body.getJSONObject("device").getString("os"));
        assertTrue(body.getJSONObject("appInstance").has("sdkVersion"));
        assertTrue(D360SdkInternalCore.getCrmRegistrationService().isRegistered());
        D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();
        assertEquals("instance-1", prefs.getAppInstanceId());
        assertEquals("device-1", prefs.getDeviceId());
        assertEquals("person-1", prefs.getPersonId());
    }
}
