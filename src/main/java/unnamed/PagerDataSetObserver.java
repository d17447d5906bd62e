/*
 * Passes adapter data changes on to the vertical pager so it can bring its pages back in line.
 * Both a change and an invalidation lead to the same dataSetChanged call.
 */
package unnamed;

import android.database.DataSetObserver;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

public final class PagerDataSetObserver extends DataSetObserver {

    final VerticalViewPager pager;

    public PagerDataSetObserver(VerticalViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
