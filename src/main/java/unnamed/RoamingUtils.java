package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import de.meldalio.as.roamingmanager.receiver.BootCompletedReceiver;
import de.meldalio.as.roamingmanager.receiver.NetworkConnectivityChangeReceiver;
import de.meldalio.as.roamingmanager.receiver.PassStatusTracker;
import de.meldalio.as.roamingmanager.receiver.ServiceStateChangeReceiver;
import de.meldalio.as.roamingmanager.receiver.SmsReceiver;
import de.meldalio.as.roamingmanager.widget.RoamingWidgetProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RoamingUtils {

    public static boolean isWidgetInstalled(final Context context) {
        final AppWidgetChecker widgetChecker = AppWidgetCheckerProvider.getInstance(context);
        return widgetChecker.hasAppWidget(RoamingWidgetProvider.class);
    }

    /**
     * Retrieves and formats the given resource string with the platform and the API locale.
     */
    public static String getLocalizedString(final Context context, final int resourceId) {
        return context.getString(resourceId, context.getString(R.string.as_platform), context.getString(R.string.api_locale));
    }

    public static String getPortalFreeString(final Context context, final int resourceId) {
        final String result = context.getString(resourceId, context.getString(R.string.as_platform));
        final AppSettings settings = new AppSettings(context);
        // With short URIs every "/portal" in the formatted string is removed.
        return settings.isShortURIs() ? result.replace("/portal", "") : result;
    }

    /**
     * A page on the given server: the server string followed by the path string.
     */
    public static String buildUrl(final Context context, final int pathResId, final int serverResId) {
        return context.getString(serverResId) + context.getString(pathResId);
    }

    /**
     * A page on the backend's server (as_platform).
     */
    public static String buildServerUrl(final Context context, final int pathResId) {
        return buildUrl(context, pathResId, R.string.as_platform);
    }

    /**
     * A page bundled in the app's assets.
     */
    public static String buildAssetUrl(final Context context, final int pathResId) {
        return "file:///android_asset/" + context.getString(pathResId);
    }

    public static String getArrayFormattedString(final Context context, final int stringResId, final int arrayResId) {
        AppSettings settings = new AppSettings(context);
        // The stored interface version is 1-based and selects the array entry.
        return getIndexedFormattedString(context, stringResId, arrayResId, settings.getLastUsedInterfaceVersion());
    }

    public static String getIndexedFormattedString(final Context context, final int stringResId, final int arrayResId,
            final int offset) {
        final String[] interfaces = context.getResources().getStringArray(arrayResId);
        // offset - 1 converts the 1-based version to an array index; 0 or a value past the array
        // length throws.
        final String result = context.getString(stringResId, context.getString(R.string.as_platform), interfaces[offset - 1]);
        final AppSettings settings = new AppSettings(context);
        return settings.isShortURIs() ? result.replace("/portal", "") : result;
    }

    /**
     * Enables or disables all five tracking receivers together.
     */
    public static void setTrackingReceiversEnabled(final Context context, boolean enabled) {
        final ComponentManager componentManager = ComponentManagerProvider.getInstance(context);

        componentManager.setComponentEnabled(BootCompletedReceiver.class, enabled);
        componentManager.setComponentEnabled(NetworkConnectivityChangeReceiver.class, enabled);
        componentManager.setComponentEnabled(PassStatusTracker.class, enabled);
        componentManager.setComponentEnabled(ServiceStateChangeReceiver.class, enabled);
        componentManager.setComponentEnabled(SmsReceiver.class, enabled);
    }

    public static boolean isNotEmpty(final List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Builds a market intent for the given path and returns it if an activity can handle it. If not, returns null.
     * 
     * @param context
     *            context of the calling activity
     * @param marketPathSuffix
     *            path portion of the market URI, defaults to "search"
     * @return an intent to an existing activity
     */
    public static Intent findMarketIntent(final Context context, String marketPathSuffix) {
        if (marketPathSuffix == null) {
            marketPathSuffix = "search";
        }

        // try market://
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://" + marketPathSuffix));
        final ComponentManager componentManager = ComponentManagerProvider.getInstance(context);
        // The market scheme is preferred; the http URL is tried only if nothing handles it.
        if (componentManager.resolveIntent(marketIntent) == null) {
            // try http://
            marketIntent.setData(Uri.parse("http://market.android.com/" + marketPathSuffix));
            if (componentManager.resolveIntent(marketIntent) == null) {
                return null;
            }
        }
        return marketIntent;
    }

    /**
     * Creates an intent which opens the given application in Play store.
     * 
     * @param packageName
     *            id of a package to show
     * @return an intent to Play Store
     */
    public static Intent buildDetailsIntent(final Context context, final String packageName) {
        return findMarketIntent(context, "details?id=" + packageName);
    }

    /**
     * Starts an activity for the corresponding application in the Google Play Store (Android Market).
     * 
     * @param packageName
     *            id of a package to show
     */
    public static void openMarketDetails(final Context context, final String packageName) {
        startActivitySafely(context, buildDetailsIntent(context, packageName));
    }

    /**
     * Starts an activity for the Google Play Store. Shows an error Toast if the intent is null or cannot be started.
     * 
     * @param marketIntent
     *            intent to the market
     */
    public static void startActivitySafely(final Context context, final Intent marketIntent) {
        if (marketIntent != null) {
            try {
                context.startActivity(marketIntent);
                return;
            } catch (final ActivityNotFoundException e) {
                Log.i("Util", "Market could not be opened: " + e.getMessage());
            }
        }
        // Reached both for a null intent and for a failed start.
        Toast.makeText(context, R.string.no_activity_available, Toast.LENGTH_LONG).show();
    }

    /**
     * Helper method to build headers required by the backend API.
     * 
     * @param context
     *            context
     * @return A map (String=>String) with the required headers as key/value pairs
     */
    public static Map buildRequestHeaders(final Context context) {
        final Map headers = new HashMap();
        headers.put("User-Agent", AppSettings.buildUserAgent(context));
        headers.put("Accept-Language", context.getString(R.string.api_locale));
        context.getResources().getBoolean(R.bool.disable_https_default);
        return headers;
    }

    public static void openRoamingSettings(final Context context) {
        final Intent android41Intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        final Intent android3xIntent = new Intent(Intent.ACTION_MAIN);
        android3xIntent.setClassName("com.android.phone", "com.android.phone.Settings");

        // MotoBlur-specific intent
        final Intent motoblur25Intent = new Intent(Intent.ACTION_MAIN);
        motoblur25Intent.setClassName("com.motorola.blur.datamanager.app",
                "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity");

        final Intent android2xIntent = new Intent(Intent.ACTION_MAIN);
        android2xIntent.setClassName("com.android.phone", "com.android.phone.MobileNetworkSettings");

        // the first intent that can be resolved is started
        final Intent targetIntent = findFirstResolvable(context, motoblur25Intent, android2xIntent, android3xIntent,
                android41Intent);
        if (targetIntent != null) {
            try {
                context.startActivity(targetIntent);
            } catch (ActivityNotFoundException e) {
                new StringBuilder("Roaming settings could not be opened: ").append(e.getMessage());
            }
        }
    }

    public static Intent findFirstResolvable(final Context context, final Intent... candidates) {
        final ComponentManager componentManager = ComponentManagerProvider.getInstance(context);
        for (final Intent intent : candidates) {
            if (componentManager.resolveIntent(intent) != null) {
                return intent;
            }
        }
        return null;
    }

    public static boolean isLargeScreen(final Context context) {
        return context.getResources().getBoolean(R.bool.large_screen);
    }

    public static String getStatusTitle(final Context context) {
        final DataState dataStatus = DataStateFactory.getDataState(context);
        // Order of checks sets priority: roaming first, then availability, then registration.
        if (dataStatus.isRoaming()) {
            return context.getString(R.string.home_status_title_country_not_supported_roaming);
        } else if (dataStatus.isAvailable()) {
            return context.getString(R.string.home_status_title_country_supported_roaming);
        } else if (!dataStatus.isRegistered()) {
            return context.getString(R.string.home_status_title_or_registered_roaming);
        } else {
            return context.getString(R.string.home_status_title_or_not_registered_roaming);
        }
    }

    public static String getStatusMessage(final Context context) {
        final DataState dataStatus = DataStateFactory.getDataState(context);

        String message;
        if (dataStatus.isRoaming()) {
            message = context.getString(R.string.home_status_message_country_not_supported_roaming);
        } else if (dataStatus.isAvailable()) {
            message = context.getString(R.string.home_status_message_country_supported_roaming);
        } else if (!dataStatus.isRegistered()) {
            message = context.getString(R.string.home_status_message_or_registered_roaming);
        } else {
            message = context.getString(R.string.home_status_message_or_not_registered_roaming) + "\n\n"
                    + context.getString(R.string.home_status_message_or_not_registered_roaming_wait);
        }
        return message;
    }

    public static boolean isBlackBerry() {
        // Exact, case-sensitive comparison.
        return android.os.Build.BRAND.equals("BlackBerry") || android.os.Build.PRODUCT.equals("BlackBerry");
    }
}
