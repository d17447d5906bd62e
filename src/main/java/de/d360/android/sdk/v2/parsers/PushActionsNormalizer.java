/*
 * Rewrites push action objects whose context version is 1 or lower into a renamed field layout;
 * arrays from newer versions pass through untouched.
 */
package de.d360.android.sdk.v2.parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActionsNormalizer {

    public static JSONArray normalize(JSONArray actionsJSON, JSONObject context) {
        if (actionsJSON == null || context == null) return null;

        // optLong gives 0 when version is missing or not numeric, so such payloads are normalized;
        // version 2 returns the very same array instance.
        long version = context.optLong("version");
        if (version > 1L) return actionsJSON;

        JSONArray result = new JSONArray();

        JSONObject tmpAction;
        JSONObject normalizedAction;
        for (int i = 0; i < actionsJSON.length(); i++) {
            tmpAction = actionsJSON.optJSONObject(i);
            if (tmpAction == null) continue;
            normalizedAction = normalizeAction(tmpAction);
            result.put(normalizedAction);
        }

        return result;
    }

    /**
     * Order matters: the old action value is copied to assetAction before type overwrites it.
     * Objects change in place, the old type, value and id keys remain, and a missing source field
     * removes its target key.
     */
    private static JSONObject normalizeAction(JSONObject action) {
        try {
            action.put("assetAction", action.optString("action", null));
            action.put("assetValue", action.optString("value", null));
            action.put("action", action.optString("type", null));
            action.put("campaignStepId", action.optString("id", null));
        } catch (JSONException e) {
        }

        return action;
    }

}
