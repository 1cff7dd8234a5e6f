/*
 * Draws a vertical picker whose selected index is currentItem, with labels from a WheelAdapter and
 * the centre row drawn bold between two divider lines. A drag in onTouchEvent adds to
 * scrollOffset, which onDraw adds to every row's y. Each time the offset passes half a row, it is
 * traded for a one-step setCurrentItem call, so change listeners fire once per step during the
 * drag. Scroll listeners bracket a drag: started on the first move, finished on release or cancel.
 * With no adapter, or an empty one, nothing is drawn and touches are not consumed.
 */
package com.cyralin.eastfirst.common.view.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：拖动后停在最近的一项，选中项居中加粗，可循环
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    /**
     * Rows that fit in the measured height; onDraw also uses it to decide how many neighbours of
     * the centre row to paint.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /**
     * Pixel shift of all rows from rest, positive meaning downward. It stays within half a row
     * while the wheel can still step, and goes back to 0 on release.
     */
    private float scrollOffset;
    private float lastY;
    /**
     * True from the first move of a drag until up or cancel, so each drag fires exactly one
     * started and one finished event.
     */
    private boolean scrolling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Text size is 16 dp; row height, and with it the measured height, scale from it.
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignores calls while there are no items, so currentItem is never pushed outside an empty
        // range.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range only for a cyclic wheel: with 12 items, -1 becomes 11 and 12
            // becomes 0. A non-cyclic wheel drops out-of-range requests unchanged.
            index = ((index % count) + count) % count;
        }
        // Listeners get the old and new index only on a real change; setting the same index does
        // nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // At density 2 the text is 32 px, so a row is (int) 70.4 = 70 px.
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 70 px rows and 5 visible items, the wanted height is 350 px plus vertical padding,
        // then limited by the parent's spec.
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Paints one extra row beyond each visible edge, so a partly dragged wheel has no gap: 5
        // visible items give half = 3, and rows -3 to 3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // A cyclic wheel wraps neighbours around the ends; a non-cyclic one leaves those
                // slots empty.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the vertical centre, shifted by the current drag.
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setFakeBoldText(i == 0);
            textPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the glyphs are centred on y rather than sitting on it.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // The two lines mark the top and bottom of the centre row, half a row either side of the
        // centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            // Not consuming DOWN on an empty wheel means no further events of that gesture arrive
            // here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once the finger is on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = itemHeight();
                // Dragging down selects earlier items. With 70 px rows, a 50 px drag passes the 35
                // px half-row mark, so the offset becomes -20 and currentItem drops by one. At the
                // first item of a non-cyclic wheel the loop stops, and the offset can keep
                // growing.
                while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // The mirror case: dragging up past half a row advances to the next item, stopping
                // at the last one unless cyclic.
                while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < itemsCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the selected row with no animation; the item chosen
                // during the move stands.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Every event is consumed while there are items, so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
