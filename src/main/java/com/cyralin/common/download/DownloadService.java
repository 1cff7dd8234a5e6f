package com.cyralin.common.download;

import f.ad;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * description：ulr是不确定的情况用@Url
 * 固定的用@GET("/XXXX")
 */
public interface DownloadService {
    @GET
    @Streaming
    h.c_2<ad> downloadFile(@Url String url);
}
