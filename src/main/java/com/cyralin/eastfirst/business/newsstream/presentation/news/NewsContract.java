package com.cyralin.eastfirst.business.newsstream.presentation.news;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface NewsContract {


    interface View2 extends BaseView<Presenter> {

        /**
         * isListEmpty lets the presenter choose between showing an empty page and only stopping
         * the refresh indicator.
         */
        boolean isListEmpty();

        void setListPullLoadEnable(boolean enable);

        void showEmptyView();

        void hideEmptyView();

        void showLoading();

        void hideLoading();

        void setRefreshing(boolean refreshing);

        void finishRefresh();

        void finishLoadMore();

        void notifyDataChanged();

        void showNoMoreMessage(String msg);

        void showToast(String info);

        /**
         * appendNewsList adds items after the current list. showNewsList, showCachedNewsList and
         * showRefreshNewsList give a new list to show instead.
         */
        void appendNewsList(List<NewsEntity> newsEntityPageList);

        void showNewsList(List<NewsEntity> newsEntityPageList);

        void showCachedNewsList(List<NewsEntity> newsList);

        void showRefreshNewsList(List<NewsEntity> newsList);

        /**
         * getLoadedNewsEntityList exposes what is already shown, so new results can be merged
         * against it.
         */
        List<NewsEntity> getLoadedNewsEntityList();
    }


    interface Presenter extends BasePresenter {

    }
}
