package de.d360.android.sdk.v2.interfaces;

/**
 * Runs a deeplink that the SDK received (notification, launch intent or overlay).
 */
public interface D360DeeplinkCallbackInterface {

	/**
	 * The deeplink is passed as a string, exactly as it was received.
	 */
	void execute(String deeplink);
}
