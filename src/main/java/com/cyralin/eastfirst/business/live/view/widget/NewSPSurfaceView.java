package com.cyralin.eastfirst.business.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridelix.StreamPusher.sdk.SPSurfaceView;

/**
 * Stream-pusher surface view whose onTouchEvent always returns false, so it never consumes a touch
 * and leaves gestures to other views.
 */
public class NewSPSurfaceView extends SPSurfaceView {
    public NewSPSurfaceView(Context context) {
        super(context);
    }

    public NewSPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
