package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.HashMap;

/**
 * Use this class to specify field to be updated. Call to {@link de.d360.android.sdk.v2.crm.AppInstanceUpdater#sendUpdateEvent()} to actually send AppInstanceUpdated event
 */
public class AppInstanceUpdater {

	private static final String CUSTOM_ID = "customId";
	
	/**
	 * Fields set so far, keyed by wire name; setting a field twice keeps only the last value.
	 */
	private HashMap values = new HashMap();
	
	
	public AppInstanceUpdater() {
		
	};
	
	/**
	 * Custom Identifier field
	 * 
	 * @param customId unique id
	 */
	public void setCustomId( String customId ) {
		values.put(CUSTOM_ID, customId);
	};
	
	/**
	 * Send AppInstanceUpdated event with given values
	 */
	public void sendUpdateEvent() {
		// No event is sent when no setter was called; the same values can be sent again on a later
		// call.
		if (!values.isEmpty()) {
			D360SdkInternalCore.getEventsService().appInstanceUpdated( values );
		}
	}
	
}
