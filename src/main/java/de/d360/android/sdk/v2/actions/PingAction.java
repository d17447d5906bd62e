/*
 * Answers a ping: validation always passes, and execute sends a pong event with the sender id read
 * in parse.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;

public class PingAction extends AbstractAction {



    public PingAction(JSONObject payload, JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean execute() {
        D360Log.i("(" + PingAction.class.getSimpleName() + "#" + "parse()) "
                + "Sending PONG Event!");

        D360SdkInternalCore.getEventsService().dbgSendPongEvent(senderId);

        // Returning false makes an ActionsGroup stop here. This action's remote callbacks are not
        // sent and later actions in the group do not run.
        return false;
    }

}
