/*
 * Declares the callbacks a favorites list page receives: first-page and further-page results,
 * split into news items and video entities, plus failure signals and a signal for an empty further
 * page.
 */
package com.cyralin.eastfirst.business.favorite;

import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * The favorites list pages and what FavoritesLoadPresenter tells them.
 */
public interface FavoriteContract {

    interface View2 {
        void onRefreshed(List<FavoritesItem> list);

        void onRefreshVideos(List<NewsEntity> list);

        void onLoadMoreFavorites(List<FavoritesItem> list);

        void onLoadMoreVideos(List<NewsEntity> list);

        void onLoadMoreEmpty();

        void onRefreshFailed();

        void onLoadMoreFailed();
    }
}
