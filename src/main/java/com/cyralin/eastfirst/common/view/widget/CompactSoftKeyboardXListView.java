/*
 * XListView that closes the soft keyboard when the user lifts a finger on the list, once an
 * EditText has been registered through setmSoftEditText. On ACTION_UP it clears that field's focus
 * and hides the keyboard, then hands every event to the parent class, so scrolling and the
 * parent's behaviour stay as they were.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

public class CompactSoftKeyboardXListView extends XListView {

    /**
     * Stays null until set, and while it is null touches never touch the keyboard.
     */
    private EditText mSoftEditText;

    public CompactSoftKeyboardXListView(Context context) {
        super(context);
    }

    public CompactSoftKeyboardXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactSoftKeyboardXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditText getmSoftEditText() {
        return mSoftEditText;
    }

    public void setmSoftEditText(EditText softEditText) {
        this.mSoftEditText = softEditText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            // Hiding the keyboard casts getContext() to Activity, so this list must be placed in
            // an Activity context whenever an EditText is registered.
            case MotionEvent.ACTION_UP:
                if (null != mSoftEditText) {
                    mSoftEditText.clearFocus();
                    ScreenUtils.hideSoftKeyboard((Activity) getContext());
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                break;
        }
        // Every event, ACTION_UP included, still goes to the parent class, so the keyboard
        // handling does not consume the touch.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
