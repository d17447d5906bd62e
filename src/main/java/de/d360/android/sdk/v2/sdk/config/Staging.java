/*
 * Supplies the staging counterparts of the production endpoints, with the same path templates and
 * substitution rules built on a plain HTTP staging entry point. Getters fill the hash-delimited
 * tokens in a template with the given ids via String.replaceAll and return null when a required id
 * is missing. The overlay path methods append D360String's encoded device info instead.
 */
package de.d360.android.sdk.v2.sdk.config;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

/**
 * staging environment for the SDK
 * 
 */
public class Staging implements EnvInterface {

	/* entry point */
	protected final static String ENTRY_POINT = "http://api.staging.push-service.example/v2/";

	/* feed */
	public static final String NOTIFICATIONS_URI = ENTRY_POINT
			+ "appInstance/#appInstanceId#/action/notificationsPop";

	/* confirm notification batch */
	public static final String NOTIFICATIONS_CONFIRM_URI = ENTRY_POINT
			+ "appInstance/#appInstanceId#/notificationBatches/#resourceId#/action/confirm";

	/* overlays */
	public static final String OVERLAYS_URI = ENTRY_POINT + "overlays/#resourceId#/recipient/#base64EncodedString#";

	/* registration */
	public static final String APP_CRM_REGISTRATION_URI = ENTRY_POINT + "app-instances-combined";

	/* app details to server */
	public static final String APP_CRM_APPINSTANCE_URI = ENTRY_POINT + "app-instances/#appInstanceId#";

	/* to send event to CRM */
	public static final String EVENTS_URI = ENTRY_POINT + "events";

	/* to send data from the devices */
	public static final String APP_CRM_DEVICES_URI = ENTRY_POINT + "devices/#resourceId#";

	/* to send data from the persons */
	public static final String APP_CRM_PERSON_URI = ENTRY_POINT + "persons/#resourceId#";

	public Staging() {
		// Logged on every construction, which tells staging runs apart from production ones in the
		// log.
		D360Log.i("STAGING ENVIRONMENT");
	}

	@Override
	public String getNotificationsUri(String appInstanceId) {
		return appInstanceId != null ? NOTIFICATIONS_URI.replaceAll("#appInstanceId#", appInstanceId) : null;
	}

	@Override
	public String getOverlaysUri(String resourceId) {
		return resourceId != null ? OVERLAYS_URI.replaceAll("#resourceId#", resourceId) : null;
	}

	@Override
	public String getNotificationsConfirmUri(String appInstanceId, String batchId) {
		return batchId != null && appInstanceId != null ?
				NOTIFICATIONS_CONFIRM_URI.replaceAll("#appInstanceId#", appInstanceId).replaceAll("#resourceId#", batchId) : null;
	}

	@Override
	public String getRegistrationUri() {
		return APP_CRM_REGISTRATION_URI;
	}

	@Override
	public String getAppInstanceUri(String appInstanceId) {
		// For example, appInstanceId "x9" yields .../app-instances/x9, and a null id yields null.
		return appInstanceId != null ? APP_CRM_APPINSTANCE_URI.replaceAll("#appInstanceId#", appInstanceId) : null;
	}

	@Override
	public String getOverlayForDeviceUri(String resourceId, String base64EncodedString) {
		// Fills #resourceId# first and then #base64EncodedString#; each value is used as a regex
		// replacement string, so '$' and backslashes in it are interpreted.
		return resourceId != null && base64EncodedString != null ?
				OVERLAYS_URI.replaceAll("#resourceId#", resourceId)
						.replaceAll("#base64EncodedString#", base64EncodedString) : null;
	}

	@Override
	public String addRecipientToOverlayUri(String path) {
		// There is no null check here, unlike getOverlayImageUrlFromFullPath, so a null path turns
		// into the text "null" before the suffix.
		return (path + "/" + D360String.getBase64DeviceInfo());
	}

	@Override
	public String getOverlayImageUrlFromFullPath(String fullPath) {
		return fullPath != null ? fullPath + "/" + D360String.getBase64DeviceInfo() : null;
	}

	@Override
	public String getEventsUri() {
		return EVENTS_URI;
	}

	@Override
	public String getDevicesUri(String resourceId) {
		// For example, resourceId "d5" gives .../devices/d5, and null gives null.
		return resourceId != null ? APP_CRM_DEVICES_URI.replaceAll("#resourceId#", resourceId) : null;
	}

	@Override
	public String getPersonUri(String resourceId) {
		return resourceId != null ? APP_CRM_PERSON_URI.replaceAll("#resourceId#", resourceId) : null;
	}

}
