/*
 * Runs several actions as one unit. parse, validate and execute each stop at the first action that
 * returns false. Before any action parses, a callback that targets the campaign step of an action
 * in the same group is moved from that action's remote map to its local map, so it is not sent as
 * a next-step request. After each successful execute, the action's remaining remote callbacks are
 * sent.
 */
package de.d360.android.sdk.v2.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ActionsGroup {

    private ArrayList actions;

    public ActionsGroup() {
        actions = new ArrayList();
    }

    public void add(AbstractAction action) {
        actions.add(action);
    }

    public boolean parse() {
        // The group-wide binding runs once, before any per-action parse. Later actions are not
        // parsed once one returns false.
        bindLocalCallbackToAction();
        for (AbstractAction action:(ArrayList<AbstractAction>)actions) {
            if (!action.parse()) {
                return false;
            }
        }
        return true;
    }

    public boolean validate() {
        for (AbstractAction action:(ArrayList<AbstractAction>)actions) {
            if (!action.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * On a false result the loop stops: that action's callbacks are not sent and later actions do
     * not execute. Earlier actions have already run and sent their callbacks.
     */
    public boolean execute() {
        for (AbstractAction action:(ArrayList<AbstractAction>)actions) {
            if (!action.execute()) {
                return false;
            } else {
                action.sendRemoteCallbacks();
            }
        }
        return true;
    }


    /**
     * True as soon as any action in the group asks to keep the activity.
     */
    public boolean isKeepActivity() {
        boolean keepActivity = false;
        for (AbstractAction action:(ArrayList<AbstractAction>)actions) {
            if (action.isKeepActivity()) {
                keepActivity = true;
                break;
            }
        }
        return keepActivity;
    }

    // local callbacks actions

    private void bindLocalCallbackToAction() {
        for (AbstractAction action:(ArrayList<AbstractAction>)actions) {
            attributeCallbackToAction(action);
        }
    }

    /**
     * The action itself is among the candidates. Example: A's callback
     * {"action":"nextCampaignStep","value":"42"} is moved into A's local map when any action in
     * the group, A included, has campaign step 42.
     */
    private void attributeCallbackToAction(AbstractAction attrAction) {
        Iterator sourceIterator = attrAction.getActionCallbacks().entrySet().iterator();
        while(sourceIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) sourceIterator.next();
            String sourceKey = (String) entry.getKey();
            JSONObject sourceValue =  (JSONObject) entry.getValue();
            for (AbstractAction checkAction:(ArrayList<AbstractAction>)actions) {
                if (isCallbackCallsAction(sourceValue, checkAction)) {
                    attrAction.addLocalCallback(sourceKey, sourceValue);
                    // The entry is moved once, even when more than one action matches.
                    sourceIterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * The step id comes from payload "campaignStepId", or else from "id" when "src" is
     * "campaignStep" and the id is non-empty. Example: {"src":"campaignStep","id":"42"} matches a
     * callback with value "42". When no id is found, the null id never equals a value, so the
     * result is false.
     */
    private boolean isCallbackCallsAction(JSONObject callbackObj, AbstractAction action) {
        boolean callsAction = false;
        String actionCampaignStepId = null;
        JSONObject actionPayload = action.getPayload();
        if (actionPayload.has("campaignStepId")) {
            actionCampaignStepId = actionPayload.optString("campaignStepId", null);
        }

        if (actionCampaignStepId == null) {
            String actionSrc = actionPayload.optString("src");
            String actionId = actionPayload.optString("id");
            if (actionSrc != null && actionId != null && (actionSrc.equals("campaignStep")) && !actionId.isEmpty()) {
                actionCampaignStepId = actionId;
            }
        }


        if (callbackObj.has("action") && callbackObj.has("value")) {
            String callbackAction =  callbackObj.optString("action", null);
            String callbackValue = callbackObj.optString("value", null);
            if ((callbackAction != null && callbackAction.equals("nextCampaignStep")) &&
                    (callbackValue != null && callbackValue.equals(actionCampaignStepId))) {
                callsAction = true;
            }
        }

        return callsAction;
    }


}
