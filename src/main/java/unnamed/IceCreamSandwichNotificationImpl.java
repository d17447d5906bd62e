/*
 * Builds through IceCreamSandwichNotificationBuilder from content text, content view, number,
 * intents, large icon and progress values only. Actions, style, priority, subtext, extras and
 * grouping values held by the builder are not passed on this path, and the helper's
 * getNotification supplies the returned object.
 */
package unnamed;

import android.app.Notification;

final class IceCreamSandwichNotificationImpl extends BaseNotificationImpl
{
    @Override
    public final Notification buildNotification(NotificationBuilder builder)
    {
        IceCreamSandwichNotificationBuilder iceCreamSandwichBuilder = new IceCreamSandwichNotificationBuilder(builder.context,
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
                        builder.progressIndeterminate);

        return iceCreamSandwichBuilder.getNotification();
    }
}
