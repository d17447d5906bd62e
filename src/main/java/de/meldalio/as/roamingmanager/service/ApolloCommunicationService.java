/*
 * Runs backend requests for pass status, pass usage, API configuration and leaving PfU on the
 * IntentService worker thread, choosing the request by the action of the incoming Intent. The
 * static start and create methods build Intents for this service carrying an action and extras,
 * and onHandleIntent reads them back, checks connectivity, tracking, polling and rate limits, then
 * fetches through request tasks and saves results into the pass store and AppSettings. Results
 * reach the rest of the app only as broadcasts: cache updated, error status, background-operation
 * progress and the PfU-left result. A successful status refresh re-arms a repeating alarm that
 * sends a Forced status request back to this service. A deprecated backend wipes stored passes and
 * preferences and stops tracking.
 */
package de.meldalio.as.roamingmanager.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.receiver.PassStatusTracker;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;

import unnamed.AlarmScheduler;
import unnamed.ApiConfigRequest;
import unnamed.ServiceRouteTask;
import unnamed.AppSettings;
import unnamed.BackendDeprecatedException;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DataState;
import unnamed.DataStateFactory;
import unnamed.EventThrottle;
import unnamed.EventThrottleProvider;
import unnamed.IntentLogger;
import unnamed.NotificationHelper;
import unnamed.NotificationType;
import unnamed.PassManagerProvider;
import unnamed.PassStatusRequest;
import unnamed.PassStatusUpdate;
import unnamed.PassStore;
import unnamed.PassUpdate;
import unnamed.PassUsageRequest;
import unnamed.RefreshTrigger;
import unnamed.RoamingUtils;
import unnamed.StatusBroadcaster;
import unnamed.ThrottleEvent;
import unnamed.TrafficCounterProvider;
import unnamed.WaitTimeRequest;

/**
 * Service to perform Apollo communication.
 */
public class ApolloCommunicationService extends IntentService {
    /**
     * These actions select the branch in onHandleIntent, and createServiceIntent is the only place
     * in this class that sets them on an Intent.
     */
    private static final String ACTION_STATUS_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_STATUS_REQUEST";
    private static final String ACTION_USAGE_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_USAGE_REQUEST";
    private static final String ACTION_CONFIGURATION_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_CONFIGURATION_REQUEST";
    private static final String ACTION_LEAVE_PFU = "de.meldalio.as.roamingmanager.intent.action.LEAVE_PFU";

    /**
     * REQUEST_CAUSE carries a RefreshTrigger as a Serializable extra, and SUPPRESS_USAGE_REQUEST
     * carries a boolean extra.
     */
    private static final String REQUEST_CAUSE = "request-cause";
    private static final String SUPPRESS_USAGE_REQUEST = "suppress-usage-request";

    private static final String SERVICE_NAME = "ApolloCommunicationService";

    private static final String TAG = ApolloCommunicationService.class.getSimpleName();

    /**
     * Lets code holding the service instance send the starting progress broadcast, because
     * broadcastBackgroundOperation is private; the matching false broadcast comes from the finally
     * blocks of the request paths.
     */
    public static void notifyBackgroundStarted(ApolloCommunicationService service) {
        service.broadcastBackgroundOperation(true);
    }

    public ApolloCommunicationService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService delivers intents one at a time on a single worker thread, so the sleeps
        // further down delay every queued request until they end.
        IntentLogger.logIntent(intent);
        final String action = intent.getAction();
        new ServiceRouteTask(this, this, getString(R.string.host));

        if (ACTION_STATUS_REQUEST.equals(action)) {
            // If the extra is missing or is not a RefreshTrigger, cause stays Automated, so an
            // Intent not built by createStatusRequestIntent is handled as a timed poll.
            RefreshTrigger cause = RefreshTrigger.Automated;
            if (intent.hasExtra(REQUEST_CAUSE)) {
                Serializable serializable = intent.getSerializableExtra(REQUEST_CAUSE);
                if (serializable instanceof RefreshTrigger) {
                    cause = (RefreshTrigger) serializable;
                }
            }

            boolean networkConnected = DataStateFactory.getDataState(this).isConnected();
            if (!networkConnected) {
                // Skips that are not caused by an unavailable backend pass false as the second
                // argument. Only failed availability checks and failed requests pass true.
                StatusBroadcaster.broadcastErrorStatus(this, false);
            } else {
                // Only Automated and AppStarted triggers are dropped when tracking is off and no
                // passes are stored, so triggers such as Manual or Forced still fetch with
                // tracking disabled.
                if (cause == RefreshTrigger.Automated || cause == RefreshTrigger.AppStarted) {
                    final AppSettings settings = new AppSettings(this);
                    final PassStore passStore = PassManagerProvider.getInstance(this);
                    if (bothFalse(settings.isTrackingEnabled(), passStore.hasPasses())) {
                        StatusBroadcaster.broadcastErrorStatus(this, false);
                        return;
                    }
                }

                // Only automated requests wait for the polling interval. Every other cause reaches
                // the availability check.
                if (cause == RefreshTrigger.Automated && !new AppSettings(this).isPollingDue()) {
                    StatusBroadcaster.broadcastErrorStatus(this, false);
                } else if (!DataStateFactory.getDataState(this).isAvailable()) {
                    StatusBroadcaster.broadcastErrorStatus(this, true);
                } else if (cause == RefreshTrigger.Manual) {
                    // The handle's timestamp is the event the throttle records. The same handle
                    // reaches reportStatusError, which deletes it if the request fails.
                    final ThrottleEvent handle = new ThrottleEvent(System.currentTimeMillis());
                    final EventThrottle counter = EventThrottleProvider.getInstance(this);
                    final long minInterval = getResourceInteger(R.integer.status_request_manual_min_interval);
                    final int count = getResourceInteger(R.integer.status_request_manual_count);
                    final long rollingWindow = getResourceInteger(R.integer.status_request_manual_rolling_window);
                    // The last argument is the start of the rolling window, now minus its length;
                    // with a timestamp of 1000000 and a window of 600000 the window starts at
                    // 400000.
                    final boolean success = counter.isTimeForNextEvent(handle, minInterval, count, handle.timestamp - rollingWindow);

                    if (success) {
                        performStatusRequest(handle);
                    } else {
                        // Rate limited: show progress for a fixed time, then report
                        final long rateLimitSleep = getResourceInteger(R.integer.status_request_rate_limit_sleep);
                        // Progress starts before the pause, and the finally block ends it even
                        // when the sleep is interrupted, so listeners are not left in the started
                        // state.
                        broadcastBackgroundOperation(true);
                        try {
                            Thread.sleep(rateLimitSleep);
                        } catch (InterruptedException e) {
                            // Ignored
                        } finally {
                            broadcastBackgroundOperation(false);
                        }
                        StatusBroadcaster.broadcastErrorStatus(this, false);
                    }
                } else {
                    // Non-manual causes pass null because they never took a throttle slot, so a
                    // failure has nothing to release.
                    performStatusRequest(null);
                }
            }
        } else if (ACTION_USAGE_REQUEST.equals(action)) {
            // A missing extra reads as false, so the usage request goes ahead unless a caller set
            // the flag.
            final boolean suppressUsageRequest = intent.getBooleanExtra(SUPPRESS_USAGE_REQUEST, false);
            final CarrierInfo carrierInfo = CarrierInfoProvider.getInstance(this);
            final PassStore passStore = PassManagerProvider.getInstance(this);

            // When the device is not roaming, no usage is fetched. Only the pass cleanup below may
            // run.
            if (!carrierInfo.isNetworkRoaming()) {
                final String operator = carrierInfo.getNetworkOperator();
                final String simOperator = carrierInfo.getSimOperator();

                if (operator != null && operator.equals(simOperator)) {
                    // Stored passes are deleted only when the network operator is the SIM's own
                    // and the SIM is ready.
                    if (carrierInfo.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        passStore.deleteAllPasses();
                    }
                }
                // At home the request still ends with a cache update, not a finished-with-error report.
                StatusBroadcaster.broadcastCacheUpdated(this);
            } else if (!new AppSettings(this).isPollingDue()) {
                StatusBroadcaster.broadcastErrorStatus(this, false);
            } else if (!DataStateFactory.getDataState(this).isConnected()) {
                StatusBroadcaster.broadcastErrorStatus(this, false);
            } else {
                final AppSettings settings = new AppSettings(this);

                // The suppress flag is checked only after the isNetworkRoaming, isPollingDue and
                // isConnected checks, so those take precedence in what is reported.
                if (suppressUsageRequest) {
                    StatusBroadcaster.broadcastErrorStatus(this, false);
                } else if (bothFalse(settings.isTrackingEnabled(), passStore.hasPasses())) {
                    StatusBroadcaster.broadcastErrorStatus(this, false);
                } else if (!DataStateFactory.getDataState(this).isAvailable()) {
                    StatusBroadcaster.broadcastErrorStatus(this, true);
                } else {
                    try {
                        // This may queue a configuration request through startService. That
                        // request runs only after the current intent finishes, so this usage fetch
                        // still uses the configuration stored now.
                        reloadConfigurationIfNeeded();

                        final PassUsageRequest task = new PassUsageRequest(this);
                        final PassUpdate usageUpdate = (PassUpdate) task.fetch();

                        // The captured data volume is updated first and the status check time is
                        // cleared afterwards, the same order refreshStatus uses before it saves
                        // its update.
                        flushState();
                        clearState();

                        PassManagerProvider.getInstance(this).savePassUpdate(usageUpdate);

                        final AppSettings roamingSettings = new AppSettings(this);
                        // The response timestamp is set only after the update is saved. A fetch or
                        // parse failure leaves the previous timestamp in place.
                        roamingSettings.setLastResponseTimestamp();

                        StatusBroadcaster.broadcastCacheUpdated(this);
                    } catch (BackendDeprecatedException ex) {
                        // handleApiDeprecated sends its own error broadcast, so this catch adds
                        // none.
                        handleApiDeprecated(this);
                    } catch (IOException e) {
                        Log.e(TAG, "Error retrieving usage: " + e.getMessage());
                        StatusBroadcaster.broadcastErrorStatus(this, true);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing usage response: " + e.getMessage());
                        StatusBroadcaster.broadcastErrorStatus(this, true);
                    } catch (Resources.NotFoundException e) {
                        Log.e(TAG, "Error retrieving resource: " + e.getMessage());
                        StatusBroadcaster.broadcastErrorStatus(this, true);
                    } finally {
                        // Ends the progress indication on every outcome, including the exceptions
                        // caught above.
                        broadcastBackgroundOperation(false);
                    }
                }
            }
        } else if (ACTION_CONFIGURATION_REQUEST.equals(action)) {
            // If the backend is unavailable, the configuration request ends here with no broadcast
            // and no log.
            if (!DataStateFactory.getDataState(this).isAvailable()) {
                return;
            }

            try {
                Map<String, Object> configuration;
                {
                    final ApiConfigRequest task = new ApiConfigRequest(this);
                    configuration = (Map<String, Object>) task.fetch();
                }

                final AppSettings settings = new AppSettings(this);

                // Scaling applies only when the last used interface version is 1 and traffic is
                // supported. Otherwise the server value is stored unchanged.
                if (settings.getLastUsedInterfaceVersion() == 1) {
                    if (TrafficCounterProvider.getInstance().isTrafficSupported()) {
                        // Scale the polling interval by the configured multiplier
                        final int dataCollectionInterval = settings.getBackoffFactor();
                        final int updatedStatusInterval = (Integer) configuration.get("pollingInterval");
                        configuration.put("pollingInterval", updatedStatusInterval * dataCollectionInterval);
                    }
                }

                // The configuration is saved first. The backend request count that
                // reloadConfigurationIfNeeded increments is reset only after that.
                settings.saveConfiguration(configuration);
                settings.resetBackendRequests();
            } catch (BackendDeprecatedException ex) {
                handleApiDeprecated(this);
            } catch (IOException e) {
                // Configuration failures are only logged. The stored configuration stays as it
                // was, and no error status is broadcast.
                Log.e(TAG, "Error retrieving configuration: " + e.getMessage());
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing configuration response: " + e.getMessage());
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Error retrieving resource: " + e.getMessage());
            }
        } else if (ACTION_LEAVE_PFU.equals(action)) {
            // errorIndication becomes false only when the wait and the follow-up status step
            // finish without an escaping exception. If the backend is unavailable at the start, it
            // stays true.
            boolean errorIndication = true;
            final DataState service = DataStateFactory.getDataState(this);

            if (service.isAvailable()) {
                try {
                    final WaitTimeRequest task = new WaitTimeRequest(this);
                    final Map<String, Object> responseMap = (Map<String, Object>) task.fetch();

                    if (responseMap != null) {
                        final int waitSeconds = (Integer) responseMap.get("wait");
                        // The wait value in seconds is turned into milliseconds in long
                        // arithmetic; for example, 5 becomes 5000.
                        final long sleepMillis = waitSeconds * 1000L;
                        String.format("Sleep %dms", sleepMillis);

                        // This blocks the worker thread for the whole wait, so queued intents for
                        // this service wait too.
                        Thread.sleep(sleepMillis);
                    }

                    final PassStore passStore = PassManagerProvider.getInstance(this);

                    // Availability is checked again after the wait. If the backend is unavailable,
                    // or refreshStatus throws an IOException, the pass store is marked as needing
                    // a reboot, and the result still counts as success.
                    if (service.isAvailable()) {
                        try {
                            refreshStatus();
                        } catch (IOException e) {
                            new StringBuilder("Error sending status request: ").append(e.getMessage());
                            passStore.markRebootRequired();
                        }
                    } else {
                        passStore.markRebootRequired();
                    }
                    errorIndication = false;
                } catch (BackendDeprecatedException ex) {
                    handleApiDeprecated(this);
                } catch (IOException e) {
                    Log.e(TAG, "Error leaving PfU: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing response: " + e.getMessage());
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, "Error retrieving resource: " + e.getMessage());
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error waiting after leave PfU response: " + e.getMessage());
                } finally {
                    broadcastBackgroundOperation(false);
                }
            }

            String.format("Sending PfU Left Result: %s", errorIndication);

            // This broadcast is sent for every leave-PfU intent, including when the backend was
            // unavailable at the start.
            final Intent leftPfuIntent = new Intent("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT");
            leftPfuIntent.putExtra("error-indication", errorIndication);
            sendBroadcast(leftPfuIntent);
        }
    }

    /**
     * Returns true only when both flags are false; in the callers this means tracking is disabled
     * and no passes are stored.
     */
    private static boolean bothFalse(final boolean first, final boolean second) {
        return !first && !second;
    }

    private int getResourceInteger(final int resId) {
        return getResources().getInteger(resId);
    }

    /**
     * Wraps refreshStatus so that every failure ends in an error broadcast and the progress
     * indication always ends. The handle is null for non-manual requests.
     */
    private void performStatusRequest(final ThrottleEvent handle) {
        try {
            refreshStatus();
        } catch (BackendDeprecatedException ex) {
            handleApiDeprecated(this);
        } catch (IOException e) {
            reportStatusError("Error retrieving status", e, handle);
        } catch (JSONException e) {
            reportStatusError("Error parsing status response", e, handle);
        } catch (Resources.NotFoundException e) {
            reportStatusError("Error retrieving resource", e, handle);
        } finally {
            broadcastBackgroundOperation(false);
        }
    }

    /**
     * Fetches and stores a status update. It then records the current network operator and
     * response time, replaces the repeating status alarm and broadcasts a cache update. Any
     * exception before the broadcast leaves the old alarm in place.
     */
    private void refreshStatus() throws IOException, JSONException, BackendDeprecatedException {
        reloadConfigurationIfNeeded();

        final PassStatusRequest task = new PassStatusRequest(this);
        final PassStatusUpdate statusUpdate = (PassStatusUpdate) task.fetch();

        flushState();
        clearState();

        final PassStore passStore = PassManagerProvider.getInstance(this);
        passStore.saveStatusUpdate(statusUpdate);

        final AppSettings roamingSettings = new AppSettings(this);
        final CarrierInfo carrierInfo = CarrierInfoProvider.getInstance(this);
        final String operator = carrierInfo.getNetworkOperator();
        roamingSettings.setNetworkOperator(operator);
        roamingSettings.setLastResponseTimestamp();

        // The old alarm is cancelled before a new one is set, so repeated refreshes keep at most
        // one alarm for this PendingIntent.
        cancelStatusAlarm(this);

        final long configuredInterval = getResources().getInteger(R.integer.default_status_interval);
        // The resource value is multiplied by 1000, so 900 becomes 900000. The same value is both
        // the first delay and the repeat period.
        final long interval = 1000L * configuredInterval;
        final AlarmScheduler alarmManager = AlarmScheduler.getInstance(this);
        alarmManager.setRepeatingAlarm(interval, interval, createForcedStatusIntent(this));

        StatusBroadcaster.broadcastCacheUpdated(this);
    }

    private void reportStatusError(String message, Exception e, final ThrottleEvent handle) {
        // Logs the message, gives back a manual request's throttle slot and broadcasts an error
        // status with true.
        Log.e(TAG, String.format("%s: %s", message, e.getMessage()));

        // Only manual requests acquired a slot in isTimeForNextEvent, so only they have one to release.
        if (handle != null) {
            final EventThrottle counter = EventThrottleProvider.getInstance(this);
            counter.deleteEvent(handle);
        }

        StatusBroadcaster.broadcastErrorStatus(this, true);
    }

    private static void cancelStatusAlarm(final Context context) {
        // createForcedStatusIntent builds a PendingIntent equal to the one armed in refreshStatus:
        // same component, action, request code and flags, and extras are not compared. That match
        // lets cancelAlarm find it.
        AlarmScheduler.getInstance(context).cancelAlarm(createForcedStatusIntent(context));
    }

    /**
     * Example: (1, 2) marks all passes inapplicable, while (1, 1) and (2, 1) do nothing.
     */
    public final void onInterfaceVersionUsed(final int lastUsedVersion, final int version) {
        // This acts only when the interface version moves away from 1, not while it stays 1.
        if (lastUsedVersion == 1 && version != 1) {
            final PassStore passStore = PassManagerProvider.getInstance(this);
            passStore.markAllInapplicable();
        }
    }

    private void reloadConfigurationIfNeeded() {
        final AppSettings settings = new AppSettings(this);
        // When incrementBackendRequests returns true, a configuration request is queued. The
        // request running now does not wait for it.
        if (settings.incrementBackendRequests()) {
            startConfigurationRequest(this);
        }
    }

    // Interactive background operations

    /**
     * Broadcasts state information about background operations.
     *
     * @param starting flag specifying if a background operation has been started or not
     */
    private void broadcastBackgroundOperation(final boolean starting) {
        new StringBuilder().append("Sending a progress notification. About to start something? ").append(starting);

        // Listeners read the boolean "starting" extra to tell the start of background work from
        // its end.
        final Intent intent = new Intent("de.meldalio.as.roamingmanager.intent.action.BACKGROUND_OPERATION");
        intent.putExtra("starting", starting);

        sendBroadcast(intent);
    }

    private void clearState() {
        final AppSettings roamingSettings = new AppSettings(this);
        roamingSettings.clearStatusCheckTime();
    }

    private void flushState() {
        final AppSettings roamingSettings = new AppSettings(this);
        roamingSettings.updateCapturedDataVolume();
    }


    // Errors

    private static void handleApiDeprecated(final Context context) {
        // Clears all passes, marks the API deprecated, resets preferences and disables tracking
        // and its alarms. It then offers an update notification and reports an error status.
        Log.i(TAG, "API has deprecated");

        final PassStore passStore = PassManagerProvider.getInstance(context);
        passStore.clearAll();

        final AppSettings settings = new AppSettings(context);
        settings.setApiDeprecated();

        // All default preferences are wiped between setApiDeprecated and setDefaultValues. Restoring first
        // would have its values erased by the clear.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().clear().commit();

        // setDefaultValues with readAgain set to true writes the defaults from the BlackBerry or
        // standard preference XML into the preferences just cleared.
        PreferenceManager.setDefaultValues(context, RoamingUtils.isBlackBerry() ? R.xml.preferences_bb : R.xml.preferences, true);

        // Disabling the tracking receivers and cancelling both the status alarm and the
        // PassStatusTracker alarms stops the automatic triggers for new requests.
        RoamingUtils.setTrackingReceiversEnabled(context, false);
        ApolloCommunicationService.cancelStatusAlarm(context);

        PassStatusTracker.cancelAlarms(context);

        // Notify the user about an available update

        final CarrierInfo carrierInfo = CarrierInfoProvider.getInstance(context);

        // The update notification is shown only at home and when an update intent could be built.
        if (!carrierInfo.isNetworkRoaming()) {
            final String packageName = context.getPackageName();

            final Intent updateIntent = RoamingUtils.buildDetailsIntent(context, packageName);

            if (updateIntent != null) {
                NotificationHelper.postNotification(context, NotificationType.UPDATE_AVAILABLE, null, false, updateIntent);
            }
        }

        // The error status is broadcast last, after all state has been reset, with false as the
        // second argument.
        StatusBroadcaster.broadcastErrorStatus(context, false);
    }


    // Factory methods

    public static void startRequest(final Context context, final RefreshTrigger cause) {
        // startRequest, startUsageRequest, startConfigurationRequest and leavePfu each only queue
        // an Intent. The work runs later on the service's worker thread.
        final Intent intent = createStatusRequestIntent(context, cause);
        context.startService(intent);
    }

    public static void startUsageRequest(final Context context, final boolean suppressUsageRequest) {
        final Intent intent = createUsageRequestIntent(context, suppressUsageRequest);
        context.startService(intent);
    }

    public static void startConfigurationRequest(final Context context) {
        final Intent intent = createServiceIntent(context, ACTION_CONFIGURATION_REQUEST);
        context.startService(intent);
    }

    public static void leavePfu(final Context context) {
        final Intent intent = createServiceIntent(context, ACTION_LEAVE_PFU);
        context.startService(intent);
    }

    private static PendingIntent createForcedStatusIntent(final Context context) {
        final Intent intent = createStatusRequestIntent(context, RefreshTrigger.Forced);
        // Request code 0 and flags 0 must stay the same here, because cancelStatusAlarm depends on
        // this call returning an equal PendingIntent.
        return PendingIntent.getService(context, 0, intent, 0);
    }

    private static Intent createStatusRequestIntent(final Context context, final RefreshTrigger cause) {
        final Intent intent = createServiceIntent(context, ACTION_STATUS_REQUEST);
        intent.putExtra(REQUEST_CAUSE, cause);
        return intent;
    }

    /**
     * Public so callers can get the usage Intent without starting it; the flag is read back in
     * onHandleIntent with a default of false.
     */
    public static Intent createUsageRequestIntent(final Context context, boolean suppressUsageRequest) {
        final Intent intent = createServiceIntent(context, ACTION_USAGE_REQUEST);
        intent.putExtra(SUPPRESS_USAGE_REQUEST, suppressUsageRequest);
        return intent;
    }

    private static Intent createServiceIntent(final Context context, final String action) {
        final Intent intent = new Intent(context, ApolloCommunicationService.class);
        intent.setAction(action);
        return intent;
    }

    public static String getApiUrl(final Context context, final int urlResId, final int interfaceVersion) {
        // The URL resource, the api_interfaces array and the interface version are handed to
        // RoamingUtils.getIndexedFormattedString, which builds the result.
        return RoamingUtils.getIndexedFormattedString(context, urlResId, R.array.api_interfaces, interfaceVersion);
    }
}
