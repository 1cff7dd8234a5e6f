/*
 * Sends one combined news-and-video search to ApiUrls.appSearchGUrl and delivers the reply to the
 * caller's subscriber. The caller supplies the keyword, the paging keys for the news and video
 * streams, split words, maintype and page. Device, app and login fields are read from
 * SystemInfoUtils at the moment of the call. The request runs on the io scheduler, and results
 * arrive on the Android main thread.
 */
package com.cyralin.eastfirst.business.search.remote;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 综合搜索：新闻和视频一起搜索，结果经服务器过滤
 */
public class FilteredTypedNewsLoader {

    /**
     * accid is sent only while logged in, otherwise an empty string. The literal "1" goes in the
     * slot just before the page, where TypedNewsLoader sends "0". page becomes its decimal string.
     */
    public void searchFilteredTypedNews(Context context, String keyword, String stkeyZixun, String lastcolZixun,
                                        String stkeyVideo, String lastcolVideo, String splitWords, String maintype,
                                        int page, BaseSubscriber subscriber) {
        // createApi is called on every search; this class keeps no state between calls.
        RetrofitFactory.createApi(ApiService.class)
                .searchNewsFull(ApiUrls.appSearchGUrl, keyword, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo,
                        splitWords, maintype, TabDefaults.softType, TabDefaults.softName, SystemInfoUtils.getIme(),
                        SystemInfoUtils.getSavedQid(), SystemInfoUtils.getAppTypeId(), SystemInfoUtils.getVersion(),
                        SystemInfoUtils.getOs(), SystemInfoUtils.isLogin() ? SystemInfoUtils.getAccid() : "",
                        SystemInfoUtils.getAppVersion(), SystemInfoUtils.getDeviceId(), SystemInfoUtils.getPosition(),
                        "1", String.valueOf(page), SystemInfoUtils.getNetworkName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
