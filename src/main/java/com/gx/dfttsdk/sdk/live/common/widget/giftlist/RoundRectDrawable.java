/*
 * Fills its bounds with an anti-aliased, pill-shaped round rect in one Paint color, either a fixed
 * default or the one passed to the constructor.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    private final Paint paint;
    private final Path path;
    /**
     * Reused by every draw rather than allocated per frame.
     */
    private RectF rect = new RectF();

    public RoundRectDrawable() {
        paint = new Paint();
        paint.setColor(0x22000000);
        paint.setAntiAlias(true);
        path = new Path();
    }

    public RoundRectDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        path = new Path();
    }



    @Override
    public void draw(Canvas canvas) {
        // The path is reset, so each draw holds only the current round rect.
        path.reset();
        rect.set(getBounds());
        // Half the height makes both short ends semicircles: bounds 40 px high give a 20 px
        // radius.
        final float radius = rect.height() / 2;
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.close();
        canvas.drawPath(path, paint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
