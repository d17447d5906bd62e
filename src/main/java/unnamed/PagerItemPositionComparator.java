/*
 * Orders page records by ascending adapter position. The Comparator is raw, so both arguments must
 * be PagerItemInfo or the casts fail.
 */
package unnamed;

import java.util.Comparator;

public final class PagerItemPositionComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        PagerItemInfo lhsItem = (PagerItemInfo) lhs;
        PagerItemInfo rhsItem = (PagerItemInfo) rhs;
        return lhsItem.position - rhsItem.position;
    }
}
