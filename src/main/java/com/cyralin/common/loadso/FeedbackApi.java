/*
 * Declares the one feedback call: a form-encoded POST to a full URL passed on each call, with six
 * string fields. The response body arrives as a single String through an Observable.
 */
package com.cyralin.common.loadso;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface FeedbackApi
{
    @FormUrlEncoded
    @POST
    Observable<String> postFeedback(
            @Url String url,
            @Field("qid") String qid,
            @Field("oem") String oem,
            @Field("version") String version,
            @Field("plantform") String plantform,
            @Field("packgename") String packgename,
            @Field("uid") String uid);
}
