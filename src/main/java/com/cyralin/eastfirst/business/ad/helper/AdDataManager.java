/*
 * Fetches feed ads from the server and splits each response by ad kind. fetchAds hands AdModel a
 * fresh AdFetchSubscriber. Its handleAdResponse lets the AdInsertCallback merge the data with the
 * response's fill positions and stores those positions. It then sends GL ads to the AdCache and to
 * persistent storage, and DSP ads replace newsList. The subscriber finally tells its
 * ResultCallback whether the response carried any ads, or false on error, while newsList and
 * positionInfos stay the same list objects that callers read through the getters.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.AdCache;
import com.cyralin.eastfirst.business.ad.AdManager.ResultCallback;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.CacheWriter;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AdDataManager {
    private AdCache cache;
    private AdModel adModel;
    /**
     * Never reassigned, so the null checks in clearNewsList and setNewsList always pass;
     * getNewsList hands out this same list, which later responses refill in place.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    private AdInsertCallback insertCallback;
    private final List<ADPositionInfo> positionInfos = new ArrayList<>();

    class AdFetchSubscriber extends CallbackSubscriber<InformationEntity> {
        /**
         * Set only when the server's data list is non-empty; it stays false for an empty or null
         * response, and onCompleted reports it.
         */
        private boolean hasAds = false;
        private String sourceId;
        private ResultCallback callback;

        @Override
        public boolean handleNext(InformationEntity informationEntity) {
            return handleAdResponse(informationEntity);
        }

        public AdFetchSubscriber(String str, ResultCallback resultCallback) {
            this.sourceId = str;
            this.callback = resultCallback;
        }

        public boolean handleAdResponse(InformationEntity informationEntity) {
            // The response is saved through CacheWriter before the null check, so even a null
            // response is passed to it.
            CacheWriter.getInstance(AppUtils.getContext()).saveInformation(informationEntity);
            if (informationEntity != null) {
                List<NewsEntity> data = informationEntity.getData();
                // Measured on the server data before merging, so hasAds reflects what the server
                // sent rather than what mergeAds returns.
                boolean z = (data == null || data.isEmpty()) ? false : true;
                if (insertCallback != null) {
                    // mergeAds receives the fill positions before setPositionInfos stores them,
                    // and logAdKey is told which source was fetched.
                    data = insertCallback.mergeAds(data, informationEntity.getFillidx());
                    insertCallback.logAdKey(sourceId);
                }
                setPositionInfos(informationEntity.getFillidx());
                if (z) {
                    hasAds = true;
                    List<NewsEntity> arrayList = new ArrayList<>();
                    List<NewsEntity> arrayList2 = new ArrayList<>();
                    // Null entries and entries that are neither GL nor DSP ads end up in neither
                    // list.
                    for (int i = 0; i < data.size(); i++) {
                        NewsEntity newsEntity = data.get(i);
                        if (newsEntity != null) {
                            if (NewsAdHelper.isGlAd(newsEntity)) {
                                arrayList.add(newsEntity);
                            } else if (NewsAdHelper.isDspAd(newsEntity)) {
                                arrayList2.add(newsEntity);
                            }
                        }
                    }
                    // DSP ads replace newsList wholesale; GL ads go to the in-memory cache when
                    // one was given, and always to persistent storage with type 1.
                    setNewsList(arrayList2);
                    if (cache != null) {
                        cache.cacheAll(arrayList);
                    }
                    AdCacheManager.getInstance(AppUtils.getContext()).cacheNewsAds(arrayList, 1);
                }
            }
            // Always returns true, whatever the response held.
            return true;
        }

        @Override
        public void onCompleted() {
            if (callback != null) {
                callback.onResult(hasAds);
            }
        }

        @Override
        public void onError(Throwable th) {
            // An error reports false even if ads were handled before it.
            super.onError(th);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    public interface AdInsertCallback {
        List<NewsEntity> mergeAds(List<NewsEntity> list, List<ADPositionInfo> list2);

        void logAdKey(String str);
    }

    public AdDataManager(Context context, AdInsertCallback adInsertCallback, AdCache cache) {
        this.insertCallback = adInsertCallback;
        // adModel is always null here, so every instance builds its own AdModel.
        if (this.adModel == null) {
            this.adModel = new AdModel(context);
        }
        this.cache = cache;
    }

    public void clearNewsList() {
        if (this.newsList != null) {
            this.newsList.clear();
        }
    }



    public List<NewsEntity> getNewsList() {
        return this.newsList;
    }

    public List<ADPositionInfo> getPositionInfos() {
        return positionInfos;
    }

    /**
     * Clears and then copies, so the caller's list object is not kept; a null argument throws
     * after newsList has already been cleared.
     */
    public synchronized void setNewsList(List<NewsEntity> list) {
        if (this.newsList != null) {
            this.newsList.clear();
            this.newsList.addAll(list);
        }
    }

    public void fetchAds(String appKey, String channelId, String sourceId, String deviceId, String positionId, int count, ResultCallback resultCallback) {
        // Each call gets its own subscriber, so hasAds and the callback belong to that request
        // alone.
        this.adModel.getAdFromServer(appKey, channelId, sourceId, deviceId, positionId, count, new AdFetchSubscriber(sourceId, resultCallback));
    }

    public static void logAdList(String str, List<NewsEntity> list) {
    }

    public static void logAdEvent(String str, String str2) {
    }

    /**
     * Null or empty lists are ignored, so a response without fill positions keeps the previous
     * ones.
     */
    private synchronized void setPositionInfos(List<ADPositionInfo> list) {
        if (list != null && !list.isEmpty()) {
            this.positionInfos.clear();
            this.positionInfos.addAll(list);
        }
    }
}
