/*
 * Builds the Retrofit proxy for FeedbackApi once per process, over an OkHttp client with 15-second
 * connect and read timeouts. Callers reach it through getInstance().getApi().
 */
package com.cyralin.common.loadso;

import com.cyralin.common.download.a.RxCallAdapterFactory;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.convert.string.ToStringConverterFactory;

public class RetrofitClient
{
    /**
     * Created eagerly when the class loads, so the client and proxy exist before the first call.
     */
    private static RetrofitClient instance = new RetrofitClient();

    private static OkHttpClient httpClient;
    private FeedbackApi api;

    public static RetrofitClient getInstance()
    {
        return instance;
    }

    private RetrofitClient()
    {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .client(httpClient)
                .addConverterFactory(new ToStringConverterFactory())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(FeedbackApi.class);
    }

    public FeedbackApi getApi()
    {
        return api;
    }
}
