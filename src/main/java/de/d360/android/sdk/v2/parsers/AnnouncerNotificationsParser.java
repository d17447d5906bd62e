/*
 * Fetches a batch of pending notifications for this app instance, confirms that it arrived and
 * passes the payloads on as actions. Everything runs from the constructor in a fixed order.
 * askAnnouncer's response string feeds parseResponse, which fills the batch id, the list of
 * notification ids and the array of payloads. answerWithChecksum then posts an MD5 of the
 * concatenated ids against that batch id, and runActionsParser starts D360RequestService with the
 * payloads. A missing app instance id, a null response or an empty batch leaves the later steps
 * doing nothing beyond logging or the batch-error event.
 */
package de.d360.android.sdk.v2.parsers;

import android.content.Intent;

import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Utility class which allows to:
// 1. Get notification(s) from Msg Announcer using REST API request.
// 2. Parse response for further usage.
// 3. Send POP confirmation to Msg Announcer.
// 4. Run other system - Actions Parser.
public class AnnouncerNotificationsParser {

    private static final String JSON_NOTIFICATIONS_FIELD = "notifications";
    private static final String JSON_PAYLOAD_FIELD = "payload";

    /**
     * Batch id taken from data.id; it is used both in the confirmation URI and in the context
     * passed along with the actions.
     */
    private String announcerNotificationId = null;
    /**
     * Notification ids in response order, kept in step with actions: each accepted notification
     * adds to both, and a rejected one adds to neither.
     */
    private List ids = new ArrayList();
    private JSONArray actions = new JSONArray();

    public AnnouncerNotificationsParser() {
        // Configure network request and receive results
        String response = askAnnouncer();

        // Parse it
        parseResponse(response);

        // Send checksum to commit server POp and run actions parser with actions
        answerWithChecksum();
        // The result of the confirmation request is not checked, so the actions are dispatched
        // whether or not it succeeded.
        runActionsParser();
    }

    private String askAnnouncer() {
        // Without stored preferences or an app instance id there is no URI to ask, so null is
        // returned and parseResponse then records a batch error.
        if (D360SdkInternalCore.getD360SharedPreferences() == null || !D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId()) {
            return null;
        }

        // Prepare URI, HTTP method, body, handler
        String appInstanceId = D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId();

        // execute REST API request
        return RequestUtils.request(D360Config.getNotificationsUri(appInstanceId), "POST", null);
    }

    /**
     * Each stage tolerates null from the one before: bad JSON, a missing data object or a missing
     * notifications array just leave the later variables null.
     */
    private void parseResponse(String stringResponse) {
        // Build JSON object from response string
        JSONObject jResponse = null;
        if (stringResponse != null) {
            try {
                jResponse = new JSONObject(stringResponse);
            } catch (JSONException e) {
                D360Log.d( "(AnnouncerNotificationsParser#parseResponse()) Can't handle JSON response payload");
            }
        }

        JSONObject dataJSONObject = null;
        if (jResponse != null) {
            dataJSONObject = jResponse.optJSONObject("data");
        }

        JSONArray notificationsCollection = null;
        if (dataJSONObject != null) {
            announcerNotificationId = dataJSONObject.optString("id", null);
            notificationsCollection = dataJSONObject.optJSONArray(JSON_NOTIFICATIONS_FIELD);
        }

        // send statistics about incoming batch
        if(announcerNotificationId != null) {
           if(notificationsCollection != null) {
               D360SdkInternalCore.getEventsService().annNotificationBatchReceived(announcerNotificationId);
           }
        }
        else {
            D360SdkInternalCore.getEventsService().annNotificationBatchError(null);
        }

        // split collection
        if (notificationsCollection != null) {
            for(int i=0; i<notificationsCollection.length(); i++) {
                JSONObject notification = notificationsCollection.optJSONObject(i);
                if (notification == null) continue;

                JSONObject payload = notification.optJSONObject(JSON_PAYLOAD_FIELD);
                String id = notification.optString("id", null);

                // An entry lacking either its id or its payload object is logged and dropped, so
                // it is neither confirmed nor run.
                if (id == null || payload == null) {
                    D360Log.e(new StringBuilder().
                            append("(AnnouncerNotificationsParser#parseResponse()) ").
                            append("invalid notification JSON in notifications collection in response").toString());
                    continue;
                }

                ids.add(id);
                actions.put(payload);
            }
        }
    }

    /**
     * The ids ["a","b"] are concatenated to "ab" and hashed, so the checksum depends on the order
     * in which the notifications arrived. When every id is empty, the concatenation is empty and
     * no confirmation is sent.
     */
    private void answerWithChecksum() {
        if(ids.size() > 0) {
            D360Log.i("(AnnouncerNotificationsParser#answerWithChecksum()) Array with IDs: " + ids.toString());
            // Prepare JSON structure with received IDs and calculate MD5 checksum
            String concatChecksum = "";
            for (Object id : ids) {
                concatChecksum += ((String)id);
            }
            String calculatedChecksum = null;
            if (!concatChecksum.isEmpty()) {
                calculatedChecksum = D360String.md5(concatChecksum);
            }
            if (calculatedChecksum != null) {
                // Prepare params for pop server
                JSONObject checksum = null;
                try {
                    checksum = new JSONObject();
                    checksum.put("checksum", calculatedChecksum);
                }
                catch (JSONException e) {
                    D360Log.e(new StringBuilder().
                            append("(AnnouncerNotificationsParser#answerWithChecksum()) ").
                            append("Can't prepare parameters for sending confirmation on notifications pop").toString());
                }

                // Send request
                RequestUtils.request(
                        D360Config.getNotificationsConfirmUri(
                                D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId(), announcerNotificationId),
                                "POST",
                                checksum.toString());
            }
        }
    }

    // If received actions,run Actions parser with them.
    private void runActionsParser() {
        // The context carries source announcer and the batch id. If the batch id is null,
        // JSONObject.put removes the key, so the context then holds only source. Payloads and
        // context cross to the service as JSON strings in intent extras.
        if(actions.length() > 0) {
            // Prepare parameters
            JSONObject context = new JSONObject();
            try {
                context.put("source", "announcer");
                context.put("announcerNotificationId", announcerNotificationId);
            }
            catch (JSONException e) {}

            // Prepare intent
            Intent parseActionsIntent = new Intent(D360SdkInternalCore.getApplicationContext(), D360RequestService.class);
            parseActionsIntent.setAction("de.d360.android.sdk.v2.parse.actions");
            parseActionsIntent.putExtra("actions", actions.toString());
            parseActionsIntent.putExtra("context", context.toString());

            // Run service
            D360SdkInternalCore.getApplicationContext().startService(parseActionsIntent);
        }
    }

}
