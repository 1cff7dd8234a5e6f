/*
 * Declares how a second-level channel's news stream receives loaded data, inserted, appended or
 * replaced news, refresh counts and failures, and how a loader reads back the news already shown
 * through getLoadedNews.
 */
package com.cyralin.eastfirst.business.newsstream.view.news.impl;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 二级频道新闻流加载结果的回调
 */
public interface NewsStreamView {

    void onDataLoaded(boolean fromNetwork, InformationEntity data);

    List<NewsEntity> getLoadedNews();

    void insertNewsList(List<NewsEntity> result, int refreshType);

    void handleNewsList(List<NewsEntity> list);

    void appendNewsList(List<NewsEntity> result);

    void replaceCachedNews(List<NewsEntity> newsList);

    void showRefreshCount(int count);

    void onRefreshFailed();

    void onRefresh();

    void onNetworkError();

    void onLoadFailed();

    void onLoadMore();
}
