/*
 * Callback for an image load, told when the load starts and then given progress as current and
 * total counts.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader.callback;

public interface ProgressCallback {
    void onStart();

    void onProgress(int current, int total);
}
