/*
 * Declares a Retrofit call that POSTs a form-encoded news-detail request to a URL the caller
 * supplies and emits the raw response body as a String through an RxJava Observable, with each
 * parameter sent as its annotated form field.
 */
package com.cyralin.eastfirst.business.newsdetail.data;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface NewsDetailApi {
    @POST
    @FormUrlEncoded
    Observable<String> fetchDetail(
            @Url String url,
            @Field("type") String type,
            @Field("url") String newsUrl,
            @Field("position") String state,
            @Field("param") String userInfo,
            @Field("iswifi") String networkType,
            @Field("citypos") String provinceCache,
            @Field("sublocal") String cityCache,
            @Field("hispos") String recentLocations
    );
}
