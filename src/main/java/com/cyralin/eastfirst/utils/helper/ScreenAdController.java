/*
 * Shows a full-screen web ad and tears it down when the user taps the pass button, taps the ad, or
 * a timer fires. createView must run first, since showWithAnimation, scheduleClose and close all
 * use the views it stores. close runs the stored callback, detaches the root view, recycles its
 * bitmaps and destroys the web view. It then nulls the view fields, which the timer checks to
 * avoid a second close.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cyralin.eastfirst.common.domain.callback.CompletionCallback;
import com.cyralin.eastfirst.common.view.widget.ScreenAdWebView;
import com.toutiao.yangtse.R;

public class ScreenAdController{

    Context context;
    /**
     * Set once the ad is tapped; scheduleClose compares it with the value captured when its timer
     * was set.
     */
    boolean clicked = false;
    ImageView passButton;
    ScreenAdWebView adWebView;
    LayoutInflater inflater;
    View rootView;
    private CompletionCallback callback;

    public ScreenAdController(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View createView(){
        rootView = inflater.inflate(R.layout.layout_screenad, null);
        passButton = (ImageView) rootView.findViewById(R.id.iv_pass);
        adWebView = (ScreenAdWebView) rootView.findViewById(R.id.webview);
        adWebView.setOnPageFinishedDispose(new ScreenAdListener());
        passButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
                close();
            }
        });
        adWebView.showAD();
        return rootView;
    }
    public void showWithAnimation(){
        adWebView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        adWebView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void scheduleClose(long time, CompletionCallback callback){
        this.callback = callback;
        // Capturing clicked now lets the timer skip when a tap happened after scheduling, since
        // the tap schedules its own 500 ms close; a timer set after the tap sees afterClick true
        // and runs.
        final boolean afterClick = clicked;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // already closed by the pass button
                if((clicked && !afterClick) || rootView == null){
                    return;
                }
                rootView.setVisibility(View.GONE);
                close();
            }
        }, time);
    }

    private void close(){
        // The callback runs before teardown, while the views still exist.
        if(callback != null){
            callback.onComplete();
        }
        if(rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        recycleBackground(rootView);
        recycleImage(passButton);

        ((ViewGroup)rootView).removeAllViews();
        adWebView.removeAllViews();
        adWebView.destroyDrawingCache();
        adWebView.destroy();

        passButton = null;
        adWebView = null;
        rootView = null;
    }

    /**
     * 回收view背景中的Bitmap
     */
    public void recycleBackground(View view) {
        // Recycles only a BitmapDrawable whose bitmap is not yet recycled; a null view or any
        // other drawable is ignored.
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                Bitmap oldBitmap = ((BitmapDrawable) background).getBitmap();
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
        }
    }

    /**
     * Does the same as recycleBackground, but for the ImageView's foreground drawable.
     */
    public void recycleImage(ImageView imageview){
        if (imageview != null) {
            Drawable background = imageview.getDrawable();
            if (background != null && background instanceof BitmapDrawable) {
                Bitmap oldBitmap = ((BitmapDrawable) background).getBitmap();
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
        }
    }

    class ScreenAdListener implements ScreenAdWebView.ScreenAdWebViewDispose{

        @Override
        public void onPageFinished(WebView view, String url, boolean success) {
            // The pass button appears only after a successful page load.
            if(success){
                passButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdClicked() {
            // Marks the click so the pending timer skips, then closes after 500 ms with the
            // stored callback.
            clicked = true;
            scheduleClose(500, callback);
        }
    }
}
