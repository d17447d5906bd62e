/*
 * Fetches the configuration endpoint through VersionedApiRequest and turns its JSON into a map
 * with a polling interval and three feature flags. The same JSON layout is read for every
 * interface version.
 */
package unnamed;

import android.text.TextUtils;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiConfigRequest extends VersionedApiRequest {
    final ApolloCommunicationService service;

    public ApiConfigRequest(ApolloCommunicationService service) {
        super(service);
        this.service = service;
    }

    /**
     * Returning false makes fetch skip notifyBackgroundStarted for this request.
     */
    @Override
    protected final boolean needsService() {
        return false;
    }

    @Override
    protected final int getEndpointKey() {
        return R.string.url_configuration;
    }

    @Override
    protected final Object parseResponse(HttpResult httpResult, int iface) throws JSONException {
        String body = httpResult.getBody();
        // A null or empty body fails the same way as malformed JSON.
        if (TextUtils.isEmpty(body)) {
            throw new JSONException("Response is empty");
        }
        JSONObject jSONObject = new JSONObject(body);
        Map hashMap = new HashMap();
        // pollingInterval is required, since getInt throws JSONException when it is missing or not
        // numeric. Each flag defaults to false when absent.
        hashMap.put("pollingInterval", Integer.valueOf(jSONObject.getInt("pollingInterval")));
        hashMap.put("supportHistory", Boolean.valueOf(jSONObject.optBoolean("supportHistory", false)));
        hashMap.put("supportVouchers", Boolean.valueOf(jSONObject.optBoolean("supportVouchers", false)));
        hashMap.put("shortURIs", Boolean.valueOf(jSONObject.optBoolean("shortURIs", false)));
        return hashMap;
    }
}
