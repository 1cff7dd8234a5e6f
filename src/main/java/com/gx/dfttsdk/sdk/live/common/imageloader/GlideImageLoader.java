/*
 * Implements ImageLoader on Glide's request builder, choosing cache, placeholder and transform
 * settings per call. loadImageWithOptions goes through dispatchLoad, which picks the blurred or
 * plain path from the options. loadImageWithListener and loadBitmap also report results back
 * through callbacks instead of only filling a view. Null options fall back to the two default
 * drawables held here and to no visible placeholder. Requests are bound to an application context,
 * so they follow the application's lifecycle rather than any one activity's.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.LoadCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.ProgressCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

/**
 * Glide manager
 */

public class GlideImageLoader implements ImageLoader {

    //加载中的资源图
    private int placeholderRes = R.drawable.shdsl_ic_default_pic_bg;
    //错误页的资源图
    private int errorRes = R.drawable.shdsl_ic_default_pic_bg;


    @Override
    public void loadImage(String url, ImageView view) {
        // Always refetches: the memory cache is skipped and nothing is written to disk. The
        // context comes from the SDK singleton rather than from the view.
        Glide.with(DFTTSdkLive.getInstance().getContext().getApplicationContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    @Override
    public void loadImageWithOptions(String url, ImageView view, ImageLoaderConfig options) {
        // Uses the view's own context, which the chosen load path also uses to look up the
        // placeholder resource.
        Context context = view.getContext();
        dispatchLoad(context, url, view, options);
    }

    /**
     * 加载Bitmap
     */
    @Override
    public void loadBitmap(Context context, final String url, ImageLoaderConfig options, final LoadCallback callback) {
        // Integer.MIN_VALUE: 使用原图尺寸
        int maxWidth = UrlUtils.isEmpty(options) || options.maxWidth == -1 ? Integer.MIN_VALUE : options.maxWidth;
        // Example: options with maxWidth 300 and maxHeight -1 give a target 300 wide at the
        // original height; null options give the original size on both axes.
        int maxHeight = UrlUtils.isEmpty(options) || options.maxHeight == -1 ? Integer.MIN_VALUE : options.maxHeight;
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget(maxWidth, maxHeight) {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation transition) {
                        // The request was built with asBitmap, so the untyped resource is cast to
                        // Bitmap before it reaches callback.onSuccess.
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Only logs the URL; no callback is fired when loading starts.
                        Logger.d(url);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Logger.d("onLoadFailed");
                        callback.onStart();
                    }

                    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        //图片异步加载完成后调用
                        Logger.d("onResourceReady");
                        callback.onSuccess(bitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        //图片加载完成后被清除时调用
                        Logger.d("onLoadCleared");
                        callback.onStart();
                    }
                });

    }

    /**
     * 加载图片并且获取图片的宽高
     *
     * @param options 自定义配置
     */
    @Override
    public void loadImageWithListener(String url, ImageView imageView, ImageLoaderConfig options, final ProgressCallback progressCallback) {
        // With null options or isShowPlace false, the placeholder is the drawable already in the
        // view, so the old image stays until the new one arrives.
        boolean isShow = UrlUtils.isEmpty(options) ? false : options.isShowPlace;
        int ph = UrlUtils.isEmpty(options) ? placeholderRes : options.placeHolder;
        int error = UrlUtils.isEmpty(options) ? errorRes : options.error;
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .placeholder(isShow ? imageView.getContext().getResources().getDrawable(ph) : imageView.getDrawable())
                .error(error)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        progressCallback.onStart();
                        // Returning false lets Glide still apply the error drawable after the
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //加载成功后调用
                        GlideDrawable b = (GlideDrawable) resource;
                        // Without asBitmap the resource arrives as a GlideDrawable, whose
                        // intrinsic width and height are reported; returning false lets Glide
                        // still set it into the view.
                        progressCallback.onProgress(b.getIntrinsicWidth(), b.getIntrinsicHeight());
                        return false;
                    }
                })
                .into(imageView);
    }

    private void dispatchLoad(Context context, String url, ImageView view, ImageLoaderConfig options) {
        // Blur applies only when options exist and isBlur is set; every other case takes
        // loadDefault.
        if (!UrlUtils.isEmpty(options) && options.isBlur) {
            loadWithBlur(context, url, view, options);
        } else {
            loadDefault(context, url, view, options);
        }
    }


    /**
     * Same settings as loadImageWithListener without the listener, except that the memory cache is
     * not skipped here.
     */
    private void loadDefault(Context context, String url, ImageView view, ImageLoaderConfig options) {
        boolean isShow = UrlUtils.isEmpty(options) ? false : options.isShowPlace;
        int ph = UrlUtils.isEmpty(options) ? placeholderRes : options.placeHolder;
        int er = UrlUtils.isEmpty(options) ? errorRes : options.error;
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(isShow ? context.getResources().getDrawable(ph) : view.getDrawable())
                .error(er)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * Like loadDefault, but passes blurProgress and blurScale into the transform given to
     * bitmapTransform, and does not call dontAnimate. options is dereferenced without a null
     * check; dispatchLoad sends only non-null options here.
     */
    private void loadWithBlur(Context context, String url, ImageView view, ImageLoaderConfig options) {
        boolean isShow = UrlUtils.isEmpty(options) ? false : options.isShowPlace;
        int ph = UrlUtils.isEmpty(options) ? placeholderRes : options.placeHolder;
        int er = UrlUtils.isEmpty(options) ? errorRes : options.error;
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(isShow ? context.getResources().getDrawable(ph) : view.getDrawable())
                .error(er)
                .bitmapTransform(new Transformation[]{new e.a.a.a.a_2(context, options.blurProgress, options.blurScale) })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }
}
