/*
 * Saves event packing settings from a client config update: pack size, pack timeout in seconds,
 * forced event names and an enabled flag. parseParamsPayload reads them into fields, and validate
 * requires a non-zero size and timeout plus at least one forced name. execute writes them to
 * shared preferences and then calls D360Events to update its packing configuration.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Update Events Pack Config action.
 */
public class UpdateEventsPackConfig extends AbstractUpdateClientConfigAction {
	private int packSize;
	private int packTimeoutSeconds;
	private JSONArray forcedEventNames =  new JSONArray();
	private boolean packEnabled = false;

	public UpdateEventsPackConfig(JSONObject payload, JSONObject context) {
		super(payload,context);
	}

	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		boolean result = false;
		
		if(params != null) {

			JSONArray confirmations = params.optJSONArray("forcedEventNames");
			if(confirmations != null) {
				int len = confirmations.length();
				for(int i = 0; i < len; i++) {
					String action = confirmations.optString(i);
					if(action != null) {
						forcedEventNames.put(action);
					}
				}
			}

			// Missing numeric keys read as 0, and a missing enabled flag reads as false.
			packSize = params.optInt("packSize");
			packTimeoutSeconds = params.optInt("packTimeoutSeconds");
			packEnabled = params.optBoolean("enabled");

			result = true;
		}
		return result;	
	}
	
	@Override
	public boolean validate() {
		// The enabled flag is not checked, so a valid config may still turn packing off.
		return !(packSize == 0 || packTimeoutSeconds == 0 || forcedEventNames.length() == 0);
	}

	@Override
	public boolean execute() {
		boolean result = false;
		final D360SharedPreferences d360SharedPreferences = D360SdkInternalCore.getD360SharedPreferences();		
		if(d360SharedPreferences != null) {
			d360SharedPreferences.setEventsPackSize(packSize);
			d360SharedPreferences.setEventsPackTimeout(packTimeoutSeconds);
			// The names are stored as JSON array text.
			d360SharedPreferences.setEventsPackForcedEventsNames(forcedEventNames.toString());
			d360SharedPreferences.setEventsPackEnabled(packEnabled);
			result = true;
		}
		
		// Called even when preferences are missing and nothing was written.
		D360Events.getInstance().updateEventsPackConfiguration();
		
		return result;
	}
}
