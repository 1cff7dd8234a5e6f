/*
 * Runs a per-frame drawing loop. start raises the flag and asks for a redraw, and each onDraw
 * while running hands the canvas and size to onUpdate and requests the next frame. stop clears the
 * flag so no further frame is requested, and subclasses do their drawing in onUpdate.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws an animation frame by frame: while started, every frame calls
 * onUpdate(canvas, width, height) and asks for the next one.
 */
public class AnimateView2 extends View {

    private boolean running;

    public AnimateView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            onUpdate(canvas, getWidth(), getHeight());
            postInvalidateOnAnimation();
        }
    }

    protected void onUpdate(Canvas canvas, int width, int height) {
    }
}
