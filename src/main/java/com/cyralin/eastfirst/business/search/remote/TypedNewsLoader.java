/*
 * Runs a news search for one maintype against ApiUrls.appSearchUrl. The request runs on the io
 * scheduler, and the NewsSearchInfo reply reaches the subscriber on the Android main thread. It
 * takes the same arguments as FilteredTypedNewsLoader, but calls searchInfo with a different
 * parameter order and sends "0" where that class sends "1".
 */
package com.cyralin.eastfirst.business.search.remote;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按栏目（maintype）搜索新闻
 */
public class TypedNewsLoader {

    /**
     * accid is sent only while logged in, otherwise an empty string; page becomes its decimal
     * string, for example 3 gives "3".
     */
    public void searchTypedNews(Context context, String keyword, String stkeyZixun, String lastcolZixun,
                                String stkeyVideo, String lastcolVideo, String splitWords, String maintype,
                                int page, BaseSubscriber<NewsSearchInfo> subscriber) {
        RetrofitFactory.createApi(ApiService.class)
                .searchInfo(ApiUrls.appSearchUrl, keyword, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo,
                        splitWords, maintype, TabDefaults.softType, TabDefaults.softName, SystemInfoUtils.getOs(),
                        SystemInfoUtils.getIme(), SystemInfoUtils.getVersion(), SystemInfoUtils.getSavedQid(),
                        SystemInfoUtils.getDeviceId(), SystemInfoUtils.isLogin() ? SystemInfoUtils.getAccid() : "",
                        "0", String.valueOf(page), SystemInfoUtils.getNetworkName(), SystemInfoUtils.getAppTypeId(),
                        SystemInfoUtils.getPosition(), SystemInfoUtils.getAppVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
