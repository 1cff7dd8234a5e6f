package com.cyralin.eastfirst.business.commentary.view.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Shows an emoji drawable in place of its code (e.g. "[微笑]") in a comment text.
 */
public class EmojiSpan extends ImageSpan {

    public EmojiSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
