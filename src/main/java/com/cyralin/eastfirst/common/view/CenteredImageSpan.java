/*
 * An ImageSpan that sizes the line from the drawable's height and draws the drawable vertically
 * centered on the surrounding text. getSize supplies the span width and, when asked, the line's
 * font metrics. draw then moves the canvas so that the drawable's middle sits halfway between the
 * font's ascent and descent lines.
 */
package com.cyralin.eastfirst.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {

        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a drawable 40 high and a font 32 high give top 12 and bottom 28, so the
            // span reserves 28 above the baseline and 12 below, 40 in all.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The advance width is the right edge of the drawable bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontBottom = y + fmPaint.descent;
        int fontTop = y + fmPaint.ascent;
        int fontY = (fontBottom + fontTop) / 2;
        // Example: baseline y 100, ascent -30 and descent 8 give fontY 89; a bounds bottom of 40
        // gives transY 69, so the drawable spans 69 to 109, centered on 89.
        int transY = fontY - drawable.getBounds().bottom / 2;

        canvas.translate(x, transY);
        drawable.draw(canvas);

        // Restoring undoes the translate so later spans draw at the right place.
        canvas.restore();
    }
}
