/*
 * Turns download timings into a smoothed bandwidth figure and a ConnectionQuality band, shared as
 * one process-wide instance. Each update call converts bytes and milliseconds to kbps, feeds the
 * smoother and runs a small state machine: a differing band becomes a candidate, and the current
 * band changes, with listeners told, only once the candidate has held for five samples and the
 * smoothed rate has cleared the current band's limits by a margin.
 */
package com.gx.dfttsdk.sdk.live.common.network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 根据下载速度估算网络连接质量
 */
public class ConnectionQualityChecker {

    // Exponential Smoother
    private ExponentialSmoother bandwidthSmoother =
            new ExponentialSmoother(0.05);


    /**
     * True while a candidate band stored in previousQuality waits to be confirmed; stableCount
     * counts samples seen during that wait.
     */
    private volatile boolean switching = false;
    private int stableCount;

    private AtomicReference<ConnectionQuality> currentQuality =
            new AtomicReference <>(ConnectionQuality.UNKNOWN);
    private AtomicReference<ConnectionQuality> previousQuality;

    private ArrayList <QualityListener> listeners = new ArrayList <>();

    private ConnectionQualityChecker() {
    }

    public synchronized void update(long bytesRead, long millis) {
        if (millis == 0) {
            return;
        }

        // Bytes per millisecond times 8 gives kilobits per second: 5,000 bytes in 100 ms is 400
        // kbps, a MODERATE reading; samples under 10 kbps are dropped, which also keeps zero away
        // from the smoother's logarithm.
        double instantKbps = bytesRead * 1.0 / millis * 8;
        if (instantKbps < 10.0) {
            return;
        }

        bandwidthSmoother.addSample(bytesRead * 1.0 / millis * 8);

        if (switching) {
            stableCount++;
            // If the smoothed band drifts away from the candidate, the wait is abandoned; the next
            // sample starts over with whatever band is seen then.
            if (getQuality() != previousQuality.get()) {
                switching = false;
                stableCount = 1;
            }

            if (stableCount >= 5.0) {
                // After five samples the candidate is adopted only if the hysteresis test passes;
                // otherwise switching stays on and the test repeats on each later sample.
                if (shouldSwitchQuality()) {
                    switching = false;
                    stableCount = 1;
                    currentQuality.set(previousQuality.get());
                    notifyListeners();
                }
            }

        } else {
            if (currentQuality.get() != getQuality()) {
                switching = true;
                previousQuality =
                        new AtomicReference <ConnectionQuality>(getQuality());
            }

        }
    }

    private boolean shouldSwitchQuality() {

        if (bandwidthSmoother == null) {
            return false;
        }

        double lowerBound;
        double upperBound;
        // Limits are those of the current band, widened by 25% above and 20% below: from GOOD
        // (550–2000) the band moves up only past 2500 kbps and down only under 440. UNKNOWN falls
        // to default, so the first candidate is adopted without a margin.
        switch (currentQuality.get()) {
            case EXCELLENT:
                lowerBound = 2000;
                upperBound = Float.MAX_VALUE;
                break;
            case GOOD:
                lowerBound = 550;
                upperBound = 2000;
                break;
            case MODERATE:
                lowerBound = 150;
                upperBound = 550;
                break;
            case POOR:
                lowerBound = 0;
                upperBound = 150;
                break;
            default:
                return true;
        }

        double bw = bandwidthSmoother.getValue();
        if (bw > upperBound) {

            if (bw > upperBound * 1.25) {
                return true;
            }
        } else if (bw < lowerBound * 0.8) {
            return true;
        }

        return false;
    }

    public synchronized ConnectionQuality getQuality() {
        if (bandwidthSmoother == null) {
            return ConnectionQuality.UNKNOWN;
        } else {
            return classify(bandwidthSmoother.getValue());
        }
    }

    public static ConnectionQualityChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ConnectionQuality classify(double kbps) {
        if (kbps < 0) {
            return ConnectionQuality.UNKNOWN;
        } else if (kbps < 150) {
            return ConnectionQuality.POOR;
        } else if (kbps < 550) {
            return ConnectionQuality.MODERATE;
        } else if (kbps < 2000) {
            return ConnectionQuality.GOOD;
        } else {
            return ConnectionQuality.EXCELLENT;
        }
    }

    public ConnectionQuality addListener(QualityListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        return currentQuality.get();
    }

    public void removeListener(QualityListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }

    }

    private void notifyListeners() {

        ArrayList <QualityListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList <>(listeners);
        }
        // Listeners run on the thread calling update while it holds this object's lock; the copy
        // lets them add or remove listeners without disturbing the loop.
        for (int i = 0, z = snapshot.size(); i < z; i++) {
            snapshot.get(i).onQualityChanged(currentQuality.get());
        }
    }

    private static class SingletonHolder {
        public static final ConnectionQualityChecker INSTANCE =
                new ConnectionQualityChecker();
    }

    public interface QualityListener {
        void onQualityChanged(ConnectionQuality quality);
    }
}
