/*
 * A frame that runs the subclass's onLoad on a new background thread, then, back on the main
 * thread, switches between a loading/retry view, an empty-data text and a success view. The
 * subclass creates the success view on the first success. A loading flag allows only one load at a
 * time. The success view is inserted at index 0, so the loading, empty and notification views stay
 * drawn above it. A slim notification bar can be shown on top independently of the load state.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 加载页：在后台线程执行onLoad，按结果显示加载中、出错(点击重试)、无数据或成功页面
 */
public abstract class LoadingPage extends FrameLayout {

    public enum ResultState {
        STATE_SUCCESSED, STATE_EMPTY, STATE_ERROR
    }

    private LoadingView loadingView;
    private TextView emptyView;
    private TextView notifyView;
    private View successView;
    private String source;
    /**
     * True from the start of show until its result is applied on the main thread; any show calls
     * in between are dropped.
     */
    private boolean loading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadingPage(Context context) {
        super(context);
        loadingView = new LoadingView(context);
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error state retries the last source as a full, non-refresh load.
                show(source, false);
            }
        });
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.loading_page_empty);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        notifyView = new TextView(context);
        notifyView.setGravity(Gravity.CENTER);
        notifyView.setBackgroundColor(0xffdfeefb);
        notifyView.setTextColor(0xff3a8ed8);
        notifyView.setVisibility(GONE);
        addView(notifyView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * getResources().getDisplayMetrics().density)));
    }

    public abstract View onCreateSuccessedView();

    public abstract ResultState onLoad(String source);

    /**
     * 刷新(show的refresh为true)成功后调用，刷新已有的成功页面
     */
    public void refreshListView() {
    }

    public void show(String source, final boolean refresh) {
        // The source is stored even when the call is then dropped, so a later retry uses the
        // newest value.
        this.source = source;
        if (loading) {
            return;
        }
        loading = true;
        // A refresh over existing content keeps that content on screen instead of covering it with
        // the spinner.
        if (successView == null || !refresh) {
            loadingView.onLoading();
            emptyView.setVisibility(GONE);
        }
        final String loadSource = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResultState state = onLoad(loadSource);
                // 页面未挂到窗口时 post() 不会执行，所以交给主线程的 Handler
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        showResult(state, refresh);
                    }
                });
            }
        }).start();
    }

    private void showResult(ResultState state, boolean refresh) {
        if (state == ResultState.STATE_SUCCESSED) {
            // If the subclass returns null here, successView stays null and the next success asks
            // for the view again.
            if (successView == null) {
                successView = onCreateSuccessedView();
                if (successView != null) {
                    addView(successView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            } else if (refresh) {
                refreshListView();
            }
            loadingView.onLoadingSucess();
            emptyView.setVisibility(GONE);
            if (successView != null) {
                successView.setVisibility(VISIBLE);
            }
        } else if (state == ResultState.STATE_EMPTY) {
            loadingView.onLoadingSucess();
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            loadingView.onNonetwork();
        }
    }

    public void showNotifyInfo(String info) {
        notifyView.setText(info);
        notifyView.setVisibility(VISIBLE);
        // bringToFront lifts the bar above the loading and empty views, which were added before it
        // but could otherwise be reordered above it.
        notifyView.bringToFront();
    }

    public void hiddenNotifyInfo(boolean animate) {
        if (animate) {
            notifyView.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    notifyView.setVisibility(GONE);
                    // Alpha is restored after hiding so that the next showNotifyInfo appears fully
                    // opaque.
                    notifyView.setAlpha(1);
                }
            });
        } else {
            notifyView.setVisibility(GONE);
        }
    }
}
