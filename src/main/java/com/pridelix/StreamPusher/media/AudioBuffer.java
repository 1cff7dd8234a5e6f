/*
 * Adds a public type tag to the buffer base class, so a send queue can tell video frames, key
 * frames and sound apart.
 */
package com.pridelix.StreamPusher.media;

/**
 * A media packet waiting to be sent: a buffer with its kind (0 a video frame, 1 a video key
 * frame, other values sound).
 */
public class AudioBuffer extends com.pridelix.StreamPusher.buffer.AudioBuffer {

    public int type;

    public AudioBuffer(int capacity) {
        super(capacity);
    }
}
