/*
 * Shows two inflated layouts in a vertical pager, with the top layout as page 0. It wires in an
 * adapter and a page-change listener that both read this activity's fields. initViews looks the
 * pager up by id, so it must run after the content view is set and before setCurrentPage is used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

import java.util.Arrays;
import java.util.List;

public class DualViewActivity extends BaseMenuActivity {

    private VerticalViewPager pager;
    public View firstView;
    View overlayView;
    public View secondView;
    /**
     * Holds exactly two views: index 0 is the top view and index 1 the bottom view. The adapter
     * serves its pages from this list.
     */
    List<View> views;

    public final void setCurrentPage(int page) {
        pager.setCurrentItem(page);
    }

    public final void initViews(int topLayoutId, int bottomLayoutId) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, because the adapter adds each view to the pager itself.
        firstView = inflater.inflate(topLayoutId, null);
        secondView = inflater.inflate(bottomLayoutId, null);
        views = Arrays.asList(firstView, secondView);
        pager = (VerticalViewPager) findViewById(R.id.pager);
        // Looked up inside the bottom layout. The page-change listener fades this view while the
        // pager scrolls.
        overlayView = secondView.findViewById(R.id.overlay_view);
        pager.setAdapter(new DualViewPagerAdapter(this));
        pager.setOnPageChangeListener(new DualViewPageChangeListener(this));
    }

    /**
     * The title bar, hidden on the first page, shows on the second.
     */
    final void setSecondPageActive(boolean active) {
        setTitleBarVisibility(active);
    }

    @Override
    protected final int getNavigationIndex() {
        return R.id.i_activate;
    }
}
