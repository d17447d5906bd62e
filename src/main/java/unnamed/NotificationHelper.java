/*
 * Builds and posts the app's status-bar notifications. The show methods check SettingsMainActivity
 * settings to decide whether to post and whether to add sound and vibration. showNotification then
 * cancels the ids of all six notification types, targets SplashActivity and hands off to
 * postNotification. postNotification assembles the Notification from the NotificationType's string
 * resources, may attach a full-screen dialog, and posts through NotificationBridge under the
 * type's id.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.meldalio.as.roamingmanager.ui.NotificationDialogActivity;
import de.meldalio.as.roamingmanager.ui.SettingsMainActivity;
import de.meldalio.as.roamingmanager.ui.SplashActivity;

/**
 * Shows and cancels the notifications of the app.
 */
public final class NotificationHelper {

    /**
     * Offers are posted without any enable check; only sound follows the auto-connect setting.
     */
    public static void showOfferNotification(final Context context, final String zoneName) {
        boolean sound = SettingsMainActivity.isAutoConnectEnabled(context);
        showNotification(context, NotificationType.OFFER, zoneName, sound);
    }

    public static void showExpiryNotification(final Context context, final String zoneName) {
        if (SettingsMainActivity.isRoamingAlertEnabled(context)) {
            boolean sound = SettingsMainActivity.isAutoConnectEnabled(context);
            showNotification(context, NotificationType.EXPIRY, zoneName, sound);
        }
    }

    public static void showLossOfSpeedNotification(final Context context) {
        if (SettingsMainActivity.isDataWarningEnabled(context)) {
            boolean sound = SettingsMainActivity.isAutoConnectEnabled(context);
            showNotification(context, NotificationType.LOSS_OF_SPEED, null, sound);
        }
    }

    /**
     * Cancelling first means at most one of these notifications is visible at a time.
     */
    public static void showNotification(final Context context, final NotificationType type, final String zoneName,
            final boolean withSound) {
        // discard any previous notifications
        cancelNotifications(context);

        // intent to open up the splash screen
        final Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postNotification(context, type, zoneName, withSound, intent);
    }

    public static void postNotification(final Context context, final NotificationType type, final String zoneName,
            final boolean withSound, final Intent intent) {
        String.format("showNotification: %s", type);

        // create pending intent
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // build notification data
        final long when = System.currentTimeMillis();
        // The title resource becomes the ticker text, while the message resource is the expanded
        // title.
        final String tickerText = context.getString(type.getTitleRes());
        Notification notification = new Notification(R.drawable.icon_status_bar, tickerText, when);

        // The zone name is formatted into the body only when it is non-null; loss of speed passes
        // null and gets the plain string.
        notification.setLatestEventInfo(context, context.getString(type.getMessageRes()),
                zoneName != null ? context.getString(type.getBodyRes(), zoneName) : context.getString(type.getBodyRes()),
                pendingIntent);

        // Assigned rather than OR-ed, so auto-cancel on tap is the only flag set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (withSound) {
            // Vibrate plus sound when requested; otherwise defaults stays 0 and the notification
            // is silent.
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        // start dialog?
        if (SettingsMainActivity.isSoundEnabled(context) && type.isDialogEnabled()
                && System.currentTimeMillis() > BaseMenuActivity.lastStopTimeMillis + (30 * 60 * 1000)) {
            // The dialog is attached only if the sound setting is on, the type allows dialogs
            // (OFFER and EXPIRY), and more than 30 minutes (1800000 ms) have passed since
            // BaseMenuActivity.lastStopTimeMillis.
            Intent notificationDialogIntent = new Intent(context, NotificationDialogActivity.class);
            notificationDialogIntent.putExtra("notification-title", context.getString(type.getMessageRes()));
            notificationDialogIntent.putExtra("notification-body", context.getString(type.getDialogBodyRes(), zoneName));
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            // CLEAR_TOP closes any activities above an existing dialog instance, so only the new
            // dialog remains on top.
            notificationDialogIntent.setFlags(flags);
            // A fresh pending intent, so the dialog gets this notification's texts.
            notification.fullScreenIntent = PendingIntent.getActivity(context, 0, notificationDialogIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // send the notification
        NotificationBridgeProvider.getNotificationBridge(context).notify(type.getId(), notification);
    }

    /**
     * Cancels by id. OFFER, ENABLE_DATA_ROAMING, EXPIRY and EIGHTY_PERCENT share id 1, so one
     * cancel clears whichever of them is shown.
     */
    public static void cancelNotifications(final Context context) {
        final NotificationBridge bridge = NotificationBridgeProvider.getNotificationBridge(context);
        bridge.cancel(NotificationType.OFFER.getId());
        bridge.cancel(NotificationType.LOSS_OF_SPEED.getId());
        bridge.cancel(NotificationType.UPDATE_AVAILABLE.getId());
        bridge.cancel(NotificationType.ENABLE_DATA_ROAMING.getId());
        bridge.cancel(NotificationType.EXPIRY.getId());
        bridge.cancel(NotificationType.EIGHTY_PERCENT.getId());
    }
}
