/*
 * Wraps one vertical content layout whose last child is always the load-more footer, with pages
 * from setView placed above it. Scrolling down to the bottom, or tapping the footer, calls
 * startLoadMore, which notifies the IXScrollViewListener until the caller ends the load with
 * stopLoadMore or setLoadMoreHint. There is no pull header: refresh is reported whenever the view
 * scrolls back to the very top.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 内容由setView给出的ScrollView，底部有加载更多：滑到底部(或点击底部)时加载下一页
 */
public class XScrollView extends ScrollView {
    private final LinearLayout contentLayout;
    private final LinearLayout footerView;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private IXScrollViewListener listener;
    private boolean enablePullRefresh;
    private boolean enablePullLoad;
    private boolean autoLoadEnable = true;
    private boolean loading;
    private boolean noMore;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The only direct child of the ScrollView; everything else goes inside this layout.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, contentLayout, false);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progress);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        contentLayout.addView(footerView);
    }

    public void setView(View content) {
        // Inserting at childCount - 1 places each new view just above the footer, which stays at
        // the bottom.
        contentLayout.addView(content, contentLayout.getChildCount() - 1);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Enabling clears noMore, the only place it is cleared, and resets the hint; the footer is
        // shown only while loading more is enabled.
        enablePullLoad = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            noMore = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setLoadMoreHint(String hint) {
        // Blocks further loads until setPullLoadEnable(true) and ends any load in progress.
        noMore = true;
        loading = false;
        footerProgress.setVisibility(GONE);
        footerHint.setText(hint);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerProgress.setVisibility(GONE);
            if (!noMore) {
                footerHint.setText(R.string.xlistview_footer_hint_normal);
            }
        }
    }

    private void startLoadMore() {
        // Guards both the footer tap and the scroll trigger against duplicate or unwanted loads.
        if (!enablePullLoad || loading || noMore) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires only on a downward scroll whose viewport bottom reaches the content: with an 800
        // px view and 2000 px content, t = 1200 triggers it.
        if (t > oldt && t + getHeight() >= contentLayout.getHeight()) {
            if (autoLoadEnable && enablePullLoad) {
                startLoadMore();
            }
        } else if (t == 0 && oldt > 0 && enablePullRefresh && listener != null) {
            listener.onRefresh();
        }
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
