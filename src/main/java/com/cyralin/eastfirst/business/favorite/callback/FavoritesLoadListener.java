/*
 * Callbacks FavoriteLoader uses for each fetch: type 3 fetches report through the video methods
 * and any other type through the FavoritesItem methods, while the refresh flag chooses first-page
 * over further-page variants.
 */
package com.cyralin.eastfirst.business.favorite.callback;

import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * Results of FavoriteLoader: a first page or a further page, of news or of videos.
 */
public interface FavoritesLoadListener {
    void onRefreshed(List<FavoritesItem> list);

    void onRefreshVideos(List<NewsEntity> list);

    void onLoadMoreFavorites(List<FavoritesItem> list);

    void onLoadMoreVideos(List<NewsEntity> list);

    void onRefreshFailed();

    void onLoadMoreFailed();
}
