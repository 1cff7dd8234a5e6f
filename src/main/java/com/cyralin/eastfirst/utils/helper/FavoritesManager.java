/*
 * Keeps favourite news items in the local FavoritesDao and, while the account is online, syncs
 * changes with the server through ReportApi. The subscriber only ever gets onNext: true right away
 * on the add paths, or the local delete result in removeFavorite. An online save goes to the
 * single-import endpoint, and the item is stored locally with the server's column only after a
 * dataStatus 1 reply. addFavorite and addFavorites, when online, pass items to uploadFavorites,
 * which posts their columns to the delete endpoint and removes them locally on dataStatus 1.
 * Offline, every method here changes only the local store.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.api.ReportApi;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 描述：收藏管理
 */
public class FavoritesManager {
    private static FavoritesManager favoritesManager;

    private FavoritesManager() {
    }

    /**
     * Double-checked lazy creation: the first check, outside the lock, returns an existing
     * instance without locking.
     */
    public static FavoritesManager getInstance() {
        if (favoritesManager != null) {
            return favoritesManager;
        }
        synchronized (FavoritesManager.class) {
            if (favoritesManager == null) {
                favoritesManager = new FavoritesManager();
            }
        }
        return favoritesManager;
    }

    public boolean isFavorite(TopNewsInfo topNewsInfo) {
        // A null item or a null URL gives false without touching the database; otherwise the DAO
        // decides.
        return null != topNewsInfo && null != topNewsInfo.getUrl() && FavoritesDao.getInstance(AppUtils.getContext()).exists(topNewsInfo);
    }

    /**
     * 云端
     * 不论是否登录，都先回调true
     */
    public boolean isFavorited(TopNewsInfo topNewsInfo) {
        // Answers from the local store only, the same as isFavorite.
        return isFavorite(topNewsInfo);
    }

    /**
     * Removes the news from the favourites (online, from the account's too); the subscriber hears
     * whether it was there.
     */
    public void removeFavorite(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> subscriber) {
        // A null item does nothing, and the subscriber is not called.
        if (null != topNewsInfo) {
            if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                // Online, addFavorite with no subscriber finds the matching local entry and sends
                // its column to the delete endpoint. The next line deletes the local row whatever
                // that request returns.
                addFavorite(topNewsInfo, null);
            }
            boolean deleted = FavoritesDao.getInstance(AppUtils.getContext()).deleteFavorite(topNewsInfo);
            if (null != subscriber) {
                // Passes on whether the local delete succeeded.
                subscriber.onNext(deleted);
            }
        }
    }

    public void addFavorites(List<FavoritesItem> favoritesList, BaseSubscriber<Boolean> subscriber) {
        if (null != favoritesList) {
            if (null != subscriber) {
                // Sent before any work, so true does not mean the save or upload succeeded.
                subscriber.onNext(true);
            }
            // Online, the list's columns are sent to the delete endpoint and removed locally
            // after the server reports success; offline it is saved locally at once.
            if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                uploadFavorites(AppUtils.getContext(), favoritesList);
            } else {
                FavoritesDao.getInstance(AppUtils.getContext()).saveAll(favoritesList);
            }
        }
    }

    /**
     * 云端
     * 不论是否登录，都先回调true
     */
    public void addFavorite(TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> subscriber) {
        if(null != topNewsInfo) {
            if (null != subscriber) {
                subscriber.onNext(true);
            }
            if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                // The request needs the stored column, so the item is looked up among the local
                // favourites with TopNewsInfo.equals. Only the first match is sent; if nothing
                // matches, nothing is sent.
                List<FavoritesItem> allFavorites = FavoritesDao.getInstance(AppUtils.getContext()).getAll();
                if (null != allFavorites && allFavorites.size() > 0) {
                    for (int i = 0; i < allFavorites.size(); i++) {
                        FavoritesItem favoritesItem = allFavorites.get(i);
                        TopNewsInfo newsInfo = favoritesItem.getTopNewsInfo();
                        if (topNewsInfo.equals(newsInfo)) {
                            List<FavoritesItem> object = new ArrayList<>();
                            object.add(favoritesItem);
                            uploadFavorites(AppUtils.getContext(), object);
                            break;
                        }
                    }
                }
            } else {
                // Offline the item is only inserted into the local store.
                FavoritesDao.getInstance(AppUtils.getContext()).insert(topNewsInfo);
            }
        }
    }

    public void saveFavorite(final TopNewsInfo topNewsInfo, BaseSubscriber<Boolean> subscriber) {
        if (null != topNewsInfo) {
            if (null != subscriber) {
                subscriber.onNext(true);
            }
            if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {//登录时待请求成功后存到本地
                // If the request fails nothing is stored locally, because onError is empty.
                uploadFavorite(AppUtils.getContext(), topNewsInfo.getUrl(), topNewsInfo);
            } else {
                // Offline saves are stored with an empty column.
                addFavoriteLocal(topNewsInfo, "");
            }
        }
    }

    /**
     * Writes straight to the local store with the given column and makes no server call; both save
     * routes end here.
     */
    public void addFavoriteLocal(TopNewsInfo topNewsInfo, String column) {
        FavoritesDao.getInstance(AppUtils.getContext()).insertWithColumn(column, topNewsInfo);
    }

    private void uploadFavorite(final Context context, final String url, final TopNewsInfo topNewsInfo) {
        String accid = AccountManager.getInstance(context).getCurrentLoginInfo(context).getAccid();
        String type = topNewsInfo.getType();
        String category;
        int istuji = topNewsInfo.getIstuji();
        String videonews = topNewsInfo.getVideonews();
        // The first matching rule wins. videonews "1" gives video even when istuji is also 1; then
        // type meinv; then istuji 1 gives tuji; anything else is zixun.
        if ("1".equals(videonews)) {
            category = "video";
        } else if ("meinv".equals(type)) {
            category = "meinv";
        } else if (1 == istuji) {
            category = "tuji";
        } else {
            category = "zixun";
        }
        // The request runs on the computation scheduler and the reply is handled on a new thread,
        // so the DAO write in handleResponse runs off the main thread.
        final ReportApi reportApi = RetrofitFactory.createStringApi(ReportApi.class);
        reportApi.reportAppInfo(ApiUrls.collectionSingleImportUrl,
                BonusInteractor.getInstance().getRequestParam(),
                url,
                category,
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
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber() {

                    boolean hasData = false;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only dataStatus 1 counts as success, and a missing field reads as 0.
                            // The column the server returns is stored with the item, and
                            // uploadFavorites later sends it back.
                            hasData = (json.optInt("dataStatus") == 1);
                            if (hasData) {
                                String column = json.optString("column");
                                addFavoriteLocal(topNewsInfo, column);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed and ignored, and the local store is left
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void uploadFavorites(final Context context, final List<FavoritesItem> favoritesList) {
        // This return also ensures at least one item, which get(0) and the separator removal below
        // rely on.
        if (null == favoritesList || favoritesList.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Columns are joined with "|". For example, c1 and c2 build "c1|c2|", and the delete below
        // trims the last pipe to give "c1|c2".
        for (int i = 0; i < favoritesList.size(); i++) {
            FavoritesItem favoritesItem = favoritesList.get(i);
            stringBuilder.append(favoritesItem.getColumn()).append("|");
        }
        String type;
        String category;
        // The category comes from the first item only, by the same rules as uploadFavorite, so a
        // mixed list is sent under that one category.
        FavoritesItem favoritesItem = favoritesList.get(0);
        TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();
        type = topNewsInfo.getType();
        int istuji = topNewsInfo.getIstuji();
        String videonews = topNewsInfo.getVideonews();
        if ("1".equals(videonews)) {
            category = "video";
        } else if ("meinv".equals(type)) {
            category = "meinv";
        } else if (1 == istuji) {
            category = "tuji";
        } else {
            category = "zixun";
        }
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        String columns = stringBuilder.toString();
        String accid = AccountManager.getInstance(context).getCurrentLoginInfo(context).getAccid();
        final ReportApi reportApi = RetrofitFactory.createStringApi(ReportApi.class);
        reportApi.reportColumn(ApiUrls.collectionDelUrl,
                BonusInteractor.getInstance().getRequestParam(),
                columns,
                category,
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
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Subscriber() {

                    boolean hasData = false;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            hasData = (json.optInt("dataStatus") == 1);
                            if (hasData) {
                                // The whole list is removed locally only when the server answers
                                // with dataStatus 1.
                                FavoritesDao.getInstance(context).deleteFavorites(favoritesList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
