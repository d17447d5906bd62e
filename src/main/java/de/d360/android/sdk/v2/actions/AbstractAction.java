/*
 * Models one server-sent action as a JSON payload plus a JSON context. At construction it keeps
 * only the payload callbacks whose action is "nextCampaignStep". parse() reads the sender and
 * notification ids from the context, then moves callbacks whose keys are listed in
 * localCallbacksNames from the remote map to the local map. Subclasses supply validate() and
 * execute(), and callers run parse, validate and execute in that order. After a successful
 * execute, sendRemoteCallbacks turns each callback still in the remote map into a next-step
 * request through the events service.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAction {
    protected JSONObject payload;
    protected JSONObject context;

    // from context
    protected String source = null;
    protected String senderId = null;
    protected String notificationId = null;
    protected String announcerNotificationId = null;
    /**
     * Maps a callback key to its callback JSONObject. Only entries whose action is
     * "nextCampaignStep" are ever put here.
     */
    protected HashMap remoteCallbacks = new HashMap();
    protected HashMap localCallbacks = new HashMap();
    /**
     * Empty by default, so parse moves nothing to the local map unless a subclass assigns names
     * before parse runs, as DisplayOverlayAction does in its constructor.
     */
    protected String[] localCallbacksNames = new String[0];
    protected boolean keepActivity = false;

    public AbstractAction(JSONObject payload, JSONObject context) {
        this.payload = payload;
        this.context = context;
        // This runs inside super(), before any subclass constructor body, so it must depend only
        // on payload.
        resolveCallbacks();
    }

    public abstract boolean validate();

    public abstract boolean execute();


    public boolean parse() {
        // ctx
        if (context != null) {
            // A missing key leaves the field null because null is the fallback.
            source = context.optString("source", null);

            senderId = context.optString("senderId", null);
            notificationId = context.optString("notificationId", null);
            announcerNotificationId = context.optString("announcerNotificationId", null);

        }
        // Runs after the subclass constructor has set localCallbacksNames. The method always
        // returns true, so subclass parse overrides continue with their own fields.
        resolveActionLocalCallbacks();
        return true;
    }

    public void addLocalCallback(String localTag, JSONObject callbackObj) {
        localCallbacks.put(localTag, callbackObj);
    }

    public HashMap getLocalCallbacks() {
        return localCallbacks;
    }

    public HashMap getActionCallbacks() {
        return remoteCallbacks;
    }

    /**
     * A "callbacks" value that is not an object is logged and treated as absent. A JSONException
     * on a single entry skips only that entry.
     */
    private void resolveCallbacks() {
        JSONObject callbacks = null;

        if (payload != null) {
            if (payload.has("callbacks")) {
                try {
                    callbacks = payload.getJSONObject("callbacks");
                } catch (JSONException e) {
                    D360Log.e("(AbstractAction#resolveCallbacks()) Can't obtain callbacks correctly. Message: " + e.getMessage());
                }
            }
        }

        if (callbacks != null) {
            Iterator iterator = callbacks.keys();
            while (iterator.hasNext()) {
                String currentKey = (String) iterator.next();
                try {
                    JSONObject callbackObj = (JSONObject) callbacks.get(currentKey);
                    if (callbacks.has(currentKey) && callbackObj != null) {
                        if (isNextCampaignStep(callbackObj)) {
                            remoteCallbacks.put(currentKey, callbackObj);
                        }
                    }
                } catch (JSONException e) {
                    D360Log.e("(AbstractAction#resolveCallbacks()) Can't obtain callback correctly. Message: " + e.getMessage());
                }

            }
        }
    }

    /**
     * Returns true only when "action" is exactly "nextCampaignStep". A null object or a missing or
     * empty action gives false.
     */
    private boolean isNextCampaignStep(JSONObject callbackObj) {
        boolean result = false;
        if (callbackObj != null) {
            String cbAction = callbackObj.optString("action", null);
            if (D360String.isNotNullOrEmpty(cbAction)) {
                result = (cbAction.equals("nextCampaignStep"));
            }
        }
        return result;
    }

    public boolean isKeepActivity() {
        return keepActivity;
    }

    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Example: with names {"open","click","close"} and remote keys "open" and "next", "open" moves
     * to localCallbacks and "next" stays remote. iterator.remove is used because removing from the
     * map directly during iteration would throw ConcurrentModificationException.
     */
    protected void  resolveActionLocalCallbacks() {
        if (!remoteCallbacks.isEmpty() && localCallbacksNames.length > 0) {
            Iterator iterator = remoteCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                JSONObject value = (JSONObject) entry.getValue();
                boolean remove = false;
                for (String localCallbackName:localCallbacksNames) {
                    if (localCallbackName.equals(key)) {
                        remove = true;
                    }
                }

                if (remove) {
                    addLocalCallback(key, value);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each request carries the callback key, the callback JSON and this action's context. When the
     * events service is null, nothing is sent and no error is logged.
     */
    public void sendRemoteCallbacks() {
        if (!remoteCallbacks.isEmpty()) {
            for (Object entryObj : remoteCallbacks.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                String cbKey = (String) entry.getKey();
                JSONObject cbValue = (JSONObject) entry.getValue();
                if (D360SdkInternalCore.getEventsService() != null) {
                    D360SdkInternalCore.getEventsService().cmpCampaignNextStepRequest(cbKey, cbValue, context, null, null);
                }
            }
        }
    }

}
