/*
 * Extends ListView so that it always allows overscroll and caps vertical overscroll at 40 dp. It
 * also keeps the last added footer view so that its height can be read.
 */
package com.gx.dfttsdk.sdk.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The chat list: a list that springs back when pulled past its ends, with an optional footer.
 */
public class SpringListView extends ListView {

    private View footer;

    public SpringListView(Context context) {
        super(context);
        init();
    }

    public SpringListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpringListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        // Only the latest footer is remembered: adding a second one replaces the view that
        // getFootHeight measures.
        footer = v;
    }

    /**
     * The height of the footer; 0 without one.
     */
    public int getFootHeight() {
        return footer == null ? 0 : footer.getHeight();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 40 dp in pixels, for example 80 px on a density-2.0 screen. This value replaces the
        // platform's maxOverScrollY, while the horizontal limits pass through unchanged.
        int springDistance = (int) (getResources().getDisplayMetrics().density * 40);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, springDistance, isTouchEvent);
    }
}
