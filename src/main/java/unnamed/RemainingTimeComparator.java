/*
 * Orders passes by remaining validity seconds, fewest first, reading the clock separately for each
 * side of every comparison.
 */
package unnamed;

import java.util.Comparator;

public final class RemainingTimeComparator implements Comparator {

    public static final RemainingTimeComparator INSTANCE = new RemainingTimeComparator();


    @Override
    public final int compare(Object o1, Object o2) {
        Pass lt = (Pass) o1;
        Pass rt = (Pass) o2;
        return (int)((lt.getRemainingSeconds()) - (rt.getRemainingSeconds()));
    }

}
