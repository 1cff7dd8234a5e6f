/*
 * Keeps a list of preloaded ads, filled from two sources when the pre_adv flag is on: a server
 * fetch through InformationApi and a background read of type two rows from the ad cache database.
 * A successful, non-empty server response replaces the list and rewrites the stored type two rows.
 * getAdByPosition hands out the ads for a position name in turn, remembering per position the
 * index it last returned. The callback and the background thread both write preloadedNews.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.business.ad.network.InformationApi;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreloadAdManager {
    private InformationApi infoApi;
    private List<NewsEntity> preloadedNews;
    private Context context;
    /**
     * For each position name, the index in preloadedNews of the ad last returned.
     */
    private HashMap<String, Integer> positionIndexes = new HashMap<>();
    private static PreloadAdManager instance;

    private PreloadAdManager(Context context) {
        this.context = context;
        this.infoApi = new InformationApi(this.context);
    }

    public static PreloadAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (PreloadAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new PreloadAdManager(context.getApplicationContext());
            return instance;
        }
    }

    public void preloadAds() {
        boolean isPreloadOn = NewsPreferences.getBoolean(this.context, "pre_adv", (Boolean) false);
        if (isPreloadOn) {
            // The server fetch and the database read run at the same time. The callback replaces
            // the list while the thread appends to it, so the final content depends on which
            // finishes first.
            this.infoApi.fetchInformation(new PreloadAdCallback(null));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<CacheADInfo> entities = AdCacheDao.getInstance(PreloadAdManager.this.context).getTypeTwoAds();
                    if (entities != null) {
                        // Creates the list only if neither source has set it yet; otherwise cached
                        // ads are appended to the existing list.
                        if (PreloadAdManager.this.preloadedNews == null) {
                            PreloadAdManager.this.preloadedNews = new ArrayList();
                        }
                        for (int i = 0; i < entities.size(); i++) {
                            CacheADInfo adInfo = entities.get(i);
                            if (adInfo != null && adInfo.getAdNewsEntity() != null) {
                                PreloadAdManager.this.preloadedNews.add(adInfo.getAdNewsEntity());
                            }
                        }
                    }
                }
            });
            thread.start();
        }
    }

    // Rotates through the ads of a position: returns the next one after the last returned index, wrapping to the first.
    public NewsEntity getAdByPosition(String position) {
        NewsEntity ad = null;
        // A null or empty position, or a list not yet loaded, returns null.
        if (position != null && !position.equals("") && this.preloadedNews != null) {
            NewsEntity firstAd = null;
            int firstIndex = 0;
            // Example: position P has ads at indexes 2 and 5. The first call returns index 2 and
            // stores 2, the second returns 5 and stores 5, and the third finds no index above 5
            // and wraps to index 2.
            for (int i = 0; i < this.preloadedNews.size(); i++) {
                ad = this.preloadedNews.get(i);
                if (ad != null && position.equals(ad.getPosition())) {
                    if (firstAd == null) {
                        firstAd = ad;
                        firstIndex = i;
                    }
                    if (!this.positionIndexes.containsKey(position)) {
                        this.positionIndexes.put(position, Integer.valueOf(i));
                        return ad;
                    } else if (i > this.positionIndexes.get(position).intValue()) {
                        this.positionIndexes.put(position, Integer.valueOf(i));
                        return ad;
                    }
                }
            }
            // When no match lies beyond the stored index, the method wraps to the first match, or
            // returns null when the position has no ads; ad is reset so the loop's last element is
            // not returned.
            ad = firstAd;
            if (ad != null) {
                this.positionIndexes.put(position, Integer.valueOf(firstIndex));
            }
        }
        return ad;
    }

    class PreloadAdCallback extends CallbackSubscriber {
        private InformationEntity response;
        /**
         * Null for the preload request, so nothing is signalled there.
         */
        private AdManager.ResultCallback callback;

        public PreloadAdCallback(AdManager.ResultCallback callback) {
            this.callback = callback;
        }

        public boolean handleResponse(InformationEntity response) {
            this.response = response;
            return true;
        }

        @Override
        public boolean accept(Object response) {
            return handleResponse((InformationEntity) response);
        }

        @Override
        public void onCompleted() {
            // A null response skips both the storage update and the callback.
            if (this.response != null) {
                List<NewsEntity> newsEntities = this.response.getData();
                if (newsEntities != null && newsEntities.size() > 0) {
                    PreloadAdManager.this.preloadedNews = newsEntities;
                    // Old type two rows are deleted before saving, so the database holds only this
                    // response's ads.
                    AdCacheDao.getInstance(PreloadAdManager.this.context).deleteTypeTwoAds();
                    AdCacheManager.getInstance(PreloadAdManager.this.context).cacheNewsAds(newsEntities, 2);
                }
                if (this.callback != null) {
                    // onResult(true) is called for any non-null response, even one with no data.
                    this.callback.onResult(true);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }
}
