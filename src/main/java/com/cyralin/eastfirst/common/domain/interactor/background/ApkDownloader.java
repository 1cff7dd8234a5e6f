/*
 * Singleton that downloads APKs by URL into the app's external files directory and passes start,
 * progress, success and failure to a caller-supplied callback, without showing notifications.
 * downloadIds marks URLs in flight, so a second start for the same URL is ignored until success or
 * failure removes it. handlers keeps the xUtils handles so cancelAll can stop every running
 * transfer and clear both maps.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.File;
import java.util.HashMap;

public class ApkDownloader {

    private static ApkDownloader instance;
    private HashMap<String, HttpHandler> handlers = new HashMap<>();
    private HashMap<String, Integer> downloadIds = new HashMap<>();
    private int downloadCounter = 0;

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String url, ApkDownloadCallback callback) {
        startDownload(url, callback);
    }

    public void startDownload(final String url, final ApkDownloadCallback callback) {
        if (TextUtils.isEmpty(url)
                || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (downloadIds.containsKey(url)) {//此url已经添加，返回
            return;
        }
        // The URL is marked before the request starts; only the key's presence is read, and the
        // counter value is stored but never used here.
        downloadIds.put(url, downloadCounter);
        downloadCounter++;

        // The same URL always maps to the same file name.
        String filename = SystemUtils.getShortHash(url) + ".apk";
        String target = new File(AppUtils.getContext().getExternalFilesDir(null), filename).getAbsolutePath();
        HttpUtils http = new HttpUtils();
        http.configTimeout(30000);
        http.configSoTimeout(30000);
        HttpHandler handler = http.download(url, target,
                true, false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // A whole-number percentage computed in long; for example 3,000,000 of
                        // 12,000,000 gives 25.
                        int progress = (int) (current * 100 / total);
                        if (callback != null) {
                            callback.onProgress(progress);
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Removing both entries lets the same URL be downloaded again.
                        downloadIds.remove(url);
                        handlers.remove(url);
                        if (callback != null) {
                            callback.onSuccess(responseInfo.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        error.printStackTrace();
                        downloadIds.remove(url);
                        handlers.remove(url);
                        if (callback != null) {
                            callback.onFailure(s);
                        }
                    }
                });
        // The handler is stored after download() returns, so cancelAll only reaches handlers
        // registered by then.
        handlers.put(url, handler);
    }

    /**
     * Clears both maps, so any cancelled URL can be started again afterwards.
     */
    public void cancelAll() {
        for (HttpHandler handler : handlers.values()) {
            if (handler != null) {
                handler.cancel();
            }
        }
        handlers.clear();
        downloadIds.clear();
    }

    public interface ApkDownloadCallback {

        public void onStart();

        //下载完成
        public void onSuccess(File file);

        public void onFailure(String msg);

        public void onProgress(int progress);
    }

}
