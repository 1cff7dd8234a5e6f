/*
 * Operations a channel's news loader offers: setup, filtering, paging keys, requests, removal and
 * caching. In the NewsStreamLoader implementation, initData must run before requesting, removing
 * or saving news.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.news;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 二级频道新闻流的数据加载
 */
public interface NewsStreamContract {

    void initData();

    List<NewsEntity> filterNews(List<NewsEntity> list);

    String getEndKey();

    void setEndKey(String endKey);

    void resetPaging(int columnType, int loadType);

    void requestNews(int loadType, String coming);

    void removeNews(NewsEntity newsEntity);

    void saveNewsCache();

    void loadFromCache(boolean betweenThreeMin);
}
