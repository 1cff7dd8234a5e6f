/*
 * Downloads a list of URLs in parallel through Retrofit and writes each body to a file named by a
 * short hash of its URL. Each URL reports on its own: the listener's onSucess or onError fires
 * once per URL, not once for the whole batch. Successful bodies are read and saved on a new
 * thread, and the outcome is posted back through a main-looper Handler. HTTP errors and network
 * failures call the listener directly from the Retrofit callback.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载器
 */
public class ImageDownloader {
    private int pendingCount = 0;
    /**
     * Shared by all downloads in flight and read when each body is saved, so it holds the flag
     * from the most recent downloadFiles call.
     */
    private boolean overwrite = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener2 {
        void onSucess();

        void onError();
    }

    /**
     * An empty list starts no requests and never calls the listener. A null list throws at
     * urls.size().
     */
    public void downloadFiles(final Context context, final List<String> urls, boolean overwrite,
            final DownloadListener2 listener) {
        pendingCount = urls.size();
        this.overwrite = overwrite;
        for (int i = 0; i < urls.size(); i++) {
            final String url = urls.get(i);
            RetrofitFactory.createApi(ApiService.class)
                    .downloadFile(url)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // Reading bytes() pulls the body from the network, so it is kept
                                // off the callback thread; Retrofit on Android delivers callbacks
                                // on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            pendingCount--;
                                            String[] split = url.split("\\.");
                                            final String type = split[split.length - 1];
                                            final String fileName =
                                                    SystemUtils.getShortHash(url) + "." + type;
                                            if (ImageDownloader.this.overwrite) {
                                                FileUtils.saveFile(context, fileName,
                                                        response.body().bytes(), true);
                                            } else {
                                                FileUtils.saveFile(context, fileName,
                                                        response.body().bytes());
                                            }
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != listener) {
                                                        listener.onSucess();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != listener) {
                                                        listener.onError();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else {
                                // Responses that are not successful are never saved.
                                pendingCount--;
                                if (null != listener) {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pendingCount--;
                            if (null != listener) {
                                listener.onError();
                            }
                        }
                    });
        }
    }
}
