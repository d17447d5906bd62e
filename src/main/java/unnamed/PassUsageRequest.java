/*
 * Reads the usage endpoint into a PassUpdate whose pass is null when the reply describes no pass.
 * Version 1 and later versions use different keys, and only later versions carry the reboot flag.
 */
package unnamed;

import android.text.TextUtils;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassUsageRequest extends VersionedApiRequest {
    final ApolloCommunicationService service;

    public PassUsageRequest(ApolloCommunicationService service) {
        super(service);
        this.service = service;
    }

    @Override
    protected final int getEndpointKey() {
        return R.string.url_usage;
    }

    @Override
    protected final Object parseResponse(HttpResult httpResult, int iface) throws JSONException {
        PassUpdate passUpdate;
        Pass pass = null;
        PassBuilder passBuilder;
        if (iface == 1) {
            String body = httpResult.getBody();
            if (TextUtils.isEmpty(body)) {
                throw new JSONException("Response is empty");
            }
            JSONObject jSONObject = new JSONObject(body);
            long bytesUsed = jSONObject.getLong("bytesUsed");
            long secondsRemaining = jSONObject.getLong("secondsRemaining");
            // Only both values being zero means no pass. bytesUsed 0 with secondsRemaining 60
            // still builds a pass, while 0 and 0 leaves pass null. secondsRemaining serves only
            // this test.
            if (!(bytesUsed == 0 && secondsRemaining == 0)) {
                // Once a pass is built, vascode is required, and a missing key raises
                // JSONException.
                passBuilder = new PassBuilder(jSONObject.getString("vascode"));
                passBuilder.bytesUsed = bytesUsed;
                pass = passBuilder.build();
            }
            passUpdate = new PassUpdate();
            passUpdate.pass = pass;
        } else {
            String body = httpResult.getBody();
            if (TextUtils.isEmpty(body)) {
                throw new JSONException("Response is empty");
            }
            JSONObject jSONObject = new JSONObject(body);
            passUpdate = new PassUpdate();
            // The flag is set before the pass check, so it is reported even when no pass is
            // described.
            passUpdate.rebootRequired = jSONObject.optBoolean("reboot", false);
            // A pass is built only when passId is present. Stage, bytesUsed and totalCharge are
            // each read only if their key exists.
            if (jSONObject.length() != 0 && jSONObject.has("passId")) {
                passBuilder = new PassBuilder(jSONObject.getString("passId"));
                if (jSONObject.has("passStage")) {
                    passBuilder.stage = SsdStage.fromCode(Integer.valueOf(jSONObject.getInt("passStage")));
                }
                if (jSONObject.has("bytesUsed")) {
                    passBuilder.bytesUsed = jSONObject.getLong("bytesUsed");
                }
                if (jSONObject.has("totalCharge")) {
                    passBuilder.totalCharge = jSONObject.getInt("totalCharge");
                }
                pass = passBuilder.build();
            }
            passUpdate.pass = pass;
        }
        return passUpdate;
    }
}
