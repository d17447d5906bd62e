/*
 * Handles the server's reply to the first CRM registration. It stores the identifiers found under
 * data and hands any clientActions array to D360RequestService for action parsing. The two
 * sections are handled independently, so actions are dispatched even when the identifiers are
 * incomplete. When the reply is empty or unparsable, or has no clientActions, a broadcast tells a
 * running overlay activity to close instead. The returned flag reflects only the data section.
 */
package de.d360.android.sdk.v2.parsers;

import android.content.Intent;

import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmFirstStartResponseParser {

    /**
     * Returns true only when data holds customer, id, deviceId and personId and both stores are
     * available. For example, a reply with clientActions but no data still starts the service and
     * returns false.
     */
    public static boolean parse(String restResponse) {
        boolean result = false;

        // convert response to JSON
        JSONObject jResponse = null;
        if (restResponse != null && !restResponse.isEmpty()) {
            try {
                jResponse = new JSONObject(restResponse);
            }
            catch (JSONException e) {
                D360Log.e(new StringBuilder().
                        append("(CrmFirstStartResponseParser#parseRestResponse()) ").
                        append("Invalid response received: ").append(restResponse).toString());
            }
        }

        if (jResponse != null) {
            // gets sections
            JSONObject responseData    = jResponse.optJSONObject("data");
            JSONArray responseActions  = jResponse.optJSONArray("clientActions");

            // register config
            if (responseData == null) {
                D360Log.i("(CrmFirstStartResponseParser#parseRestResponse()) No task for me");
            } else {
                result = parseDataSection(responseData);
            }

            if (responseActions != null) {
                JSONObject context = new JSONObject();
                try {
                    context.put("source", "registerInCrm");
                    // isBlocking true and source registerInCrm go with the actions, so this
                    // context differs from the one used for announcer batches.
                    context.put("isBlocking", true);
                } catch (JSONException e) {
                }

                // Prepare intent
                Intent parseActionsIntent = new Intent(D360SdkInternalCore.getApplicationContext(), D360RequestService.class);
                parseActionsIntent.setAction("de.d360.android.sdk.v2.parse.actions");
                parseActionsIntent.putExtra("actions", responseActions.toString());
                parseActionsIntent.putExtra("context", context.toString());

                // Run service
                D360SdkInternalCore.getApplicationContext().startService(parseActionsIntent);
            } else {
                D360Log.i("CrmFirstStartResponseParser::parse() terminate overlay because no actions");
                terminateOverlayActivity();
            }
        }else{
            D360Log.i("CrmFirstStartResponseParser::parse() terminate overlay because no crm response");
            terminateOverlayActivity();
        }

        return result;
    }

    /**
     * Broadcasts only when an application context exists and the overlay activity is running;
     * unlike ActionsParser's version, it does not check whether the overlay is visible or whether
     * any action wants to keep it.
     */
    public static void terminateOverlayActivity(){
        if(D360SdkInternalCore.getApplicationContext() != null
            && Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)){
            // terminate overlay activity
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("de.d360.android.sdk.v2.broadcast.D360InstallReceiver");
            broadcastIntent.putExtra("action", "overlay:error");
            D360SdkInternalCore.getApplicationContext().sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Each stored value is write-once: a value already present is kept and the server's value is
     * ignored. testId is optional and is written only if the server sent one. The result is true
     * as soon as the four required fields are present, even when nothing needed writing.
     */
    private static boolean parseDataSection(JSONObject responseDataSection) {
        boolean result = false;

        D360SharedPreferences sharedPreferences = D360SdkInternalCore.getD360SharedPreferences();
        ExternalStorage externalStorage = D360SdkInternalCore.getExternalStorage();

        if (responseDataSection != null && sharedPreferences != null && externalStorage != null) {
            // Properties from server
            String customerName = responseDataSection.optString("customer", null);
            String appInstanceId = responseDataSection.optString("id", null);
            String deviceId = responseDataSection.optString("deviceId", null);
            String personId = responseDataSection.optString("personId", null);
            String testId = responseDataSection.optString("testId", null);

            // If any of the four required fields is missing, nothing is written, not even testId.
            if ((customerName != null) && (appInstanceId != null) && (deviceId != null) && (personId != null)) {
                // to be written
                boolean writeCustomerName = !sharedPreferences.hasCustomerName();
                if(writeCustomerName) { sharedPreferences.setCustomerName(customerName); }
                boolean writeAppInstanceId = !sharedPreferences.hasAppInstanceId();
                if(writeAppInstanceId) { sharedPreferences.setAppInstanceId(appInstanceId); }
                boolean writeDeviceId = !externalStorage.hasDeviceId();
                if(writeDeviceId) { externalStorage.setDeviceId(deviceId); }
                boolean writePersonId = !externalStorage.hasPersonId();
                if(writePersonId) { externalStorage.setPersonId(personId); }
                boolean writeTestId = (!sharedPreferences.hasTestId() && testId != null);
                if(writeTestId) { sharedPreferences.setTestId(testId); }

                result = true;
            }
        }

        return result;
    }

}
