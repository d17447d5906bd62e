/*
 * Saves business session settings from a client config update: the session interval in seconds and
 * the event names that extend a session. parseParamsPayload collects them, validate demands both,
 * and execute writes them to shared preferences, with the name list as a JSON array string.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Update Business Session Config action.
 */
public class UpdateBusinessSessionConfig extends AbstractUpdateClientConfigAction {
	private int sessionTimeSeconds = 0;
	private JSONArray eventNamesProlongingSession = new JSONArray();
	
	public UpdateBusinessSessionConfig(JSONObject payload, JSONObject context) {
		super(payload, context);
	}
	
	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		boolean result = false;
		if(params != null) {
			
			// A missing key reads as 0, which validate then rejects.
			sessionTimeSeconds = params.optInt("sessionTimeSeconds");
			
			JSONArray eventNamesProlongingSessionPayload = params.optJSONArray("eventNamesProlongingSession");
			if(eventNamesProlongingSessionPayload != null) {
				int len = eventNamesProlongingSessionPayload.length();
				for(int i = 0; i < len; i++) {
					// Null entries are dropped, so ["login", null] keeps only "login".
					String eventName = eventNamesProlongingSessionPayload.optString(i,null);
					if(eventName != null) {
						eventNamesProlongingSession.put(eventName);
					}
				}
			}

			result = true;
		}
		return result;
	}

	@Override
	public boolean validate() {
		// Needs both a non-zero interval and at least one event name.
		return !(sessionTimeSeconds == 0 || eventNamesProlongingSession.length() == 0);
	}

	@Override
	public boolean execute() {
		boolean result = false;
		
		if(D360SdkInternalCore.getD360SharedPreferences() != null) {
			D360SdkInternalCore.getD360SharedPreferences().setSessionSecondInterval(sessionTimeSeconds);
			// Stored as JSON text such as ["login","purchase"]; the debug report reads it back as
			// eventNamesProlongingSession.
			D360SdkInternalCore.getD360SharedPreferences().setSessionEventsNames(eventNamesProlongingSession.toString());
			result = true;
		}
					
		return result;
	}
}
