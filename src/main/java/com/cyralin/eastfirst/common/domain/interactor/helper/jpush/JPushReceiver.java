/*
 * Receives JPush broadcasts and acts on them by action. Every broadcast first parses the extras
 * JSON into clickManager, so the branches read the fields of the current payload. A received
 * notification is posted on NotifyHub for in-app display unless the flags say otherwise, trims
 * older type-2 notifications, can be redrawn as a local notification, has its URL reported, and
 * turns on the mute builder for 20 seconds. An opened notification is cleared and handed to
 * clickManager.handlePush.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ali.auth.third.core.context.KernelContext;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.view.activity.LivePublisherActivity;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppInfoCollector;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.PushPayload;
import com.toutiao.yangtse.R;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Holds the fields parsed from the latest payload; the received branch and the opened branch
     * both read them.
     */
    private PushPayload clickManager = new PushPayload();

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);

        Log.d(TAG, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        //解析Bundle
        clickManager.parsePushJson(context, extrasJson);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {  //自定义接受信息
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {  //通知接收
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notificationId);
            // 主播页面打开时不处理通知
            if (NavigationHelper.isActivityOpen(LivePublisherActivity.class.getCanonicalName())) {
                return;
            }
            // When isHuanxing is "1" nothing is posted; type 3 sends the raw newsPush object, and
            // any type other than 2 or 3 sends a NewsPushInfo built from the parsed fields, both
            // with code 20.
            if (!"1".equals(clickManager.isHuanxing)) {
                if (clickManager.pushType == 3) {
                    NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                    notifyMsgEntity.setCode(20);
                    notifyMsgEntity.setData(clickManager.newsPush);
                    NotifyHub.getInstance().post(notifyMsgEntity);

                } else if (clickManager.pushType != 2) {
                    NewsPushInfo newsPushInfo = new NewsPushInfo();
                    newsPushInfo.setUrl(clickManager.url);
                    newsPushInfo.setTitle(clickManager.title);
                    newsPushInfo.setPreload(clickManager.preload);
                    newsPushInfo.setContent(clickManager.content);
                    newsPushInfo.setPush_type(clickManager.pushType);
                    newsPushInfo.setNeed_add_userinfo(clickManager.needAddUserInfo);
                    newsPushInfo.setV_topic(clickManager.topic);
                    newsPushInfo.setV_link(clickManager.videoLink);
                    newsPushInfo.setV_date(clickManager.date);
                    newsPushInfo.setV_source(clickManager.source);
                    newsPushInfo.setD_uid(clickManager.dfhUid);
                    newsPushInfo.setD_img(clickManager.dfhHeadpic);
                    newsPushInfo.setD_nick(clickManager.dfhNickname);

                    NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                    notifyMsgEntity.setCode(20);
                    notifyMsgEntity.setData(newsPushInfo);
                    NotifyHub.getInstance().post(notifyMsgEntity);

                }
            }

            // AppState.lastErrorCode holds the id of the last type-2 notification, with -1 meaning
            // none: after ids 5 and then 8 arrive, 5 is cleared and 8 is stored.
            if (clickManager.pushType == 2) {
                // 只保留最近的一条通知
                if (AppState.lastErrorCode != -1) {
                    JPushInterface.clearNotificationById(context, AppState.lastErrorCode);
                }
                AppState.lastErrorCode = notificationId;
            }

            // When the stored flag is true, the intent's action is switched to OPENED before it is
            // wrapped, so tapping the rebuilt notification sends the OPENED broadcast that reaches
            // handlePush.
            if (isNotSupportCustomerNotification()) {
                intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
                sendNotification(intent, notificationId, context);
            }

            //上报推送的url
            if (!TextUtils.isEmpty(clickManager.url)) {
                // The URL is reported with the source "jpush" only when it is non-empty.
                AppInfoCollector
                        .getInstance(context)
                        .commitPushUrlInfo(context, clickManager.url, "jpush");
            }

            //设置静音通知
            JPushHelper.getInstance(context).setJPushMuteBulider();
            //20s 后恢复为默认通知
            Handler handler = new Handler();
            // Each received notification posts its own restore task, so the default builder comes
            // back 20 seconds after any given notification, even if a later one has just switched
            // to mute again.
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    JPushHelper.getInstance(context).setJPushDefualtBulider();
                }
            };
            // new Handler() uses the looper of the current thread, which for onReceive is the main
            // thread.
            handler.postDelayed(runable, 20 * 1000);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {  //通知点击
            Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");
            //清除通知栏消息
            JPushInterface.clearNotificationById(AppUtils.getContext(), bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

            // The extras of this intent were parsed above, so handlePush acts on the notification
            // that was tapped.
            clickManager.handlePush();

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    private void sendNotification(Intent intent, int notificationId, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The request code is the current time modulo Integer.MAX_VALUE, so each call uses its own
        // PendingIntent and does not overwrite an earlier one's extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() % Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(clickManager.title)
                .setContentText(clickManager.content)
                .setSmallIcon(R.drawable.icon_east)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east))
                .setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // This is a plain assignment, so any flags set by the builder or setDefaults are replaced
        // by FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(notificationId, notification);
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id is read as an int and the connection flag as a boolean; every other
        // key is read with getString, which gives null for values that are not strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 定制化 推送
     *
     * @return
     */
    private boolean isNotSupportCustomerNotification() {
        // Reads "is_support_custom_notification" with KernelContext.context and a default of
        // false, so nothing is redrawn until that preference has been set to true.
        return NewsPreferences.getBoolean(KernelContext.context, "is_support_custom_notification", false);
    }
}
