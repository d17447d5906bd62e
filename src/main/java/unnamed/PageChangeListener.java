package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page listener taken by both the vertical pager and the support ViewPager: listeners get the
 * scroll offset within the current page and the selected page.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    void onPageScrolled(float positionOffset);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page index and pixel offset are dropped; only the fraction from 0 up to 1 within the
        // page reaches implementers.
        onPageScrolled(positionOffset);
    }

    /**
     * Empty default, so implementers need not handle scroll-state changes.
     */
    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
