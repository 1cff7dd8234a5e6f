/*
 * Response body parsed for the batch upload; FavoriteAdder reads only dataStatus.
 */
package com.cyralin.eastfirst.business.favorite.bean;

/**
 * Answer of the batch favorite upload; dataStatus 1 means the favorites were stored.
 */
public class AddFavoriteResult {
    private int dataStatus;

    public int getDataStatus() {
        return dataStatus;
    }
}
