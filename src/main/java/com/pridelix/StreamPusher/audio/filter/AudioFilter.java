/*
 * The base of a filter chain: subclasses must implement process, may rewrite the format in
 * onFormatChanged, and may clear state in reset.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioBuffer;

/**
 * One step of the sound chain: told the format of what comes in (and says what it gives out),
 * then turns each frame into its output (null while it keeps the frame), reset to start afresh.
 */
public abstract class AudioFilter {

    protected abstract AudioBuffer process(AudioBuffer frame);

    protected AudioFormat onFormatChanged(AudioFormat audioFormat) {
        // By default the filter passes the format through unchanged.
        return audioFormat;
    }

    protected void reset() {
    }
}
