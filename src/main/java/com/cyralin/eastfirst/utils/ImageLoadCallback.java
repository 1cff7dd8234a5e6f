/*
 * Success hands over the loaded Bitmap; onFailure carries no reason and no partial result.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.Bitmap;

/**
 * Told whether ImageEncoder.loadImageAsBitmap got the image.
 */
public interface ImageLoadCallback {

    void onSuccess(Bitmap bitmap);

    void onFailure();
}
