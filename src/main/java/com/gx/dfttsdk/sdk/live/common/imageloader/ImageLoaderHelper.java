/*
 * Singleton pass-through to ImageLoaderManager, with the load options chosen by each caller.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader;

import android.widget.ImageView;

import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * Shows pictures in list rows (see ImageLoaderManager).
 */
public class ImageLoaderHelper {

    private static final ImageLoaderHelper instance = new ImageLoaderHelper();

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    /**
     * url, view and options are passed on unchanged, with no null check here.
     */
    public void displayImage(String url, ImageView view, ImageLoaderConfig options) {
        ImageLoaderManager.getInstance().loadImageWithOptions(url, view, options);
    }
}
