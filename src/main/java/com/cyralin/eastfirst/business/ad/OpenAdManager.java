/*
 * Loads splash ("open") ads from the server and sends their impression reports. loadOpenAd allows
 * one request at a time, gated by the stored "profit_ori" value or the asyncShow flag.
 * InfoSubscriber caches and persists each response, and on completion it replaces the shared ads
 * list, preloads the first image, calls the latest callback, and passes the list to
 * RetreatAdManager, and to FirstAdManager when the first-ad request was made. showOpenAd derives a
 * position code from the loading flag, recorded failures and the ad count, and reports it with the
 * first ad's details.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.bumptech.glide.Glide;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.network.AdReportApi;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.login.CacheWriter;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告
 */
public class OpenAdManager {

    private static OpenAdManager instance;
    /**
     * getAds returns this same list, and each successful load clears and refills it in place, so
     * callers that hold it see the new ads.
     */
    private final List<NewsEntity> ads = new ArrayList<>();
    /**
     * Only the most recent callback is kept. It is replaced even when no request starts because
     * one is already loading, so the in-flight result goes to the newest caller.
     */
    private AdLoadCallback callback;
    private boolean loading = false;
    private Context appContext;
    //开屏首刷尝试加载广告
    private boolean openAdRequested;
    /**
     * Failure flags keyed by position code. onError sets 400, and showOpenAd checks 400 and 100.
     */
    private SparseBooleanArray failedPositions = new SparseBooleanArray();

    private OpenAdManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 线程安全的单例方法
     */
    public static OpenAdManager getInstance(Context context) {
        // Double-checked lazy creation that keeps only the application context.
        if (instance == null) {
            synchronized (OpenAdManager.class) {
                if (instance == null) {
                    instance = new OpenAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * @param asyncShow 为 true 时不受 profit_ori 限制直接请求
     * @param callback  回调
     */
    public void loadOpenAd(boolean asyncShow, AdLoadCallback callback) {
        // Read on every call. With the default of 0, requests start only when asyncShow is true,
        // until the stored value reaches 3.
        int profitOri = NewsPreferences.getInt(AppUtils.getContext(), "profit_ori", 0);
        this.callback = callback;
        if (!loading && (profitOri >= 3 || asyncShow)) {
            loading = true;
            AdModel adModel = new AdModel(appContext);
            // When FirstAdManager wants a first ad, the request adds a true flag, and
            // openAdRequested makes onCompleted forward the list to FirstAdManager.
            if (FirstAdManager.getInstance(appContext).shouldShowFirstAd()) {
                openAdRequested = true;
                adModel.getAdFromServer("open"
                        , null, null
                        , null
                        , "AOPEN"
                        , 100
                        , true
                        , new InfoSubscriber());
            } else {
                adModel.getAdFromServer("open"
                        , null, null
                        , null
                        , "AOPEN"
                        , 100
                        , new InfoSubscriber());
            }
        }
    }

    public List<NewsEntity> getAds() {
        return ads;
    }

    public void setPositionFailed(int position, boolean failed) {
        failedPositions.put(position, failed);
    }

    public void showOpenAd() {
        int profitOri = NewsPreferences.getInt(AppUtils.getContext(), "profit_ori", 0);
        // 开屏广告展示统计
        if (profitOri >= 3) {
            // Precedence: 500 while loading, then 400, then 100 for recorded failures, then 300
            // when ads exist, otherwise 200. For example, a finished load with two ads and no
            // failures reports 300.
            int positionId;
            if (loading) {
                positionId = 500;
            } else if (failedPositions.get(400)) {
                positionId = 400;
            } else if (failedPositions.get(100)) {
                positionId = 100;
            } else if (ads.size() > 0) {
                positionId = 300;
            } else {
                positionId = 200;
            }
            AdReportApi api = new AdReportApi();
            if (ads.size() > 0) {
                NewsEntity entity = ads.get(0);
                // The keyword is the first ad's first image URL, or "" when the ad has no images.
                String keyword = entity.getLbimg() != null && entity.getLbimg().size() > 0 ? ((Image) entity.getLbimg().get(0)).getSrc() : "";
                api.reportAdImpression(entity.getAdv_id(), entity.getSource(), entity.getUrl(), keyword, "open", String.valueOf(positionId));
            } else {
                // With no ads, the literal string "null" is sent for every ad field, so the
                // position code is still reported.
                api.reportAdImpression("null", "null", "null", "null", "open", String.valueOf(positionId));
            }
        }
    }

    /**
     * 开屏广告后台进行图片资源下载
     */
    private void preloadImage(List<NewsEntity> ads) {
        // Only the first ad's first image is preloaded, since showOpenAd reports only ads.get(0).
        if (ads.isEmpty()) {
            return;
        }
        if (ads.get(0).getLbimg() != null && !ads.get(0).getLbimg().isEmpty()
                && !TextUtils.isEmpty(((Image) ads.get(0).getLbimg().get(0)).getSrc())) {
            String src = ((Image) ads.get(0).getLbimg().get(0)).getSrc();
            Glide.with(appContext).load(src).preload();
        }
    }

    public interface AdLoadCallback {
        void onAdLoaded(List<NewsEntity> ads);
    }

    /**
     * 处理广告详细信息
     */
    private class InfoSubscriber extends CallbackSubscriber {

        /**
         * Holds the latest response, since each accepted item overwrites it before onCompleted
         * reads it.
         */
        private InformationEntity cachedInfo;

        /**
         * 只保留最新的新闻列表数据
         */
        @Override
        public boolean accept(Object o) {
            return replaceCachedInfo((InformationEntity) o);
        }

        public boolean replaceCachedInfo(InformationEntity informationEntity) {
            CacheWriter.getInstance(appContext).saveInformation(informationEntity);
            cachedInfo = informationEntity;
            return true;
        }

        @Override
        public void onCompleted() {
            // The loading flag is cleared first, so a new request can start even when this
            // response brings no ads.
            loading = false;
            if (cachedInfo == null) {
                return;
            }
            List<NewsEntity> list = cachedInfo.getData();
            // A missing or empty list keeps the previous ads and does not call the callback.
            if (list == null || list.size() == 0) {
                return;
            }
            ads.clear();
            ads.addAll(list);
            // 图片资源后台进行下载
            preloadImage(list);
            if (callback != null) {
                callback.onAdLoaded(ads);
            }
            if (openAdRequested) {
                FirstAdManager.getInstance(AppUtils.getContext()).updateNewsList(list);
            }
            RetreatAdManager.getInstance(appContext).setRetreatEntities(list);
        }

        @Override
        public void onError(Throwable e) {
            // Marking position 400 makes the next showOpenAd report 400, unless a new load is in
            // progress by then.
            super.onError(e);
            loading = false;
            setPositionFailed(400, true);
        }

    }

}
