/*
 * Stacks the adapter's pages top to bottom. Each page's top is the sum of the height factors (the
 * adapter's getPageWidth) of the pages above it, multiplied by the client height. The sorted items
 * list holds the instantiated pages, and updatePages keeps it to the current page plus one
 * neighbour on each side and rebuilds the drawing order. Touch events start a drag once the finger
 * passes the slop, scroll in performDrag, and on release pick a page in targetPage. smoothScrollTo
 * and computeScroll then animate the Scroller, and completeScroll ends the settle through
 * endScrollRunnable. If no adapter is set yet, saved state is held until setAdapter.
 */
package de.meldalio.as.roamingmanager.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.EaseOutQuintInterpolator;
import unnamed.PageChangeListener;
import unnamed.PagerAdapter;
import unnamed.PagerDataSetObserver;
import unnamed.PagerItemInfo;
import unnamed.PagerItemPositionComparator;
import unnamed.PagerViewPositionComparator;
import unnamed.VerticalPagerAccessibilityDelegate;
import unnamed.VerticalPagerLayoutParams;
import unnamed.VerticalPagerRunnable;
import unnamed.VerticalPagerSavedStateCreator;

/**
 * Lays the adapter's pages out one below the other, each as high as the pager, and pages between
 * them by vertical drags and flings. The current page and its neighbours are kept instantiated.
 */
public class VerticalViewPager extends ViewGroup {

    private static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};
    /**
     * One page is kept on each side of the current one, so at most three are instantiated.
     * dataSetChanged treats 2 * OFFSCREEN_PAGES + 1 as a full window.
     */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * Upper bound on the duration that smoothScrollTo computes.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Scaled to pixels by density in the constructor. A release must travel further than this to
     * count as a fling.
     */
    private static final int MIN_FLING_DISTANCE = 25; // dips

    /**
     * Instantiated pages, re-sorted by position after every change. performDrag and targetPage
     * read the first and last entries as bounds, so they need the list to be non-empty.
     */
    private final ArrayList<PagerItemInfo> items = new ArrayList<PagerItemInfo>();
    /**
     * Children ordered by page position. updatePages rebuilds it and getChildDrawingOrder reads
     * it.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();
    private final Runnable endScrollRunnable = new VerticalPagerRunnable(this);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;

    private PagerAdapter adapter;
    private PagerDataSetObserver observer;
    private PageChangeListener listener;
    private int currentItem;
    /**
     * -1 means no restore is pending. onRestoreInstanceState sets it when no adapter exists, and
     * setAdapter consumes it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * True until onLayout runs and again after attaching to a window. While true, the next
     * onLayout scrolls straight to the current page, because only then is the real height known.
     */
    private boolean firstLayout = true;
    private boolean dragging;
    private boolean unableToDrag;
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private VelocityTracker velocityTracker;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Without this the framework does not consult getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // At density 2.0 this gives 50 pixels.
        flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
        setAccessibilityDelegate(new VerticalPagerAccessibilityDelegate(this));
    }

    public static int[] getLayoutAttrs() {
        return LAYOUT_ATTRS;
    }

    public static PagerAdapter adapterOf(VerticalViewPager pager) {
        return pager.adapter;
    }

    public static int currentItemOf(VerticalViewPager pager) {
        return pager.currentItem;
    }

    public static void resetScrollState(VerticalViewPager pager) {
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter's pages are destroyed inside a startUpdate/finishUpdate pair, and the
        // scroll is reset to the top before switching.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (PagerItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter == null) {
            return;
        }
        if (observer == null) {
            observer = new PagerDataSetObserver(this);
        }
        adapter.registerDataSetObserver(observer);
        // Forcing firstLayout makes the next layout snap to currentItem, whatever was laid out
        // before.
        boolean wasFirstLayout = firstLayout;
        firstLayout = true;
        // State restored before any adapter existed is applied once here and then cleared.
        if (restoredCurItem >= 0) {
            adapter.restoreState(restoredAdapterState, restoredClassLoader);
            setCurrentItemInternal(restoredCurItem, false, true, 0);
            restoredCurItem = -1;
            restoredAdapterState = null;
            restoredClassLoader = null;
        } else if (!wasFirstLayout) {
            updatePages();
        } else {
            requestLayout();
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Scrolls smoothly once the pager has been laid out; before that it jumps.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        // Does nothing without an adapter or with zero pages.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // always forces the update even for the same item. An empty items list also forces it, so
        // the first call populates the pages.
        if (!always && currentItem == item && !items.isEmpty()) {
            return;
        }
        // Clamped to valid pages: with 5 pages, item 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // onPageSelected fires only when the page really changes.
        boolean selected = currentItem != item;
        currentItem = item;
        // The window around the new item is instantiated before scrolling, so the destination page
        // already exists.
        updatePages();
        int destY = pageTop(item);
        if (smoothScroll) {
            smoothScrollTo(destY, velocity);
            if (selected && listener != null) {
                listener.onPageSelected(item);
            }
        } else {
            if (selected && listener != null) {
                listener.onPageSelected(item);
            }
            // Any settling animation is ended before the jump, so it cannot keep moving the view
            // afterwards.
            completeScroll(false);
            scrollTo(0, destY);
            pageScrolled(destY);
        }
    }

    /**
     * Whether the pages can scroll further up (direction < 0) or down (direction > 0).
     */
    public boolean canScroll(int direction) {
        if (adapter == null) {
            return false;
        }
        int scrollY = getScrollY();
        if (direction < 0) {
            // Up is possible while not at the very top, and down while above the last page's top.
            // With three pages of factor 1 and height 800, scrollY can reach 1600.
            return scrollY > 0;
        } else if (direction > 0) {
            return scrollY < pageTop(adapter.getCount() - 1);
        }
        return false;
    }

    /**
     * Called by the data-set observer: moves or drops pages whose position the adapter changed.
     */
    public void dataSetChanged() {
        // Dereferences adapter, so one must be set.
        int count = adapter.getCount();
        int newCurrentItem = currentItem;
        // Also repopulates when the window is short but more pages exist, for example one item
        // held while the adapter has four.
        boolean needPopulate = items.size() < 2 * OFFSCREEN_PAGES + 1 && items.size() < count;
        adapter.startUpdate(this);
        for (Iterator<PagerItemInfo> it = items.iterator(); it.hasNext();) {
            PagerItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == android.support.v4.view.PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == android.support.v4.view.PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            } else {
                // If the current page moved, currentItem follows it to its new position.
                if (ii.position == currentItem) {
                    newCurrentItem = newPos;
                }
                ii.position = newPos;
            }
            needPopulate = true;
        }
        adapter.finishUpdate(this);
        // Changed positions can break the list's order, so it is sorted again.
        Collections.sort(items, new PagerItemPositionComparator());
        if (needPopulate) {
            // Clamped because the adapter may have shrunk. With count 0 this gives 0, and
            // setCurrentItemInternal then returns early.
            setCurrentItemInternal(Math.max(0, Math.min(newCurrentItem, count - 1)), false, true, 0);
            requestLayout();
        }
    }

    /**
     * Instantiates the current page and its neighbours, destroys the others and hands the
     * current page to the adapter as its primary item.
     */
    public void updatePages() {
        if (adapter == null) {
            return;
        }
        // Window example: currentItem 5 and count 10 give pages 4 to 6, and currentItem 0 gives
        // pages 0 to 1. With count 0, last is -1, so no page is created.
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - OFFSCREEN_PAGES);
        int last = Math.min(count - 1, currentItem + OFFSCREEN_PAGES);
        adapter.startUpdate(this);
        // Pages outside the window are destroyed before the missing ones are created.
        for (Iterator<PagerItemInfo> it = items.iterator(); it.hasNext();) {
            PagerItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                PagerItemInfo ii = new PagerItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, new PagerItemPositionComparator());
        for (PagerItemInfo ii : items) {
            // Factors and offsets are recomputed for every kept page, not only for new ones.
            ii.widthFactor = adapter.getPageWidth(ii.position);
            ii.offset = offsetOf(ii.position);
        }
        PagerItemInfo current = infoForPosition(currentItem);
        // The adapter gets null as the primary object if the current page is not instantiated.
        adapter.setPrimaryItem(this, currentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);

        drawingOrder.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalPagerLayoutParams lp = (VerticalPagerLayoutParams) child.getLayoutParams();
            // childIndex records each child's index before sorting, so getChildDrawingOrder can
            // map a draw slot back to a child index.
            lp.childIndex = i;
            PagerItemInfo ii = infoForChild(child);
            // Decor children and children matching no page keep their previous position and
            // factor.
            if (ii != null && !lp.isDecor) {
                lp.position = ii.position;
                lp.widthFactor = ii.widthFactor;
            }
            drawingOrder.add(child);
        }
        Collections.sort(drawingOrder, new PagerViewPositionComparator());
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Falls back to natural order when the list is stale, for example after a child was added
        // since the last updatePages.
        if (drawingOrder.size() != childCount) {
            return i;
        }
        return ((VerticalPagerLayoutParams) drawingOrder.get(i).getLayoutParams()).childIndex;
    }

    /** Top of a page in page heights: the sum of the heights of the pages above it. */
    private float offsetOf(int position) {
        // Walks every page above the position. With factors 1, 0.5 and 1, page 3 starts at 2.5
        // page heights.
        float offset = 0;
        for (int i = 0; i < position; i++) {
            offset += adapter.getPageWidth(i);
        }
        return offset;
    }

    private int clientHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageTop(int position) {
        // Truncated to int: height 801 and offset 0.5 give 400.
        return (int) (clientHeight() * offsetOf(position));
    }

    private PagerItemInfo infoForPosition(int position) {
        for (PagerItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private PagerItemInfo infoForChild(View child) {
        for (PagerItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** The instantiated page whose top is at or above the top edge of the view. */
    private PagerItemInfo infoForScrollPosition() {
        int height = clientHeight();
        // Scroll is converted to page heights, and a zero height gives 0.
        float scrollOffset = height > 0 ? (float) getScrollY() / height : 0;
        PagerItemInfo found = null;
        for (PagerItemInfo ii : items) {
            // Items are sorted, so this keeps the last page whose offset is at or below
            // scrollOffset, with the first item as the fallback. Offsets 1, 2, 3 with scrollOffset
            // 2.4 pick the page at 2, and with 0.5 pick the page at 1. The result is null only
            // when items is empty.
            if (found == null || ii.offset <= scrollOffset) {
                found = ii;
            }
        }
        return found;
    }

    private void pageScrolled(int scrollY) {
        PagerItemInfo ii = infoForScrollPosition();
        int height = clientHeight();
        if (ii == null || height == 0 || listener == null) {
            return;
        }
        // Fraction through the page: height 800, scrollY 1000, page offset 1 and factor 1 give
        // 0.25. The result is clamped to 0..1.
        float offset = ((float) scrollY / height - ii.offset) / ii.widthFactor;
        listener.onPageScrolled(Math.max(0, Math.min(offset, 1)));
    }

    private void setScrollState(int state) {
        // Only a real change notifies the listener, so repeating the same state is silent.
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void smoothScrollTo(int y, int velocity) {
        int startY = getScrollY();
        int dy = y - startY;
        // Already at the target: any settle is finished, pages are refreshed and IDLE is reported
        // without animating.
        if (dy == 0) {
            completeScroll(false);
            updatePages();
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        // At least 1, so the division never uses a zero height.
        int height = Math.max(1, clientHeight());
        // With a velocity, the duration is four times the time to cover dy at that speed: dy 400
        // at 2000 px/s gives 800 ms, capped to 600. Without one, it is 100 ms per page height plus
        // 100: dy 400 at height 800 gives 150 ms.
        int duration = velocity != 0
                ? 4 * Math.round(1000 * Math.abs(dy / (float) velocity))
                : (int) ((Math.abs(dy) / (float) height + 1) * 100);
        scroller.startScroll(0, startY, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
        // Requests a frame so computeScroll starts stepping the Scroller.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the view to the Scroller's position and asks for another frame. Once
        // the Scroller has finished, completeScroll(true) ends the settle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // onPageScrolled is reported only when the view really moves.
            if (getScrollY() != y) {
                scrollTo(0, y);
                pageScrolled(y);
            }
            postInvalidateOnAnimation();
            return;
        }
        completeScroll(true);
    }

    /** Ends a settling scroll at its target; the end runs now or after the next frame. */
    private void completeScroll(boolean postEvents) {
        // Acts only while SETTLING, so it can be called at any other time without effect.
        if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }
        // abortAnimation moves the Scroller to its final position, so getCurrY is the target.
        scroller.abortAnimation();
        int y = scroller.getCurrY();
        if (getScrollY() != y) {
            scrollTo(0, y);
            pageScrolled(y);
        }
        // From computeScroll the end is posted to the next animation frame. Other callers run it
        // immediately, so it has already run before they continue.
        if (postEvents) {
            postOnAnimation(endScrollRunnable);
        } else {
            endScrollRunnable.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, and children do not affect it. Under an
        // UNSPECIFIED spec the size is 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Pages are instantiated here so new children exist before they are measured.
        updatePages();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                VerticalPagerLayoutParams lp = (VerticalPagerLayoutParams) child.getLayoutParams();
                // Each page is full width and height times its factor, and a factor of 0 or less
                // counts as 1. Height 800 with factor 0.5 gives 400.
                float factor = lp.widthFactor > 0 ? lp.widthFactor : 1;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (height * factor), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerItemInfo ii = infoForChild(child);
            if (child.getVisibility() != GONE && ii != null) {
                // Top of a page is its offset times the client height, below the top padding:
                // offset 2, height 800 and padding 10 give 1610.
                int top = getPaddingTop() + (int) (height * ii.offset);
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
        // Before the first layout getHeight is 0, so pageTop would return 0. The scroll to the
        // current page waits until now.
        if (firstLayout) {
            scrollTo(0, pageTop(currentItem));
            pageScrolled(getScrollY());
        }
        firstLayout = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new height moves every page top, so any settle is ended and the scroll is reset to the
        // current page's new top.
        if (h != oldh && adapter != null) {
            completeScroll(false);
            scrollTo(0, pageTop(currentItem));
            pageScrolled(getScrollY());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending posted end of scroll so it does not run after detaching.
        removeCallbacks(endScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // With no pages there is nothing to drag, so children get every event.
        if (adapter == null || items.isEmpty()) {
            return false;
        }
        // A finished gesture resets the drag state without intercepting.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        // For later events the earlier decision stands: an active drag stays intercepted, and a
        // rejected one goes to the children.
        if (action != MotionEvent.ACTION_DOWN) {
            if (dragging) {
                return true;
            }
            if (unableToDrag) {
                return false;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            unableToDrag = false;
            dragging = false;
            scroller.computeScrollOffset();
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // Catch the page while it settles.
                scroller.abortAnimation();
                updatePages();
                dragging = true;
                setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            int index = ev.findPointerIndex(activePointerId);
            if (index >= 0) {
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dy = y - lastMotionY;
                if (dy != 0 && canChildScroll(this, false, (int) dy, (int) x, (int) y)) {
                    // A scrollable child under the finger gets the drag.
                    lastMotionY = y;
                    // Once a child takes the gesture, unableToDrag keeps the rest of it away from
                    // the pager.
                    unableToDrag = true;
                    return false;
                }
                // If this move passes the slop, the drag starts and this same event already
                // scrolls.
                checkStartDrag(x, y);
                if (dragging) {
                    performDrag(y);
                }
            }
        }
        // Movements are tracked even while not intercepting, so a velocity is available once a
        // drag starts.
        trackVelocity(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN means the rest of this gesture is not delivered here.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        int action = ev.getActionMasked();
        // index is -1 when the tracked pointer is absent, and each use below checks it.
        int index = ev.findPointerIndex(activePointerId);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (index >= 0) {
                    if (!dragging) {
                        checkStartDrag(ev.getX(index), ev.getY(index));
                    }
                    if (dragging) {
                        performDrag(ev.getY(index));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && index >= 0) {
                    // Velocity is in pixels per second, capped at the system maximum. totalDelta
                    // is the whole drag measured from the touch-down point.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getYVelocity(activePointerId);
                    int totalDelta = (int) (ev.getY(index) - initialMotionY);
                    // always lets the scroll settle even when the target equals currentItem, and
                    // the velocity sets the animation length.
                    setCurrentItemInternal(targetPage(velocity, totalDelta), true, true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag settles back on the current page.
                    setCurrentItemInternal(currentItem, true, true, 0);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        initialMotionX = ev.getX();
        initialMotionY = lastMotionY = ev.getY();
        // The pointer at index 0 becomes the tracked one, and other pointers are ignored.
        activePointerId = ev.getPointerId(0);
    }

    /** A drag starts once the finger moved past the slop, more vertically than sideways. */
    private void checkStartDrag(float x, float y) {
        float yDiff = Math.abs(y - initialMotionY);
        float xDiff = Math.abs(x - initialMotionX);
        // Vertical travel must exceed the slop and be more than twice the horizontal travel. With
        // slop 16, yDiff 30 and xDiff 14 start a drag, while xDiff 16 does not.
        if (yDiff > touchSlop && yDiff * 0.5f > xDiff) {
            dragging = true;
            // Keeps ancestors from intercepting the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
            // lastMotionY starts one slop past the touch-down point, so the page follows only the
            // distance beyond the slop instead of jumping by it.
            lastMotionY = y - initialMotionY > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
        } else if (xDiff > touchSlop) {
            // A sideways move past the slop rules out dragging for the rest of this gesture.
            unableToDrag = true;
        }
    }

    private void performDrag(float y) {
        // Moving the finger up by d increases scrollY by d.
        float scrollY = getScrollY() + lastMotionY - y;
        lastMotionY = y;
        int height = clientHeight();
        // Bounded by the tops of the first and last instantiated pages, so a drag cannot pass the
        // loaded window.
        float top = height * items.get(0).offset;
        float bottom = height * items.get(items.size() - 1).offset;
        scrollY = Math.max(top, Math.min(scrollY, bottom));
        // The fraction lost by the int cast is carried into lastMotionY, so slow drags do not lose
        // distance. A scrollY of 100.6 carries 0.6.
        lastMotionY += scrollY - (int) scrollY;
        scrollTo(0, (int) scrollY);
        pageScrolled((int) scrollY);
    }

    /**
     * A fling goes to the page in its direction; a slow drag settles on the page that shows
     * most, leaning towards staying on the current one.
     */
    private int targetPage(int velocity, int deltaY) {
        PagerItemInfo ii = infoForScrollPosition();
        int height = Math.max(1, clientHeight());
        // Same fraction as in pageScrolled, but unclamped. ii is non-null because a drag needs
        // instantiated pages.
        float pageOffset = ((float) getScrollY() / height - ii.offset) / ii.widthFactor;
        int target;
        if (Math.abs(deltaY) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            // A positive velocity (finger moving down) returns to ii, the page at the top edge. A
            // negative velocity goes to the page after it.
            target = velocity > 0 ? ii.position : ii.position + 1;
        } else {
            // Otherwise the result is rounded with a bias. When ii is at or past currentItem, the
            // next page wins from offset 0.6; when ii is above it, ii + 1 wins from 0.4. For
            // example, ii 2, current 2 and offset 0.65 give 3.05, which is 3.
            target = (int) (ii.position + pageOffset + (ii.position >= currentItem ? 0.4f : 0.6f));
        }
        // Clamped to instantiated pages, so one release moves at most to a loaded neighbour.
        return Math.max(items.get(0).position, Math.min(target, items.get(items.size() - 1).position));
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        unableToDrag = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            // The tracker goes back to the pool, and trackVelocity obtains a fresh one on the next
            // event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Whether a view under (x, y) can itself scroll vertically by dy. */
    private boolean canChildScroll(View v, boolean checkSelf, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are checked from the last drawn down. Coordinates are shifted into each
            // child's space, including this group's scroll offset.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canChildScroll(child, true, dy, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // A finger moving down (dy > 0) asks whether the view can scroll up. The outer call passes
        // checkSelf false, so the pager never counts itself.
        return checkSelf && v.canScrollVertically(-dy);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new VerticalPagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are replaced by defaults, and their values are not carried over.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof VerticalPagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VerticalPagerLayoutParams(getContext(), attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With an adapter present the state is applied now. Otherwise it is held until setAdapter.
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            setCurrentItemInternal(saved.position, false, true, 0);
        } else {
            restoredCurItem = saved.position;
            restoredAdapterState = saved.adapterState;
            restoredClassLoader = saved.loader;
        }
    }

    /**
     * The current page and the adapter's state, kept across configuration changes.
     */
    public static class SavedState extends BaseSavedState {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new VerticalPagerSavedStateCreator());

        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // A null loader falls back to this class's loader for reading the adapter state.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Order must match the Parcel constructor: position first, then adapter state. The
            // loader itself is not written.
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
