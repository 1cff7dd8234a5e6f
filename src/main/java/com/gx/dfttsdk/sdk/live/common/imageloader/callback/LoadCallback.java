/*
 * Callback for an image load, told when the load starts and given the loaded bitmap on success.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader.callback;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onStart();

    void onSuccess(Bitmap bitmap);
}
