/*
 * Gathers a snapshot of SDK state into one map and hands it to the events service as a debug
 * report. Values come from the external storage, the shared preferences and the config context,
 * each read only when the core returns a non-null instance. The current device timestamp and the
 * sender and announcer ids inherited from the base action are added after those. validate accepts
 * every payload, so execute does all the work, and its result is false on every path.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendDebugEventAction extends AbstractAction {

	public SendDebugEventAction(JSONObject payload, JSONObject context) {
		super(payload, context);
	}

	@Override
	public boolean validate() {
		// No payload fields are read, so there is nothing to reject.
		return true;
	}

	@Override
	public boolean execute() {
		// Values are whatever each getter returns, so their types are mixed. A missing source
		// leaves its keys out of the report instead of sending nulls.
		Map<String,Object> dbgSdkValuesMap = new HashMap<String, Object>();
		
		//
		// D360ExternalStorage
		//
		if(D360SdkInternalCore.getExternalStorage() != null) {
			dbgSdkValuesMap.put("deviceId", D360SdkInternalCore.getExternalStorage().getDeviceId());
			dbgSdkValuesMap.put("personId", D360SdkInternalCore.getExternalStorage().getPersonId());
		}
		
		//
		// D360SharedPreferences
		//
		if(D360SdkInternalCore.getD360SharedPreferences() != null) {
			// Read once into a local so every getter below uses the same instance.
			D360SharedPreferences d360SharedPreferences = D360SdkInternalCore.getD360SharedPreferences();
			dbgSdkValuesMap.put("appInstanceId", d360SharedPreferences.getAppInstanceId());
			dbgSdkValuesMap.put("gcmToken", d360SharedPreferences.getGcmRegistrationId());
			dbgSdkValuesMap.put("appVersion", d360SharedPreferences.getAppVersion());
			dbgSdkValuesMap.put("overlayWaitingToBeDisplayed", d360SharedPreferences.getOverlayWaiting());
			dbgSdkValuesMap.put("overlayIdWaitingToBeDisplayed", d360SharedPreferences.getOverlayId());
			dbgSdkValuesMap.put("customerName", d360SharedPreferences.getCustomerName());
			dbgSdkValuesMap.put("eventsCounter", d360SharedPreferences.getEventsCounter());
			dbgSdkValuesMap.put("deeplinkWaitingForExecution", d360SharedPreferences.getDeeplink());
			dbgSdkValuesMap.put("testId", d360SharedPreferences.getTestId());
			dbgSdkValuesMap.put("isTrackingAllowed", d360SharedPreferences.getCanTrackCustomerEvents());
			dbgSdkValuesMap.put("sessionSecondInterval", d360SharedPreferences.getSessionSecondInterval());
			dbgSdkValuesMap.put("lastSessionStartTimestamp", d360SharedPreferences.getSessionStartTimestamp());
			dbgSdkValuesMap.put("lastSessionEndTimestamp", d360SharedPreferences.getSessionEndTimestamp());
			dbgSdkValuesMap.put("sessionCounter", d360SharedPreferences.getSessionCounter());
			dbgSdkValuesMap.put("eventNamesProlongingSession", d360SharedPreferences.getSessionEventsNames());
			dbgSdkValuesMap.put("installReferrerValue", d360SharedPreferences.getPlayStoreReferrer());
			dbgSdkValuesMap.put("installReferrerEventQueued", d360SharedPreferences.getInstallReferrerEventQueued());
			dbgSdkValuesMap.put("installReferrerEventQueuedTimestamp", d360SharedPreferences.getInstallReferrerEventQueuedTimestamp());
			dbgSdkValuesMap.put("installReferrerStore", d360SharedPreferences.getInstallReferrerStore());
			dbgSdkValuesMap.put("installFingerprint", d360SharedPreferences.getFingerprint());
		}
		
		//
		// D360ConfigContext
		//
		
		D360ConfigContext configContext = D360SdkInternalCore.getConfigContext();
		if(configContext != null) {
			dbgSdkValuesMap.put("cfgctxIndirectOpenEnabled", configContext.isIndirectOpenEnabled());
			dbgSdkValuesMap.put("cfgctxIndirectOpenEnabled", configContext.isIndirectOpenEnabled());
		}

		//
		// SDK internal values
		//
		dbgSdkValuesMap.put("currentDeviceTimestamp", D360Date.getTimestampFromDate(D360Date.getCurrentDate()));
		
		// senderId and announcerNotificationId come from the base action; each is added only when
		// set, so the report has no key for an absent id.
		if(senderId != null) {
			dbgSdkValuesMap.put("senderId", senderId);			
		}

		if(announcerNotificationId != null) {
			dbgSdkValuesMap.put("announcerNotificationId", announcerNotificationId);			
		}

		
		//
		// Sending values to the API
		//
		if(D360SdkInternalCore.getEventsService() != null) {
			// Without an events service the collected map is discarded and nothing is sent.
			D360SdkInternalCore.getEventsService().dbgSdkValuesList(dbgSdkValuesMap);
		}
		// The return value does not reflect whether the report was sent.
		return false;
	}

}
