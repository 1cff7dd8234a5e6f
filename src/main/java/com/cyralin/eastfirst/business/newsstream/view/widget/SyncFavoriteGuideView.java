/*
 * A horizontal guide bar asking the user to log in so favorites sync, with an action button and a
 * close button. The public constructors pass the default layout and ids to the protected one,
 * which lets a subclass use its own layout and ids. Taps go to the OnSyncViewClickListener set
 * later.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 引导未登录用户登录以同步收藏
 */
public class SyncFavoriteGuideView extends LinearLayout implements View.OnClickListener {

    private OnSyncViewClickListener listener;
    /**
     * Kept so onClick can tell the action button from the close button.
     */
    private final int actionId;

    public SyncFavoriteGuideView(Context context) {
        this(context, null);
    }

    public SyncFavoriteGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.view_sync_favorite_guide, R.id.sync_guide_login, R.id.sync_guide_close);
    }

    /**
     * A guide bar of the given layout: a tap on {@code actionId} is its action, on {@code closeId}
     * closes it.
     */
    protected SyncFavoriteGuideView(Context context, AttributeSet attrs, int layoutRes, int actionId, int closeId) {
        super(context, attrs);
        this.actionId = actionId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The background is picked once from AppState.isNightMode at construction; this class
        // never updates it afterwards.
        setBackgroundResource(AppState.isNightMode ? R.color.feed_guide_bg_night : R.color.feed_guide_bg_day);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        findViewById(actionId).setOnClickListener(this);
        findViewById(closeId).setOnClickListener(this);
    }

    public void setOnSyncViewClickListener(OnSyncViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // With no listener, taps are ignored; any view other than actionId counts as close.
        if (v.getId() == actionId) {
            listener.onLoginClick();
        } else {
            listener.onCloseClick();
        }
    }

    public interface OnSyncViewClickListener {
        void onLoginClick();

        void onCloseClick();
    }
}
