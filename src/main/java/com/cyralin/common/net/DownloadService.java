/*
 * Retrofit call that fetches whatever absolute URL it is given per request and returns the raw
 * body.
 */
package com.cyralin.common.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches a file whole (made by DownloadServiceFactory).
 */
public interface DownloadService {

    @GET
    Call<ResponseBody> download(@Url String url);
}
