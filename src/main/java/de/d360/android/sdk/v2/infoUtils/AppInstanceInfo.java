/*
 * Builds a JSON payload of app version, SDK version and an optional test flag, hashes it with MD5,
 * and compares that hash with the one kept in the SDK shared preferences. When the stored hash
 * differs, the new hash is saved, the GCM registration time is reset to 0 and the GCM registration
 * service is dispatched. The app version is read from the PackageManager once and then cached in a
 * static field for the rest of the process.
 */
package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstanceInfo {

	public static final String FIELD_APP_VERSION = "appVersion";
	public static final String FIELD_SDK_VERSION = "sdkVersion";
	public static final String FIELD_TEST = "test";

	/**
	 * Static cache filled by the first getAppVersion call; later calls return it unchanged, even
	 * if the package information could not be read the first time.
	 */
	protected static String APP_VERSION;

	public static String getAppVersion() {

		// The result is versionName + "." + versionCode, e.g. "2.3" and 17 give "2.3.17". Without
		// a context or package info it becomes "1.0.0", and that value is cached.
		if (APP_VERSION == null) {
			Context context = D360SdkInternalCore.getApplicationContext();
			PackageManager pm = null;
			if (context != null) {
				pm = context.getPackageManager();
			}
			PackageInfo pInfo = null;
			if (pm != null) {
				try {
					pInfo = pm.getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					D360Log.e("Can't get information from PackageManager");
				}
			}
			String versionName = null;
			int versionCode = 0;
			if (pInfo != null) {
				versionName = pInfo.versionName;
				versionCode = pInfo.versionCode;
			}
			if (versionName == null) {
				versionName = "1.0";
				D360Log.i("360dialog",
						"It is recommended, that you have versionName in your AndroidManifest.xml file set");
			}
			APP_VERSION = String.valueOf(versionName + "." + versionCode);
		}
		return APP_VERSION;
	}

	public static String getSdkVersion() {
		return Version.getSdkVersion();
	}

	public static JSONObject getAppInstancePayload(D360ConfigContext context) {
		JSONObject json = new JSONObject();
		try {
			json.put(FIELD_APP_VERSION, AppInstanceInfo.getAppVersion());
			json.put(FIELD_SDK_VERSION, AppInstanceInfo.getSdkVersion());
			// The test flag is written only for a non-null context that requests a test id, so it
			// also changes the hash computed below.
			if (context != null && context.isRequestForTestId()) {
				json.put(FIELD_TEST, 1);
			}
		} catch (JSONException e) {
			D360Log.e( "(AppInstanceInfo#getAppInstancePayload()) Invalid payload created for appInstance" );
		}
		return json;
	}

	/**
	 * Any change in app version, SDK version or test flag produces a different hash, which is what
	 * checkIfAppInstanceWasUpdated reacts to.
	 */
	public static String getAppInstanceHash(D360ConfigContext context) {
		JSONObject json = getAppInstancePayload(context);
		return D360String.md5(json.toString());
	}

	/**
	 * Compares the stored app instance hash with the current one. If it changed, stores the new hash and forces a new GCM registration.
	 */
	public static void checkIfAppInstanceWasUpdated(D360ConfigContext context) {
		if (D360SdkInternalCore.getD360SharedPreferences() != null) {
			final String appInstanceHash = D360SdkInternalCore.getD360SharedPreferences().getAppInstanceHash();
			String newAppInstanceHash = getAppInstanceHash(context);
			// When no hash has been stored yet, nothing is written or dispatched here. The new
			// hash is saved before dispatching, so a later check with the same payload does not
			// trigger again.
			if (appInstanceHash != null && !appInstanceHash.equals(newAppInstanceHash)) {
				D360SdkInternalCore.getD360SharedPreferences().setAppInstanceHash(newAppInstanceHash);
				D360SdkInternalCore.getD360SharedPreferences().setGcmRegistrationTime(0L);
				GcmService.dispatchRegistrationService();
			}

		}
	}

}
