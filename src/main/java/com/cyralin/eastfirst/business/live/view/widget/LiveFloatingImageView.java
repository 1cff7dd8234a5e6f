/*
 * An ImageView that slides down out of place when the user drags an attached list upward and
 * slides back when they drag downward, animating translationY over 200 ms. A touch listener on the
 * list measures vertical drag from the touch-down point and calls slide(). slide() tracks the
 * requested state in visible and, if the view has no height yet, defers itself to the next
 * pre-draw pass. On Lollipop and later a state list animator adds press elevation.
 */
package com.cyralin.eastfirst.business.live.view.widget;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.toutiao.yangtse.R;

/**
 * 直播浮动图标
 */

public class LiveFloatingImageView extends ImageView {

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Holds the target state of the last slide, not the on-screen position. It starts true, so the
     * first hide request animates and a first show request does nothing.
     */
    private boolean visible = true;

    public LiveFloatingImageView(Context context) {
        this(context, null);
    }

    public LiveFloatingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initStateAnimator(context);
    }
    /*手指下滑时显示图标，上滑时隐藏图标*/
    public void attachScrollListener(final AbsListView view) {
        // Replaces any touch listener the list already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Measured from the touch-down point, not the previous move. A finger at
                        // y=300 moving to y=320 gives delta 20 and shows the icon, and moving to
                        // y=280 gives -20 and hides it. For deltas from -15 to 15 inclusive,
                        // nothing changes.
                        float delta = event.getY() - startY;
                        if (delta > 15) {
                            slideIn(true);
                        } else if (delta < -15) {
                            slideOut(true);
                        }
                        break;
                }
                // Returning false leaves the event to the list, so it still scrolls.
                return false;
            }
        });
    }

    private void initStateAnimator(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator lollipopAnimator = AnimatorInflater.loadStateListAnimator(context,
                    R.animator.fab_press_elevation);
            setStateListAnimator(lollipopAnimator);
        }
    }

    private void slideIn(boolean engageInterpolator) {
        slide(true, engageInterpolator, false);
    }

    private void slideOut(boolean engageInterpolator) {
        slide(false, engageInterpolator, false);
    }

    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    private void slide(final boolean show, final boolean engageInterpolator, final boolean forceLayout) {
        if (visible != show || forceLayout) {
            // Updated before any deferral, so a second identical request made before layout is
            // ignored rather than queuing another listener.
            visible = show;
            int height = getHeight();
            // A zero height means the view has not been measured, so the hide offset would be
            // wrong. The slide is retried in the next pre-draw pass with forceLayout true, which
            // skips both the state check and this deferral. If the observer is not alive, it
            // proceeds with height 0.
            if (height == 0 && !forceLayout) {
                final ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(

                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    final ViewTreeObserver currentVto = getViewTreeObserver();
                                    if (currentVto.isAlive()) {
                                        // Removed first so the listener runs only once.
                                        currentVto.removeOnPreDrawListener(this);
                                    }
                                    LiveFloatingImageView.this.slide(show, engageInterpolator, true);
                                    return true;
                                }
                            });
                    return;
                }
            }

            // The hide offset is height plus bottom margin, e.g. height 56 and margin 16 give 72
            // px. An offset of 0 restores the laid-out position.
            int offset = show ? 0 : height + getMarginBottom();

            if (engageInterpolator) {
                ViewPropertyAnimator.animate(this).setInterpolator(interpolator).setDuration(200L).translationY(offset);

            } else {
                ViewHelper.setTranslationY(this, offset);

            }
        }
    }
}
