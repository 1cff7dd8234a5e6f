/*
 * Declares how a news list receives cached or fresh data with its page, sport data, inserted or
 * appended news and the end of a refresh, load-more or failure.
 */
package com.cyralin.eastfirst.business.newsstream.view.news.list;

import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * 新闻流数据加载的结果回调
 */
public interface NewsListView {

    void onDataLoaded(boolean fromCache, InformationEntity info, int page);

    void setCachedNews(List<NewsEntity> cachedNews);

    void setSportBean(SportBean sportBean);

    void showSport(SportBean sportBean);

    void onNewsLoaded(List<NewsEntity> moreList);

    void insertNewsAtTop(List<NewsEntity> moreList, int newsSize);

    void appendNews(List<NewsEntity> list);

    void onPageLoaded(int index);

    void onEmptyRefresh();

    void onLoadFailed();

    void onNetworkError();

    void onRefreshComplete();

    void onLoadMoreComplete();

    /**
     * The only method here that returns data: it lets the loader read the news the view holds.
     */
    List<NewsEntity> getViewNews();
}
