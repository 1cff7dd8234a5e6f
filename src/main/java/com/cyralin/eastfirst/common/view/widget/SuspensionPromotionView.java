/*
 * Is a floating promotion holder that slides mostly off to the right while a CustomScrollView
 * reports a hide and back when it reports a show. setScrollView installs the listener that drives
 * both animations. resetShow puts it back at once.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 悬浮的推广入口：页面向上滑动时移到屏幕右侧外，向下滑动时移回
 */
public class SuspensionPromotionView extends FrameLayout {
    private static final int ANIM_DURATION = 300;

    public SuspensionPromotionView(Context context) {
        super(context);
    }

    public SuspensionPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any AnimListener the scroll view already had with one bound to this view.
     */
    public void setScrollView(CustomScrollView scrollView) {
        scrollView.setAnimListener(new CustomScrollView.AnimListener() {
            @Override
            public void hide() {
                // Moves right by 70% of the width: for a 100 px wide view it shifts 70 px, leaving
                // 30 px on screen to tap.
                animate().translationX(getWidth() * 0.7f).setDuration(ANIM_DURATION);
            }

            @Override
            public void show() {
                animate().translationX(0).setDuration(ANIM_DURATION);
            }
        });
    }

    public void resetShow() {
        // The running slide is cancelled first, so it cannot carry on and move the view off again
        // after the reset.
        animate().cancel();
        setTranslationX(0);
    }
}
