/*
 * Chooses one notification implementation for the running API level when the class loads. It also
 * offers two static helpers that fill a builder: one hands it a list of action items, and the
 * other passes a notification style to the matching Jelly Bean style applier according to the
 * style's concrete type. The static initializer sets the shared field before either helper can
 * run.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public final class CompatHelper {

    /**
     * Every branch of the initializer assigns an instance. The checks run from the newest level
     * down and the first threshold met wins. For example, API 19 fails the Lollipop and KitKat
     * Watch checks and gets the KitKat implementation. Honeycomb and Gingerbread levels both get
     * the full-screen implementation.
     */
    static CompatImpl impl;

    // Picks the implementation matching the running API level.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            impl = new LollipopNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            impl = new KitKatWatchNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            impl = new KitKatNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            impl = new JellyBeanNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            impl = new IceCreamSandwichNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            impl = new FullScreenNotificationImpl();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            impl = new FullScreenNotificationImpl();
        else
            impl = new BaseNotificationImpl();
    }

    /**
     * The list must contain only ActionItem elements, or the loop throws
     * ClassCastException.
     */
    static void addActionsToBuilder(BuilderWithActions builder, ArrayList actions) {
        // Actions reach the builder in list order, and an empty list leaves the builder untouched.
        for (ActionItem action : (ArrayList<ActionItem>) actions) {
            builder.addAction(action);
        }
    }

    static void addStyleToBuilder(NotificationProvider provider, NotificationStyle style) {
        // A null style adds nothing. So does a style of any type other than the three checked
        // here.
        if (style != null) {
            if (style instanceof BigTextStyle) {
                BigTextStyle textStyle = (BigTextStyle) style;
                // Each applier gets the shared title, summary flag and text, plus the content
                // specific to its style.
                JellybeanStyleApplier.applyTextStyle(provider, textStyle.title, textStyle.summarySet,
                        textStyle.text, textStyle.bigText);
            } else if (style instanceof InboxStyle) {
                InboxStyle listStyle = (InboxStyle) style;
                JellybeanStyleApplier.applyListStyle(provider, listStyle.title, listStyle.summarySet,
                        listStyle.text, listStyle.lines);
            } else if (style instanceof BigPictureStyle) {
                BigPictureStyle pictureStyle = (BigPictureStyle) style;
                JellybeanStyleApplier.applyPictureStyle(provider, pictureStyle.title, pictureStyle.summarySet,
                        pictureStyle.text, pictureStyle.bigPicture, pictureStyle.bigLargeIcon, pictureStyle.summaryOnly);
            }
        }
    }
}
