/*
 * A FrameLayout that owns one GiftShowManager and forwards start, pause, resume, destroy and both
 * listener setters to it. The constructor creates the manager with this layout as its container.
 * The layout has no queueing method of its own, so callers add gifts on the manager returned by
 * getGiftFrameShowManager. Nothing appears until startShow posts the manager's first poll.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * @function: 礼物显示layout（控制动画一个一个显示）
 */

public class GiftFrameLayout extends FrameLayout {

    private GiftShowManager giftFrameShowManager;


    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Animates each gift view that the manager adds to or removes from this container.
        setLayoutTransition(new LayoutTransition());
        giftFrameShowManager = new GiftShowManager(getContext(), this);
        int padding = (int) dpToPx(5);
        setPadding(padding, padding, padding, padding);
    }

    public float dpToPx(float dp) {
        // Adds 0.5 before the caller's int cast so the result rounds: 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8 px.
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    public void startShow() {
        giftFrameShowManager.scheduleNext();
    }

    public GiftShowManager getGiftFrameShowManager() {
        return giftFrameShowManager;
    }

    public void destroy() {
        if (giftFrameShowManager != null) {
            // Stops the manager for good, since nothing clears its stopped flag afterwards.
            giftFrameShowManager.destroy();
        }
    }

    public void setAnimFinishCallBack(AnimFinishCallBack listener) {
        if (giftFrameShowManager != null) {
            giftFrameShowManager.setAnimFinishCallBack(listener);
        }
    }

    public void setMsgQueueCallBack(GiftQueueListener listener) {
        if (giftFrameShowManager != null) {
            giftFrameShowManager.setMsgQueueCallBack(listener);
        }
    }

    public void pause() {
        if (giftFrameShowManager != null) {
            giftFrameShowManager.pause();
        }
    }


    public void resume() {
        if (giftFrameShowManager != null) {
            giftFrameShowManager.resume();
        }
    }
}
