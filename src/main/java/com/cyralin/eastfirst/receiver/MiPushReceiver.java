/*
 * Receives Xiaomi push callbacks and routes them inside the app. A successful registration stores
 * the reg id, sets the alias and registers the id with the app's server. It then subscribes to or
 * unsubscribes from the two push topics according to the notify toggle and fetches a group id.
 * Arriving and pass-through messages are parsed into NewsPushInfo and may trigger a jump and a
 * code-20 NotifyManager event; a clicked notification is routed to one screen by its fields. Each
 * open helper starts its activity directly when the app is running, and otherwise hands a bundle
 * and its own launch code to PushLauncher.
 */
package com.cyralin.eastfirst.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.utils.AppUtils;
import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.common.utils.convert.TypeConverter;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.live.view.activity.LivePublisherActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.data.remote.api.RetrofitClient;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.RegisterHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.GetTagInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.utils.ActivityNavigator;
import com.cyralin.eastfirst.utils.DeviceUtils;
import com.cyralin.eastfirst.utils.GroupIdStore;
import com.cyralin.eastfirst.utils.JumpHelper;
import com.cyralin.eastfirst.utils.PushBundleUtils;
import com.cyralin.eastfirst.utils.PushLauncher;
import com.cyralin.eastfirst.utils.PushSubscriptionUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.notify.NotifyManager;
import com.cyralin.eastfirst.utils.notify.WakeUpHandler;
import com.cyralin.eastfirst.utils.HardwareChecker;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//小米推送广播接收器
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Holds the reg id taken from the first command argument of a successful register result.
     */
    private String mRegId;
    /**
     * Written by onNotificationMessageClicked just before routing, so openIntegralPage sees the
     * value from the same click.
     */
    private int needAddUserInfo;

    /**
     * 接收服务器发来的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The raw payload is kept in the messageContent field; a non-empty url is jumped to at
        // once, and this callback posts no event.
        messageContent = message.getContent();
        NewsPushInfo newsPushInfo = new NewsPushInfo(messageContent);
        String url = newsPushInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
            JumpHelper.getInstance(context).jump(context,url,"xiaomipush");
        }
    }

    /**
     * 用户点击通知的回调方法
     */
    @SuppressLint("NewApi")
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String content = message.getContent();

        // The model is built from the raw content string; its url, preload and push_type drive the
        // routing below.
        NewsPushInfo newsPushInfo = new NewsPushInfo(content);

        String url = newsPushInfo.getUrl();
        int preload = newsPushInfo.getPreload();
        int push_type = newsPushInfo.getPush_type();
        needAddUserInfo = newsPushInfo.getNeed_add_userinfo();
        WakeUpPushInfo wakeUpPushInfo = new WakeUpPushInfo(newsPushInfo.getTitle(),newsPushInfo.getPushaccid(),newsPushInfo.getIshuanxing(),newsPushInfo.getPushts(),newsPushInfo.getUrl(),newsPushInfo.getFlag());
        // WakeUpHandler is asked first. A screen is chosen only if it declines and the url is
        // non-empty, so an empty url opens nothing.
        if (WakeUpHandler.canHandle(wakeUpPushInfo)) {
            WakeUpHandler.handle(context, wakeUpPushInfo);
        } else if (!TextUtils.isEmpty(url)) {
            // Checks run in a fixed order and the first match wins: a video link, then a d_uid
            // with push_type 0, then push_type 1, 2 and 3, and news detail for anything else. For
            // example, push_type 1 with an empty v_link opens the topic page, while the same
            // message with a v_link opens the video page.
            if (!TypeConverter.isEmpty(newsPushInfo.getV_link())){//进入video页面
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setUrl(url);
                // Video pages always get preload 2, whatever preload the payload carried.
                topNewsInfo.setPreload(2);
                topNewsInfo.setTopic(newsPushInfo.getV_topic());
                topNewsInfo.setVideo_link(newsPushInfo.getV_link());
                topNewsInfo.setDate(newsPushInfo.getV_date());
                topNewsInfo.setSource(newsPushInfo.getV_source());
                topNewsInfo.setDfh_uid(newsPushInfo.getD_uid());
                topNewsInfo.setDfh_headpic(newsPushInfo.getD_img());
                topNewsInfo.setDfh_nickname(newsPushInfo.getD_nick());

                // East is 1 when a d_uid is present and 0 otherwise.
                if (TypeConverter.isEmpty(topNewsInfo.getDfh_uid())){
                    topNewsInfo.setEast(0);
                }else{
                    topNewsInfo.setEast(1);
                }

                openVideoDetail(context,topNewsInfo);


            }else if (!TypeConverter.isEmpty(newsPushInfo.getD_uid()) && newsPushInfo.getPush_type() == 0){//进入东方号详情
                // Only url and preload are passed on; the d_ fields are not copied for this page.
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                topNewsInfo.setUrl(url);
                topNewsInfo.setPreload(preload);

                openEastMarkDetail(context,topNewsInfo);
            }
            else if(push_type == 1){//跳转到专题页面
                openNewsTopic(context, url, preload);
            } else if(push_type == 2){
                openIntegralPage(context, url);
            } else if (push_type == 3) {
                // The live page gets the raw content, which openLivePage parses itself.
                openLivePage(context, content);
            } else {
                openNewsDetail(context, url, preload);
            }
        }
    }

    /**
     * 通知消息到达时的回调方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        messageContent = message.getContent();
        // While LivePublisherActivity is on top, the arriving message is ignored completely.
        if (!ActivityNavigator.isTopActivity(LivePublisherActivity.class.getCanonicalName())) {
            NewsPushInfo newsPushInfo = new NewsPushInfo(messageContent);
            int push_type = newsPushInfo.getPush_type();
            if (newsPushInfo != null) {
                String url = newsPushInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // A non-empty url is jumped to as soon as the message arrives, before the user
                    // taps it.
                    JumpHelper.getInstance(context).jump(context,url,"xiaomipush");
                }
                // ishuanxing "1" stops only the event post, not the jump above.
                if (!"1".equals(newsPushInfo.getIshuanxing())){

                    // Type 3 re-parses the payload with Gson and posts that object, printing any
                    // parse error; other types except 2 post the constructor-built object; type 2
                    // posts nothing.
                    if (push_type == 3) {
                        try {
                            NewsPushInfo newsPushInfo1  = new Gson().fromJson(messageContent, NewsPushInfo.class);
                            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                            notifyMsgEntity.setCode(20);
                            notifyMsgEntity.setData(newsPushInfo1);
                            NotifyManager.getInstance().post(notifyMsgEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(push_type != 2){

                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(20);
                        notifyMsgEntity.setData(newsPushInfo);
                        NotifyManager.getInstance().post(notifyMsgEntity);

                    }
                }
            }
        }
    }


    /**
     * 客户端向服务器发送命令消息后返回的响应
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The guarded reads give null when fewer arguments came back.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        //注册消息的响应
        if ("register".equals(command) && message.getResultCode() == 0L) {
            // Only a successful register (result code 0) updates mRegId; other commands are
            // ignored.
            mRegId = cmdArg1;
        }
    }

    /**
     * 客户端向服务器注册应用，请求回执信息返回的响应
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);


        // A failed register or an empty reg id skips the alias, server registration, topics and
        // tag lookup.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            mRegId = cmdArg1;
            if (!TextUtils.isEmpty(mRegId)) {
                //设置项目的别名
                PushSubscriptionUtils.setAlias(context, AppUtils.getPushAlias(context));
                //注册小米推送
                new RegisterHelper().register(context, mRegId);


                // notify_toggle defaults to true when unset; both branches finish with
                // fetchTagInfo and differ only in unsubscribing from or subscribing to the two
                // topics.
                if (!PrefUtils.getBoolean(UiUtils.getAppContext(), "notify_toggle", true)) {//关闭了通知开关
                    //取消订阅推送主题
                    PushSubscriptionUtils.unsubscribe(UiUtils.getAppContext(), AppConfig.PUSH_TOPIC_PRIMARY);
                    PushSubscriptionUtils.unsubscribe(UiUtils.getAppContext(), AppConfig.PUSH_TOPIC_SECONDARY);

                    fetchTagInfo();

                } else {//打开了通知开关
                    //订阅推送主题
                    PushSubscriptionUtils.subscribe(UiUtils.getAppContext(), AppConfig.PUSH_TOPIC_PRIMARY);
                    PushSubscriptionUtils.subscribe(UiUtils.getAppContext(), AppConfig.PUSH_TOPIC_SECONDARY);


                    fetchTagInfo();
                }
            }
        }

    }

    public void fetchTagInfo(){
        // The request is asynchronous and its failures are ignored. The first entry's qid_group_id
        // is saved only when the code is "0" and data is non-empty.
        String deviceToken = DeviceUtils.getDeviceToken();
        RetrofitClient.create(ApiService.class).getTagInfo(AppConstants.TAG_INFO_URL, deviceToken).enqueue(new Callback<GetTagInfo>() {
            @Override
            public void onResponse(Call<GetTagInfo> call, Response<GetTagInfo> response) {
                if (response != null) {
                    GetTagInfo getTagInfo = response.body();
                    if (getTagInfo != null && "0".equals(getTagInfo.getCode())) {
                        List<GetTagInfo.DataBean> data = getTagInfo.getData();
                        if (data != null && data.size() > 0) {
                            GetTagInfo.DataBean dataBean = data.get(0);
                            if (dataBean != null) {
                                GroupIdStore.save(dataBean.getQid_group_id());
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
     * Last raw payload seen by the pass-through or arrival callback; the click handler reads
     * message.getContent() instead.
     */
    private String messageContent;


    private void openNewsTopic(Context context, String url, int preload) {

        // The bundle carries the source labels notify and MiPush. When the app is not running,
        // PushLauncher receives the bundle with code 2. Otherwise NewsTopicActivity is started
        // with NEW_TASK, needed outside an activity, and CLEAR_TOP, which removes activities above
        // an existing instance.
        Bundle bundle = PushBundleUtils.buildNewsBundle(context, url, "notify", "MiPush", preload);
        if (!ActivityNavigator.isAppRunning()) {
            PushLauncher.launch(context, 2, bundle);
        } else {
            Intent intent = new Intent(context, NewsTopicActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    //打开积分页
    private void openIntegralPage(Context context, String url) {
        Bundle bundle = new Bundle();

        // needAddUserInfo 1 passes the url unchanged as both rurl and url, with SOURCE_RURL. Any
        // other value appends the account name with SOURCE_ACCOUNT, so for a logged-out user a url
        // u becomes u?accountname= with an empty name.
        if (needAddUserInfo == 1) {//需要加上用户信息

            bundle.putString("rurl", url);

            bundle.putString("url", url);
            bundle.putString("source", IntegralActivity.SOURCE_RURL);

        } else {//只需拼接用户的用户名到url后面
            String username = "";
            LoginHelper loginHelper = LoginHelper.getInstance(context);
            if (loginHelper.isLoggedIn()) {
                // The account name is read only for a logged-in user.
                username = loginHelper.getAccountInfo(context).getAccount();
            }
            bundle.putString("url", url + "?accountname=" + username);
            bundle.putString("source", IntegralActivity.SOURCE_ACCOUNT);
        }

        // Same split as the topic page, with launch code 3.
        if (!ActivityNavigator.isAppRunning()) {
            PushLauncher.launch(context, 3, bundle);
        } else {
            Intent intent = new Intent(context, IntegralActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    //打开新闻详情页
    private void openNewsDetail(Context context, String url, int preload) {
        // Both source labels are notify here. A running app gets the hardware or non-hardware
        // detail activity according to HardwareChecker, started with NEW_TASK only; otherwise
        // PushLauncher gets code 1.
        Bundle bundle = PushBundleUtils.buildNewsBundle(context, url, "notify", "notify", preload);
        if (!ActivityNavigator.isAppRunning()) {
            PushLauncher.launch(context, 1, bundle);
        } else {
            Intent intent;
            if(HardwareChecker.getInstance(context).isHardwareSupported()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openLivePage(Context context, String content) {
        try {
            // A Gson failure is printed and nothing opens. When the app is not running, the parsed
            // object goes into the bundle as type_live with code 4; otherwise it goes straight to
            // PushBundleUtils.startLive.
            LivePushInfo livePushInfo = new Gson().fromJson(content, LivePushInfo.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("type_live", livePushInfo);

            if (!ActivityNavigator.isAppRunning()) {
                PushLauncher.launch(context, 4, bundle);
            } else {
                PushBundleUtils.startLive(context, livePushInfo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void openVideoDetail(Context context, TopNewsInfo topNewsInfo) {
        // Builds the bundle from the TopNewsInfo made in the click handler. PushLauncher gets code
        // 10 when the app is not running; otherwise VideoDetailActivity starts with NEW_TASK.
        Bundle bundle = PushBundleUtils.buildVideoBundle(topNewsInfo, "notify", "notify");
        if (!ActivityNavigator.isAppRunning()) {
            PushLauncher.launch(context, 10, bundle);
        } else {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //打开东方号详情页
    private void openEastMarkDetail(Context context, TopNewsInfo topNewsInfo) {
        // Same pattern, with code 7 and EastMarkDetailActivity.
        Bundle bundle = PushBundleUtils.buildEastMarkBundle(topNewsInfo, "notify", "notify");
        if (!ActivityNavigator.isAppRunning()) {
            PushLauncher.launch(context, 7, bundle);
        } else {
            Intent intent = new Intent(context, EastMarkDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
