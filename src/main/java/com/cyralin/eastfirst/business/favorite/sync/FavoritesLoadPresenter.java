/*
 * Loads the favorites list page by page and forwards each result to the view. loadPage fetches
 * through FavoriteLoader for the current account, and the loader answers through loadListener. The
 * noMoreData flag ties the two together: the listener sets it and loadPage reads it, so once the
 * end is reached, further load-more calls stop reaching the loader until a refresh.
 */
package com.cyralin.eastfirst.business.favorite.sync;

import com.cyralin.eastfirst.business.favorite.FavoriteContract;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesLoadListener;
import com.cyralin.eastfirst.business.favorite.model.FavoriteLoader;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.List;

/**
 * 收藏加载：分页加载收藏列表
 */
public class FavoritesLoadPresenter {
    private FavoriteContract.View2 view;
    private FavoriteLoader interactor;
    /**
     * Set when a load-more callback returns a null or empty list. Only a refresh clears it.
     */
    private boolean noMoreData;

    public FavoritesLoadPresenter(FavoriteContract.View2 view) {
        this.view = view;
        interactor = new FavoriteLoader();
    }

    /**
     * A refresh always fetches and turns paging back on. A load-more after the last page tells the
     * view onLoadMoreEmpty and skips the fetch.
     */
    public void loadPage(int size, boolean refresh) {
        if (refresh) {
            noMoreData = false;
        } else if (noMoreData) {
            view.onLoadMoreEmpty();
            return;
        }
        interactor.fetchFavorites(AccountManager.getInstance(AppUtils.getContext()).getAccid2(), 20, size, refresh, loadListener);
    }

    /**
     * Java runs field initialisers before the constructor body, so this listener already exists
     * when loadPage passes it on, even though it is declared further down.
     */
    private FavoritesLoadListener loadListener = new FavoritesLoadListener() {
        @Override
        public void onRefreshed(List<FavoritesItem> list) {
            view.onRefreshed(list);
        }

        @Override
        public void onRefreshVideos(List<NewsEntity> list) {
            view.onRefreshVideos(list);
        }

        @Override
        public void onLoadMoreFavorites(List<FavoritesItem> list) {
            if (list == null || list.size() == 0) {
                noMoreData = true;
            }
            view.onLoadMoreFavorites(list);
        }

        @Override
        public void onLoadMoreVideos(List<NewsEntity> list) {
            if (list == null || list.size() == 0) {
                noMoreData = true;
            }
            view.onLoadMoreVideos(list);
        }

        // Failures forward straight to the view and leave noMoreData as it is, so a failed page
        // can be requested again.
        @Override
        public void onRefreshFailed() {
            view.onRefreshFailed();
        }

        @Override
        public void onLoadMoreFailed() {
            view.onLoadMoreFailed();
        }
    };

}
