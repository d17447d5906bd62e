/*
 * A deferred task that first resets the vertical pager's scroll state and then has it update its
 * pages, so the update starts from the reset state.
 */
package unnamed;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

public final class VerticalPagerRunnable implements Runnable {

    final VerticalViewPager pager;

    public VerticalPagerRunnable(VerticalViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void run() {
        VerticalViewPager.resetScrollState(pager);
        pager.updatePages();
    }
}
