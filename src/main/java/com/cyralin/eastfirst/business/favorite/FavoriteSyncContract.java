/*
 * A single-interface contract whose view learns only success or failure, with no payload or error
 * detail.
 */
package com.cyralin.eastfirst.business.favorite;

/**
 * The favorites screen as FavoritesSyncPresenter sees it: uploading the local favorites after
 * sign-in succeeded or failed.
 */
public interface FavoriteSyncContract {

    interface FavoritesSyncView {
        void onSyncSuccess();

        void onSyncFailed();
    }
}
