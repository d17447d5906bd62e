/*
 * Fills title, text and content intent into the builder's own Notification object and returns that
 * same object; priorities above PRIORITY_DEFAULT, such as PRIORITY_HIGH, also set
 * FLAG_HIGH_PRIORITY.
 */
package unnamed;

import android.app.Notification;

class BaseNotificationImpl implements CompatImpl {

    @Override
    public Notification buildNotification(NotificationBuilder builder) {
        Notification builtNotification = builder.notification;

        builtNotification.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText, builder.contentIntent);

        if (builder.priority > Notification.PRIORITY_DEFAULT) {
            builtNotification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }

        return builtNotification;
    }
}
