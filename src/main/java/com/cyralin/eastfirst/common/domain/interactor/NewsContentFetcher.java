/*
 * Looks up a single pushed news item by URL through the news check endpoint. fetchTopNews builds
 * the request from the cached location and user info, runs it on an io thread and delivers to the
 * listener on the main thread. findNews picks the matching entry out of the JSON. Set the listener
 * before the response arrives, or the result is dropped.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.NetworkUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.NewsDetailApi;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.UserInfoBuilder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.helper.LocationHistory;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打开推送来的新闻前，按地址向新闻检查接口取这条新闻的最新内容
 */
public class NewsContentFetcher {

    public interface TopNewsCallback {
        void onSuccess(TopNewsInfo topNewsInfo);

        void onFailure();
    }

    private final Context context;

    /**
     * The listener is read when the response arrives, not when the request is made, so setting it
     * later still takes effect if it is set before delivery.
     */
    private TopNewsCallback listener;

    public NewsContentFetcher(Context context) {
        this.context = context;
    }

    public void setTopNewsListener(TopNewsCallback listener) {
        this.listener = listener;
    }

    public void fetchTopNews(final String url) {
        // A missing province, city or recent-location value is sent as the literal text "null",
        // not left out.
        String province = TextUtils.isEmpty(LocationHistory.provinceCache) ? "null" : LocationHistory.provinceCache;
        String city = TextUtils.isEmpty(LocationHistory.cityCache) ? "null" : LocationHistory.cityCache;
        String recent = LocationHistory.getRecentLocations();
        // Besides the URL, the request carries the fixed type "notify", AppState.position, the
        // built user info and the network type.
        RetrofitFactory.createStringApi(NewsDetailApi.class)
                .fetchDetail(ApiUrls.MORE_NEWS_CHECK_URL, "notify", url, AppState.position,
                        UserInfoBuilder.buildUserInfo(context), NetworkUtils.getNetworkType(context),
                        province, city, TextUtils.isEmpty(recent) ? "null" : recent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the listener is null, errors are dropped without any report.
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onNext(String json) {
                        // The JSON is parsed on the main thread, before the listener check, so
                        // parsing happens even when no one listens.
                        TopNewsInfo info = findNews(json, url);
                        if (listener == null) {
                            return;
                        }
                        // A response with no matching entry is reported as onFailure, the same as
                        // a network error.
                        if (info != null) {
                            listener.onSuccess(info);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
    }

    /**
     * 在应答的 data 中找地址相同的那条新闻
     */
    static TopNewsInfo findNews(String json, String url) {
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data == null) {
                return null;
            }
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into a string and parsed by Gson into a NewsEntity.
                NewsEntity entity = gson.fromJson(data.getJSONObject(i).toString(), NewsEntity.class);
                // Comparing url.equals(...) keeps an entity with a null URL from throwing.
                if (entity != null && url != null && url.equals(entity.getUrl())) {
                    return NewsAdHelper.toTopNewsInfo(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
