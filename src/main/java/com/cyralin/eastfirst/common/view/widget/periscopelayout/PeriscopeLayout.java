/*
 * Spawns floating heart icons over this layout: each periscope() call adds one heart at the bottom
 * centre, animates it upward with a random sideways drift while it fades out, then removes it.
 * start() posts a Runnable on the view's Handler that calls periscope() and reposts itself every
 * 800 ms until onStop() clears the running flag and removes the pending callback. Travel distances
 * come from width and height, which onSizeChanged or initSize fill in.
 */
package com.cyralin.eastfirst.common.view.widget.periscopelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.toutiao.yangtse.R;

import java.util.Random;

/**
 * 直播间点赞飘心：每次periscope()从底部中间飘出一颗心，start后定时自动飘
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final int AUTO_INTERVAL = 800;
    private static final int FLOAT_DURATION = 2500;
    private final Random random = new Random();
    private final Handler handler = new Handler();
    private int width;
    private int height;
    private int heartSize;
    /**
     * Set only by start() and cleared only by onStop(); start() checks it to avoid posting twice,
     * and the Runnable checks it before firing and reposting.
     */
    private boolean running;

    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                periscope();
                handler.postDelayed(this, AUTO_INTERVAL);
            }
        }
    };

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 30 dp in pixels; every heart view is laid out as a square of this size.
        heartSize = (int) (30 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void initSize() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void periscope() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.chat_live_zan);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // Random offset of up to half the free width either side, so the heart stays inside the
        // layout: with width 1080 and heartSize 90 the drift falls between -495 and 495 px. Before
        // a size is known, width and height are 0, so the heart neither drifts nor rises and only
        // fades.
        float drift = (random.nextFloat() - 0.5f) * Math.max(width - heartSize, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0, -Math.max(height - heartSize, 0)),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(FLOAT_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes itself, so finished hearts do not pile up as children.
                removeView(heart);
            }
        });
        set.start();
    }

    public void startPeriscope() {
        start();
    }

    public void start() {
        if (!running) {
            running = true;
            // The first automatic heart appears after one interval, not immediately.
            handler.postDelayed(autoRunnable, AUTO_INTERVAL);
        }
    }

    public void resume() {
        start();
    }

    public void onResume() {
        resume();
    }

    public void onStop() {
        running = false;
        handler.removeCallbacks(autoRunnable);
    }

    public void release() {
        onStop();
        // Clears hearts still on screen, in addition to stopping the timer.
        removeAllViews();
    }

    public void onDestroy() {
        release();
    }
}
