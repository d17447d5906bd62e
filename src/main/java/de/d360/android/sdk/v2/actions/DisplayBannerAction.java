/*
 * Queues a banner. parse reads the banner source and external campaign URL from the payload, and
 * validate requires both. execute stores them, with the campaign and notification ids and the
 * serialized context, as an asset-queue row. When the overlay activity service is running, a
 * broadcast with the D360InstallReceiver action follows.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;

import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;

public class DisplayBannerAction extends AbstractDisplayAction {


    String bannerSource = null;
    String bannerExternalCampaignUrl = null;


    public DisplayBannerAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        boolean result = super.parse();
        if(result) {
            if (payload != null) {
                bannerSource = payload.optString("banner.source", null);
                bannerExternalCampaignUrl = payload.optString("banner.external.campaign.url", null);
            }
        }
        return result;
    }

    @Override
    public boolean validate() {
        // Both checks run independently, and either missing value makes the result false.
        boolean result = true;
        // both banner source and external campaign url are required
        if (bannerSource == null) {

            result = false;
        }

        if (bannerExternalCampaignUrl == null) {
            result = false;
        }

        return result;
    }

    @Override
    public boolean execute() {
        D360Log.i("(" + DisplayBannerAction.class.getSimpleName() + "#" + "execute()) " +
                "saving to queue banner parameters");

        //store banner data to db AssetQueue
        AssetQueueModel assetQueueModel = AssetQueueDataSource.getInstance().create(0, null, null, null, null,
                when, 0, assetId, campaignId, campaignStepId, senderId,
                notificationId, announcerNotificationId, fullCampaignStepId,
                null, 0, null, bannerSource, bannerExternalCampaignUrl, null, null,
                null, context.toString());

        // A null row means the store failed, so execute returns false and sends no broadcast.
        // Banner rows pass 0 where the overlay path passes the downloaded file id.
        if (assetQueueModel != null) {
            if (D360SdkInternalCore.getApplicationContext() != null) {
                // Without a running overlay activity, the row just stays queued. Unlike the
                // overlay path, keepActivity is never set here.
                if (Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
                    Intent catchBroadcastIntent = new Intent();
                    catchBroadcastIntent.setAction("de.d360.android.sdk.v2.broadcast.D360InstallReceiver");
                    D360SdkInternalCore.getApplicationContext().sendBroadcast(catchBroadcastIntent);
                }
            }
            // Returns true even when there is no application context to broadcast from.
            return true;
        } else {
            return false;
        }
    }

}
