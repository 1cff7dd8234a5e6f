/*
 * Decides when to show PushSettingDialog, which asks the user to turn on notifications, using the
 * "pushRemindTime" preferences. pushCloseDTime holds the millisecond time the reminder clock
 * started, with 0 meaning no clock, and pushIntevalTime holds the hours to wait. updatePushRemind
 * starts or clears the clock according to the notification state. checkPushRemind shows the dialog
 * once the interval has passed and restarts the clock with 24 hours after a 0 interval and 72
 * hours otherwise. Both methods do nothing for a null context or below API 19.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.newsstream.view.dialog.PushSettingDialog;
import com.cyralin.eastfirst.utils.helper.QidManager;

/**
 * 推送提醒
 */

public class PushRemindManager {

    /**
     * 更新推送提醒时间
     */
    public void updatePushRemind(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("pushRemindTime",
                Context.MODE_PRIVATE);
        boolean enabled = SystemUtils.isNotificationEnabled(context);
        if (!enabled) {
            long pushCloseDTime = preferences.getLong("pushCloseDTime", 0);
            // The clock starts only if none is running. Its interval is 0 hours when
            // QidManager.isOpenInstallHandled() is true, otherwise 24 hours.
            if (0l == pushCloseDTime) {
                if (QidManager.isOpenInstallHandled()) {
                    savePushRemind(preferences, System.currentTimeMillis(), 0);
                } else {
                    savePushRemind(preferences, System.currentTimeMillis(), 24);
                }
            }
        } else {
            long pushCloseDTime = preferences.getLong("pushCloseDTime", 0);
            // Once notifications are enabled, both values are reset to 0, so a later disable
            // starts a fresh clock.
            if (0l != pushCloseDTime) {
                savePushRemind(preferences, 0, 0);
            }
        }
    }

    /**
     * 根据下次弹框提醒时间|推送间隔时间判断，进行是否弹框提醒
     */
    public void checkPushRemind(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("pushRemindTime",
                Context.MODE_PRIVATE);
        boolean enabled = SystemUtils.isNotificationEnabled(context);
        if (!enabled) {
            long pushCloseDTime = preferences.getLong("pushCloseDTime", 0);
            int pushIntevalTime = preferences.getInt("pushIntevalTime", 0);
            boolean needRemind = isRemindDue(System.currentTimeMillis(), pushCloseDTime,
                    pushIntevalTime);
            // For example, with a clock started at T and an interval of 24, the check at T+23.5h
            // truncates to 23 and shows nothing, while at T+24h the dialog appears.
            if (0l != pushCloseDTime && needRemind) {
                new PushSettingDialog(context).build().show();
                // The 0 interval is used only for the first reminder. After a 24-hour wait, and
                // every reminder after that, the interval becomes 72 hours.
                if (pushIntevalTime == 0) {
                    savePushRemind(preferences, System.currentTimeMillis(), 24);
                } else {
                    savePushRemind(preferences, System.currentTimeMillis(), 72);
                }
            }
        }
    }

    /**
     * 保存推送提醒时间信息
     */
    private void savePushRemind(SharedPreferences preferences, long curSystemDTime, int interval) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("pushCloseDTime", curSystemDTime);
        editor.putInt("pushIntevalTime", interval);
        // commit writes synchronously, so the new values are in place before the caller continues.
        editor.commit();
    }

    /**
     * 是否到时间需要弹框提醒
     */
    private boolean isRemindDue(long curSystemDTime, long pushCloseDTime, int pushIntevalTime) {
        // A zero time means no clock, so no reminder is due.
        if (curSystemDTime == 0 || pushCloseDTime == 0) {
            return false;
        }
        long diffTime = curSystemDTime - pushCloseDTime;
        if (diffTime > 0) {
            // Elapsed time is converted to whole hours by integer division, which rounds down.
            int temp = (int) (diffTime / (3600 * 1000));
            return temp >= pushIntevalTime;
        }
        return false;
    }
}
