package de.d360.android.sdk.v2.interfaces;

import org.json.JSONObject;

/**
 * Called by the overlay activities with an overlay's event.
 */
public interface D360OverlayCallbackInterface {

	/**
	 * The eventName, eventData and fireOnFirstStartOnly values come from the calling overlay
	 * activity.
	 */
	boolean execute(JSONObject eventData, String eventName, boolean fireOnFirstStartOnly);
}
