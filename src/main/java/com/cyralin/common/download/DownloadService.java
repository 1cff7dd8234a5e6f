/*
 * Declares the streaming GET used for downloads: @Url supplies the full address, and @Streaming
 * leaves the body unbuffered.
 */
package com.cyralin.common.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * description：ulr是不确定的情况用@Url
 * 固定的用@GET("/XXXX")
 */
public interface DownloadService {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
