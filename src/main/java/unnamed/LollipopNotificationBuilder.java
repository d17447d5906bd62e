/*
 * Builds a notification for the newest platform level through NotificationBuilderWrapper. It is
 * the only builder here that forwards showWhen and people, and the only one that sets category,
 * color, visibility and a public version. Those four are set on the wrapper's builder, which is
 * also the builder JellybeanStyleApplier styles and the one actions are added to.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Platform builder that also sets category, color, visibility and the public version.
 */
final class LollipopNotificationBuilder implements BuilderWithActions, NotificationProvider {

    private final NotificationBuilderWrapper wrapper;

    LollipopNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                                CharSequence contentInfo, RemoteViews tickerView, int number,
                                PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
                                int progressMax, int progress, boolean progressIndeterminate, boolean showWhen,
                                boolean useChronometer, int priority, CharSequence subText, boolean localOnly,
                                String category, ArrayList<String> people, Bundle extras, int color, int visibility,
                                Notification publicVersion, String groupKey, boolean groupSummary, String sortKey) {
        // Passes showWhen and people through where the older builders fix them to true and null.
        wrapper = new NotificationBuilderWrapper(context, n, contentTitle, contentText, contentInfo, tickerView, number,
                contentIntent, fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, showWhen,
                useChronometer, priority, subText, localOnly, people, extras, groupKey, groupSummary, sortKey);
        // These four setters act on the wrapper's own builder right after construction, before any
        // action or style is added. A null publicVersion or category is passed as-is.
        wrapper.getBuilder().setCategory(category).setColor(color).setVisibility(visibility)
                .setPublicVersion(publicVersion);
    }

    @Override
    public void addAction(NotificationAction action) {
        // The action goes to the wrapper, which owns the builder that getNotification uses.
        wrapper.addAction(action);
    }

    @Override
    public Notification.Builder getBuilder() {
        // Returns the same builder every time, so a style applied through it is part of the
        // notification that getNotification returns.
        return wrapper.getBuilder();
    }

    @Override
    public Notification getNotification() {
        return wrapper.getNotification();
    }
}
