/*
 * Draws a round button whose lower part holds a sideways-scrolling wave, with a text label in the
 * middle, on top of the tag content that a BallTagSelector draws. setData creates the selector and
 * posts MSG_LOAD, which keeps retrying every 50 ms until the view has a width; it then computes
 * the geometry, sets up the selector and sets ready. Once ready, onDraw moves the selector forward
 * by the real time elapsed, draws a frame and invalidates itself, so frames keep coming. A
 * separate MSG_TIME loop moves the wave phase every 50 ms, and taps reach onTap through the
 * BallGestureHandler callback.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyralin.common.utils.AppUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.view.widget.ball.gesture.BallGestureHandler;
import com.cyralin.eastfirst.business.channel.view.widget.ball.tag.BallTagSelector;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 标签圆球View
 */

public class BallView extends View implements BallGestureHandler.BallGestureCallback {
    private Path wavePath;
    private Paint wavePaint;
    private Paint circlePaint;
    private Paint textPaint;

    private int width;
    private int height;

    /**
     * 默认第一次显示为红色
     */
    int circleColor = Color.argb(255, 244, 75, 80);

    /**
     * Each frame advanceTime adds exactly the elapsed amount, so the next frame measures from
     * where the last one ended.
     */
    private long startNanos;//上一帧的System.nanoTime()时间
    private int circleRadius;//圆形半径
    private int centerX;//圆心x
    private int centerY;//圆心y

    private float waveAmplitude;//正弦曲线振幅
    private int waveOffset;//每次刷新的正弦曲线偏移量
    private int waveWidth;//正弦曲线周期的一半
    private int waveCount;//需要画几条正弦曲线
    private int waveOriginX;//起始波的X
    private int waveLeftX, waveLeftY;//最左侧波的X、Y
    private int waveRightX, waveRightY;//最右侧波的X、Y
    private int waveBaseY;//波的基准高度 = 圆心下方四分之一半径处

    private static final int MSG_LOAD = 1;
    private static final int MSG_TIME = 0x6666;
    private float textSize;//中心文字大小

    /**
     * Set only after initLayout and tagSelector.setup have run, so drawing and taps never use
     * unset geometry or a missing selector.
     */
    private boolean ready;

    private BallGestureHandler gestureHandler;  //手势处理类

    private BallTagSelector tagSelector; //标签选择器，控制更新

    public static final int DARK_COLOR = Color.parseColor("#212121");


    /**
     * Bound to the main looper, so both loops change view fields on the UI thread; each case
     * schedules its own next message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD:
                    //等到布局完成拿到宽高后再初始化
                    width = getWidth();
                    height = getHeight();
                    // A width of 0 means layout has not happened yet, so the message is posted
                    // again 50 ms later until a real size is known.
                    if (width != 0) {
                        initLayout();
                        // The selector needs the centre and radius that initLayout has just
                        // computed, so these two calls must stay in this order.
                        tagSelector.setup(width, height, centerX, centerY, circleRadius);
                        ready = true;
                        // Before this point startNanos is 0, so without the reset the first frame
                        // would report the whole System.nanoTime() value as elapsed time.
                        startNanos = System.nanoTime();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_LOAD, 50);
                    }
                    break;
                case MSG_TIME:
                    // With waveWidth = 100 px, a period is 200 px and the speed is 10 px per tick,
                    // so 20 ticks of 50 ms move one full period per second.
                    float waveSpeed = waveWidth * 2 / 20f;//速度 流动周期为1秒 50ms一次刷新 所以1秒流动20次
                    // The speed is never below 1 px per tick, so a very narrow wave still moves;
                    // the += on the int offset drops any fraction.
                    waveSpeed = waveSpeed < 1 ? 1 : waveSpeed;
                    waveOffset += waveSpeed;//原x坐标的基础上右移
                    // The wave repeats every 2 * waveWidth, so jumping back to 0 after one period
                    // looks seamless.
                    if (waveOffset >= waveWidth * 2) {//已经右移了一个完整周期的时候
                        waveOffset = 0;
                    }

                    // This loop runs until onDetachedFromWindow removes MSG_TIME.
                    handler.sendEmptyMessageDelayed(MSG_TIME, 50);
                    break;
                default:
                    break;
            }
        }
    };

    public BallView(Context context) {
        super(context);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the path and paints once and starts the wave-phase loop before any layout has
     * happened.
     */
    private void init() {
        wavePath = new Path();

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        //只在已画出的圆形区域内显示波浪
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //画圆
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        //画中心文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        handler.sendEmptyMessageDelayed(MSG_TIME, 50);

    }

    /**
     * The centre comes from the laid-out size, while the radius, amplitude and half period are
     * fixed dp sizes.
     */
    private void initLayout() {
        centerX = width / 2;
        centerY = height / 2;
        AppUtils.getScreenWidth(UiUtils.getContext());
        circleRadius = UiUtils.dip2px(34);
        waveAmplitude = UiUtils.dip2px(5);
        waveWidth = UiUtils.dip2px(34);
        waveBaseY = (int) (centerY + circleRadius * 1.0f / 4);
        // The wave starts one full period (2 * waveWidth) left of the circle's left edge; because
        // the offset stays below one period, the left end never moves inside the circle.
        waveOriginX = centerX - circleRadius - waveWidth * 2;
        waveLeftX = waveOriginX;
        waveLeftY = waveBaseY;
        //计算圆形中需要的曲线条数
        //每次流动第一条波会出现到圆形之外 所以需要加1
        waveCount = (int) Math.ceil(circleRadius * 2 / (waveWidth * 2)) + 1;
        invalidate();

        // The gesture handler exists only after layout, so onTouchEvent skips touches that arrive
        // earlier.
        gestureHandler = new BallGestureHandler(getContext(), this);
    }

    /**
     * Each call replaces the selector and starts the MSG_LOAD wait; the view draws nothing until
     * this has been called.
     */
    public void setData(List<List<InterestBasicTagInfo>> listList) {
        tagSelector = new BallTagSelector(listList);
        handler.sendEmptyMessageDelayed(MSG_LOAD, 50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureHandler != null) {
            gestureHandler.onTouchEvent(event);
        }
        // Returning true even before the handler exists keeps the view receiving the rest of each
        // touch sequence.
        return true;
    }

    /**
     * 正弦曲线路径
     */
    private void buildWavePath() {
        // Builds a closed shape with a wavy top edge from waveLeftX to waveRightX and straight
        // sides down to the view's bottom corners, which fills everything below the wave.
        wavePath.reset();
        waveLeftX = waveOriginX + waveOffset;
        waveLeftY = waveBaseY;

        // The right end lies waveCount full periods to the right of the current left end.
        waveRightX = waveLeftX + waveCount * waveWidth * 2;
        waveRightY = waveBaseY;
        // 从最右侧波经右下角、左下角回到最左侧波
        wavePath.moveTo(waveRightX, waveRightY);
        wavePath.lineTo(width, height);
        wavePath.lineTo(0, height);
        wavePath.lineTo(waveLeftX, waveLeftY);

        // 向右构造正弦曲线，每两段二次贝塞尔曲线为一个完整周期
        for (int i = 0; i < waveCount; i++) {
            // Each pair of curves is one period: a trough and then a crest. A quadratic curve
            // reaches only half its control offset, so with a 5 dp amplitude the trough sits 2.5
            // dp below the base.
            wavePath.rQuadTo(waveWidth / 2, waveAmplitude, waveWidth, 0);
            wavePath.rQuadTo(waveWidth / 2, -waveAmplitude, waveWidth, 0);
        }
        wavePath.close();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // wavePath is null only if init never ran. The hasMessages check stops a second loop from
        // starting, which would double the wave speed.
        if (wavePath != null && !handler.hasMessages(MSG_TIME)) {
            handler.sendEmptyMessageDelayed(MSG_TIME, 50);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_TIME);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            // The elapsed time is read before drawing, and advanceTime then moves startNanos
            // forward by the same amount.
            long nanosecondsElapsed = getNanosecondsElapsed();
            advanceTime(nanosecondsElapsed);

            if (tagSelector != null) {
                tagSelector.draw(canvas);
            }

            int tempColor;
            // The night-mode flag is read on every frame, so switching it changes the colours on
            // the next frame.
            if (AppConfig.isNightMode) {
                circleColor = DARK_COLOR;
                tempColor = Color.parseColor("#b43e42");
            } else {
                circleColor = Color.WHITE;
                tempColor = Color.parseColor("#f44b50");
            }
            //先画外圈描边和背景圆
            circlePaint.setColor(tempColor);
            // The 1 dp larger disc in the accent colour, with the background disc on top of it,
            // leaves a 1 dp ring.
            canvas.drawCircle(centerX, centerY, circleRadius + UiUtils.dip2px(1), circlePaint);
            circlePaint.setColor(circleColor);
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

            // The offscreen layer makes SRC_IN blend the wave only with the discs drawn inside
            // this layer, not with the tag content drawn earlier.
            int save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            //01 先画一个圆形区域 需要比画波浪更大一点
            circlePaint.setColor(tempColor);
            // These pixels set where the SRC_IN wave may appear, so the wave is clipped to the 1
            // dp larger disc.
            canvas.drawCircle(centerX, centerY, circleRadius + UiUtils.dip2px(1), circlePaint);

            // 02 再画背景
            circlePaint.setColor(circleColor);
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

            //03 设置画笔属性，在圆形区域画波浪区域
            buildWavePath();
            wavePaint.setColor(tempColor);
            canvas.drawPath(wavePath, wavePaint);

            //在圆心画文本
            textPaint.setColor(tempColor);
            // With a radius of 100 px the text size is about 41.7 px; placing the baseline half a
            // text size below centre roughly centres the label vertically.
            textSize = circleRadius / 2.4f;
            textPaint.setTextSize(textSize);
            canvas.drawText(UiUtils.getString(R.string.change_interest_label), (width) / 2,
                    height / 2.0f + textSize / 2, textPaint);
            canvas.restoreToCount(save);

            // Invalidating while ready asks for a new frame as soon as this one finishes, so the
            // animation runs continuously.
            invalidate();
        }
    }

    /**
     * Converts nanoseconds to seconds for the selector; for example, 16,000,000 ns becomes 0.016
     * s.
     */
    private void advanceTime(long nanos) {
        //将时间差直接变成float秒
        float t = nanos * 1e-9f;
        // Adding the measured amount, instead of reading the clock again, means no time is lost
        // between frames.
        startNanos += nanos;

        if (tagSelector != null) {
            tagSelector.update(t);
        }
    }

    public long getNanosecondsElapsed() {
        return System.nanoTime() - startNanos;
    }


    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onRelease(boolean halt, float dampen) {

    }

    @Override
    public void onScroll(boolean started, boolean cancelled, float vX) {

    }

    @Override
    public void onTap(float x, float y) {
        // A tap inside the circle counts as the centre action and any other tap goes to the
        // selector; both are ignored until ready.
        if (isInsideCircle(x, y, centerX, centerY, circleRadius)) {
            if (tagSelector != null && ready) {
                tagSelector.onCenterClick();
            }
        } else {
            if (tagSelector != null && ready) {
                tagSelector.onClick(x, y);
            }
        }
    }

    /**
     * 判断一个点（x,y）是否在圆心为（o1,o2）、半径为r的圆内，距离取整后比较
     */
    public static boolean isInsideCircle(float x, float y, float o1, float o2, float r) {
        // Because the distance is cut to an int, a point 34.9 px from the centre still counts as
        // inside a 34 px circle.
        int z = (int) Math.sqrt(Math.pow(Math.abs(o1 - x), 2) + Math.pow(Math.abs(o2 - y), 2));
        return z <= r;
    }

    /**
     * 获取已选择的标签信息
     */
    public String getSelectedLabels() {
        // Returns an empty string until setData has created a selector.
        return tagSelector != null ? tagSelector.getSelectedLabels() : "";
    }
}
