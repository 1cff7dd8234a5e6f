/*
 * Preloads article HTML and serves it back, looking first in an in-memory list, then in the local
 * HtmlCacheDb store, and downloading it when both miss. setQueue hands in items and processQueue
 * starts at most two downloads at a time. Each finished download posts PRELOAD_FINISH to a handler
 * on the business looper, which lowers pendingCount and calls processQueue again, so the queue
 * keeps draining. Every download, whether queued or requested through loadHtml, is written to both
 * caches.
 */
package com.cyralin.eastfirst.business.newsdetail.preload.html;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.common.data.local.db.dao.HtmlCacheDb;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HtmlPreloader {
    private static HtmlPreloader instance;
    /**
     * Memory cache of items whose HTML was downloaded, oldest first, capped at 30 by
     * cacheInMemory; getHtmlData matches entries with equals.
     */
    private final List<BaseNewsInfo> htmlCache = new ArrayList<>();
    private Context context;
    private List<BaseNewsInfo> queue;
    /**
     * Downloads started by processQueue whose finish message has not yet been handled; setQueue
     * resets it to 0.
     */
    private int pendingCount = 0;
    Handler handler = new Handler(ThreadUtils.getBusinessLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    processQueue();
                    break;
                // A download has ended: free its slot and post message 0 so the next queued item
                // can start.
                case PRELOAD_FINISH:
                    pendingCount--;
                    obtainMessage(0).sendToTarget();
                    break;
            }
        }
    };
    private static final int PRELOAD_FINISH = 0X01;

    private HtmlPreloader(Context context) {
        this.context = context;
        queue = new ArrayList<BaseNewsInfo>();
    }

    public static HtmlPreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (HtmlPreloader.class) {
                if (instance == null) {
                    instance = new HtmlPreloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list is ignored, which leaves the previous queue and pendingCount in place.
     */
    public void setQueue(List<BaseNewsInfo> queue) {
        if (null != queue && queue.size() > 0) {
            this.queue.clear();
            this.queue.addAll(queue);
            pendingCount = 0;
        }
    }

    public void processQueue() {
        if (this.queue != null && this.queue.size() > 0) {
            // The slots left this round are 2 minus pendingCount: with one download running and
            // five items queued, one item is taken; with none running, two are taken. An item that
            // already has HTML is removed from the queue but still uses up a slot.
            int count = pendingCount;
            int queueSize = queue.size();

            /*
             * 每轮最多取出 2 个任务（从进行中的下载数开始计数）
             */
            while ((count < 2) && (queueSize >= 1)) {
                final BaseNewsInfo info = this.queue.get(0);
                this.queue.remove(0);
                if (null != info && TextUtils.isEmpty(getHtmlData(info))) {
                    fetchHtml(info, new CallbackSubscriber<String>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        // Tells the business-looper handler that this download is over, so it
                        // decrements pendingCount and continues the queue.
                        protected void onFinished() {
                            handler.sendEmptyMessage(PRELOAD_FINISH);
                        }

                    });
                    pendingCount++;
                }
                count++;
                queueSize = queue.size();
            }
        }
    }

    /**
     * Returns HTML from the memory cache if an equal item is there; otherwise it reads the
     * database by url, unless getIssptopic() is 1. Returns null when neither has it.
     */
    public String getHtmlData(BaseNewsInfo info) {
        if (null == info) {
            return null;
        }
        /**
         * 判断是否预加载好了
         */
        String htmlData = null;
        if (htmlCache != null && htmlCache.size() > 0) {
            for (int i = 0; i < htmlCache.size(); i++) {
                BaseNewsInfo newsInfo = htmlCache.get(i);
                if (newsInfo != null && newsInfo.equals(info)) {
                    return newsInfo.getHtmldata();
                }
            }
        }

        if (info.getIssptopic() != 1) {
            htmlData = loadCachedHtml(info.getUrl());
        }
        return htmlData;
    }

    /**
     * 加载htmldata，先从内存，再从本地sqlite加载，都没有时从网络下载
     */
    public void loadHtml(final BaseNewsInfo info, final BaseSubscriber<String> callback) {
        // The cache lookup runs off the calling thread; onCompleted then either reports the HTML
        // it found or falls back to fetchHtml, which delivers the download to the same callback.
        Observable.just(info).subscribeOn(Schedulers.computation()).observeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.newThread()).subscribe(new Subscriber() {
            String html;

            @Override
            public void onNext(Object o) {
                resolveHtml((BaseNewsInfo) o);
            }

            public void resolveHtml(BaseNewsInfo baseNewsInfo) {
                html = getHtmlData(info);
            }

            @Override
            public void onCompleted() {
                if (TextUtils.isEmpty(html)) {
                    fetchHtml(info, callback);
                } else {
                    callback.onSuccess(html);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.notifyError(throwable);
            }

        });
    }

    private void fetchHtml(final BaseNewsInfo info, final BaseSubscriber<String> subscriber) {
        ApiService api = RetrofitFactory.createStringApi(ApiService.class);
        // The map step runs on an io thread. It stores the HTML on the item, in memory and in the
        // database, and lets the subscriber's handleResult see it there, before the result is
        // delivered on the main thread.
        api.fetchPlainText(info.getUrl()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return storeHtml((String) o);
            }

            public String storeHtml(String html) {
                info.setHtmldata(html.toString());
                cacheInMemory(info);
                saveCachedHtml(info);
                boolean handled = subscriber.handleResult(html);
                subscriber.setResultHandled(handled);
                return html;
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    private String loadCachedHtml(String url) {
        return HtmlCacheDb.getInstance(context).getHtml(url);
    }

    private void saveCachedHtml(BaseNewsInfo info) {
        HtmlCacheDb.getInstance(this.context).saveHtml(info);
    }

    private void cacheInMemory(BaseNewsInfo info) {
        synchronized (htmlCache) {
            // At 30 entries the oldest (index 0) is removed first, so adding a 31st item keeps the
            // size at 30.
            if (htmlCache.size() >= 30) {
                htmlCache.remove(0);
            }
            htmlCache.add(info);
        }
    }
}
