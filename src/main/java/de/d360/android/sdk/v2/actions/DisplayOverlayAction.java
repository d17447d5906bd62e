/*
 * Prepares an overlay in three stages. validate requires an asset URL. execute then fetches the
 * overlay definition JSON from that URL and downloads the image it names. It stores an asset-queue
 * row holding the image file id, the click and close actions, layout options, the local
 * open/click/close callbacks and the context. A running overlay activity is told of the row by
 * broadcast; otherwise, a "now" overlay starts the activity when the app state allows. Failures
 * send an overlay-not-downloaded event and, if the overlay activity runs, an "overlay:error"
 * broadcast.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;
import android.graphics.Color;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayOverlayAction extends AbstractDisplayAction {
    private String imageUrl;
    protected String assetUrl;

    private String clickAction;
    private String clickValue;
    private String closeAction;
    private String closeValue;
    private boolean useFullscreen;
    private int backgroundColor;
    private String scaleMode;
    /**
     * Set from the context's "isBlocking" during parse. When true, the definition request and the
     * image download use 10-second timeouts.
     */
    protected boolean isBlockingRequest = false;
    /**
     * Read from the definition's "indirectOpenTime" (0 when missing) and stored with the queued
     * row.
     */
    private long indirectOpenTime;


    public DisplayOverlayAction(JSONObject payload, JSONObject context) {
        super(payload, context);

        assetUrl = null;
        // Safe to set after super() because the base constructor reads only the payload. parse
        // uses these names to move the open, click and close callbacks into localCallbacks, which
        // are stored in the row instead of being sent as requests.
        localCallbacksNames = new String[] {"open", "click", "close"};
    }

    @Override
    public boolean parse() {
        boolean result = super.parse();

        if (result) {

            if (payload != null) {
                assetUrl = payload.optString("assetUrl", null);
            }

        }

        if (context != null) {
            // Read even when the base parse fails, and defaults to false.
            isBlockingRequest = context.optBoolean("isBlocking", false);
        }

        return result;
    }

    @Override
    public boolean validate() {
        boolean result = true;
        // The missing-URL case is also reported as an overlay-not-downloaded event with the reason
        // "no assetUrl".
        if (assetUrl == null) {
            result = false;
            sendNotDownloadedEvent("no assetUrl");
        }
        return result;
    }

    @Override
    public boolean execute() {
        // The image step runs only when the definition yields an image URL. Any failure in either
        // step reports an error to a running overlay activity.
        boolean result = getOverlayDefinition();
        if (result) {
            result = downloadAndQueueOverlayImage();
        }
        if (!result) {
            terminateDisplayOverlayActivity("Can't display overlay");
        }
        return result;
    }

    private boolean getOverlayDefinition() {
        boolean result = false;
        if (assetUrl != null) {
            // request overlay definition
            JSONObject response = null;
            JSONObject responseData = null;

            // The URL is assetUrl + "/" + the Base64 device info. The timeout is 10000 when
            // blocking and 0 otherwise. A null reply leaves response null.
            String sync = RequestUtils.request(assetUrl + "/" + D360String.getBase64DeviceInfo(), "GET", null, isBlockingRequest ? 10000 : 0);
            if (sync != null) {
                try {
                    response = new JSONObject(sync);
                } catch (JSONException e) {
                    // Parsing continues after this. response stays null, so the "can't download
                    // overlay definition" event below is also sent.
                    terminateDisplayOverlayActivity("(" + DisplayOverlayAction.class.getSimpleName() + "#" + "getOverlayDefinition()) JSON Exception: " + e.getMessage());
                }
            }

            // response data
            if (response != null) {
                responseData = response.optJSONObject("data");
            }

            // get content
            if (responseData != null) {
                // Only this field decides the result. The event, layout and timing fields below
                // are still set when it is missing.
                imageUrl = responseData.optString("dedicatedImage", null);
                // parse events
                JSONObject eventsObj = responseData.optJSONObject("events");
                handleEvents(eventsObj);
                // other fields
                indirectOpenTime = responseData.optLong("indirectOpenTime");

                useFullscreen = responseData.optBoolean("fullScreen", false);
                try {
                    // optString returns an empty string for a missing color, which parseColor
                    // rejects with an index exception, so white is used.
                    backgroundColor = Color.parseColor(responseData.optString("backgroundColor"));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    D360Log.i("(" + DisplayOverlayAction.class.getSimpleName() + "#" + "getOverlayDefinition()) " + "cannot parse background color value - fallback to white");
                    backgroundColor = Color.WHITE;
                }
                scaleMode = responseData.optString("scaleMode", "centeredFitIn");

                // A missing dedicatedImage returns false without a not-downloaded event, but
                // execute then reports "Can't display overlay".
                if (imageUrl != null) {
                    result = true;
                }
            } else {
                // Reached when the request failed, the reply was not JSON, or it had no "data"
                // object.
                sendNotDownloadedEvent("can't download overlay definition");
            }
        }
        return result;
    }

    // ----- private functions ---------------------------------------------------------------------------------------

    private void handleEvents(JSONObject eventsObject) {
        // The click and close entries are each optional. An absent one leaves its action and value
        // fields unchanged, which means null on a fresh instance.
        if (eventsObject != null) {
            JSONObject clickObject = eventsObject.optJSONObject("click");
            // click action and value
            if (clickObject != null) {
                clickAction = clickObject.optString("action", null);
                clickValue = clickObject.optString("value", null);
            }
            JSONObject closeObject = eventsObject.optJSONObject("close");
            // close action and value
            if (closeObject != null) {
                closeAction = closeObject.optString("action", null);
                closeValue = closeObject.optString("value", null);
            }
        }
    }


    private boolean downloadAndQueueOverlayImage() {
        boolean result = false;

        AssetQueueModel assetQueueModel = null;

        FileDownloader fileDownloader = new FileDownloader(imageUrl, "assetImages");

        if (isBlockingRequest) {
            // Without blocking, the downloader's own connection timeout applies.
            fileDownloader.setConnectionTimeoutMillis(10*1000);
        }
        // download file synchronously
        FileModel downloadedFile = fileDownloader.download();

        D360Log.i("(" + DisplayOverlayAction.class.getSimpleName() + "#" + "downloadAndQueueOverlayImage()) " + "Overlay image should now be downloaded, saving to queue");

        // A null file means the download failed, and the not-downloaded event is sent in the else
        // branch.
        if (downloadedFile != null) {
            D360Log.i("(" + DisplayOverlayAction.class.getSimpleName() + "#" + "downloadAndQueueOverlayImage()) " +
                    "imageUrl: " + imageUrl +
                    ", overlayId: " + assetId +
                    ", campaignId: " + campaignId +
                    ", campaignStepId: " + campaignStepId +
                    ", senderId: " + senderId +
                    ", notificationId: " + notificationId +
                    ", fullCampaignStepId: " + fullCampaignStepId +
                    ", announcerNotificationId: " + announcerNotificationId);
            // send event: overlay asset downloaded
            D360Events.getInstance().ovlOverlayDownloaded(imageUrl, assetId, campaignId, campaignStepId,
                    senderId, notificationId, fullCampaignStepId, announcerNotificationId);

            String openCallbackAction = null;
            String clickCallbackAction = null;
            String closeCallbackAction = null;
            // Each callback is stored as a JSON string. An absent one becomes null in the row.
            if (localCallbacks.containsKey("open")) {
                openCallbackAction = ((JSONObject) localCallbacks.get("open")).toString();
            }

            if (localCallbacks.containsKey("click")) {
                clickCallbackAction = ((JSONObject) localCallbacks.get("click")).toString();
            }

            if (localCallbacks.containsKey("close")) {
                closeCallbackAction = ((JSONObject) localCallbacks.get("close")).toString();
            }


                // getString throws when a key is missing, so puts made before the failing key stay
                // in the context, later ones are skipped, and the error is only logged. The
                // context is serialized into the row right after.
                try {
                    context.put(AbstractAction$StepInfo.FIELD_STEP_ACTION, payload.getString("action"));
                    context.put(AbstractAction$StepInfo.FIELD_OVERLAY_ID, payload.getString("overlayId"));
                    context.put(AbstractAction$StepInfo.FIELD_CAMPAIGN_STEP_ID, payload.getString("campaignStepId"));
                } catch (JSONException e) {
                    D360Log.e("(" + DisplayOverlayAction.class.getSimpleName() + "#" + "downloadAndQueueOverlayImage()) " + "Can't add overlayId to context object!");
                }

            // The downloaded file id links the row to the image file, and the fullscreen flag is
            // stored as the string "true" or "false".
            assetQueueModel = AssetQueueDataSource.getInstance().create(downloadedFile.getId(), closeAction, closeValue, clickAction, clickValue,
                    when, indirectOpenTime, assetId, campaignId, campaignStepId, senderId, notificationId, announcerNotificationId,
                    fullCampaignStepId, Boolean.toString(useFullscreen), backgroundColor, scaleMode, null, null,
                    openCallbackAction, clickCallbackAction, closeCallbackAction, context.toString());
        } else {
            sendNotDownloadedEvent("can't download overlay image");
        }

        if (assetQueueModel != null) {
            if (D360SdkInternalCore.getApplicationContext() != null) {
                // When the activity is already running, a broadcast is sent and keepActivity is
                // set.
                if (Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
                    Intent catchBroadcastIntent = new Intent();
                    catchBroadcastIntent.setAction("de.d360.android.sdk.v2.broadcast.D360InstallReceiver");
                    D360SdkInternalCore.getApplicationContext().sendBroadcast(catchBroadcastIntent);
                    keepActivity = true;
                } else {
                    // Only "now" overlays start the activity. Rows with any other "when" value
                    // wait in the queue.
                    if ("now".equals(when)) {
                        if (D360SdkInternalCore.getApplicationStateService() != null &&
                                D360SdkInternalCore.getApplicationStateService().canStartOverlayActivity() &&
                                !Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
                            Intent intent = new Intent(D360SdkInternalCore.getApplicationContext(), D360DisplayOverlayActivity.class);
                            // The "overlayId" extra carries the queue row id, not the payload's
                            // overlayId.
                            intent.putExtra("overlayId", assetQueueModel.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("performAction", "displayDownloadedOverlay");
                            D360SdkInternalCore.getApplicationContext().startActivity(intent);
                            keepActivity = true;
                        } else {
                            // When a "now" overlay cannot start and the action came from
                            // "registerInCrm", a first-start overlay is flagged as waiting.
                            if ("registerInCrm".equals(source) && D360SdkInternalCore.getApplicationStateService() != null) {
                                D360SdkInternalCore.getApplicationStateService().setWaitingFirstStartOverlay(true);
                            }
                        }
                    }
                }

            }
            // true once the row exists, whether or not anything was shown.
            result = true;
        } else {
            // When the file itself failed, its event was already sent, so this avoids a second
            // one.
            if (downloadedFile != null) {
                // assetQueueModel was null, but file was downloaded
                sendNotDownloadedEvent("asset not created");
            }
            terminateDisplayOverlayActivity("(OverlayParser#downloadAndQueueOverlayImage()) no asset");
        }
        return result;
    }

    /**
     * Always logs. The error broadcast is sent only while the overlay activity service is running.
     */
    private void terminateDisplayOverlayActivity(String errorMessage) {
        D360Log.e(errorMessage);
        if (D360SdkInternalCore.getApplicationContext() != null) {
            if (Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
                Intent catchBroadcastIntent = new Intent();
                catchBroadcastIntent.setAction("de.d360.android.sdk.v2.broadcast.D360InstallReceiver");
                catchBroadcastIntent.putExtra("action", "overlay:error");
                D360SdkInternalCore.getApplicationContext().sendBroadcast(catchBroadcastIntent);
            }
        }
    }

    /**
     * extId carries the failure reason along with the ids collected by parse.
     */
    private void sendNotDownloadedEvent(String extId) {
        D360Events.getInstance().ovlOverlayNotDownloaded(assetId, campaignId, campaignStepId, senderId, notificationId, fullCampaignStepId, announcerNotificationId, extId);
    }

}
