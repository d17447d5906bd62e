/*
 * Receives GCM push messages and forwards the ones marked with "d360" and carrying a senderId to
 * D360RequestService. A static set of senderIds already seen is shared by all instances in the
 * process. A repeat senderId is reported as a duplicate and dropped. For a first-seen senderId,
 * parseActions builds a context JSON from the bundle, normalizes the actions array against it and
 * sends both as strings in an intent with the parse-actions action.
 */
package de.d360.android.sdk.v2.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.parsers.PushActionsNormalizer;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D360GcmListenerService extends GcmListenerService {

    /**
     * Static, so seen senderIds outlive each service instance for the whole process; the shown
     * code never removes entries, so the set grows with each distinct senderId.
     */
    private static Set<String> processed = new TreeSet<String>();

    @Override
    public synchronized void onMessageReceived(String from, Bundle bundle) {
        // A null or empty bundle is ignored without any logging.
        if (bundle != null && !bundle.isEmpty()) {

            D360Log.i("(D360GcmListenerService#onMessageReceived()) " +
                    "Received push from: " + from + " with bundle: " + bundle.toString());

            boolean shouldParseActionsJSON = false;
            // Calling equalsIgnoreCase on the constant copes with a missing "d360" key (null) and
            // also accepts "TRUE".
            boolean isPushD360 = "true".equalsIgnoreCase(bundle.getString("d360"));
            String senderId = bundle.getString("senderId");

            // Pushes missing the flag or the senderId are neither parsed nor reported as
            // duplicates.
            if (isPushD360 && senderId != null ) {
                // For example, the first message with senderId "abc" is parsed, and a second one
                // with "abc" goes to dbgDuplicatedPushReceived instead.
                if (!processed.contains(senderId) ) {
                    processed.add(senderId);
                    shouldParseActionsJSON = true;
                } else {
                    D360Events.getInstance().dbgDuplicatedPushReceived(senderId);
                    D360Log.i("(D360GcmListenerService#onMessageReceived()) " +
                            "Duplicated message detected. Not processing. Reporting duplication to CRM");
                }
            }
            if (shouldParseActionsJSON) {
                parseActions(bundle);
            }
        }

    }

    /**
     * Parse actions from GCM response and fire them accordingly.
     */
    private void parseActions(final Bundle bundle) {
        // actions stays null unless a non-empty payload parses as a JSON array; a null actions
        // value means no intent is sent.
        JSONArray actions = null;
        JSONObject context = new JSONObject();
        String senderId = null, campaignId = null, campaignStepId = null;
        if (bundle != null) {

            final String actionsJSONPayload = bundle.getString("actions");

            if (actionsJSONPayload != null) {
                try {
                    if (!actionsJSONPayload.isEmpty()) {
                        actions = new JSONArray(actionsJSONPayload);
                    }
                } catch (JSONException ignore) {
                    // A malformed payload is only logged, so the message is dropped quietly.
                    D360Log.e("(D360GcmIntentService#parseActions()) " +
                            "Invalid actions payload!");
                }
            }

            // Absent keys leave these values null, and JSONObject.put with a null value removes
            // the key, so context simply lacks those entries.
            if (bundle.containsKey("senderId"))
                senderId = bundle.getString("senderId");
            if (bundle.containsKey("campaignId"))
                campaignId = bundle.getString("campaignId");
            if (bundle.containsKey("campaignStepId"))
                campaignStepId = bundle.getString("campaignStepId");
        }

        if (actions != null) {
            try {
                // A JSONException from any put is swallowed, so a partly filled context is still
                // dispatched.
                context.put("source", "push");
                context.put("senderId", senderId);
                context.put("campaignId", campaignId);
                context.put("campaignStepId", campaignStepId);

                D360Log.e("-------------------------> Version: " + bundle.get("version"));
                // A missing version defaults to the integer 1; otherwise the raw bundle object is
                // stored.
                if (bundle.containsKey("version"))
                    context.put("version", bundle.get("version"));
                else
                    context.put("version", 1 );

            } catch (JSONException ignore) {
            }

            // Normalizing actions counter parts.
            actions = PushActionsNormalizer.normalize(actions, context);

            // Now starting JSON parse action for fired actions;
            final Intent parseIntent = new Intent(D360SdkInternalCore.getApplicationContext(),
                    D360RequestService.class);
            // Only strings cross the intent, so D360RequestService must re-parse both JSON values;
            // the action string selects its parsing path.
            parseIntent.setAction("de.d360.android.sdk.v2.parse.actions");
            parseIntent.putExtra("actions", actions.toString());
            parseIntent.putExtra("context", context.toString());
            D360SdkInternalCore.getApplicationContext().startService(parseIntent);
        }
    }
}
