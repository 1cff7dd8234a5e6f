/*
 * Wraps three search-word requests and routes each through one helper that subscribes on the io
 * scheduler and delivers on the Android main thread. The suggestion request passes its arguments
 * as separate parameters. The two composite requests build a URL by appending "?q=" and the
 * URL-encoded keyword to a base address.
 */
package com.cyralin.eastfirst.business.search.remote;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索联想词、综合搜索推荐词和综合搜索结果页区块的接口
 */
public class SearchWordsApi {

    /**
     * 搜索联想词
     */
    public void loadHotWords(String keyword, String count, String channel, BaseSubscriber<SearchHotWordsInfo> subscriber) {
        subscribe(RetrofitFactory.createApi(ApiService.class)
                .fetchHotWords(ApiUrls.sugUrl, keyword, count, channel, SystemInfoUtils.getVersion()), subscriber);
    }

    /**
     * 综合搜索结果页中的区块（onebox）
     */
    public void loadCompositeHtml(String keyword, BaseSubscriber subscriber) {
        // encode maps a null keyword to an empty query: null gives "?q=" and "a b" gives "?q=a+b".
        subscribe(RetrofitFactory.createApi(ApiService.class)
                .fetchCompositeHtml(ApiUrls.mwebSearchUrl + "?q=" + encode(keyword)), subscriber);
    }

    /**
     * 综合搜索推荐词
     */
    public void loadCompositeWords(String keyword, BaseSubscriber subscriber) {
        subscribe(RetrofitFactory.createApi(ApiService.class)
                .fetchCompositeWords(ApiUrls.relatedSearchUrl + "?q=" + encode(keyword)), subscriber);
    }

    /**
     * Takes a raw BaseSubscriber, so any subscriber is accepted without a compile-time match to T.
     */
    private static <T> void subscribe(Observable<T> call, BaseSubscriber subscriber) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    static String encode(String word) {
        try {
            return URLEncoder.encode(word == null ? "" : word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this fallback returns the unencoded word only
            // if that guarantee is broken.
            return word;
        }
    }
}
