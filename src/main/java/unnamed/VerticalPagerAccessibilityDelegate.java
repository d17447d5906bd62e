/*
 * Makes the vertical pager describe itself to accessibility services as a standard ViewPager and
 * lets those services page through it. It reports the pager as scrollable only when the adapter
 * has more than one page, and it fills scroll events with the item count and current index. It
 * offers the forward and backward scroll actions according to canScroll, and carries them out by
 * moving the current item by one page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.AccessibilityDelegate;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

public final class VerticalPagerAccessibilityDelegate extends AccessibilityDelegate {

    final VerticalViewPager pager;

    public VerticalPagerAccessibilityDelegate(VerticalViewPager pager) {
        this.pager = pager;
    }

    /**
     * Needs an adapter with at least two pages. A null adapter, or a single page, is reported as
     * not scrollable.
     */
    private boolean hasMultiplePages() {
        return VerticalViewPager.adapterOf(pager) != null && VerticalViewPager.adapterOf(pager).getCount() > 1;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events report the platform ViewPager class name, so services see the same class name as
        // for a standard pager.
        event.setClassName(ViewPager.class.getName());
        event.setScrollable(hasMultiplePages());
        // Only for a scroll event are item count and current index filled in.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && VerticalViewPager.adapterOf(pager) != null) {
            event.setItemCount(VerticalViewPager.adapterOf(pager).getCount());
            // Both indexes hold the current item. On page 2 of 5 the event carries count 5, from 2
            // and to 2.
            event.setFromIndex(VerticalViewPager.currentItemOf(pager));
            event.setToIndex(VerticalViewPager.currentItemOf(pager));
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // Each scroll action is offered only when that direction can scroll.
        if (pager.canScroll(1))
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        if (pager.canScroll(-1))
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The superclass gets the first chance, and only actions it leaves unhandled reach the
        // switch below.
        if (super.performAccessibilityAction(host, action, args))
            return true;
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                // canScroll is checked again, so a request made at the end of the pages returns
                // false and leaves the item unchanged.
                if (pager.canScroll(1)) {
                    pager.setCurrentItem(VerticalViewPager.currentItemOf(pager) + 1);
                    return true;
                } else {
                    return false;
                }
            }
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (pager.canScroll(-1)) {
                    // Moves back one page, for example from item 3 to item 2.
                    pager.setCurrentItem(VerticalViewPager.currentItemOf(pager) - 1);
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Any action other than the two scroll actions is reported as unhandled.
        return false;
    }
}
