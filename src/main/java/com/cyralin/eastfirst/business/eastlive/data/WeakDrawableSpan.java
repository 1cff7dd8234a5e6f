/*
 * An ImageSpan that re-fetches its drawable through a weak reference. It sizes the image against
 * the surrounding text: getSize reports the drawable's right bound as the width and copies the
 * paint's font metrics, so the line keeps the text's height. draw then shifts the image vertically
 * by an offset derived from the drawable's height and the font's ascent and descent.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有Drawable的ImageSpan，按文字字体度量对齐绘制
 */
public class WeakDrawableSpan extends ImageSpan {
    /**
     * Cleared or never set until loadDrawable first runs; both getSize and draw go through
     * loadDrawable instead of reading it.
     */
    private WeakReference<Drawable> drawableRef;

    public WeakDrawableSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // The width returned is bounds.right, so bounds (0, 0, 48, 48) make the span 48 pixels
        // wide.
        Drawable d = loadDrawable();
        Rect rect = d.getBounds();

        // The metrics come from the paint rather than the image, so a tall drawable does not
        // enlarge the line.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt delegateMetrics = paint.getFontMetricsInt();
            // update given FontMetricsInt datastructure
            fontMetricsInt.ascent = delegateMetrics.ascent;
            fontMetricsInt.descent = delegateMetrics.descent;
            fontMetricsInt.top = delegateMetrics.top;
            fontMetricsInt.bottom = delegateMetrics.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = loadDrawable();
        canvas.save();

        int DrawableHeight = b.getIntrinsicHeight();
        int FontAscentHeight = paint.getFontMetricsInt().ascent;
        int FontDescentHeight = paint.getFontMetricsInt().descent;
        // Ascent is negative, so this is the image height minus the text height; with intrinsic
        // height 40, ascent -30 and descent 8 it is 2.
        int FontHeight = DrawableHeight - FontDescentHeight + FontAscentHeight;
        int transapentHeight = bottom - b.getBounds().bottom;
        // Continuing the example, with bottom 50 and bounds.bottom 40 the offset is 10 + 2 / 2 =
        // 11, so the image is drawn 11 pixels below the line top.
        transapentHeight += FontHeight / 2;

        canvas.translate(x, transapentHeight);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Uses the cached drawable while the reference still holds it; otherwise it calls
     * ImageSpan.getDrawable and wraps the result in a new weak reference.
     */
    private Drawable loadDrawable() {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<Drawable>(drawable);
        }
        return drawable;
    }

}
