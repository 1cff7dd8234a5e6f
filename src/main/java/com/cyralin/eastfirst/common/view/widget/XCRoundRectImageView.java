/*
 * Sets the radiusDp value it inherits from BubbleImageView to 6 in both constructors and changes
 * nothing else.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角矩形图片(联系人头像)
 */
public class XCRoundRectImageView extends BubbleImageView {

    public XCRoundRectImageView(Context context) {
        super(context);
        radiusDp = 6;
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusDp = 6;
    }
}
