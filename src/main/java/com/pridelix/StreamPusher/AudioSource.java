/*
 * The contract for the pusher's sound input: a listener is set, then start and stop bracket the
 * time during which frames are handed to it.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.buffer.AudioBuffer;

/**
 * Where the pusher's sound comes from (the microphone); it hands each recorded frame to its
 * listener between start and stop.
 */
public abstract class AudioSource {

    public interface DataCallback {
        void onAudioFrame(AudioBuffer buf);
    }

    /**
     * A lock object provided for subclasses; nothing in this class locks on it.
     */
    protected final Object listenerLock = new Object();

    public abstract void setListener(DataCallback listener);

    public abstract void start();

    public abstract void stop();
}
