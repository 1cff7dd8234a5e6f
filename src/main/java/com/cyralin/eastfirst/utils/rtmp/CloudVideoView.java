package com.cyralin.eastfirst.utils.rtmp;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Adds nothing to TXCloudVideoView; only its two constructors are passed through.
 */
public class CloudVideoView extends TXCloudVideoView {
    public CloudVideoView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor, so it must stay public.
     */
    public CloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
