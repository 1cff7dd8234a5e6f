/*
 * Callback contract for a news list screen. It covers loading, error and retry states, several
 * ways to put news on screen (appending, replacing, whole lists or by page), and queries for the
 * current list and whether more news exists.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public interface NewsListView {

    void hideError();

    void showLoading();

    void showError();

    void hideLoading();

    void showRetry();

    void appendNews(List<NewsEntity> newsList);

    void showNews(List<NewsEntity> newsList);

    void replaceNews(List<NewsEntity> newsList);

    void showNewsPage(List<NewsEntity> newsList, int page);

    void showPage(int page);

    void showEmpty();

    boolean hasMoreNews();

    List<NewsEntity> getNewsList();

}
