/*
 * Paints its own rounded-rectangle bubble with a downward arrow centred at the bottom, behind its
 * children. The corner radius and arrow size are fixed in dp and converted once in the
 * constructor. The fill is black until setFillColor changes it.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget.rubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 气泡背景的 LinearLayout：圆角矩形，底部居中一个小箭头
 */
public class BubbleLinearLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private final float arrow;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        arrow = 6 * density;
        paint.setColor(0xFF000000);
        // LinearLayout skips onDraw by default. Without this line the bubble would never be
        // painted.
        setWillNotDraw(false);
        // Adds the arrow height to the bottom padding, so the children stay inside the rectangle
        // and the arrow strip stays clear.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrow);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        // The rectangle stops one arrow height above the bottom edge. With density 2 the arrow is
        // 12px, so a 100px-tall view gets a rect from 0 to 88 and a triangle from w/2±12 at y 88
        // to its tip at y 100.
        float h = getHeight() - arrow;
        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        path.moveTo(w / 2 - arrow, h);
        path.lineTo(w / 2, h + arrow);
        path.lineTo(w / 2 + arrow, h);
        path.close();
        canvas.drawPath(path, paint);
        // Runs after the path is drawn, so the layout's own drawing lands on top of the bubble.
        super.onDraw(canvas);
    }
}
