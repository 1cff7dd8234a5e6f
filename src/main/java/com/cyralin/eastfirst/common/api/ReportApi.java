/*
 * Retrofit interface for two form-encoded POST reports, app info and column info, which differ
 * only in their second field. The target URL is passed on each call through @Url, and each
 * remaining argument becomes the form field named in its annotation. Both methods return
 * Observable<String>, so the factory that builds this interface must supply a String converter and
 * the RxJava call adapter.
 */
package com.cyralin.eastfirst.common.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface ReportApi {

    // 提交应用信息日志
    @FormUrlEncoded
    @POST
    Observable<String> reportAppInfo(
            @Url String url,
            @Field("key") String key,
            @Field("url") String urlStr,
            @Field("type") String type,
            @Field("softtype") String softType ,
            @Field("softname") String softName ,
            @Field("ime") String ime ,
            @Field("appqid") String appQid ,
            @Field("apptypeid") String appTypeId ,
            @Field("ver") String ver ,
            @Field("os") String os ,
            @Field("ttaccid") String ttAccId ,
            @Field("appver") String appVer ,
            @Field("deviceid") String deviceId ,
            @Field("position") String position ,
            @Field("iswifi") String isWifi
    );

    // 提交栏目信息
    @FormUrlEncoded
    @POST
    Observable<String> reportColumn(
            @Url String url,
            @Field("key") String key,
            @Field("column") String column,
            @Field("type") String type,
            @Field("softtype") String softType ,
            @Field("softname") String softName ,
            @Field("ime") String ime ,
            @Field("appqid") String appQid ,
            @Field("apptypeid") String appTypeId ,
            @Field("ver") String ver ,
            @Field("os") String os ,
            @Field("ttaccid") String ttAccId ,
            @Field("appver") String appVer ,
            @Field("deviceid") String deviceId ,
            @Field("position") String position ,
            @Field("iswifi") String isWifi
    );
}
