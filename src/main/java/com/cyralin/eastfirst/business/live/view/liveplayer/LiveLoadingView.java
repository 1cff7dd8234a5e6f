/*
 * Loading overlay: showLoading makes the view and its image visible and starts the frame animation
 * held as the image background, and hideLoading undoes this only when the loading flag shows a
 * pending show. Taps on the image are passed to an optional reload listener.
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
 * 直播等待视图
 */
public class LiveLoadingView extends LinearLayout {

    //等待视图
    private ImageView loadingImage;

    //无网络视图
    private TextView notNetworkText;

    private boolean loading = false;

    private OnClickListener reloadListener;

    public LiveLoadingView(Context context) {
        this(context, null);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_liveloading, this);
        initViews();
    }

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        notNetworkText = (TextView) findViewById(R.id.tv_not_network);

        // The animation is set as the background and the image source is cleared, because
        // showLoading and hideLoading reach the animation through getBackground().
        loadingImage.setImageResource(0);
        loadingImage.setBackgroundResource(R.drawable.anim_progress);
        notNetworkText.setText("");

        // The listener is read at tap time, so setOnReLoadClickListener may be called at any
        // point; with none set, taps do nothing.
        loadingImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(reloadListener!=null){
                    reloadListener.onClick(arg0);
                }

            }
        });
    }

    /**
     *  开启等待画面动画
     */
    public void showLoading() {
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setVisibility(VISIBLE);
        loadingImage.setVisibility(VISIBLE);
        notNetworkText.setVisibility(GONE);
        ((AnimationDrawable) loadingImage.getBackground()).start();
        loading = true;
    }

    /**
     *  移除等待画面
     */
    public void hideLoading() {
        // This guard means a hide with no prior show, or a second hide, leaves visibility and the
        // animation untouched.
        if (loading) {
            setVisibility(GONE);
            loadingImage.setVisibility(GONE);
            notNetworkText.setVisibility(GONE);

            ((AnimationDrawable) loadingImage.getBackground()).stop();
            loading = false;
        }
    }

    public void setOnReLoadClickListener(OnClickListener listener){
        reloadListener = listener;
    }
}
