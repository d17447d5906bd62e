/*
 * Checks that init registers the app with one request to /v2/app-instances-combined and stores the
 * ids it gets back. Storage writes are granted and storage is mounted, which the later DATA_DIR
 * check relies on. READ_PHONE_STATE is granted while the telephony shadow still refuses it. The
 * test then checks the request body, the registration flag, the three stored ids, and that
 * ExternalStorage.removeDirs deletes the data folder.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitRegistrationTest {

    @Test
    public void initRegistersWithTheServiceAndStoresTheIds() throws Exception {
        shadowOf(SdkRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A platform that withholds the device id even with the permission.
        shadowOf(SdkRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) SdkRun.app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SdkRun.init();
        SdkRun.settle();

        List<JSONObject> registrations = SdkRun.arrived("/v2/app-instances-combined");
        assertEquals(1, registrations.size());
        JSONObject body = registrations.get(0).getJSONObject("body");
        assertEquals("android", body.getJSONObject("device").getString("os"));
        // getString would throw on a missing key, so hardwareId is present even with the id
        // withheld, and it reads as "null".
        assertEquals("null", body.getJSONObject("device").getString("hardwareId"));
        assertTrue(body.getJSONObject("appInstance").has("sdkVersion"));
        assertTrue(D360SdkInternalCore.getCrmRegistrationService().isRegistered());
        D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();
        // The same instance-1 and device-1 values are the ones the boot and client-action tests
        // expect.
        assertEquals("instance-1", prefs.getAppInstanceId());
        assertEquals("device-1", prefs.getDeviceId());
        assertEquals("person-1", prefs.getPersonId());

        // The ids kept on external storage can be removed with their folders.
        File ids = new File(Environment.getExternalStorageDirectory(), ExternalStorage.DATA_DIR);
        // The DATA_DIR folder under the external storage directory exists once init has settled.
        assertTrue(ids.exists());
        ExternalStorage.removeDirs();
        assertFalse(ids.exists());
    }
}
