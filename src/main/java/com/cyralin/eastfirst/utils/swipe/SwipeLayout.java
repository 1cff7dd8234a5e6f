/*
 * ViewDragHelper drives the slide. Touch events go to it, and its callback lets only the last
 * child move, keeps that child between fully open and shut, and settles it to one end on release;
 * computeScroll advances each settling frame. The open flag records the last resting state and is
 * read by onLayout and j(). Children need a fixed order: menu first, surface last.
 */
package com.cyralin.eastfirst.utils.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item that slides left to show the menu behind it. The first child is the menu (at the
 * right edge), the last child the item itself. a(listener) adds a listener, j() slides it shut.
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final List<SwipeStateListener> listeners = new ArrayList<SwipeStateListener>();
    /**
     * Updated only when dragging goes idle, not during a drag; onClose fires only when it changes
     * from open to shut.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface's left between -menuWidth and 0: with a 200px menu, a drag to
                // -350 stops at -200 and a drag to 30 stays at 0.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward fling shuts. With no velocity, a 200px
                // menu opens once more than 100px shows, for example at left -120.
                boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > menuWidth() / 2);
                settle(toOpen);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    boolean nowOpen = surface() != null && surface().getLeft() != 0;
                    if (open && !nowOpen) {
                        // Iterates over a copy, so a listener may add or remove listeners during
                        // onClose.
                        for (SwipeStateListener l : new ArrayList<SwipeStateListener>(listeners)) {
                            l.onClose(SwipeLayout.this);
                        }
                    }
                    open = nowOpen;
                }
            }
        });
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // With fewer than two children there is no menu, so the clamp pins the surface at 0 and
        // nothing slides.
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private void settle(boolean toOpen) {
        View surface = surface();
        // settleCapturedViewAt only works inside the release callback, which is where settle is
        // called; true means frames remain, and computeScroll drives them.
        if (surface != null && dragHelper.settleCapturedViewAt(toOpen ? -menuWidth() : 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void a(SwipeStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Slides the item shut; listeners hear onClose once it is.
     */
    public void j() {
        View surface = surface();
        if (surface == null) {
            return;
        }
        // True means an animation started and the idle callback will report the close. False means
        // the item is already shut, so a stale open flag is cleared and the close is reported
        // here.
        if (dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (open) {
            open = false;
            for (SwipeStateListener l : new ArrayList<SwipeStateListener>(listeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View menu = getChildAt(0);
            int width = menu.getMeasuredWidth();
            // Pins the menu to the right edge in this view's own coordinates: a 1080px-wide layout
            // with a 200px menu places it from 880 to 1080.
            menu.layout(right - left - width, menu.getTop(), right - left, menu.getBottom());
            View surface = surface();
            // Re-applies the resting offset after FrameLayout's layout has put the surface back at
            // its default position, so a relayout does not snap an open item shut.
            int offset = open ? -menuWidth() : 0;
            surface.layout(offset, surface.getTop(), offset + surface.getMeasuredWidth(), surface.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
