/*
 * Draws a voice-input level animation: two mirrored rows of seven rounded vertical bars, one on
 * each side of a central gap, whose heights follow the levels passed to addLevel. The width is not
 * known at construction, so a main-looper message builds the bar rectangles once the view has a
 * width and then sets ready; onDraw draws nothing until that has happened. addLevel queues each
 * level, requests a redraw at most about every 0.04 s, and once seven levels are waiting it gives
 * bar i on both sides the same level.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 语音说话动画
 */

public class SimpleWave extends View {

    private Paint paint;

    /**
     * Both lists stay empty until initBars runs, and each then holds exactly maxBarCount bars;
     * onDraw and addLevel check that size before indexing.
     */
    private List<WaveBar> leftBars;
    private List<WaveBar> rightBars;

    private int paintColor;//画笔颜色
    private int width;
    private int height;

    /**
     * Concurrent queue, so addLevel can append levels while they are being consumed; levels are
     * taken in arrival order, seven at a time.
     */
    private Queue<Integer> pendingLevels;

    /**
     * Set only after initBars has filled both lists, and never cleared, so the layout is built
     * once per view.
     */
    private boolean ready;

    private final int maxBarCount = 7;

    private final int centerGap = 13;//dp

    private final int barSpacing = 8;//dp

    private final int barWidth = 3;//dp

    private static final int BAR_COLOR = Color.parseColor("#55aaec");

    /**
     * Time of the last requested redraw, in seconds. It starts at 0, so the first addLevel call
     * always invalidates.
     */
    private float lastDrawTime;

    /**
     * Runs on the main looper, so initBars and the getWidth() reads happen on the UI thread
     * whichever thread constructs the view.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    width = getWidth();
                    height = getHeight();
                    // A zero width means layout has not happened yet; once the view is detached
                    // there is no window token and the retry chain ends.
                    if (width != 0) {
                        initBars();
                        ready = true;
                    } else if (getWindowToken() != null) {
                        sendEmptyMessageDelayed(1, 50);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SimpleWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        pendingLevels = new ConcurrentLinkedQueue<>();
        leftBars = new ArrayList<>();
        rightBars = new ArrayList<>();

        paintColor = Color.argb(255, 244, 75, 80);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Width is still 0 until the first layout pass, so the bars are built from a main-looper
        // message that retries every 50 ms while attached until getWidth() is non-zero.
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ready) {
            // Removing first keeps a single pending build message, so the constructor's message
            // and this one cannot both run initBars and add fourteen bars per side.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending build so the handler does not keep polling a view that is off screen.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * This constructor runs the same setup as the attribute-set constructor.
     */
    public SimpleWave(Context context) {
        this(context, null);
    }

    //初始化条形
    private void initBars() {
        // Bars are placed outward from this centre, skipping the central circle plus the gap on
        // each side.
        int centerX = (int) (width / 2f);


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeResource(getResources(), R.drawable.voice_rec_mic_day, options);

        int circleSize = AppUtils.getDimenPixels(R.dimen.wave_center_circle_width) / 2;
        int barWidth = AppUtils.dpToPx(this.barWidth);
        int centerGap = AppUtils.dpToPx(this.centerGap);

        // Spacing is the smaller of the room available for six steps between seven bars and the
        // fixed 8 dp. For example, with half-width 540, a circle radius of 60, a gap of 39, a bar
        // width of 9 and 24 px for 8 dp: (540-60-39-9-9)/6 = 70, so the spacing is 24.
        int spacing = Math.min((width / 2 - circleSize - centerGap - barWidth - barWidth) / (maxBarCount - 1), AppUtils.dpToPx(barSpacing));

        for (int i = 0; i < maxBarCount; i++) {
            WaveBar bar = new WaveBar();
            // Bar 0 sits next to the gap and each later index moves one spacing further out. The
            // rect starts with zero height until setLevel gives it one.
            int posX = centerX - circleSize - centerGap - barWidth / 2 - i * spacing;
            bar.setRect(new RectF(posX - barWidth / 2, 0, posX + barWidth / 2, 0));
            leftBars.add(bar);

        }
        for (int i = 0; i < maxBarCount; i++) {
            WaveBar bar = new WaveBar();
            // Mirror of the left loop: same distances, added to centerX instead of subtracted.
            int posX = centerX + circleSize + centerGap + barWidth / 2 + i * spacing;
            bar.setRect(new RectF(posX - barWidth / 2, 0, posX + barWidth / 2, 0));
            rightBars.add(bar);
        }

        invalidate();
    }

    private int getRemainCount() {
        return pendingLevels == null ? 0 : pendingLevels.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }

        if (leftBars == null || leftBars.size() != maxBarCount) {
            return;
        }
        if (rightBars == null || rightBars.size() != maxBarCount) {
            return;
        }
        for (int i = 0; i < maxBarCount; i++) {
            leftBars.get(i).draw(canvas);
        }
        for (int i = 0; i < maxBarCount; i++) {
            rightBars.get(i).draw(canvas);
        }
    }

    public void addLevel(int level) {
        // Levels that arrive before the bars exist are dropped rather than queued.
        if (leftBars == null || leftBars.size() != maxBarCount) {
            return;
        }
        if (rightBars == null || rightBars.size() != maxBarCount) {
            return;
        }
        // Converts nanoseconds to seconds so the throttle below can compare against 0.04 s (40
        // ms).
        float nanoTime = System.nanoTime() * (1e-9f);
        pendingLevels.add(level);
        int remainCount = getRemainCount();

        if (nanoTime - lastDrawTime > 0.04) {
            invalidate();
            lastDrawTime = nanoTime;
        }

        // Bars only change when a full set of seven levels is waiting; smaller batches are held
        // until more arrive.
        if (remainCount < maxBarCount) {
            return;
        }

        // Takes exactly seven levels from the queue. Any extra levels stay queued for the next
        // call.
        for (int i = 0; i < maxBarCount; i++) {
            if (getRemainCount() == 0) {
                continue;
            }
            level = pendingLevels.poll();
            WaveBar bar2Left = leftBars.get(i);
            WaveBar bar2Right = rightBars.get(i);
            int both = level;
            bar2Left.setLevel(both);
            bar2Right.setLevel(both);
        }

    }

    private class WaveBar {

        private RectF rect;

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public void setLevel(int level) {
            if (rect != null) {
                // The bar is centred vertically, so the level sets its half-height above and below
                // height/2.
                rect.top = (int) (height / 2f) - computeOffset(level);
                rect.bottom = (int) (height / 2f) + computeOffset(level);
            }
        }

        private int computeOffset(int level) {
            // Half-height is capped at a third of the view height or 15 dp, whichever is smaller.
            int maxOffset = (int) Math.min(height / 3f, AppUtils.dpToPx(15));
            level = level > 20 ? 20 : level;
            level = level < 0 ? 0 : level;
            // The level is clamped to 0..20 and scaled linearly. For example, with maxOffset 45
            // and level 10, the offset is 45*10/20 = 22. A rect built from a bar width of 9 is 8
            // wide, so 4 is added, giving a half-height of 26.
            int offset = maxOffset * level / 20;
            if (rect != null) {
                // Adding half the bar width means level 0 still draws a dot as tall as the bar is
                // wide, which the round corners turn into a circle.
                offset += (int) (rect.width() / 2f);
            }
            return offset;
        }

        public void draw(Canvas canvas) {
            if (rect != null) {
                // The colour is picked on every draw from AppState.blueTheme, so a theme change
                // shows on the next redraw without rebuilding the bars.
                if (AppState.blueTheme) {
                    paintColor = BAR_COLOR;
                } else {
                    paintColor = 0xffff0000;
                }
                paint.setColor(paintColor);
                // A corner radius of half the width makes both ends of the bar fully rounded.
                float radius = rect.width() / 2f;
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }

    }
}
