/*
 * Drives a CustomWareView's waveShiftRatio from 0 to 1 in an endless linear loop, so the wave
 * drifts at a steady speed. ObjectAnimator sets the property through the view's setter by name, so
 * renaming that setter stops the motion.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让CustomWareView的波浪持续横向移动
 */
public class WaveViewUtils {
    private final ObjectAnimator animator;

    public WaveViewUtils(CustomWareView waveView) {
        // The property name is looked up when the animation runs, through a
        // setWaveShiftRatio(float) method on the view.
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One full shift every 1500 ms; the linear interpolator keeps the speed even, so the loop
        // has no visible pause at the wrap.
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        // isStarted guards against restarting from 0, which would make the wave jump.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void cancel() {
        animator.cancel();
    }
}
