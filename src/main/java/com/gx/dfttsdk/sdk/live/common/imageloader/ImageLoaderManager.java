/*
 * Lazily created singleton that forwards every image request to the one GlideImageLoader it holds.
 * getInstance checks for an existing instance again inside a lock on the class, so two racing
 * first calls build a single instance. Several methods are plain aliases of loadImageWithOptions.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.gx.dfttsdk.sdk.live.common.imageloader.callback.LoadCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.ProgressCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * 图片加载
 */

public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private ImageLoader imageLoader = new GlideImageLoader();

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView target) {
        imageLoader.loadImage(url, target);
    }

    public void loadBitmap(Context context, String url, ImageLoaderConfig options, LoadCallback callback) {
        imageLoader.loadBitmap(context, url, options, callback);
    }

    public void loadImageWithOptions(String url, ImageView target, ImageLoaderConfig options) {
        imageLoader.loadImageWithOptions(url, target, options);
    }

    /**
     * The argument order differs from the interface: callback comes before options here and is
     * swapped back on delegation.
     */
    public void loadImageWithListener(String url, ImageView view, ProgressCallback callback, ImageLoaderConfig options) {
        imageLoader.loadImageWithListener(url, view, options, callback);
    }

    /**
     * Alias of loadImageWithOptions.
     */
    public void loadImage(String url, ImageView target, ImageLoaderConfig options) {
        imageLoader.loadImageWithOptions(url, target, options);
    }

    /**
     * Also an alias of loadImageWithOptions.
     */
    public void displayImage(String url, ImageView target, ImageLoaderConfig options) {
        imageLoader.loadImageWithOptions(url, target, options);
    }
}
