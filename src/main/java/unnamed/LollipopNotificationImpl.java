/*
 * Builds through LollipopNotificationBuilder with the widest argument list, then adds actions and
 * style and returns its getNotification result.
 */
package unnamed;

import android.app.Notification;

/**
 * The only path that passes category, color, visibility and builtNotification; all other fields
 * match the KitKatWatch path.
 */
final class LollipopNotificationImpl extends KitKatWatchNotificationImpl {

    @Override
    public final Notification buildNotification(NotificationBuilder builder) {
        // Argument order matters because many arguments share a type: category sits between
        // localOnly and people, and color and visibility follow extras. NotificationBuilder starts
        // color at COLOR_DEFAULT and visibility at VISIBILITY_PRIVATE, so those values go through
        // unless setVisibility or the package-private fields change them.
        LollipopNotificationBuilder lollipopBuilder = new LollipopNotificationBuilder(builder.context,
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
                builder.category,
                builder.people,
                builder.extras,
                builder.color,
                builder.visibility,
                builder.builtNotification,
                builder.groupKey,
                builder.groupSummary,
                builder.sortKey);

        // Actions go on before the style, as on the other paths.
        CompatHelper.addActionsToBuilder(lollipopBuilder, builder.actions);
        CompatHelper.addStyleToBuilder(lollipopBuilder, builder.style);

        return lollipopBuilder.getNotification();
    }
}
