/*
 * Shows a guide offering to sync locally subscribed items to the account, reusing
 * SyncFavoriteGuideView with its own layout and its own sync and close view ids. Callers register
 * the narrower OnSyncViewClickListener, which setOnSyncViewClickListener adapts to the superclass
 * listener.
 */
package com.cyralin.eastfirst.business.eastmark.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.toutiao.yangtse.R;

/**
 * 提示把本机订阅的东方号同步到账号：点"同步"或关闭。
 */
public class SyncEastMarkGuideView extends SyncFavoriteGuideView {

    public SyncEastMarkGuideView(Context context) {
        this(context, null);
    }

    public SyncEastMarkGuideView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_sync_eastmark_guide, R.id.sync_eastmark_sync, R.id.sync_eastmark_close);
    }

    public void setOnSyncViewClickListener(final OnSyncViewClickListener listener) {
        // A null listener is passed on as null rather than wrapped; otherwise the superclass's
        // login click maps to onSyncClick and its close click maps to onSyncDismiss.
        super.setOnSyncViewClickListener(listener == null ? null : new SyncFavoriteGuideView.OnSyncViewClickListener() {
            @Override
            public void onLoginClick() {
                listener.onSyncClick();
            }

            @Override
            public void onCloseClick() {
                listener.onSyncDismiss();
            }
        });
    }

    public interface OnSyncViewClickListener {
        void onSyncClick();

        void onSyncDismiss();
    }
}
