/*
 * Smooths samples in log space, giving a weighted geometric mean; smoothedValue stays -1 until the
 * first sample, which is stored as is.
 */
package com.gx.dfttsdk.sdk.live.common.network;

/**
 * 指数平滑
 */
class ExponentialSmoother {
    private double smoothedValue = -1;
    private final int window;
    private final double alpha;
    private int sampleCount;

    public ExponentialSmoother(double alpha) {
        this.alpha = alpha;

        if (alpha == 0.0) {
            window = Integer.MAX_VALUE;
        } else {
            window = (int) Math.ceil((1 / alpha));
        }
    }

    public void addSample(double sample) {
        double ratio = 1 - alpha;
        if (sampleCount > window) {
            smoothedValue = Math.exp(
                    ratio * Math.log(smoothedValue) +
                            alpha * Math.log(sample));

        } else if (sampleCount > 0) {
            // During the first window samples the old value's weight grows as n/(n+1): with alpha
            // 0.05 the second sample puts 0.475 on the old value and 0.525 on the new; once more
            // than window samples (20 for 0.05) have been seen it stays 0.95 and 0.05.
            double weightedAlpha = ratio * sampleCount / (sampleCount + 1.0);

            smoothedValue = Math.exp(
                    weightedAlpha * Math.log(smoothedValue) +
                            (1 - weightedAlpha) * Math.log(sample));

        } else {
            smoothedValue = sample;
        }
        sampleCount++;

    }

    public double getValue() {
        return smoothedValue;
    }
}
