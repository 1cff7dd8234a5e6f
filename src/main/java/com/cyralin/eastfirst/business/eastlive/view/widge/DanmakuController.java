/*
 * Feeds live events into a danmaku view as items that each show an avatar drawable followed by the
 * event's text. Construction converts the dp and sp sizes to pixels and builds a shared danmaku
 * context that carries a custom background renderer and a renderer listener. setDanmakuView must
 * then run before addComments, because addDanmaku posts each item to that view. addComments starts
 * one image load per event, keyed by the event's name value. Each load ends in addDanmaku, with
 * either the fetched bitmap or a bundled default scaled to the avatar size.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.f.b.k;
import com.bumptech.glide.load.resource.bitmap.j;
import com.cyralin.common.image.BitmapUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.eastlive.data.LiveEvent;
import com.cyralin.eastfirst.business.eastlive.data.WeakDrawableSpan;
import com.cyralin.eastfirst.utils.DimenUtil;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.b.a.l;

public class DanmakuController {

    private Context context;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;
    private master.flame.danmaku.a.f_2 danmakuView;
    /**
     * These hold dp values (sp for textSize) until the constructor converts them to pixels in
     * place, and the renderer reads them later at draw time.
     */
    private int viewWidth = 20;
    private int viewHeight = 20;
    private float textSize = 12f;
    private int padding = 8;
    private int margin = 7;
    private int cornerRadius = 11;

    /**
     * The background renderer compares these against danmaku.z to pick a fill color.
     */
    private final int scrollType = 1;
    private final int fixedType = 2;

    public DanmakuController(Context context) {
        this.context = context;
        loadDimensions(context);
        setupDanmaku();
    }

    private void loadDimensions(Context context) {
        viewWidth = DimenUtil.dpToPx(context, viewHeight);
        viewHeight = DimenUtil.dpToPx(context, viewHeight);
        padding = DimenUtil.dpToPx(context, padding);
        margin = DimenUtil.dpToPx(context, margin);
        cornerRadius = DimenUtil.dpToPx(context, cornerRadius);
        textSize = DimenUtil.spToPx(context, textSize);
    }

    private void setupDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 2);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        // The BackgroundRenderer instance, rendererListener and the two maps built above are all
        // registered on this one context, which addDanmaku later uses to create items.
        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();
        danmakuContext
                .a(0, new float[]{})
                .a(false)
                .b(1.2f)
                .a(1.2f)
                .a(new BackgroundRenderer(), rendererListener)
                .a(maxLinesPair)
                .b(overlappingEnablePair);
    }

    /**
     * Call this before addComments or addDanmaku, since both post to danmakuView without a null
     * check.
     */
    public void setDanmakuView(final master.flame.danmaku.a.f_2 view) {
        this.danmakuView = view;
        bindDanmakuCallbacks();
    }

    /**
     * Runs on every setDanmakuView call and attaches a fresh callback and parser to the new view;
     * of the callbacks, only prepared() does anything, calling c() on the stored view.
     */
    private void bindDanmakuCallbacks() {
        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void updateTimer(master.flame.danmaku.b.a.f_2 danmakuTimer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.b.a.d_2 danmaku) {

                }

                @Override
                public void prepared() {
                    danmakuView.c();
                }
            });
        }
        // Each call to parse() returns a newly built parser from the library rather than a shared
        // one.
        danmakuView.a(new master.flame.danmaku.b.b.a_2() {
            @Override
            protected l parse() {
                return createParser();
            }

            protected master.flame.danmaku.b.a.a.f_2 createParser() {
                return new master.flame.danmaku.b.a.a.f_2();
            }
        }, danmakuContext);

        danmakuView.a(true);
    }

    /**
     * Loads start in list order but finish independently, so items can reach the view in any
     * order.
     */
    public void addComments(List<LiveEvent> comments) {
        for (int i = 0; i < comments.size(); i++) {
            LiveEvent comment = comments.get(i);

            new AvatarLoadListener(comment, i).load();
        }
    }

    /**
     * This is the fallback path: it decodes the bundled default avatar, already scaled to
     * viewWidth by viewHeight, and adds the item with it.
     */
    public void loadAvatar(LiveEvent comment, int position) {
        Bitmap bitmap = loadBitmapResource(R.drawable.image_user_default);

        addDanmaku(comment, position, bitmap);
    }

    /**
     * The bitmap is scaled to viewWidth by viewHeight and wrapped in a CircleBitmapDrawable whose
     * bounds match that size. buildSpannable then places it ahead of the event's extra text, and
     * the result is stored in danmaku.b.
     */
    public void addDanmaku(LiveEvent comment, int position, Bitmap bitmap) {
        master.flame.danmaku.b.a.c_2.a = 125;
        master.flame.danmaku.b.a.d_2 danmaku = danmakuContext.v.a(1);

        bitmap = BitmapUtils.scaleBitmap(bitmap, viewWidth, viewHeight);

        CircleBitmapDrawable circleDrawable = new CircleBitmapDrawable(context, bitmap, danmaku.B);
        circleDrawable.setBounds(0, 0, viewWidth, viewHeight);
        danmaku.b = buildSpannable(circleDrawable, comment.extra);

        // Padding is the pixel value from loadDimensions, textSize is the sp-converted size, and
        // 0xFFFFFFFF is opaque white.
        danmaku.m = padding;
        danmaku.n = 0;
        danmaku.x = false;
        danmaku.k = textSize;
        danmaku.f = 0xFFFFFFFF;
        danmaku.i = 0;

        danmakuView.a(danmaku);
    }

    /**
     * Each event gets its own listener, which keeps that event and its position until the image
     * loader reports back; both outcomes end in addDanmaku.
     */
    class AvatarLoadListener implements com.bumptech.glide.f.d_2 {

        private LiveEvent comment;
        private int position;

        public AvatarLoadListener(LiveEvent comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        public void load() {
            ImageLoader.loadImageWithListener(context, comment.name, this);
        }

        /**
         * Both overrides bridge the raw interface callbacks to typed methods, casting the model to
         * String and the resource to the loader's resource type.
         */
        @Override
        public boolean onException(Exception e, Object o, k target, boolean b) {
            return fallback(e, (String) o, target, b);
        }

        @Override
        public boolean onResourceReady(Object resource, Object o, k target, boolean b, boolean b1) {
            return onLoaded((com.bumptech.glide.load.resource.a.b_2) resource, (String) o, target, b, b1);
        }

        /**
         * Any load failure swaps in the default avatar, and returning false leaves the loader's
         * own failure handling in place.
         */
        public boolean fallback(Exception e, String s, k target, boolean b) {

            loadAvatar(comment, position);
            return false;
        }

        public boolean onLoaded(com.bumptech.glide.load.resource.a.b_2 drawable, String s, k target, boolean b, boolean b1) {

            // Only a j resource yields a bitmap directly; any other resource type also falls back
            // to the default avatar.
            if (drawable instanceof j) {
                Bitmap bitmap = ((j) drawable).b();

                addDanmaku(comment, position, bitmap);
            } else {
                loadAvatar(comment, position);
            }
            return false;
        }
    }

    /**
     * Only the second callback acts: when an item's b field holds a Spanned, it is overwritten, so
     * that field no longer references the span or its drawable.
     */
    private master.flame.danmaku.b.a.a.b_2.a_2 rendererListener = new master.flame.danmaku.b.a.a.b_2.a_2() {

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku, boolean b) {

        }

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku) {
            if (danmaku.b instanceof Spanned) {
                danmaku.b = "";
            }
        }
    };

    /**
     * The text-drawing override has an empty body, so this renderer itself paints only the rounded
     * background rectangle.
     */
    private class BackgroundRenderer extends master.flame.danmaku.b.a.a.k {

        final Paint paint = new Paint();

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku, String s, Canvas canvas, float left, float top, Paint paint) {
            // Do not draw text here
        }

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);

            // If B is false and z equals scrollType (1), the fill is 0xFFFF5A93. If B is false and
            // z equals fixedType (2), it is 0xFFFF815A. Otherwise it is 0x1E000000, a translucent
            // black. When B is true the color is then forced to 0, which is fully transparent.
            if (!danmaku.B && danmaku.z == scrollType) {
                paint.setColor(0xFFFF5A93);

            } else if (!danmaku.B && danmaku.z == fixedType && danmaku.z != 0) {
                paint.setColor(0xFFFF815A);

            } else {
                paint.setColor(0x1E000000);
            }

            if (danmaku.B) {
                paint.setColor(0);
            }

            // The rectangle is inset by margin at the left and top, while the right and bottom
            // edges sit margin minus 6 px inside the o by p size. For example, with margin 14 px,
            // o 200 and left 0, it spans x from 14 to 192.
            canvas.drawRoundRect(new RectF(
                            margin + left,
                            margin + top,
                            left + danmaku.o - margin + 6,
                            top + danmaku.p - margin + 6
                    ),
                    cornerRadius,
                    cornerRadius,
                    paint);
        }

        @Override
        public void measure(master.flame.danmaku.b.a.d_2 danmaku, TextPaint textPaint, boolean b) {
            super.measure(danmaku, textPaint, b);
        }
    }

    /**
     * Scales to exactly viewWidth by viewHeight with filtering and ignores aspect ratio; for
     * example, a 100x50 image with a 40x40 target scales by 0.4 and 0.8. It returns null when the
     * resource cannot be decoded.
     */
    private Bitmap loadBitmapResource(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) viewWidth / width, (float) viewHeight / height);

            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return null;
    }

    /**
     * The tag word carries a WeakDrawableSpan over its six characters. Non-empty text is trimmed
     * and appended after one space, followed by two trailing spaces. For example, " hi " yields
     * "bitmap hi  ", while null or empty text leaves just the tagged word.
     */
    private SpannableStringBuilder buildSpannable(Drawable drawable, String text) {
        String imageTag = "bitmap";

        SpannableStringBuilder spanStr = new SpannableStringBuilder(imageTag);
        spanStr.setSpan(new WeakDrawableSpan(drawable), 0, imageTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(text)) {
            spanStr
                    .append(" ")
                    .append(text.trim())
                    .append("  ");
        }

        return spanStr;
    }
}
