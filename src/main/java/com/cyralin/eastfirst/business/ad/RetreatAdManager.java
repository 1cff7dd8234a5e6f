/*
 * Keeps a process-wide list of ads flagged isretreatad "1", preloads their banner images, and
 * opens AfterHideShowADActivity when the caller reports that enough time has passed.
 * setRetreatEntities filters and tags the ads and starts preloading. tryShowRetreatAd checks the
 * preference switch and interval, that the list is non-empty, and that the current ad's image has
 * finished loading. The list, the current index and the set of loaded image URLs, filled in by
 * Glide callbacks, are shared across calls.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.view.AfterHideShowADActivity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.AdInsertHelper;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetreatAdManager {
    /**
     * Single lazily created instance, built with double-checked locking in getInstance.
     */
    private static RetreatAdManager instance;
    private List<NewsEntity> retreatEntities;
    private int currentIndex;
    /**
     * Image URLs whose bitmap Glide has delivered. Only the keys are read, and failed loads are
     * never added, so a later preloadAll retries them.
     */
    private HashMap<String, Boolean> loadedImageUrls = new HashMap<>();
    private Context context;

    private RetreatAdManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is turned into the application context, which outlives
     * activities; later calls ignore their argument.
     */
    public static RetreatAdManager getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (RetreatAdManager.class) {
            if (instance != null) return instance;
            instance = new RetreatAdManager(context.getApplicationContext());
        }
        return instance;
    }

    private boolean isReadyToShow(long duration) {
        return isFeatureEnabled() && hasRetreatEntities() && isIntervalElapsed(duration)
            && isCurrentImageLoaded();
    }

    /**
     * True only when the entity at currentIndex has a non-empty first banner image URL that has
     * already been preloaded.
     */
    private boolean isCurrentImageLoaded() {
        List<NewsEntity> newsEntities = getRetreatEntities();
        boolean isLoad = false;
        if (newsEntities != null && newsEntities.size() > 0) {
            if (currentIndex >= 0 && currentIndex < newsEntities.size()) {
                NewsEntity newsEntity = newsEntities.get(currentIndex);
                if (newsEntity != null) {
                    if (newsEntity.getLbimg() != null) {
                        if (newsEntity.getLbimg().size() != 0) {
                            String imageUrl = newsEntity.getLbimg().get(0).getSrc();
                            if (imageUrl != null && !imageUrl.equals("")
                                && loadedImageUrls != null) {
                                if (loadedImageUrls.containsKey(imageUrl)) {
                                    isLoad = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isLoad;
    }

    /**
     * The same preference also gives the interval in isIntervalElapsed. The default "0" turns the
     * feature off.
     */
    private boolean isFeatureEnabled() {
        String profitSetting =
            NewsPreferences.getString(AppUtils.getContext(), "profit_ori_retreat", "0");
        return !"0".equals(profitSetting);
    }

    private boolean hasRetreatEntities() {
        return retreatEntities != null && retreatEntities.size() > 0;
    }

    /**
     * The preference value is read as the minimum duration. An empty value falls back to 600, and
     * duration must be at least this value; for example, with "300" a duration of 299 fails and
     * 300 passes.
     */
    private boolean isIntervalElapsed(long duration) {
        long poorTime;
        String profit_ori_retreat_value =
            NewsPreferences.getString(AppUtils.getContext(), "profit_ori_retreat", "0");
        if (profit_ori_retreat_value != null
            && !profit_ori_retreat_value.equals("")
            && !"0".equals(profit_ori_retreat_value)) {
            poorTime = Long.parseLong(profit_ori_retreat_value);
        } else {
            poorTime = 600;
        }
        return duration >= poorTime;
    }

    /**
     * A null or empty input keeps the previous list. The list is rebuilt in reverse order, so the
     * last matching input item comes first, and each kept item gets a DSP or GL tag.
     */
    public void setRetreatEntities(List<NewsEntity> newsEntities) {
        if (newsEntities == null || newsEntities.size() == 0) return;
        retreatEntities = new ArrayList<>();
        for (int i = newsEntities.size() - 1; i >= 0; i--) {
            NewsEntity entity = newsEntities.get(i);
            if ("1".equals(entity.getIsretreatad())) {
                retreatEntities.add(entity);
                createAdTag(entity);
            }
        }
        preloadAll();
    }

    public List<NewsEntity> getRetreatEntities() {
        return retreatEntities;
    }

    /**
     * Starts the activity with NEW_TASK because the stored context is the application context.
     * Preloading runs after every call, so images that were missing can be ready next time.
     */
    public void tryShowRetreatAd(long poorTime) {
        if (isReadyToShow(poorTime)) {
            Intent intent = new Intent(context, AfterHideShowADActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        preloadAll();
    }

    private void preloadImage(final NewsEntity newsEntity, final Context context) {
        if (newsEntity == null) return;

        if (newsEntity.getLbimg() == null) return;
        if (newsEntity.getLbimg().size() == 0) return;

        if (context == null) return;

        final String imageUrl = newsEntity.getLbimg().get(0).getSrc();
        if (imageUrl == null || imageUrl.equals("")) return;

        if (loadedImageUrls.containsKey(imageUrl)) return;

        Glide.with(context)
            .load(imageUrl)
            .asBitmap()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource,
                                            GlideAnimation glideAnimation) {
                    onBitmapLoaded((Bitmap) resource, glideAnimation);
                }

                // onResourceReady forwards here with a cast to Bitmap. Recording the URL is what
                // lets isCurrentImageLoaded pass.
                public void onBitmapLoaded(Bitmap bitmap,
                                           GlideAnimation<? super Bitmap> glideAnimation) {
                    loadedImageUrls.put(imageUrl, true);
                }

            });
    }

    public void preloadAll() {
        List<NewsEntity> newsEntities = getRetreatEntities();
        if (newsEntities == null || newsEntities.size() <= 0) return;
        for (int i = 0; i < newsEntities.size(); i++) {
            NewsEntity newsEntity = newsEntities.get(i);
            // The application context is used for every Glide request, so loads are not tied to an
            // activity's lifecycle.
            preloadImage(newsEntity, AppUtils.getContext());
        }
    }

    /**
     * 按事件类型（show / click）处理广告上报
     */
    public void reportAdEvent(String type, NewsEntity ad) {
        reportAdEvent(type, ad, null);
    }

    /**
     * 按事件类型（show / click）处理广告上报
     */
    public void reportAdEvent(String type, NewsEntity ad, AdLocationInfo adLocationInfo) {
        if (ad != null && NewsAdHelper.isAd(ad)) {
            if ("show".equals(type)) {
                NewsAdHelper.bindAdContainer(ad, null);
            } else if ("click".equals(type)) {
                NewsAdHelper.reportAdClick(ad, adLocationInfo);
            }
        }
    }

    /**
     * Returns a one-item list or null. It sets the shared AdInsertHelper.adInterval to 3 as a side
     * effect, and with two or more ads it only alternates indexes 0 and 1, so later entries are
     * never returned.
     */
    public List<NewsEntity> nextRetreatEntity() {

        List<NewsEntity> newsEntities = getRetreatEntities();

        List<NewsEntity> temp = null;

        if (newsEntities != null && newsEntities.size() > 0) {
            AdInsertHelper.adInterval = 3;
            temp = new ArrayList<>();
            if (newsEntities.size() > 1) {
                if (currentIndex == 0) {
                    currentIndex = 1;
                } else if (currentIndex == 1) {
                    currentIndex = 0;
                }
            } else {
                currentIndex = 0;
            }
            temp.add(newsEntities.get(currentIndex));
            return temp;
        } else {
            return null;
        }
    }

    /**
     * Builds report parameters with the literal string "null" for unknown fields, page number "-1"
     * and page type "open". isdsp "1" gets a DspAdTag; any other value gets a GLAdTag.
     */
    private void createAdTag(NewsEntity newsEntity) {
        if (newsEntity == null) return;
        DspAdStatistToServerParams dspAdStatistToServerParams =
            new DspAdStatistToServerParams();
        dspAdStatistToServerParams.setFr_url("null");
        dspAdStatistToServerParams.setAdpgnum(newsEntity.getAdInPageNum());
        dspAdStatistToServerParams.setNewstype("null");
        dspAdStatistToServerParams.setFrom("null");
        dspAdStatistToServerParams.setTo(newsEntity.getUrl());
        dspAdStatistToServerParams.setIdx("" + newsEntity.getAdidx());
        dspAdStatistToServerParams.setAdv_id(newsEntity.getAdv_id());
        dspAdStatistToServerParams.setPgnum("-1");
        dspAdStatistToServerParams.setPgtype("open");
        if ("1".equals(newsEntity.getIsdsp())) {
            newsEntity.setDspAdTag(new DspAdTag(context, newsEntity, dspAdStatistToServerParams));
        } else {
            newsEntity.setGlAdTag(new GLAdTag(context, newsEntity, dspAdStatistToServerParams));
        }
    }
}
