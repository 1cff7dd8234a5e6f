/*
 * Restores and refreshes the vertical channel list cached under the "vertical" key in
 * ChannelCacheStore. loadVerticalChannels copies the cache into a caller-owned list synchronously.
 * fetchVerticalChannels requests the list from the server, overwrites the cache on a background
 * thread and then passes the result to the callback on the main thread.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelListCallback;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.ChannelCacheStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public class VerticalChannelLoader {

    public void loadVerticalChannels(List<TitleInfo> mChannelList) {
        // 从缓存中恢复数据至内存
        List<TitleInfo> titleInfos = ChannelCacheStore.getInstance(AppUtils.getContext()).loadChannelList(
                "vertical");
        // The caller's list is left untouched when nothing is cached, so its earlier contents
        // survive.
        if (titleInfos != null && mChannelList != null) {
            mChannelList.clear();
            mChannelList.addAll(titleInfos);
        }
    }

    public void fetchVerticalChannels(final ChannelListCallback callback) {
        // An offline account sends an empty ttaccid field inside the sign string.
        String ttaccid = "";
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            ttaccid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        }

        // All request parameters travel as one tab-separated string of ten fields in a fixed
        // order. An empty field still keeps its tab, so the positions never shift.
        String sign = TabDefaults.homeSubTab + "\t"
                + TabDefaults.homeTab + "\t"
                + SystemInfoUtils.getImei() + "\t"
                + SystemInfoUtils.getAppQid() + "\t"
                + AppConfig.appTypeId + "\t"
                + SystemInfoUtils.getVersion() + "\t"
                + SystemInfoUtils.getOs() + "\t"
                + ttaccid + "\t"
                + AppConfig.appVer + "\t"
                + SystemInfoUtils.getAndroidId();
        RetrofitFactory.createApi(ApiService.class).getVerticalColumns(ApiUrls.columnsAllUrl, sign).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((List<TitleInfo>) o);
                    }

                    public void handleResult(List<TitleInfo> result) {
                        // The cache is written before onNext runs, so the callback sees data that
                        // is already stored.
                        ChannelCacheStore.getInstance(AppUtils.getContext()).saveList(
                                "vertical", result);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TitleInfo>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are dropped: the callback is not called, and the cache keeps its previous
            // contents.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<TitleInfo> result) {
                if (callback != null) {
                    callback.onListLoaded(result);
                }
            }
        });
    }
}
