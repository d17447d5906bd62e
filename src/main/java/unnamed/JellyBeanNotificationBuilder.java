/*
 * Holds a NotificationBuilderWrapper and passes actions, builder access and the finished
 * notification through to it. Compared with the older builder it adds chronometer, priority,
 * subtext, local-only, extras and grouping. Its builder is what JellybeanStyleApplier attaches
 * expanded styles to, through the NotificationProvider interface.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * Platform builder without showWhen and people (the platform's defaults apply).
 */
final class JellyBeanNotificationBuilder implements BuilderWithActions, NotificationProvider {

    private final NotificationBuilderWrapper wrapper;

    JellyBeanNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                                 CharSequence contentInfo, RemoteViews tickerView, int number,
                                 PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
                                 int progressMax, int progress, boolean progressIndeterminate, boolean useChronometer,
                                 int priority, CharSequence subText, boolean localOnly, Bundle extras, String groupKey,
                                 boolean groupSummary, String sortKey) {
        // showWhen is fixed to true and people to null; only the Lollipop builder forwards them.
        wrapper = new NotificationBuilderWrapper(context, n, contentTitle, contentText, contentInfo, tickerView, number,
                contentIntent, fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, true,
                useChronometer, priority, subText, localOnly, null, extras, groupKey, groupSummary, sortKey);
    }

    @Override
    public void addAction(NotificationAction action) {
        // The action goes to the wrapper, which owns the builder used by getNotification.
        wrapper.addAction(action);
    }

    @Override
    public Notification.Builder getBuilder() {
        // Hands out the wrapper's own builder rather than a copy, so styles set on it change this
        // notification.
        return wrapper.getBuilder();
    }

    @Override
    public Notification getNotification() {
        return wrapper.getNotification();
    }
}
