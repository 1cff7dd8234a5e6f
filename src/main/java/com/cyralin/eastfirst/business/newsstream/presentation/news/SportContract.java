/*
 * Defines the contract between the sports channel screen and its presenter. View2 lists what may
 * be asked of the screen, from loading, empty and error views to replacing, appending or
 * refreshing the news list and showing a SportBean. Presenter adds nothing beyond BasePresenter.
 */
package com.cyralin.eastfirst.business.newsstream.presentation.news;

import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * 体育频道的Contract
 */
public interface SportContract {
    interface View2 extends BaseView<Presenter> {
        boolean isListEmpty();

        boolean isActive();

        void showLoadingView();

        List<NewsEntity> getLoadedNewsEntityList();

        void showTopNews(List<NewsEntity> newsEntityPageList);

        void refreshNewsList(List<NewsEntity> newsEntityList);

        void showEmptyView();

        void showTips(String newsTips);

        void showErrorView();

        void stopRefresh();

        void stopLoadMore();

        /**
         * firstLoad tells the view whether the result belongs to the first load or a later one, so
         * it can handle each case differently.
         */
        void onLoadSuccess(boolean firstLoad);

        void onLoadFailed(boolean firstLoad);

        void scrollToTop();

        void showNewsTips(String newsTips);

        void showNewsList(List<NewsEntity> newsEntityPageList);

        void appendNewsList(List<NewsEntity> newsEntityPageList);

        void hideLoadingView();

        void showSportInfo(SportBean sportBean);
    }

    interface Presenter extends BasePresenter{
    }
}
