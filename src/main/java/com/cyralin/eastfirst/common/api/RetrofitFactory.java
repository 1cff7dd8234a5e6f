/*
 * Builds Retrofit service proxies for the app's API host over three shared OkHttp clients, which
 * are configured once in the static initializer. The choice of client sets the request pipeline:
 * one adds ParamInterceptor, one adds GzipInterceptor and one adds neither. On a debug device each
 * client also logs full bodies and reports to Stetho. Each create method builds a new Retrofit
 * with its own mix of converter and call adapter, so a service interface must use the method whose
 * mix matches its return types. The alias methods at the end only delegate.
 */
package com.cyralin.eastfirst.common.api;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.http.interceptor.GzipInterceptor;
import com.cyralin.eastfirst.common.http.interceptor.HttpLoggingInterceptor;
import com.cyralin.eastfirst.common.http.interceptor.ParamInterceptor;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.convert.string.ToStringConverterFactory;

public class RetrofitFactory {

    /**
     * Used by createApi, createSimpleApi and createStringApi; it is the only client with
     * ParamInterceptor.
     */
    private static OkHttpClient cachedClient;

    /**
     * Used only by createPlainApi, so its requests pass through neither ParamInterceptor nor
     * GzipInterceptor.
     */
    private static OkHttpClient defaultClient;

    /**
     * Used only by createApiWithHeaders.
     */
    private static OkHttpClient headerClient;

    private static final String BASE_URL = "http://" + AppConfig.apiHost + "/";

    static {

        // Runs once, when the class is first used, so AppState's context and the device id must
        // already be available; this check fixes the client set for the whole process.
        if (AppDebugConfig.isDebugDevice(SystemInfoUtils.getDeviceId())) {

            Stetho.initializeWithDefaults(AppState.getContext());

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // In cachedClient this logger is added after ParamInterceptor, so it logs the request
            // as that interceptor leaves it. In headerClient it is added before GzipInterceptor,
            // so it logs the request before that interceptor handles it.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.LogLevel.BODY);

            ParamInterceptor paramInterceptor = new ParamInterceptor.Factory().getInterceptor();

            cachedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(paramInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            headerClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new GzipInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

        } else {

            ParamInterceptor paramInterceptor = new ParamInterceptor.Factory().getInterceptor();

            // Every client in both branches uses 15 second connect and read timeouts.
            cachedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(paramInterceptor)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            headerClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new GzipInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public static <S> S createApi(Class<S> serviceClass) {

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(cachedClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);

    }

    public static <S> S createApiWithHeaders(Class<S> serviceClass) {

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(headerClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);

    }

    public static <S> S createSimpleApi(Class<S> serviceClass) {

        // No converter or call adapter is added, so service methods are limited to Retrofit's
        // built-in Call adapter and ResponseBody-style conversions.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(cachedClient)
                .build()
                .create(serviceClass);

    }

    public static <S> S createStringApi(Class<S> serviceClass) {

        // ToStringConverterFactory lets methods return plain String bodies, as ReportApi's
        // Observable<String> methods need, and it works alongside the RxJava adapter.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(cachedClient)
                .addConverterFactory(new ToStringConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);

    }

    public static <S> S createPlainApi(Class<S> serviceClass) {

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(defaultClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <S> S create(Class<S> serviceClass) {
        return createApi(serviceClass);
    }

    public static <S> S createJsonService(Class<S> serviceClass) {
        return createApi(serviceClass);
    }

    public static <S> S createPlainService(Class<S> serviceClass) {
        return createPlainApi(serviceClass);
    }

    public static <S> S createStringService(Class<S> serviceClass) {
        return createStringApi(serviceClass);
    }
}
