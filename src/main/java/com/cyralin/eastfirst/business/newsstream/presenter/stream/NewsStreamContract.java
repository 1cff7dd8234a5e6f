/*
 * Contract between a news stream page and its presenter: View2 lists what a presenter may ask of
 * the page, and Presenter adds nothing beyond BasePresenter.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.stream;

import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 新闻流页面与它的presenter之间的约定
 */
public interface NewsStreamContract {

    /**
     * Covers showing fresh, cached, refreshed and appended lists, refresh and load-more state,
     * loading and empty states, messages and the sport header; hasMoreData, isLoading and
     * getNewsList let a presenter read the page's state before deciding what to load.
     */
    interface View2 extends BaseView {

        void showErrorMessage(String message);

        void showToast(String message);

        void showEmptyView();

        void hideEmptyView();

        void setRefreshing(boolean isTop);

        void showNewsList(List<NewsEntity> newsList);

        void showCachedNewsList(List<NewsEntity> newsList);

        void showRefreshNewsList(List<NewsEntity> newsList);

        void appendNewsList(List<NewsEntity> newsList);

        void finishRefresh();

        void finishLoadMore();

        void notifyDataChanged();

        boolean hasMoreData();

        void setLoadMoreEnable(boolean enable);

        boolean isLoading();

        void showLoading();

        void hideLoading();

        void reloadNews();

        void showSportInfo(SportBean bean);

        List<NewsEntity> getNewsList();
    }

    interface Presenter extends BasePresenter {
    }
}
