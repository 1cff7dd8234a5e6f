/*
 * Draws two overlapping filled sine waves across the view, each filled down to the bottom edge.
 * The size-based wave values are recomputed in every onDraw from the current width and height, so
 * no layout callback is needed. The horizontal phase comes from mWaveShiftRatio, which
 * setWaveShiftRatio changes and then redraws, so stepping that ratio over time makes the waves
 * move.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类描述：水波纹自定义控件
 */

public class CustomWareView extends View {

    /**
     * Ratios of the view height: the resting line sits 70% of the way down and the amplitude is
     * 20% of the height.
     */
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.7f;
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.2f;
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.2f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;

    private float mDefaultWaterLevel;
    private double mDefaultAngularFrequency;
    private float mDefaultAmplitude;
    private float mDefaultWaveLength;

    private Paint mPaint;
    private Path mPath;
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
    private int hideBackgroundColor = Color.WHITE;
    /**
     * ARGB white with alpha 0x66, about 40% opaque, so the front wave lets the back one show
     * through.
     */
    private int showBackgroundColor = 0x66ffffff;
    private int mHeight = 0;
    private int mWidth = 0;


    public CustomWareView(Context context) {
        super(context);
        init();
    }

    public CustomWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStrokeWidth(2f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(hideBackgroundColor);
        mPath.reset();
        mHeight = getHeight();
        mWidth = getWidth();
        // One full sine period spans the view width.
        mDefaultAngularFrequency = 2.0f * Math.PI / getWidth();
        mDefaultAmplitude = mHeight * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = mHeight * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = mHeight * DEFAULT_WAVE_LENGTH_RATIO;
        int mBeginX = 0;
        for (int i = mBeginX; i < mWidth; i++) {
            // Offsetting i by ratio times width, modulo width, moves the wave sideways; ratios 0
            // and 1 draw the same picture. Example: width 400, height 100, ratio 0.2: at i=0, x is
            // 80*2π/400=0.4π, sin is about 0.95, so y is about 70+19=89, and y ranges from 50 to
            // 90.
            double x = ((i + mWaveShiftRatio * mWidth) % mWidth * mDefaultAngularFrequency);
            float y = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(x));
            mPath.lineTo(i, y);
        }
        // Running along the two bottom corners turns the curve into an area filled from the wave
        // down to the bottom edge.
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0, getHeight());
        mPath.close();// 形成封闭曲线
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        mPaint.setColor(showBackgroundColor);

        for (int i = mBeginX; i < mWidth; i++) {
            double x = ((i + mWaveShiftRatio * mWidth) % mWidth * mDefaultAngularFrequency);
            // Adding π/2 puts the second wave a quarter period ahead of the first, so the two
            // crests do not line up.
            float y = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(x + Math.PI / 2));
            mPath.lineTo(i, y);
        }
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0, getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }


    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public static float getDefaultAmplitudeRatio() {
        return DEFAULT_AMPLITUDE_RATIO;
    }

    /**
     * Stores the ratio without invalidate, so the change appears at the next draw triggered
     * elsewhere.
     */
    public void setmWaveShiftRatio(float mWaveShiftRatio) {
        this.mWaveShiftRatio = mWaveShiftRatio;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it immediately.
     */
    public void setHideBackgroundColor(int hideBackgroundColor) {
        this.hideBackgroundColor = getResources().getColor(hideBackgroundColor);
    }

    public void setShowBackgroundColor(int showBackgroundColor) {
        this.showBackgroundColor = getResources().getColor(showBackgroundColor);
    }


    /**
     * Redraws only when the ratio actually changes.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public interface FinishInflateListener {
        void onFinish();
    }
}
