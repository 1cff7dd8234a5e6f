package com.gx.dfttsdk.sdk.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round picture (avatars), drawn by the CircleImageView library.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
