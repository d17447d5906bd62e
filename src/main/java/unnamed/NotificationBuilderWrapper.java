/*
 * Adapts the values gathered by NotificationBuilder onto the platform Notification.Builder. Calls
 * must follow this order: construction, addAction for each action, any style work through
 * getBuilder, then getNotification, which applies the merged extras and builds. As
 * BuilderWithActions it receives actions through ActionBuilderHelper; as NotificationProvider it
 * supplies the final result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationBuilderWrapper implements BuilderWithActions, NotificationProvider {

    private Notification.Builder builder;

    private Bundle extras;

    public NotificationBuilderWrapper(Context context,
                                      Notification n,
                                      CharSequence contentTitle,
                                      CharSequence contentText,
                                      CharSequence contentInfo,
                                      RemoteViews tickerView,
                                      int number,
                                      PendingIntent contentIntent,
                                      PendingIntent fullScreenIntent,
                                      Bitmap largeIcon,
                                      int progressMax,
                                      int progress,
                                      boolean progressIndeterminate,
                                      boolean showWhen,
                                      boolean useChronometer,
                                      int priority,
                                      CharSequence subText,
                                      boolean localOnly,
                                      ArrayList<String> people,
                                      Bundle extras,
                                      String groupKey,
                                      boolean groupSummary,
                                      String sortKey) {
        // A new platform builder is made for each wrapper, so each build-path call starts empty.
        Notification.Builder builder = new Notification.Builder(context);

        // Flag bits become booleans. With FLAG_AUTO_CANCEL set, as setAutoCancel does,
        // setAutoCancel(true) is called; FLAG_HIGH_PRIORITY decides the high-priority argument of
        // setFullScreenIntent.
        builder.setWhen(n.when)
                .setShowWhen(showWhen)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setLocalOnly(localOnly)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setSortKey(sortKey);

        // A new bundle receives the caller's extras, so adding people below does not change the
        // bundle passed in.
        this.extras = new Bundle();
        if (extras != null) {
            this.extras.putAll(extras);
        }
        if (people != null && !people.isEmpty()) {
            // People go in as a String array, for example ["a", "b"] from a two-item list; a null
            // or empty list adds no entry.
            this.extras.putStringArray("android.people", (String[]) people.toArray(new String[people.size()]));
        }

        this.builder = builder;
    }

    @Override
    public final void addAction(NotificationAction action) {
        // Each call adds one more action; the same action given twice is added twice.
        ActionBuilderHelper.addAction(builder, action);
    }

    @Override
    public final Notification.Builder getBuilder() {
        // Exposes the platform builder so callers can change it before getNotification.
        return builder;
    }

    @Override
    public final Notification getNotification() {
        // Extras are set only here, so they replace any extras bundle set on the builder earlier;
        // calling again rebuilds from the current builder state.
        builder.setExtras(extras);
        return builder.build();
    }
}
