/*
 * Builds the notification builders JPushHelper registers with JPush. The default builder picks a
 * plain or a custom layout by device brand and by how dark the system notification text is. The
 * mute builder is a fresh default builder with only lights kept.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;

import com.cyralin.eastfirst.business.eastlive.view.widge.DeviceUtils;
import com.cyralin.eastfirst.utils.helper.NotificationColorUtil;
import com.toutiao.yangtse.R;

/**
 * 极光推送工具类
 */
public class JPushUtil {
    private static final String HUAWEI = "HUAWEI";

    public static BasicPushNotificationBuilder getJPushDefualtBuilder(Context mContext) {
        if (mContext == null) {
            return null;
        }

        BasicPushNotificationBuilder basicPushNotificationBuilder;
        // The brand must equal "HUAWEI" exactly; any other value gets a custom layout.
        if (HUAWEI.equals(DeviceUtils.getBrand())) {
            basicPushNotificationBuilder = new BasicPushNotificationBuilder(mContext);
        } else {
            // The dark layout is used when the system's notification text is dark, so the text
            // stays readable against the background.
            if (NotificationColorUtil.isNotificationTextDark(mContext)) {
                basicPushNotificationBuilder = new CustomPushNotificationBuilder(
                        mContext,
                        R.layout.customer_dark_notitfication_layout,
                        com.facebook.stetho.R.id.icon,
                        com.facebook.stetho.R.id.title,
                        com.facebook.stetho.R.id.text
                );
            } else {
                basicPushNotificationBuilder = new CustomPushNotificationBuilder(
                        mContext,
                        R.layout.customer_notitfication_layout,
                        com.facebook.stetho.R.id.icon,
                        com.facebook.stetho.R.id.title,
                        com.facebook.stetho.R.id.text
                );
            }

            ((CustomPushNotificationBuilder) basicPushNotificationBuilder).layoutIconDrawable = R.drawable.icon_east;
        }

        basicPushNotificationBuilder.notificationFlags = Notification.FLAG_SHOW_LIGHTS;
        basicPushNotificationBuilder.statusBarDrawable = R.drawable.icon_notify_top;

        // This replaces the FLAG_SHOW_LIGHTS set just above, so the builder ends up with
        // FLAG_ONLY_ALERT_ONCE only.
        basicPushNotificationBuilder.notificationFlags = Notification.FLAG_ONLY_ALERT_ONCE;

        basicPushNotificationBuilder.notificationDefaults =
                Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        return basicPushNotificationBuilder;

    }

    public static BasicPushNotificationBuilder getJPushMuteBuilder(Context mContext) {
        if (mContext == null) {
            return null;
        }
        // A new builder is made on each call, so muting it leaves the registered default builder
        // untouched.
        BasicPushNotificationBuilder basicPushNotificationBuilder = getJPushDefualtBuilder(mContext);
        //只保留默认指示灯 不提示震动声音
        basicPushNotificationBuilder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        return basicPushNotificationBuilder;
    }
}
