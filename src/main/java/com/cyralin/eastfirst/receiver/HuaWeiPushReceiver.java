/*
 * Receives Huawei push SDK callbacks and turns them into app behaviour. A new token is stored in
 * preferences, registered as tags, uploaded with device details, and followed by a group-id
 * lookup. Pass-through payloads and notification clicks both go through parsePushMessage first,
 * which copies JSON keys into instance fields that the later steps read. has()-guarded keys
 * missing from a payload leave earlier values in place. Depending on push_type, a code-20 event
 * goes to NotifyManager, the previous type-2 notification is cancelled through
 * AppGlobals.lastNotifyId, and a non-empty url goes to JumpHelper.
 */
package com.cyralin.eastfirst.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.huawei.android.pushagent.api.PushException;
import com.huawei.android.pushagent.api.PushManager;
import com.cyralin.common.utils.AppUtils;
import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.common.utils.convert.TypeConverter;
import com.cyralin.eastfirst.AppGlobals;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.AppDeviceInfo;
import com.cyralin.eastfirst.business.live.view.activity.LivePublisherActivity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.data.remote.api.RetrofitClient;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.GetTagInfo;
import com.cyralin.eastfirst.common.domain.model.HuaWeiPushLogModel;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.ActivityNavigator;
import com.cyralin.eastfirst.utils.DeviceUtils;
import com.cyralin.eastfirst.utils.GroupIdStore;
import com.cyralin.eastfirst.utils.JumpHelper;
import com.cyralin.eastfirst.utils.PushSettings;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.notify.NotifyManager;
import com.toutiao.yangtse.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//华为推送广播接收器
public class HuaWeiPushReceiver extends PushEventReceiver {

    /**
     * Filled by parsePushMessage and read by onEvent, dispatchPushMessage and showNotification;
     * title, content and the other has()-guarded fields keep their last value when a payload omits
     * the key.
     */
    private String title;
    private String content;
    private String pushServerType;
    /**
     * Taken from the noticeid key and used as the system notification id, so a repeated id
     * replaces the notification already shown under it.
     */
    private int noticeId;
    private int pushType;
    private String url;
    private int preload;
    private String isHuanxing;
    private static int pushCounter = 0 ;

    /**
     * Both set only for push_type 3, by parsing the whole payload with Gson; newsPushInfo is the
     * object posted for that type.
     */
    private LivePushInfo livePushInfo;
    private NewsPushInfo newsPushInfo;


    /**
     * Set in parsePushMessage: needAddUserInfo only when its key exists, the v_ and d_ strings on
     * every parse, becoming empty when the key is absent because optString defaults to an empty
     * string.
     */
    private int needAddUserInfo;
    private String vTopic;
    private String vLink;
    private String vDate;
    private String vSource;
    private String dUid;
    private String dImg;
    private String dNick;
    //创建线程池
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    @Override
    protected void a(Context context, Intent msg) throws UnsupportedEncodingException {
        super.a(context,msg);

    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Empty or null tokens are ignored entirely, so nothing is stored, tagged or reported for
        // them.
        if (!TypeConverter.isEmpty(token)){
            PrefUtils.putString(UiUtils.getAppContext(), "huaWeiPushToken", token);

            // Each tag maps to itself: the token plus the two configured push tags.
            Map<String, String> tags = new HashMap<>();
            if (!TextUtils.isEmpty(token)) {

                tags.put(token, token);
                tags.put(AppConfig.PUSH_TAG_1, AppConfig.PUSH_TAG_1);
                tags.put(AppConfig.PUSH_TAG_2, AppConfig.PUSH_TAG_2);
            }

            // A rejected setTags call is only logged, so the token is still reported and the group
            // id still fetched.
            try {
                PushManager.setTags(UiUtils.getAppContext(), tags);
            } catch (PushException e) {
                Log.e("HuaWeiPush", e.toString());
            }
            reportPushLog(token);


            // notify_toggle defaults to true when unset; both branches end in fetchTagInfo and
            // differ only in whether PushSettings is disabled or enabled.
            if (!PrefUtils.getBoolean(UiUtils.getAppContext(), "notify_toggle", true)) {//关闭了通知开关

                PushSettings.disable();
                fetchTagInfo();
            } else {//打开了通知开关
                PushSettings.enable();
                fetchTagInfo();
            }

        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        boolean retCode = false;
        try {
            String content = new String(msg, "UTF-8");
            dispatchPushMessage(null, context, content);
            retCode = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Returns before super.onEvent is reached when any argument is null.
        if (null == context || null == event || null == extras) {
            return;
        }
        if (PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // The payload travels in the pushMsg extra and is re-parsed so the fields below
            // describe the clicked message; pushNotifyId falls back to 0.
            parsePushMessage(context, extras.getString("pushMsg"));
            int notifyId = extras.getInt("pushNotifyId", 0);
            // While LivePublisherActivity is on top nothing else happens, including the
            // super.onEvent call at the end.
            if (ActivityNavigator.isTopActivity(LivePublisherActivity.class.getCanonicalName())) {
                return;
            }
            // push_type 3 posts the Gson-built newsPushInfo field; any other type except 2 posts a
            // NewsPushInfo rebuilt from the parsed fields; type 2 posts nothing. For example,
            // push_type 0 with a url produces the rebuilt object under code 20 and then a jump.
            if (pushType == 3) {
                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(20);
                notifyMsgEntity.setData(newsPushInfo);
                NotifyManager.getInstance().post(notifyMsgEntity);
            }else if (pushType != 2){
                NewsPushInfo newsPushInfo = new NewsPushInfo();
                newsPushInfo.setUrl(url);
                newsPushInfo.setTitle(title);
                newsPushInfo.setPreload(preload);
                newsPushInfo.setContent(content);
                newsPushInfo.setPush_type(pushType);

                newsPushInfo.setNeed_add_userinfo(needAddUserInfo);
                newsPushInfo.setV_topic(vTopic);
                newsPushInfo.setV_link(vLink);
                newsPushInfo.setV_date(vDate);
                newsPushInfo.setV_source(vSource);
                newsPushInfo.setD_uid(dUid);
                newsPushInfo.setD_img(dImg);
                newsPushInfo.setD_nick(dNick);

                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(20);
                notifyMsgEntity.setData(newsPushInfo);
                NotifyManager.getInstance().post(notifyMsgEntity);
            }
            // Tracks one type-2 notification: the id stored earlier is cancelled unless it is -1,
            // then this click's id is stored in its place.
            if (pushType==2) {
                if (AppGlobals.lastNotifyId != -1) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(AppGlobals.lastNotifyId);
                }
                AppGlobals.lastNotifyId = notifyId;
            }
            // Jumps only when this payload, or an earlier one in this instance, supplied a
            // non-empty url.
            if (!TextUtils.isEmpty(url)) {
                JumpHelper.getInstance(context).jump(context,url,"huaweipush");
            }
        } else if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) {
            // An opened notification is cancelled by its id; the default 0 from a missing extra
            // skips the cancel.
            parsePushMessage(context, extras.getString("pushMsg"));
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifyId);
            }
        }
        // Every event that passes the null check and the live-publisher check reaches the
        // superclass handler.
        super.onEvent(context, event, extras);
    }

    private void dispatchPushMessage(PushReceiver.Event event,final Context context,final String message) {
        // A null context or empty message means nothing is parsed or shown.
        if (context == null || TypeConverter.isEmpty(message)) {
            return;
        }
        try {


            parsePushMessage(context,message);

            // Only pushservertype "1" leads to any action; other values are parsed into the fields
            // and then dropped. Because pushServerType is set only when its key is present, a
            // payload without it reuses the previous value.
            if ("1".equals(pushServerType)){

                int notifyId = noticeId;
                // With LivePublisherActivity on top the message is swallowed: no event, no
                // notification and no jump.
                if (ActivityNavigator.isTopActivity(LivePublisherActivity.class.getCanonicalName())) {
                    return;
                }
                // ishuanxing "1" skips the in-app event but still falls through to the type-2
                // bookkeeping, the notification and the jump.
                if (!"1".equals(isHuanxing)) {//环行不做处理
                    if (pushType == 3) {
                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(20);
                        notifyMsgEntity.setData(newsPushInfo);
                        NotifyManager.getInstance().post(notifyMsgEntity);
                    }else if (pushType != 2){
                        NewsPushInfo newsPushInfo = new NewsPushInfo();
                        newsPushInfo.setUrl(url);
                        newsPushInfo.setTitle(title);
                        newsPushInfo.setPreload(preload);
                        newsPushInfo.setContent(content);
                        newsPushInfo.setPush_type(pushType);

                        newsPushInfo.setNeed_add_userinfo(needAddUserInfo);
                        newsPushInfo.setV_topic(vTopic);
                        newsPushInfo.setV_link(vLink);
                        newsPushInfo.setV_date(vDate);
                        newsPushInfo.setV_source(vSource);
                        newsPushInfo.setD_uid(dUid);
                        newsPushInfo.setD_img(dImg);
                        newsPushInfo.setD_nick(dNick);

                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(20);
                        notifyMsgEntity.setData(newsPushInfo);
                        NotifyManager.getInstance().post(notifyMsgEntity);
                    }
                }
                // Same single-notification rule as in onEvent, keyed by noticeid instead of the
                // pushNotifyId extra.
                if (pushType==2) {
                    if (AppGlobals.lastNotifyId != -1) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(AppGlobals.lastNotifyId);
                    }

                    AppGlobals.lastNotifyId = notifyId;

                }
                // The notification opens a VIEW intent on the scheme named by the app_package
                // string, with host huaweipush and path pushbridge, carrying the raw JSON as
                // PARAM_PUSH_MESSAGE; FLAG_ACTIVITY_NEW_TASK is added because the activity is
                // started from outside any activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.app_package) + "://huaweipush/pushbridge"));
                intent.putExtra("PARAM_PUSH_MESSAGE", message);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showNotification(intent,notifyId,context);



                // The jump runs right after the notification is posted, without waiting for a tap.
                if (!TextUtils.isEmpty(url)) {
                    JumpHelper.getInstance(context).jump(context,url,"huaweipush");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Intent intent,int notifyId,Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The request code is the current time modulo Integer.MAX_VALUE, a non-negative value that
        // fits in an int. Successive notifications therefore normally get distinct PendingIntents,
        // instead of FLAG_UPDATE_CURRENT rewriting the extras of one shared intent.
        int requestCode = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // title and content come from the last parse; a title that is present but empty has
        // already been replaced by app_name.
        Notification notification = builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon_east)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // FLAG_AUTO_CANCEL makes a tap dismiss the notification; the plain assignment replaces
        // whatever flags the builder had set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting under an id already in use updates that notification rather than adding a second
        // one.
        manager.notify(notifyId, notification);
    }

    private void parsePushMessage(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonMessage = new JSONObject(msg);
                if (jsonMessage != null) {
                    // Each has()-guarded key overwrites its field only when present, so missing
                    // keys keep values from an earlier payload in this instance.
                    if (jsonMessage.has("url")) {
                        url = jsonMessage.getString("url");
                    }
                    if (jsonMessage.has("pushservertype")) {
                        pushServerType = jsonMessage.getString("pushservertype");
                    }
                    if (jsonMessage.has("noticeid")) {
                        // getInt throws when the value is not numeric. The catch below then
                        // abandons the rest, leaving fields read so far updated and the later ones
                        // unchanged.
                        noticeId = jsonMessage.getInt("noticeid");
                    }
                    if (jsonMessage.has("title")) {
                        title = jsonMessage.getString("title");
                        // An empty title falls back to the app name; an absent title keeps the
                        // previous one.
                        if (TextUtils.isEmpty(title)) {
                            title = context.getString(R.string.app_name);
                        }
                    }
                    if (jsonMessage.has("push_type")) {
                        pushType = jsonMessage.getInt("push_type");
                    }
                    if (jsonMessage.has("preload")) {
                        preload = jsonMessage.getInt("preload");
                    }
                    if (jsonMessage.has("content")) {
                        content = jsonMessage.getString("content");
                    }
                    if (jsonMessage.has("need_add_userinfo")) {
                        needAddUserInfo = jsonMessage.getInt("need_add_userinfo");
                    }
                    if (jsonMessage.has("ishuanxing")){
                        isHuanxing = jsonMessage.getString("ishuanxing");
                    }
                    // optString returns an empty string for missing keys, so these seven fields
                    // are reset on every parse that gets this far.
                    vTopic = jsonMessage.optString("v_topic");
                    vLink = jsonMessage.optString("v_link");
                    vDate = jsonMessage.optString("v_date");
                    vSource = jsonMessage.optString("v_source");
                    dUid = jsonMessage.optString("d_uid");
                    dImg = jsonMessage.optString("d_img");
                    dNick = jsonMessage.optString("d_nick");


                    // For live pushes Gson maps the whole payload onto both model classes;
                    // pushType here may come from an earlier payload if this one lacks push_type.
                    if (pushType==3){
                        Gson parser = new Gson();
                        livePushInfo = parser.fromJson(msg, LivePushInfo.class);
                        newsPushInfo = parser.fromJson(msg, NewsPushInfo.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportPushLog(String deviceToken) {
        // Uploads the token together with device id, platform name huawei, app id and key,
        // version, flag, channel, OS version, account id, app type and model.
        ApiService apiService = RetrofitClient.create(ApiService.class);

        // The account id is sent only for a logged-in user; otherwise an empty string is sent.
        String username = "";
        LoginHelper loginHelper = LoginHelper.getInstance(UiUtils.getAppContext());
        if (loginHelper.isLoggedIn()) {
            username = loginHelper.getAccountId();
        }

        // The request runs on the io scheduler and results come back on the main thread; the
        // response body is ignored and errors are only printed.
        apiService.uploadPushToken(AppConfig.PUSH_LOG_URL, AppUtils.getDeviceId(UiUtils.getAppContext()), "huawei", TextUtils.isEmpty(deviceToken) ? "" : deviceToken, AppDeviceInfo.APP_ID, AppDeviceInfo.APP_KEY,
                DeviceUtils.getVersionName(), AppConfig.APP_FLAG, DeviceUtils.getChannel(), DeviceUtils.getOsVersion()
                , username, AppConfig.APP_TYPE, DeviceUtils.getDeviceModel()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HuaWeiPushLogModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HuaWeiPushLogModel pushLogModel) {
                    }
                });
    }


    public void fetchTagInfo(){
        // Looks up by DeviceUtils.getDeviceToken, not by the Huawei token received in onToken. The
        // call is asynchronous and its failures are ignored.
        String deviceToken = DeviceUtils.getDeviceToken();
        RetrofitClient.create(ApiService.class).getTagInfo(AppConstants.TAG_INFO_URL, deviceToken).enqueue(new Callback<GetTagInfo>() {
            @Override
            public void onResponse(Call<GetTagInfo> call, Response<GetTagInfo> response) {
                if (response != null) {
                    GetTagInfo getTagInfo = response.body();
                    // Only a body with code "0" and at least one data entry is used, and only the
                    // first entry's qid_group_id is saved.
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

}
