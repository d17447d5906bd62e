package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.activities.StandardOverlayCallback;
import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONObject;

/**
 * The configuration the app hands to D360Sdk.init: debug logging, callbacks, indirect opens and
 * the raw values ("externalIdentity", "externalPermissions") sent with the registration.
 */
public class D360ConfigContext {

	/**
	 * Null unless set; callers of getDeeplinkCallback must handle null.
	 */
	private D360DeeplinkCallbackInterface deeplinkCallback = null;
	/**
	 * Nothing in this class reassigns it, so getOverlayCallback never returns null.
	 */
	private D360OverlayCallbackInterface overlayCallback = new StandardOverlayCallback();
	private boolean indirectOpenEnabled = true;
	private boolean requestForTestId = false;

	public D360ConfigContext() {
	}

	/**
	 * Switches the SDK's log output on or off.
	 */
	public void setDebugMode(boolean debugMode) {
		// DEBUG is static, so this switches logging for the whole process, not just for this
		// context.
		D360Log.DEBUG = debugMode;
	}

	public D360DeeplinkCallbackInterface getDeeplinkCallback() {
		return deeplinkCallback;
	}

	public D360OverlayCallbackInterface getOverlayCallback() {
		return overlayCallback;
	}

	public boolean isIndirectOpenEnabled() {
		return indirectOpenEnabled;
	}

	public boolean isRequestForTestId() {
		return requestForTestId;
	}

	/**
	 * The raw values ("externalIdentity", "externalPermissions"); the app sets none.
	 */
	public String getRawValue(String key) {
		// Null for every key.
		return null;
	}

	/**
	 * The raw values as JSON, or null when there are none, as here.
	 */
	public JSONObject decorateWithJson() {
		return null;
	}
}
