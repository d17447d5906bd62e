package de.meldalio.as.roamingmanager.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.receiver.PassStatusTracker;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;

import unnamed.AlarmScheduler;
import unnamed.ApiAvailability;
import unnamed.ApiClient;
import unnamed.ApiDeprecatedException;
import unnamed.ApiStatus;
import unnamed.AppUtils;
import unnamed.CollectionMode;
import unnamed.ConfigurationRequest;
import unnamed.IntentLogger;
import unnamed.LeavePfuRequest;
import unnamed.NetworkMonitor;
import unnamed.NotificationHelper;
import unnamed.NotificationType;
import unnamed.OperatorInfo;
import unnamed.OperatorInfoProvider;
import unnamed.PassStore;
import unnamed.PassStoreProvider;
import unnamed.RateLimiterProvider;
import unnamed.RequestCause;
import unnamed.RequestRateLimiter;
import unnamed.RequestRecord;
import unnamed.RequestResultNotifier;
import unnamed.RoamingSettings;
import unnamed.StatusRequest;
import unnamed.StatusResponse;
import unnamed.UsageRequest;
import unnamed.UsageResponse;

/**
 * Service to perform Apollo communication.
 */
public class ApolloCommunicationService extends IntentService {
    private static final String ACTION_STATUS_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_STATUS_REQUEST";
    private static final String ACTION_USAGE_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_USAGE_REQUEST";
    private static final String ACTION_CONFIGURATION_REQUEST = "de.meldalio.as.roamingmanager.intent.action.APOLLO_CONFIGURATION_REQUEST";
    private static final String ACTION_LEAVE_PFU = "de.meldalio.as.roamingmanager.intent.action.LEAVE_PFU";

    private static final String REQUEST_CAUSE = "request-cause";
    private static final String SUPPRESS_USAGE_REQUEST = "suppress-usage-request";

    private static final String SERVICE_NAME = "ApolloCommunicationService";

    private static final String TAG = ApolloCommunicationService.class.getSimpleName();

    /**
     * This lets other classes show the progress indicator. Each start should be followed by the
     * false broadcast that the request paths send in their finally blocks.
     */
    public static void notifyBackgroundOperationStarting(ApolloCommunicationService service) {
        service.broadcastBackgroundOperation(true);
    }

    public ApolloCommunicationService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        IntentLogger.log(intent);
        final String action = intent.getAction();
        new ApiClient(this, this, getString(R.string.host));

        if (ACTION_STATUS_REQUEST.equals(action)) {
            RequestCause cause = RequestCause.Automated;
            if (intent.hasExtra(REQUEST_CAUSE)) {
                // A missing extra or one of another type leaves the cause as Automated.
                Serializable serializable = intent.getSerializableExtra(REQUEST_CAUSE);
                if (serializable instanceof RequestCause) {
                    cause = (RequestCause) serializable;
                }
            }

            boolean networkConnected = NetworkMonitor.get(this).isConnected();
            if (!networkConnected) {
                RequestResultNotifier.notifyFinished(this, false);
            } else {
                // Only automated and app-start requests are dropped when tracking is off and no
                // passes are stored. Manual and forced requests go on regardless.
                if (cause == RequestCause.Automated || cause == RequestCause.AppStarted) {
                    final RoamingSettings settings = new RoamingSettings(this);
                    final PassStore passStore = PassStoreProvider.get(this);
                    if (bothFalse(settings.isTrackingEnabled(), passStore.hasPasses())) {
                        RequestResultNotifier.notifyFinished(this, false);
                        return;
                    }
                }

                // The background-update switch gates only automated requests. Every other cause
                // reaches the availability check.
                if (cause == RequestCause.Automated && !AppUtils.isBackgroundUpdateEnabled(this)) {
                    RequestResultNotifier.notifyFinished(this, false);
                } else if (!ApiAvailability.get(this).isAvailable()) {
                    // This reports with true, unlike the offline and filtered cases above, which
                    // report false.
                    RequestResultNotifier.notifyFinished(this, true);
                } else if (cause == RequestCause.Manual) {
                    final RequestRecord handle = new RequestRecord(System.currentTimeMillis());
                    final RequestRateLimiter counter = RateLimiterProvider.get(this);
                    final long minInterval = getResourceInteger(R.integer.status_request_manual_min_interval);
                    final int count = getResourceInteger(R.integer.status_request_manual_count);
                    final long rollingWindow = getResourceInteger(R.integer.status_request_manual_rolling_window);
                    // The rolling window starts rollingWindow milliseconds before this request.
                    // For example, a timestamp of 1,000,000 and a window of 600,000 only counts
                    // acquisitions made after 400,000, together with the minimum interval and the
                    // count limit.
                    final boolean success = counter.tryAcquire(handle, minInterval, count, handle.timestamp - rollingWindow);

                    if (success) {
                        performStatusRequest(handle);
                    } else {
                        // Rate limited: show progress for a fixed time, then report
                        final long rateLimitSleep = getResourceInteger(R.integer.status_request_rate_limit_sleep);
                        broadcastBackgroundOperation(true);
                        try {
                            Thread.sleep(rateLimitSleep);
                        } catch (InterruptedException e) {
                            // Ignored
                        } finally {
                            broadcastBackgroundOperation(false);
                        }
                        RequestResultNotifier.notifyFinished(this, false);
                    }
                } else {
                    performStatusRequest(null);
                }
            }
        } else if (ACTION_USAGE_REQUEST.equals(action)) {
            final boolean suppressUsageRequest = intent.getBooleanExtra(SUPPRESS_USAGE_REQUEST, false);
            final OperatorInfo cd = OperatorInfoProvider.get(this);
            final PassStore passStore = PassStoreProvider.get(this);

            if (!cd.isSupported()) {
                final String operator = cd.getOperator();
                final String testOperator = cd.getTestOperator();

                if (operator != null && operator.equals(testOperator)) {
                    // Stored passes are deleted only when the operator equals the test operator
                    // and the app count is exactly 5.
                    if (cd.getAppCount() == 5) {
                        passStore.deleteAll();
                    }
                }
                // Unsupported operators still get notifyUpdated, not a finished-with-error report.
                RequestResultNotifier.notifyUpdated(this);
            } else if (!AppUtils.isBackgroundUpdateEnabled(this)) {
                RequestResultNotifier.notifyFinished(this, false);
            } else if (!NetworkMonitor.get(this).isConnected()) {
                RequestResultNotifier.notifyFinished(this, false);
            } else {
                final RoamingSettings settings = new RoamingSettings(this);

                // The suppress flag is checked only after the support, background-update and
                // network checks, so those take precedence in what is reported.
                if (suppressUsageRequest) {
                    RequestResultNotifier.notifyFinished(this, false);
                } else if (bothFalse(settings.isTrackingEnabled(), passStore.hasPasses())) {
                    RequestResultNotifier.notifyFinished(this, false);
                } else if (!ApiAvailability.get(this).isAvailable()) {
                    RequestResultNotifier.notifyFinished(this, true);
                } else {
                    try {
                        reloadConfigurationIfNeeded();

                        final UsageRequest task = new UsageRequest(this, (byte) 0);
                        final UsageResponse usageUpdate = (UsageResponse) task.execute();

                        // State is flushed and then cleared before the new usage is applied. The
                        // usage data is written on top of a cleared state, not merged into the old
                        // one.
                        flushState();
                        clearState();

                        PassStoreProvider.get(this).applyUsage(usageUpdate);

                        final RoamingSettings roamingSettings = new RoamingSettings(this);
                        roamingSettings.updateLastRefreshTime();

                        RequestResultNotifier.notifyUpdated(this);
                    } catch (ApiDeprecatedException ex) {
                        handleApiDeprecated(this);
                    } catch (IOException e) {
                        Log.e(TAG, "Error retrieving usage: " + e.getMessage());
                        RequestResultNotifier.notifyFinished(this, true);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing usage response: " + e.getMessage());
                        RequestResultNotifier.notifyFinished(this, true);
                    } catch (Resources.NotFoundException e) {
                        Log.e(TAG, "Error retrieving resource: " + e.getMessage());
                        RequestResultNotifier.notifyFinished(this, true);
                    } finally {
                        // The stop broadcast is sent even on errors and deprecation, so the UI
                        // never keeps a progress indicator for a finished request.
                        broadcastBackgroundOperation(false);
                    }
                }
            }
        } else if (ACTION_CONFIGURATION_REQUEST.equals(action)) {
            if (!ApiAvailability.get(this).isAvailable()) {
                return;
            }

            try {
                Map<String, Object> configuration;
                {
                    final ConfigurationRequest task = new ConfigurationRequest(this, (byte) 0);
                    configuration = (Map<String, Object>) task.execute();
                }

                final RoamingSettings settings = new RoamingSettings(this);

                // Scaling applies only when the collection plan is 1 and collection mode is
                // active. Otherwise the server value is stored unchanged.
                if (settings.getCollectionPlan() == 1) {
                    if (CollectionMode.getInstance().isActive()) {
                        // Scale the polling interval by the configured multiplier
                        final int dataCollectionInterval = settings.getIntervalMultiplier();
                        // The value must be present and an Integer, otherwise the cast throws, and
                        // that exception is not one of those caught below. For example, an
                        // interval of 60 with a multiplier of 3 is stored as 180.
                        final int updatedStatusInterval = (Integer) configuration.get("pollingInterval");
                        configuration.put("pollingInterval", updatedStatusInterval * dataCollectionInterval);
                    }
                }

                settings.applyConfiguration(configuration);
                // This is marked only after the configuration was applied, so a failed request
                // leaves the configuration outdated and a later request retries it.
                settings.markConfigurationUpdated();
            } catch (ApiDeprecatedException ex) {
                handleApiDeprecated(this);
            } catch (IOException e) {
                Log.e(TAG, "Error retrieving configuration: " + e.getMessage());
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing configuration response: " + e.getMessage());
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Error retrieving resource: " + e.getMessage());
            }
        } else if (ACTION_LEAVE_PFU.equals(action)) {
            boolean errorIndication = true;
            final ApiStatus service = ApiAvailability.get(this);

            if (service.isAvailable()) {
                try {
                    final LeavePfuRequest task = new LeavePfuRequest(this, (byte) 0);
                    final Map<String, Object> responseMap = (Map<String, Object>) task.execute();

                    if (responseMap != null) {
                        // "wait" must be present as an Integer, otherwise the cast throws.
                        final int waitSeconds = (Integer) responseMap.get("wait");
                        // The long literal makes the product a long, so large waits cannot
                        // overflow int. For example, 30 seconds becomes 30,000 ms.
                        final long sleepMillis = waitSeconds * 1000L;
                        String.format("Sleep %dms", sleepMillis);

                        Thread.sleep(sleepMillis);
                    }

                    final PassStore passStore = PassStoreProvider.get(this);

                    // Availability is checked again because the sleep may have lasted long enough
                    // for it to change.
                    if (service.isAvailable()) {
                        try {
                            refreshStatus();
                        } catch (IOException e) {
                            // A failed refresh here does not count as a failed leave. The status
                            // is only marked outdated and the error indication still becomes
                            // false.
                            new StringBuilder("Error sending status request: ").append(e.getMessage());
                            passStore.markStatusOutdated();
                        }
                    } else {
                        passStore.markStatusOutdated();
                    }
                    // This is reached only when no exception was thrown, so any caught failure
                    // above, or unavailability, leaves the broadcast reporting an error.
                    errorIndication = false;
                } catch (ApiDeprecatedException ex) {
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

            // The result broadcast is sent in every case, including when the API was unavailable
            // and no request was made.
            final Intent leftPfuIntent = new Intent("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT");
            leftPfuIntent.putExtra("error-indication", errorIndication);
            sendBroadcast(leftPfuIntent);
        }
    }

    /**
     * This is true only when neither tracking is enabled nor passes exist.
     */
    private static boolean bothFalse(final boolean first, final boolean second) {
        return !first && !second;
    }

    private int getResourceInteger(final int resId) {
        return getResources().getInteger(resId);
    }

    private void performStatusRequest(final RequestRecord handle) {
        try {
            refreshStatus();
        } catch (ApiDeprecatedException ex) {
            handleApiDeprecated(this);
        } catch (IOException e) {
            // The handle is passed so that a failed manual request gives its rate-limit slot back.
            // Non-manual callers pass null and never touch the limiter.
            reportStatusError("Error retrieving status", e, handle);
        } catch (JSONException e) {
            reportStatusError("Error parsing status response", e, handle);
        } catch (Resources.NotFoundException e) {
            reportStatusError("Error retrieving resource", e, handle);
        } finally {
            broadcastBackgroundOperation(false);
        }
    }

    private void refreshStatus() throws IOException, JSONException, ApiDeprecatedException {
        reloadConfigurationIfNeeded();

        final StatusRequest task = new StatusRequest(this, (byte) 0);
        final StatusResponse statusUpdate = (StatusResponse) task.execute();

        // This follows the same flush-then-clear order as the usage path, before the pass store
        // takes the new status.
        flushState();
        clearState();

        final PassStore passStore = PassStoreProvider.get(this);
        passStore.applyStatus(statusUpdate);

        final RoamingSettings roamingSettings = new RoamingSettings(this);
        final OperatorInfo cd = OperatorInfoProvider.get(this);
        final String operator = cd.getOperator();
        roamingSettings.setOperator(operator);
        roamingSettings.updateLastRefreshTime();

        // The old alarm is cancelled before a new one is scheduled, so repeated refreshes never
        // stack alarms. Both calls build the PendingIntent the same way, so cancel matches what
        // was scheduled.
        cancelStatusAlarm(this);

        final long configuredInterval = getResources().getInteger(R.integer.default_status_interval);
        // The resource holds seconds and the scheduler takes milliseconds. For example, 900
        // becomes 900,000 ms, used both as the first delay and as the repeat period.
        final long interval = 1000L * configuredInterval;
        final AlarmScheduler alarmManager = AlarmScheduler.get(this);
        alarmManager.scheduleRepeating(interval, interval, createForcedStatusIntent(this));

        RequestResultNotifier.notifyUpdated(this);
    }

    private void reportStatusError(String message, Exception e, final RequestRecord handle) {
        Log.e(TAG, String.format("%s: %s", message, e.getMessage()));

        // Only manual requests acquired a slot in tryAcquire, so only they have one to release.
        if (handle != null) {
            final RequestRateLimiter counter = RateLimiterProvider.get(this);
            counter.release(handle);
        }

        RequestResultNotifier.notifyFinished(this, true);
    }

    private static void cancelStatusAlarm(final Context context) {
        AlarmScheduler.get(context).cancel(createForcedStatusIntent(context));
    }

    public final void onStateChanged(final int state, final int oldState) {
        // This acts only on a transition into state 1, not while the state stays 1.
        if (state == 1 && oldState != 1) {
            final PassStore passStore = PassStoreProvider.get(this);
            passStore.invalidate();
        }
    }

    private void reloadConfigurationIfNeeded() {
        final RoamingSettings s = new RoamingSettings(this);
        if (s.isConfigurationOutdated()) {
            // This only queues a configuration request on this service. The status or usage
            // request that called it runs first, with the settings as they are now.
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

        final Intent intent = new Intent("de.meldalio.as.roamingmanager.intent.action.BACKGROUND_OPERATION");
        intent.putExtra("starting", starting);

        sendBroadcast(intent);
    }

    private void clearState() {
        final RoamingSettings roamingSettings = new RoamingSettings(this);
        roamingSettings.clearState();
    }

    private void flushState() {
        final RoamingSettings roamingSettings = new RoamingSettings(this);
        roamingSettings.flushState();
    }


    // Errors

    private static void handleApiDeprecated(final Context context) {
        Log.i(TAG, "API has deprecated");

        final PassStore passStore = PassStoreProvider.get(context);
        passStore.clear();

        final RoamingSettings settings = new RoamingSettings(context);
        settings.reset();

        // All default preferences are wiped between reset and restoreDefaults. Restoring first
        // would have its values erased by the clear.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().clear().commit();

        settings.restoreDefaults();

        // Disabling background updates and cancelling the alarm stops any further automated or
        // forced status requests from this service.
        AppUtils.setBackgroundUpdateEnabled(context, false);
        ApolloCommunicationService.cancelStatusAlarm(context);

        PassStatusTracker.reset(context);

        // Notify the user about an available update

        final OperatorInfo cd = OperatorInfoProvider.get(context);

        // The update notification is shown only when the operator is unsupported and an update
        // intent could be built.
        if (!cd.isSupported()) {
            final String packageName = context.getPackageName();

            final Intent updateIntent = AppUtils.createUpdateIntent(context, packageName);

            if (updateIntent != null) {
                NotificationHelper.show(context, NotificationType.UPDATE_AVAILABLE, null, false, updateIntent);
            }
        }

        // This ends the pending request with false, just like the filtered cases.
        RequestResultNotifier.notifyFinished(context, false);
    }


    // Factory methods

    public static void startStatusRequest(final Context context, final RequestCause cause) {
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
        final Intent intent = createStatusRequestIntent(context, RequestCause.Forced);
        // Request code 0 and flags 0 make every call return a PendingIntent that matches the same
        // one, which cancelStatusAlarm relies on.
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        return pendingIntent;
    }

    private static Intent createStatusRequestIntent(final Context context, final RequestCause cause) {
        final Intent intent = createServiceIntent(context, ACTION_STATUS_REQUEST);
        intent.putExtra(REQUEST_CAUSE, cause);
        return intent;
    }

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

    public static String getLocalizedString(final Context context, final int resId, final int webResId) {
        return AppUtils.getLocalizedString(context, resId, 2131623939, webResId);
    }
}
