/*
 * Singleton that samples the device's total received byte count every second on its own handler
 * thread and passes the difference and the elapsed time to ConnectionQualityChecker. start and
 * stop create and tear down that thread. The sampling Runnable reschedules itself only while its
 * handler is the live one.
 */
package com.gx.dfttsdk.sdk.live.common.connection;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.gx.dfttsdk.sdk.live.common.network.ConnectionQualityChecker;

/**
 * While started, measures once a second how many bytes the device received and hands the
 * sample to ConnectionQualityChecker, which rates the connection from it.
 */
public class ConnectionDetector {

    private static final long SAMPLE_INTERVAL_MS = 1000;
    private static final ConnectionDetector instance = new ConnectionDetector();

    private HandlerThread thread;
    private Handler handler;
    /**
     * -1 means there is no baseline yet, so the first sample after start only records the count.
     */
    private long lastBytes = -1;
    private long lastTime;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            long now = SystemClock.elapsedRealtime();
            // Example: readings of 5000 and then 7500 bytes about 1000 ms apart call update(2500,
            // 1000). An unsupported reading leaves -1 as the baseline, so the next sample is
            // skipped as well.
            if (lastBytes >= 0 && bytes != TrafficStats.UNSUPPORTED) {
                ConnectionQualityChecker.getInstance().update(bytes - lastBytes, now - lastTime);
            }
            lastBytes = bytes;
            lastTime = now;
            synchronized (ConnectionDetector.this) {
                // After stop the handler is null, and after a restart it belongs to a new thread,
                // so a run left on the old thread stops rescheduling itself.
                if (handler != null && handler.getLooper() == Looper.myLooper()) {
                    handler.postDelayed(this, SAMPLE_INTERVAL_MS);
                }
            }
        }
    };

    private ConnectionDetector() {
    }

    public static ConnectionDetector getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (isStarted()) {
            return;
        }
        thread = new HandlerThread("ConnectionDetector");
        thread.start();
        handler = new Handler(thread.getLooper());
        lastBytes = -1;
        handler.post(sample);
    }

    public synchronized void stop() {
        if (!isStarted()) {
            return;
        }
        handler.removeCallbacks(sample);
        // Quitting the looper discards any sample still queued on the old thread.
        thread.quit();
        thread = null;
        handler = null;
    }

    public synchronized boolean isStarted() {
        return thread != null;
    }
}
