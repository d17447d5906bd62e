/*
 * Layout parameters for children of the vertical pager. The XML constructor reads gravity from the
 * pager's layout attributes, while the other fields are plain values left for the pager to set.
 * Default construction fills the parent in both directions.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

public final class VerticalPagerLayoutParams extends android.view.ViewGroup.LayoutParams {

    public int childIndex;
    public int gravity;
    public boolean isDecor;
    public boolean needsMeasure;
    public int position;
    public float widthFactor = 0.0F;

    public VerticalPagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public VerticalPagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, VerticalViewPager.getLayoutAttrs());
        // Reads the first entry of the pager's attribute array, with TOP as the gravity when it is
        // not set. The TypedArray is recycled right after this read.
        gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }
}
