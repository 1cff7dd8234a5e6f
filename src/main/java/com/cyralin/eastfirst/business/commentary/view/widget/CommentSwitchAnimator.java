/*
 * Swaps a holder view and a count TextView with a 500 ms slide-and-fade built from NineOldAndroids
 * animators. State 0 means the count is shown and the holder hidden; state 1 is the reverse; both
 * fields start at -1. animateTo records the target, then starts an animation only when none is
 * running and the current state differs from the target. A request made while busy is retried by a
 * main-looper Handler every 50 ms until animating clears, and then only the newest target is acted
 * on.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CommentSwitchAnimator {
    private View holderView;
    private TextView countView;

    private boolean animating;
    /**
     * Changed by resetState and in onAnimationEnd; a cancelled animation leaves it unchanged, so a
     * later request repeats the switch.
     */
    private int currentState = -1;
    private int targetState = -1;

    public CommentSwitchAnimator(View view, TextView tvCommentNums) {
        this.holderView = view;
        this.countView = tvCommentNums;
    }

    /**
     * Sets state 1 without animating. The count stays VISIBLE at alpha 0 so it can fade in later;
     * the holder's properties are not touched.
     */
    public void resetState() {
        currentState = 1;
        countView.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(countView, 0);
    }

    /**
     * The target is stored before running, so a retry from the handler follows the latest request
     * even if several calls arrive during one animation.
     */
    public void animateTo(boolean target) {
        setTargetState(target);
        runAnimation(target);
    }

    private void setTargetState(boolean show) {
        if (show) {
            targetState = 0;
        } else {
            targetState = 1;
        }
    }

    private void runAnimation(final boolean show) {
        if (!animating) {
            if (currentState != targetState) {
                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        if (show) {
                            currentState = 0;
                        } else {
                            currentState = 1;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Showing slides the count down from one height above to its place and fades it
                // in, while the holder slides down by its own height and fades out; hiding plays
                // the reverse.
                if (show) {
                    // Heights are read when the animation is built, so a view with height 0 (not
                    // yet laid out) only fades and does not move.
                    set.playTogether(ObjectAnimator.ofFloat(countView, "translationY", -countView.getHeight(), 0)
                            ,ObjectAnimator.ofFloat(countView, "alpha", new float[]{0, 1}),
                            ObjectAnimator.ofFloat(holderView, "translationY", new float[]{0, holderView.getHeight()}),
                            ObjectAnimator.ofFloat(holderView, "alpha", new float[]{1.0f, 0.0f})
                        );
                } else {
                    set.playTogether(ObjectAnimator.ofFloat(holderView, "translationY", new float[]{holderView.getHeight(), 0}),
                            ObjectAnimator.ofFloat(holderView, "alpha", new float[]{0, 1}),
                            ObjectAnimator.ofFloat(countView, "translationY", new float[]{0, -countView.getHeight()}),
                            ObjectAnimator.ofFloat(countView, "alpha", new float[]{1, 0})
                        );
                }
                set.setDuration(500);
                set.start();
            }
        } else {
            // While busy, a delayed message is posted instead of queueing the animation, so
            // targets requested in between are skipped.
            handler.sendEmptyMessageDelayed(0, 50);
        }
    }

    /**
     * Keeps posting itself every 50 ms while animating. Once idle, it runs toward targetState only
     * if that still differs from currentState, and otherwise stops.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (animating) {
                handler.sendEmptyMessageDelayed(0, 50);
            } else {
                if (currentState != targetState) {
                    runAnimation(targetState == 0);
                }
            }
        }
    };
}
