/*
 * Shows a loading, content or error state over an area supplied by the caller. The loading and
 * error views are built lazily on the first showState or hideText call and added once to the
 * holder from the callback, so getHolder must be ready by then. Visibility then follows the state
 * number: 1 shows loading, 3 shows the error, 2 shows the area from getErrorHolder, and any other
 * number hides all three.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 在一块区域上切换加载中(1)、内容(2)和加载失败(3)三种状态
 */
public class LoadingHelper {

    private Activity activity;
    private LoadingCallback callback;
    private LinearLayout loadingView;
    private TextView loadingText;
    private TextView errorView;

    public LoadingHelper(Activity activity, LoadingCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * loadingView also serves as the built-once flag, so later calls never add duplicate views to
     * the holder.
     */
    private void ensureViews() {
        if (loadingView != null) {
            return;
        }
        loadingView = new LinearLayout(activity);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(activity));
        loadingText = new TextView(activity);
        loadingText.setText(R.string.loading);
        loadingView.addView(loadingText);

        errorView = new TextView(activity);
        errorView.setText(R.string.footer_hint_load_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRetry();
            }
        });
        // Both views fill the holder and overlap; only their visibility decides which one is seen.
        ViewGroup holder = callback.getHolder();
        holder.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called last, after errorView exists, because updateTextColor writes to both text views.
        updateTextColor();
    }

    /**
     * Example: showState(3) shows errorView and hides both loadingView and the content area;
     * tapping the error text then calls onRetry. A null content area is skipped.
     */
    public void showState(int state) {
        ensureViews();
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        ViewGroup content = callback.getErrorHolder();
        if (content != null) {
            content.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载中只显示进度，不显示文字
     */
    public void hideText() {
        ensureViews();
        loadingText.setVisibility(View.GONE);
    }

    public void updateTextColor() {
        // Before the views are built there is nothing to color, so it returns; ensureViews colors
        // the views when it builds them.
        if (loadingText == null) {
            return;
        }
        // Colors are set only when this method runs, so it must be called again after a night mode
        // change.
        int color = AppUtils.getColor(AppState.isNightMode ? R.color.color_6 : R.color.color_0);
        loadingText.setTextColor(color);
        errorView.setTextColor(color);
    }

    public interface LoadingCallback {
        /**
         * 放加载中和失败提示的区域
         */
        ViewGroup getHolder();

        /**
         * 内容区域，加载中和失败时隐藏
         */
        ViewGroup getErrorHolder();

        void onRetry();
    }
}
