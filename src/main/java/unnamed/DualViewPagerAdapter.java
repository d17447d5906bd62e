/*
 * Serves the activity's two views as pager pages. Each view is added to the container and used as
 * its own page object, so a plain identity check maps views to pages.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

final class DualViewPagerAdapter extends PagerAdapter {

    final DualViewActivity owner;

    DualViewPagerAdapter(DualViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // initViews must already have filled the list. The position indexes it directly, so it
        // must be 0 or 1.
        View pageView = owner.views.get(position);
        ((VerticalViewPager) container).addView(pageView);
        return pageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, Object object) {
        ((VerticalViewPager) container).removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so reference equality is enough.
        return view == object;
    }

    @Override
    public final int getCount() {
        // The count follows the list size, which is two after initViews.
        return owner.views.size();
    }
}
