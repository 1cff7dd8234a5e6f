/*
 * A singleton that periodically fetches two lists of promoted news items, one from the top-news
 * endpoint and one from the top-video endpoint, and keeps the latest result of each in memory.
 * start() creates a Timer that fires after 1 second and then every 600 seconds, sending one
 * asynchronous Retrofit request per endpoint on each tick. A successful string body is parsed with
 * Gson, each item is marked as page 1 and normal news, and the matching cached list is replaced. A
 * failed request is re-sent at once, up to three retries per endpoint, and a success resets that
 * endpoint's counter. getAiNews and getEjNews hand out the cached lists, or null while a list is
 * empty.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralin.common.util.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.GlobalConfig;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationSup;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationSupManager {

    /**
     * Lazily created shared instance, filled in by getInstance.
     */
    private static InformationSupManager instance;
    private Timer timer;
    private Gson gson = new Gson();

    /**
     * The two delays are in seconds and are multiplied by 1000 for Timer, so 600 becomes 600000 ms
     * (10 minutes) and 1 becomes 1000 ms.
     */
    private long refreshIntervalSec = 600;
    private long initialDelaySec = 1;
    /**
     * Per-endpoint failure counters that retryRequest checks against 3 and resetRetryCount sets
     * back to 0.
     */
    private int retryCountNews;
    private int retryCountVideo;
    /**
     * Cached results, replaced as a whole in storeNews and returned by reference from the getters.
     */
    private List<NewsEntity> topNewsList = new ArrayList<>();
    private List<NewsEntity> topVideoNewsList = new ArrayList<>();

    private InformationSupManager() {
    }

    /**
     * Double-checked creation, so the constructor runs once even if several threads call this at
     * the same time.
     */
    public static InformationSupManager getInstance() {
        if (instance == null) {
            synchronized (InformationSupManager.class) {
                if (instance == null)
                    instance = new InformationSupManager();
            }
        }
        return instance;
    }

    /**
     * The cached lists stay empty until this is called, and each call creates a new Timer.
     */
    public void start() {
        schedule();
    }

    private void schedule() {
        timer = new Timer();
        // The task runs on the Timer's background thread and requests both endpoints on every
        // tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestNews(ApiUrls.supTopNewsUrl);
                requestNews(ApiUrls.supTopNewsVideoUrl);
            }
        }, initialDelaySec * 1000, refreshIntervalSec * 1000);
    }

    /**
     * Gathers device, account and app parameters and enqueues the request, so onResponse and
     * onFailure arrive later and asynchronously.
     */
    private void requestNews(final String apiUrl) {
        ApiService api = RetrofitFactory.createStringService(ApiService.class);
        final Context context = AppUtils.getContext();
        String tNid = TabDefaults.tNid;
        String subTNid = TabDefaults.subTNid;
        String imei = SystemUtils.getImei(context);
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appKey = AppConfig.appTypeId;
        String token = SystemUtils.getToken(context);
        String devtype = "Android" + SystemUtils.getOsVersion(); // 操作系统的版本号
        LoginInfo info = AccountManager.getInstance(context).getLoginInfo(context);
        // When no login info is available, an empty uid is sent.
        String uid = info != null ? info.getAccid() : "";
        String deviceID = UrlUtils.getDeviceId(context);
        String promotion = SystemUtils.getPromotion(context);
        String isTop = GlobalConfig.isTop;
        String apnType = NetworkUtils.getApnType(context);
        api.getInformationSup(apiUrl, tNid, subTNid, imei, qid, appKey, token, devtype, uid, deviceID, promotion, isTop, apnType).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status or a null body is ignored here: the retry counter is not reset
                // and no retry is started.
                if (response.isSuccessful() && response.body() != null) {
                    resetRetryCount(apiUrl);
                    String json = response.body().toString();
                    // This can be null if Gson fails, and storeNews then leaves the current list
                    // unchanged.
                    InformationSup informationSup = parseInformationSup(json);
                    storeNews(informationSup, apiUrl);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                retryRequest(apiUrl);
            }
        });
    }

    /**
     * URLs are matched with equals, and any other URL has no counter to reset.
     */
    private void resetRetryCount(String apiUrl) {
        if (ApiUrls.supTopNewsUrl.equals(apiUrl))
            retryCountNews = 0;
        else if (ApiUrls.supTopNewsVideoUrl.equals(apiUrl))
            retryCountVideo = 0;
    }

    /**
     * The counter is read before it is incremented. For example, counts 0, 1 and 2 each trigger a
     * new request, while at 3 the count goes to 4 with no request. Until a success resets the
     * counter, later timer-triggered failures for that endpoint are not retried.
     */
    private void retryRequest(String apiUrl) {
        if (ApiUrls.supTopNewsUrl.equals(apiUrl)) {
            if(retryCountNews < 3)
                requestNews(apiUrl);
            retryCountNews ++;
        } else if (ApiUrls.supTopNewsVideoUrl.equals(apiUrl)) {
            if(retryCountVideo < 3)
                requestNews(apiUrl);
            retryCountVideo ++;
        }
    }

    /**
     * Any parsing exception is printed and turned into a null result.
     */
    private InformationSup parseInformationSup(String json) {
        InformationSup news = null;
        try {
            news = gson.fromJson(json, InformationSup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * Each item is updated in place (page 1, normal news) before it is copied into the cache.
     */
    private void storeNews(InformationSup news,String apiUrl) {
        if (news != null) {
            List<NewsEntity> list = news.getData();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                list.get(i).setPgnum(1);
                list.get(i).setIsNormalNews(1);
            }

            // Clear followed by addAll replaces the list. If the response has no items, the list
            // is left empty and the getter returns null.
            if (ApiUrls.supTopNewsUrl.equals(apiUrl)) {
                if (topNewsList.size() > 0)
                    topNewsList.clear();
                topNewsList.addAll(list);
            } else if (ApiUrls.supTopNewsVideoUrl.equals(apiUrl)) {
                if (topVideoNewsList.size() > 0)
                    topVideoNewsList.clear();
                topVideoNewsList.addAll(list);
            }
        }
    }

    /**
     * Callers get null rather than an empty list when nothing has been cached yet.
     */
    public List<NewsEntity> getAiNews(){
        return topNewsList.isEmpty() ? null : topNewsList;
    }

    public List<NewsEntity> getEjNews(){
        return topVideoNewsList.isEmpty() ? null : topVideoNewsList;
    }

}
