package com.cyralin.eastfirst.business.eastmark.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 提示把本机订阅的东方号同步到账号：点"同步"或关闭。
 */
public class SyncEastMarkGuideView extends LinearLayout implements View.OnClickListener {

    private OnSyncViewClickListener listener;

    public SyncEastMarkGuideView(Context context) {
        this(context, null);
    }

    public SyncEastMarkGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(AppState.isNightMode ? R.color.feed_guide_bg_night : R.color.feed_guide_bg_day);
        LayoutInflater.from(context).inflate(R.layout.view_sync_eastmark_guide, this, true);
        findViewById(R.id.sync_eastmark_sync).setOnClickListener(this);
        findViewById(R.id.sync_eastmark_close).setOnClickListener(this);
    }

    public void setOnSyncViewClickListener(OnSyncViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.sync_eastmark_sync) {
            listener.onSyncClick();
        } else {
            listener.onSyncDismiss();
        }
    }

    public interface OnSyncViewClickListener {
        void onSyncClick();

        void onSyncDismiss();
    }
}
