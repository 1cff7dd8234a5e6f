package com.cyralin.common.loadso;

import com.cyralin.common.download.a.RxCallAdapterFactory;

import f.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.convert.string.ToStringConverterFactory;

public class RetrofitClient
{
    private static RetrofitClient instance = new RetrofitClient();

    private static x httpClient;
    private FeedbackApi api;

    public static RetrofitClient getInstance()
    {
        return instance;
    }

    private RetrofitClient()
    {
        httpClient = new x.a_2()
                .a(15000L, TimeUnit.MILLISECONDS)
                .b(15000L, TimeUnit.MILLISECONDS)
                .a();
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
