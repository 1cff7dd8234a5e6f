/*
 * Builds both Retrofit service interfaces so that every declared method is parsed when create() is
 * called, not on first use. The shared builder fixes a base URL and the RxJava call adapter. Each
 * interface adds only the converter its requests need.
 */
package com.cyralin.eastfirst.common.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.convert.string.ToStringConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static Retrofit.Builder builder() {
        // No request is ever sent, so the base URL is never contacted; Retrofit only requires a
        // valid one to build.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .validateEagerly(true);
    }

    /**
     * Every request the app declares must be one Retrofit can build, as RetrofitFactory sets it up
     * (Gson for ApiService, plain text for ReportApi); a bad annotation, body or part type
     * throws here naming the method.
     */
    @Test
    public void everyDeclaredRequestCanBeBuilt() {
        builder().addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        builder().addConverterFactory(new ToStringConverterFactory()).build().create(ReportApi.class);
    }
}
