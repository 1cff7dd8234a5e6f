/*
 * Callback for requesting the next page; SearchCompositeFragment implements it by calling
 * presenter.search(true, keyword).
 */
package com.cyralin.eastfirst.business.search.listener;

/**
 * 列表底部加载更多的回调
 */
public interface LoadMoreListener {
    void onLoadMore();
}
