package de.d360.android.sdk.v2.sdk.config;

import de.d360.android.sdk.v2.utils.D360Log;

/**
 * local environment for the SDK: the staging paths on a server on this machine
 */
public class Local extends Staging {

	/* entry point; the port is the one the local stand-in server listens on */
	public final static String ENTRY_POINT = "http://localhost:8360/v2/";

	public Local() {
		D360Log.i("LOCAL ENVIRONMENT");
	}

	private static String local(String uri) {
		return uri != null ? uri.replace(Staging.ENTRY_POINT, ENTRY_POINT) : null;
	}

	@Override
	public String getNotificationsUri(String appInstanceId) {
		return local(super.getNotificationsUri(appInstanceId));
	}

	@Override
	public String getOverlaysUri(String resourceId) {
		return local(super.getOverlaysUri(resourceId));
	}

	@Override
	public String getNotificationsConfirmUri(String appInstanceId, String batchId) {
		return local(super.getNotificationsConfirmUri(appInstanceId, batchId));
	}

	@Override
	public String getRegistrationUri() {
		return local(super.getRegistrationUri());
	}

	@Override
	public String getAppInstanceUri(String appInstanceId) {
		return local(super.getAppInstanceUri(appInstanceId));
	}

	@Override
	public String getOverlayForDeviceUri(String resourceId, String base64EncodedString) {
		return local(super.getOverlayForDeviceUri(resourceId, base64EncodedString));
	}

	@Override
	public String getEventsUri() {
		return local(super.getEventsUri());
	}

	@Override
	public String getDevicesUri(String resourceId) {
		return local(super.getDevicesUri(resourceId));
	}

	@Override
	public String getPersonUri(String resourceId) {
		return local(super.getPersonUri(resourceId));
	}
}
