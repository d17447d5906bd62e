/*
 * Reads the leave endpoint's wait time into a map under the key "wait".
 */
package unnamed;

import android.text.TextUtils;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaitTimeRequest extends VersionedApiRequest {
    final ApolloCommunicationService service;

    public WaitTimeRequest(ApolloCommunicationService service) {
        super(service);
        this.service = service;
    }

    @Override
    protected final int getEndpointKey() {
        return R.string.url_leave_pfu;
    }

    @Override
    protected final Object parseResponse(HttpResult httpResult, int iface) throws JSONException {
        // fetch passes every status except 404 and 501 here. Anything other than 200, such as 500,
        // yields a null result.
        if (httpResult.statusCode != 200) {
            return null;
        }
        String body = httpResult.getBody();
        Map hashMap = new HashMap();
        // An empty body and a missing wait key both give 0.
        if (TextUtils.isEmpty(body)) {
            hashMap.put("wait", Integer.valueOf(0));
        } else {
            hashMap.put("wait", Integer.valueOf(new JSONObject(body).optInt("wait", 0)));
        }
        return hashMap;
    }
}
