/*
 * Reads the status endpoint into a PassStatusUpdate, using one of two JSON layouts chosen by the
 * interface version that fetch settled on. Version 1 has flat counters and at most one current
 * pass built field by field. Later versions use renamed, mostly optional counters, two extra flags
 * and a passInstances array handed to PassJsonParser. A missing required key raises JSONException,
 * which propagates out of fetch.
 */
package unnamed;

import android.text.TextUtils;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PassStatusRequest extends VersionedApiRequest {
    final ApolloCommunicationService service;

    public PassStatusRequest(ApolloCommunicationService service) {
        super(service);
        this.service = service;
    }

    @Override
    protected final int getEndpointKey() {
        return R.string.url_status;
    }

    @Override
    protected final Object parseResponse(HttpResult httpResult, int iface) throws JSONException {
        PassStatusUpdate passStatusUpdate;
        boolean enabledIfZero;
        // In the version 1 layout, onPassLogic and numberActivePasses are required, offers
        // defaults to 0, and the zone and country texts go through optNonEmptyString.
        if (iface == 1) {
            String body = httpResult.getBody();
            if (TextUtils.isEmpty(body)) {
                throw new JSONException("Response is empty");
            }
            JSONObject jSONObject = new JSONObject(body);
            int onPassLogic = jSONObject.getInt("onPassLogic");
            // The update is built with true only when onPassLogic is 0, so a value of 2 gives
            // false. The raw value is kept as well.
            enabledIfZero = onPassLogic == 0;
            passStatusUpdate = new PassStatusUpdate(enabledIfZero);
            passStatusUpdate.onPassLogicValue = onPassLogic;
            passStatusUpdate.activePassCount = jSONObject.getInt("numberActivePasses");
            passStatusUpdate.offerCount = jSONObject.optInt("offers");
            passStatusUpdate.zoneId = JsonUtils.optNonEmptyString(jSONObject, "offerZone");
            passStatusUpdate.countryWithPreposition = JsonUtils.optNonEmptyString(jSONObject, "countryWelcome");
            JSONObject currentPass = jSONObject.optJSONObject("currentPass");
            // Without currentPass, setPasses is never called. When it is present, vascode, name,
            // zone, validUntil, secondsRemaining and size are all required.
            if (currentPass != null) {
                List passes = new ArrayList();
                PassBuilder passBuilder = new PassBuilder(currentPass.getString("vascode"));
                passBuilder.name = currentPass.getString("name");
                passBuilder.zoneId = currentPass.getString("zone");
                passBuilder.zoneName = currentPass.getString("zone");
                passBuilder.withValidUntil(currentPass.getLong("validUntil"));
                passBuilder.withActivatedAt(currentPass.getLong("secondsRemaining"));
                passBuilder.withPriority(0);
                long size = currentPass.getLong("size");
                // A positive size marks a capped pass: size 500000 sets dataLimit to 500000 and
                // reads the required bytesUsed. A zero or negative size makes a flat pass, and
                // bytesUsed is not read.
                if (size > 0) {
                    passBuilder.dataLimit = size;
                    passBuilder.bytesUsed = currentPass.getLong("bytesUsed");
                    passBuilder.type = PassType.CutOffPass;
                } else {
                    passBuilder.type = PassType.FlatPass;
                }
                // Every version 1 pass gets stage PreSSD and priority 0.
                passBuilder.stage = SsdStage.PreSSD;
                passes.add(passBuilder.build());
                passStatusUpdate.setPasses(passes);
            }
        } else {
            String body = httpResult.getBody();
            if (TextUtils.isEmpty(body)) {
                throw new JSONException("Response is empty");
            }
            JSONObject jSONObject = new JSONObject(body);
            int onPassLogic = jSONObject.getInt("onPassLogic");
            enabledIfZero = onPassLogic == 0;
            passStatusUpdate = new PassStatusUpdate(enabledIfZero);
            passStatusUpdate.onPassLogicValue = onPassLogic;
            // In later layouts only onPassLogic is required. The counters default to 0, and reboot
            // and canLeavePfu default to false.
            passStatusUpdate.offerCount = jSONObject.optInt("offerCount");
            passStatusUpdate.activePassCount = jSONObject.optInt("activePassCount");
            passStatusUpdate.zoneId = JsonUtils.optNonEmptyString(jSONObject, "zoneId");
            passStatusUpdate.countryWithPreposition = JsonUtils.optNonEmptyString(jSONObject, "countryWithPreposition");
            passStatusUpdate.rebootRequired = jSONObject.optBoolean("reboot", false);
            passStatusUpdate.canLeavePfu = jSONObject.optBoolean("canLeavePfu", false);
            JSONArray passInstances = jSONObject.optJSONArray("passInstances");
            // With no passInstances array, passes stay unset, the same as a missing currentPass.
            if (passInstances != null) {
                passStatusUpdate.setPasses(PassJsonParser.parsePasses(passInstances));
            }
        }
        return passStatusUpdate;
    }
}
