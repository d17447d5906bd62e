/*
 * Each method creates one platform style on the builder from provider.getBuilder(). The style's
 * constructor attaches it to that builder, so a later call on the same provider replaces an
 * earlier style. All three methods set the expanded title unconditionally.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Applies the expanded styles (big text, inbox lines, big picture) to a platform builder.
 */
final class JellybeanStyleApplier {

    static void applyTextStyle(NotificationProvider provider, CharSequence title, boolean summarySet,
                               CharSequence summary, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(provider.getBuilder())
                .setBigContentTitle(title).bigText(bigText);
        // The summary is applied only when summarySet is true; a null summary passed with
        // summarySet true is still applied.
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }

    static void applyListStyle(NotificationProvider provider, CharSequence title, boolean summarySet,
                               CharSequence summary, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(provider.getBuilder()).setBigContentTitle(title);
        if (summarySet) {
            style.setSummaryText(summary);
        }
        // Lines are added in list order; an empty list adds none, and a null list throws.
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    static void applyPictureStyle(NotificationProvider provider, CharSequence title, boolean summarySet,
                                  CharSequence summary, Bitmap picture, Bitmap largeIcon, boolean largeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(provider.getBuilder())
                .setBigContentTitle(title).bigPicture(picture);
        // largeIcon, even null, is applied only when largeIconSet is true; otherwise the expanded
        // view keeps the builder's large icon.
        if (largeIconSet) {
            style.bigLargeIcon(largeIcon);
        }
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }
}
