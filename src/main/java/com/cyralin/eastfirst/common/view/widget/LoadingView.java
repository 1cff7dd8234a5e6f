/*
 * Inflates a spinner, an error image and a hint text, and switches between three states: loading,
 * a clickable no-network state, and hidden after success. Colours follow the night-mode flag as it
 * stands when init runs, so updateNightView must be called again after a theme switch.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 页面加载状态：加载中、无网络(点击重试)，加载成功后隐藏
 */
public class LoadingView extends LinearLayout {
    protected ProgressBar progressBar;
    protected ImageView errorImage;
    protected TextView hintText;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        errorImage = (ImageView) findViewById(R.id.loading_error_image);
        hintText = (TextView) findViewById(R.id.loading_hint);
        updateNightView();
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorImage.setVisibility(GONE);
        hintText.setText(R.string.loading);
        // Clickability is what lets an owner's click listener act as a retry: it is off while
        // loading and on in the error state.
        setClickable(false);
    }

    public void onNonetwork() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        hintText.setText(R.string.load_network_error);
        setClickable(true);
    }

    public void onLoadingSucess() {
        progressBar.setVisibility(GONE);
        // Hiding the whole view leaves the error image's visibility as it was; the next onLoading
        // or onNonetwork sets it again.
        setVisibility(GONE);
    }

    public void updateNightView() {
        if (AppState.isNightMode) {
            setBackgroundColor(0xff1e1e1e);
            hintText.setTextColor(0xff888888);
        } else {
            setBackgroundColor(0xffffffff);
            hintText.setTextColor(0xff666666);
        }
    }
}
