/*
 * Throttles a frame stream to a target rate. shouldDropFrame is called once per incoming frame and
 * returns true for frames that arrive before the next scheduled slot. Each kept frame advances the
 * slot by a fixed interval. The slot is re-anchored to the current time after a long gap or a
 * backward clock.
 */
package com.pridelix.StreamPusher.utils;

import android.os.SystemClock;

public class FrameAbandoner {
	enum FrameDropMode {
		DROP_NOTHING,
		DROP_LESS,
		DROP_MORE
	}

	private long lastFrameTimeReset;
	private int frameCounter;
	private long frameCountReset;
	private int dropCount;
	private int keepCount;
	private int dropThreshold = 50;
	private long nextFrameTime;
	private long lastElapsedTime;
	private long targetFrameInterval;
	private int targetFrameRate = 15;
	private FrameDropMode dropMode;

	public FrameAbandoner(int targetFrameRate) {
		lastFrameTimeReset = 0;
		frameCounter = 0;
		frameCountReset = 0;
		dropCount = 0;
		keepCount = 0;
		nextFrameTime = 0;
		lastElapsedTime = 1;
		this.targetFrameRate = targetFrameRate;
		targetFrameInterval = 0;
		dropMode = FrameDropMode.DROP_NOTHING;
	}

	public void setTargetFrameRate(int frameRate) {
		targetFrameRate = frameRate;
		frameCounter = 0;
		lastFrameTimeReset = 0;
		frameCountReset = 0;
		targetFrameInterval = 0;
	}

	public boolean shouldDropFrame() {
		if (targetFrameInterval == 0) {
			// Computed lazily and rounded up: 15 fps gives ceil(66.67) = 67 ms. setTargetFrameRate
			// zeroes it so the next call recomputes it.
			targetFrameInterval = (long) Math.ceil(1000d / targetFrameRate);
			ALog.d("FrameAbandoner", "targetFrameInterval = " + targetFrameInterval + ", targetFrameRate = " + targetFrameRate);
		}

		long currentElapsedTime = SystemClock.elapsedRealtime();
		boolean systemClockBacked = currentElapsedTime < lastElapsedTime;

		// An early frame is dropped without moving the schedule.
		if (currentElapsedTime < nextFrameTime && !systemClockBacked) {
			lastElapsedTime = currentElapsedTime;
			return true;
		} else {
			// With a 67 ms interval and the slot at 1000, a frame at 1200 exceeds 1134, so the
			// next slot becomes 1267 rather than 1067. Without this reset, a burst of frames would
			// be kept while the schedule caught up.
			boolean tooLargeFrameInterval = currentElapsedTime > nextFrameTime + targetFrameInterval * 2;
			if (tooLargeFrameInterval || systemClockBacked) {
				ALog.w("FrameAbandoner", "tooLargeFrameInterval = " + tooLargeFrameInterval + ", systemClockBacked = " + systemClockBacked + ", nextFrameTime = " + nextFrameTime + ", interval = " + (currentElapsedTime - nextFrameTime));
				nextFrameTime = currentElapsedTime + targetFrameInterval;
			} else {
				nextFrameTime += targetFrameInterval;
			}
			lastElapsedTime = currentElapsedTime;
			return false;
		}
	}
}
