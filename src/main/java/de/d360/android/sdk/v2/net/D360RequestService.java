/*
 * Runs SDK background work handed over by intents: IntentService calls onHandleIntent on one
 * worker thread, one intent at a time. The action comes from the intent's action or, when that is
 * absent, from its "action" extra. It selects CRM registration, GCM registration, queue sending, a
 * notification-cancel event, action parsing or file cleanup. Queue sending first drops messages
 * not to send, then sends events in packs through EventsPackGateway when packing is on, then sends
 * each remaining message alone through QueuedHttpRequestGateway, checking the session with each
 * payload. Flags in Manager stop GCM registration or a queue run from starting while one is
 * already marked running.
 */
package de.d360.android.sdk.v2.net;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.List;

public class D360RequestService extends IntentService {
    
    /**
     * Action values are compared ignoring case in onHandleIntent.
     */
    public static final String ACTION_KEY_OVERLAY_START = "overlay:start";
    public static final String ACTION_KEY_OVERLAY_DOWNLOAD_IMAGE = "overlay:downloadImage";
    public static final String ACTION_KEY_NOTIFICATION_CANCEL = "notification:cancel";
    public static final String ACTION_KEY_REGISTER_GCM = "de.d360.android.sdk.v2.gcm:register";
    public static final String ACTION_KEY_REGISTER_CRM = "de.d360.android.sdk.v2.crm.register";
    public static final String ACTION_KEY_SEND_EVENT = "events:send";
    public static final String ACTION_KEY_PARSE_ACTIONS = "de.d360.android.sdk.v2.parse.actions";
    public static final String ACTION_KEY_INSTALL_RECEIVER = "install:receiver";
    public static final String ACTION_KEY_RUN_FILES_STORAGE_GC = "de.d360.android.sdk.v2.run.files.storage.gc";
    
    public static final String QUEUE_ID = "queueId";
    
    
    /**
     * Set by getIdsFromExtras; a key missing from a later intent leaves the value from an earlier
     * one, because a field is only overwritten when its key is present.
     */
    protected String campaignId = null;
    protected String senderId = null;
    protected String announcerNotificationId = null;
    protected String notificationId = null;

    public D360RequestService() {
        // The name is given to the IntentService worker thread.
        super("D360SdkRequestService");
    }// constructor


    /**
     * Click on cancel button event handler.
     * Raises event on event service.
     *
     * @param intent
     */
    public static void cancelNotificationHandler(Intent intent) {
        // Records the cancel with the six ids from the intent's extras, any of which may be null;
        // without an events service nothing is recorded, and any exception is logged, not thrown.
        try {
            // just register the event.
            if (D360SdkInternalCore.getEventsService() != null) {
                D360SdkInternalCore.getEventsService().ntfNotificationCancelled(
                        intent.getStringExtra("notificationId"),
                        intent.getStringExtra("campaignId"),
                        intent.getStringExtra("campaignStepId"),
                        intent.getStringExtra("campaignFullStepId"),
                        intent.getStringExtra("senderId"),
                        intent.getStringExtra("announcerNotificationId")
                );
            }


        } catch (Exception e) {
            D360Log.e("(AssetNotificationParser#cancelNotificationHandler()) Exception caught. Message: " + e.getMessage());
        }
    }


    /**
     * Getting campaignId, senderId, announcerNotificationId and notificationId from bundle.
     *
     * @param extras
     */
    protected void getIdsFromExtras(Bundle extras) {

        // A null bundle leaves all four fields as they were.
        if (extras != null) {

            if (extras.containsKey("campaignId")) {
                campaignId = extras.getString("campaignId");
            }

            if (extras.containsKey("senderId")) {
                senderId = extras.getString("senderId");
            }

            if (extras.containsKey("announcerNotificationId")) {
                announcerNotificationId = extras.getString("announcerNotificationId");
            }

            if (extras.containsKey("notificationId")) {
                notificationId = extras.getString("notificationId");
            }
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String logPref = "(D360RequestService#onHandleIntent()) [" + this + "] ";

        // With no application context or no intent, the work is dropped and not retried.
        if (D360SdkInternalCore.getApplicationContext() == null || intent == null) {
            D360Log.e(logPref + "No context");
            return;
        }

        try {
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            getIdsFromExtras(extras);

            // The extra is read only when the intent has no action of its own.
            if (extras != null && action == null) {
                action = extras.getString("action");
            }

            if (action != null) {
                D360Log.i(logPref + "Found action: " + action);

                // The branches are independent checks, but the keys differ, so at most one of them
                // runs per intent.
                if (action.equalsIgnoreCase(ACTION_KEY_REGISTER_CRM)) {
                    D360SdkInternalCore.getCrmRegistrationService().onServiceStart();
                }

                if (action.equalsIgnoreCase(ACTION_KEY_REGISTER_GCM)) {
                    registerInGcm();
                }

                if (action.equalsIgnoreCase(ACTION_KEY_SEND_EVENT)) {
                    processEventsQueue();
                }

                if (action.equalsIgnoreCase(ACTION_KEY_NOTIFICATION_CANCEL)) {
                    cancelNotificationHandler(intent);
                }

                if (action.equalsIgnoreCase(ACTION_KEY_PARSE_ACTIONS)) {
                    parseActions(intent);
                }

                if (action.equalsIgnoreCase(ACTION_KEY_RUN_FILES_STORAGE_GC)) {
                    runFilesStorageGC();
                }
            }

        } catch (Exception e) {
            // Exceptions from any handler end up here and are only logged.
            D360Log.e(logPref + "Exception caught. Message: " + e.getMessage());
        }
        return;
    }

    private void parseActions(Intent intent) {
        // Both extras are handed to ActionsParser, which parses and runs the actions.
        new ActionsParser(intent.getStringExtra("actions"), intent.getStringExtra("context")).parseAndExecute();
    }

    private void registerInGcm() {
        // Registration is skipped while another run is marked; the flag is cleared after
        // registerDeviceInService returns.
        if (!Manager.getInstance().isRunning(Manager.Service.GCM_REGISTRATION)) {
            Manager.getInstance().setRunning(Manager.Service.GCM_REGISTRATION);

            String logPref = "(D360RequestService#registerInGcm()) [" + this + "] ";
            D360Log.i(logPref + "Register device to GCM");
            GcmService.registerDeviceInService();
            Manager.getInstance().setNotRunning(Manager.Service.GCM_REGISTRATION);
        }

    }


    /**
     * handling of all queue messages
     */
    private void processEventsQueue() {
        // The run is skipped, not postponed, while another queue run or an overlay progress is
        // marked running; this intent then does nothing.
        if (!Manager.getInstance().isRunning(Manager.Service.REQUEST) && !Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY_PROGRESS)) {
            Manager.getInstance().setRunning(Manager.Service.REQUEST);
            try {

                String logPref = "(D360RequestService#processEventsQueue()) [" + this + "] ";

                // Without a data source nothing is sent; the finally block still clears the flag.
                if (QueueMessageDataSource.getInstance() != null) {

                    // check for discarded messages
                    QueueMessageDataSource.getInstance().deleteAllNotToSend();

                    // first send the events in packs, then send all others.
                    if (D360SdkInternalCore.getD360SharedPreferences().isEventsPackEnabled()) {
                        // The pack size comes from the events service and is reused for every pack
                        // in the loop.
                        int packSize = D360SdkInternalCore.getEventsService().getPackSizeLimit();
                        List<QueueMessageModel> qms = null;
                        do {
                            // Packs are fetched until one comes back smaller than packSize, which
                            // means the event backlog is drained. For example, with a pack size of 50
                            // and 120 events, the requests carry 50, then 50, then 20. If a pack size
                            // of 0 were returned, an empty list would match it and the loop could go
                            // on forever. A pack that was not sent (offline, or put back to queued
                            // while not registered) stays sendable, so the loop stops there too.
                            qms = QueueMessageDataSource.getInstance().findAllEventsForPack(packSize);

                            if (qms != null) {
                                D360Log.i(logPref + "Processing event queue");

                                // first make the call, then update the session.

                                EventsPackGateway epg = new EventsPackGateway(qms);
                                // The response string is ignored; the gateway records the outcome
                                // in each message's status.
                                epg.makeRequest();

                                for (QueueMessageModel qm : qms) {
                                    // The session is checked with every message of the pack after
                                    // the request, whatever the outcome.
                                    D360SdkInternalCore.getSession().checkSession(qm.getPayload());
                                }
                            }
                        } while (qms != null && qms.size() == packSize
                                && qms.get(0).getStatus() != QueueMessageModel.STATUS_QUEUED && RequestUtils.hasInternetConnection());
                    }

                    // With packing on, the loop above has handled the events, so only non-event
                    // messages are left; with packing off, all sendable messages are sent, one
                    // request each.
                    List<QueueMessageModel> qms = null;
                    if (D360SdkInternalCore.getD360SharedPreferences().isEventsPackEnabled()) {
                        qms = QueueMessageDataSource.getInstance().findAllNonEvents();
                    } else {
                        qms = QueueMessageDataSource.getInstance().findAllSendable(0);
                    }

                    if (qms != null) {
                        D360Log.i(logPref + "Processing event queue");

                        // make each remaining QueueMessage its own request
                        for (QueueMessageModel qm : qms) {
                            // Null entries in the list are skipped.
                            if (qm != null) {
                                QueuedHttpRequestGateway hrg = new QueuedHttpRequestGateway(qm);
                                // Each message gets its own request, in list order, before its
                                // session check.
                                hrg.makeRequest();

                                // check session stuff
                                D360SdkInternalCore.getSession().checkSession(qm.getPayload());
                            }

                        }

                    }
                }
            } finally {
                // Cleared even when a step above throws, so later queue runs are not skipped.
                Manager.getInstance().setNotRunning(Manager.Service.REQUEST);
            }
        }

    }

    private void runFilesStorageGC() {
        // Delegates entirely to FileDataSource.removeUnused(); no Manager flag guards it.
        FileDataSource.getInstance().removeUnused();
    }
}
