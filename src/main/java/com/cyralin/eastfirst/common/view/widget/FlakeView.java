/*
 * Animates a coin shower. addFlakes creates coins with random size, position, fall speed and spin.
 * An endless ValueAnimator serves only as a per-frame tick that moves the coins by elapsed
 * wall-clock time, and onDraw paints each coin bitmap scaled and rotated. The animator callback
 * and onDraw share the flakes list, both on the UI thread. ondestroy stops the tick and drops all
 * coins, and a later addFlakes starts it again.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 金币雨：若干金币从顶部以不同速度和角度落下
 */
public class FlakeView extends View {
    private final List<Flake> flakes = new ArrayList<>();
    private final Random random = new Random();
    private Bitmap coin;
    private ValueAnimator animator;
    /**
     * Time of the previous frame, reset whenever the animator starts so that the first step does
     * not cover the idle gap.
     */
    private long lastTime;

    public FlakeView(Context context) {
        super(context);
        coin = BitmapFactory.decodeResource(getResources(), R.drawable.notice_gold);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Movement is speed times elapsed seconds, so the pace does not depend on frame
                // rate. For example, 300 px/s over a 16 ms frame moves a coin 4.8 px.
                float seconds = (now - lastTime) / 1000f;
                lastTime = now;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * seconds;
                    if (flake.y > getHeight()) {
                        // A coin that passes the bottom re-enters just above the top edge, so the
                        // shower never runs out.
                        flake.y = -flake.size;
                    }
                    flake.rotation += flake.rotationSpeed * seconds;
                }
                invalidate();
            }
        });
    }

    public void addFlakes(int quantity) {
        int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            // Size is 16 to 31 dp, for example 32 to 62 px at density 2. The start height staggers
            // coins up to 400 dp above the top, so they do not arrive together.
            flake.size = (int) ((16 + random.nextInt(16)) * density);
            flake.x = random.nextInt(width);
            flake.y = -flake.size - random.nextInt((int) (400 * density));
            flake.speed = (150 + random.nextInt(250)) * density;
            flake.rotationSpeed = random.nextInt(180) - 90;
            flakes.add(flake);
        }
        if (!animator.isStarted()) {
            lastTime = System.currentTimeMillis();
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coin == null) {
            return;
        }
        for (Flake flake : flakes) {
            int save = canvas.save();
            canvas.translate(flake.x, flake.y);
            canvas.rotate(flake.rotation, flake.size / 2f, flake.size / 2f);
            canvas.scale((float) flake.size / coin.getWidth(), (float) flake.size / coin.getHeight());
            canvas.drawBitmap(coin, 0, 0, null);
            canvas.restoreToCount(save);
        }
    }

    public void ondestroy() {
        animator.cancel();
        flakes.clear();
    }

    private static class Flake {
        float x;
        float y;
        float speed;
        float rotation;
        float rotationSpeed;
        int size;
    }
}
