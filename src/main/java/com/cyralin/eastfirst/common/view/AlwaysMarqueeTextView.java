/*
 * A TextView that always reports itself focused, so a marquee set on it keeps scrolling even when
 * another view holds focus.
 */
package com.cyralin.eastfirst.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终视为已获得焦点，使跑马灯效果一直滚动的TextView
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the real focus state, so any caller of isFocused on this view also always gets true.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
