/*
 * Floats short-lived image views up the layout. Each addHeart call builds one ImageView, from a
 * drawable resource or from a filled oval in the given colour, and pins it at bottom centre. It
 * then animates the view upward with a random sideways drift while fading it out, and its end
 * action removes it again.
 */
package com.gx.dfttsdk.sdk.live.common.widget.heartlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Where the likes float up: each addHeart sends one heart from the bottom up, drifting and
 * fading, then removes it.
 */
public class HeartLayout extends FrameLayout {

    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a heart: a drawable resource is shown as it is, any other value is taken as the colour
     * of a plain heart.
     */
    public void addHeart(int drawableOrColor) {
        final ImageView heart = new ImageView(getContext());
        if (isDrawable(drawableOrColor)) {
            heart.setImageResource(drawableOrColor);
        } else {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(drawableOrColor);
            heart.setImageDrawable(dot);
        }
        // Side length is 28 dp in pixels, for example 84 px at density 3.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Before layout the height is 0, so the rise falls back to six heart sizes, which is 504
        // px at density 3.
        float rise = getHeight() > 0 ? getHeight() - size : size * 6;
        // Drift is uniform in plus or minus 1.5 sizes: nextFloat 0.9 gives 0.4 * 84 * 3 = 100.8 px
        // right.
        heart.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * size * 3)
                .alpha(0f)
                .setDuration(2500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                })
                .start();
    }

    /**
     * A value that is no resource id throws NotFoundException and so counts as a colour.
     */
    private boolean isDrawable(int id) {
        try {
            return "drawable".equals(getResources().getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
