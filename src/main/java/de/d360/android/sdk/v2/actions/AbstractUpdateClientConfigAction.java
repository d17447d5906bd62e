/*
 * Base for client-config actions. After the common parse, it passes the payload's "params" object
 * to the subclass.
 */
package de.d360.android.sdk.v2.actions;

import org.json.JSONObject;

public abstract class AbstractUpdateClientConfigAction extends AbstractAction {

    public AbstractUpdateClientConfigAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        boolean result = super.parse();

        if (result) {
            // params only on payload
            JSONObject params = payload.optJSONObject("params");
            parseParamsPayload(params);
        }
        return result;
    }

    protected abstract boolean parseParamsPayload(JSONObject params);

}
