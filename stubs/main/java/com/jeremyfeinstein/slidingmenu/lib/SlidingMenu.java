/*
 * Stand-in for the SlidingMenu library, which no package registry serves: a small replacement
 * written from the app's calls only. It holds the content view above the menu view, slides the
 * content aside to show the menu (by a swipe or a call), shades the menu while it slides, draws
 * the shadow at the content's edge and tells the open, close and closed listeners.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.OnMenuClosedListener;
import unnamed.OnMenuOpenedListener;
import unnamed.OnMenuSwitchListener;

public class SlidingMenu extends FrameLayout {

    /** Touch mode of the content that the app sets: a swipe anywhere on it opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final long SLIDE_MILLIS = 250;

    private View content;
    private View menu;
    private int touchModeAbove;
    private int behindOffset;
    private int behindWidth = -1;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private boolean fadeEnabled;
    /** 0 = closed, 1 = open. */
    private float openFraction;
    private boolean open;
    private ValueAnimator slide;
    private float downX;
    private float downFraction;
    private boolean dragging;
    private OnMenuOpenedListener openListener;
    private OnMenuClosedListener closeListener;
    private OnMenuSwitchListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // The menu lies below the content.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyFraction();
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** The menu gets a fixed width. */
    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** The menu takes the width less this much, which the content keeps showing. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = -1;
        requestLayout();
    }

    public void setOnOpenListener(OnMenuOpenedListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnMenuClosedListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnMenuSwitchListener listener) {
        closedListener = listener;
    }

    /** Closes the menu; the closed listener hears of it once the content is back in place. */
    public void showContent() {
        slideTo(false);
    }

    /** Opens the menu if it is closed, else closes it. */
    public void toggle() {
        slideTo(!open);
    }

    /** Whether the menu shows. */
    public boolean isMenuShowing() {
        return open;
    }

    private int menuWidth() {
        int width = getWidth();
        return behindWidth >= 0 ? Math.min(behindWidth, width) : Math.max(0, width - behindOffset);
    }

    private void slideTo(final boolean toOpen) {
        if (slide != null) {
            slide.cancel();
        }
        boolean changed = toOpen != open;
        open = toOpen;
        if (changed) {
            if (toOpen && openListener != null) {
                openListener.onSlidingMenuOpened();
            } else if (!toOpen && closeListener != null) {
                closeListener.onSlidingMenuClosed();
            }
        }
        final float target = toOpen ? 1f : 0f;
        slide = ValueAnimator.ofFloat(openFraction, target);
        slide.setDuration((long) (SLIDE_MILLIS * Math.abs(target - openFraction)));
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                applyFraction();
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                openFraction = target;
                applyFraction();
                if (!toOpen && closedListener != null) {
                    closedListener.onSwitchDelayed();
                }
            }
        });
        slide.start();
    }

    private void applyFraction() {
        if (content != null) {
            content.setTranslationX(openFraction * menuWidth());
        }
        if (menu != null) {
            menu.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            int width = behindWidth >= 0 ? Math.min(behindWidth, getMeasuredWidth())
                    : Math.max(0, getMeasuredWidth() - behindOffset);
            menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyFraction();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content == null || openFraction <= 0f) {
            return;
        }
        int edge = (int) content.getX();
        if (fadeEnabled && menu != null) {
            // The menu is shaded while it is partly covered and clear once fully open.
            int alpha = (int) (255 * fadeDegree * (1f - openFraction));
            canvas.save();
            canvas.clipRect(0, 0, edge, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (shadow != null && shadowWidth > 0) {
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downFraction = openFraction;
                dragging = false;
                // A touch on the content beside the open menu belongs to the menu frame.
                return open && content != null && downX >= content.getX();
            case MotionEvent.ACTION_MOVE:
                dragging = canDrag() && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return dragging;
            default:
                return false;
        }
    }

    private boolean canDrag() {
        if (open) {
            return content != null && downX >= content.getX();
        }
        // Any mode but full screen stops a swipe from opening the menu; in the library, mode 0
        // (margin) still opens it by a swipe from the edge.
        return touchModeAbove == TOUCHMODE_FULLSCREEN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = menuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downFraction = openFraction;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (width > 0 && (dragging || canDrag())) {
                    dragging = true;
                    if (slide != null) {
                        slide.cancel();
                    }
                    openFraction = Math.max(0f, Math.min(1f, downFraction + (ev.getX() - downX) / width));
                    applyFraction();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles by position only; the library also weighs the fling's speed.
                    slideTo(openFraction > 0.5f);
                } else if (open) {
                    // A tap on the content beside the menu closes it.
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
