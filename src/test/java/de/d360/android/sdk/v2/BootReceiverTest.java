/*
 * Checks that repeated boot-completed broadcasts report the device to the service only once. The
 * test grants external-storage writes and mounts storage before init. It then hands
 * D360BootReceiver two ACTION_BOOT_COMPLETED intents, settling after each one. It expects a single
 * sdk_SdkDeviceUpdated event whose data id is device-1.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import de.d360.android.sdk.v2.broadcast.D360BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootReportsTheDeviceOnce() throws Exception {
        shadowOf(SdkRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkRun.init();
        SdkRun.settle();
        new D360BootReceiver().onReceive(SdkRun.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        SdkRun.settle();
        // This second boot must not add another device update, so the count below stays at exactly
        // one.
        new D360BootReceiver().onReceive(SdkRun.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        SdkRun.settle();

        assertEquals(1, SdkRun.events("sdk_SdkDeviceUpdated").size());
        assertEquals("device-1", SdkRun.events("sdk_SdkDeviceUpdated").get(0).getJSONObject("data").getString("id"));
    }
}
