/*
 * Keeps one shared, in-memory copy of the subscription column tree, loaded from a serialized file
 * in the app's private files directory and refreshed from the network. It holds three views of
 * that data: the first-level entries, a flat list of all their second-level children, and a map
 * from each first-level pinyin key to catalog entries built from its children. `load` reads the
 * file on a pool thread and rebuilds the list and map, then posts the cached list to the caller on
 * the UI thread. It then always asks the network, which rebuilds the list and map and rewrites the
 * file. The caller hears the network outcome only when there was no usable cache.
 * `getSecondLevelInfos` hands out a copy and, when nothing is loaded yet, only starts a load
 * without waiting for it.
 */
package com.cyralin.eastfirst.business.subscribe.feed;

import android.content.Context;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.SerializableFileStore;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.domain.callback.SubscribeCallback;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.DataCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeCache {
    /**
     * Created lazily under a class lock by `getInstance`.
     */
    private static SubscribeCache instance;

    /**
     * Ends with a file separator so the store calls can join it with the file name
     * "subscribe_list", the same name used for both read and write.
     */
    private String cacheDir;
    private Context context;

    //存放一级栏目
    private List<SubscribeFirstLevelInfo> firstLevelList;
    //存放二级栏目
    private ArrayList<SubscribeSecondLevelInfo> secondLevelList = new ArrayList<>();
    //订阅栏目数据源
    private Map<String, List<SubscribtCatalogInfo>> catalogMap;

    /**
     * `getInstance` passes the application context, so the singleton does not keep an Activity
     * alive.
     */
    private SubscribeCache(Context context) {
        this.context = context;
        this.firstLevelList = new ArrayList<>();
        this.catalogMap = new HashMap<>();
        this.cacheDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored once the
     * instance exists.
     */
    public static SubscribeCache getInstance(Context context) {
        if (null == instance) {
            synchronized (SubscribeCache.class) {
                if (null == instance) {
                    instance = new SubscribeCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * When empty this starts an asynchronous load and returns right away, so the first call
     * usually gets an empty list and a later call sees the loaded children.
     */
    public ArrayList<SubscribeSecondLevelInfo> getSecondLevelInfos() {
        if (secondLevelList.isEmpty()) {
            load(null);
        }
        // A copy, so callers can sort or edit their list without touching the cached one.
        return new ArrayList<>(secondLevelList);
    }

    // 先读本地缓存，再请求网络更新；缓存为空时由网络结果回调
    public void load(final SubscribeCallback callback) {
        // File reading and deserialization run on the pool rather than the calling thread.
        ExecutorHolder.getPoolManager().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast expects the `ArrayList` that `requestFromNetwork` writes under the
                    // same directory and name.
                    final ArrayList<SubscribeFirstLevelInfo> list = (ArrayList<SubscribeFirstLevelInfo>) SerializableFileStore.readObject(cacheDir, "subscribe_list");
                    if (list != null && list.size() != 0) {
                        firstLevelList.clear();
                        firstLevelList.addAll(list);
                        updateCatalogMap(list);
                        updateSecondLevelList(list);
                        // The callback runs on the UI thread, since callers typically touch views
                        // with the result.
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(list);
                                }
                            }
                        });
                        // Refresh with notification off, so a caller already served from cache is
                        // not called a second time; the new data only replaces the map and list
                        // and the file.
                        requestFromNetwork(false, callback);
                    } else {
                        // Missing or empty cache: the network result is the caller's only answer,
                        // so it is reported.
                        requestFromNetwork(true, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed read or cast is handled like an empty cache.
                    requestFromNetwork(true, callback);
                }
            }
        });

    }

    /**
     * `notifyCallback` decides whether the caller learns the result. When it is false, a failure
     * is silent and a success only updates state and the file.
     */
    private void requestFromNetwork(final boolean notifyCallback, final SubscribeCallback callback) {
        RetrofitFactory.createApi(ApiService.class)
                .fetchSubscribeLevels(ApiUrls.rssUrl, UrlUtils.getDeviceCode(context), SystemUtils.getAndroidId(context))
                .enqueue(new Callback<ArrayList<SubscribeFirstLevelInfo>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SubscribeFirstLevelInfo>> call,
                                           final Response<ArrayList<SubscribeFirstLevelInfo>> response) {
                        // On Android, Retrofit delivers `onResponse` on the main thread by
                        // default, so the rebuild and file write are moved back onto the pool.
                        ExecutorHolder.getPoolManager().execute(new Runnable() {
                            @Override
                            public void run() {
                                // `body()` is null for an unsuccessful HTTP response. Both update
                                // methods return early on null, which leaves the previous map and
                                // list in place.
                                updateCatalogMap(response.body());
                                updateSecondLevelList(response.body());
                                SerializableFileStore.writeObject(response.body(), cacheDir, "subscribe_list");
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (notifyCallback && null != callback) {
                                            callback.onSuccess(response.body());
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SubscribeFirstLevelInfo>> call, Throwable e) {
                        // Covers network or parsing errors; HTTP error codes arrive in
                        // `onResponse` instead.
                        if (notifyCallback && null != callback) {
                            callback.onFailure();
                        }
                    }
                });
    }


    /**
     * Clearing first drops columns that are gone from the new list. Keys are first-level pinyin,
     * so a duplicate key keeps the entry that comes last.
     */
    private void updateCatalogMap(ArrayList<SubscribeFirstLevelInfo> list) {
        if (null == catalogMap || null == list) {
            return;
        }
        catalogMap.clear();
        for (SubscribeFirstLevelInfo info : list) {
            catalogMap.put(info.getPinyin(), buildCatalogs(info));
        }
        // Passes this same map object on, so other code reads the catalogs rebuilt here.
        DataCacheManager.getInstance().setCatalogMap(catalogMap);
    }

    /**
     * Returns null when the parent has no `sub_list`, which stores a null value under that key.
     * Null children are skipped.
     */
    private List<SubscribtCatalogInfo> buildCatalogs(SubscribeFirstLevelInfo info) {
        if (null == info) {
            return null;
        }
        List<SubscribeSecondLevelInfo> subList = info.getSub_list();
        if (null == subList) {
            return null;
        }
        List<SubscribtCatalogInfo> catalogList = new ArrayList<>();
        SubscribtCatalogInfo catalogInfo;
        for (SubscribeSecondLevelInfo subInfo : subList) {
            if (null != subInfo) {
                catalogInfo = new SubscribtCatalogInfo();
                catalogInfo.setTitle(subInfo.getTitle());
                catalogInfo.setImg(subInfo.getImg());
                // The catalog type is the child's title converted to pinyin, and the category is
                // the parent's pinyin key.
                catalogInfo.setType(StringUtils.convertToPinyin(subInfo.getTitle()));
                catalogInfo.setCatagory_type(info.getPinyin());
                catalogInfo.setOrder(subInfo.getOrder_num());
                catalogInfo.setMaintype(subInfo.getMaintype_pinyin());
                catalogInfo.setIsSearch(1);
                catalogList.add(catalogInfo);
            }
        }
        return catalogList;
    }

    /**
     * Flattens children in first-level order. For example, parents with 3 and 2 children give 5
     * entries, the first parent's three first. A parent whose `sub_list` is null adds nothing.
     */
    private void updateSecondLevelList(ArrayList<SubscribeFirstLevelInfo> list) {
        if (null == secondLevelList || null == list) {
            return;
        }
        secondLevelList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            List<SubscribeSecondLevelInfo> subLevelInfos = list.get(i).getSub_list();
            if (null != subLevelInfos) {
                secondLevelList.addAll(subLevelInfos);
            }
        }
    }

}
