/*
 * Receives a touch event together with the view it occurred on.
 */
package com.cyralin.eastfirst.business.ad.listener;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    void onTouchEvent(View view, MotionEvent motionEvent);
}
