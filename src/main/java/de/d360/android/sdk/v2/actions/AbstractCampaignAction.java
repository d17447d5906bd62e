/*
 * Adds campaign and asset fields on top of the base parse. Campaign and step ids are first read
 * from the context and then replaced by payload values where the payload has them. Asset type,
 * asset id and "when" come only from the payload. Afterwards, a campaign id that the context lacks
 * is written into the context, so the serialized context stored later by subclasses carries it.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCampaignAction extends AbstractAction {

    protected String assetType = null;
    protected String assetId = null;
    protected String when = null;
    protected String campaignId = null;
    protected String campaignStepId = null;
    protected String fullCampaignStepId = null;

    public AbstractCampaignAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        // The base parse always returns true, so the block below always runs.
        boolean result = super.parse();
        if (result) {

            // ctx
            if (context != null) {
                campaignId = context.optString("campaignId", null);
                campaignStepId = context.optString("campaignStepId", null);
                fullCampaignStepId = context.optString("fullCampaignStepId", null);
            }

            if (payload != null) {
                // campaign
                assetType = payload.optString("assetType", null);
                assetId = payload.optString("assetId", null);
                when = payload.optString("when", null);
                // The context value is the fallback. Example: context has "A" and the payload has
                // no campaignId, so the result is "A"; if the payload has "B", the result is "B".
                campaignId = payload.optString("campaignId", campaignId);

                campaignStepId = payload.optString("campaignStepId", campaignStepId);
                fullCampaignStepId = payload.optString("fullCampaignStepId", fullCampaignStepId);
                result = true;
            }
        }
        // if campaign id was read from payload, copy it to context
        if (campaignId != null && context != null && !context.has("campaignId")) {
            try {
                context.put("campaignId", campaignId);
            } catch (JSONException e) {
                D360Log.w("AbstractCampaignAction::parse() can't add campaignId to context");
            }
        }
        return result;
    }

}
