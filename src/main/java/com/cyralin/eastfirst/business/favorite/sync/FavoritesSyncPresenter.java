/*
 * Submits favorites to the server and, on success, rewrites the account's local favorites cache.
 * syncFavorites stores the caller's lists in fields and then calls FavoriteAdder. The adder
 * answers through listener. On success, saveLocalFavorites snapshots those fields and writes them
 * to FavoritesDao on a new thread. The fields are the state shared between the call and its later
 * callback.
 */
package com.cyralin.eastfirst.business.favorite.sync;

import com.cyralin.eastfirst.business.favorite.FavoriteSyncContract;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesSyncListener;
import com.cyralin.eastfirst.business.favorite.model.FavoriteAdder;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏同步：提交收藏，成功后刷新本地收藏缓存
 */
public class FavoritesSyncPresenter {
    private FavoriteSyncContract.FavoritesSyncView view;
    private FavoriteAdder interactor;
    /**
     * These hold the lists from the latest syncFavorites call. Each call replaces their contents
     * rather than adding to them, and they are read again only after a successful sync.
     */
    private List<FavoritesItem> favoritesItems = new ArrayList<>();
    private List<NewsEntity> newsEntities = new ArrayList<>();

    public FavoritesSyncPresenter(FavoriteSyncContract.FavoritesSyncView view) {
        this.view = view;
        interactor = new FavoriteAdder();
    }

    /**
     * Both lists must be non-null, because addAll throws NullPointerException on null. Only
     * returnType and the account id go to the adder. The lists are kept for the local cache write.
     */
    public void syncFavorites(String returnType, List<FavoritesItem> favoritesItems, List<NewsEntity> newsEntities) {
        if (this.favoritesItems != null) {
            this.favoritesItems.clear();
            this.favoritesItems.addAll(favoritesItems);
        }
        if (this.newsEntities != null) {
            this.newsEntities.clear();
            this.newsEntities.addAll(newsEntities);
        }
        interactor.addFavorite(returnType, AccountManager.getInstance(AppUtils.getContext()).getAccid2(),
                listener);
    }


    private FavoritesSyncListener listener = new FavoritesSyncListener() {
        @Override
        public void onSyncSuccess() {
            // The view hears of success before the local cache is rewritten, and that rewrite
            // finishes later on its own thread.
            view.onSyncSuccess();
            saveLocalFavorites();
        }

        @Override
        public void onSyncFailed() {
            view.onSyncFailed();
        }
    };

    /**
     * 在后台线程中替换当前账号的本地收藏
     */
    private void saveLocalFavorites() {
        // A new thread keeps the database work off the caller's thread. The fields are copied here
        // first, so a sync started in the meantime cannot replace their contents mid-write.
        final List<FavoritesItem> itemsCopy = new ArrayList<>(favoritesItems);
        final List<NewsEntity> entitiesCopy = newsEntities != null ? new ArrayList<>(newsEntities) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first turns this into a replacement: the account's stored favorites
                // become exactly the copied items plus the converted entities. The account id is
                // read when the thread runs, not when the sync started.
                FavoritesDao.getInstance(AppUtils.getContext()).clearFavorites(
                        AccountManager.getInstance(AppUtils.getContext()).getAccid2());
                FavoritesDao.getInstance(AppUtils.getContext()).insertFavorites(itemsCopy);
                if (entitiesCopy != null) {
                    // Each NewsEntity becomes a FavoritesItem that holds only a TopNewsInfo with
                    // its url and topic. For example, three entities give three such items,
                    // inserted after the regular ones.
                    List<FavoritesItem> list = new ArrayList<>();
                   for(NewsEntity nEntity: entitiesCopy){
                       TopNewsInfo topNewsInfo=new TopNewsInfo();
                       topNewsInfo.setUrl(nEntity.getUrl());
                       topNewsInfo.setTopic(nEntity.getTopic());
                       FavoritesItem item=new FavoritesItem();
                       item.setTopNewsInfo(topNewsInfo);
                       list.add(item);
                   }
                    FavoritesDao.getInstance(AppUtils.getContext()).insertFavorites(list);
                }
            }
        }).start();
    }

}
