/*
 * Builds through NotificationBuilderWrapper, which maps the builder's Notification object and
 * fields onto the platform Notification.Builder. Extras are copied into a new bundle, people are
 * added under "android.people" when any exist, and the bundle is set just before the platform
 * build.
 */
package unnamed;

import android.app.Notification;

/**
 * Same arguments as the KitKatWatch path, adding showWhen and people over JellyBean. Actions go on
 * before the style, and both before getNotification builds the result.
 */
class KitKatNotificationImpl extends JellyBeanNotificationImpl {
    @Override
    public Notification buildNotification(NotificationBuilder builder) {
        // The wrapper reads when, icon, sound, vibration, lights, defaults, delete intent and
        // flags from builder.notification, so setters that wrote there, such as setAutoCancel,
        // take effect here.
        NotificationBuilderWrapper kitKatBuilder = new NotificationBuilderWrapper(builder.context,
                        builder.notification,
                        builder.contentTitle,
                        builder.contentText,
                        builder.contentInfo,
                        builder.contentView,
                        builder.number,
                        builder.contentIntent,
                        builder.fullScreenIntent,
                        builder.largeIcon,
                        builder.progressMax,
                        builder.progress,
                        builder.progressIndeterminate,
                        builder.showWhen,
                        builder.usesChronometer,
                        builder.priority,
                        builder.subText,
                        builder.localOnly,
                        builder.people,
                        builder.extras,
                        builder.groupKey,
                        builder.groupSummary,
                        builder.sortKey);

        // Each ActionItem becomes one platform action, in list order.
        CompatHelper.addActionsToBuilder(kitKatBuilder, builder.actions);
        CompatHelper.addStyleToBuilder(kitKatBuilder, builder.style);

        return kitKatBuilder.getNotification();
    }
}
