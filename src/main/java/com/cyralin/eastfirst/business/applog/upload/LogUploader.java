/*
 * Moves log records between the local AppLogDao store and the server. Writes and range deletions
 * run on background threads. The two send methods post asynchronously through Retrofit and
 * re-enqueue a cloned call when the network fails. sendBatch gzips its JSON body and signals
 * SuccessCallback only when the server replies with status "0", which is what lets AppLogManager
 * delete a day's records once all its pages succeed.
 */
package com.cyralin.eastfirst.business.applog.upload;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.business.applog.callback.SuccessCallback;
import com.cyralin.eastfirst.common.data.network.subscriber.RxErrorSubscriber;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.AppLogDao;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日志上传
 */

public class LogUploader {

    /**
     * 删除数据库中某两个时间点之间的日志
     */
    public void deleteLogsInRange(final Context context, final long from, final long to) {

        // Runs on an io thread without waiting; the caller gets no signal when the rows are gone,
        // and errors go to RxErrorSubscriber.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                AppLogDao.getInstance(context).deleteBetween(from, to);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new RxErrorSubscriber());
    }

    /**
     * 保存日志到数据库
     *
     * @param context 上下文
     * @param cmd     事件标识(click、online、detailop)
     * @param content 日志的内容 基本结构为 xxxx@#xxxx@#xxxx...
     * @param version 版本号
     */
    public void saveLog(final Context context, final String cmd, final String content, final String version) {

        // The timestamp is taken on the caller's thread before posting, so the row keeps the
        // moment of the report rather than the moment the insert runs; uploadCachedLogs groups
        // rows into days by this time.
        final long time = System.currentTimeMillis();
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {

                AppLogDao.getInstance(context).insertLog(cmd, content, time, version);
            }
        });
    }


    /**
     * 发送日志
     */
    public void sendErrorLog(String url, String params) {

        // Null or empty params send nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // One counter serves the first call and all its clones, because the same callback instance
        // is re-enqueued. Three retries allow at most four attempts, and any HTTP response, even
        // an error status, ends the attempts.
        final int[] reTryCount = {0};
        RetrofitFactory.createApi(ApiService.class).submitParam(url, params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        reTryCount[0]++;
                        if (reTryCount[0] <= 3) {  // 失败最多尝试3次
                            call.clone().enqueue(this);
                        }
                    }
                });
    }

    /**
     * 批量上传
     */
    public void sendBatch(String url, final String content, final SuccessCallback callback) {

        // Nothing is sent for empty content, and the callback is not called.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {

                return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            }

            // 以gzip压缩写入请求体
            @Override
            public void writeTo(BufferedSink sink) throws IOException {

                DataOutputStream dops = new DataOutputStream(sink.outputStream());
                GZIPOutputStream gzip = new GZIPOutputStream(dops);
                // getBytes uses the platform default charset. Closing the gzip stream writes its
                // trailer, and the body is a complete gzip stream only after that.
                gzip.write(content.getBytes());
                gzip.flush();
                gzip.close();
                dops.flush();
                dops.close();
            }
        };

        // Retries work as in sendErrorLog: at most three re-sends on network failure, and none
        // after any HTTP response.
        final int[] reTryCount = {0};
        RetrofitFactory.createApiWithHeaders(ApiService.class).postBody(url, body)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Success needs a readable body whose JSON "status" equals "0". A missing
                        // body, JSON that fails to parse, a missing status or any other value
                        // gives no callback and no retry.
                        if (response != null && response.body() != null) {
                            try {
                                JSONObject rsultObj = new JSONObject(response.body().string());
                                //上传成功，则通知回调
                                if ("0".equals(rsultObj.getString("status"))) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        reTryCount[0]++;
                        if (reTryCount[0] <= 3) {  // 失败最多尝试3次
                            call.clone().enqueue(this);
                        }
                    }
                });
    }

}
