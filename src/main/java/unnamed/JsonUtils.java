/*
 * Turns org.json's empty-string result for a missing or empty key into null.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonUtils {
    public static String optNonEmptyString(JSONObject jsonObject, String key) {
        String s = jsonObject.optString(key);
        return s == null || s.length() == 0 ? null : s;
    }
}
