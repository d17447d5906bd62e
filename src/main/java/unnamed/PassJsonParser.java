/*
 * Converts a JSON array of pass objects into Pass instances through PassBuilder, dropping passes
 * whose secondsRemaining is zero or less. Required fields are read with getters that throw
 * JSONException when absent, so one bad element aborts the whole parse; optional fields are copied
 * only when present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PassJsonParser {

    public static List parsePasses(JSONArray array) throws JSONException {
        List passes = new ArrayList();

        // A null or empty array yields an empty list, never null.
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject passJson = array.getJSONObject(i);
                Pass pass = null;

                // Example: an array whose objects have secondsRemaining 0 and 120 returns one
                // pass, built from the second object.
                long secondsRemaining = passJson.getLong("secondsRemaining");
                if (secondsRemaining <= 0) {
                    new StringBuilder("ignoring pass because it has expired: ")
                        .append(passJson.toString());
                    pass = null;
                } else {
                    // Nine keys are required: passId, name, zoneId, startTime, validUntil,
                    // secondsRemaining, priority, passKind and passStage.
                    PassBuilder builder = new PassBuilder(passJson.getString("passId"));
                    builder.name = passJson.getString("name");
                    builder.zoneId = passJson.getString("zoneId");
                    builder.withValidFrom(passJson.getLong("startTime"));
                    builder.withValidUntil(passJson.getLong("validUntil"));
                    builder.withActivatedAt(passJson.getLong("secondsRemaining"));
                    builder.withPriority(passJson.getInt("priority"));
                    // passKind and passStage are integer codes mapped by PassType.fromCode and
                    // SsdStage.fromCode.
                    builder.type = PassType.fromCode(passJson.getInt("passKind"));
                    builder.stage = SsdStage.fromCode(passJson.getInt("passStage"));

                    // Optional fields leave whatever the builder already holds when their key is
                    // absent.
                    if (passJson.has("zoneName"))
                        builder.zoneName = passJson.getString("zoneName");

                    if (passJson.has("size"))
                        builder.dataLimit = passJson.getLong("size");

                    if (passJson.has("bytesUsed"))
                        builder.bytesUsed = passJson.getLong("bytesUsed");

                    if (passJson.has("ratingPrice")) {
                        builder.ratingPrice = passJson.getInt("ratingPrice");
                    }

                    if (passJson.has("ratingUnit")) {
                        builder.ratingUnit = passJson.getString("ratingUnit");
                    }

                    if (passJson.has("totalCharge")) {
                        builder.totalCharge = passJson.getInt("totalCharge");
                    }

                    if (passJson.has("isPrepaid")) {
                        builder.prepaid = passJson.getBoolean("isPrepaid");
                    }

                    if (passJson.has("costLimit"))
                        builder.costLimit = passJson.getInt("costLimit");

                    if (passJson.has("nextStop"))
                        builder.nextCostLimit = passJson.getInt("nextStop");

                    // Read from the key validityPeriond exactly as spelled, and mapped with
                    // ValidityPeriod.fromCode.
                    if (passJson.has("validityPeriond"))
                        builder.validityPeriod = ValidityPeriod.fromCode(passJson.getInt("validityPeriond"));

                    if (passJson.has("purchased"))
                        builder.purchased = passJson.getBoolean("purchased");

                    pass = builder.build();
                }

                if (pass != null) {
                    passes.add(pass);
                }
            }
        }

        return passes;
    }
}
