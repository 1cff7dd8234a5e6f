/*
 * Animates the follow button. A followed state shrinks the view's width from a dimension resource
 * to zero while fading it out, and a not-followed state grows it back and fades it in, each over
 * 200 ms. The width runs through a ValueAnimator that writes the layout params and requests layout
 * on every frame, alongside an alpha ObjectAnimator in one AnimatorSet. translateView slides a
 * view by fractions of its own size, and the other public methods forward to these.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.gx.dfttsdk.sdk.live.R;

public class LiveViewAnimations {
    public static void animateAttention(Context context, View view, boolean attention) {
        if (attention) {
            hideAttention(context, view);
        } else {
            showAttention(context, view);
        }
    }

    private static void showAttention(Context context, final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        // The width goes from 0 to the dimension value cut to an int; for example, 56.7px becomes
        // 56.
        ValueAnimator va = ValueAnimator.ofInt(0,
                (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_attention_width));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // The view must already have layout params; each frame sets the width and asks for
                // a new layout so the parent measures it again.
                view.getLayoutParams().width = currentValue;
                view.requestLayout();
            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(va, alpha);
        // The duration applies to both animators, so the width change and the fade end together.
        animSet.setDuration(200);
        animSet.start();
    }

    private static void hideAttention(Context context, final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ValueAnimator va = ValueAnimator.ofInt(
                (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_attention_width), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().width = currentValue;
                view.requestLayout();
            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(va, alpha);
        animSet.setDuration(200);
        animSet.start();
    }

    public static void translateView(View view, float x1, float x2, float y1, float y2, long duration) {
        // All four values are fractions of the view's own size; for example, y1 0 and y2 1 slide
        // it down by its full height.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, x1,
                TranslateAnimation.RELATIVE_TO_SELF, x2,
                TranslateAnimation.RELATIVE_TO_SELF, y1,
                TranslateAnimation.RELATIVE_TO_SELF, y2);
        // The view snaps back to its starting position once the animation ends.
        animation.setFillAfter(false);
        animation.setDuration(duration);
        view.startAnimation(animation);
        animation.startNow();
    }

    /** Shows the follow button's followed or not followed look (see animateAttention). */
    public static void setFollowState(Context context, View view, boolean followed) {
        animateAttention(context, view, followed);
    }

    public static void updateFollowButton(Context context, View view, boolean followed) {
        // Same as setFollowState: true hides the button and false shows it.
        animateAttention(context, view, followed);
    }

    public static void translate(View view, float x1, float x2, float y1, float y2, long duration) {
        translateView(view, x1, x2, y1, y2, duration);
    }
}
