/*
 * Sends every toast through StyledToast while the app may post notifications, and otherwise
 * through the CustomToast singleton, because system toasts can be suppressed when notifications
 * are off. The resource-id overloads resolve the string and delegate to the text versions, so the
 * check runs once per call.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.cyralin.eastfirst.utils.toast.CustomToast;
import com.cyralin.eastfirst.utils.toast.StyledToast;
import com.toutiao.yangtse.R;

/**
 * 统一的Toast入口：通知权限被关闭时系统Toast不显示，改用CustomToast
 */
public class MToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // makeText only builds a StyledToast and skips the notification check, so a caller that
        // shows it gets no fallback.
        return StyledToast.makeSimple(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (notificationsEnabled(context)) {
            StyledToast.makeSimple(context, text, duration).show();
        } else {
            CustomToast.getInstance(context).show(text, duration);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence text, int duration, boolean isCenter) {
        if (notificationsEnabled(context)) {
            StyledToast.makeWithGravity(context, text, duration, isCenter).show();
        } else {
            // isCenter is passed to both paths, so centring holds either way.
            CustomToast.getInstance(context).showToast(text, duration, isCenter);
        }
    }

    public static void showToast(Context context, int resId, int duration, boolean isCenter) {
        showToast(context, context.getString(resId), duration, isCenter);
    }

    public static void showToastWithImage(Context context, CharSequence text, int resId, int duration) {
        if (notificationsEnabled(context)) {
            StyledToast.makeWithImage(context, text, resId, duration).show();
        } else {
            CustomToast.getInstance(context).showImageToast(text, resId, duration);
        }
    }

    public static void showToastWithImageHorizontal(Context context, CharSequence text, CharSequence income, int resId, int duration) {
        if (notificationsEnabled(context)) {
            StyledToast.makeWithIncome(context, text, income, resId, duration).show();
        } else {
            CustomToast.getInstance(context).showIncomeToast(text, income, resId, duration);
        }
    }

    /**
     * 非WiFi下播放视频时提示将消耗的流量
     */
    public static void showToastVideo(Context context, CharSequence size) {
        // This also skips the check and always uses the system-style toast.
        StyledToast.makeVideoFlow(context, size, Toast.LENGTH_SHORT).show();
    }

    /**
     * 非WiFi下观看直播(liveStatus为0)或回放时的流量提示
     */
    public static void showToastLive(Context context, int liveStatus) {
        // Any liveStatus other than 0 selects the replay message.
        showToast(context, liveStatus == 0 ? R.string.mtoast_live_flow : R.string.mtoast_replay_flow, Toast.LENGTH_SHORT);
    }

    private static boolean notificationsEnabled(Context context) {
        // Checked on every call, so switching notifications on or off takes effect with the next
        // toast.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
