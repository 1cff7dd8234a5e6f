/*
 * Pre-fetches video URLs one at a time: each request starts and is cancelled on its first progress
 * callback. enqueue filters new entries into pendingUrls and starts the chain when idle.
 * startNextDownload requests the head of the list, and the progress listener cancels it, records
 * the URL in a persisted map and moves on. That persisted map, kept through PreferenceHelper,
 * stops the same URL being fetched again in later sessions.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.net.DownloadInfo;
import com.cyralin.common.net.DownloadService;
import com.cyralin.common.net.DownloadServiceFactory;
import com.cyralin.common.net.ProgressListener;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频下载队列
 * <p>
 * 同一时间只允许对一个视频进行下载，收到下载进度后即取消当前请求并开始下一个
 */
public class DownloadQueue {

    private static volatile DownloadQueue instance;

    /**
     * The first call fixes the stored context, as passed and not converted to the application
     * context; later calls ignore their argument.
     */
    public static DownloadQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                    instance.context = context;
                }
            }
        }
        return instance;
    }

    /**
     * While running, index 0 is the entry being requested. enqueue only appends, so new entries
     * never displace it.
     */
    private List<DownloadInfo> pendingUrls;
    private Map<String, Boolean> downloadedUrls;
    /**
     * Set true when a request starts and false only when startNextDownload finds the list empty;
     * enqueue starts the chain only while it is false.
     */
    private boolean running;
    private DownloadService downloader;
    private Call currentCall;
    private Context context;

    public DownloadQueue() {
        pendingUrls = Collections.synchronizedList(new ArrayList<DownloadInfo>());
        downloadedUrls = Collections.synchronizedMap(new HashMap<String, Boolean>());
        this.running = false;
    }

    /**
     * 将待下载的视频加入到队列中
     */
    public void enqueue(List<? extends DownloadInfo> list) {
        //过滤已经下载或者正在下载的url
        if (list != null && !list.isEmpty()) {
            // Entries are dropped if the URL is null, empty or already in the persisted map. The
            // URL is not checked against pendingUrls, so the same URL enqueued twice before its
            // fetch is requested twice.
            for (DownloadInfo url : list) {
                if (url != null && !TextUtils.isEmpty(url.getUrl())
                        && !isDownloaded(url.getUrl()) && !downloadedUrls.containsKey(url.getUrl())) {
                    pendingUrls.add(url);
                }
            }
            if (!running) {
                startNextDownload();
            }
        }
    }

    /**
     * 开始下一个任务的下载
     */
    private void startNextDownload() {
        // With no network this returns without changing running or the list, and the pending
        // entries wait for a later call.
        if(!NetworkUtils.isNetworkConnected(context)){
            return;
        }
        if (!pendingUrls.isEmpty()) {
            running = true;

            if (downloader == null) {
                // Created once and reused for every later request, all reporting progress to
                // onFinishListener.
                downloader = DownloadServiceFactory.create(onFinishListener);
            }
            currentCall = downloader.download(pendingUrls.get(0).getUrl());
            // The response and failure callbacks do nothing; the chain advances only through
            // onFinishListener.
            currentCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        } else {
            running = false;
        }
    }

    private ProgressListener onFinishListener = new ProgressListener() {
        @Override
        public void onProgress(long contentLength, long currentBytes, boolean done) {
            // Any progress event ends the current request: it is cancelled, its URL is recorded as
            // downloaded, the head entry is removed and the next one starts.
            if (currentCall != null) {
                currentCall.cancel();
                markDownloaded(pendingUrls.get(0).getUrl());
                downloadedUrls.remove(pendingUrls.get(0).getUrl());
                pendingUrls.remove(0);
                startNextDownload();
            }
        }
    };

    /**
     * Looks the key up in the persisted map; a missing map, a stored value of another type or any
     * other exception counts as not downloaded.
     */
    private boolean isDownloaded(String videoCacheKey) {
        boolean result = false;
        try {
            LinkedHashMap<String, Boolean> downloadedUrls = (LinkedHashMap<String, Boolean>) PreferenceHelper.getObject
                    (context, "video_downlaod_url", "video_downlaod_url_key");
            if (downloadedUrls != null) {
                result = downloadedUrls.containsKey(videoCacheKey);
            }
        } catch (Exception e) {
            // ignore;
        }
        return result;
    }

    private void markDownloaded(String videoCacheKey) {
        if (videoCacheKey != null) {
            LinkedHashMap<String, Boolean> downloadedUrls = new LinkedHashMap<>();
            // Starts from the persisted map, or from an empty one when nothing is stored or the
            // stored value is not a LinkedHashMap.
            Object preferenceObject = PreferenceHelper.getObject(context, "video_downlaod_url",
                    "video_downlaod_url_key");
            if (preferenceObject != null) {
                try {
                    downloadedUrls = (LinkedHashMap<String, Boolean>) preferenceObject;
                } catch (Exception e) {
                    downloadedUrls = new LinkedHashMap<>();
                }
            }
            /*
            超过500条时移除最早的250条下载url
             */
            if (downloadedUrls.size() > 500) {
                // Eviction follows LinkedHashMap insertion order, so the oldest keys go first.
                // With 501 stored keys, 250 are removed, leaving 251, and the new key makes 252.
                for (int i = 0; i < 250; i++) {
                    downloadedUrls.remove(downloadedUrls.keySet().iterator().next());
                }
            }

            // Re-adding a key that already exists keeps its original position, so it is not
            // protected from the next eviction.
            downloadedUrls.put(videoCacheKey, true);
            PreferenceHelper.putObject(context, "video_downlaod_url", "video_downlaod_url_key", downloadedUrls);
        }
    }
}
