/*
 * Fetches one page of the account's favorites of a given type, converts the entries and reports
 * them to a FavoritesLoadListener on the main thread. Paging is keyed by account and type. A
 * refresh starts from an empty column, and each non-empty page remembers the column of its last
 * entry so the next load-more continues from there. Every entry fetched is also written to the
 * local favorites table when the device does not have it yet, whether or not a listener is given.
 */
package com.cyralin.eastfirst.business.favorite.model;

import com.cyralin.eastfirst.business.favorite.bean.FavoriteResult;
import com.cyralin.eastfirst.business.favorite.callback.FavoritesLoadListener;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏拉取：按页从服务器取用户的收藏（type 1 资讯，3 视频），并把取到的收藏存到本地，
 * 以便详情页能判断是否已收藏。
 */
public class FavoriteLoader {
    /**
     * Column of the last item per type and account; the next page starts there.
     */
    private static Map<String, String> lastColumns = new HashMap<>();

    public void fetchFavorites(final String accid, int num, final int type, final boolean refresh,
                               final FavoritesLoadListener listener) {
        // For example account "u1" and type 3 give the key "u1#3", so news paging and video paging
        // for the same account never share a cursor.
        final String pageKey = accid + "#" + type;
        // A refresh, or the first load for a key, sends an empty column; otherwise the stored
        // column is sent. A load-more before any successful page therefore starts from the top.
        String column = refresh || !lastColumns.containsKey(pageKey) ? "" : lastColumns.get(pageKey);
        RetrofitFactory.createApi(ApiService.class).fetchFavorites(ApiUrls.collectionUserNewsUrl,
                BonusInteractor.getInstance().getRequestParam(),
                String.valueOf(num),
                column,
                String.valueOf(type),
                TabDefaults.secondaryTab,
                TabDefaults.secondarySubTab,
                SystemInfoUtils.getDeviceId(),
                SystemInfoUtils.getSavedQid(),
                SystemInfoUtils.getAppChannelCode(),
                SystemInfoUtils.getDeviceToken(),
                SystemInfoUtils.getOsVersion(),
                accid,
                SystemInfoUtils.getAppKey(),
                SystemInfoUtils.getDeviceAndroidId(),
                SystemInfoUtils.getAppTag(),
                SystemInfoUtils.getNetworkName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavoriteResult>() {
                    // Keeps the emitted body for onCompleted; if the stream completes without
                    // emitting, result stays null and an empty page is reported.
                    FavoriteResult result;

                    @Override
                    public void onNext(FavoriteResult favoriteResult) {
                        result = favoriteResult;
                    }

                    @Override
                    public void onCompleted() {
                        List<FavoriteResult.Favorite> data = result == null ? null : result.getData();
                        List<FavoritesItem> items = new ArrayList<>();
                        List<NewsEntity> videos = new ArrayList<>();
                        if (data != null) {
                            for (FavoriteResult.Favorite favorite : data) {
                                // Entries without a news object are dropped from both lists; items
                                // and videos are built from the same entries, so both keep the
                                // server's order.
                                if (favorite.getNews() == null) {
                                    continue;
                                }
                                items.add(toFavoritesItem(favorite));
                                videos.add(favorite.getNews());
                            }
                            // The cursor comes from the last raw entry even if its news was null
                            // and it was dropped. An empty page leaves the cursor unchanged, so a
                            // further load-more repeats the same request.
                            if (data.size() > 0) {
                                lastColumns.put(pageKey, data.get(data.size() - 1).getColumn());
                            }
                        }
                        // Local storage happens before the listener check, so a fetch without a
                        // listener still fills the local table.
                        saveLocal(items);
                        if (listener == null) {
                            return;
                        }
                        // Type 3 reports the raw NewsEntity list and every other type reports the
                        // converted FavoritesItem list; for example a load-more of type 1 goes to
                        // onLoadMoreFavorites.
                        if (type == 3) {
                            if (refresh) {
                                listener.onRefreshVideos(videos);
                            } else {
                                listener.onLoadMoreVideos(videos);
                            }
                        } else {
                            if (refresh) {
                                listener.onRefreshed(items);
                            } else {
                                listener.onLoadMoreFavorites(items);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener == null) {
                            return;
                        }
                        if (refresh) {
                            listener.onRefreshFailed();
                        } else {
                            listener.onLoadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Builds a TopNewsInfo from the news fields, with zeros and empty strings for the rest, then
     * attaches the favorite's column and save time. A null miniimg gives a size of 0; the caller
     * has already made sure news is non-null.
     */
    private FavoritesItem toFavoritesItem(FavoriteResult.Favorite favorite) {
        NewsEntity news = favorite.getNews();
        int miniimgSize = news.getMiniimg() == null ? 0 : news.getMiniimg().size();
        TopNewsInfo info = new TopNewsInfo(news.getDate(), 0, news.getLbimg(), news.getMiniimg(), miniimgSize, "",
                news.getSource(), "", news.getTopic(), news.getType(), news.getUrl(), 0, 0, 0, 0,
                news.getRecommendtype(), "", news.getPreload());
        info.setVideonews(news.getVideonews());
        info.setVideo_link(news.getVideo_link());
        info.setEast(news.getEast());
        FavoritesItem item = new FavoritesItem();
        item.setTopNewsInfo(info);
        item.setColumn(favorite.getColumn());
        item.setFavoritesTime(favorite.getFavoritestime());
        return item;
    }

    /**
     * Stores the favorites the device does not know yet, in a background thread.
     */
    private void saveLocal(final List<FavoritesItem> items) {
        // No thread is started when the page had no usable entries.
        if (items.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FavoritesDao dao = FavoritesDao.getInstance(AppUtils.getContext());
                List<FavoritesItem> fresh = new ArrayList<>();
                for (FavoritesItem item : items) {
                    // Only items the DAO does not already report as favorites are inserted, so
                    // fetching a page again does not add them twice.
                    if (!dao.isFavorite(item.getTopNewsInfo())) {
                        fresh.add(item);
                    }
                }
                dao.insertFavorites(fresh);
            }
        }).start();
    }
}
