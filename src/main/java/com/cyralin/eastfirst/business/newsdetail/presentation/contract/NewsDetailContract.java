package com.cyralin.eastfirst.business.newsdetail.presentation.contract;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;

import java.util.List;

/**
 * Groups the View and Presenter roles of the news detail page.
 */
public interface NewsDetailContract {

    /**
     * Page calls, loading and error states, counts, share, keyboard and scroll position that the
     * presenter uses to drive the page.
     */
    interface View extends NewsDetailView<Presenter> {
        int getPageCount();

        int getCurrentPage();

        void showTopNews(TopNewsInfo info);

        void showDetail(InfoArrangeItem info);

        void showNewsList(List<NewsDetailListInfo> datas);

        void showCommentCount(int commentCount);

        void showLikeCount(int likeCount);

        void showLoadingView();

        /**
         * The error code is passed as given; this interface does not define its values.
         */
        void showError(int errorCode);

        void hideLoadingView();

        void showEmpty();

        void showRetry();

        void refresh();

        void loadMore();


        void onPageResume();

        void onPagePause();

        void showToast();

        void hideKeyboard();

        void showShare();

        void hideShare();

        int getScrollPosition();
    }

    /**
     * Declares no methods of its own; it has only what BasePresenter declares.
     */
    interface Presenter extends BasePresenter {

    }


}
