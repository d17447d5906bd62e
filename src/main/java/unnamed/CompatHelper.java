package unnamed;

import android.os.Build;

import java.util.ArrayList;

/**
 * Chooses one API-level implementation at class load and builds notification styles through it.
 */
public final class CompatHelper {

    static CompatImpl impl;

    // Picks the implementation matching the running API level.
    static {
        // Checks go from newest to oldest, so the first matching level wins.
        if (Build.VERSION.SDK_INT >= 21)
            impl = new CompatImplApi21();
        else if (Build.VERSION.SDK_INT >= 20)
            impl = new CompatImplApi20();
        else if (Build.VERSION.SDK_INT >= 19)
            impl = new CompatImplApi19();
        else if (Build.VERSION.SDK_INT >= 16)
            impl = new CompatImplApi16();
        else if (Build.VERSION.SDK_INT >= 14)
            impl = new CompatImplApi14();
        else if (Build.VERSION.SDK_INT >= 11)
            impl = new CompatImplApi11();
        else if (Build.VERSION.SDK_INT >= 9)
            impl = new CompatImplApi9();
        else
            impl = new CompatImplBase();
    }

    /**
     * The list must contain only NotificationAction elements, or the loop throws
     * ClassCastException.
     */
    static void addActions(ActionBuilder builder, ArrayList actions) {
        for (NotificationAction action : (ArrayList<NotificationAction>) actions) {
            builder.addAction(action);
        }
    }

    /**
     * Null or unknown style types leave the provider unchanged.
     */
    static void applyStyle(NotificationProvider provider, NotificationStyle style) {
        if (style != null) {
            // Each expanded style passes its title, optional summary and own content to the
            // matching applier.
            if (style instanceof ExpandedTextStyle) {
                ExpandedTextStyle textStyle = (ExpandedTextStyle) style;
                JellybeanStyleApplier.applyTextStyle(provider, textStyle.bigContentTitle, textStyle.summaryTextSet,
                        textStyle.summaryText, textStyle.text);
            } else if (style instanceof ExpandedListStyle) {
                ExpandedListStyle listStyle = (ExpandedListStyle) style;
                JellybeanStyleApplier.applyListStyle(provider, listStyle.bigContentTitle, listStyle.summaryTextSet,
                        listStyle.summaryText, listStyle.lines);
            } else if (style instanceof ExpandedPictureStyle) {
                ExpandedPictureStyle pictureStyle = (ExpandedPictureStyle) style;
                JellybeanStyleApplier.applyPictureStyle(provider, pictureStyle.bigContentTitle, pictureStyle.summaryTextSet,
                        pictureStyle.summaryText, pictureStyle.picture, pictureStyle.largeIcon, pictureStyle.largeIconSet);
            }
        }
    }
}
