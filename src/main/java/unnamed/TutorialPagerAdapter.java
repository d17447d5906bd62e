/*
 * Serves the tutorial activity's page views to a support ViewPager. Each view is added to the
 * container as its own page object and removed again when its page is destroyed. The activity's
 * page list is read again on every call.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.as.roamingmanager.ui.TutorialActivity;

public final class TutorialPagerAdapter extends PagerAdapter {

    final TutorialActivity activity;

    public TutorialPagerAdapter(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The position indexes the activity's page list directly, so it must be below getCount.
        View view = (View) TutorialActivity.getPages(activity).get(position);
        ViewPager pager = (ViewPager) container;
        pager.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are views, so reference equality decides which view belongs to which page.
        return view == object;
    }

    @Override
    public final int getCount() {
        return TutorialActivity.getPages(activity).size();
    }
}
