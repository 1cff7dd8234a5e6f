package com.cyralin.eastfirst.business.newsstream.presentation.news;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface NewsContract {


    interface View2 extends BaseView<Presenter> {

        /**
         * Callers should check isActive before pushing results, because responses can arrive after
         * the view is gone.
         */
        boolean isActive();

        void setListPullLoadEnable(boolean enable);

        void scrollToTop();

        void showEmptyView();

        void showErrorView();

        void showLoadingView();

        void hideLoadingView();

        void stopLoadMore();

        void showNewsTips(String news_tips);

        void showTopNews(List<NewsEntity> topNewsList);

        /**
         * appendNewsList adds items after the current list. refreshNewsList and showNewsList give
         * a new list to show instead.
         */
        void appendNewsList(List<NewsEntity> newsEntityPageList);

        void refreshNewsList(List<NewsEntity> t);

        /**
         * getLoadedNewsEntityList exposes what is already shown, so new results can be merged
         * against it.
         */
        List<NewsEntity> getLoadedNewsEntityList();

        void stopRefresh();

        void showNewsList(List<NewsEntity> newsEntityPageList1);

        void setPullRefreshEnable(boolean b);

        void showTips(String tips);
    }


    interface Presenter extends BasePresenter {

    }
}
