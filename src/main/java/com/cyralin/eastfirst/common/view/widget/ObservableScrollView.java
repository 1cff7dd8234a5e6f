/*
 * A ScrollView that reports each change of scroll position to one optional listener, after the
 * default handling has run.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cyralin.eastfirst.common.view.OnScrollChangedListener;

/**
 * 可监听滚动位置变化的ScrollView
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept: a new call replaces it, and null stops the reports.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Passes this view, the new horizontal and vertical offsets l and t, and the previous
            // offsets oldl and oldt, all in pixels.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
