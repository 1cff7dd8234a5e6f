/*
 * Subscribe button with a subscribed look, an unsubscribed look and a loading spinner. The view
 * never changes its own state on a tap; the click listener only reports the wanted new state. The
 * caller shows subscribeLoading while its request runs, then calls setSubscribe with the result to
 * restore the text and colors.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 东方号订阅按钮：订阅/已订阅两种状态，请求中显示转圈
 */
public class EastMarkSubscribeView extends FrameLayout {
    private TextView textView;
    private ProgressBar progressBar;
    private boolean subscribed;
    private boolean filledBackground;
    private EaseMarkClickListener easeMarkClickListener;

    public EastMarkSubscribeView(Context context) {
        super(context);
        init(context);
    }

    public EastMarkSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_east_mark_subscribe, this, true);
        textView = (TextView) findViewById(R.id.tv_subscribe);
        progressBar = (ProgressBar) findViewById(R.id.pb_subscribe);
        // Applies the starting look: unsubscribed, with a transparent background.
        updateNightView();
    }

    public void setSubscribe(boolean subscribed) {
        this.subscribed = subscribed;
        // Ends any loading state by hiding the spinner and showing the text again.
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(subscribed ? R.string.east_mark_subscribed : R.string.east_mark_subscribe);
        updateNightView();
    }

    public void setIsSubscribe(boolean subscribed) {
        // Same as setSubscribe.
        setSubscribe(subscribed);
    }

    /**
     * 订阅或取消订阅请求发出后显示加载状态，结果返回后再调用setSubscribe
     */
    public void subscribeLoading() {
        // INVISIBLE keeps the text's space, so the button does not change size while the spinner
        // shows.
        textView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 为true时未订阅状态使用实心背景
     */
    public void scrollBackgroundColor(boolean filled) {
        this.filledBackground = filled;
        updateNightView();
    }

    public void setEaseMarkClick(EaseMarkClickListener listener) {
        this.easeMarkClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (easeMarkClickListener != null) {
                    // Passes the opposite of the current state, so it is true when a subscribe is
                    // wanted.
                    easeMarkClickListener.onMarkChange(v, !subscribed);
                }
            }
        });
    }

    public void updateNightView() {
        boolean night = AppState.isNightMode;
        // The subscribed look takes precedence; filledBackground only affects the unsubscribed
        // look.
        if (subscribed) {
            setBackgroundColor(night ? 0xff333333 : 0xffeeeeee);
            textView.setTextColor(night ? 0xff666666 : 0xff999999);
        } else if (filledBackground) {
            setBackgroundColor(night ? 0xff8c2a2d : 0xfff44b50);
            textView.setTextColor(0xffffffff);
        } else {
            // The outline variant pairs a transparent background with accent-colored text.
            setBackgroundColor(0x00000000);
            textView.setTextColor(night ? 0xff8c2a2d : 0xfff44b50);
        }
    }

    public interface EaseMarkClickListener {
        void onMarkChange(View view, boolean subscribe);
    }
}
