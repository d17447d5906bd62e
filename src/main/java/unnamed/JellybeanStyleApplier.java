package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Sets the expanded styles on a provider's platform builder; the summary text only when it was
 * set.
 */
final class JellybeanStyleApplier {

    static void applyTextStyle(NotificationProvider provider, CharSequence bigContentTitle, boolean useSummary,
                               CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(provider.getBuilder())
                .setBigContentTitle(bigContentTitle)
                .bigText(bigText);
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }

    static void applyListStyle(NotificationProvider provider, CharSequence bigContentTitle, boolean useSummary,
                               CharSequence summaryText, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(provider.getBuilder())
                .setBigContentTitle(bigContentTitle);
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    static void applyPictureStyle(NotificationProvider provider, CharSequence bigContentTitle, boolean useSummary,
                                  CharSequence summaryText, Bitmap bigPicture, Bitmap bigLargeIcon,
                                  boolean bigLargeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(provider.getBuilder())
                .setBigContentTitle(bigContentTitle)
                .bigPicture(bigPicture);
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }
}
