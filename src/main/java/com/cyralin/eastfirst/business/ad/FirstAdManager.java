/*
 * Fetches, stores and preloads the ad shown at app open, and allows it at most once per calendar
 * day. requestFirstAd asks the server only when shouldShowFirstAd allows it and no request is
 * pending. adCallback keeps the response, and on completion passes a non-empty list to
 * updateNewsList and then warms the image cache through preloadImages. updateNewsList rewrites the
 * stored type 3 rows only when the first ad id differs from the stored one. recordAdShown writes
 * the timestamp that shouldShowFirstAd later compares with today. The requesting flag is shared by
 * requestFirstAd and the callback.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstAdManager {
    private static FirstAdManager instance;
    private Context context;
    /**
     * True from the moment a request is sent until the callback completes or fails; while it is
     * true, requestFirstAd sends nothing.
     */
    private boolean requesting = false;
    /**
     * The last ad list received; null until the first successful response, and read by
     * recordAdShown and preloadImages.
     */
    private List<NewsEntity> newsList;

    public static FirstAdManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (FirstAdManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new FirstAdManager(context.getApplicationContext());
            return instance;
        }
    }

    private FirstAdManager(Context context) {
        this.context = context;
    }

    public boolean shouldShowFirstAd() {
        long lastShowTime = NewsPreferences.getLong(AppUtils.getContext(), "first_ad_last_shown_time", 0L);
        // A stored time of 0 means nothing has been recorded as shown; a time from any earlier day
        // also allows showing again.
        if (lastShowTime == 0 || !TimeFormatter.isToday(lastShowTime)) {
            return true;
        }
        return false;
    }

    public void updateNewsList(List<NewsEntity> entityList) {
        // The stored list is read before newsList is replaced, and only the first ad's id is
        // compared.
        boolean isIdentical = isSameFirstAd(loadCachedAds(), entityList);
        this.newsList = entityList;
        // A null list still clears newsList in memory but leaves storage untouched. The old type 3
        // rows are deleted before saving, so storage holds only the latest list.
        if (entityList != null && !isIdentical) {
            AdCacheDao.getInstance(this.context).deleteByType(3);
            AdCacheManager.getInstance(this.context).saveAdEntities(entityList, 3);
        }
    }

    public void recordAdShown(NewsEntity ad) {
        if (this.newsList != null && ad != null) {
            String aid = ad.getAdv_id();
            if (aid != null) {
                // The time is written only when the shown ad's id matches an entry in the current
                // list; an id listed twice just writes the time twice.
                for (int i = 0; i < this.newsList.size(); i++) {
                    NewsEntity data = this.newsList.get(i);
                    if (aid.equals(data.getAdv_id())) {
                        long time = System.currentTimeMillis();
                        NewsPreferences.putLong(AppUtils.getContext(), "first_ad_last_shown_time", time);
                    }
                }
            }
        }
    }

    public void preloadImages() {
        // Skips preloading when shouldShowFirstAd is false, that is, when an ad was already
        // recorded as shown today.
        if (shouldShowFirstAd() && this.newsList != null) {
            for (int i = 0; i < this.newsList.size(); i++) {
                NewsEntity entity = this.newsList.get(i);
                preloadImage(entity);
            }
        }
    }

    private boolean isSameFirstAd(List<NewsEntity> oldData, List<NewsEntity> newData) {
        // Any null or empty list counts as different, so when storage is empty a non-null new list
        // is always saved.
        if (oldData != null && oldData.size() > 0 && newData != null && newData.size() > 0) {
            NewsEntity oldEntity = oldData.get(0);
            NewsEntity newEntity = newData.get(0);
            if (oldEntity == null || newEntity == null) {
                return false;
            }
            String oldAdvid = oldEntity.getAdv_id();
            String newAdvid = newEntity.getAdv_id();
            // A null stored id never matches, even when the new id is also null.
            if (oldAdvid != null && oldAdvid.equals(newAdvid)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private List<NewsEntity> loadCachedAds() {
        List<CacheADInfo> list = AdCacheDao.getInstance(this.context).getAdsByType(3);
        List<NewsEntity> newsEntities = null;
        // Returns null when the DAO returns null, and skips rows whose entry or ad entity is null.
        if (list != null) {
            newsEntities = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                CacheADInfo entity = list.get(i);
                if (entity != null && entity.getAdNewsEntity() != null) {
                    newsEntities.add(entity.getAdNewsEntity());
                }
            }
        }
        return newsEntities;
    }

    private void preloadImage(NewsEntity newsEntity) {
        // Only the first large image of an ad is preloaded; ads with no large images or a blank
        // URL are skipped.
        if (newsEntity == null || newsEntity.getLbimg() == null || newsEntity.getLbimg().size() == 0) {
            return;
        }
        Image image = (Image) newsEntity.getLbimg().get(0);
        String imgUrl = image.getSrc();
        if (imgUrl == null || imgUrl.equals("")) {
            return;
        }
        // Loads the bitmap only to warm the cache; the result itself is not used.
        Glide.with(AppUtils.getContext()).load(imgUrl).asBitmap().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        a((Bitmap) resource, glideAnimation);
                    }

                    public void a(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    }
                });
    }

    /**
     * Holds the latest response in a field so that onCompleted can act on it after the stream
     * ends.
     */
    private BaseSubscriber<InformationEntity> adCallback = new CallbackSubscriber() {
        InformationEntity entity;

        public boolean handleResponse(InformationEntity response) {
            this.entity = response;
            return true;
        }

        @Override
        public boolean accept(Object response) {
            return handleResponse((InformationEntity) response);
        }

        @Override
        public void onCompleted() {
            // The flag is released before the data is checked, so an empty or missing response
            // still allows a new request.
            FirstAdManager.this.requesting = false;
            if (this.entity != null) {
                List<NewsEntity> list = this.entity.getData();
                if (list != null && list.size() != 0) {
                    FirstAdManager.this.updateNewsList(list);
                    FirstAdManager.this.preloadImages();
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            // Releasing the flag on error as well keeps a failed request from blocking later ones.
            FirstAdManager.this.requesting = false;
        }
    };

    public void requestFirstAd() {
        // Returns without a request when an ad was already shown today or a request is in flight.
        // requesting is set before the call, so a repeat call made meanwhile is ignored.
        if (shouldShowFirstAd() && !this.requesting) {
            AdModel model = new AdModel(AppUtils.getContext());
            this.requesting = true;
            model.getAdFromServer("open", null, null, null, "AOPEN", 100, true, this.adCallback);
        }
    }
}
