/*
 * Fetches the hot keyword list from ApiUrls.hotWordsAppUrl and delivers a HotkeyWordsInfo to the
 * given subscriber. The request runs on the io scheduler and the result arrives on the Android
 * main thread.
 */
package com.cyralin.eastfirst.business.search.remote;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载热门搜索词
 */
public class HotkeyWordsLoader {

    public void loadHotkeys(BaseSubscriber<HotkeyWordsInfo> subscriber) {
        RetrofitFactory.createApi(ApiService.class)
                .fetchHotKeywordList(ApiUrls.hotWordsAppUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
