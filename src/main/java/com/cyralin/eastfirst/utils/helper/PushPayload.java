/*
 * Turns a push message's JSON text into public fields and then routes the user to the matching
 * screen. parsePushJson must run first on the same instance: it fills the fields and keeps the
 * Context that handlePush later passes to every PushRouter call. handlePush checks the wake-up
 * case first. Otherwise it needs a non-empty url and picks a video, topic, activity, live-room,
 * self-media or plain news route from videoLink, pushType and dfhUid. Parsing errors are
 * swallowed, so a partly parsed payload can still be routed.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppContext;
import com.toutiao.yangtse.R;

import org.json.JSONObject;

public class PushPayload {

    public String url;
    public String title;
    /**
     * 0:新闻、专题和活动
     * 1:新闻话题
     * 2:活动页
     * 3:直播间
     */
    public int pushType;
    public int preload;
    public String content;
    public int needAddUserInfo;
    /**
     * Set only by parsePushJson, and handlePush hands it to PushRouter, so calling handlePush on
     * an instance that was never parsed passes null.
     */
    private Context context;

    public String flag;

    /**
     * 唤醒推送相关属性
     */
    public String pushAccid;
    public String isHuanxing;
    public String pushts;

    public NewsPushInfo newsPush;
    public LivePushInfo livePush;

    // 唤醒推送的数据
    public WakeUpPushInfo wakeUpPush;

    //-----------------------推送过来的视频信息------------
    public String videoLink;

    /**
     * 视频话题
     */
    public String topic;

    /**
     * 视频日期
     */
    public String date;

    /**
     * 曝光的来源
     */
    public String source;

    /**
     * 自媒体号uid
     */
    public String dfhUid;

    /**
     * 自媒体号头像
     */
    public String dfhHeadpic;

    /**
     * 自媒体号昵称
     */
    public String dfhNickname;

    /**
     * 解析推送内容参数
     * @param context  context
     * @param data json
     */
    public void parsePushJson(Context context, String data) {
        this.context = context;
        // For null or empty data nothing is assigned, so url stays null and handlePush skips every
        // url-based route.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);

                if (json.has("url")) {
                    url = json.getString("url");
                }

                // A missing or empty title falls back to the app name, so the wake-up record below
                // always gets a non-empty title.
                if (json.has("title")) {
                    title = json.getString("title");
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(R.string.app_name);
                    }
                } else {
                    title = context.getString(R.string.app_name);
                }

                if (json.has("push_type")) {
                    pushType = json.getInt("push_type");
                }

                if (json.has("preload")) {
                    preload = json.getInt("preload");
                }

                if (json.has("content")) {
                    content = json.getString("content");
                }

                if (json.has("need_add_userinfo")) {
                    needAddUserInfo = json.getInt("need_add_userinfo");
                }

                if (json.has("pushaccid")) {
                    pushAccid = json.getString("pushaccid");
                }
                if (json.has("ishuanxing")) {
                    isHuanxing = json.getString("ishuanxing");
                }
                if (json.has("pushts")) {
                    pushts = json.getString("pushts");
                }
                if (json.has("flag")){
                    flag = json.getString("flag");
                }
                // Only the exact string "1" builds a wake-up record. It reuses the values read
                // above, which is why this step comes after them; absent keys leave nulls in it.
                if ("1".equals(isHuanxing)) {
                    wakeUpPush = new WakeUpPushInfo(title, pushAccid, isHuanxing, pushts, url, flag);
                }

                // -----------------------------------曝光的字段 v_topic v_link v_date v_source d_uid d_img d_nick-------------
                topic = json.optString("v_topic");// 话题
                videoLink = json.optString("v_link");// 视频原地址

                date = json.optString("v_date");// 视频日期
                source = json.optString("v_source");// 曝光来源

                dfhUid = json.optString("d_uid");//自媒体号uid
                dfhHeadpic = json.optString("d_img");//自媒体号头像地址
                dfhNickname = json.optString("d_nick");//自媒体号昵称

                // 直播间
                if (pushType == 3) {
                    // For live-room pushes Gson maps the whole raw payload twice, once per model,
                    // independently of the fields read above.
                    Gson gson = new Gson();
                    livePush = gson.fromJson(data, LivePushInfo.class);
                    newsPush = gson.fromJson(data, NewsPushInfo.class);
                }

            } catch (Exception e) {
                // Any JSON error stops parsing at that key while fields already assigned keep
                // their values; for example, a non-numeric push_type leaves url and title set but
                // pushType at 0.
                e.printStackTrace();
            }
        }
    }

    public void handlePush() {
        // The wake-up case wins over everything else, even when a url is present.
        if (PushRouter.isHuanxingWakeUp(wakeUpPush)) {
            PushRouter.dispatchWakeUpPush(context, wakeUpPush);
        } else if (!TextUtils.isEmpty(url)) {
            // The url is saved before any route is taken, whichever branch follows.
            NewsPreferences.putString(AppContext.getContext(), ApiUrls.notifyUrlKey, url);

            // 有视频地址时按视频处理
            if (!StringUtils.isEmpty(videoLink)) {
                // ~~~~~~~~~~~~~~~~~~~~ 表示视频，先封装成视频要用的详情数据 ~~~~~~~~~~~~~~~~~~~~
                // 封装新闻详情的javabean
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setUrl(url);
                // Preload is fixed at 2 here rather than taken from the payload.
                topNewsInfo.setPreload(2);

                topNewsInfo.setTopic(topic); // 设置话题
                topNewsInfo.setVideo_link(videoLink); // 设置 视频原地址
                topNewsInfo.setDate(date); // 设置 视频发布时间
                topNewsInfo.setSource(source); // 设置视频来源

                topNewsInfo.setDfh_uid(dfhUid);
                topNewsInfo.setDfh_headpic(dfhHeadpic);
                topNewsInfo.setDfh_nickname(dfhNickname);

                // East is 1 when a self-media uid came with the push and 0 otherwise.
                if (StringUtils.isEmpty(topNewsInfo.getDfh_uid())) {
                    topNewsInfo.setEast(0);
                } else {
                    //有自媒体号信息
                    topNewsInfo.setEast(1);
                }
                PushRouter.openVideoPush(context, topNewsInfo);

            } else if (StringUtils.isEmpty(dfhUid) || pushType != 0) {
                // Self-media routing needs pushType 0 and a non-empty dfhUid. For example,
                // pushType 0 with d_uid "abc" goes to the else branch, while pushType 2 with the
                // same uid still opens the activity page.
                if (pushType == 1) {
                    PushRouter.openNewsTopic(context, url, preload);
                } else if (pushType == 2) {
                    PushRouter.openActivityPage(context, needAddUserInfo, url);
                } else if (pushType == 3) {
                    // livePush is only filled when parsing saw pushType 3, which this branch also
                    // requires.
                    PushRouter.openLivePush(context, livePush);
                } else {
                    // pushType 0 and any unlisted value fall through to the plain news detail.
                    PushRouter.openNewsDetail(context, url, preload);
                }
            } else {
                // ~~~~~~~~~~~~~~~~~~~~ 表示自媒体号 ~~~~~~~~~~~~~~~~~~~~
                // 封装新闻详情的javabean
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setUrl(url);
                topNewsInfo.setPreload(preload);

                // Unlike the video branch, only url and the payload's own preload are passed.
                PushRouter.openEastMarkPush(context, topNewsInfo);
            }
        }
    }
}
