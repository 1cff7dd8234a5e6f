/*
 * Gives the pusher's encoders their two frame listeners and one shared clock. The clock starts on
 * the first getTimestamp call, and every later stamp is measured from it in milliseconds, or in
 * microseconds through getPresentationTimeUs.
 */
package com.pridelix.StreamPusher;

import android.os.SystemClock;

import com.pridelix.StreamPusher.buffer.AudioBuffer;

/**
 * Base of the pusher's encoders: probe tells whether the device can encode this way, start/stop
 * open and close the encoder, encode takes raw frames; every encoded frame goes to the output
 * listener (the stream) and the secondary one (a recording), stamped with the time since start.
 */
public abstract class BaseEncoder {

    public interface EncodedFrameListener {
        void onEncodedFrame(AudioBuffer frame);
    }

    protected String tag = "BaseEncoder";
    protected EncodedFrameListener outputListener;
    protected EncodedFrameListener secondaryListener;
    /**
     * -1 means no stamp has been taken yet; this value is never reset.
     */
    private long startTime = -1;

    public abstract boolean probe();

    public abstract void start();

    public abstract void stop();

    public abstract void encode(AudioBuffer buf);

    protected abstract void encodeFrame();

    public void setOutputListener(EncodedFrameListener listener) {
        this.outputListener = listener;
    }

    public void setSecondaryListener(EncodedFrameListener listener) {
        this.secondaryListener = listener;
    }

    /** Milliseconds since the first frame. */
    protected long getTimestamp() {
        long now = SystemClock.elapsedRealtime();
        // For example, a first call at elapsedRealtime 5000 returns 0, and a call at 5040 returns
        // 40.
        if (startTime < 0) {
            startTime = now;
        }
        return now - startTime;
    }

    protected long getPresentationTimeUs() {
        // The same clock in microseconds: 40 ms becomes 40000.
        return getTimestamp() * 1000L;
    }
}
