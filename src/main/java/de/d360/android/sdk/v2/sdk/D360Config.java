/*
 * Holds the selected environment name and its matching EnvInterface, and each static URI getter
 * delegates to that env. The constructor picks the implementation from APP_ENV, and setEnv changes
 * APP_ENV and then constructs an instance to refresh env. env is null until either of those runs,
 * so the getters need one first.
 */
package de.d360.android.sdk.v2.sdk;

import de.d360.android.sdk.v2.sdk.config.EnvInterface;
import de.d360.android.sdk.v2.sdk.config.Local;
import de.d360.android.sdk.v2.sdk.config.Production;
import de.d360.android.sdk.v2.sdk.config.Staging;

public class D360Config {

	public static final String VARIABLE_RESOURCE_ID = "#resourceId#";
	public static final String VARIABLE_APP_INSTANCE = "#appInstanceId#";
	public static final String VARIABLE_BASE64_ENCODED_STRING= "#base64EncodedString#";
	public static final String ENV_PRODUCTION = "production";
	public static final String ENV_STAGING = "staging";
	public static final String ENV_LOCAL = "local";
	/**
	 * Public and mutable, so it can also hold a value matched by none of the three constants.
	 */
	public static String APP_ENV = ENV_PRODUCTION;
	public static EnvInterface env = null;
	public D360Config() { 
		if(APP_ENV.equals(ENV_PRODUCTION)) {
			env = new Production();
		}
		if(APP_ENV.equals(ENV_STAGING)) {
			env = new Staging();
		}
		if(APP_ENV.equals(ENV_LOCAL)) {
			env = new Local();
		}	
		
		// env is not cleared beforehand, so an unrecognized APP_ENV keeps the previous
		// implementation and falls back to Production only when none was set.
		if(env == null) {
			env = new Production();
		}
	}

	public static String getNotificationsUri(String appInstanceId) {
		return env.getNotificationsUri(appInstanceId);
	}
	public static String getOverlaysUri(String appInstanceId) {
		return env.getOverlaysUri(appInstanceId);
	}
	public static String getNotificationsConfirmUri(String appInstanceId,String resourceId) {
		return env.getNotificationsConfirmUri(appInstanceId,resourceId);
	}
	public static String getRegistrationUri() {
		return env.getRegistrationUri();
	}
	public static String getAppInstanceUri(String encodedEmail) {
		return env.getAppInstanceUri(encodedEmail);
	}
	public static String getOverlayForDeviceUri(String overlayId,String deviceId) {
		return env.getOverlayForDeviceUri(overlayId,deviceId);
	}
	public static String addRecipientToOverlayUri(String overlayId) {
		return env.addRecipientToOverlayUri(overlayId);
	}
	public static String getOverlayImageUrlFromFullPath(String path) {
		return env.getOverlayImageUrlFromFullPath(path);
	}
	public static String getEventsUri() {
		return env.getEventsUri();
	}
	public static String getDevicesUri(String deviceId) {
		return env.getDevicesUri(deviceId);
	}
	public static String getPersonUri(String email) {
		return env.getPersonUri(email);
	}
	public static String getEnv() {
		return APP_ENV;
	}
	public static void setEnv(String envName) {
		// An unrecognized name leaves APP_ENV unchanged, and a null name throws
		// NullPointerException from equals.
		if(envName.equals(ENV_PRODUCTION)) {
			APP_ENV = ENV_PRODUCTION;
		}
		if(envName.equals(ENV_STAGING)) {
			APP_ENV = ENV_STAGING;
		}
		if(envName.equals(ENV_LOCAL)) {
			APP_ENV = ENV_LOCAL;
		}
		// The instance is discarded; it is built only to reassign the static env.
		new D360Config();
	}
}
