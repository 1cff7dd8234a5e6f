/*
 * Holds the source a decoder reads from; subclasses set their log tag, and stop drops the source.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.utils.ALog;

/**
 * Base of the pusher's decoders: decodes what its source hands it until stopped.
 */
public abstract class BaseDecoder {

    protected String logTag = "BaseDecoder";
    protected AudioSource source;

    public void setSource(AudioSource source) {
        this.source = source;
    }

    public synchronized void stop() {
        ALog.d(logTag, "stopped");
        // After stop the decoder has no source until setSource is called again.
        source = null;
    }
}
