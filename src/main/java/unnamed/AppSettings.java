/*
 * Wraps the private "configuration" SharedPreferences file and app resources in typed accessors
 * for polling, feature flags, counters, version and deprecation tracking, and notification timing.
 * The last response time is stored in wall-clock seconds, the roaming and welcome notification
 * times in wall-clock milliseconds, and the status-check time in SystemClock.elapsedRealtime
 * milliseconds, so each setter and its check must keep the same clock and unit. Every write calls
 * commit() before returning. A static user-agent string is built once per process and shared by
 * all callers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Handles persistent settings.
 */
public class AppSettings {

    /**
     * Resource values such as intervals and delays are read through it on each call rather than
     * kept in fields.
     */
    protected Context context;

    protected SharedPreferences prefs;

    /**
     * Built once from a resource pattern in the default locale; its output is the first %s in
     * formatTimestamp.
     */
    private SimpleDateFormat dateFormat;

    private SimpleDateFormat timeFormat;

    /**
     * Construction only opens the preferences and parses two patterns, so RoamingUtils creates
     * short-lived instances freely; Android returns the same SharedPreferences object for the same
     * file name.
     */
    public AppSettings(final Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);

        dateFormat = new SimpleDateFormat(context.getString(R.string.timestamp_date_format));
        timeFormat = new SimpleDateFormat(context.getString(R.string.timestamp_time_format));
    }

    /**
     * pollingInterval must be present as an Integer, because a missing value unboxes null and
     * throws NullPointerException. The three boolean flags are optional: a null or missing entry
     * leaves the stored value, or the false default, untouched. A value of another type throws
     * ClassCastException.
     */
    public final void saveConfiguration(final Map configuration) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pollingInterval", (Integer) configuration.get("pollingInterval"));
        if (configuration.get("supportHistory") != null) {
            editor.putBoolean("supportHistory", (Boolean) configuration.get("supportHistory"));
        }
        if (configuration.get("supportVouchers") != null) {
            editor.putBoolean("supportVouchers", (Boolean) configuration.get("supportVouchers"));
        }
        if (configuration.get("shortURIs") != null) {
            editor.putBoolean("shortURIs", (Boolean) configuration.get("shortURIs"));
        }
        editor.commit();
    }

    /**
     * Integer division of the two resource intervals truncates: with a fallback of 600 and a
     * default of 240 the result is 2, not 2.5.
     */
    public final int getBackoffFactor() {
        final Resources resources = context.getResources();
        return resources.getInteger(R.integer.fallback_polling_interval) / resources.getInteger(R.integer.default_polling_interval);
    }

    /**
     * These three flags read false until saveConfiguration stores them.
     */
    public final boolean isSupportHistory() {
        return prefs.getBoolean("supportHistory", false);
    }

    public final boolean isSupportVouchers() {
        return prefs.getBoolean("supportVouchers", false);
    }

    public final boolean isShortURIs() {
        return prefs.getBoolean("shortURIs", false);
    }

    /**
     * Returns <code>true</code> if polling should be done now. The decision is based on the time elapsed since the
     * last stored response.
     */
    public final boolean isPollingDue() {
        final long currentTimestamp = System.currentTimeMillis();
        final long lastResponseTS = prefs.getLong("lastResponseTimestamp", -1);
        // -1 means the timestamp was never stored or was removed by clearLastResponseTimestamp,
        // which makes polling due at once.
        if (lastResponseTS == -1) {
            return true;
        } else {
            // Both sides are in seconds. If the wall clock was set back, age can be negative, and
            // polling stays not due until age reaches the interval again.
            final long age = (currentTimestamp / 1000) - lastResponseTS;
            final Resources resources = context.getResources();
            final boolean countingDataTraffic = TrafficCounterProvider.getInstance().isTrafficSupported();
            // When traffic counting is supported the fallback interval becomes the default; a
            // pollingInterval saved by saveConfiguration overrides either one.
            final int defaultPollingInterval = countingDataTraffic ? resources
                    .getInteger(R.integer.fallback_polling_interval)
                    : resources.getInteger(R.integer.default_polling_interval);
            final int pollingInterval = prefs.getInt("pollingInterval", defaultPollingInterval);
            // Example: last response at 1000 s, now 1900 s and an interval of 900 give an age of
            // 900, which is due because the test is >=.
            return age >= pollingInterval;
        }
    }

    /**
     * Stored in whole seconds, the unit isPollingDue compares against and formatTimestamp
     * multiplies back by 1000.
     */
    public final void setLastResponseTimestamp() {
        final long currentTimestamp = System.currentTimeMillis();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastResponseTimestamp", currentTimestamp / 1000);
        editor.commit();
    }

    /**
     * After this, isPollingDue returns true and formatTimestamp shows the current time.
     */
    public final void clearLastResponseTimestamp() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove("lastResponseTimestamp");
        editor.commit();
    }

    /**
     * pattern must take two %s arguments, date then time, e.g. "%s, %s". With no stored response
     * the current moment is shown; a stored time has lost its milliseconds.
     */
    public final String formatTimestamp(String pattern) {
        long timestamp;
        if (prefs.contains("lastResponseTimestamp")) {
            timestamp = prefs.getLong("lastResponseTimestamp", 0) * 1000;
        } else {
            timestamp = System.currentTimeMillis();
        }
        final Date date = new Date(timestamp);

        return String.format(pattern, dateFormat.format(date), timeFormat.format(date));
    }

    /**
     * The start counter only grows to 2, and each call below that adds one and commits. The prompt
     * is offered only on the call that raises it from 1 to 2, and only if no widget is installed;
     * if a widget exists at that moment the chance is spent and every later call returns false.
     * The parameter context is used for the widget check, the field for the preferences.
     */
    public final boolean shouldShowRatingPrompt(final Context context) {
        if (RoamingUtils.isBlackBerry()) {
            return false;
        }

        boolean show = false;
        int startedTimes = prefs.getInt("mainActivityStartedCount", 0);
        if (startedTimes < 2) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mainActivityStartedCount", ++startedTimes);
            editor.commit();

            if (!RoamingUtils.isWidgetInstalled(context) && startedTimes == 2) {
                show = true;
            }
        }
        return show;
    }

    public final boolean isTutorialPending() {
        // Inverted flag: the tutorial stays pending until markTutorialShown stores true.
        return !prefs.getBoolean("haveShownTutorialV4", false);
    }

    public final void markTutorialShown() {
        prefs.edit().putBoolean("haveShownTutorialV4", true).commit();
    }

    public final boolean isTrackingEnabled() {
        // Both must hold, the user setting (default true) and the build resource; a false resource
        // disables tracking whatever the user chose.
        return prefs.getBoolean("trackingEnabled", true) && context.getResources().getBoolean(R.bool.tracking_enabled);
    }

    public final void setTrackingEnabled(final boolean trackingEnabled) {
        prefs.edit().putBoolean("trackingEnabled", trackingEnabled).commit();
    }

    /**
     * Returns true on first run, where the Integer.MIN_VALUE default is below any version code,
     * and after an upgrade. The stored code is only ever raised, so after a downgrade it keeps the
     * higher value and checks return false until that value is exceeded.
     */
    public final boolean checkAndStoreAppVersion() {
        final int storedAppVersion = prefs.getInt("appVersionCode", Integer.MIN_VALUE);
        final int thisAppVersion = AppVersionHelper.getVersionCode(context);
        boolean result = storedAppVersion < thisAppVersion;
        if (result) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("appVersionCode", thisAppVersion);
            editor.commit();
        }
        return result;
    }

    public final boolean isApiDeprecated() {
        final int deprecatedAppVersionCode = prefs.getInt("deprecationAppVersionCode", Integer.MIN_VALUE);
        // Covers the recorded version code and older builds, so after an update to a higher code
        // this turns false without a reset. With nothing stored the MIN_VALUE default makes it
        // false.
        return AppVersionHelper.getVersionCode(context) <= deprecatedAppVersionCode;
    }

    public final void setApiDeprecated() {
        final int thisAppVersionCode = AppVersionHelper.getVersionCode(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("deprecationAppVersionCode", thisAppVersionCode);
        // Written in the same commit as the version code, so a new deprecation is never paired
        // with an earlier reversal.
        editor.putBoolean("deprecationReversed", false);
        boolean success = editor.commit();
        new StringBuilder("setApiDeprecated(), editor.commit() returned ").append(success);
    }

    public final void setDeprecationReversed() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("deprecationReversed", true);
        // Removing the code makes isApiDeprecated false for every version.
        editor.remove("deprecationAppVersionCode");
        boolean success = editor.commit();
        new StringBuilder("setHaveReversedDeprecation(), editor.commit() returned ").append(success);
    }

    public final boolean isDeprecationReversed() {
        return prefs.getBoolean("deprecationReversed", false);
    }

    /**
     * Counts calls since the last reset and returns true once the count reaches the resource
     * threshold, then on every later call until resetBackendRequests. With a threshold of 3 the
     * results are false, false, true, true.
     */
    public final boolean incrementBackendRequests() {
        final int requestCount = prefs.getInt("backendRequests", 0) + 1;
        setBackendRequests(requestCount);
        final int cacheCount = context.getResources().getInteger(R.integer.backend_request_count_caching);
        return requestCount >= cacheCount;
    }

    public final void resetBackendRequests() {
        setBackendRequests(0);
    }

    private void setBackendRequests(final int requestCount) {
        prefs.edit().putInt("backendRequests", requestCount).commit();
    }

    /**
     * Removes every key in this file, including version, tutorial and deprecation state, so
     * checkAndStoreAppVersion returns true again; the static user-agent cache is not touched.
     */
    public final void clearPreferences() {
        prefs.edit().clear().commit();
    }

    /**
     * Per process and shared by all instances; holds the formatted agent with a literal %s left
     * for the locale.
     */
    private static String userAgentCache = null;

    /**
     * Device part of the agent (traffic marker, model, screen size, orientation mode), built at
     * most once per process.
     */
    private static String userAgentDetails = null;

    public static String buildUserAgent(final Context context) {
        if (userAgentCache == null) {
            // params[2] is the literal "%s", so getString leaves a placeholder that the
            // String.format further down fills with the current default locale on each call;
            // version, SDK level and details stay cached while locale changes still show up.
            final Object[] params = new Object[4];
            params[0] = AppVersionHelper.getVersionCode(context);
            params[1] = Build.VERSION.SDK_INT;
            params[2] = "%s";

            if (userAgentDetails == null) {
                StringBuilder details = new StringBuilder();
                if (TrafficCounterProvider.getInstance().isTrafficSupported()) {
                    details.append("; ts");
                }
                details.append("; ").append(android.os.Build.MODEL);

                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // Smaller side first, so the text does not depend on orientation: an 800x480
                // landscape display yields "480x800".
                String pixelSizeStr = width < height ? String.format("%dx%d", width, height) : String.format("%dx%d", height, width);
                details.append("; ").append(pixelSizeStr);

                if (context.getResources().getBoolean(R.bool.portrait_only_in_market)) {
                    details.append("; ").append(context.getString(R.string.application_details_portrait_mode));
                } else {
                    details.append("; ").append(context.getString(R.string.application_details_portrait_and_landscape_mode));
                }
                userAgentDetails = details.toString();
            }
            params[3] = userAgentDetails;

            userAgentCache = context.getString(R.string.app_user_agent, params);
        }

        String userAgent = String.format(userAgentCache, Locale.getDefault());
        new StringBuilder("getUserAgent() = ").append(userAgent);
        return userAgent;
    }

    private static final String PERIODIC_TIMESTAMP = "lastPeriodicStatusCheckTS";

    /**
     * Persist the current time for usage in further method calls.
     */
    public final void saveStatusCheckTime() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, but restarts at reboot,
        // which can leave a stored value above the new clock.
        final long now = SystemClock.elapsedRealtime();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PERIODIC_TIMESTAMP, now);
        editor.commit();
    }

    /**
     * Resets the stored status check time so that this time can't be used for further method calls.
     */
    public final void clearStatusCheckTime() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PERIODIC_TIMESTAMP);
        editor.commit();
    }

    /**
     * Returns the remaining delay timeout of the periodic status check in milliseconds, using the last saved status
     * check time. If the saved time lies in the future or the interval has already passed, this will return 0.
     */
    public final long getRemainingStatusCheckDelay() {
        // With nothing saved, the 0 default makes the difference the whole uptime, which normally
        // exceeds the interval and yields 0.
        final long lastTimestamp = prefs.getLong(PERIODIC_TIMESTAMP, 0);
        final long realtime = SystemClock.elapsedRealtime();
        // The 1000L makes the product a long while converting seconds to milliseconds.
        final long delay = context.getResources().getInteger(R.integer.update_interval) * 1000L;

        // discard if valid timestamp not available
        if (realtime < lastTimestamp) {
            return 0;
        }

        // Example: a 600 s interval (600000 ms), saved at 1000000 and read at 1200000, gives a
        // difference of 200000, so 400000 ms remain.
        final long difference = realtime - lastTimestamp;

        // if we missed the last update interval
        if (difference > delay) {
            return 0;
        }

        // use the remaining time, calculate the delay before the next update
        return delay - difference;
    }

    /**
     * -1 means nothing captured yet or reset.
     */
    public final long getCapturedDataVolume() {
        return prefs.getLong("capturedDataVolume", -1);
    }

    private void setCapturedDataVolume(final long volume) {
        String.format("setCapturedDataVolume(%d)", volume);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("capturedDataVolume", volume);
        editor.commit();
    }

    public final void resetCapturedDataVolume() {
        setCapturedDataVolume(-1);
    }

    /**
     * Copies the provider's current byte count; a provider result of -1 is stored as -1, the same
     * as the never-set default.
     */
    public final void updateCapturedDataVolume() {
        final long volume = TrafficCounterProvider.getInstance().getTrafficBytes();
        setCapturedDataVolume(volume != -1 ? volume : -1);
    }

    public final void setNetworkOperator(final String operator) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("networkOperator", operator);
        editor.commit();
    }

    public final String getNetworkOperator() {
        // null until setNetworkOperator stores a value.
        return prefs.getString("networkOperator", null);
    }

    /**
     * RoamingUtils.getArrayFormattedString uses this value as a 1-based array index, so it must
     * lie between 1 and that array's length.
     */
    public final void setLastUsedInterfaceVersion(final int version) {
        prefs.edit().putInt("lastUsedInterfaceVersion", version).commit();
    }

    /**
     * Gets the last used interface version. Defaults to 1 if it is not yet known.
     */
    public final int getLastUsedInterfaceVersion() {
        return prefs.getInt("lastUsedInterfaceVersion", 1);
    }

    public final void setLastOfferNotificationZoneId(final String zoneId) {
        prefs.edit().putString("lastOfferNotificationZoneId", zoneId).commit();
    }

    public final String getLastOfferNotificationZoneId() {
        return prefs.getString("lastOfferNotificationZoneId", null);
    }

    public final void markDataRoamingNotification() {
        final long now = System.currentTimeMillis();
        prefs.edit().putLong("lastEnableDataRoamingNotificationTS", now).commit();
    }

    /**
     * Milliseconds throughout. If nothing was marked, the timestamp is 0 and the check is due at
     * once; otherwise it is due once the delay has passed, inclusive, so a 3600 s delay is due
     * exactly 3600000 ms after markDataRoamingNotification.
     */
    public final boolean isDataRoamingNotificationDue() {
        final long now = System.currentTimeMillis();
        final long timestamp = prefs.getLong("lastEnableDataRoamingNotificationTS", 0);
        final long difference = now - timestamp;
        final long delay = context.getResources().getInteger(R.integer.enable_roaming_notification_delay) * 1000L;
        return difference >= delay;
    }

    public final void markWelcomeShown() {
        final long now = System.currentTimeMillis();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastWelcomeTimestamp", now);
        editor.commit();
    }

    public final boolean isWelcomeDue() {
        long now = System.currentTimeMillis();
        long welcomeTimestamp = prefs.getLong("lastWelcomeTimestamp", 0);
        long notificationDelay = context.getResources().getInteger(R.integer.welcome_notification_delay) * 1000L;
        // Unlike the roaming check, this needs strictly more than the delay.
        return (now - welcomeTimestamp) > notificationDelay;
    }

    public final void setLastWelcomeCountry(final String countryCodes) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastWelcomeCountry", countryCodes);
        editor.commit();
    }

    public final String getLastWelcomeCountry() {
        // Empty string, not null, when nothing is stored.
        return prefs.getString("lastWelcomeCountry", "");
    }

    public final boolean isResourceFlagEnabled() {
        // Reads only a build resource; nothing is stored.
        return context.getResources().getBoolean(R.bool.display_account_options_if_available);
    }

    public final void setShowDeprecatedDialog(final boolean show) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showDeprecatedDialog", show);
        editor.commit();
    }

    public final boolean shouldShowDeprecatedDialog() {
        // The dialog is shown by default until setShowDeprecatedDialog(false) is stored.
        return prefs.getBoolean("showDeprecatedDialog", true);
    }

}
