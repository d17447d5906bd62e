/*
 * Base for display actions. It adds a helper that starts the host app's launch activity in a new
 * task, tagged as a test-overlay launch and carrying the sender id.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;
import android.content.pm.PackageManager;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;

public abstract class AbstractDisplayAction extends AbstractCampaignAction {

    public AbstractDisplayAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    /**
     * Does nothing when there is no application context, package manager or launch intent.
     * NEW_TASK is needed because the activity is started from the application context. senderId is
     * filled by parse, so this must be called after it.
     */
    protected void startNewAppInstance() {
        if (D360SdkInternalCore.getApplicationContext() != null) {
            PackageManager pm = D360SdkInternalCore.getApplicationContext().getPackageManager();
            if (pm != null) {
                Intent launchIntent = pm.getLaunchIntentForPackage(D360SdkInternalCore.getApplicationContext().getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.putExtra("LAUNCH_TYPE", "TEST_OVERLAY");
                    launchIntent.putExtra("SENDER_ID", senderId);
                    D360SdkInternalCore.getApplicationContext().startActivity(launchIntent);
                }
            }
        }
    }

}
