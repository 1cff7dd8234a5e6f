/*
 * Draws the image clipped to a circle centered in the view, with a radius of half the smaller
 * side.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class CircularImage extends ImageView {
    private final Path clipPath = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save before clipping and the restore after it limit the clip to this image's own
        // drawing.
        int save = canvas.save();
        clipPath.reset();
        // For example, a 100 by 80 view gets a circle of radius 40 centered at (50, 40).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
