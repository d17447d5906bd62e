package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.HashMap;

/**
 * Use this class to specify field to be updated. Call to {@link de.d360.android.sdk.v2.crm.DeviceUpdater#sendUpdateEvent()} to actually send DeviceUpdated event
 */
public class DeviceUpdater {
	
	private static final String CUSTOM_ID = "customId";
	
	/**
	 * Fields set so far; a repeated setter call replaces the earlier value.
	 */
	private HashMap values = new HashMap();
	
	
	public DeviceUpdater() {
		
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
	 * Send DeviceUpdated event with given values
	 */
	public void sendUpdateEvent() {
		// Skips the event entirely when nothing was set, so an empty update never goes out.
		if (!values.isEmpty()) {
			D360SdkInternalCore.getEventsService().deviceUpdated( values );
		}
	}
	
	
	
}
