package com.cyralin.eastfirst.business.hotnews.list.mvp;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.util.List;

/**
 * Description: 以接口的方式让view和presenter互相回调
 */

public interface HotNewsCallbacks {

    /**
     * implemented by presenter, call from view
     */
    interface HotNewsActionListener {
        void loadNews(boolean isRefresh);
        void onShareClick(TopNewsInfo info);
    }

    /**
     * implemented by view, call from presenter
     */
    interface HotNewsViewCallbacks {
        void showNews(List<TopNewsInfo> newsList, boolean isRefresh);
        void showLoadState(int state, boolean isRefresh);
        void showNoMoreData();
    }
}
