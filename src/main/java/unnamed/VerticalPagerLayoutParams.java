package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

/**
 * Per-child pager layout data; decor views are sorted after pages and skip paging.
 */
public final class VerticalPagerLayoutParams extends android.view.ViewGroup.LayoutParams {

    public int childIndex;
    public int gravity;
    public boolean isDecor;
    public boolean needsMeasure;
    public int position;
    public float widthFactor = 0.0F;

    public VerticalPagerLayoutParams() {
        // -1 is MATCH_PARENT for both width and height.
        super(-1, -1);
    }

    public VerticalPagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, VerticalViewPager.getLayoutAttrs());
        // Default gravity 48 is Gravity.TOP when the attribute is absent.
        gravity = a.getInteger(0, 48);
        // TypedArray must be recycled after reading.
        a.recycle();
    }
}
