/*
 * Same as the base path, but it also copies the full-screen intent onto the notification.
 */
package unnamed;

import android.app.Notification;

final class FullScreenNotificationImpl extends BaseNotificationImpl {

    @Override
    public final Notification buildNotification(NotificationBuilder builder) {
        Notification builtNotification = builder.notification;

        builtNotification.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText, builder.contentIntent);
        builtNotification.fullScreenIntent = builder.fullScreenIntent;

        // For example, PRIORITY_HIGH sets FLAG_HIGH_PRIORITY, while PRIORITY_DEFAULT and below
        // leave the flags as the builder set them.
        if (builder.priority > Notification.PRIORITY_DEFAULT) {
            builtNotification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }

        return builtNotification;
    }
}
