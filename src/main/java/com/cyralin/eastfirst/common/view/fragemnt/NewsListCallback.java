/*
 * Adapts NewsListView into a set of abstract list-page callbacks. Each view method does nothing
 * but forward to one callback, so a list page subclasses this and implements only the callbacks.
 * No state is kept, and the order of calls is set by whichever presenter drives the NewsListView.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 把列表presenter对NewsListView的调用转成列表页的回调：
 * 增量刷新(showNewsPage/showPage/hideLoading)、全量刷新(appendNews/showEmpty/showError)、
 * 加载更多(replaceNews/showRetry/hideError)
 */
public abstract class NewsListCallback implements NewsListView {

    public abstract void onCacheLoaded(List<NewsEntity> data);

    public abstract void onRefreshError();

    public abstract void onRefreshCount(int number);

    public abstract void onRefreshSuccess(List<NewsEntity> data, int number);

    public abstract void onNoNetwork();

    public abstract void onNoNewNews();

    public abstract void onDataLoaded(List<NewsEntity> data);

    public abstract void onLoadMoreError();

    public abstract void onNoMoreData();

    public abstract void onLoadMoreSuccess(List<NewsEntity> data);

    public abstract boolean hasNews();

    @Override
    public void showNews(List<NewsEntity> newsList) {
        onCacheLoaded(newsList);
    }

    @Override
    public void showNewsPage(List<NewsEntity> newsList, int page) {
        // The page argument reaches onRefreshSuccess as its number parameter.
        onRefreshSuccess(newsList, page);
    }

    @Override
    public void showPage(int page) {
        // The page value is passed on as the refresh count.
        onRefreshCount(page);
    }

    @Override
    public void hideLoading() {
        onRefreshError();
    }

    @Override
    public void appendNews(List<NewsEntity> newsList) {
        onDataLoaded(newsList);
    }

    @Override
    public void showEmpty() {
        onNoNewNews();
    }

    @Override
    public void showError() {
        onNoNetwork();
    }

    @Override
    public void replaceNews(List<NewsEntity> newsList) {
        onLoadMoreSuccess(newsList);
    }

    @Override
    public void showRetry() {
        onNoMoreData();
    }

    @Override
    public void hideError() {
        onLoadMoreError();
    }

    @Override
    public boolean hasMoreNews() {
        // The presenter's question about further pages is answered by the subclass's hasNews.
        return hasNews();
    }
}
