/*
 * Shows news favorites as FavoritesItem rows. Online it pages type 1 from the server; offline it
 * shows FavoriteCache, whose updates arrive through update. reload picks the source by login
 * state, and deletions go to the local database and, when online, to FavoritesManager.
 */
package com.cyralin.eastfirst.business.favorite.view.fragment;

import android.widget.BaseAdapter;

import com.cyralin.eastfirst.business.favorite.cache.FavoriteCache;
import com.cyralin.eastfirst.business.favorite.view.adapter.FavoritesAdapter;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;

import java.util.List;
import java.util.Observable;

/**
 * 资讯收藏：已登录时分页取服务器上的收藏，未登录时显示本机收藏；编辑模式下可多选删除。
 */
public class FavoriteNewsFragment extends FavoriteListFragment<FavoritesItem> {
    private static final int TYPE_NEWS = 1;

    /**
     * Set by createAdapter during onCreateView; getEditMode and setAdapterEditMode rely on it.
     */
    private FavoritesAdapter adapter;

    public static FavoriteNewsFragment newInstance() {
        return new FavoriteNewsFragment();
    }

    @Override
    protected int favoriteType() {
        return TYPE_NEWS;
    }

    @Override
    protected BaseAdapter createAdapter(List<FavoritesItem> dataList) {
        adapter = new FavoritesAdapter(getActivity(), dataList);
        return adapter;
    }

    @Override
    protected boolean isSelected(FavoritesItem item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(FavoritesItem item, boolean selected) {
        item.setSelected(selected);
    }

    @Override
    protected boolean getEditMode() {
        return adapter.getEditMode();
    }

    @Override
    protected void setAdapterEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
    }

    @Override
    protected void onObserve() {
        // Registered before the first load so that a cache reload started offline reaches this
        // page.
        FavoriteCache.getInstance().addObserver(this);
    }

    @Override
    protected List<FavoritesItem> localFavorites() {
        // A copy of what FavoriteCache last read, which is empty if the cache has not loaded yet.
        return FavoriteCache.getInstance().getFavorites();
    }

    @Override
    protected void deleteFavorites(final List<FavoritesItem> selected) {
        // The database delete runs on its own thread and is not awaited; the base class has
        // already removed the rows from the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FavoritesDao.getInstance(getActivity().getApplicationContext()).deleteFavorites(selected);
            }
        }).start();
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            FavoritesManager.getInstance().addFavorites(selected, null);
        }
    }

    @Override
    protected void reload() {
        // Offline, the cache is read again from the database and the result arrives later through
        // update, rather than the current cached copy being shown at once.
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            load(true);
        } else {
            FavoriteCache.getInstance().loadFavorites();
        }
    }

    @Override
    public void release() {
        super.release();
        FavoriteCache.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FavoriteCache) {
            // Cache notifications are dropped while online, so the server list is not replaced by
            // the local one. They never reach the base update, which would cast the list to
            // NotifyMsgEntity.
            if (!AccountManager.getInstance(getActivity()).isOnLine()) {
                showData((List<FavoritesItem>) arg, true);
            }
            return;
        }
        super.update(o, arg);
    }

    @Override
    public void onRefreshed(List<FavoritesItem> list) {
        refreshed(list);
    }

    @Override
    public void onLoadMoreFavorites(List<FavoritesItem> list) {
        loadedMore(list);
    }
}
