/*
 * Style data for a large picture, its large icon and a summary-only flag.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BigPictureStyle extends NotificationStyle {

    Bitmap bigPicture;

    Bitmap bigLargeIcon;

    boolean summaryOnly;
}
