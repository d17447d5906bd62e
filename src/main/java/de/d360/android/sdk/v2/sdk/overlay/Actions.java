package de.d360.android.sdk.v2.sdk.overlay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

/**
 * This class is used to execute an action.
 * 
 */
public class Actions {
	/** indicates an action calling another Activity (identified by a deeplink); 
	 *  Deeplink to use is stored in the action value */
	public static final String ACTION_OPEN_DEEPLINK = "openDeeplink"; 
	
	/** indicates an action calling a URL; URL to open is stored in the action value */
	public static final String ACTION_OPEN_URL		= "openUrl";

	/** indicates an action triggering optIn */
	public static final String ACTION_TRIGGER_OPT_IN		= "triggerOptIn";

	/**
	 * Asks App-Kernel (see {@link  de.d360.android.sdk.v2.utils.D360SdkInternalCore} ) to execute deeplink.
	 * 
	 * @param action_value
	 *            the deeplink to open
	 */
	public static void openDeeplink(String action_value) {
		// Opening the deeplink is handed over to the internal core, so this class does no intent
		// handling for deeplinks.
		D360SdkInternalCore.executeDeeplink(action_value);
	}

	/**
	 * Opens a webpage via a view intent.
	 * 
	 * @param action_value
	 *            url to open
	 */
	public static void openUrl(String action_value) {
		D360Log.i("(Actions#openUrl()) URL: "+action_value);
		// The intent stays null for a null URL, and the check below then skips starting any
		// activity.
		Intent intent = null;
		if(action_value != null){
			intent = new Intent(Intent.ACTION_VIEW,Uri.parse(action_value));
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Nothing is started while the SDK has no application context.
		if(intent != null && D360SdkInternalCore.getApplicationContext() != null){
			D360Log.i("(Actions#openUrl()) Open URL in application context");
			try {
				D360SdkInternalCore.getApplicationContext().startActivity(intent);
			} catch (ActivityNotFoundException anfe){
				D360Log.i("(Actions#openUrl()) ActivityNotFoundException caught");
			}
		}
	}

	/**
	 * Triggers Optin.
	 */
	public static void triggerOptIn() {
		// Opt-in reuses the deeplink path, passing the action name itself as the deeplink value.
		D360SdkInternalCore.executeDeeplink(ACTION_TRIGGER_OPT_IN);
	}
}
