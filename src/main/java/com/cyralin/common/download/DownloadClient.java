/*
 * Builds one shared OkHttp client with 15-second connect and read timeouts, plus a Retrofit proxy
 * of DownloadService that uses the Rx call adapter from the a package. The single instance is
 * created when the class loads, so every caller of getInstance gets the same DownloadService.
 */
package com.cyralin.common.download;

import com.cyralin.common.download.a.RxCallAdapterFactory;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * description：初始化OKHTTP和Retrofit的方法
 */
public class DownloadClient {

    private static OkHttpClient httpClient;
    private static DownloadClient instance = new DownloadClient();
    private DownloadService api;

    public static DownloadClient getInstance() {
        return instance;
    }

    private DownloadClient() {
        /**
         * 配置超时的时间
         */
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();

        // Retrofit's builder requires a base URL, but downloadFile passes an absolute address
        // through @Url, which replaces it on each request.
        api = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("http://www.baidu.com")//服务器地址
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build().create(DownloadService.class);
    }

    public DownloadService getApi() {
        return api;
    }
}
