/*
 * Wraps JPush setup for the app: a one-time start, resuming push, fetching a group tag from a
 * server and registering tags, and per-page lifecycle forwarding. fetchTagInfo makes an
 * asynchronous Retrofit call, and its success path hands the first returned group id to
 * setGroupTag2. setGroupTag2 either sets three tags or clears tags and alias, depending on the
 * stored notification toggle. JPushHelper, built from the application context in most calls, does
 * the SDK work.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.GetTagInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 极光推送相关工具类
 */

public class PushManager {

    /**
     * Becomes true after the first startPush, so later initPush calls do nothing.
     */
    public static boolean initialized = false;


    /**
     * Synchronized on the class, so concurrent first calls start JPush only once.
     */
    public static synchronized void initPush(final Context context) {

        if (!initialized) {
            startPush(context);
            initialized = true;
        }

    }

    /**
     * Resumes push and then fetches the group tag again, so the tags are applied anew after each
     * resume.
     */
    public static void resumePush2(Context ctx){

        JPushHelper.getInstance(ctx).resumePush();
        fetchTagInfo();
    }

    /** The name SettingActivity uses for resumePush2. */
    public static void resumePush(Context ctx) {
        resumePush2(ctx);
    }

    /**
     * Ignores the passed context and hands on the application context from AppContext instead.
     */
    private static void startPush(Context ctx){

        startJpush2(AppContext.getContext());

    }

    public static void closeTagAndAlias(){

        JPushHelper.getInstance(AppContext.getContext()).setCloseTagAndAlias();

    }

    private static void startJpush2(Context ctx){

        JPushHelper.getInstance(ctx).startJpush();


    }


    /**
     * 获取群标签并设置到极光推送
     */
    public static void fetchTagInfo() {

        /**
         * 得到渠道号
         */
        String channelName = SystemInfoUtils.getChannelName();
        // Sends the channel name to ApiUrls.qidGroupUrl to ask for this install's group tag.
        Call<GetTagInfo> getGroupTagCall = RetrofitFactory.createApi(ApiService.class).fetchTags(
                ApiUrls.qidGroupUrl, channelName);

        // enqueue returns at once and the callback runs later. A failure is ignored, which leaves
        // the existing tags unchanged.
        getGroupTagCall.enqueue(new Callback<GetTagInfo>() {

            @Override
            public void onResponse(Call<GetTagInfo> call, Response<GetTagInfo> response) {

                if (response != null) {
                    GetTagInfo getTagInfo = response.body();
                    // Tagging happens only for code "0" with a non-empty data list, and only the
                    // first element's group id is used.
                    if (getTagInfo != null && "0".equals(getTagInfo.getCode())) {
                        List<GetTagInfo.DataBean> data = getTagInfo.getData();
                        if (data != null && data.size() > 0) {
                            GetTagInfo.DataBean dataBean = data.get(0);
                            if (dataBean != null) {
                                setGroupTag2(dataBean.getQid_group_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTagInfo> call, Throwable t) {

            }
        });

    }

    /**
     * 设置群Tag，通知开关关闭时清除Tag和别名
     *
     * @param qid_group_id 群标签id
     */
    public static void setGroupTag2(String qid_group_id) {
        if (!TextUtils.isEmpty(qid_group_id)) {
            // Dots in the device token become underscores, and the tag then joins jpTagOpenNew,
            // the token and the group id with two underscores. Example: token "a.b" and id "7"
            // give jpTagOpenNew + "a_b__7".
            String device_token = SystemInfoUtils.getDeviceToken().replace('.', '_');
            String qititle = AppConfig.jpTagOpenNew + device_token + "_" +"_"+ qid_group_id;

            // The toggle defaults to true, so the tags are set when no preference is stored; a
            // stored false clears tags and alias instead.
            if (!NewsPreferences.getBoolean(AppContext.getContext(), "notify_toggle",true)) {
                JPushHelper.getInstance(AppContext.getContext()).setCloseTagAndAlias();
            }else {
                Set<String> set = new HashSet<>();
                set.add(AppConfig.jpTagOpen);
                set.add(AppConfig.jpTagZhibo);
                set.add(qititle);

                if (set != null) {
                    JPushHelper.getInstance(AppContext.getContext()).setTag(set);
                }
            }
        }
    }

    /**
     * Activity 的 生命周期方法 onResume中
     */
    public static void onPageResume(Context context) {
        // Meant to be called from each activity's onResume, paired with onPagePause in onPause, as
        // the JPush SDK's lifecycle hooks.
        JPushInterface.onResume(context);
    }

    /**
     * Activity 的 生命周期方法 onPause中
     */
    public static void onPagePause(Context context) {
        JPushInterface.onPause(context);
    }
}
