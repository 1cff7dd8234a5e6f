package com.gx.dfttsdk.sdk.live.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.gx.dfttsdk.sdk.live.common.imageloader.callback.LoadCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.ProgressCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * 图片加载接口
 */

public interface ImageLoader {

    //加载图片
    void loadImage(String url, ImageView view);

    //根据选项加载图片
    void loadImageWithOptions(String url, ImageView view, ImageLoaderConfig imageLoaderConfig);

    //加载图片并读取图片大小
    void loadImageWithListener(String url, ImageView imageView, ImageLoaderConfig options, ProgressCallback progressCallback);

    //加载bitmap
    void loadBitmap(Context context, String url, ImageLoaderConfig options, LoadCallback callback);
}
