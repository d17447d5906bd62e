/*
 * Same steps and arguments as KitKatNotificationImpl: the wrapper is built, actions and then the
 * style are added, and getNotification returns the platform result.
 */
package unnamed;

import android.app.Notification;

class KitKatWatchNotificationImpl extends KitKatNotificationImpl {
    @Override
    public Notification buildNotification(NotificationBuilder builder) {
        // People reach the notification only when the list is non-empty; an empty list adds no
        // "android.people" entry.
        NotificationBuilderWrapper notificationBuilderWrapper = new NotificationBuilderWrapper(builder.context,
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

        CompatHelper.addActionsToBuilder(notificationBuilderWrapper, builder.actions);
        CompatHelper.addStyleToBuilder(notificationBuilderWrapper, builder.style);

        // Each call builds a fresh wrapper, so repeated builds do not stack actions from earlier
        // calls.
        return notificationBuilderWrapper.getNotification();
    }
}
