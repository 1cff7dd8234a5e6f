/*
 * Shows video favorites as NewsEntity rows paged from the server with type 3. It has no local
 * source, so offline it shows an empty list. Deletion removes each video from the local database
 * and, when online, passes each one to FavoritesManager.
 */
package com.cyralin.eastfirst.business.favorite.view.fragment;

import android.widget.BaseAdapter;

import com.cyralin.eastfirst.business.favorite.view.adapter.FavoriteVideoAdapter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;

import java.util.List;

/**
 * 视频收藏：已登录时分页取服务器上收藏的视频；编辑模式下可多选删除。
 */
public class FavoriteVideoFragment extends FavoriteListFragment<NewsEntity> {
    private static final int TYPE_VIDEO = 3;

    /**
     * Set in createAdapter; getEditMode and setAdapterEditMode need it.
     */
    private FavoriteVideoAdapter adapter;

    public static FavoriteVideoFragment newInstance() {
        return new FavoriteVideoFragment();
    }

    @Override
    protected int favoriteType() {
        return TYPE_VIDEO;
    }

    @Override
    protected BaseAdapter createAdapter(List<NewsEntity> dataList) {
        adapter = new FavoriteVideoAdapter(getActivity(), dataList);
        return adapter;
    }

    @Override
    protected boolean isSelected(NewsEntity item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(NewsEntity item, boolean selected) {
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
    protected List<NewsEntity> localFavorites() {
        // null makes an offline refresh clear the list.
        return null;
    }

    @Override
    protected void deleteFavorites(final List<NewsEntity> selected) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One thread deletes the videos in turn, and each is first turned into a minimal
                // TopNewsInfo.
                for (NewsEntity entity : selected) {
                    FavoritesDao.getInstance(getActivity().getApplicationContext()).deleteFavorite(toTopNewsInfo(entity));
                }
            }
        }).start();
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            // Unlike the news page, which hands over the whole selection at once, this calls
            // addFavorite once per video.
            for (NewsEntity entity : selected) {
                FavoritesManager.getInstance().addFavorite(toTopNewsInfo(entity), null);
            }
        }
    }

    /**
     * Copies only url, topic, type and videonews; the other TopNewsInfo fields keep what the
     * no-argument constructor gives them.
     */
    private TopNewsInfo toTopNewsInfo(NewsEntity entity) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(entity.getUrl());
        info.setTopic(entity.getTopic());
        info.setType(entity.getType());
        info.setVideonews(entity.getVideonews());
        return info;
    }

    @Override
    public void onRefreshVideos(List<NewsEntity> list) {
        // Only the video callbacks are routed; the news callbacks stay empty from the base class.
        refreshed(list);
    }

    @Override
    public void onLoadMoreVideos(List<NewsEntity> list) {
        loadedMore(list);
    }
}
