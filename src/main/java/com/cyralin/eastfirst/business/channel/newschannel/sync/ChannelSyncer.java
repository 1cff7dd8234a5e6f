/*
 * Keeps the logged-in user's channel list in step with the server, using the stored
 * "put_news_channel_time" preference as the version mark. fetchChannelsFromServer downloads the
 * list and saves it through ChannelSyncHelper only when the server's "ts" is newer than the stored
 * one. It then reports success or failure to the callback on the main thread. uploadChannels
 * serialises the list with buildChannelJson, stamps the preference with the local clock, posts the
 * list on a new thread and replaces the stamp with the server's "ts". Both methods return at once
 * when the account is offline.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelStateCallback;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.request.HttpHelper;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSyncer {

    /**
     * updateTime selects a quiet mode. When true, failures are never reported and onSuccess fires
     * only when the server copy is newer. When false, any non-empty parsed list counts as success.
     */
    public void fetchChannelsFromServer(final ChannelStateCallback callback, final boolean updateTime) {
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            return;
        }

        // The request runs on an io thread, parsing and saving run on a new thread, and the
        // Subscriber is called on the main thread, so the save in doOnNext finishes before onNext
        // runs.
        RetrofitFactory.createStringApi(ApiService.class).getUserChannels(UrlConfig.getUrl, SystemInfoUtils.getImei(),
                SystemInfoUtils.getAppQid(), AppConfig.appTypeId, SystemInfoUtils.getVersion(),
                SystemInfoUtils.getOs(), SystemInfoUtils.getAndroidId(), AccountManager.getInstance(AppUtils.getContext()).getAccid2())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String json) {
                if(!TextUtils.isEmpty(json)) {
                    long oldTime = NewsPreferences.getLong(AppUtils.getContext(), "put_news_channel_time", 0);
                    long serverTime = parseTimestamp(json);
                    // parseTimestamp yields 0 for a missing "ts" or bad JSON, and the stored
                    // default is also 0. Since 0 < 0 fails, nothing is saved until the server
                    // sends a larger stamp. For example, with 1000 stored, a ts of 1200 saves the
                    // list and a ts of 1000 does not.
                    if(oldTime < serverTime) {
                        List<TitleInfo> channels = parseChannels(json);
                        // parseChannels returns null only for empty text, so an empty list can
                        // still be saved here.
                        if (channels != null) {
                            ChannelSyncHelper.saveAccountChannels(channels);
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!updateTime && callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onNext(String result) {
                if (callback != null) {
                    // An empty body counts as a failure only outside the quiet mode.
                    if(TextUtils.isEmpty(result)){
                        if(!updateTime) {
                            callback.onFailure();
                        }
                    }else{
                        List<TitleInfo> channels = parseChannels(result);
                        // The body is parsed again because doOnNext passes the raw string through
                        // unchanged.
                        if(channels != null && channels.size() != 0){
                            if(updateTime){
                                // This comparison decides only whether to call onSuccess; the save
                                // has already happened in doOnNext.
                                long oldTime = NewsPreferences.getLong(AppUtils.getContext(), "put_news_channel_time", 0);
                                long serverTime = parseTimestamp(result);
                                if(oldTime < serverTime){
                                    callback.onSuccess();
                                }
                            }else{
                                callback.onSuccess();
                            }
                        }else{
                            if(!updateTime){
                                callback.onFailure();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传服务器数据
     *
     * @param list
     */
    public void uploadChannels(final List<TitleInfo> list) {
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            return;
        }
        if (list != null && list.size() > 0) {
            // Until the response arrives, this local clock value is what the next fetch compares
            // against, and it stays if the request fails.
            NewsPreferences.putLong3(AppUtils.getContext(), "put_news_channel_time", System.currentTimeMillis());
            final List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("ime", SystemInfoUtils.getImei()));
            params.add(new BasicNameValuePair("appqid", SystemInfoUtils.getAppQid()));
            params.add(new BasicNameValuePair("apptypeid", AppConfig.appTypeId));
            params.add(new BasicNameValuePair("ver", SystemInfoUtils.getVersion()));
            params.add(new BasicNameValuePair("os", SystemInfoUtils.getOs()));
            params.add(new BasicNameValuePair("AndroidId", SystemInfoUtils.getAndroidId()));
            params.add(new BasicNameValuePair("ttaccid", AccountManager.getInstance(AppUtils.getContext()).getAccid2()));
            // The whole channel list travels as one JSON array string in the "info" field.
            params.add(new BasicNameValuePair("info", buildChannelJson(list)));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking post runs off the calling thread. Its result only updates the
                    // stamp, and nothing is reported back to the caller.
                    HttpHelper.HttpResult httpResult = HttpHelper.post(UrlConfig.putUrl, params);
                    String json = null;
                    if (httpResult != null) {
                        json = httpResult.getBody();
                        // A non-empty reply without a readable "ts" still overwrites the stamp,
                        // with 0.
                        if (!TextUtils.isEmpty(json)) {
                            NewsPreferences.putLong3(AppUtils.getContext(), "put_news_channel_time", parseTimestamp(json));
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Writes the same eight keys per channel that parseChannels reads back. A channel whose put
     * throws is left out of the array, and the rest are kept.
     */
    private String buildChannelJson(List<TitleInfo> channelList) {
        if(channelList == null || channelList.size() == 0){
            // An empty or null list becomes an empty string rather than "[]".
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (TitleInfo info : channelList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", info.getType());
                jsonObject.put("name", info.getName());
                jsonObject.put("url", info.getUrl());
                jsonObject.put("maintype", info.getMaintype());
                jsonObject.put("columntype", info.getColumntype());
                jsonObject.put("showbadge", info.isShowbadge());
                jsonObject.put("isgps", info.getIsgps());
                jsonObject.put("localColumn", info.getLocalColumn());
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }

    /**
     * Reads the "info" field as a JSON array string and builds one TitleInfo per element, copying
     * only the keys that are present.
     */
    private List<TitleInfo> parseChannels(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        List<TitleInfo> local_channel = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("info")) {
                String jsonInfo = jsonObject.getString("info");
                if (!TextUtils.isEmpty(jsonInfo)) {
                    JSONArray jsonArray = new JSONArray(jsonInfo);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonChannelInfo = (JSONObject) jsonArray.get(i);
                        TitleInfo titleInfo = new TitleInfo();
                        if (jsonChannelInfo.has("type")) {
                            titleInfo.setType(jsonChannelInfo.getString("type"));
                        }
                        if (jsonChannelInfo.has("name")) {
                            titleInfo.setName(jsonChannelInfo.getString("name"));
                        }
                        if (jsonChannelInfo.has("url")) {
                            titleInfo.setUrl(jsonChannelInfo.getString("url"));
                        }
                        if (jsonChannelInfo.has("maintype")) {
                            titleInfo.setMaintype(jsonChannelInfo.getString("maintype"));
                        }
                        if (jsonChannelInfo.has("showbadge")) {
                            titleInfo.setShowbadge(jsonChannelInfo.getBoolean("showbadge"));
                        }
                        if (jsonChannelInfo.has("columntype")) {
                            titleInfo.setColumntype(jsonChannelInfo.getInt("columntype"));
                        }
                        if (jsonChannelInfo.has("isgps")) {
                            Object obj = jsonChannelInfo.get("isgps");
                            // An "isgps" value whose text is empty is skipped, because getInt
                            // would throw on it and end the loop.
                            if (obj != null && obj.toString().length() > 0) {
                                titleInfo.setIsgps(jsonChannelInfo.getInt("isgps"));
                            }
                        }
                        if (jsonChannelInfo.has("localColumn")) {
                            titleInfo.setLocalColumn(jsonChannelInfo.getString("localColumn"));
                        }

                        // Elements without "columntype" are dropped: of three elements where one
                        // lacks it, two are returned.
                        if (jsonChannelInfo.has("columntype")) {
                            local_channel.add(titleInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error stops the loop but keeps the channels collected so far. A body that
            // is not JSON gives an empty list, not null.
            e.printStackTrace();
        }
        return local_channel;
    }

    /**
     * Returns the top-level "ts" as a long, or 0 when the text is empty, is not JSON or has no
     * "ts".
     */
    private long parseTimestamp(String json) {
        long timestamp = 0L;
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                timestamp = jsonObject.getLong("ts");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }
}
