/*
 * Draws an ImageSpan drawable inside text, changing both where it is drawn and the line metrics it
 * reports. draw translates the canvas to the chosen vertical alignment before it draws, and
 * getSize rewrites the font metrics it is passed so that the line height comes from the drawable
 * and the paint.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    /**
     * Defaults to ALIGN_CENTER, the case that draw centres on the text.
     */
    public CenteredImageSpan(Context context, int resourceId) {
        // Pass specific verticalAlignment
        this(context,resourceId,ALIGN_CENTER);
    }
    public CenteredImageSpan(Context context,int resourceId,int verticalAlignment){
        // Pass specific verticalAlignment
        super(context, resourceId,verticalAlignment);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Font at bottom.
        int transY = bottom - b.getBounds().bottom;
        // Example for the centre case: with baseline y 100, ascent -30 and descent 8, the text
        // centre is (108 + 70) / 2 = 89; a drawable 20 high gives transY 89 - 10 = 79, so it spans
        // 79 to 99.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Font at baseline.
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Font at center.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom/2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.bottom-fontMetrics.top;
            int drHeight =  rect.bottom-rect.top;
            // Example: a 40 px drawable with a 32 px font gives top 20 - 8 = 12 and bottom 20 + 8
            // = 28, so ascent and top become -28 and descent and bottom become 12.
            int top = drHeight/2 - fontHeight/4;
            int bottom = drHeight/2 + fontHeight/4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance width is the drawable's bounds.right.
        return rect.right;
    }

}
