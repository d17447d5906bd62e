/*
 * Default overlay callback that logs each call and reports success.
 */
package de.d360.android.sdk.v2.activities;

import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONObject;

/**
 * Default overlay callback that only logs its execution
 * 
 * 
 */
public class StandardOverlayCallback implements
        D360OverlayCallbackInterface {
    
    @Override
    public boolean execute(JSONObject eventData, String eventName, boolean fireOnFirstStartOnly) {
    	D360Log.i("(StandardOverlayCallback#execute()) "
                + "Executed internal default callback");
        // Returns true for every input, ignoring the event data, name and first-start flag.
        return true;
    }
    
}
