/*
 * Orders pager child views so that all page views come first, by ascending page position, and
 * decor views come after them. Every view compared must carry VerticalPagerLayoutParams, or the
 * cast fails.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class PagerViewPositionComparator implements Comparator {

    public PagerViewPositionComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        View viewA = (View) lhs;
        View viewB = (View) rhs;
        VerticalPagerLayoutParams layoutA = (VerticalPagerLayoutParams) viewA.getLayoutParams();
        VerticalPagerLayoutParams layoutB = (VerticalPagerLayoutParams) viewB.getLayoutParams();

        // A decor view compared with a page view returns 1, which sorts the decor view later. Two
        // page views at positions 2 and 5 return -3.
        if (layoutA.isDecor != layoutB.isDecor)
            return layoutA.isDecor ? 1 : -1;
        else
            return layoutA.position - layoutB.position;
    }
}
