/*
 * Hands the back key to a registered listener before the input method sees it; every other key,
 * and the back key when no listener is set, takes the normal pre-IME path.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 在输入法处理之前拿到按键(如收起键盘的返回键)的布局
 */
public class EventPreImeRelativeLayout extends RelativeLayout {
    private EventPreImeRelativeLayoutListener listener;

    public EventPreImeRelativeLayout(Context context) {
        super(context);
    }

    public EventPreImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventPreImeRelativeLayoutListener(EventPreImeRelativeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the down and the up event of the back key reach the listener, and its return value
        // decides whether the event is consumed.
        if (listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return listener.dispatchKeyEventPreIme(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface EventPreImeRelativeLayoutListener {
        boolean dispatchKeyEventPreIme(KeyEvent event);
    }
}
