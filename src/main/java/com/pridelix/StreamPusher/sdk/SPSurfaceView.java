/*
 * A plain SurfaceView subclass with the two usual constructors, so it can be built in code or
 * inflated from a layout XML file.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Where the pusher shows the camera preview (see SPConfig.setSurfaceView).
 */
public class SPSurfaceView extends SurfaceView {

    public SPSurfaceView(Context context) {
        super(context);
    }

    public SPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
