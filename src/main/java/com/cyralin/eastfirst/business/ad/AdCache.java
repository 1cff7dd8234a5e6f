/*
 * Keeps a per-position queue of ad entities fetched from the ad server. Each entity is stamped
 * with the time it was queued and expires once its cachetime, in minutes, has passed. Every take
 * goes through pollEntity, which drops expired heads into a pending list; reportPending uploads
 * that list as an overtime report. When fewer unexpired entries remain than minCacheSize,
 * CacheLoader requests more. Its ResponseHandler appends the results, updates the threshold and
 * the list slot indexes, retries on status 0 or on network errors, and sets disabled on status 403
 * or 404.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.ad.helper.AdDataManager;
import com.cyralin.eastfirst.business.ad.network.AdRemoteApi;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.CacheWriter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    /**
     * Refill threshold compared with countCached(). Starts at 2 and is replaced by each response's
     * cachesize through setMinCacheSize.
     */
    private int minCacheSize = 2;
    /**
     * Set only when a response carries status 403 or 404, and never cleared here. Once true,
     * loadFromServer and loadAd return without requesting.
     */
    private boolean disabled;

    private EntityQueue queue;
    private CacheLoader loader;

    /**
     * Every numeric slot index, union or not. Filled by initPositionIds (list position only, when
     * empty) or rebuilt by updateAdPositions.
     */
    private List<Integer> positionIds = new ArrayList<>();
    /**
     * Numeric slot indexes typed "union", minus slots already occupied by a GL ad in the content
     * passed to updateAdPositions.
     */
    private List<Integer> unionPositionIds = new ArrayList<>();

    private Context context;
    private String position;

    private String source;
    private String appKey;
    private int channelId;

    /**
     * Time each entity was queued, keyed by its hashCode. Entities with equal hash codes share one
     * entry. An entity with no entry counts as expired.
     */
    private Map<Integer, Long> cacheTimes = new ConcurrentHashMap<>();
    /**
     * Expired entities waiting to be sent by reportPending, which empties the list after each
     * upload.
     */
    private List<NewsEntity> pendingEntities = new ArrayList<>();

    public AdCache(Context context, String position, String source, String appKey, int channelId) {
        this.context = context;
        this.position = position;
        this.source = source;
        this.appKey = appKey;
        this.channelId = channelId;

        // The queue must exist before the loader, because CacheLoader's constructor stores the
        // queue it is given back into this class's queue field.
        queue = new EntityQueue();
        loader = new CacheLoader(queue);
    }

    public String getPosition() {
        return position;
    }

    /**
     * True fills every configured slot index; false fills only the union slot indexes.
     */
    public List<NewsEntity> fillFromPositions(boolean isAllUnion, List<NewsEntity> newsEntities) {
        return isAllUnion ? fillFromIndexes(positionIds, newsEntities)
                          : fillFromIndexes(unionPositionIds, newsEntities);
    }

    /**
     * Returns null, not an empty list, when there is no content. For each slot index that fits
     * inside the content size, polls one ad, stamps it with that index and adds it. Polling stops
     * at the first empty poll. Example: indexes [3, 8, 12] with 10 news items: slots 3 and 8
     * qualify and 12 is skipped. If only one ad is available, the result holds just the ad for
     * slot 3.
     */
    private List<NewsEntity> fillFromIndexes(List<Integer> indexes, List<NewsEntity> newsEntities) {
        if (newsEntities == null || newsEntities.size() == 0) {
            return null;
        }
        int entitySize = newsEntities.size();
        List<NewsEntity> adEntities = new ArrayList<>();
        // Holds the first slot index that fit, as text, for the overtime report. It stays "null"
        // when no index fit.
        String idx = "null";
        if (indexes != null && indexes.size() > 0) {
            for (int i = 0; i < indexes.size(); i++) {
                int index = indexes.get(i);
                // An index equal to the content size still qualifies.
                if (index <= entitySize) {
                    if ("null".equals(idx)) {
                        idx = "" + index;
                    }
                    NewsEntity entity = pollEntity();
                    if (entity != null) {
                        entity.setAdidx(index);
                        adEntities.add(entity);
                    } else {
                        break;
                    }
                }
            }
        }
        // Runs even when nothing was filled, so expired ads discarded by pollEntity are still
        // reported.
        reportPending(idx);
        return adEntities;
    }

    private boolean isCacheValid(NewsEntity entity) {
        if (entity == null) {
            return false;
        }
        String cts = entity.getCachetime();
        if (cts == null) {
            return false;
        }
        // Cachetime is in minutes. For "30" the limit is 1,800,000 ms, so an entity queued at T
        // stays valid until T + 30 min. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        long time = Integer.parseInt(cts) * 60 * 1000;
        int cacheHash = entity.hashCode();
        // A missing timestamp becomes 0, so the elapsed time equals the current epoch milliseconds
        // and the entity is treated as expired.
        long cacheTime = cacheTimes.containsKey(cacheHash) ? cacheTimes.get(cacheHash) : 0;
        if ((System.currentTimeMillis() - cacheTime) < time) {
            return true;
        }
        return false;
    }

    /**
     * Only the middle and bottom positions take from this path; any other position gets null and
     * the queue is left untouched. After taking, it reports discarded ads and requests a refill if
     * too few valid ads remain.
     */
    public NewsEntity takeEntity() {
        if ("middle".equals(position) || "bottom".equals(position)) {
            NewsEntity entity = pollEntity();
            reportPending("null");
            AdDataManager.logAdList(position + " 插入完成后，当前的缓存队列: ", queue.snapshot());
            if (countCached() < minCacheSize) {
                loadFromServer();
            }
            return entity;
        }
        return null;
    }

    private void reportPending(final String idx) {
        if (pendingEntities != null) {
            AdRemoteApi adRemote = new AdRemoteApi(context);
            // If the pending entities give no ad ids, the list is cleared and no request is made.
            final String advIds = AdCacheManager.getInstance(context).joinNewsAdvIds(pendingEntities);
            if (TextUtils.isEmpty(advIds)) {
                pendingEntities.clear();
                return;
            }

            final String dtype = "null";
            String otype = "";
            // Overwritten on every pass, so the report carries the source of the last pending
            // entity only.
            for (int i = 0; i < pendingEntities.size(); i++) {
                otype = pendingEntities.get(i).getSource();
            }

            // Sent as the count of ads still queued after polling, including expired ones not yet
            // polled.
            int outnum = queue.size();
            adRemote.uploadOvertimeReport(appKey, advIds, "" + outnum, otype, dtype, idx,
                    new BaseSubscriber() {
                        @Override
                        public boolean accept(Object o) {
                            return handleResponse((UploadADOvertimeResponce) o);
                        }

                        public boolean handleResponse(UploadADOvertimeResponce response) {
                            return false;
                        }

                        @Override
                        public void onCompleted() {
                            // The cache records for the reported ids are dropped only after a
                            // completed upload. An error leaves them in place.
                            AdCacheManager.getInstance(context).clearCachedAd(advIds);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
            // Pending is cleared right after the request is issued, not when it finishes. The
            // callbacks use the captured advIds string, not the list.
            pendingEntities.clear();
        }
    }

    private void putLast(NewsEntity entity) {
        cacheEntity(entity, true);
    }

    /**
     * Appends to the tail or inserts at the head, then stamps the queue time. A null entity is
     * ignored.
     */
    private void cacheEntity(NewsEntity entity, boolean append) {
        try {
            if (entity != null) {
                if (append) {
                    queue.addLast(entity);
                } else {
                    queue.addFirst(entity);
                }
                cacheTimes.put(entity.hashCode(), System.currentTimeMillis());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Expired entries are moved to the pending list for the overtime report.
    private NewsEntity pollEntity() {
        try {
            NewsEntity entity;
            // Removes heads one at a time until a valid one is found or the queue is empty. The
            // timestamp is dropped in both cases, so a returned entity is no longer in cacheTimes.
            do {
                entity = queue.onFinished();
                if (entity != null) {
                    if (isCacheValid(entity)) {
                        removeCacheTime(entity);
                        return entity;
                    } else {
                        removeCacheTime(entity);
                        addPending(entity);
                    }
                }
            } while (entity != null);

            // When the queue runs dry, the "pre_adv" preference is on and this cache's position is
            // a preload position, an ad is taken from PreloadAdManager instead. Otherwise the
            // method returns null.
            if (NewsPreferences.getBoolean(context, "pre_adv", false) && isPreloadPosition(position)) {
                entity = PreloadAdManager.getInstance(AppUtils.getContext()).getAdByPosition(position);
                return entity;
            }
        } catch (Exception e) {
            // Any exception, such as a bad cachetime, is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    private void removeCacheTime(NewsEntity entity) {
        int cacheHash = entity.hashCode();
        if (cacheTimes.containsKey(cacheHash)) {
            cacheTimes.remove(cacheHash);
        }
    }

    private void addPending(NewsEntity entity) {
        if (pendingEntities != null) {
            pendingEntities.add(entity);
        }
    }

    public void refillIfNeeded() {
        if (countCached() < minCacheSize) {
            AdDataManager.logAdList(position + " 插入完成后，当前的缓存队列: ", queue.snapshot());
            loadFromServer();
        }
    }

    public void loadFromServer() {
        if (disabled) {
            return;
        }
        loader.load();
    }

    /**
     * Tests this cache's own position field, not the argument, against middle, bottom, hotnews and
     * videodetail.
     */
    private boolean isPreloadPosition(String position) {
        return "middle".equals(this.position)
                || "bottom".equals(this.position)
                || "hotnews".equals(this.position)
                || "videodetail".equals(this.position);
    }

    /**
     * Zero keeps the current threshold and values above 10 are capped. Example: 15 gives 10 and 5
     * gives 5.
     */
    private void setMinCacheSize(int size) {
        if (size != 0) {
            this.minCacheSize = size > 10 ? 10 : size;
        }
    }

    /**
     * Applies only to the list position. The first response with indexes fills positionIds, and
     * later responses leave it alone until updateAdPositions rebuilds it. Unlike
     * updateAdPositions, this does not fill unionPositionIds.
     */
    private synchronized void initPositionIds(List<ADPositionInfo> adPositionInfos) {
        if ("list".equals(position)) {
            if ((positionIds == null || positionIds.size() == 0)
                    && adPositionInfos != null && adPositionInfos.size() > 0) {
                for (int i = 0; i < adPositionInfos.size(); i++) {
                    ADPositionInfo adPositionInfo = adPositionInfos.get(i);
                    if (adPositionInfo != null) {
                        String index = adPositionInfo.getAdidx();
                        if ("middle".equals(index) || "bottom".equals(index)) {
                            continue;
                        }
                        // Non-numeric indexes other than middle and bottom make Integer.parseInt
                        // throw.
                        int adIndex = Integer.parseInt(index);
                        positionIds.add(adIndex);
                    }
                }
            }
        }
    }

    public List<Integer> getPositionIds() {
        return positionIds;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Only below the threshold does it drop expired ads, report them and request more. Above it,
     * nothing happens.
     */
    public void refillCache() {
        if (countCached() < minCacheSize) {
            moveExpiredToPending();
            reportPending("null");
            loadFromServer();
        }
    }

    /**
     * Both lists are rebuilt only when positions are supplied; otherwise the old indexes stay.
     * Example: positions (3, union), (7, api) and (middle, any) give positionIds [3, 7] and union
     * [3]. A GL ad at slot 3 in contentAdData then leaves union empty. Returns contentAdData
     * unchanged.
     */
    public synchronized List<NewsEntity> updateAdPositions(List<NewsEntity> contentAdData, List<ADPositionInfo> adPositionInfos) {
        if (adPositionInfos != null && adPositionInfos.size() > 0) {
            positionIds.clear();
            unionPositionIds.clear();
            for (int i = 0; i < adPositionInfos.size(); i++) {
                ADPositionInfo adPositionInfo = adPositionInfos.get(i);
                if (adPositionInfo != null) {
                    String index = adPositionInfo.getAdidx();
                    String type = adPositionInfo.getAdtype();
                    if ("middle".equals(index) || "bottom".equals(index)) {
                        continue;
                    }
                    int adIndex = Integer.parseInt(index);
                    if ("union".equals(type)) {
                        unionPositionIds.add(adIndex);
                    }
                    positionIds.add(adIndex);
                }
            }
        }
        if (contentAdData != null && contentAdData.size() > 0) {
            for (int i = 0; i < contentAdData.size(); i++) {
                NewsEntity newsEntity = contentAdData.get(i);
                if (NewsAdHelper.isGlAd(newsEntity)) {
                    int adIndex = newsEntity.getAdidx();
                    // Integer.valueOf makes this remove by value rather than by list position.
                    unionPositionIds.remove(Integer.valueOf(adIndex));
                }
            }
        }
        return contentAdData;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Each ad is inserted at the head, so the input order ends up reversed: [A, B, C] leaves C at
     * the head, then B, then A.
     */
    public void cacheAll(List<NewsEntity> newsEntities) {
        if (newsEntities != null) {
            for (int i = 0; i < newsEntities.size(); i++) {
                cacheEntity(newsEntities.get(i), false);
            }
        }
    }

    /**
     * Counts unexpired ads over a copy of the queue. Expired ones are counted out but left in the
     * queue.
     */
    public int countCached() {
        int validCount = 0;
        List<NewsEntity> caches = queue.snapshot();
        if (caches != null) {
            for (int i = 0; i < caches.size(); i++) {
                NewsEntity entity = caches.get(i);
                if (entity != null) {
                    if (isCacheValid(entity)) {
                        validCount++;
                    }
                }
            }
        }
        return validCount;
    }

    /**
     * Iterates a snapshot, so removing from the live queue does not disturb the loop.
     */
    public void moveExpiredToPending() {
        List<NewsEntity> caches = queue.snapshot();
        if (caches != null) {
            for (int i = 0; i < caches.size(); i++) {
                NewsEntity entity = caches.get(i);
                if (entity != null) {
                    if (!isCacheValid(entity)) {
                        queue.removeEntity(entity);
                        if (pendingEntities != null) {
                            pendingEntities.add(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * When disabled, returns without ever invoking the callback.
     */
    public void loadAd(AdManager.ResultCallback callback, int now) {
        if (disabled) {
            return;
        }
        loader.loadWithCallback(callback, now);
    }

    public NewsEntity takeAndRefill() {
        NewsEntity entity = pollEntity();
        refillCache();
        return entity;
    }

    /**
     * Fills at most two slots, taken from the given positions or from the defaults 4 and 5. A
     * dsp-typed slot takes the next DSP ad while any remain; other slots, or dsp slots once DSP
     * ads run out, take from this cache. Each filled ad gets a cloned copy of the statistics
     * params, carrying its url, slot, ad id and page type "photoend".
     */
    public List<NewsEntity> fillDspAds(List<NewsEntity> adEntitys, List<ADPositionInfo> dspAdPositions, DspAdStatistToServerParams dspAdStatistToServerParams) {

        List<NewsEntity> fillEntities = new ArrayList<>();

        dspAdPositions = ensureDefaultPositions(dspAdPositions);

        if(null == dspAdPositions || dspAdPositions.isEmpty()){
            return fillEntities;
        }

        // Works on a copy, so removing DSP ads never changes the caller's list.
        List<NewsEntity> dsps = adEntitys == null ? new ArrayList<NewsEntity >() : new ArrayList<>(adEntitys);

        int skipSize = 2;

        for (int i=0; i < dspAdPositions.size() && i < skipSize; i++) {
            ADPositionInfo adpinfo = dspAdPositions.get(i);

            NewsEntity entity;
            //如果业务需求使用dsp
            if("dsp".equals(adpinfo.getAdtype())&& !dsps.isEmpty()){
                //从dsp广告集合中取出dsp广告
                entity = dsps.remove(0);
            }else {
                //从默认的缓存集合中取出广告数据
                entity = pollEntity();
            }

            if (entity != null) {
                // If cloning yields null, the ads filled so far are returned and the final
                // refillCache is skipped.
                DspAdStatistToServerParams dspAdStatistToServerParams1 = dspAdStatistToServerParams.clone();
                if (dspAdStatistToServerParams1 == null) {
                    return fillEntities;
                }

                int adindex = StringUtils.safeParseInt(adpinfo.getAdidx());
                int pgnum = dspAdStatistToServerParams.getAdpgnum();
                entity.setAdidx(adindex);
                entity.setAdInPageNum(pgnum);

                dspAdStatistToServerParams1.setTo(entity.getUrl());
                dspAdStatistToServerParams1.setIdx(adindex+"");
                dspAdStatistToServerParams1.setAdv_id(entity.getAdv_id());
                dspAdStatistToServerParams1.setPgtype("photoend");

                if (NewsAdHelper.isDspAd(entity)){
                    entity.setDspAdTag(new DspAdTag(context, entity, dspAdStatistToServerParams1));
                } else {
                    entity.setGlAdTag(new GLAdTag(context, entity, dspAdStatistToServerParams1));
                }
                fillEntities.add(entity);
            }
        }

        // Refills after all slots are handled, so expired ads polled during filling are reported
        // here.
        refillCache();

        return fillEntities;
    }

    /**
     * A null or empty list gets two dsp slots, 4 and 5. An empty but non-null list passed in is
     * filled in place.
     */
    private List<ADPositionInfo> ensureDefaultPositions(List<ADPositionInfo> adpositions) {
        if (adpositions == null || adpositions.isEmpty()) {
            if(adpositions == null) {
                adpositions = new ArrayList<>();
            }

            ADPositionInfo adpinfoFirst = new ADPositionInfo();
            adpinfoFirst.setAdidx(String.valueOf(4));
            adpinfoFirst.setAdtype("dsp");
            adpositions.add(adpinfoFirst);

            ADPositionInfo adpinfoSecond = new ADPositionInfo();
            adpinfoSecond.setAdidx(String.valueOf(5));
            adpinfoSecond.setAdtype("dsp");
            adpositions.add(adpinfoSecond);
        }

        return adpositions;
    }


    /**
     * Issues ad requests for this cache and processes the replies. retryCount is shared by every
     * request from this loader and reset to 0 whenever a reply brings ads.
     */
    public class CacheLoader {
        private int retryCount;
        private final int maxRetries;

        public CacheLoader(EntityQueue queue) {
            this.maxRetries = 3;
            // Points the outer queue at the same object the outer constructor just created.
            AdCache.this.queue = queue;
        }

        /**
         * Retries at most three times in a row; after that, no further retries happen until a
         * reply with ads resets the count.
         */
        private void retry() {
            if (retryCount < maxRetries) {
                retryCount++;
                load();
            }
        }

        private void requestAds(AdManager.ResultCallback callback) {
            AdRemoteApi adRemote = new AdRemoteApi(context);
            // The current queue length, expired ads included, is sent as the request size.
            int requestSize = queue.size();
            adRemote.fetchAd(source, appKey, channelId, requestSize, new ResponseHandler(callback));
        }

        public void load() {
            requestAds(null);
        }

        public void loadWithCallback(AdManager.ResultCallback callback, int now) {
            requestAds(callback);
        }

        /**
         * One handler per request. It carries the optional callback and whether that reply had
         * ads.
         */
        class ResponseHandler extends CallbackSubscriber {
            private AdManager.ResultCallback callback;
            private boolean hasData = false;

            public ResponseHandler(AdManager.ResultCallback callback) {
                this.callback = callback;
            }

            @Override
            public boolean accept(Object o) {
                GLCacheAdResponce response = (GLCacheAdResponce) o;
                return handleResponse(response);
            }

            public boolean handleResponse(GLCacheAdResponce response) {
                // The raw response is saved before the null check, so a null response is passed on
                // as well.
                CacheWriter.getInstance(context).saveAdResponse(response);

                if (response != null) {
                    int minSize = response.getCachesize();
                    int status = response.getStatus();
                    // The threshold is updated before handleStatus compares against it.
                    setMinCacheSize(minSize);

                    List<ADPositionInfo> adPositionInfos = response.getFiillidxup();
                    initPositionIds(adPositionInfos);
                    List<NewsEntity> caches = response.getData();
                    if (caches != null && !caches.isEmpty()) {
                        // A reply with ads clears the retry count and appends each ad to the tail
                        // with a fresh timestamp.
                        retryCount = 0;
                        hasData = true;
                        AdCacheManager.getInstance(AppUtils.getContext())
                                .cacheNewsAds(caches, 1);
                        for (int i = 0; i < caches.size(); i++) {
                            NewsEntity entity = caches.get(i);
                            putLast(entity);
                        }
                    }
                    handleStatus(status, caches != null && !caches.isEmpty());
                    // Set after handleStatus, so that reply's data is still queued. Later loads
                    // are then blocked.
                    if (404 == status || 403 == status) {
                        disabled = true;
                    }
                }
                return true;
            }

            @Override
            public void onCompleted() {
                // The callback is nulled after use, so onCompleted and onError together report to
                // it at most once.
                if (callback != null) {
                    callback.onResult(hasData);
                    callback = null;
                }
            }

            @Override
            public void onError(Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                    callback = null;
                }
                String error = "null";
                if (t != null) {
                    error = t.getMessage();
                }
                if (error == null || error.equals("")) {
                    error = "null";
                }
                AdDataManager.logAdEvent(position + " 出错了: ", error);
                // Retries only while a network connection is reported, within the three-retry
                // limit.
                if (NetworkUtils.isNetworkConnected(context)) {
                    retry();
                }
            }
        }

        /**
         * Acts only while valid ads are still below the threshold. Status 0 retries within the
         * limit. Status 1 with ads loads again. Example: threshold 5 with two ads per reply
         * repeats the load until five are valid or a reply comes back empty. Other statuses do
         * nothing.
         */
        private void handleStatus(int status, boolean success) {
            if (countCached() < minCacheSize) {
                switch (status) {
                    case 0: {
                        AdDataManager.logAdEvent(position + " servererror: ", status + "");
                        retry();
                        break;
                    }
                    case 1: {
                        if (success) {
                            load();
                        }
                        break;
                    }

                }
            } else {
                AdDataManager.logAdList(position + " 获取缓存后，当前的缓存队列: ", queue.snapshot());
            }
        }
    }

    /**
     * Ordered ad storage backed by a synchronized list. Ads are taken from the head.
     */
    public class EntityQueue {
        List<NewsEntity> items = Collections.synchronizedList(new ArrayList<NewsEntity>());

        public void addLast(NewsEntity newsEntity) throws InterruptedException {
            if (items != null) {
                items.add(newsEntity);
            }
        }

        public void addFirst(NewsEntity newsEntity) {
            if (items != null) {
                items.add(0, newsEntity);
            }
        }

        /**
         * Removes and returns the head, or null when empty.
         */
        public synchronized NewsEntity onFinished() throws InterruptedException {
            if (!items.isEmpty()) {
                NewsEntity entity = items.remove(0);
                return entity;
            }
            return null;
        }

        public synchronized int size() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns a copy, so callers can iterate while the live list changes.
         */
        public List<NewsEntity> snapshot() {
            return Arrays.asList(items.toArray(new NewsEntity[0]));
        }

        public void removeEntity(NewsEntity entity) {
            if (entity != null) {
                items.remove(entity);
            }
        }
    }

    /**
     * Moves every middle-position item out of the given list. Walking backward keeps unvisited
     * indexes stable during removal, so the result comes out reversed: [m1, x, m2] returns [m2,
     * m1] and leaves [x].
     */
    public static List<NewsEntity> extractMiddle(List<NewsEntity> originEntities) {
        List<NewsEntity> newEntities = new ArrayList<>();
        if (originEntities != null && originEntities.size() > 0) {
            for (int i = originEntities.size() - 1; i >= 0; i--) {
                NewsEntity entity = originEntities.get(i);
                if ("middle".equals(entity.getPosition())) {
                    originEntities.remove(i);
                    newEntities.add(entity);
                }
            }
        }
        return newEntities;
    }

    /**
     * Same as extractMiddle, for bottom-position items.
     */
    public static List<NewsEntity> extractBottom(List<NewsEntity> originEntities) {
        List<NewsEntity> newEntities = new ArrayList<>();
        if (originEntities != null && originEntities.size() > 0) {
            for (int i = originEntities.size() - 1; i >= 0; i--) {
                NewsEntity entity = originEntities.get(i);
                if ("bottom".equals(entity.getPosition())) {
                    originEntities.remove(i);
                    newEntities.add(entity);
                }
            }
        }
        return newEntities;
    }

    /**
     * Refills only for the middle and bottom positions, and only below the threshold.
     */
    public void refillMiddleBottom() {
        if (("middle".equals(position) || "bottom".equals(position))
                && countCached() < minCacheSize) {
            loadFromServer();
        }
    }
}
