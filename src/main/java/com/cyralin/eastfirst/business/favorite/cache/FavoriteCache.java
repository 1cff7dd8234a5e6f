/*
 * Keeps an in-memory copy of the favorites stored on the device and broadcasts each fresh read to
 * its observers. loadFavorites reads the database on a new thread and hands the list to the main
 * thread, which is the only place the cached list is changed. getFavorites returns a copy of
 * whatever was read last, and it is empty until the first load finishes.
 */
package com.cyralin.eastfirst.business.favorite.cache;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 本地收藏：未登录时收藏只存在本机，收藏页从这里读。loadFavorites 在后台线程读库，
 * 读完后在主线程通知观察者（参数为收藏列表）。
 */
public class FavoriteCache extends Observable {
    private static FavoriteCache instance;
    private final List<FavoritesItem> favorites = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FavoriteCache getInstance() {
        if (instance == null) {
            instance = new FavoriteCache();
        }
        return instance;
    }

    public void loadFavorites() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FavoritesItem> list = FavoritesDao.getInstance(AppUtils.getContext()).getFavorites();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        favorites.clear();
                        if (list != null) {
                            favorites.addAll(list);
                        }
                        // Without setChanged, Observable.notifyObservers does nothing; observers
                        // get a copy, so changing it leaves the cache untouched.
                        setChanged();
                        notifyObservers(new ArrayList<>(favorites));
                    }
                });
            }
        }).start();
    }

    public List<FavoritesItem> getFavorites() {
        return new ArrayList<>(favorites);
    }
}
