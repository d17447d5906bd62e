/*
 * Stores the install referrer from the install broadcast in the SDK's shared preferences. The
 * referrer extra is saved together with the store name, and the queued flag is set to false. If
 * the SDK preferences are not yet available, the value is dropped. Any Exception is caught and
 * logged, so it does not propagate out of onReceive.
 */
package de.d360.android.sdk.v2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

/**
 * Receives the Install Referrer 
 *
 */
public class D360InstallReceiver extends BroadcastReceiver {
	public static final String GOOGLE_PLAY_STORE = "Google Play Store";

	@Override
	public void onReceive(final Context context, final Intent intent) {
	    
	    D360Log.i("(D360InstallReceiver#onReceive())" + "---> Install receiver started");
	    
		try {
		    D360Log.i("(D360InstallReceiver#onReceive())" + "Install Receiver dispatched");
			Bundle extras = null;
			// Extras are read only when a context is given. A null intent with a non-null context
			// throws here, and the catch below logs it.
			if (context != null) {
				extras = intent.getExtras();
			}
			if ((extras != null) && extras.containsKey("referrer")) {
				String referrer = extras.getString("referrer");
				
				if(D360SdkInternalCore.getD360SharedPreferences() != null) {
					D360SdkInternalCore.getD360SharedPreferences().setPlayStoreReferrer(referrer);
					D360SdkInternalCore.getD360SharedPreferences().setInstallReferrerEventQueued(false);
					D360SdkInternalCore.getD360SharedPreferences().setInstallReferrerStore(GOOGLE_PLAY_STORE);
				}   
			}
		} catch (Exception e) {
			D360Log.e("(D360InstallReceiver#onReceive())" + "exception: "+e.getMessage());
		}
	}
	

}
