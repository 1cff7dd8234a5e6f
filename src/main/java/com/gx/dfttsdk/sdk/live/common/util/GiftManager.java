/*
 * Downloads and unpacks gift animation archives so gifts can be played from local files. loadGifts
 * fetches the gift list for an empty room id and fills a pending queue. downloadNextGift then
 * takes one gift at a time, and every outcome (download, cache hit, skip or error) ends by calling
 * downloadNextGift again, so the chain runs strictly in order until the queue is empty and the
 * listener receives the unpacked gifts. That chain shares the loading flag, the listener and both
 * lists. downloadGift handles a single gift apart from the queue and the flag, and reports to its
 * own callback.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.callback.FileCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.normal.gift.list.GiftListRepository;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftCachePaths;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.ZipUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 描述：礼物管理类
 */
public class GiftManager {

    /**
     * Single instance, created lazily by getInstance.
     */
    private static GiftManager instance;

    /**
     * Context for the list request and for unpacking. It is filled from DFTTSdkLive whenever
     * UrlUtils.isEmpty reports it missing, at each public entry and at each chain step.
     */
    private Context context;
    /**
     * Gifts from the last list response that are still to be tried. downloadNextGift removes them
     * from the front, so gifts are handled in the order the server sent them.
     */
    private LinkedList<LiveGift> pendingGifts = new LinkedList<LiveGift>();
    /**
     * Gifts of the current load whose archive unpacked to a non-empty directory. The list is
     * cleared when a new load starts, and this same list object is handed to onLoaded.
     */
    private LinkedList<LiveGift> loadedGifts = new LinkedList<LiveGift>();

    /**
     * Listener of the most recent loadGifts call. A later call replaces it even during a load, and
     * the chain reports only to the listener set at the moment it finishes.
     */
    private GiftLoadCallback listener;

    /**
     * True from the start of a load until the list request fails or comes back empty, or the queue
     * runs dry; while it is true, loadGifts starts nothing new.
     */
    private boolean loading;

    private GiftManager() {
    }

    /**
     * Creates the instance on the first call, checking again under the class lock so two threads
     * that both pass the first check build only one.
     */
    public static GiftManager getInstance() {
        if (null == instance) {
            synchronized (GiftManager.class) {
                if (null == instance) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /** 加载默认礼物列表（无回调） */
    public synchronized void loadDefaultGifts() {
        // Same as loadGifts with no listener: gifts are still downloaded, cached and unpacked, but
        // no one is told the result.
        loadGifts(null);
    }

    /** 加载礼物列表 */
    public synchronized void loadGifts(GiftLoadCallback listener) {
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }

        this.listener = listener;
        // A load already in progress reports to the new listener instead of starting a second chain.
        if (loading) {
            return;
        }
        loading = true;
        // Emptied before the request so onLoaded lists only this load's gifts. It runs after the
        // loading check, so a load already in progress keeps what it has gathered.
        loadedGifts.clear();
        // The list arrives through a callback, so loading stays true until that callback or the
        // download chain clears it.
        GiftListRepository.getInstance().requestGiftsByRoom(context, "", new ApiCallback<ServerGift, ArrayList<LiveGift>>() {

            @Override
            public void onSuccess(ArrayList<LiveGift> response, ServerGift body, Response resp) {
                // An empty list ends the load as a failure, not as an empty success. loading is
                // reset first so a retry started from onFailed is not ignored.
                if (UrlUtils.isEmpty(response)) {
                    loading = false;
                    if (null != GiftManager.this.listener) {
                        GiftManager.this.listener.onFailed();
                    }
                } else {
                    // Any leftovers in the queue are replaced by the new list before the chain
                    // starts.
                    pendingGifts.clear();
                    pendingGifts.addAll(response);
                    Logger.log(pendingGifts);
                    downloadNextGift();
                }
            }

            @Override
            public void onError(String code, String msg, Response response, Exception error) {
                // A failed list request ends the load with onFailed, and loadedGifts stays empty.
                loading = false;
                if (null != GiftManager.this.listener) {
                    GiftManager.this.listener.onFailed();
                }
            }
        });
    }

    /** 下载下一个礼物 */
    private synchronized void downloadNextGift() {
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }

        // An empty queue means the load is complete. loading is reset before onLoaded, so the
        // listener may start another load, but that load clears the very list just passed to it.
        if (UrlUtils.isEmpty(pendingGifts)) {
            loading = false;
            if (null != listener) {
                listener.onLoaded(loadedGifts);
            }
        } else {
            // Each step removes one gift, which is what makes the chain of calls end.
            final LiveGift liveGift = pendingGifts.removeFirst();
            // A gift can be downloaded only if it exists, its animation key is non-empty and
            // starts with "f:", and it has both a simple key and a URL. For example, a key without
            // the "f:" prefix is skipped and the chain moves straight to the next gift.
            if (UrlUtils.isEmpty(liveGift)
                    || StringUtils.isEmpty(liveGift.getAnimResourceKey())
                    || !StringUtils.startsWith(liveGift.getAnimResourceKey(), "f:")
                    || StringUtils.isEmpty(liveGift.getAnimResourceKeySimple())
                    || StringUtils.isEmpty(liveGift.getAnimResourceUrl())) {
                /* 不可下载的礼物，跳过 */
                downloadNextGift();
            } else {
                /* 下载礼物 */
                OkHttpUtils
                        .get(liveGift.getAnimResourceUrl())
                        .cacheKey(liveGift.getAnimResourceKeySimple())
                        .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                        .cacheTime(2 * 60 * 60 * 1000L)
                        .execute(new FileCallback(GiftCachePaths.zipDir, liveGift.getAnimResourceKeySimple()) {

                            // The request is cached under the gift's simple key for 2 × 60 × 60 ×
                            // 1000 = 7,200,000 ms (two hours) and saved in GiftCachePaths.zipDir
                            // as a file named by that key. This method receives a freshly
                            // downloaded file.
                            @Override
                            public void onSuccess(File response, Call id, Response resp) {
                                // A missing file counts as a failed gift: the gift is dropped and
                                // the chain continues.
                                if (UrlUtils.isEmpty(response)) {
                                    downloadNextGift();
                                } else {
                                    // The chain advances only from the unzip callback, so the next
                                    // download starts after this gift has been unpacked.
                                    GiftCachePaths.buildCache(context, response.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.UnzipListener() {
                                        @Override
                                        public void onUnzipped(String zipFilePath, String targetDirectoryPath) {
                                            Logger.log("targetDirectoryPath>>" + targetDirectoryPath + "\n" + "zipFilePath>>" + zipFilePath);
                                            // Only a non-empty target directory records the local
                                            // paths and adds the gift to loadedGifts; either way
                                            // the chain moves on.
                                            if (!StringUtils.isEmpty(targetDirectoryPath)) {
                                                liveGift.setLocalFilePath(targetDirectoryPath);
                                                liveGift.setLocalZipPath(zipFilePath);
                                                loadedGifts.add(liveGift);
                                            }
                                            downloadNextGift();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCacheSuccess(File response, Call id) {
                                if (UrlUtils.isEmpty(response)) {
                                    downloadNextGift();
                                } else {
                                    GiftCachePaths.buildCache(context, response.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.UnzipListener() {
                                        @Override
                                        public void onUnzipped(String zipFilePath, String targetDirectoryPath) {
                                            Logger.log("targetDirectoryPath>>" + targetDirectoryPath + "\n" + "zipFilePath>>" + zipFilePath);
                                            if (!StringUtils.isEmpty(targetDirectoryPath)) {
                                                liveGift.setLocalFilePath(targetDirectoryPath);
                                                liveGift.setLocalZipPath(zipFilePath);
                                                loadedGifts.add(liveGift);
                                            }
                                            downloadNextGift();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDownloadProgress(long total, long current, float progress, long networkSpeed) {
                                Logger.log("liveGift.getAnimResourceKeySimple()>>" + liveGift.getAnimResourceKeySimple() + "\n" + "progress>>" + progress + "\n" + "networkSpeed>>" + networkSpeed);
                            }

                            @Override
                            public void onError(String code, String msg, Call id, Response response, Exception error) {
                                // A failed download drops this gift and continues, so one bad gift
                                // does not stop the load.
                                downloadNextGift();
                            }
                        });
            }
        }
    }

    /** 下载礼物（指定） */
    public synchronized void downloadGift(final LiveGift liveGift, final GiftDownloadCallback callback) {
        // Downloads one gift on demand with the same checks, cache key and unpacking as the load
        // chain, but leaves loading, the queue and loadedGifts untouched. Each outcome below
        // reports to the callback once, and the callback may be null.
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }

        // This is the same downloadability test as in the chain; a failing gift is reported at
        // once, with no request made.
        if (UrlUtils.isEmpty(liveGift)
                || StringUtils.isEmpty(liveGift.getAnimResourceKey())
                || !StringUtils.startsWith(liveGift.getAnimResourceKey(), "f:")
                || StringUtils.isEmpty(liveGift.getAnimResourceKeySimple())
                || StringUtils.isEmpty(liveGift.getAnimResourceUrl())) {
            /* 不可下载的礼物 */
            if (null != callback) {
                callback.onFailed();
            }
        } else {
            /* 下载礼物 */
            OkHttpUtils
                    .get(liveGift.getAnimResourceUrl())
                    .cacheKey(liveGift.getAnimResourceKeySimple())
                    .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                    .cacheTime(2 * 60 * 60 * 1000L)
                    .execute(new FileCallback(GiftCachePaths.zipDir, liveGift.getAnimResourceKeySimple()) {

                        @Override
                        public void onSuccess(File response, Call id, Response resp) {
                            if (UrlUtils.isEmpty(response)) {
                                if (null != callback) {
                                    callback.onFailed();
                                }
                            } else {
                                GiftCachePaths.buildCache(context, response.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.UnzipListener() {
                                    @Override
                                    public void onUnzipped(String zipFilePath, String targetDirectoryPath) {
                                        Logger.log("targetDirectoryPath>>" + targetDirectoryPath + "\n" + "zipFilePath>>" + zipFilePath);
                                        // An empty target directory is reported as failure before
                                        // any path is set on the gift.
                                        if (StringUtils.isEmpty(targetDirectoryPath)) {
                                            if (null != callback) {
                                                callback.onFailed();
                                            }
                                            return;
                                        }
                                        // The caller's gift object is updated in place with its
                                        // local paths and then handed back.
                                        liveGift.setLocalFilePath(targetDirectoryPath);
                                        liveGift.setLocalZipPath(zipFilePath);
                                        if (null != callback) {
                                            callback.onDownloaded(liveGift);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCacheSuccess(File response, Call id) {
                            // A cached archive goes through the same checks and unpacking as a
                            // fresh download.
                            if (UrlUtils.isEmpty(response)) {
                                if (null != callback) {
                                    callback.onFailed();
                                }
                            } else {
                                GiftCachePaths.buildCache(context, response.getAbsolutePath(), liveGift.getAnimResourceKeySimple(), new ZipUtils.UnzipListener() {
                                    @Override
                                    public void onUnzipped(String zipFilePath, String targetDirectoryPath) {
                                        Logger.log("targetDirectoryPath>>" + targetDirectoryPath + "\n" + "zipFilePath>>" + zipFilePath);
                                        if (StringUtils.isEmpty(targetDirectoryPath)) {
                                            if (null != callback) {
                                                callback.onFailed();
                                            }
                                            return;
                                        }
                                        liveGift.setLocalFilePath(targetDirectoryPath);
                                        liveGift.setLocalZipPath(zipFilePath);
                                        if (null != callback) {
                                            callback.onDownloaded(liveGift);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDownloadProgress(long total, long current, float progress, long networkSpeed) {
                            Logger.log("liveGift.getAnimResourceKeySimple()>>" + liveGift.getAnimResourceKeySimple() + "\n" + "progress>>" + progress + "\n" + "networkSpeed>>" + networkSpeed);
                        }

                        @Override
                        public void onError(String code, String msg, Call id, Response response, Exception error) {
                            // Every download error becomes onFailed; the code, message and
                            // exception are not passed on.
                            if (null != callback) {
                                callback.onFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Result of loadGifts. onLoaded is called with the unpacked gifts, which may be an empty list
     * when none could be downloaded; onFailed is called when the list request fails or returns
     * nothing.
     */
    public interface GiftLoadCallback {

        void onLoaded(LinkedList<LiveGift> liveGifts);

        void onFailed();
    }

    /**
     * Result of downloadGift for a single gift.
     */
    public interface GiftDownloadCallback {

        void onDownloaded(LiveGift liveGift);

        void onFailed();
    }
}
