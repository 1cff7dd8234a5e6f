package com.cyralin.eastfirst.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 定义了倒计时以及其相关逻辑。可将其理解为一个倒计时控制器，
 * 其接口可以控制倒计时的启动与取消，
 * 并提供相应的回调onTick()、onFinish()给派生类处理业务
 */
public abstract class CoinCountdownBase {

    /**
     * Elapsed-realtime millis when the countdown should stop.
     * 倒计时的结束时间
     */
    private long stopTimeInFuture;

    /**
     * The countdown is paused or not.
     * 倒计时暂停的标志
     */
    private boolean paused = false;

    /**
     * The countdown is canceled or not.
     * 倒计时取消的标志
     */
    private boolean cancelled = false;

    /**
     * The interval in millis that the user receives callbacks
     * 倒计时间隔，两次数字变化之间的时间间隔（一格数字跳动持续的时间）
     */
    private final long countDownInterval;

    /**
     * The total time in millis until the countdown is done
     * 倒计时器所用时长
     */
    private final long millisInFuture;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     *                          倒计时所用时长
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     *                          倒计时间隔
     */
    public CoinCountdownBase(long millisInFuture, long countDownInterval) {
        // Only when the interval exceeds 1000 ms is 15 ms added to the total. For example, (60000,
        // 2000) runs for 60015 ms, while (60000, 1000) stays at 60000 ms.
        this.millisInFuture = countDownInterval > 1000L ? millisInFuture + 15L : millisInFuture; // 间隔大于1秒时多加15毫秒
        this.countDownInterval = countDownInterval;
    }

    /**
     * Starts the countdown with the given duration.
     * 启动倒计时
     *
     * @param millisInFuture    millis in the future from the call to start() until the
     *                          countdown is done and onFinish() is called.
     */
    private synchronized CoinCountdownBase startTimer(long millisInFuture) {
        // Clears an earlier cancel() so that messages from this new run are handled again.
        cancelled = false;

        // A zero or negative duration calls onFinish() at once on the calling thread, with no
        // onTick() before it.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            // The stop time uses elapsedRealtime, so changing the wall clock does not move it.
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;

            // 发送第一条倒计时消息
            handler.sendMessage(handler.obtainMessage(PAUSE_OR_RESUME));
        }

        return this;
    }

    /**
     * Start the countdown.
     * 启动倒计时
     */
    public final synchronized void start() {
        startTimer(millisInFuture);
    }

    /**
     * Cancel the countdown.
     * 取消倒计时
     */
    public final synchronized void cancel() {
        cancelled = true; // 停止
        // Drops the queued tick. The cancelled flag also makes any message already dequeued return
        // without a callback.
        handler.removeMessages(PAUSE_OR_RESUME);
    }

    private static final int PAUSE_OR_RESUME = 1;

    /**
     * Callback fired on regular interval.
     * 倒计时的回调，由倒计时消息发出，其参数为剩余的时间
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired倒计时结束的回调.
     */
    public abstract void onFinish();

    /**
     * A Handler built without a Looper binds to the thread that constructs this object, and
     * onTick()/onFinish() run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Uses the same lock as start() and cancel(), so the flags and the stop time are read
            // together.
            synchronized (CoinCountdownBase.this) {
                if (cancelled || paused) {
                    return;
                }

                // Remaining time is recomputed from the clock on every message, so late delivery
                // does not build up drift.
                final long millisUntilFinished = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisUntilFinished <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisUntilFinished);

                    /* take into account user's onTick taking time to execute */
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    /* special case: user's onTick took more than interval to complete, skip to next interval */
                    while (delay < 0) {
                        // For example, with a 1000 ms interval an onTick() taking 2500 ms gives
                        // -1500, which is raised to 500. Missed ticks are skipped rather than
                        // fired back to back.
                        delay += countDownInterval;
                    }

                    // 剩余时间不足一个间隔时，只等待到结束时间
                    delay = Math.max(0L, Math.min(delay, stopTimeInFuture - SystemClock.elapsedRealtime()));

                    // 发送下一次倒计时消息
                    sendMessageDelayed(obtainMessage(PAUSE_OR_RESUME), delay);
                }
            }
        }
    };
}
