/*
 * Prepares the local template and stylesheets used to build news pages, and downloads remote
 * resources into files. A lazily created singleton holds the application context. Before building
 * a page, needsCopy and markResCopied copy tmpl.html and the day and night CSS from assets once,
 * recording success in NewsPreferences; resPath is then filled from SystemUtils.readFileText on
 * tmpl.html. The replaceResources methods rewrite protocol-relative URLs to https, merge the
 * supplement with resPath through HtmlResourceExtractor, and pass any collected resource URLs to
 * cacheUrls, which writes each download under "res". refreshCache fetches a CSS URL list and sends
 * it down the same caching path.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.preload.html.HtmlPreloader;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.UserInfoBuilder;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.HtmlResourceExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 资讯模版相关操作
 *
 */

public class NewsTemplateCache {
    /**
     * 保存css和模版的路径
     */
    public static String resPath = "";
    /**
     * 单例
     */
    static NewsTemplateCache instance;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    private NewsTemplateCache(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取单例
     */
    public static NewsTemplateCache getInstance(Context context) {
        // Only the first caller's context is stored; later callers get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (NewsTemplateCache.class) {
                if (instance == null) {
                    instance = new NewsTemplateCache(context);
                } else {
                    return instance;
                }
            }
        } else {
            return instance;
        }
        return instance;
    }

    /**
     * 初始化路径
     */
    public void initResPath() {

        // With && short-circuiting, the asset copy runs only when the success flag is missing; if
        // that copy fails, resPath is left untouched.
        if (needsCopy(context) && !markResCopied(context)) {
            return;
        }
        // resPath is static and read only while empty, so every instance and call shares the first
        // successful read.
        if (TextUtils.isEmpty(resPath)) {
            resPath = SystemUtils.readFileText(context, "", "tmpl.html");
        }
    }

    public void buildNewsPage(Context context, TopNewsInfo topNewsInfo, BaseSubscriber<String> subscriber) {
        if (topNewsInfo != null) {
            // A null topNewsInfo does nothing, and the subscriber is never notified.
            HtmlPreloader.getInstance(context.getApplicationContext()).loadHtml(topNewsInfo, subscriber);
        }
    }

    public String buildNewsHtml(TopNewsInfo topNewsInfo) {
        return HtmlPreloader.getInstance(context).getHtmlData(topNewsInfo);
    }

    /**
     * 预加载urls
     *
     * @param urls 资源URL
     */
    public void preCacheUrls(final Collection<String> urls, BaseSubscriber<Collection<String>> subscriber) {
        // A null or empty collection skips the work, and the subscriber is never called.
        if (urls != null && !urls.isEmpty()) {
            cacheUrls(urls, subscriber);
        }
    }

    /**
     * 缓存指定的urls
     *
     * @param urls 资源的URLs
     */
    private void cacheUrls(final Collection<String> urls, final BaseSubscriber<Collection<String>> callback) {
        // Completion callbacks may run on different threads, so finished URLs go into a concurrent
        // queue. The callback fires when its size reaches total; for example, with 3 URLs it fires
        // on the third distinct finish.
        final Collection<String> pending = new ConcurrentLinkedQueue<>();
        final List<String> urlsAsList = new ArrayList<>(urls);
        // Copies the URLs and then empties the caller's collection, so the argument must be
        // mutable.
        urls.clear();
        final int total = urlsAsList.size();
        for (final String url : urlsAsList) {
            CallbackSubscriber<String> subscriber = new CallbackSubscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onFinished() {
                    // A URL is counted once; with input [a, a, b], total is 3 but pending can hold
                    // at most 2.
                    if (!pending.contains(url)) {
                        pending.add(url);
                    }
                    if (callback != null) {
                        if (pending.size() == total) {
                            callback.accept(pending);
                        }
                    }
                }
            };
            // Each URL gets its own request; the body is written into "res" under a file name
            // taken from the URL, and the URL itself is emitted to the subscriber.
            RetrofitFactory
                    .createStringApi(ApiService.class)
                    .fetchStatus(url)
                    .subscribeOn(ExecutorHolder.getIoScheduler())
                    .observeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .map(new Func1() {
                        public String processHtml(String html) {
                            String content = HtmlResourceExtractor.getFileName(url);
                            FileUtils.writeFile(context, content, "res", html);
                            return url;
                        }

                        @Override
                        public Object call(Object o) {
                            return processHtml((String) o);
                        }
                    })
                    .subscribe(subscriber);
        }
    }

    /**
     * 是否需要复制相关资源
     *
     * @param context 上下文
     * @return 是否需要复制
     */
    public boolean needsCopy(Context context) {
        // A null context counts as needing a copy; markResCopied then returns false for null, so
        // guarded callers return early.
        return context == null || !NewsPreferences.getBoolean(context, "copyResAndTmplAndJqueryIsSucessed", false);
    }

    /**
     * 标记已经复制资源到对应文件夹
     */
    public boolean markResCopied(Context context) {
        if (context != null) {
            // Each copy runs only if the earlier ones succeeded; any failure leaves the flag
            // unset, so all three assets are copied again on the next call.
            boolean suc = SystemUtils.copyAsset(context, "", "tmpl.html");
            suc = suc && SystemUtils.copyAsset(context, "res", "static_day.css");
            suc = suc && SystemUtils.copyAsset(context, "res", "static_night.css");
            if (suc) {
                NewsPreferences.putBoolean(context, "copyResAndTmplAndJqueryIsSucessed", true);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理HTMl中的资源及css替换操作
     *
     * @param mode       模式
     * @param supplement html
     */
    public String replaceResources(int mode, String supplement) {
        if (supplement.contains("\"//")) {
            supplement = supplement.replaceAll("\"//", "\"https://");
        }
        try {
            // Returns null when the assets cannot be copied, the supplement is empty, the template
            // is still empty after reading, or assembly throws.
            if (needsCopy(context) && !markResCopied(context)) {
                return null;
            }
            if (TextUtils.isEmpty(supplement)) {
                return null;
            }
            if (TextUtils.isEmpty(resPath)) {
                resPath = SystemUtils.readFileText(context, "", "tmpl.html");
            }
            if (TextUtils.isEmpty(resPath)) {
                return null;
            }
            List<String> resources = new ArrayList<>();
            // resources is passed in empty; any URLs it holds afterwards are downloaded in the
            // background with no callback.
            String html = HtmlResourceExtractor.buildNewsHtml(context, mode, resources, "res", "static_night.css", "static_day.css", supplement, resPath);
            if (!resources.isEmpty()) {
                cacheUrls(resources, null);
            }
            return html;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取拼装好css和replace资源以后的html
     *
     * @param mode        模式
     */
    public String replaceResourcesForMode(int mode, String supplement, boolean hasWebYoukj) {
        // Same steps as replaceResources, except that hasWebYoukj is passed on to buildNewsHtmlEx.
        if (supplement.contains("\"//")) {
            supplement = supplement.replaceAll("\"//", "\"https://");
        }
        try {
            if (needsCopy(context) && !markResCopied(context)) {
                return null;
            }
            if (TextUtils.isEmpty(supplement)) {
                return null;
            }
            if (TextUtils.isEmpty(resPath)) {
                resPath = SystemUtils.readFileText(context, "", "tmpl.html");
            }
            if (TextUtils.isEmpty(resPath)) {
                return null;
            }
            List<String> resources = new ArrayList<>();
            String html = HtmlResourceExtractor.buildNewsHtmlEx(context, mode, resources, "res", "static_night.css", "static_day.css", supplement, resPath, hasWebYoukj);
            if (!resources.isEmpty()) {
                cacheUrls(resources, null);
            }
            return html;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取拼装好css和replace资源以后的html
     */
    public String replaceResourcesFromFile(Context context, int type, File path) {
        // Uses the context passed in rather than the stored one, has no try, and does not check
        // that resPath is non-empty after reading.
        if (needsCopy(context) && !markResCopied(context)) {
            return null;
        }
        if (TextUtils.isEmpty(resPath)) {
            resPath = SystemUtils.readFileText(context, "", "tmpl.html");
        }
        return HtmlResourceExtractor.buildNewsHtmlFromFile(context, path, type, "res", "static_night.css", "static_day.css", resPath);
    }

    /**
     * 刷新数据
     */
    public void refreshCache() {
        fetchCssList();
    }

    /**
     * 取所有外部的css列表
     */
    private void fetchCssList() {
        SimpleSubscriber<String> cssListSubscriber = new SimpleSubscriber<String>() {
            @Override
            public void onNext(String jsonString) {
                // Expects a "data" array of URL strings; a JSON error is printed and nothing is
                // cached.
                parseCssList(jsonString);
            }

            public void parseCssList(String result) {
                try {
                    JSONObject res = new JSONObject(result);
                    JSONArray cssList = res.getJSONArray("data");
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < cssList.length(); ++i) {
                        urls.add(cssList.getString(i));
                    }
                    preCacheUrls(urls, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Posts the user info to the CSS-list URL; the response is handled on a new thread, and
        // the downloads it starts report to no callback.
        RetrofitFactory
                .createStringApi(ApiService.class)
                .submitPlainParam(ApiUrls.ALL_CSS_URL, UserInfoBuilder.buildUserInfo(context))
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(cssListSubscriber);
    }
}
