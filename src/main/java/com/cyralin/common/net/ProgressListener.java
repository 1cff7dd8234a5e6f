/*
 * Callback that receives download byte counts and a completion flag.
 */
package com.cyralin.common.net;

/**
 * Told how far a download got; done is true once the whole body was read.
 */
public interface ProgressListener {
    void onProgress(long contentLength, long currentBytes, boolean done);
}
