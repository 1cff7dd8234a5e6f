/*
 * Loads the default channel set in three ways and hands the results to a ChannelsLoadedCallback as
 * a pair of server and local lists. loadDefaultChannels fills both lists from storage through
 * ChannelSyncHelper. loadServerChannels and loadSpecialAreaChannels request columns from the
 * server, store them, and send a one-time report of the first list received. Each call builds
 * fresh lists and fills them on a background thread before the callback reads them.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelsLoadedCallback;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.ChannelCacheStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.business.eastlive.view.widge.EastNewsPrefs;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通栏目和专区栏目的加载
 */
public class ServerChannelLoader {

    /**
     * ChannelSyncHelper.loadChannels fills both lists on an io thread.
     */
    public void loadDefaultChannels(final ChannelsLoadedCallback callback) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();

        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                subscribe((Subscriber) o);
            }

            public void subscribe(Subscriber subscriber) {
                ChannelSyncHelper.loadChannels(serverChannels, localChannels);
                // The callback runs here, on the io thread, not on the main thread.
                if (callback != null) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the callback still gets the lists, on the main thread, holding
                // whatever was filled before the error.
                if (callback != null) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * useSyncStore picks the storage path. When true, ChannelSyncHelper splits the response into
     * the two lists and the callback gets them on completion or error. When false, the raw list is
     * saved under "server" and the callback is never called.
     */
    public void loadServerChannels(final ChannelsLoadedCallback callback, final boolean useSyncStore) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();

        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        // ttaccid stays empty for an offline account, so the request goes out without an account
        // id.
        String ttaccid = "";
        if (accountManager.isOnLine()) {
            ttaccid = accountManager.getAccid2();
        }

        // The request runs on an io thread, storing and logging run on a new thread in doOnNext,
        // and the callback runs on the main thread, so the lists are filled before onCompleted
        // reads them.
        RetrofitFactory.createApi(ApiService.class).getDefaultColumns(ApiUrls.columnsUrl,
                SystemInfoUtils.getImei(), SystemInfoUtils.getAppQid(), AppConfig.appTypeId, AppConfig.appVer,
                SystemInfoUtils.getVersion(), SystemInfoUtils.getOs(), SystemInfoUtils.getAndroidId(), ttaccid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread()).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((List<TitleInfo>) o);
            }

            public void handleResult(List<TitleInfo> result) {
                if (useSyncStore) {
                    ChannelSyncHelper.saveServerChannels(result, localChannels, serverChannels);
                } else {
                    ChannelCacheStore.getInstance(AppUtils.getContext()).saveList("server",
                            result);
                }

                sendFirstChannelLog(result);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TitleInfo>>() {
            @Override
            public void onCompleted() {
                if (callback != null && useSyncStore) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error still calls back, with the lists as filled so far, which may be empty.
                if (callback != null && useSyncStore) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
            }

            @Override
            public void onNext(List<TitleInfo> result) {

            }
        });
    }

    /**
     * Follows the same flow as loadServerChannels, using the default_list of the special-area
     * response. A null response stores and logs nothing, but completion still delivers the empty
     * lists.
     */
    public void loadSpecialAreaChannels(final ChannelsLoadedCallback callback, final boolean useSyncStore) {
        final List<TitleInfo> serverChannels = new ArrayList<>();
        final List<TitleInfo> localChannels = new ArrayList<>();

        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        String ttaccid = "";
        if (accountManager.isOnLine()) {
            ttaccid = accountManager.getAccid2();
        }

        RetrofitFactory.createApi(ApiService.class).getSpecialAreaColumns(ApiUrls.columnsUrl,
                SystemInfoUtils.getImei(), SystemInfoUtils.getAppQid(), AppConfig.appTypeId, AppConfig.appVer,
                SystemInfoUtils.getVersion(), SystemInfoUtils.getOs(), SystemInfoUtils.getAndroidId(), ttaccid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((SpecialAreaDefaultColumnRespondInfo) o);
            }

            public void handleResult(SpecialAreaDefaultColumnRespondInfo result) {
                if (result != null) {
                    if (useSyncStore) {
                        ChannelSyncHelper.saveServerChannels(result.getDefault_list(), localChannels, serverChannels);
                    } else {
                        ChannelCacheStore.getInstance(AppUtils.getContext()).saveList("server",
                                result.getDefault_list());
                    }
                    sendFirstChannelLog(result.getDefault_list());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SpecialAreaDefaultColumnRespondInfo>() {
            @Override
            public void onCompleted() {
                if (callback != null && useSyncStore) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null && useSyncStore) {
                    callback.onChannelsLoaded(serverChannels, localChannels);
                }
            }

            @Override
            public void onNext(SpecialAreaDefaultColumnRespondInfo result) {

            }
        });
    }

    /**
     * Sends the report only while the "send_first_channel_log" flag, which defaults to true, is
     * set. The flag is cleared before the report is built, even when no entry qualifies, so the
     * report is sent at most once.
     */
    private void sendFirstChannelLog(List<TitleInfo> list) {
        if (list != null && EastNewsPrefs.loadBoolean(AppUtils.getContext(), "send_first_channel_log", true)) {
            EastNewsPrefs.saveBoolean(AppUtils.getContext(), "send_first_channel_log", false);
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<Integer> typeList = new ArrayList<>();
            ArrayList<String> keywordlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getName();
                String type = list.get(i).getType();
                // Only channels with isup 1 and a type other than "toutiao" or "weikandian" are
                // reported, each with type 1 and an empty keyword. For entries [isup 1 type "a",
                // isup 0, isup 1 type "toutiao"], only the first name is sent.
                if (list.get(i).getIsup() == 1 && !"toutiao".equals(type) && !"weikandian".equals(type)) {
                    nameList.add(name);
                    typeList.add(1);
                    keywordlist.add("");
                }
            }
            // The three lists stay aligned by index, one position per reported channel.
            ArrayReporter.reportLists(0, nameList, typeList, keywordlist);
        }

    }
}
