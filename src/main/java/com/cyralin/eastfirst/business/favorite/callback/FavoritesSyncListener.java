/*
 * FavoriteAdder calls exactly one of these per upload request.
 */
package com.cyralin.eastfirst.business.favorite.callback;

/**
 * Result of FavoriteAdder's upload.
 */
public interface FavoritesSyncListener {
    void onSyncSuccess();

    void onSyncFailed();
}
