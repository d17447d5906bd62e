/*
 * Builds a notification on the platform builder through NotificationBuilderWrapper, passing only
 * the fields up to the progress bar. It takes no actions and exposes no builder, so no style can
 * be applied to it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Platform builder for the fields up to the progress; the others keep the platform's defaults.
 */
final class IceCreamSandwichNotificationBuilder {

    private final NotificationBuilderWrapper wrapper;

    IceCreamSandwichNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                              CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                              PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                              boolean progressIndeterminate) {
        // After progressIndeterminate, in the wrapper's order: showWhen true, no chronometer,
        // priority 0, no subtext, not local-only, then null people, extras and group key, no group
        // summary and a null sort key.
        wrapper = new NotificationBuilderWrapper(context, n, contentTitle, contentText, contentInfo, tickerView, number,
                contentIntent, fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, true, false,
                0, null, false, null, null, null, false, null);
    }

    Notification getNotification() {
        return wrapper.getNotification();
    }
}
