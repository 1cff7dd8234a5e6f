/*
 * A header bar that invites the user to log in, with a login button and a close button. The
 * constructor inflates the layout into this view, wires both buttons to onClick and applies the
 * current day or night colors. Taps are passed on to the OnGuideViewClickListener set later.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 新闻列表头部的登录引导
 */
public class LoginGuideView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private TextView textView;
    private OnGuideViewClickListener listener;

    public LoginGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_login_guide, this, true);
        rootView = findViewById(R.id.login_guide_root);
        textView = (TextView) findViewById(R.id.login_guide_text);
        findViewById(R.id.login_guide_login).setOnClickListener(this);
        findViewById(R.id.login_guide_close).setOnClickListener(this);
        updateTheme();
    }

    public void setOnGuideViewClickListener(OnGuideViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads AppState.isNightMode on each call, so it must be called again after the mode changes
     * to recolor the background and text.
     */
    public void updateTheme() {
        if (AppState.isNightMode) {
            rootView.setBackgroundColor(AppUtils.getColor(R.color.feed_guide_bg_night));
            textView.setTextColor(AppUtils.getColor(R.color.color_6));
        } else {
            rootView.setBackgroundColor(AppUtils.getColor(R.color.feed_guide_bg_day));
            textView.setTextColor(AppUtils.getColor(R.color.color_0));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped. Any tap that is not on the login button
        // counts as close.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.login_guide_login) {
            listener.onLoginClick();
        } else {
            listener.onCloseClick();
        }
    }

    public interface OnGuideViewClickListener {
        void onLoginClick();

        void onCloseClick();
    }
}
