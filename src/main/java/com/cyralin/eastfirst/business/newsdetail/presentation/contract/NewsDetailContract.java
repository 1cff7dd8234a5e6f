/*
 * Declares the view and presenter roles of the news detail screen, as interfaces only. View is
 * tied to Presenter through NewsDetailView and covers list-style detail pages with paging,
 * loading, error and count display. View2 and DetailView are standalone view contracts for the
 * article page, with web and preload modes, progress, theme and reading position. Presenter adds
 * nothing beyond BasePresenter.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.contract;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;

import java.util.List;

public interface NewsDetailContract {

    /**
     * Paired with Presenter through the type parameter of NewsDetailView; getPageCount and
     * getCurrentPage expose paging state to the caller that drives refresh and loadMore.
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
     * Empty, so that View can name its presenter type; everything a presenter must provide comes
     * from BasePresenter.
     */
    interface Presenter extends BasePresenter {

    }

    /**
     * The article page of NewsDetailWebPresenter and NewsDetailController: a web page or a
     * preloaded template, the related news below it, the menu, favorite state and reading position.
     */
    interface View2 {
        void showWebMode();

        void showPreloadMode();

        void showLoadingView();

        void showProgressBar();

        void updateProgress(int progress);

        void hideLoading();

        void showContent();

        /**
         * 1 load failed, 2 no url, 3 web error, 4 page not found, 5 timeout, 7 offline file missing;
         * NewsDetailController passes 0 or 1 for the detail mode.
         */
        void showError(int errorCode);

        void onHtmlLoaded();

        void onContentReady();

        void onWebPageReady();

        void onPreloadPageReady();

        void onTextSizeChanged();

        void onGoBack();

        void updateTheme(int day);

        void refreshTitleBar();

        void showFavorited();

        void showUnfavorited();

        void showMenu(boolean canOpenInBrowser);

        void showPreloadMenu();

        void showShareTip(int preload);

        void showRelatedNews(List<NewsDetailListInfo> datas);

        void updateVoteInfo(TopNewsInfo info);

        /**
         * Takes the saved position as an InfoArrangeItem, the same type that showDetail in View
         * receives.
         */
        void restoreReadingPosition(InfoArrangeItem position);

        /**
         * These getters let the caller read layout heights and the scroll offset back from the
         * view instead of tracking them itself.
         */
        int getTopHeight();

        int getContentHeight();

        int getScrollOffset();

        void release();

        void onDestroyView();
    }

    /**
     * The east mark article page of eastmark.newsdetail.NewsDetailPresenter.
     */
    interface DetailView {
        /**
         * Covers the same ground as View2 under different method names (showWebLayout,
         * showPreloadLayout, applyTheme, setReadingPosition) and adds the list, top-news and
         * paging methods found in View.
         */
        void showWebLayout();

        void showPreloadLayout();

        void showLoading();

        void onStartLoading();

        void updateProgress(int progress);

        void stopLoading();

        void hideLoading();

        void showLoadError(int errorCode);

        void showError();

        void showEmptyState();

        void showRetry();

        void onPageLoaded();

        void onPreloadPageLoaded();

        void onContentLoaded();

        void onTextSizeChanged();

        void applyTheme(int day);

        void showTopNews(TopNewsInfo info);

        void showNewsList(List<NewsDetailListInfo> datas);

        void showFavorited();

        void showUnfavorited();

        /**
         * A single boolean setter, unlike the showFavorited and showUnfavorited pair used for
         * favorite state.
         */
        void setSubscribeState(boolean subscribed);

        void setReadingPosition(InfoArrangeItem position);

        int getContentHeight();

        int getPageCount();

        int getScrollPosition();

        void refresh();

        void loadMore();

        void onDestroyView();
    }
}
