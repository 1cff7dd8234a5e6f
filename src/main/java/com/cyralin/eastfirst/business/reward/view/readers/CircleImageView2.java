/*
 * Shows the image drawable cropped to an oval with a circular border drawn on top. Each frame
 * draws the drawable into an offscreen layer and then draws a cached oval mask bitmap over it with
 * a DST_IN paint, so only the inside of the oval stays visible. After the layer is restored, a
 * 3-pixel anti-aliased circle is stroked in the color resource held in borderColor.
 */
package com.cyralin.eastfirst.business.reward.view.readers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.toutiao.yangtse.R;

public class CircleImageView2  extends ImageView {

    /**
     * Cached oval mask, created on the first draw at the view's size at that moment; it is rebuilt
     * only when it is null or recycled.
     */
    private Bitmap maskBitmap;
    private Paint maskPaint;
    /**
     * DST_IN keeps the pixels already drawn only where the mask has coverage, scaled by the mask's
     * alpha. It is shared by all instances.
     */
    private static final Xfermode maskXfermode;
    /**
     * A color resource id that is passed to getResources().getColor(), not a color value; 0
     * selects R.color.bg_news_day.
     */
    private int borderColor;
    static {
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public CircleImageView2(Context context, int color) {
        super(context);
        borderColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable !=null) {
            try {
                if (this.maskPaint == null) {
                    this.maskPaint = new Paint();
                    this.maskPaint.setFilterBitmap(false);
                    this.maskPaint.setXfermode(maskXfermode);
                }
                // The offscreen layer keeps DST_IN from clearing whatever is under the view;
                // restoreToCount composites the masked result back onto the canvas.
                int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled())) {
                    this.maskBitmap = createMaskBitmap();
                }
                canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
                canvas.restoreToCount(saveCount);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                int color;
                if (this.borderColor != 0) {
                    color = getResources().getColor(borderColor);
                } else {
                    color = getResources().getColor(R.color.bg_news_day);
                }
                int x = getWidth() / 2;
                int y = getWidth() / 2;
                float radius = getWidth() / 2f;

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                paint.setStrokeWidth(3);
                canvas.drawCircle(x, y, radius, paint);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder
                        .append("Attempting to draw with recycled bitmap. View ID = ");
                System.out.println("localStringBuilder=="+builder);
            }

        }
    }
    /**
     * The oval fills the view's bounds, so a 100x60 view gets a 100-wide, 60-tall oval. Pixels
     * outside the oval stay transparent, which makes DST_IN clear them.
     */
    private Bitmap createMaskBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        paint.setColor(-16777216);
        float width = getWidth();
        float height = getHeight();
        canvas.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
        return bitmap;
    }

    /**
     * Replaces the border color resource id; it takes effect on the next onDraw.
     */
    public void setmCircleBox(int borderColor) {
        this.borderColor = borderColor;
    }
}
