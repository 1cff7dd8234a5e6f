/*
 * Playback loading and error overlay: startLoading shows the view and runs the image background's
 * frame animation, stopLoading stops it and hides the view, and showError calls stopLoading and
 * then shows the view again with the error text. Taps on the image go to an optional reload
 * listener, which is read at tap time.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 直播播放等待视图
 */
public class LivePlayLoadingView extends LinearLayout {

    //等待视图
    private ImageView loadingImage;

    //无网络视图
    private TextView notNetworkText;

    private boolean loading = false;

    private OnClickListener reloadListener;

    public LivePlayLoadingView(Context context) {
        this(context, null);
    }

    public LivePlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_liveplayloading, this);
        initViews();
    }

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        notNetworkText = (TextView) findViewById(R.id.tv_not_network);

        loadingImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(reloadListener!=null){
                    reloadListener.onClick(arg0);
                }

            }
        });
    }

    public void setOnReLoadClickListener(OnClickListener listener){
        reloadListener = listener;
    }

    public void startLoading() {
        loading = true;
        notNetworkText.setVisibility(GONE);
        setVisibility(VISIBLE);
        // The instanceof check means a background that is not an AnimationDrawable, or no
        // background, is skipped instead of failing the cast.
        if (loadingImage.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }
    }

    public void stopLoading() {
        loading = false;
        if (loadingImage.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingImage.getBackground()).stop();
        }
        setVisibility(GONE);
    }

    /**
     * 无网络或播放出错：点击图片重新加载
     */
    public void showError() {
        // stopLoading hides the whole view, so it has to be made visible again afterwards for the
        // error text to appear; the animation stays stopped.
        stopLoading();
        setVisibility(VISIBLE);
        notNetworkText.setVisibility(VISIBLE);
    }

    /**
     * hideError leaves the loading flag and the animation alone, relying on showError having
     * already stopped them.
     */
    public void hideError() {
        notNetworkText.setVisibility(GONE);
        setVisibility(GONE);
    }
}
