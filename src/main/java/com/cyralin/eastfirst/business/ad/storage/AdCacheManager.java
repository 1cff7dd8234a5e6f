/*
 * Stores GL feed ads through AdCacheDao and later uploads the ids of cached rows before deleting
 * them. cacheNewsAds and saveAdEntities turn each ad into a CacheADInfo holding its JSON, creation
 * time and expiry. uploadOvertimeAds reads the type-one rows through loadCache into an
 * OvertimeUploadSubscriber. That subscriber sends their ids as one comma-joined string and deletes
 * the rows once the upload completes. One instance, bound to the application context, is shared
 * through getInstance.
 */
package com.cyralin.eastfirst.business.ad.storage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.ad.DetailAdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.business.ad.network.AdRemoteApi;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdCacheManager {
    private static AdCacheManager instance;
    private Context context;

    /**
     * Created lazily under the class lock; calls after the first ignore their context argument.
     */
    public static AdCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, since the instance
                    // lives as long as the class.
                    instance = new AdCacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AdCacheManager(Context context) {
        this.context = context;
    }

    public void uploadOvertimeAds() {
        loadCache(new OvertimeUploadSubscriber());
    }

    /**
     * The DAO read happens inside map, which itself passes the rows to handleNext before emitting
     * them; an empty or missing result emits null and skips handleNext.
     */
    public void loadCache(final BaseSubscriber<List<CacheADInfo>> baseSubscriber) {
        Observable.just(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).map(new Func1() {
            List<CacheADInfo> typeOneAds;

            @Override
            public Object call(Object o) {
                return loadTypeOneAds((Context) o);
            }

            public List<CacheADInfo> loadTypeOneAds(Context context) {
                typeOneAds = AdCacheDao.getInstance(AdCacheManager.this.context).getTypeOneAds();
                if (typeOneAds == null || typeOneAds.size() == 0) {
                    return null;
                }
                baseSubscriber.handleNext(typeOneAds);
                return typeOneAds;
            }
        }).subscribe(baseSubscriber);
    }

    class OvertimeUploadSubscriber extends BaseSubscriber<List<CacheADInfo>> {
        private List<CacheADInfo> pendingAds;

        @Override
        public boolean handleNext(List<CacheADInfo> list) {
            // Only records the rows; the upload waits for onCompleted.
            this.pendingAds = list;
            return false;
        }

        @Override
        public void onCompleted() {
            if (pendingAds != null) {
                AdRemoteApi remoteApi = new AdRemoteApi(AdCacheManager.this.context);
                String s = AdCacheManager.this.joinCachedAdvIds(pendingAds);
                // An empty id string means no row had an advId, so the rows are deleted by their
                // auto ids without any upload.
                if (TextUtils.isEmpty(s)) {
                    AdCacheDao.getInstance(AdCacheManager.this.context).deleteByAutoIds(pendingAds);
                    return;
                }
                // Only the joined ids vary between uploads; every other argument is a fixed value.
                remoteApi.uploadOvertimeReport("null", s, 0 + "", "null", "null", "null", new BaseSubscriber() {
                    @Override
                    public boolean handleNext(Object obj) {
                        return handleResponse((UploadADOvertimeResponce) obj);
                    }

                    public boolean handleResponse(UploadADOvertimeResponce uploadADOvertimeResponce) {
                        return false;
                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onCompleted() {
                        // Rows are deleted by advId only after the upload completes; the response
                        // itself is ignored.
                        AdCacheDao.getInstance(AdCacheManager.this.context).deleteByAdvIds(pendingAds);
                    }

                });
            }
        }

        @Override
        public void onError(Throwable th) {
        }
    }

    /**
     * Only GL ads are kept, and each row is stored with the given type; null or empty input writes
     * nothing.
     */
    public void cacheNewsAds(List<NewsEntity> list, int i) {
        if (list != null && list.size() != 0) {
            List<NewsEntity> filterValidAds = filterValidAds(list);
            List<CacheADInfo> arrayList = new ArrayList<>();
            for (int i2 = 0; i2 < filterValidAds.size(); i2++) {
                NewsEntity newsEntity = filterValidAds.get(i2);
                if (newsEntity != null) {
                    CacheADInfo cacheADInfo = buildCacheInfo(newsEntity, i);
                    if (cacheADInfo != null) {
                        arrayList.add(cacheADInfo);
                    }
                }
            }
            AdCacheDao.getInstance(context).insertAll(arrayList);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise a new list of the
     * non-null GL ads in input order.
     */
    public List<NewsEntity> filterValidAds(List<NewsEntity> list) {
        List<NewsEntity> arrayList;
        if (list != null && list.size() != 0) {
            arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NewsEntity newsEntity = list.get(i);
                if (newsEntity != null && NewsAdHelper.isGlAd(newsEntity)) {
                    arrayList.add(newsEntity);
                }
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Drops the ads held for the article page that is closing.
     */
    public void clear() {
        DetailAdManager.getInstance(context).clear();
    }

    public void deleteCachedAd(String str) {
        AdCacheDao.getInstance(context).deleteByAdvId(str);
    }

    public void removeCachedAd(String str) {
        // Alias for deleteCachedAd.
        deleteCachedAd(str);
    }

    public void clearCachedAd(String str) {
        // Deletes through deleteByIds with the given string, unlike deleteCachedAd, which deletes
        // by advId.
        AdCacheDao.getInstance(context).deleteByIds(str);
    }

    /**
     * Returns null for a null list and an empty string when no entry has an advId. The separator
     * depends on the index, so a skipped last entry leaves a trailing comma: ids "a" and null give
     * "a,".
     */
    public String joinCachedAdvIds(List<CacheADInfo> list) {
        String str = null;
        if (list != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                CacheADInfo cacheADInfo = list.get(i);
                if (cacheADInfo != null) {
                    String advId = cacheADInfo.getAdvId();
                    if (!(advId == null || advId.equals(""))) {
                        if (i == list.size() - 1) {
                            stringBuilder.append(advId);
                        } else {
                            stringBuilder.append(advId + ",");
                        }
                    }
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Same joining rule as joinCachedAdvIds, applied to the adv_id of news entities.
     */
    public String joinNewsAdvIds(List<NewsEntity> list) {
        String str = null;
        if (list != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                NewsEntity newsEntity = list.get(i);
                if (newsEntity != null) {
                    String adv_id = newsEntity.getAdv_id();
                    if (!(adv_id == null || adv_id.equals(""))) {
                        if (i == list.size() - 1) {
                            stringBuilder.append(adv_id);
                        } else {
                            stringBuilder.append(adv_id + ",");
                        }
                    }
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    private CacheADInfo buildCacheInfo(NewsEntity newsEntity, int i) {
        long currentTimeMillis;
        int i2 = 0;
        CacheADInfo cacheADInfo = null;
        if (newsEntity == null) {
            return cacheADInfo;
        }
        // The whole entity is stored as its Gson JSON alongside the extracted advId.
        String json = new Gson().toJson(newsEntity);
        currentTimeMillis = System.currentTimeMillis();
        try {
            // cachetime is in minutes; a null or non-numeric value throws here, is printed, and
            // leaves i2 at 0.
            i2 = Integer.parseInt(newsEntity.getCachetime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // cache for five minutes when no valid cache time is given
        if (i2 <= 0) {
            i2 = 5;
        }
        cacheADInfo = new CacheADInfo();
        cacheADInfo.setAdvId(newsEntity.getAdv_id());
        cacheADInfo.setAdJsonString(json);
        cacheADInfo.setCreateTime(currentTimeMillis);
        // Example: cachetime "10" at time T gives an expiry of T + 600000 ms; a missing value
        // gives T + 300000.
        cacheADInfo.setCacheTime(currentTimeMillis + i2 * 60 * 1000);
        // New rows start as not yet uploaded, with status 0.
        cacheADInfo.setOvertimeUploaded(false);
        cacheADInfo.setStatus(0);
        cacheADInfo.setType(i);
        return cacheADInfo;
    }

    /**
     * Like cacheNewsAds, but stores every non-null entity without the GL filter.
     */
    public void saveAdEntities(List<NewsEntity> list, int i) {
        if (list != null && list.size() != 0) {
            List<CacheADInfo> arrayList = new ArrayList<>();
            for (int i2 = 0; i2 < list.size(); i2++) {
                NewsEntity newsEntity = list.get(i2);
                if (newsEntity != null) {
                    CacheADInfo cacheADInfo = buildCacheInfo(newsEntity, i);
                    if (cacheADInfo != null) {
                        arrayList.add(cacheADInfo);
                    }
                }
            }
            AdCacheDao.getInstance(context).insertAll(arrayList);
        }
    }
}
