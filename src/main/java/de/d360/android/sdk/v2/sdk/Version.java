/*
 * Reports the SDK version; getSdkVersion returns "2.1.7build2".
 */
package de.d360.android.sdk.v2.sdk;

public class Version {

	public static final String VERSION_NAME = "2.1.7";

	public static final String VERSION_BUILD = "2";

	public static String getSdkVersion() {
		return VERSION_NAME + "build" + VERSION_BUILD;
	}
}
