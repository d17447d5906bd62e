package unnamed;

import android.graphics.Bitmap;

/**
 * Style data held as plain fields, with no setters in this class.
 */
public final class StateItemC extends StateItem {

    Bitmap bigPicture;

    Bitmap bigLargeIcon;

    boolean summaryOnly;
}
