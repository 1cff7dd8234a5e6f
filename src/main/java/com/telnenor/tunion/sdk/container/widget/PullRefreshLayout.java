/*
 * Wraps a SwipeRefreshLayout created in code. Callers add getView to their layout, switch pulling
 * on or off, stop the spinner with setRefreshing(false) after a reload, and get a callback for
 * each pull.
 */
package com.telnenor.tunion.sdk.container.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-down-to-refresh around the container's web view.
 */
public class PullRefreshLayout {
    private final SwipeRefreshLayout view;

    public PullRefreshLayout(Context context) {
        view = new SwipeRefreshLayout(context);
    }

    public SwipeRefreshLayout getView() {
        return view;
    }

    public void setPullEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        view.setRefreshing(refreshing);
    }

    /**
     * Replaces any earlier listener. With a null listener, a pull still shows the spinner but
     * nothing is called.
     */
    public void setRefreshListener(final RefreshListener listener) {
        view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
