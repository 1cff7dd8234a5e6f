/*
 * Supplies one ad for the home screen, preferring a fresh server ad and falling back to a local
 * AdCache. requestHomeAd starts a server request. Its HomeAdCallback saves the response, binds the
 * first ad with a DspAdTag and its arrival time, and clears the requesting flag when finished.
 * takeAd returns the bound ad while it is within its cachetime; otherwise it takes one from the
 * cache and attaches a GLAdTag. ensureAdLoaded starts a request and a cache refill only when no
 * request is pending.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.CacheWriter;

import java.util.List;

public class HomeAdManager {
    private boolean requesting = false;
    /**
     * Set false when a request starts and true once a response ad is bound; takeAd uses the cache
     * while it is false.
     */
    private boolean adReady = false;
    private NewsEntity currentAd;
    /**
     * Time in milliseconds when the current ad was bound; its cache lifetime counts from here.
     */
    private long shownTime;
    private AdCache loader;
    private static HomeAdManager instance;
    private Context context;

    private HomeAdManager(Context context) {
        this.context = context;
        this.loader = new AdCache(context, "home", "null", "AHOME", 109);
    }

    public static HomeAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeAdManager.class) {
                if (instance == null) {
                    instance = new HomeAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestHomeAd() {
        this.requesting = true;
        // Marking the ad as not ready makes takeAd use the cache until the new response is bound,
        // even if the old ad has not expired.
        this.adReady = false;
        AdModel model = new AdModel(this.context);
        model.getAdFromServer("home", "null", "null", "null", "null", 0, new HomeAdCallback());
    }

    public void loadCachedAd() {
        this.loader.refillCache();
    }

    public void ensureAdLoaded() {
        // requesting is cleared only in the callback's onFinished, so calls made while a request
        // runs start neither a request nor a refill.
        if (!this.requesting) {
            requestHomeAd();
            loadCachedAd();
        }
    }

    /**
     * Synchronized because it writes the ad, its time and the ready flag together. A null or empty
     * response leaves all three unchanged.
     */
    private synchronized void bindAdFromResponse(InformationEntity response) {
        if (response != null) {
            List<NewsEntity> list = response.getData();
            if (!(list == null || list.isEmpty())) {
                this.currentAd = list.get(0);
                DspAdStatistToServerParams params = new DspAdStatistToServerParams();
                params.setFr_url(null);
                params.setAdpgnum(1);
                params.setNewstype(null);
                params.setFrom(null);
                // The report parameters describe index 0 on page 1 of the home page and point to
                // the ad's URL and id.
                params.setIdx("0");
                params.setPgnum(String.valueOf(1));
                params.setPgtype("home");
                params.setTo(this.currentAd.getUrl());
                params.setAdv_id(this.currentAd.getAdv_id());
                this.currentAd.setDspAdTag(new DspAdTag(this.context, this.currentAd, params));
                this.shownTime = System.currentTimeMillis();
                this.adReady = true;
            }
        }
    }

    public NewsEntity takeAd() {
        NewsEntity ad = null;
        if (!isAdExpired(this.currentAd, this.shownTime)) {
            ad = this.currentAd;
        }
        // Falls back when the server ad is expired, missing or not ready. The cached entry may
        // also be null, and then null is returned.
        if (!this.adReady || ad == null) {
            NewsEntity entity = this.loader.takeAndRefill();
            if (entity != null) {
                DspAdStatistToServerParams params = new DspAdStatistToServerParams();
                params.setFr_url(null);
                params.setAdpgnum(1);
                params.setNewstype(null);
                params.setFrom(null);
                params.setIdx("0");
                params.setPgnum(String.valueOf(1));
                params.setPgtype("home");
                params.setTo(entity.getUrl());
                params.setAdv_id(entity.getAdv_id());
                // Cached ads get a GLAdTag, while server ads get a DspAdTag in bindAdFromResponse.
                entity.setGlAdTag(new GLAdTag(this.context, entity, params));
                ad = entity;
            }
        }
        return ad;
    }

    // The ad's cachetime is given in minutes.
    private boolean isAdExpired(NewsEntity ad, long time) {
        // A null ad counts as expired. With cachetime "5", the limit is 5 * 60 * 1000 = 300000 ms,
        // so an ad bound 301 seconds ago is expired.
        boolean expired = true;
        if (ad != null) {
            int cachetime = StringUtils.safeParseInt(ad.getCachetime());
            if (System.currentTimeMillis() - time > cachetime * 60 * 1000L) {
                expired = true;
            } else {
                expired = false;
            }
        }
        return expired;
    }

    private class HomeAdCallback extends CallbackSubscriber {
        public boolean handleResponse(InformationEntity response) {
            CacheWriter.getInstance(HomeAdManager.this.context).saveInformation(response);
            HomeAdManager.this.bindAdFromResponse(response);
            HomeAdManager.this.bindAdFromResponse(null);
            return true;
        }

        @Override
        public boolean accept(Object response) {
            return handleResponse((InformationEntity) response);
        }

        @Override
        protected void onFinished() {
            // Clears the flag when the subscriber finishes, so ensureAdLoaded can start another
            // request.
            HomeAdManager.this.requesting = false;
        }
    }
}
