/*
 * Turns a JSON array of action descriptions plus a JSON context into action objects and runs them.
 * Known action names become AbstractAction subclasses, which are bundled into ActionsGroup
 * instances. Each group is then parsed, validated and executed, and groups that fail a step are
 * dropped. Overlay and banner actions are paired with a notification action in one group, and
 * every other action gets a group of its own. A push-received statistic is sent between parsing
 * and validation, and at the end a running overlay activity is told to close unless a surviving
 * group wants to keep it.
 */
package de.d360.android.sdk.v2.parsers;

import android.content.Intent;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.actions.AbstractAction;
import de.d360.android.sdk.v2.actions.ActionsGroup;
import de.d360.android.sdk.v2.actions.DisplayBannerAction;
import de.d360.android.sdk.v2.actions.DisplayOverlayAction;
import de.d360.android.sdk.v2.actions.PingAction;
import de.d360.android.sdk.v2.actions.SendDebugEventAction;
import de.d360.android.sdk.v2.actions.ShowNotificationAction;
import de.d360.android.sdk.v2.actions.UpdateBannerConfig;
import de.d360.android.sdk.v2.actions.UpdateBusinessSessionConfig;
import de.d360.android.sdk.v2.actions.UpdateEventsPackConfig;
import de.d360.android.sdk.v2.actions.UpdateIndirectOpenConfig;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionsParser {
    /**
     * Actions built by factoryAction, in array order. makeNtfToOvlGroups removes the actions it
     * pairs, so after makeGroups this list holds only the actions that received a single-action
     * group.
     */
    ArrayList actions = new ArrayList();
    /**
     * ActionsGroup instances. parse and validate remove failing entries, so execute and
     * isKeepActivity see only the groups that survived both steps.
     */
    ArrayList actionsGroups = new ArrayList();
    /**
     * Stays null when the actions string is not a JSON array; then no actions are built, but the
     * rest of the pipeline still runs on empty lists.
     */
    private JSONArray actionsJSON;
    /**
     * Handed to every action built by factoryAction; null when the context string fails to parse.
     */
    private JSONObject context;

    /**
     * Each string is parsed on its own, so a bad actions string still leaves a valid context for
     * the push statistic.
     */
    public ActionsParser(String actionsString, String contextString) {
        try {
            actionsJSON = new JSONArray(actionsString);
        }
        catch (JSONException e) {
            D360Log.e("(ActionsParser#ActionsParser()) Invalid actions: " + e.getMessage());
        }
        try {
            context = new JSONObject(contextString);
        }
        catch (JSONException e) {}
    }

    /**
     * Entries that are not objects or that name no known action are skipped without logging. The
     * later steps run in a fixed order: groups must exist before parse, validate works on groups
     * that parsed, and terminateOverlay comes last because it looks at the groups left after
     * validation.
     */
    public void parseAndExecute() {
        if (actionsJSON == null) { }
        else {
            for (int i = 0; i < actionsJSON.length(); i++) {
                JSONObject actionJSON = actionsJSON.optJSONObject(i);

                if (actionJSON == null) continue;

                AbstractAction action = factoryAction(actionJSON);

                if (action == null) continue;

                actions.add(action);
            }
        }

        makeGroups();
        parse();
        sendPushReceivedEvent();
        validate();
        execute();

        terminateOverlay();
    }

    /**
     * Sends the same overlay:error broadcast as
     * CrmFirstStartResponseParser.terminateOverlayActivity, but only when the overlay is visible
     * and no remaining group wants to keep the activity.
     */
    private void terminateOverlay(){
        if(!isKeepActivity() && D360Sdk.isOverlayVisible() && D360SdkInternalCore.getApplicationContext() != null
            && Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)){
            D360Log.i("ActionsParser::terminateOverlay() terminate overlay");
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("de.d360.android.sdk.v2.broadcast.D360InstallReceiver");
            broadcastIntent.putExtra("action", "overlay:error");
            D360SdkInternalCore.getApplicationContext().sendBroadcast(broadcastIntent);
        }
    }

    private void makeGroups(){
        makeNtfToOvlGroups();

        // all others groups
        for (Object action : actions) {
            ActionsGroup group = new ActionsGroup();
            group.add((AbstractAction)action);
            actionsGroups.add(group);
        }
    }

    /**
     * Pairs each overlay or banner action with the first notification action still in the list and
     * removes both from actions. For example, [overlay, notification, ping, banner] yields the
     * groups {overlay, notification} and {banner}, leaving [ping] for makeGroups; the banner is
     * grouped alone because the only notification was already taken.
     */
    private void makeNtfToOvlGroups(){
        Iterator ai = actions.iterator();

        while (ai.hasNext()) {
            AbstractAction current = (AbstractAction)ai.next();

            if (!(current instanceof DisplayOverlayAction) && !(current instanceof DisplayBannerAction)) continue;

            ActionsGroup group = new ActionsGroup();
            group.add(current);
            ai.remove();

            Iterator nested = actions.iterator();
            while (nested.hasNext()) {
                AbstractAction innerCurrent = (AbstractAction)nested.next();
                if (!(innerCurrent instanceof ShowNotificationAction)) continue;
                group.add(innerCurrent);
                // ai must not be advanced after this removal, or the list change would make it
                // throw ConcurrentModificationException; it is replaced with a fresh iterator
                // below instead.
                nested.remove();
                break;
            }
            actionsGroups.add(group);

            // Restart loop because actions ArrayList has changed
            ai = actions.iterator();
        }
    }

    // Drops groups that fail to parse
    private void parse() {
        Iterator gi = actionsGroups.iterator();
        while (gi.hasNext()) {
            ActionsGroup current = (ActionsGroup) gi.next();
            boolean parseResult = current.parse();
            if (!parseResult) gi.remove();
        }
    }

    // Drops groups that fail validation
    private void validate() {
        Iterator gi = actionsGroups.iterator();
        while (gi.hasNext()) {
            ActionsGroup group = (ActionsGroup) gi.next();
            boolean validationResult = group.validate();
            if (!validationResult) gi.remove();
        }
    }

    private void execute() {
        for (Object group : actionsGroups) {
            ((ActionsGroup)group).execute();
        }
    }

    private boolean isKeepActivity(){
        for (Object group : actionsGroups) {
            if(((ActionsGroup)group).isKeepActivity()) return true;
        }
        return false;
    }

    /**
     * Returns null when the action field is missing or unknown, or for an updateClientConfig whose
     * configSection is none of banner, businessSession, indirectOpen or eventsPack; the caller
     * skips null. For example, {"action":"updateClientConfig","configSection":"eventsPack"} yields
     * an UpdateEventsPackConfig.
     */
    private AbstractAction factoryAction(JSONObject actionJSON) {
        AbstractAction result = null;

        String action = actionJSON.optString("action", null);
        String configSection = actionJSON.optString("configSection", null);

        if ("displayOverlay".equals(action)) {
            result = new DisplayOverlayAction(actionJSON, context);
        } else if ("showNotification".equals(action)) {
            result = new ShowNotificationAction(actionJSON, context);
        } else if ("displayBanner".equals(action)) {
            result = new DisplayBannerAction(actionJSON, context);
        } else if ("updateClientConfig".equals(action)) {
            if ("banner".equals(configSection)) {
                result = new UpdateBannerConfig(actionJSON, context);
            }
            else if("businessSession".equals(configSection)) {
                result = new UpdateBusinessSessionConfig(actionJSON, context);
            }
            else if("indirectOpen".equals(configSection)) {
                result = new UpdateIndirectOpenConfig(actionJSON, context);
            }
            else if("eventsPack".equals(configSection)) {
                result = new UpdateEventsPackConfig(actionJSON, context);
            }
        } else if ("sdkPing".equals(action)) {
            result = new PingAction(actionJSON, context);
        } else if ("sendDebugEvent".equals(action)) {
            result = new SendDebugEventAction(actionJSON, context);
        }

        return result;
    }

    private void sendPushReceivedEvent() {
        // Context is null when the context string failed to parse, and no statistic is sent then.
        if (context == null) return;
        // Only a source value of push produces the statistic; any other value, or a missing one,
        // sends nothing.
        String source = context.optString("source", null);
        // statistics
        if ("push".equals(source)) {
            // The event takes senderId, campaignId, campaignStepId and notificationId in that
            // order. Each falls back to null when absent, and the event is sent even then.
            String pushId     = context.optString("senderId", null);
            String campaignId = context.optString("campaignId", null);
            String endpointId = context.optString("campaignStepId", null);
            String notificationId = context.optString("notificationId", null);
            D360SdkInternalCore.getEventsService().pshPushReceived(pushId, campaignId, endpointId, notificationId);
        }
    }

}
