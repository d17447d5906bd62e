/*
 * Builds analytics events for app, session, push, notification, overlay, banner and campaign
 * activity and places them on the SDK's HTTP queue. Each public method fills a data object and a
 * meta object carrying the event "name", then calls sendEvent, which drops the event when customer
 * tracking is disallowed unless the caller bypasses that check. prepareSingleEvent adds shared
 * metadata (ids, timestamp, event number, network state) to the meta object, wraps both into one
 * POST payload and asks getDelay for the queue delay. That delay depends on pack settings held by
 * the single shared instance and loaded from preferences in updateEventsPackConfiguration: a
 * timeout for ordinary events and a set of event names that are always queued with delay 0.
 */
package de.d360.android.sdk.v2;

import android.content.Intent;

import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.sdk.requestModel.EventModel;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all methods generating events for d360 sdk lifecycle
 */
public class D360Events {
	/**
	 * Key names written into event payloads, e.g. previousState in app_AppOpened data and
	 * nextState in app_AppClosed data.
	 */
	public static final String FIELD_PREVIOUS_STATE = "previousState";
	public static final String FIELD_NEXT_STATE = "nextState";
	public static final String FIELD_NOTIFICATION_ID = "notificationId";
	public static final String FIELD_CUSTOMER = "customer";
	public static final String FIELD_PERSON_ID = "personId";
	public static final String FIELD_ID = "id";
	public static final String FIELD_DEVICE_ID = "deviceId";
	public static final String FIELD_APP_INSTANCE_ID = "appInstanceId";
	public static final String FIELD_TEST_ID = "testId";
	public static final String FIELD_DEEPLINK = "deeplink";

    /**
     * Fallbacks that updateEventsPackConfiguration uses when preferences give 0 or are
     * unavailable; the timeout becomes the delay of any event requested with a negative delay
     * whose name is not forced.
     */
    public static final int DEFAULT_PACK_SIZE_LIMIT     = 10;
    public static final int DEFAULT_PACK_TIMEOUT        = 15;

    /**
     * Default meta names that getDelay queues with delay 0; matching is an exact string comparison
     * against the meta "name", e.g. "psh_PushReceived" matches only that spelling.
     */
    public static final String[] DEFAULT_PACK_FORCED_EVENT_NAMES = {
            "ann_NotificationBatchError",
            "ann_NotificationBatchReceived",
            "app_InstallationAttribution",
            "bnr_BannerParametersUpdated",
            "dbg_DuplicatedPushReceived",
            "sdk_Pong",
            "psh_PushReceived",
            "sdk_SdkDoNotTrack",
            "sdk_PushTokenRegistration",
            "sdk_SessionEnd",
            "sdk_SessionStart",
            "test_SubscribeToTestGroup"
    };

    /**
     * Taken from preferences or DEFAULT_PACK_SIZE_LIMIT; this class only stores it and exposes it
     * through getPackSizeLimit.
     */
    private int packSizeLimit;
    /**
     * Delay for events requested with a negative delay; after any configuration load it is never
     * 0, since 0 falls back to DEFAULT_PACK_TIMEOUT.
     */
    private int packTimeout;
    /**
     * Raw set of event names; cleared and refilled on each configuration update and handed out by
     * reference through getPackForcedEventNames.
     */
    private Set packForcedEventNames = new HashSet();

	/**
	 * Get singleton for D360Events
	 * @return instance of D360Events
	 */
	public static D360Events getInstance() {
		// The holder's static field is created on first access to the holder class, so the first
		// call here also runs the constructor and loads the pack configuration.
		return D360Events$InstanceHolder.instance;
	}

	D360Events() {
        // Pack settings load once at creation; if the shared preferences are not available yet,
        // the defaults stay in force until updateEventsPackConfiguration is called again.
        updateEventsPackConfiguration();
	}

	/**
	 * Method called on every application open
	 * @param previousState - previous state of application, may be null
	 * @param deeplink value
	 * @param context config context
	 */
    public void appOpened(ApplicationState.State previousState, String deeplink,
                          D360ConfigContext context){
        // Sends app_AppOpened, then runs the hardware report, the external context report and GCM
        // registration in that order; those follow-up steps run on every open and decide for
        // themselves whether anything changed.
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "app_AppOpened");
            metaObject.put("appVersion", AppInstanceInfo.getAppVersion());
            metaObject.put("sdkVersion", AppInstanceInfo.getSdkVersion());

            // The push token goes into the meta section only when a registration id is already
            // stored, so an open before registration completes carries no token.
            if (D360SdkInternalCore.getD360SharedPreferences().hasGcmRegistrationId()) {
                metaObject.put("token", D360SdkInternalCore.getD360SharedPreferences().getGcmRegistrationId());
            }
            // The state is written as the lowercase form of its toString; a null state or deeplink
            // leaves that key out entirely.
            if (previousState != null) { dataObject.put(FIELD_PREVIOUS_STATE, previousState.toString().toLowerCase());}
            if (deeplink != null) { dataObject.put(FIELD_DEEPLINK, deeplink); }
        } catch (JSONException e) {
            D360Log.d("(D360Events#appOpened()) Unable to create valid JSON");
        }

        // Meta receives "name" as its first put, so this check fails only if that put threw; false
        // and false mean the tracking check applies and the pack delay is used.
        if (dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
        }

        // These run even when app_AppOpened was dropped by the tracking check, since they do not
        // depend on it.
        appReportHardwareConfig();
        reportRawExternalValues(context);

        // Perform GCM registration
        D360Log.d( "(D360Events#appOpened()) Trying to get GCM registration key" );
        // Without an application context no registration is started; otherwise D360RequestService
        // receives the action extra naming GCM registration.
        if (D360SdkInternalCore.getApplicationContext() != null) {
            Intent intent = new Intent(D360SdkInternalCore.getApplicationContext(), D360RequestService.class);
            intent.putExtra("action", "de.d360.android.sdk.v2.gcm:register");
            D360SdkInternalCore.getApplicationContext().startService(intent);
        }
    }

    /**
     * Compares the context's raw externalIdentity and externalPermissions with the saved copies
     * and sends sdk_SdkConfigContextUpdated only when at least one differs; a null context or
     * missing preferences do nothing.
     */
    public void reportRawExternalValues(D360ConfigContext context) {
        if (context != null && D360SdkInternalCore.getD360SharedPreferences() != null) {
            String rawExternalIdentity = context.getRawValue("externalIdentity");
            String rawExternalPermissions = context.getRawValue("externalPermissions");

            String savedRawExternalIdentity = D360SdkInternalCore.getD360SharedPreferences().getExternalIdentity();
            String savedRawExternalPermissions = D360SdkInternalCore.getD360SharedPreferences().getExternalPermissions();

            boolean rawExternalValuesChanged = false;

            // A null raw value never overwrites the saved one or counts as a change; e.g. saved
            // "a" and new null keeps "a" and reports nothing for that value.
            if (rawExternalIdentity != null && !rawExternalIdentity.equals(savedRawExternalIdentity)) {
                D360SdkInternalCore.getD360SharedPreferences().setExternalIdentity(rawExternalIdentity);
                rawExternalValuesChanged = true;
            }

            if (rawExternalPermissions != null && !rawExternalPermissions.equals(savedRawExternalPermissions)) {
                D360SdkInternalCore.getD360SharedPreferences().setExternalPermissions(rawExternalPermissions);
                rawExternalValuesChanged = true;
            }

            // The new values are already persisted at this point, so a repeat call with the same
            // values finds no change even if this event was not queued.
            if (rawExternalValuesChanged) {
                // The data section is the whole context as built by decorateWithJson, not only the
                // changed values; a null result sends nothing although the new values stay saved.
                JSONObject dataObject = context.decorateWithJson();
                if (dataObject != null) {
                    JSONObject metaObject = new JSONObject();
                    try {
                        metaObject.put("name", "sdk_SdkConfigContextUpdated");
                    } catch (JSONException e) {
                        D360Log.d("(D360Events#reportRawExternalValues()) Invalid JSON constructed");
                    }

                    if (metaObject.length() > 0) {
                        // noDelay true: queued with delay 0 and marked autoTriggered, still
                        // subject to the tracking check.
                        sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, true);
                    }
                }
            }
        }
    }

    /**
     * Sends sdk_SdkDeviceUpdated when the computed device info hash differs from the saved one,
     * then saves the new hash and requests push re-registration; nothing at all happens while
     * airplane mode is on.
     */
    public void appReportHardwareConfig() {
        String savedDeviceInfoHash = null;
        D360SharedPreferences sharedPrefs = D360SdkInternalCore.getD360SharedPreferences();

        if (sharedPrefs != null) {
            savedDeviceInfoHash  = sharedPrefs.getDeviceInfoHash();
        }

        String newDeviceInfoHash = DeviceInfo.getDeviceInfoHash();

        // In airplane mode the hash is not compared or saved, so the comparison repeats on a later
        // call.
        if (!D360SdkInternalCore.getApplicationStateService().isAirplaneModeOn()) {
            // A missing saved hash counts as a change, so with preferences present the first call
            // that can compute a hash always reports.
            if (sharedPrefs != null && newDeviceInfoHash != null && !newDeviceInfoHash.equals(savedDeviceInfoHash)) {

                String deviceId = null;

                D360Log.d("(D360Events#appReportHardwareConfig()) Current device hash: " + newDeviceInfoHash + ", saved hash: " + savedDeviceInfoHash);

                DeviceInfo info = new DeviceInfo();
                JSONObject deviceInfoPayload = info.getJsonDeviceInfo();
                if (D360SdkInternalCore.getExternalStorage() != null) {
                    deviceId = D360SdkInternalCore.getExternalStorage().getDeviceId();
                }

                // Without a device id or a payload the hash is not saved, so the report is retried
                // on a later call.
                if (deviceId != null && deviceInfoPayload != null) {
                    JSONObject metaObject = new JSONObject();
                    try {
                        // The device id goes into the data section as "id", besides the deviceId
                        // that prepareSingleEvent adds to meta.
                        deviceInfoPayload.put("id", deviceId);
                        metaObject.put("name", "sdk_SdkDeviceUpdated");
                    } catch (JSONException e) {
                        D360Log.e("(D360Events#appReportHardwareConfig()) Can't add device Id to device report JSON payload");
                    }

                    if (metaObject.length() > 0) {
                        // Queued with delay 0 after the tracking check; the hash below is saved
                        // whether or not the event was queued.
                        sendEvent(D360Config.getEventsUri(), deviceInfoPayload, metaObject, false, true);
                    }

                    // Save hash into prefs
                    sharedPrefs.setDeviceInfoHash(newDeviceInfoHash);

                    // Ask for re-registration call with latest info
                    if (!Manager.getInstance().isRunning(Manager.Service.GCM_REGISTRATION)) {
                        // Zeroes the stored registration time before dispatching the service; both
                        // steps are skipped while Manager reports a GCM registration already
                        // running.
                        D360SdkInternalCore.getD360SharedPreferences().setGcmRegistrationTime(0L);
                        GcmService.dispatchRegistrationService();
                    }
                }
            }
        }
    }

	/**
	 * The map's entries become the data section directly; an empty map gives an empty payload and
	 * nothing is sent. Meta carries only the name, queued with delay 0 after the tracking check.
	 */
	public void appInstanceUpdated(Map parameters) {
        JSONObject payload = new JSONObject(parameters);
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "sdk_SdkAppInstanceUpdated");
        } catch (JSONException e) {
            D360Log.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if (payload.length() > 0 && metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), payload, metaObject, false, true);
        }
	}

	/**
	 * Same shape as appInstanceUpdated, under the name sdk_SdkDeviceUpdated, the same name
	 * appReportHardwareConfig uses for its automatic report.
	 */
	public void deviceUpdated(Map parameters){
        JSONObject payload = new JSONObject(parameters);
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "sdk_SdkDeviceUpdated");
        } catch (JSONException e) {
            D360Log.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if (payload.length() > 0 && metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), payload, metaObject, false, true);
        }
	}

	/**
	 * Same shape again under sdk_SdkPersonUpdated; an empty map sends nothing.
	 */
	public void personUpdated(Map parameters) {
        JSONObject payload = new JSONObject(parameters);
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "sdk_SdkPersonUpdated");
        } catch (JSONException e) {
            D360Log.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if (payload.length() > 0 && metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), payload, metaObject, false, true);
        }
	}

    /**
     * Sends ntf_AppOpenedByNotification only when notificationId is non-empty; every other id is
     * optional and left out when null or empty.
     */
    public void ntfAppOpenedByNotification(String notificationId, String campaignId,
                                           String campaignStepId, String fullCampaignStepId, String senderId,
                                           String announcerNotificationId,
                                           boolean isIndirectOpenDetected,
                                           long indirectOpenElapsedTime, long indirectOpenTimeout) {
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();

        // Send gate: set only after a non-empty notification id is written, so an event without
        // one is built but never queued.
        boolean notificationIdPresented = false;

        try {
            metaObject.put("name", "ntf_AppOpenedByNotification");

            dataObject.put(FIELD_NOTIFICATION_ID, notificationId);
            if (D360String.isNotNullOrEmpty(notificationId)) {
                dataObject.put(FIELD_NOTIFICATION_ID, notificationId);
                notificationIdPresented = true;
            }
            if (D360String.isNotNullOrEmpty(campaignId)) {
                dataObject.put("campaignId", campaignId);
            }
            if (D360String.isNotNullOrEmpty(campaignStepId)) {
                dataObject.put("campaignStepId", campaignStepId);
            }
            if (D360String.isNotNullOrEmpty(fullCampaignStepId)) {
                // The full step id is written as "campaignFullStepId" here and in the clicked and
                // not-shown notification events, while the cancel and overlay events write
                // "fullCampaignStepId".
                dataObject.put("campaignFullStepId", fullCampaignStepId);
            }
            if (D360String.isNotNullOrEmpty(senderId)) {
                dataObject.put("senderId", senderId);
            }
            if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
                dataObject.put("announcerNotificationId", announcerNotificationId);
            }

            // indirectOpenDetected is always written; elapsed time and timeout only when it is
            // true, e.g. true, 1200, 5000 adds all three keys, while false adds just the flag.
            dataObject.put("indirectOpenDetected", isIndirectOpenDetected);
            if (isIndirectOpenDetected) {
                dataObject.put("indirectOpenElapsedTime", indirectOpenElapsedTime);
                dataObject.put("indirectOpenTimeout", indirectOpenTimeout);
            }

        } catch (JSONException e) {
            D360Log.i("(D360Events#ntfAppOpenedByNotification()) Invalid JSON constructed. Message: " + e.getMessage());
        }

        if ((dataObject.length() > 0 || metaObject.length() > 0) && notificationIdPresented) {
            // Tracking check and pack delay both apply.
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
        }
    }

    /**
     * Method called on every application close
     * @param nextState next state of application, may be null
     */
	public void appClosed(ApplicationState.State nextState){
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "app_AppClosed");
            if (nextState != null) { dataObject.put(FIELD_NEXT_STATE, nextState.toString().toLowerCase());}
        } catch (JSONException e) {
            D360Log.d("(D360Events#appClosed()) Unable to create valid JSON");
        }
        if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
        }
	}

    /**
     * Method called when Push from backend was delivered
     * @param senderId - sender of Push
     * @param campaignId - campaign id
     * @param campaignStepId - campaign step id
     * @param notificationId - notification id
     */
    public void pshPushReceived(String senderId, String campaignId, String campaignStepId, String notificationId){
        // Push receipt is queued even when customer tracking is off, and with delay 0; null or
        // empty ids are left out.
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "psh_PushReceived");
            if (D360String.isNotNullOrEmpty(senderId)) {
                dataObject.put("senderId", senderId);
            }
            if (D360String.isNotNullOrEmpty(campaignId)) {
                dataObject.put("campaignId", campaignId);
            }
            if (D360String.isNotNullOrEmpty(campaignStepId)) {
                dataObject.put("campaignStepId", campaignStepId);
            }
            if (D360String.isNotNullOrEmpty(notificationId)) {
                dataObject.put(FIELD_NOTIFICATION_ID, notificationId);
            }
        } catch (JSONException e) {
            D360Log.d("(D360Events#psPushReceived()) Invalid JSON constructed");
        }
        if (dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
        }
    }

    /**
     * Method called when Announcer received some batch
     * @param announcerNotificationId - id of posted by announcer batch
     */
    public void annNotificationBatchReceived(String announcerNotificationId){
        // Same sending mode as push receipt: queued regardless of tracking state with delay 0; an
        // empty id still sends the name-only event.
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "ann_NotificationBatchReceived");
            if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
                dataObject.put("announcerNotificationId", announcerNotificationId);
            }
        } catch (JSONException e) {
            D360Log.d("(D360Events#psPushReceived()) Invalid JSON constructed");
        }
        if (dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
        }
    }

    /**
     * Method called on an Announcer batch error
     * @param announcerNotificationId - id of posted by announcer batch
     */
    public void annNotificationBatchError(String announcerNotificationId){
        // Mirrors annNotificationBatchReceived under the error name, with the same bypass and
        // delay 0.
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "ann_NotificationBatchError");
            if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
                dataObject.put("announcerNotificationId", announcerNotificationId);
            }
        } catch (JSONException e) {
            D360Log.d("(D360Events#psPushReceived()) Invalid JSON constructed");
        }
        if (dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
        }
    }

	/**
	 * Send pong event
	 * @param senderId - sender of push
	 */
	public void dbgSendPongEvent (String senderId) {
		// A null senderId is left out; queued regardless of tracking with delay 0, and the log
		// line marks the enqueue, not a network send.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "sdk_Pong");
            if (senderId != null) {
                dataObject.put("senderId", senderId);
            }
		} catch (JSONException e) {
			D360Log.d("(D360Events#dbgSendPongEvent()) Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
			D360Log.i("(D360Events#dbgSendPongEvent()) Pong event sent");
		}
	}

	public void dbgPushServiceRegistrationFailed(String errorCode, String message) {
		// Unlike the other dbg events here, this one passes the tracking check first; it is then
		// queued with delay 0.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "dbg_PushServiceRegistrationFailed");
			dataObject.put("errorCode", errorCode);
			dataObject.put("message", message);
		} catch (JSONException e) {
			D360Log.i("(D360Events#dbgPushServiceRegistrationFailed()) Invalid JSON constructed. Message: " + e.getMessage());
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
			sendEvent( D360Config.getEventsUri(), dataObject, metaObject, false, true);
		}
	}

	/**
	 * Each overlay event delegates to ovlCommonEvent; Opened, Clicked, Closed, CloseButtonClicked
	 * and FocusLost pass bypassPackaging false and so use the pack delay, while Downloaded and
	 * NotDownloaded pass true and queue with delay 0.
	 */
	public void ovlOverlayOpened(String overlayId, String campaignId, String campaignStepId, String senderId,
								 String notificationId, String fullCampaignStepId, String announcerNotificationId) {
		ovlCommonEvent("ovl_OverlayOpened", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, null, null, null, false);
	}

	public void ovlOverlayClicked(String overlayId, String campaignId, String campaignStepId, String senderId,
								  String notificationId, String fullCampaignStepId, String announcerNotificationId,
								  String deeplink, String url) {
		// Only the clicked-style events pass deeplink and url; ovlCommonEvent drops them when null
		// or empty.
		ovlCommonEvent("ovl_OverlayClicked", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, deeplink, url, null, false);
	}

	public void ovlOverlayClosed(String overlayId, String campaignId, String campaignStepId, String senderId,
								 String notificationId, String fullCampaignStepId, String announcerNotificationId) {
		ovlCommonEvent("ovl_OverlayClosed", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, null, null, null, false);
	}

	public void ovlOverlayCloseButtonClicked(String overlayId, String campaignId, String campaignStepId, String senderId,
								 String notificationId, String fullCampaignStepId, String announcerNotificationId,
								 String deeplink, String url) {
		ovlCommonEvent("ovl_OverlayCloseButtonClicked", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, deeplink, url, null, false);
	}

	public void ovlOverlayDownloaded(String assetUrl, String overlayId, String campaignId, String campaignStepId,
									 String senderId, String notificationId, String fullCampaignStepId,
									 String announcerNotificationId) {
		// assetUrl is supplied only by this event.
		ovlCommonEvent("ovl_OverlayDownloaded", assetUrl, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, null, null, null, true);
	}

	public void ovlOverlayFocusLost(String overlayId, String campaignId, String campaignStepId, String senderId,
									String notificationId, String fullCampaignStepId, String announcerNotificationId) {
		ovlCommonEvent("ovl_OverlayFocusLost", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, null, null, null, false);
	}

	public void ovlOverlayNotDownloaded(String overlayId, String campaignId, String campaignStepId, String senderId,
									 String notificationId, String fullCampaignStepId, String announcerNotificationId,
									 String reason) {
		// reason is supplied only by this event.
		ovlCommonEvent("ovl_OverlayNotDownloaded", null, overlayId, campaignId, campaignStepId, senderId,
				notificationId, fullCampaignStepId, announcerNotificationId, null, null, reason, true);
	}

	/**
	 * Every string argument is optional and written only when non-empty; the event is queued after
	 * the tracking check, with bypassPackaging passed on as noDelay.
	 */
	private void ovlCommonEvent(String eventName, String assetUrl, String overlayId, String campaignId,
								String campaignStepId, String senderId, String notificationId, String fullCampaignStepId,
								String announcerNotificationId, String deeplink, String url, String reason, boolean bypassPackaging) {
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", eventName);
			if (D360String.isNotNullOrEmpty(assetUrl)) {
				dataObject.put("assetUrl", assetUrl);
			}
			if (D360String.isNotNullOrEmpty(overlayId)) {
				dataObject.put("overlayId", overlayId);
			}
			if (D360String.isNotNullOrEmpty(campaignId)) {
				dataObject.put("campaignId", campaignId);
			}
			if (D360String.isNotNullOrEmpty(campaignStepId)) {
				dataObject.put("campaignStepId", campaignStepId);
			}
			if (D360String.isNotNullOrEmpty(senderId)) {
				dataObject.put("senderId", senderId);
			}
			if (D360String.isNotNullOrEmpty(notificationId)) {
				dataObject.put("notificationId", notificationId);
			}
			if (D360String.isNotNullOrEmpty(fullCampaignStepId)) {
				dataObject.put("fullCampaignStepId", fullCampaignStepId);
			}
			if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
				dataObject.put("announcerNotificationId", announcerNotificationId);
			}
			if (D360String.isNotNullOrEmpty(deeplink)) {
				dataObject.put("deeplink", deeplink);
			}
			if (D360String.isNotNullOrEmpty(url)) {
				dataObject.put("url", url);
			}
			if (D360String.isNotNullOrEmpty(reason)) {
				dataObject.put("reason", reason);
			}
		} catch (JSONException e) {
			D360Log.d("(" + "D360Events#ovlCommonEvent()" + ") " + "Invalid JSON constructed");
		}
		if (dataObject.length() > 0 || metaObject.length() > 0) {
			// Logs the data section before queuing, including any url or deeplink it holds.
			D360Log.i("(" + "D360Events#ovlCommonEvent()" + ") " + "Parameters: " + dataObject.toString());
			sendEvent( D360Config.getEventsUri(), dataObject, metaObject, false, bypassPackaging);
		}
	}

	/**
	 * senderId is written without an emptiness check; queued regardless of tracking with delay 0.
	 */
	public void dbgDuplicatedPushReceived (String senderId) {
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "dbg_DuplicatedPushReceived");
			dataObject.put("senderId", senderId);
		} catch (JSONException e) {
			D360Log.d("(D360Events#dbgDuplicatedPushReceived()) Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
		}
	}

    /**
     * Unlike the open and click events, sending does not require a notification id; every id is
     * optional and the pack delay applies.
     */
    public void ntfNotificationCancelled(String notificationId, String campaignId,
                                         String campaignStepId, String fullCampaignStepId, String senderId,
                                         String announcerNotificationId) {
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("name", "ntf_NotificationCancelled");

            if (D360String.isNotNullOrEmpty(campaignId)){
                dataObject.put("campaignId", campaignId);
            }
            if (D360String.isNotNullOrEmpty(campaignStepId)) {
                dataObject.put("campaignStepId", campaignStepId);
            }
            if (D360String.isNotNullOrEmpty(fullCampaignStepId)) {
                dataObject.put("fullCampaignStepId", fullCampaignStepId);
            }
            if (D360String.isNotNullOrEmpty(senderId)) {
                dataObject.put("senderId", senderId);
            }
            if (D360String.isNotNullOrEmpty(notificationId)) {
                dataObject.put("notificationId", notificationId);
            }
            if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
                dataObject.put("announcerNotificationId", announcerNotificationId);
            }
        } catch (JSONException e) {
            D360Log.d("(D360Events#ntfNotificationCancelled()) Invalid JSON constructed");
        }
        if (dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
        }
    }

	/**
	 * Same gating as ntfAppOpenedByNotification: dropped unless notificationId is non-empty, then
	 * tracking check and pack delay apply.
	 */
	public void ntfNotificationClicked (String notificationId, String campaignId,
										String campaignStepId, String fullCampaignStepId, String senderId,
										String announcerNotificationId,
										boolean isIndirectOpenDetected,
										long indirectOpenElapsedTime, long indirectOpenTimeout) {
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		boolean notificationIdPresented = false;

		try {
			metaObject.put("name", "ntf_NotificationClicked");

			if (D360String.isNotNullOrEmpty(notificationId)) {
				dataObject.put(FIELD_NOTIFICATION_ID, notificationId);
				notificationIdPresented = true;
			}
			if (D360String.isNotNullOrEmpty(campaignId)){
				dataObject.put("campaignId", campaignId);
			}
			if (D360String.isNotNullOrEmpty(campaignStepId)) {
				dataObject.put("campaignStepId", campaignStepId);
			}
			if (D360String.isNotNullOrEmpty(fullCampaignStepId)) {
				dataObject.put("campaignFullStepId", fullCampaignStepId);
			}
			if (D360String.isNotNullOrEmpty(senderId)) {
				dataObject.put("senderId", senderId);
			}
			if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
				dataObject.put("announcerNotificationId", announcerNotificationId);
			}

			dataObject.put("indirectOpenDetected", isIndirectOpenDetected);
			if (isIndirectOpenDetected) {
				dataObject.put("indirectOpenElapsedTime", indirectOpenElapsedTime);
				dataObject.put("indirectOpenTimeout", indirectOpenTimeout);
			}

		} catch (JSONException e) {
			D360Log.d("(D360Events#ntfNotificationClicked()) Invalid JSON constructed");
		}
		if ((dataObject.length() > 0 || metaObject.length() > 0) && notificationIdPresented) {
			sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
		}
	}

    /**
     * Sent only with a non-empty notification id; reason is optional; queued with delay 0 after
     * the tracking check.
     */
    public void ntfNotificationNotShown(String notificationId, String campaignId,
                                        String campaignStepId, String fullCampaignStepId, String senderId,
                                        String announcerNotificationId, String reason) {
        JSONObject dataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();

        boolean notificationIdPresented = false;

        try {
            metaObject.put("name", "ntf_NotificationNotShown");

            if (D360String.isNotNullOrEmpty(notificationId)) {
                dataObject.put("notificationId", notificationId);
                notificationIdPresented = true;
            }
            if (D360String.isNotNullOrEmpty(campaignId)) {
                dataObject.put("campaignId", campaignId);
            }
            if (D360String.isNotNullOrEmpty(campaignStepId)) {
                dataObject.put("campaignStepId", campaignStepId);
            }
            if (D360String.isNotNullOrEmpty(fullCampaignStepId)) {
                dataObject.put("campaignFullStepId", fullCampaignStepId);
            }
            if (D360String.isNotNullOrEmpty(senderId)) {
                dataObject.put("senderId", senderId);
            }
            if (D360String.isNotNullOrEmpty(announcerNotificationId)) {
                dataObject.put("announcerNotificationId", announcerNotificationId);
            }
            if (D360String.isNotNullOrEmpty(reason)) {
                dataObject.put("reason", reason);
            }

        } catch (JSONException e) {
            D360Log.d("(D360Events#ntfNotificationNotShown()) Invalid JSON constructed");
        }
        // The length test is implied by the flag, since the flag is set only after a key was
        // added.
        if (dataObject.length() > 0 && notificationIdPresented) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, true);
        }
    }

	/**
	 * Generates an event DoNotTrack state change
	 * @param requestedState - requested state
	 * @param actualState - actual state
	 */
	public void sdkDoNotTrack(boolean requestedState, boolean actualState){
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "sdk_SdkDoNotTrack");
			// Both states are recorded, so a request that did not take effect shows as e.g.
			// requestedState true and currentState false.
			dataObject.put("requestedState", requestedState);
			dataObject.put("currentState", actualState);
		} catch (JSONException e) {
			D360Log.d("(D360Events#sdkDoNotTrack()) Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, false);
		}
	}

	/**
	 * Prepare Single provided event for further sending (add global event params to payload etc.)
	 * @return Event model
	 */
	private EventModel prepareSingleEvent(String url, JSONObject eventData, JSONObject additionalMetaData,
                                          boolean bypassCheck, int delaySeconds) {
		ExternalStorage externalStorage = D360SdkInternalCore.getExternalStorage();
		JSONObject resultEvent = new JSONObject();

		try {
			if (D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId()) {
				// Ids are added only when present, so events built before an app instance, device
				// or person id exists carry none of them.
				additionalMetaData.put("appInstanceId", D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId());
			}
			if (externalStorage.hasDeviceId()) {
				additionalMetaData.put("deviceId", externalStorage.getDeviceId());
			}
			if (externalStorage.hasPersonId()) {
				additionalMetaData.put("personId", externalStorage.getPersonId());
			}
			// Timestamp in whole seconds by integer division, e.g. 12345678 ms becomes 12345.
			additionalMetaData.put("localTimeStamp", System.currentTimeMillis()/1000);
			// eventNo comes from the counter when the event is built, so numbering follows build
			// order, not the order the queue later sends in.
			additionalMetaData.put("eventNo", D360SdkInternalCore.getD360SharedPreferences().getNextEventsCounter());
			additionalMetaData.put("googlePlayServicesAvailableCode", GcmService.getPlayServicesAvailableCode());
			additionalMetaData.put("src", "d360sdk");
            if (NetworkInfo.getNetworkType() != null) {
                additionalMetaData.put("connectionInfo", NetworkInfo.getNetworkType());
            }

            // queueReason is recorded when the connection check fails at build time.
            if (!RequestUtils.hasInternetConnection()) additionalMetaData.put("queueReason", "noInternetConnection");
            // autoTriggered marks events built with noDelay; the key is absent otherwise.
            if (bypassCheck) additionalMetaData.put("autoTriggered", true);

			// The data section is omitted when empty, so name-only events carry just "meta".
			if (eventData.length() > 0) {
				resultEvent.put("data", eventData);
			}
			resultEvent.put("meta", additionalMetaData);
			if (eventData.length() > 0) {
				resultEvent.put("data", eventData);
			}
		} catch (JSONException e) {
			// A JSON failure stops the remaining puts, but the event is still built and returned
			// with whatever was added.
			D360Log.d("(D360Events#prepareSingleEvent()) Unable to create valid JSON");
		}

        // The delay decision keys on the meta "name", so an event without one can never be forced
        // to 0.
        String eventName = additionalMetaData.optString("name", null);
        int delay = getDelay(eventName, delaySeconds);

		EventModel event = new EventModel();
        event.setUrl(url);
        event.setMethod("POST");
        event.setPayload(resultEvent);
        event.setDelay(delay);

		D360Log.i("(D360Events#prepareSingleEvent()) EventModel payload: " + resultEvent.toString());

		return event;
	}

    /**
     * Negative requests take packTimeout, and a forced name overrides any request with 0. E.g.
     * with requested -1 and timeout 15, app_AppOpened gets 15 and psh_PushReceived gets 0; a
     * requested 30 stays 30 unless the name is forced.
     */
    private int getDelay(String eventName, int requestedDelay) {
        int delay = requestedDelay;
        if (delay < 0) {
            delay = packTimeout;
        }
        if (eventName != null && packForcedEventNames.contains(eventName)) {
            delay = D360Events$Delay.NOW;
        }
        return delay;
    }

	/**
	 * Sends SdkSessionStarted event
	 */
	public void sdkSessionStart(){
		// sessionCounter is sent only when positive; bypasses the tracking check and uses the
		// default delay.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		try {
			metaObject.put("name", "sdk_SdkSessionStarted");
            if (D360SdkInternalCore.getD360SharedPreferences().getSessionCounter() > 0) {
                dataObject.put("sessionCounter", D360SdkInternalCore.getD360SharedPreferences().getSessionCounter());
            }
		} catch (JSONException e) {
			D360Log.d("(D360Events#sdkSessionStart()) Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, false);
		}
	}

	/**
	 * Sends SdkSessionEnded event
	 */
	public void sdkSessionEnd(long sessionStartedTimestamp, long currentTimestamp){
		// sessionLength is current minus start, added only when both timestamps and the difference
		// are positive, e.g. 1000 and 4600 give 3600; its unit is whatever the caller passes.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		try {
			metaObject.put("name", "sdk_SdkSessionEnded");
            if (D360SdkInternalCore.getD360SharedPreferences().getSessionCounter() > 0) {
                dataObject.put("sessionCounter", D360SdkInternalCore.getD360SharedPreferences().getSessionCounter());
            }

            if (0 < sessionStartedTimestamp && 0 < currentTimestamp) {
                long sessionLength = currentTimestamp - sessionStartedTimestamp;
                D360Log.i("(D360Events#sdkSessionStart()) Session length: "+ sessionLength
                    +", start: "+ String.valueOf(sessionStartedTimestamp)
                    +", end: "+ String.valueOf(currentTimestamp));
                if (0 < sessionLength) {
                    dataObject.put("sessionLength", sessionLength);
                }
            }
		} catch (JSONException e) {
			D360Log.d("(" + "D360Events#sdkSessionStart()" + ") " + "Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, false);
		}
	}

	public void sdkPushTokenRegistration(String token, boolean availability,
										 int availabilityStateCode, boolean success) {
		// All four values are recorded as given; queued regardless of tracking with delay 0.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		try {
			metaObject.put("name", "sdk_PushTokenRegistration");
			dataObject.put("token", token);
			dataObject.put("pushServicesAvailable", availability);
			dataObject.put("pushServicesAvailabilityStateCode", availabilityStateCode);
			dataObject.put("success", success);
		} catch (JSONException e) {
			D360Log.d("(" + "D360Events#sdkSessionStart()" + ") " + "Invalid JSON constructed");
		}

		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
		}
	}

	public void bannerParametersUpdated(String bannerSource,
										String bannerPlacementLocation,
										String bannerUrl,
										boolean isBannerAutoRotationEnabledOnFocus,
										String bannerAutoRotationLocationWhenEmpty) {
		// Keys are flat strings containing dots, not nested objects; queued regardless of tracking
		// with delay 0.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "bnr_BannerParametersUpdated");

			dataObject.put("banner.source", bannerSource);
			dataObject.put("banner.placement", bannerPlacementLocation);
			dataObject.put("banner.external.campaign.url", bannerUrl);
			dataObject.put("banner.rotation.onfocus.enabled", isBannerAutoRotationEnabledOnFocus);
			dataObject.put("banner.rotation.onempty", bannerAutoRotationLocationWhenEmpty);
		} catch (JSONException e) {
			D360Log.d("(D360Events#sdkSessionStart()) Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, true, true);
		}
	}

	public void appInstallReferrerReceived(String installReferrer,
										   String appStore,
										   int playServicesVersion) {
		// Sent only with a non-null referrer.
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		try {
			metaObject.put("name", "app_InstallReferrerReceived");
			dataObject.put("installReferrer", installReferrer);
			dataObject.put("appStore", appStore);
			dataObject.put("playServicesVersion", playServicesVersion);
		} catch (JSONException e) {
			D360Log.d("(D360Events#sendInstallReferrer()) Invalid JSON constructed");
		}

		if((dataObject.length() > 0 || metaObject.length() > 0) && installReferrer != null) {

			// Remember that the install referrer event was queued and when
			if (D360SdkInternalCore.getD360SharedPreferences() != null) {
				// The queued flag and its timestamp are stored before sendEvent, which then
				// bypasses the tracking check and queues with delay 0.
				D360SdkInternalCore.getD360SharedPreferences().setInstallReferrerEventQueued( true );
				Date currentDate = D360Date.getCurrentDate();
				D360SdkInternalCore.getD360SharedPreferences().setInstallReferrerEventQueuedTimestamp(D360Date.getTimestampFromDate(currentDate));
			}

            sendEvent( D360Config.getEventsUri(), dataObject, metaObject, true, true);
		}
	}

	/**
	 * Copies each entry into data; an entry whose key is not a String is skipped through the
	 * ClassCastException catch while the rest are kept. A null map, an empty one or one with no
	 * usable entry sends nothing, since meta is still empty at the check below.
	 */
	public void dbgSdkValuesList(Map values) {
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();

		if (values != null) {
			Iterator it = values.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                try {
                    dataObject.put((String)pair.getKey(), pair.getValue());
                } catch (JSONException e) {
                    D360Log.d("(D360Events#dbgSdkValuesList()) Invalid JSON constructed");
                } catch (ClassCastException cce){
                    D360Log.d("(D360Events#dbgSdkValuesList()) Invalid parameters array received");
                }
            }
		}

		if (dataObject.length() > 0 || metaObject.length() > 0) {

			try {
				// The name is added only after data is known to be non-empty; the tracking check
				// applies and delay is 0.
				metaObject.put("name", "dbg_SdkValuesList");
			} catch (JSONException ignored) { }

            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, true);
		}
	}

	/**
	 * Creates some banner event parametrized with <code>eventName</code>
	 */
	public void bnrEvent(String eventName, ExecutionState context, boolean immediate) {
		JSONObject eventData = new JSONObject();
		JSONObject metaData  = new JSONObject();

		try {
			// If decoration throws, eventData is not reassigned and keeps whatever the object
			// created above holds.
			eventData = context.decorateEventDataSection(eventData);
		} catch (JSONException e) {
			D360Log.e( "(" + "D360Events#bnrEvent" + ") " + "Can't create data payload for event" );
		}

		if (eventData.length() > 0) {
			try {
				metaData.put( "name", eventName );
			} catch (JSONException e) {
				D360Log.e( "(" + "D360Events#bnrEvent" + ") " + "Can't create meta payload for event" );
			}
            sendEvent(D360Config.getEventsUri(), eventData, metaData, false, immediate);
		}
	}

	/**
	 * Builds a data section from the callback and execution contexts; campaignId and
	 * campaignStepId are lifted to the top level and removed from the caller's executionContext,
	 * which is then nested whole under "execution.context".
	 */
	public void cmpCampaignNextStepRequest(String triggerName, JSONObject callback,
										   JSONObject executionContext, JSONObject customAppExecutionContext,
										   JSONObject customCrmExecutionContext) {
		JSONObject metaObject = new JSONObject();
		JSONObject eventData = new JSONObject();
		try {
			metaObject.put( "name", "cmp_CampaignNextStepRequested" );
		} catch (JSONException e) {
			D360Log.e("(" + "D360Events#cmpCampaignNextStepRequest()" + ") " + "Can't create event's meta payload. Message: " + e.getMessage());
		}

		try {
			// Extract campaign id and step id
			String campaignId = executionContext.optString("campaignId", null);
			if (D360String.isNotNullOrEmpty(campaignId)) {
				eventData.put("campaignId", campaignId);
				executionContext.remove("campaignId");
			}

			String campaignStepId = executionContext.optString("campaignStepId", null);
			if (D360String.isNotNullOrEmpty(campaignStepId)) {
				eventData.put("campaignStepId", campaignStepId);
				executionContext.remove("campaignStepId");
			}

            eventData.put("trigger", "campaign.step.callback");

			// Add callback objects
			eventData.put("callback.name", triggerName);
			// A string "value" is written first; when "value" is a JSON object, optString yields
			// its text and the put below replaces it with the object itself, e.g. {"value":"ok"}
			// gives "ok" and {"value":{"a":1}} gives the nested object.
			String callbackValue = callback.optString("value", null);
			if (D360String.isNotNullOrEmpty(callbackValue)) {
				eventData.put("value", callbackValue);
			}

			JSONObject jobj = callback.optJSONObject("value");
			if (jobj != null) {
				eventData.put("value", jobj);
			}

			// Add execution context object
			eventData.put("execution.context", executionContext);

			// Add application context
			if (customAppExecutionContext != null) {
				eventData.put("custom.context.app", customAppExecutionContext);
			}

			// Add crm context
			if (customCrmExecutionContext != null) {
				eventData.put("custom.context.crm", customCrmExecutionContext);
			}

		} catch (JSONException e) {
			D360Log.e( "(" + "D360Events#cmpCampaignNextStepRequest()" + ") " + "Can't create event's data payload. Message: " + e.getMessage());
		}

		// trigger and callback.name are always written unless a put threw, so this check mainly
		// guards JSON failures; queued regardless of tracking with delay 0.
		if (eventData.length() > 0) {
            sendEvent(D360Config.getEventsUri(), eventData, metaObject, true, true);
		}
	}

	/**
	 * True only when preferences exist and allow customer event tracking; missing preferences
	 * count as not allowed.
	 */
	private boolean canSendEvents(){
		boolean send = false;

		D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();
		if (prefs != null) {
			boolean canSend = prefs.getCanTrackCustomerEvents();
			D360Log.i("(" + "D360Events#canSendEvents()" + ") " + "canTrackEvents: " + String.valueOf(canSend));
			if (canSend) { send = true; }
			D360Log.i("(" + "D360Events#canSendEvents()" + ") " + "send: " + String.valueOf(send));
		} else {
			D360Log.e("(" + "D360Events#canSendEvents()" + ") " + "Shared Preferences are not initialized!"); }

		return send;
	}

	/**
	 * Sends event tracking if allowed
	 * @param dataObject	payload of event that goes into "data" section
	 * @param metaObject	payload of event that goes into meta section
	 * @param dontCheckDNT	bypass doNotTrack check
	 */
	public void sendEvent(String url, JSONObject dataObject, JSONObject metaObject,
						   boolean dontCheckDNT, boolean noDelay) {
		// DEFAULT is negative, so getDelay substitutes packTimeout unless noDelay or a forced name
		// yields 0.
		sendEvent(url, dataObject, metaObject, dontCheckDNT, noDelay, D360Events$Delay.DEFAULT);  // Use pack
	}

	/**
	 * Variant with an explicit delay, which is used only when noDelay is false and the event name
	 * is not forced.
	 */
	public void sendEvent(String url, JSONObject dataObject, JSONObject metaObject,
						  boolean dontCheckDNT, boolean noDelay, int delaySeconds) {
		// canSendEvents runs and logs even when the bypass flag is set; when both are false the
		// event is discarded without being queued.
		if (canSendEvents() || dontCheckDNT ) {
            // The noDelay flag is passed on as prepareSingleEvent's bypassCheck, which marks the
            // meta section as "autoTriggered", and sends the event now instead of after the pack
            // timeout.
            EventModel event  = prepareSingleEvent(url, dataObject, metaObject, noDelay,
                    noDelay ? D360Events$Delay.NOW : delaySeconds);
            // The model is unpacked so the queue receives url, method, the payload as a JSON
            // string and the delay.
            String eventUrl = event.getUrl();
            String method = event.getMethod();
            String payload = event.getPayload().toString();
            int delay = event.getDelay();
			D360SdkInternalCore.getQueue().addToHttpQueue(eventUrl, method, payload, delay);
		}
	}

	/**
	 * Rebuilds all three pack settings from preferences, replacing 0 values and an empty name list
	 * with the defaults, e.g. a stored timeout of 0 becomes 15 and a stored "[]" restores the
	 * twelve default names.
	 */
	public void updateEventsPackConfiguration() {
        // Reset first so that values from an earlier load never survive when preferences are
        // missing.
        packSizeLimit = 0;
        packTimeout = 0;
        packForcedEventNames.clear();
        D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();
        if (prefs != null) {
            packSizeLimit = prefs.getEventsPackSize();
            packTimeout = prefs.getEventsPackTimeout();
            try {
                // Stored names are read as a JSON array string; any failure here is swallowed,
                // leaving the set empty so the default names apply below.
                JSONArray array = new JSONArray( prefs.getEventsPackForcedEventsNames());
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Stored names replace the defaults entirely rather than adding to them.
                        packForcedEventNames.add(array.optString(i));
                    }
                }
            } catch (Exception e){
            }
        }
        // Only 0 triggers a default; any other stored value is kept as it is.
        if (packSizeLimit == 0) packSizeLimit = DEFAULT_PACK_SIZE_LIMIT;
        if (packTimeout   == 0) packTimeout = DEFAULT_PACK_TIMEOUT;
        if (packForcedEventNames.size() == 0) {
            packForcedEventNames.addAll(Arrays.asList(DEFAULT_PACK_FORCED_EVENT_NAMES));
        }
    }

	/**
	 * Tracking check and default delay apply, but test_SubscribeToTestGroup is in the default
	 * forced list, so it is queued with delay 0 unless preferences supply another list.
	 */
	public void testSubscribeToTestGroup(String groupName) {
		JSONObject dataObject = new JSONObject();
		JSONObject metaObject = new JSONObject();
		try {
			metaObject.put("name", "test_SubscribeToTestGroup");
            if (groupName != null) {
                dataObject.put("groupName", groupName);
            }
		} catch (JSONException e) {
			D360Log.d("(" + "D360Events#testSubscribeToTestGroup()" + ") " + "Invalid JSON constructed");
		}
		if(dataObject.length() > 0 || metaObject.length() > 0) {
			D360Log.i("(" + "D360Events#testSubscribeToTestGroup()" + ") " + "Parameters: " + dataObject.toString());
            sendEvent(D360Config.getEventsUri(), dataObject, metaObject, false, false);
		}
	}


    public int getPackSizeLimit() { return packSizeLimit; }
    public int getPackTimeout() { return packTimeout; }
    /**
     * Returns the live set, so a caller's changes alter getDelay, and the next configuration
     * update clears them.
     */
    public Set getPackForcedEventNames() { return packForcedEventNames; }

}
