/*
 * Tests VerticalViewPager with a three-page adapter of text views. Drags built from synthetic
 * motion events either turn pages or snap back, short quick flings turn pages both ways, and drags
 * beyond the first page do nothing. It also checks that setCurrentItem clamps and keeps only
 * neighbour pages attached, and that accessibility scroll actions and events report the pages. The
 * listener records each selected page in order, and the pager's height after setup gives the page
 * size.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.PageChangeListener;
import unnamed.PagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {

    /** Touch times only grow, as on a device, although each test restarts the clock. */
    private static long touchTime;
    /**
     * Positions passed to onPageSelected, in call order; an empty list means no page change was
     * reported.
     */
    private final List<Integer> selected = new ArrayList<>();
    private VerticalViewPager pager;
    private int height;
    private long time;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new VerticalViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        pager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(float positionOffset) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(pager);
        // Runs the layout pass so that getHeight returns the page height the drags are sized by.
        shadowOf(Looper.getMainLooper()).idle();
        height = pager.getHeight();
    }

    /** Drags by dy in steps of 10 px, one step every stepMillis, and lets the page settle. */
    private void drag(int dy, int stepMillis) {
        // Upward drags start 20 px above the bottom and downward ones 20 px below the top, so the
        // finger stays inside the pager.
        int x = 50, y = dy < 0 ? height - 20 : 20;
        // Each gesture starts 100000 ms after the previous one on a clock shared by all tests, so
        // gestures never overlap in time.
        long down = touchTime += 100000;
        time = down;
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // Moves in steps of 10 px until the distance is reached. For example, dy = -60 gives six
        // moves, each stepMillis after the last.
        for (int moved = 0; Math.abs(moved) < Math.abs(dy);) {
            moved += dy < 0 ? -10 : 10;
            time += stepMillis;
            touch(down, MotionEvent.ACTION_MOVE, x, y + moved);
        }
        touch(down, MotionEvent.ACTION_UP, x, y + dy);
        // One second of looper time and two computeScroll calls advance the settle, so the final
        // scroll position can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    private void touch(long down, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slowDragPastHalfTurnsToNextPageAndSettles() {
        // Two thirds of a page upward at 500 ms per step is slow, so the distance decides: past
        // half a page, page 1 is selected and scrollY lands on one full height.
        drag(-(height * 2 / 3), 500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(1), selected);
        assertEquals(height, pager.getScrollY());
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void shortSlowDragSnapsBack() {
        drag(-(height / 4), 500);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollY());
        assertTrue(selected.isEmpty());
    }

    @Test
    public void quickShortFlingTurnsThePageBothWays() {
        // Sixty pixels in 5 ms steps is a short, fast gesture, so the speed turns the page forward
        // and then back.
        drag(-60, 5);
        assertEquals(1, pager.getCurrentItem());
        drag(60, 5);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(1, 0), selected);
    }

    @Test
    public void dragBeyondTheFirstPageDoesNotScroll() {
        // Dragging down on page 0 has no page above it, so scrollY stays 0.
        drag(height / 2, 500);
        assertEquals(0, pager.getScrollY());
        assertTrue(selected.isEmpty());
    }

    @Test
    public void setCurrentItemClampsAndKeepsOnlyNeighbours() {
        // Index 7 on a three-page adapter is clamped to the last page, 2. scrollY becomes 2 ×
        // height, and only pages 1 and 2 stay attached.
        pager.setCurrentItem(7);
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2 * height, pager.getScrollY());
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.canScroll(-1));
        assertTrue(!pager.canScroll(1));
        // A backward accessibility scroll selects page 1, after the 2 recorded by the clamp.
        pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(2, 1), selected);
    }

    @Test
    public void aScrollEventTellsThePagesAndTheCurrentOne() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        // A fresh scroll event filled by the pager reports that it is scrollable, has three items,
        // and has current index 0 as both its from and to index.
        pager.onInitializeAccessibilityEvent(event);
        assertTrue(event.isScrollable());
        assertEquals(3, event.getItemCount());
        assertEquals(0, event.getFromIndex());
        assertEquals(0, event.getToIndex());
    }
}
