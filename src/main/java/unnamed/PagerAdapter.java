package unnamed;

import android.view.ViewGroup;

/**
 * Page adapter taken by both the vertical pager and the support ViewPager: subclasses remove a
 * page knowing only its object, and the support library's position-taking form hands on to that.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

    public abstract void destroyItem(ViewGroup container, Object object);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The position is dropped; subclasses must find the page from the object alone.
        destroyItem(container, object);
    }
}
