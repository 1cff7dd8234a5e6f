/*
 * Runs one ad request through AdDataManager and decides whether the result covers the configured
 * ad slots. requestAds saves the request parameters so a failed fetch can be repeated unchanged,
 * and sends the result to internalCallback. On success it compares the ads already held with the
 * number of positions. It then either reports true to the outer callback or asks the AdCache to
 * load the shortfall; on failure it retries once before reporting false.
 */
package com.cyralin.eastfirst.business.ad.helper;

import com.cyralin.eastfirst.business.ad.AdCache;
import com.cyralin.eastfirst.business.ad.AdManager.ResultCallback;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class AdRequestLoader {
    String appKey;
    String channelId;
    String sourceId;
    String deviceId;
    String positionId;
    int adCount;
    private AdDataManager dataManager;
    private AdCache cache;
    private boolean requesting;
    private ResultCallback callback;
    /**
     * requestAds never resets this, so a loader retries at most once over its lifetime.
     */
    private int retryCount;
    private ResultCallback internalCallback = new ResultCallback() {
        @Override
        public void onResult(boolean z) {
            int i = 2;
            int i2 = 0;
            if (z) {
                // When cache is null, a successful fetch reports nothing to the outer callback.
                if (AdRequestLoader.this.cache != null) {
                    List<NewsEntity> newsList = AdRequestLoader.this.dataManager.getNewsList();
                    int newsSize = newsList != null ? newsList.size() : 0;
                    // Counts what the cache holds plus the DSP ads the data manager just stored,
                    // read before expired entries are moved.
                    int size = AdRequestLoader.this.cache.countCached() + newsSize;
                    AdRequestLoader.this.cache.moveExpiredToPending();
                    List<Integer> positionIds = AdRequestLoader.this.cache.getPositionIds();
                    if (positionIds != null) {
                        i2 = positionIds.size();
                    }
                    // fall back to two ads when no positions are configured
                    if (i2 != 0) {
                        i = i2;
                    }
                    // Example: three position ids, one DSP ad and one cached ad give 2 < 3, so
                    // loadAd is asked for 3 - 1 = 2 ads and takes over the outer callback.
                    if (AdRequestLoader.this.cache.isDisabled() || size >= i) {
                        if (AdRequestLoader.this.callback != null) {
                            AdRequestLoader.this.callback.onResult(true);
                            return;
                        }
                        return;
                    }
                    AdRequestLoader.this.cache.loadAd(AdRequestLoader.this.callback, i - newsSize);
                }
            } else if (AdRequestLoader.this.retryCount < 1) {
                AdRequestLoader requestLoader = AdRequestLoader.this;
                requestLoader.retryCount++;
                // The retry reuses the saved parameters and the same internalCallback, so its
                // outcome passes through this method again.
                AdRequestLoader.this.dataManager.fetchAds(AdRequestLoader.this.appKey, AdRequestLoader.this.channelId, AdRequestLoader.this.sourceId, AdRequestLoader.this.deviceId, AdRequestLoader.this.positionId, AdRequestLoader.this.adCount, AdRequestLoader.this.internalCallback);
            } else if (AdRequestLoader.this.callback != null) {
                AdRequestLoader.this.callback.onResult(false);
            }
        }
    };

    public AdRequestLoader(AdDataManager dataManager, AdCache cache, ResultCallback resultCallback) {
        this.dataManager = dataManager;
        this.cache = cache;
        this.callback = resultCallback;
    }

    public void requestAds(String str, String str2, String str3, String str4, String str5, int adCount) {
        this.requesting = true;
        this.appKey = str;
        this.channelId = str2;
        this.sourceId = str3;
        this.deviceId = str4;
        this.positionId = str5;
        this.adCount = adCount;
        this.dataManager.fetchAds(this.appKey, this.channelId, this.sourceId, this.deviceId, this.positionId, this.adCount, this.internalCallback);
    }

    public void setCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }


}
