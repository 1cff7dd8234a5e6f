/*
 * Reports a video playback event to the server without waiting for an answer.
 * postVideoOperationLogToServer builds the name/value list with getVideoLogParams and turns it
 * into one string through the inherited getParamsByCustomTABType. It then enqueues that string to
 * the video action URL. Both Retrofit callbacks are empty, so the caller never learns whether the
 * request succeeded. The account and device fields come from inherited StatisticsModel state,
 * which refreshAccountInfo may update before it is read.
 */
package com.cyralin.eastfirst.business.video.data.model;

import android.content.Context;

import com.cyralin.common.util.NetworkUtils;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoOperationLogModel extends StatisticsModel {

  public VideoOperationLogModel(Context context) {
    super(context);
  }

  public void postVideoOperationLogToServer(String newstype, String videotype, String idx, String url,
                                            String duration, String playingTime, String currentTime, String action, String play_pos) {
    List<NameValuePair> values =
        getVideoLogParams(newstype, videotype,idx,url,duration, playingTime, currentTime, action, play_pos);
    String param =  getParamsByCustomTABType(values);
    // enqueue hands the call to Retrofit to run asynchronously, so this method returns before the
    // request completes.
    RetrofitFactory.createApi(ApiService.class).submitQuery(ApiUrls.videoActUrl, param).enqueue(new Callback<ResponseBody>() {
      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      }

      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
      }
    });
  }

  public List<NameValuePair> getVideoLogParams(String newstype, String videotype, String idx, String url,
                                         String duration, String playingTime, String currentTime, String action, String play_pos) {
    // Runs before any inherited field below is read, so any update it makes to qid, ime, appqid
    // and the rest is included in the list.
    refreshAccountInfo();

    // Pairs are added in a fixed order, and the same ime value is sent twice, once under uid and
    // once under ime.
    List<NameValuePair> builder = new ArrayList<>();
    builder.add(new BasicNameValuePair("qid", qid));
    builder.add(new BasicNameValuePair("uid", ime));
    builder.add(new BasicNameValuePair("softtype", softType));
    builder.add(new BasicNameValuePair("softname", softName));
    builder.add(new BasicNameValuePair("newstype", newstype));
    builder.add(new BasicNameValuePair("videotype", videotype));
    builder.add(new BasicNameValuePair("os", osType));
    builder.add(new BasicNameValuePair("idx", idx));
    // browser_type is added with a null value on every call.
    builder.add(new BasicNameValuePair("browser_type", null));
    builder.add(new BasicNameValuePair("url", url));
    builder.add(new BasicNameValuePair("duration", duration));
    builder.add(new BasicNameValuePair("playingTime", playingTime));
    builder.add(new BasicNameValuePair("currentTime", currentTime));
    builder.add(new BasicNameValuePair("action", action));
    builder.add(new BasicNameValuePair("play_pos", play_pos));
    builder.add(new BasicNameValuePair("ime", ime));
    builder.add(new BasicNameValuePair("appqid", appqid));
    builder.add(new BasicNameValuePair("apptypeid", apptypeid));
    builder.add(new BasicNameValuePair("ver", ver));
    builder.add(new BasicNameValuePair("ttaccid", ttloginid));
    builder.add(new BasicNameValuePair("appver", appver));
    builder.add(new BasicNameValuePair("deviceid", androidID));
    // The network type is read now from the application context returned by AppUtils, not from the
    // constructor's context.
    String iswifi = NetworkUtils.getNetworkType(AppUtils.getContext());
    builder.add(new BasicNameValuePair("iswifi", iswifi));

    return builder;
  }
}
