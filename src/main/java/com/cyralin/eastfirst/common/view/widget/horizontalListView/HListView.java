/*
 * Lays out every adapter item in one row and scrolls the whole row through the view's scroll
 * offset. populate creates a child for each item whenever the adapter is set or reports a change.
 * onMeasure sizes the children, and onLayout places them left to right and records the total
 * width. All scrolling goes through scrollToClamped, so the offset stays between 0 and content
 * width minus view width. Drags, flings and taps come from a GestureDetector; a fling runs on the
 * Scroller and advances in computeScroll.
 */
package com.cyralin.eastfirst.common.view.widget.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排列，可拖动、快速滑动，点击回调OnItemClickListener
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Position last passed to setSelection, used directly as a child index; INVALID_POSITION means
     * nothing is selected.
     */
    private int selectedPosition = INVALID_POSITION;
    /**
     * Sum of all child widths plus left and right padding, set in onLayout; maxScrollX depends on
     * it.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Any data change or invalidation throws away and rebuilds every child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the row follows the finger at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and later
                // items come into view.
                scrollToClamped(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // increase scrollX; the fling is bounded to 0..maxScrollX.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                // Triggers a redraw so computeScroll starts stepping the fling.
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates: a tap at x 50 with scroll 200 lands at
                // 250, which falls inside a child spanning 240 to 340.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because populate adds
                        // exactly one child per item in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    private void populate() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as the convertView means every child is newly created. Nothing is
                // recycled, so all items exist as views at once.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Children without layout params get their own width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout pass per child; the single requestLayout below
                // covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Relies on the child index matching the adapter position.
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        // For an out-of-range position, getChildAt returns null and only the stored position
        // changes.
        View child = getChildAt(position);
        if (child != null) {
            // Scrolls the child's left edge toward the view's left; clamping stops the last items
            // from scrolling past the end of the row.
            scrollToClamped(child.getLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height left for children after vertical padding.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets an unspecified width so it takes its natural width. Its height is
            // capped at the available height unless the parent set no limit.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // With an exact height the superclass result stands; otherwise the view wraps the tallest
        // child plus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ended: with widths 100 and 80 and left
            // padding 10, lefts are 10 and 110, and x ends at 190.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Continuing that example with right padding 10, contentWidth becomes 200.
        contentWidth = x + getPaddingRight();
        // Re-clamps after layout, since the content may have shrunk below the current offset.
        scrollToClamped(getScrollX());
    }

    private int maxScrollX() {
        // With contentWidth 500 and width 300 the limit is 200; content narrower than the view
        // gives 0, so the row cannot scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        // True while a fling is running: each frame applies the clamped position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds the down event to the detector here, so it sees the gesture start even when a
        // child goes on to take the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
        }
        // Takes over the event stream at the first move, so drags reach onTouchEvent even after a
        // child received the down; taps without movement stay with the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles the event first; the superclass only sees events the detector did
        // not consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
