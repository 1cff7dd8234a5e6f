/*
 * A single callback, which SPManager always calls on the main thread.
 */
package com.pridelix.StreamPusher.sdk;

/**
 * Told of the pusher's errors: the code (see SPManager.ERROR_*) and a message.
 */
public interface OnErrorListener {
    void onError(int errorCode, String message);
}
