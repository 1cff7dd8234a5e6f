package com.cyralin.eastfirst.utils.rtmp;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * TXCloudVideoView with its two constructors and the lifecycle calls the live screens make.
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

    /*
     * Player lifecycle calls the live screens make on the view (the Tencent view pauses, resumes
     * and releases its renderer). The stand-in view renders nothing, so there is nothing to do.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
