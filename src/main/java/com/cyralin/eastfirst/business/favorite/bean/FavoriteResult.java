/*
 * Holds one server page of favorites; FavoriteLoader turns each Favorite into a FavoritesItem and
 * uses the last entry's column as the start of the next page.
 */
package com.cyralin.eastfirst.business.favorite.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * One page of the user's favorites from the server: each entry is a news item with the column it
 * is stored under and the time it was saved. dataStatus 1 means the page holds data.
 */
public class FavoriteResult {
    private int dataStatus;
    /**
     * May be null when the body has no data; FavoriteLoader treats null like an empty page.
     */
    private List<Favorite> data;

    public int getDataStatus() {
        return dataStatus;
    }

    public List<Favorite> getData() {
        return data;
    }

    public static class Favorite {
        private String column;
        private long favoritestime;
        private NewsEntity news;

        public String getColumn() {
            return column;
        }

        public long getFavoritestime() {
            return favoritestime;
        }

        public NewsEntity getNews() {
            return news;
        }
    }
}
