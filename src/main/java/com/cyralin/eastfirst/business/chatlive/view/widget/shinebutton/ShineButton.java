/*
 * A small icon that pops up when the user likes something: showAnim grows it from half size to
 * 1.5x, lifts it by its own height and fades it out over 800 ms. It hides itself with GONE at the
 * end.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget.shinebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点赞时飘起的小图标：showAnim 放大、上移并淡出，结束后隐藏
 */
public class ShineButton extends ImageView {

    private static final long DURATION = 800;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAnim() {
        // Cancels any running animation and resets alpha, scale and offset, so a quick repeat tap
        // restarts from the beginning.
        animate().cancel();
        setAlpha(1f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        setTranslationY(0);
        animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).translationY(-getHeight())
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // showAnim never makes the view visible again, so the caller must do that
                        // before each run.
                        setVisibility(GONE);
                    }
                }).start();
    }
}
