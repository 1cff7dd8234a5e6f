/*
 * Static entry points that start image loads into an ImageView, a Fresco SimpleDraweeView or a
 * listener-only target, as chained Glide or Fresco builder calls. Most Glide requests are built
 * from the application context, and most url loads take their disk cache strategy from
 * selectDiskStrategy, so gif urls get SOURCE and others ALL. The post methods wrap a load in a
 * Runnable and queue it on the shared main-thread Handler, so they can be called from any thread
 * and the load starts later on the main thread. Many overloads only turn a resource id into a
 * Drawable, or take a differently typed listener, and then delegate.
 */
package com.cyralin.common.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.h_2;
import com.bumptech.glide.f.d_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.b.b_2;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cyralin.common.util.ImageUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageLoader {

    /**
     * Bound to the main looper when the class loads, so every Runnable the post methods queue runs
     * on the main thread, in posting order.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * SOURCE only for a non-null url ending in ".gif"; the test is case-sensitive and exact, so
     * ".GIF" or "x.gif?a=1" gets ALL, as do null and every other url.
     */
    public static b_2 selectDiskStrategy(String url) {
        // gif 图只缓存原始数据
        b_2 diskCacheStrategy = b_2.ALL;
        if (url != null && url.endsWith(".gif")) {
            diskCacheStrategy = b_2.SOURCE;
        }
        return diskCacheStrategy;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url)
                .a(diskCacheStrategy)
                .a(imageView);
    }

    /**
     * Unlike loadImage, the strategy is always SOURCE, even for non-gif urls, and
     * selectDiskStrategy is not consulted.
     */
    public static void loadImageSourceOnly(Context context, ImageView imageView, String url) {
        i_2.b(context.getApplicationContext())
                .a(url)
                .k()
                .d()
                .a(b_2.SOURCE)
                .a(imageView);
    }

    /**
     * The resource id is boxed to Integer for the request, and its disk strategy is fixed at ALL
     * whatever the resource is.
     */
    public static void loadResourceImage(Context context, ImageView imageView, int resourceId) {
        i_2.b(context.getApplicationContext())
                .a(Integer.valueOf(resourceId))
                .a(b_2.ALL)
                .a(imageView);
    }

    /**
     * The same request as loadResourceImage with one extra .k() step in the chain.
     */
    public static void loadResourceImageNoCache(Context context, ImageView imageView,
            int resourceId) {
        i_2.b(context.getApplicationContext())
                .a(Integer.valueOf(resourceId))
                .k()
                .a(b_2.ALL)
                .a(imageView);
    }

    public static void loadImageWithSize(Context context, ImageView imageView, String url,
            int size) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url)
                .a(size)
                .b(size)
                .a(diskCacheStrategy)
                .a(imageView);
    }

    public static void loadImageFitCenter(Context context, ImageView imageView, String url) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).a().a(diskCacheStrategy).a(imageView);
    }

    public static void loadImageWithSizeCenter(Context context, ImageView imageView, String url,
            int size) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).a().a(size).b(size).a(diskCacheStrategy).a(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url,
            Drawable errorAndFallbackDrawable) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext()).a(url).a()
                .a(errorAndFallbackDrawable).b(errorAndFallbackDrawable)
                .a(diskCacheStrategy).a(imageView);
    }

    public static void loadImageDefault(Context context, ImageView imageView,
            String url) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext()).a(url).b().a(diskCacheStrategy).a(imageView);
    }

    public static void loadImageWithListener(Context context, ImageView imageView, String url,
            d_2 listener) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).b().a(diskCacheStrategy).a(listener).a(imageView);
    }

    /**
     * Loads url with no view to show it in: only the listener learns the result (the drawable, a
     * bitmap drawable for bitmaps, or the failure). Call on the main thread, as Glide wants.
     */
    public static void loadImageWithListener(Context context, String url, d_2 listener) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).a(diskCacheStrategy).a(listener).a(new com.bumptech.glide.f.b.h_2<Object>() {
                    @Override
                    public void onResourceReady(Object resource,
                            com.bumptech.glide.f.a.c_2<? super Object> glideAnimation) {
                        // the listener has already been given the resource
                    }
                });
    }

    /**
     * Unlike the other loaders, the request is built from the context exactly as given, not from
     * its getApplicationContext().
     */
    public static void loadImageWithListenerContext(Context context, ImageView imageView,
            String url, d_2 listener) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context).a(url).b().a(diskCacheStrategy).a(listener).a(imageView);
    }


    public static void loadImageCenterCropSize(Context context, ImageView imageView, String url,
            int size) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).b().a(size).b(size).a(diskCacheStrategy).a(imageView);
    }

    public static void loadImageCenterCropPlaceholder(Context context, ImageView imageView,
            String url, Drawable errorAndFallbackDrawable) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext()).a(url).b()
                .a(errorAndFallbackDrawable).b(errorAndFallbackDrawable)
                .a(diskCacheStrategy).a(imageView);
    }

    /**
     * The call returns at once and nothing loads until the main looper runs the Runnable; context
     * and imageView stay referenced until then.
     */
    public static void postLoadImageWithSize(final Context context, final ImageView imageView,
            final String url, final int size) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadImageCenterCropSize(context.getApplicationContext(), imageView, url,
                        size);
            }
        };
        mainHandler.post(runnable);
    }

    public static void postLoadImageWithPlaceholder(final Context context,
            final ImageView imageView, final String url,
            final Drawable errorAndFallbackDrawable) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Both the application context and the drawable are read inside run, at the time
                // the main thread executes it.
                ImageLoader.loadImageCenterCropPlaceholder(context.getApplicationContext(),
                        imageView, url, errorAndFallbackDrawable);
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * The int argument is a drawable resource id, shown while loading and if the load fails; the
     * image is center-cropped.
     */
    public static void postLoadImageCenterCrop(final Context context, final ImageView imageView,
            final String url, final int errorAndFallbackResourceId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The drawable is looked up inside run with the captured context's resources, so
                // an unknown resource id throws on the main thread when the Runnable runs, not at
                // the call site.
                ImageLoader.loadImageCenterCropPlaceholder(context.getApplicationContext(),
                        imageView, url,
                        context.getResources().getDrawable(errorAndFallbackResourceId));
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Despite its name, this posts loadImageWithPlaceholder with drawable, not loadImageDefault.
     */
    public static void postLoadImageDefault(final Context context, final ImageView imageView,
            final String url, final Drawable drawable) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadImageWithPlaceholder(context.getApplicationContext(),
                        imageView, url, drawable);
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * The target casts the delivered resource to Bitmap, so this request must yield a Bitmap or
     * the cast fails. Cropping and blurring run on the RxJava io scheduler, and only the view
     * update runs on the main thread.
     */
    @TargetApi(17)
    public static void loadBlurredImage(Context context, final ImageView imageView, String url) {
        i_2.b(context.getApplicationContext())
                .a(url)
                .j()
                .a(new h_2() {

                    @Override
                    public void onResourceReady(Object resource, c_2 transition) {
                        blurAndShow((Bitmap) resource, transition);
                    }

                    public void blurAndShow(final Bitmap resource,
                            c_2<? super Bitmap> transition) {
                        // A null resource ends here without touching the view.
                        if (resource == null) {
                            return;
                        }
                        Observable.just(resource)
                                .map(new Func1() {
                                    @Override
                                    public Object call(Object bitmap) {
                                        return blurBitmap((Bitmap) bitmap);
                                    }

                                    public Bitmap blurBitmap(Bitmap bitmap) {
                                        // The centre square is cut before the blur, so the blur
                                        // works on the square image only, with the arguments 50
                                        // and true.
                                        return ImageUtils
                                                .blur(ImageUtils.cropCenterSquare(bitmap), 50,
                                                        true);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object bitmap) {
                                        showBlurred((Bitmap) bitmap);
                                    }

                                    public void showBlurred(Bitmap blurredBitmap) {
                                        // imageView is the one captured when the load was
                                        // requested; if it is null the blurred bitmap is still
                                        // made but not shown.
                                        if (imageView != null) {
                                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            imageView.setImageBitmap(blurredBitmap);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Only requestListener learns the outcome; the target's onResourceReady is empty, so nothing
     * is displayed.
     */
    public static void preloadImage(Context context, String url, d_2 requestListener) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext()).a(url)
                .a().a(diskCacheStrategy).a(requestListener).a(
                new h_2() {
                    @Override
                    public void onResourceReady(Object resource, c_2 transition) {
                        //Intentional blank, Just for preload
                    }
                });
    }

    public static void loadImageCircle(Context context, ImageView imageView, String url) {
        b_2 diskCacheStrategy = selectDiskStrategy(url);
        i_2.b(context.getApplicationContext())
                .a(url).d().a(diskCacheStrategy).a(imageView);
    }

    public static void loadFrescoImage(SimpleDraweeView imageView, String url,
            com.facebook.drawee.c.d_2 controllerListener) {
        // A null controllerListener is replaced by the value of c_2.a() before the controller is
        // built.
        if (controllerListener == null) {
            controllerListener = com.facebook.drawee.c.c_2.a();
        }
        imageView.setController(((com.facebook.drawee.a.a.c_2) com.facebook.drawee.a.a.a_2.a()
                .a(Uri.parse(url))
                .a(controllerListener))
                .j());
    }

    /**
     * Loads url, showing the drawable placeholderRes while it loads and if it fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // Overload resolution picks the Drawable version of loadImageWithPlaceholder here, so this
        // method and loadImageWithPlaceholder(int) do not call each other in a loop.
        loadImageWithPlaceholder(context, imageView, url,
                context.getResources().getDrawable(placeholderRes));
    }

    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // Another name for loadImage with a resource id; behaviour is identical.
        loadImage(context, imageView, url, placeholderRes);
    }

    /** loadImage with the placeholder (and error) drawable itself. */
    public static void loadImage(Context context, ImageView imageView, String url, Drawable placeholder) {
        loadImageWithPlaceholder(context, imageView, url, placeholder);
    }

    /** loadImageWithPlaceholder with a drawable resource id. */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url,
            int placeholderRes) {
        // Goes through loadImage(int), which resolves the id and ends in the Drawable overload of
        // this method.
        loadImage(context, imageView, url, placeholderRes);
    }

    /** loadFrescoImage with the controller listener under its plain Fresco name. */
    public static void loadFrescoImage(SimpleDraweeView imageView, String url,
            com.facebook.drawee.controller.ControllerListener controllerListener) {
        // Unlike the other loadFrescoImage overload, a null listener reaches the builder
        // unchanged.
        imageView.setController(((com.facebook.drawee.a.a.c_2) com.facebook.drawee.a.a.a_2.a()
                .a(Uri.parse(url))
                .a(controllerListener))
                .j());
    }

    /**
     * loadImageWithListenerContext with a Glide RequestListener under its plain name: the same
     * request (caller's context, center crop, disk strategy by url) made with Glide's own API, so
     * the listener gets Glide's own resource and target.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadImageWithListenerContext(Context context, ImageView imageView,
            String url, com.bumptech.glide.request.RequestListener listener) {
        // Disk caching uses the strategy field of selectDiskStrategy's result, so gif and non-gif
        // urls are cached as in the other overload.
        com.bumptech.glide.Glide.with(context).load(url).centerCrop()
                .diskCacheStrategy(selectDiskStrategy(url).strategy)
                .listener(listener).into(imageView);
    }
}
