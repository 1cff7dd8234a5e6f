/*
 * Same three-state switch as LoadingHelper, driven by the STATE_ constants. setState builds a
 * progress bar and a tappable error text the first time, adds them to the root layout from the
 * listener, and then sets visibility from the state.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 在页面上切换加载中、内容和加载失败三种状态
 */
public class StateViewManager {

    public static final int STATE_LOADING = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_ERROR = 3;

    private Activity activity;
    private StateListener listener;
    private ProgressBar loadingView;
    private TextView errorView;

    public StateViewManager(Activity activity, StateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setState(int state) {
        // The root is fetched on every call but used only on the first one, so a different root
        // returned later is ignored.
        ViewGroup root = listener.getStateRootLayout();
        if (loadingView == null) {
            loadingView = new ProgressBar(activity);
            errorView = new TextView(activity);
            errorView.setText(R.string.footer_hint_load_error);
            errorView.setGravity(Gravity.CENTER);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRetry();
                }
            });
            // addView without params lets the root supply default layout params for both views.
            root.addView(loadingView);
            root.addView(errorView);
        }
        // A state other than the three constants hides loading, error and content alike. A null
        // content layout is skipped.
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        ViewGroup content = listener.getStateContentLayout();
        if (content != null) {
            content.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
    }

    public interface StateListener {
        ViewGroup getStateRootLayout();

        ViewGroup getStateContentLayout();

        void onRetry();
    }
}
