/*
 * Draws a bitmap as a circle by filling a circle with a paint whose shader is the bitmap, with an
 * optional shadow ring and a badge in the lower right. The intrinsic size is the bitmap's size,
 * and drawing uses those dimensions at the canvas origin rather than the bounds. The badge comes
 * from a resource, scaled to 80% when the drawable is built, and it is drawn only if decoding
 * succeeded. Alpha and color filter apply only to the circle's paint.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.toutiao.yangtse.R;

/**
 * 圆形图片Drawable
 */
public class CircleBitmapDrawable extends Drawable {

    /**
     * Source image: its width and height are the intrinsic size, and the shader samples its
     * pixels.
     */
    private Bitmap bitmap;
    /**
     * Because this paint's shader is the bitmap, any circle filled with it shows the image clipped
     * to that circle.
     */
    private Paint paint;
    private boolean showBadge;
    private Bitmap badgeBitmap;

    /**
     * The shader places the bitmap at the canvas origin without scaling, so a circle centred at
     * half the bitmap size shows the image in place; CLAMP repeats edge pixels where the circle
     * runs past the bitmap, for example when the height is less than the width.
     */
    public CircleBitmapDrawable(Bitmap b) {
        bitmap = b;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    /**
     * If the badge resource fails to decode, badgeBitmap stays null and draw falls back to the
     * plain circle even though showBadge is true.
     */
    public CircleBitmapDrawable(Context context, Bitmap b, boolean isShowBadge) {
        this(b);
        showBadge = isShowBadge;
        if (showBadge) {
            loadBadge(context);
        }
    }

    private void loadBadge(Context context) {
        Bitmap badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_liked);
        if (null != badge) {
            //根据原图的宽高创建指定宽高的新图片
            Matrix matrix = new Matrix();
            //设置缩放比例
            final float KREscalePlayBtnSize = 0.80F;
            // Example: a 50x50 badge becomes a 40x40 copy, with filtering on to smooth the
            // downscale.
            matrix.postScale(KREscalePlayBtnSize, KREscalePlayBtnSize);
            badgeBitmap =
                    Bitmap.createBitmap(badge, 0, 0, badge.getWidth(), badge.getHeight(), matrix, true);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    /**
     * With a 100x100 bitmap and a 40x40 badge, the shadow circle is centred at (54,54) with radius
     * 54. The image circle, shifted by 4, is centred at (54,54) with radius 50, which leaves a 4px
     * ring. The badge goes to (68,68)-(108,108) in the shifted coordinates, so it sticks out past
     * the image.
     */
    @Override
    public void draw(Canvas canvas) {
        if (showBadge && badgeBitmap != null) {
            Paint shadowPaint = new Paint();
            //设置画笔抗锯齿
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(0xB2000000);
            //绘制阴影
            int shadowPadding = 4;
            canvas.drawCircle(getIntrinsicWidth() / 2 + shadowPadding,
                    getIntrinsicHeight() / 2 + shadowPadding,
                    getIntrinsicWidth() / 2 + shadowPadding, shadowPaint);
            //画布按阴影宽度偏移后绘制圆形图片
            canvas.translate(shadowPadding, shadowPadding);
            canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2,
                    paint);
            //小标设置在右下角
            Rect drawableRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            int shadowRight = 8;
            Rect badgeRect = new Rect(getIntrinsicWidth() - badgeBitmap.getWidth() + shadowRight,
                    getIntrinsicHeight() - badgeBitmap.getHeight() + shadowRight,
                    getIntrinsicWidth() + shadowRight, getIntrinsicHeight() + shadowRight);
            Paint drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawablePaint.setFilterBitmap(true);
            drawablePaint.setDither(true);
            canvas.drawBitmap(badgeBitmap, drawableRect, badgeRect, drawablePaint);
            // Returning here stops the plain circle from being drawn a second time over the badged
            // version.
            return;
        }
        canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2,
                paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because pixels outside the circle are never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
