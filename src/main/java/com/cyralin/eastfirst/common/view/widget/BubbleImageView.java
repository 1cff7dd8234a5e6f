/*
 * Draws the image clipped to a rounded rectangle covering the whole view, with the corner radius
 * set in dp.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡形状的图片：圆角矩形裁剪
 */
public class BubbleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /** Corner radius in dp. */
    protected float radiusDp = 8;

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted to pixels on every draw; for example, 8 dp at density 2.0 gives a 16 px
        // radius.
        float radius = radiusDp * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after it keep the clip from affecting anything
        // drawn after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
