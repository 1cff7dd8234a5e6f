/*
 * A ViewFlipper that swaps to the next child every three seconds with a vertical slide.
 * setMarqueeFactory replaces all children with the views a MarqueeAdapter supplies and links the
 * adapter back to this view.
 */
package com.cyralin.eastfirst.business.taskcenter.view.rotatingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的公告栏
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private MarqueeAdapter marqueeFactory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Fractions are of the view's own height: the new child rises from one height below into
        // place while the old one moves up by one height, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setMarqueeFactory(MarqueeAdapter factory) {
        this.marqueeFactory = factory;
        factory.setMarqueeView(this);
        // Old children are removed before adding, so a second factory replaces rather than
        // appends; a null list leaves the view empty.
        removeAllViews();
        List<View> views = factory.getViews();
        if (views != null) {
            for (View view : views) {
                addView(view);
            }
        }
    }
}
