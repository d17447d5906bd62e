package de.d360.android.sdk.v2;

import android.content.Intent;

import de.d360.android.sdk.v2.push.D360GcmListenerService;

import org.robolectric.Robolectric;

/**
 * Test helper: delivers a push to the SDK's listener service as Play Services would, then lets the
 * SDK do what it starts.
 */
final class Pushes {

    static void deliver(String senderId, String version, String actions) throws Exception {
        Intent push = new Intent(SdkRun.app(), D360GcmListenerService.class)
                .putExtra("from", "100000000001").putExtra("d360", "True").putExtra("senderId", senderId)
                .putExtra("campaignId", "campaign-1").putExtra("campaignStepId", "step-1").putExtra("actions", actions);
        if (version != null) {
            push.putExtra("version", version);
        }
        Robolectric.buildService(D360GcmListenerService.class, push).create().startCommand(0, 1);
        SdkRun.settle();
    }
}
