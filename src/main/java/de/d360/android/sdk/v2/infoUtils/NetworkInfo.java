package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.net.ConnectivityManager;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

public class NetworkInfo {
	public static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";

	/**
	 *
	 * Get name of active network type
	 *
	 * @return type name of the active network, or null if not available
	 */
	public static String getNetworkType() {

		// Null is returned without the permission, without a context, or with no active network.
		if (D360SdkInternalCore.checkPermission( ACCESS_NETWORK_STATE ) && D360SdkInternalCore.getApplicationContext() != null) {
			android.net.NetworkInfo info = ((ConnectivityManager)D360SdkInternalCore.getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE ))
					.getActiveNetworkInfo();
			if (info != null) {
				return info.getTypeName();
			}
		}
		return null;
	}
}
