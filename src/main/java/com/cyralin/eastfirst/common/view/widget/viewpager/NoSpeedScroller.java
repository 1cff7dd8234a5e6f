/*
 * Scroller that can make every scroll finish at once: while noDuration is true, startScroll passes
 * a duration of 0, otherwise the requested duration is kept. The flag affects only scrolls started
 * after it is set.
 */
package com.cyralin.eastfirst.common.view.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager的Scroller：setNoDuration(true)时翻页不做动画
 */
public class NoSpeedScroller extends Scroller {
    private boolean noDuration;

    public NoSpeedScroller(Context context) {
        super(context);
    }

    public NoSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, noDuration ? 0 : duration);
    }
}
