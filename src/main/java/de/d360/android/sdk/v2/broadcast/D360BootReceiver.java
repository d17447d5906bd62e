package de.d360.android.sdk.v2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

/**
 * Reports the hardware configuration when the broadcast is received,
 * provided the SDK is initialized and has an app instance id.
 */
public class D360BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Both core services must exist; before SDK initialization the broadcast is silently
		// ignored.
		if((D360SdkInternalCore.getD360SharedPreferences() != null)
				&& (D360SdkInternalCore.getEventsService() != null)) {
			// Without an app instance id no hardware report is sent.
			if(D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId()) {
				D360SdkInternalCore.getEventsService().appReportHardwareConfig();
			}
		}
	}
	
}
