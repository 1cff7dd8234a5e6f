/*
 * Loads pages of the video list from the remote API, and reads or writes a stored copy of a page
 * through FileUtils, keyed by topic and type. fetchVideoInfo builds the same request context as
 * the related-video fetch: network type, location caches and the tab-separated device string from
 * param8. It then hands each response to the subscriber twice, first on an IO thread through
 * onNextInBackground and then on the main thread through the normal subscription. getCachedInfo
 * and cacheInfo are the read and write halves of that file store and use the same topic and type
 * pair.
 */
package com.cyralin.eastfirst.business.video.data.remote;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.util.NetworkTypeUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoInfoRemote {

    /**
     * The paging keys and the page number are forwarded unchanged into the request, together with
     * topic and type.
     */
    public void fetchVideoInfo(final Context content,final BaseSubscriber<InformationEntity> subscriber,
                               String topic, String type, String lastEndKey,
                               String lastNewKey,String pgnum){
        String categoryUrl = ApiUrls.videoListUrl;
        String s = AppState.stringS;
        String networkType = NetworkTypeUtils.getNetworkType(AppUtils.getContext());
        // An empty location cache or an empty recent-locations string is sent as the literal text
        // "null".
        String province = TextUtils.isEmpty(LocationHistory.provinceCache) ? "null" : LocationHistory.provinceCache;
        String city = TextUtils.isEmpty(LocationHistory.cityCache) ? "null" : LocationHistory.cityCache;
        String city_history = LocationHistory.getRecentLocations();
        String city_historycode = TextUtils.isEmpty(city_history) ? "null" : city_history;

        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.fetchCategoryNews(categoryUrl, topic, type, lastEndKey, lastNewKey, pgnum, param8(),
                s, networkType, province, city, city_historycode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object info) {
                        deliver((InformationEntity) info);
                    }

                    // The raw Action1 receives Object, so call casts each item to
                    // InformationEntity before it is passed to the subscriber's background hook.
                    public void deliver(InformationEntity info) {
                        subscriber.onNextInBackground(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns null both when nothing was read and when the stored object has another type, so
     * callers must treat null as a cache miss.
     */
    public InformationEntity getCachedInfo(Context context,String topic, String type) {
        Object object = FileUtils.readObject(context,topic,type);
        if(object !=null && object instanceof InformationEntity) {
            return (InformationEntity) object;
        }
        return null;
    }

    /**
     * Stores the entity under the same topic and type pair that getCachedInfo reads, so a later
     * read with that pair returns it.
     */
    public void cacheInfo(Context context,String topic, String type, InformationEntity information) {
        FileUtils.writeObject(context,topic,type,information);
    }

    /**
     * Produces the same ten tab-separated fields, in the same order, as the related-video request.
     */
    private String param8(){
        return TabDefaults.homeTab + "\t" + TabDefaults.homeSubTab + "\t"
                + SystemInfoUtils.getDeviceId() + "\t"
                + SystemInfoUtils.getSavedQid() + "\t"
                + SystemInfoUtils.getAppChannelCode() +
                "\t" + SystemInfoUtils.getDeviceToken() + "\t"
                + SystemInfoUtils.getOsVersion() + "\t"
                + SystemInfoUtils.getUserId() + "\t"
                + SystemInfoUtils.getAppKey() + "\t"
                + SystemInfoUtils.getDeviceAndroidId();
    }
}
