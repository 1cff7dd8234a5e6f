/*
 * Fetches the video channel list over HTTP and delivers it to a caller's BaseSubscriber on the
 * Android main thread. The request carries one parameter string from buildParam, made of tab
 * defaults and device values. The call runs on the io scheduler. Before delivery, a map step lets
 * the subscriber run filter on the list and report the outcome through onFiltered, and the list
 * itself passes on unchanged.
 */
package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

public class VideoChannelModel {
    private static final String SEPARATOR = "\t";

    /**
     * The map stage comes after observeOn, so filter and onFiltered run on the main thread before
     * the subscriber's onNext receives the same list.
     */
    public void fetchVideoChannel(final BaseSubscriber<List<TitleInfo>> subscriber) {
        RetrofitFactory.createApi(ApiService.class)
                .fetchTitleList(ApiUrls.videoColumnsUrl + "?", buildParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .map(new Func1<List<TitleInfo>, List<TitleInfo>>() {
                    @Override public List<TitleInfo> call(List<TitleInfo> titleInfos) {
                        boolean allowed = subscriber.filter(titleInfos);
                        subscriber.onFiltered(allowed);
                        return titleInfos;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Ten values are joined by nine tab separators with no escaping, so a value that itself
     * contains a tab adds an extra field and shifts every later one.
     */
    private String buildParam() {
        return TabDefaults.softType + SEPARATOR
                + TabDefaults.softName + SEPARATOR
                + SystemInfoUtils.getAppQid() + SEPARATOR
                + SystemInfoUtils.getAppTypeId() + SEPARATOR
                + SystemInfoUtils.getAppVersion() + SEPARATOR
                + SystemInfoUtils.getOsVersion() + SEPARATOR
                + SystemInfoUtils.getImei() + SEPARATOR
                + SystemInfoUtils.getDeviceModel() + SEPARATOR
                + SystemInfoUtils.getNetworkType() + SEPARATOR
                + SystemInfoUtils.getAndroidId();
    }

}
