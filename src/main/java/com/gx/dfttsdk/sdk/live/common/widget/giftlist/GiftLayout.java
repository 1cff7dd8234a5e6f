/*
 * A vertical LinearLayout that creates a GiftDisplayManager with itself as the target and forwards
 * start, stop, pause, resume and both listener setters to it. The listener setters map to the
 * manager's setShowListener and setQueueListener, and stop calls release. The method names
 * therefore differ from GiftFrameLayout's.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @function: 礼物显示layout
 */

public class GiftLayout extends LinearLayout {

    private GiftDisplayManager giftManager;

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Animates any child added to or removed from this layout.
        setLayoutTransition(new LayoutTransition());
        giftManager = new GiftDisplayManager(getContext(), this);
        int padding = (int) dpToPx(5);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(padding, padding, padding, padding);
    }

    public float dpToPx(float dp) {
        // Adds 0.5 before the caller's int cast so the result rounds: 5 dp at density 2 gives
        // 10.5, which is cast to 10 px.
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }


    public void startShow() {
        giftManager.scheduleNext();
    }

    public GiftDisplayManager getGiftManger() {
        return giftManager;
    }

    public void stop() {
        if (giftManager != null) {
            giftManager.release();
        }
    }

    public void setAnimFinishCallBack(AnimFinishCallBack listener) {
        if (giftManager != null) {
            giftManager.setShowListener(listener);
        }
    }

    public void setMsgQueueCallBack(GiftQueueListener listener) {
        if (giftManager != null) {
            giftManager.setQueueListener(listener);
        }
    }

    public void pause() {
        if (giftManager != null) {
            giftManager.pause();
        }
    }

    public void resume() {
        if (giftManager != null) {
            giftManager.resume();
        }
    }
}
