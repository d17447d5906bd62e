/*
 * Builds through JellyBeanNotificationBuilder, then adds the builder's actions and style before
 * asking for the result. Actions come first, then the style, then getNotification.
 */
package unnamed;

import android.app.Notification;

class JellyBeanNotificationImpl extends BaseNotificationImpl
{
    @Override
    public Notification buildNotification(final NotificationBuilder builder)
    {
        // Adds chronometer, priority, subtext, local-only, extras and grouping values over the
        // IceCreamSandwich path. showWhen, people, category, color and visibility are not passed
        // here.
        JellyBeanNotificationBuilder jellyBeanBuilder = new JellyBeanNotificationBuilder(builder.context,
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
                        builder.usesChronometer,
                        builder.priority,
                        builder.subText,
                        builder.localOnly,
                        builder.extras,
                        builder.groupKey,
                        builder.groupSummary,
                        builder.sortKey);

        CompatHelper.addActionsToBuilder(jellyBeanBuilder, builder.actions);
        CompatHelper.addStyleToBuilder(jellyBeanBuilder, builder.style);

        return jellyBeanBuilder.getNotification();
    }
}
