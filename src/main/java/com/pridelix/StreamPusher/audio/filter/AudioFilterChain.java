/*
 * Runs recorded sound frames through an ordered list of AudioFilter stages and hands whatever
 * comes out of the last stage to one FrameSink. setFormat walks the stages in the same order, so
 * each stage learns the format the stage before it produces. Every method locks the chain, so
 * adding a filter or swapping the sink never interleaves with a push.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound chain: each recorded frame passes through the filters in order and what comes out
 * goes to the sink (the encoder).
 */
public class AudioFilterChain {

    public interface FrameSink {
        void encode(AudioBuffer frame);
    }

    private final List<AudioFilter> filters = new ArrayList<AudioFilter>();
    private FrameSink sink;

    public synchronized void addFilter(AudioFilter filter) {
        filters.add(filter);
    }

    public synchronized void setSink(FrameSink sink) {
        this.sink = sink;
    }

    /**
     * Tells every filter the format coming to it (the output format of the one before).
     */
    public synchronized AudioFormat setFormat(AudioFormat format) {
        for (AudioFilter filter : filters) {
            // Each filter's returned format becomes the next filter's input, and the last one is
            // the format the sink receives.
            format = filter.onFormatChanged(format);
        }
        return format;
    }

    public synchronized void push(AudioBuffer frame) {
        for (AudioFilter filter : filters) {
            // A stage that returns null drops the frame, and the remaining stages and the sink are
            // skipped.
            if (frame == null) {
                return;
            }
            frame = filter.process(frame);
        }
        if (frame != null && sink != null) {
            sink.encode(frame);
        }
    }

    public synchronized void reset() {
        for (AudioFilter filter : filters) {
            filter.reset();
        }
    }
}
