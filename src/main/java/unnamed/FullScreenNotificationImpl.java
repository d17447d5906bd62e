package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Like BaseNotificationImpl, but also copies fullScreenIntent. The builder's Notification is
 * changed in place and returned.
 */
final class FullScreenNotificationImpl extends BaseNotificationImpl {

    @Override
    public final Notification buildNotification(NotificationBuilder builder) {
        Notification builtNotification = builder.notification;
        Context context = builder.context;
        CharSequence contentTitle = builder.contentTitle;
        CharSequence contentText = builder.contentText;
        PendingIntent contentIntent = builder.contentIntent;

        builtNotification.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText, builder.contentIntent);

        context = builder.context;
        contentTitle = builder.contentTitle;
        contentText = builder.contentText;
        contentIntent = builder.contentIntent;
        PendingIntent fullScreenIntent = builder.fullScreenIntent;

        builtNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // Set after setLatestEventInfo; a null intent clears any earlier value.
        builtNotification.fullScreenIntent = fullScreenIntent;

        if (builder.priority > 0) {
            builtNotification.flags |= 128;
        }

        return builtNotification;
    }
}
