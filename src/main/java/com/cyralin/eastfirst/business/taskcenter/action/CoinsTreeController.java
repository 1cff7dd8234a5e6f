/*
 * Drives the gold-coin tree shown in the news title bar. loadConfig reads the cached tree
 * settings, shows or hides the tree views, and wires the click that opens the coin dialog or the
 * login screen. A shared static remainingSeconds feeds two paths: updateCountdown, which runs an
 * on-screen hh:mm:ss timer, and scheduleGoldCoinsAlarm, which sets or cancels an alarm broadcast
 * to GoldCoinsTreeReceiver. loadConfig must run before scheduleCoinsPopup or a tree click, because
 * it assigns the account helper that both use. A dialog refresh restarts the period, and release
 * nulls the context so that delayed work stops.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.view.widget.guide.GoldTreeDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BonusTreeModel;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsAlarmModel;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.receiver.GoldCoinsTreeReceiver;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CoinCountdownBase;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Description:资讯顶部栏的金币进度条，集合了资讯弹窗操作
 *
 */
public class CoinsTreeController {
    /**
     * Length of one tree period in seconds; the default of 14400 is four hours, and loadConfig
     * replaces it from the cached config.
     */
    public static long onceTimeSeconds = 60L * 60 * 4;
    public static long onceTimeHours = 4;
    public static String shareBonus = "5";//动态分享增加的金额 (需要通过接口动态变化)
    public static String shareBonusDefault = "5";
    /**
     * Seconds left in the current period, shared by all instances: -1 means no value yet, and 0
     * means the period has ended and the popup may show.
     */
    public static long remainingSeconds = -1;
    /**
     * Wall-clock end of the running countdown in milliseconds, reset to -1 when remainingSeconds
     * is found to be zero.
     */
    public static long endTimeMillis = -1;  // 计时器结束的时间 毫秒值

    public static boolean hasShownTree = false; // 判断是否展示过金币弹窗


    private boolean coinsPopEnabled = true;  // 是否开启金币弹窗

    private Context context;
    private TitleBar titleBar;
    private ImageView treeImage;
    private TextView timeText;
    private AccountManager userHelper;
    private BonusTreeModel bonusTree;
    private CoinsCountDown countDownTimer;

    /**
     * Dialog supplied through setDialog; while it is showing, the automatic coin popup is held
     * back.
     */
    private Dialog dialog;
    private GoldTreeDialog taskDialog;

    private LinearLayout treeClickArea;
    /**
     * Result of the last loadConfig; scheduleCoinsPopup does nothing while it is false.
     */
    private boolean isTreeOpen = false;

    /**
     * The context must be an Activity, because the tree image, time text and click area are looked
     * up in its layout.
     */
    public CoinsTreeController(Context context, TitleBar titleBar) {
        this.context = context;
        this.titleBar = titleBar;
        treeImage = (ImageView) ((Activity) context).findViewById(R.id.image_show_tree);
        timeText = (TextView) ((Activity) context).findViewById(R.id.tv_show_time);
        treeClickArea = (LinearLayout) ((Activity) context).findViewById(R.id.ll_tree_click);
    }

    public boolean isTreeOpen() {
        return isTreeOpen;
    }


    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void loadConfig() {
        //判断是否展示资讯顶部金币树
        bonusTree = (BonusTreeModel) CacheUtils.readObject(context, "bonus_tree");
        if (bonusTree != null && bonusTree.isIs_open()) {
            try {
                // If once_time fails to parse, the period resets to four hours and shareBonus
                // keeps its old value, since its assignment comes after the parse.
                onceTimeSeconds = Long.parseLong(bonusTree.getOnce_time());
                shareBonus = bonusTree.getShare_bonus();

                // Integer division gives whole hours, so 14400 seconds yields 4 and 5400 yields 1.
                onceTimeHours = onceTimeSeconds / 3600;
            } catch (Exception e) {
                onceTimeSeconds = 60 * 60 * 4;
                onceTimeHours = 4;
            }
            treeImage.setVisibility(View.VISIBLE);
            treeClickArea.setVisibility(View.VISIBLE);
            // The time text starts hidden and only appears through showTimeText for a logged-in
            // user.
            timeText.setVisibility(View.GONE);

            // 点击进入领金币列表
            treeClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login with request code 2 instead of seeing the
                    // dialog.
                    if (userHelper.isOnLine()) {
                        ClickLogger.reportClick("", null);
                        showDialog();
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context,
                                LoginActivity.class), 2);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
            isTreeOpen = true;
        } else {
            treeImage.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            treeClickArea.setVisibility(View.GONE);
            isTreeOpen = false;
        }

        // Assigned after the listener is set but before any click can run; this step runs whether
        // or not the tree is open.
        userHelper = AccountManager.getInstance(context.getApplicationContext());
        if (userHelper.isOnLine()) {
            showTimeText();
        }
    }

    public void updateCountdown() {
        // Nothing happens until loadConfig has found an open tree.
        if (bonusTree == null || !bonusTree.isIs_open()) {
            return;
        }
        // A value of -1 leaves both the timer and the text untouched.
        if (remainingSeconds != -1) {
            showTimeText();
            if (remainingSeconds == 0) {
                endTimeMillis = -1;
                timeText.setText("");
            } else if (countDownTimer == null) {
                endTimeMillis = remainingSeconds * 1000 + System.currentTimeMillis();
                countDownTimer =
                        new CoinsCountDown(remainingSeconds * 1000, 1000, timeText);
                countDownTimer.start();
            }
        }
    }

    // 启动倒计时，一秒后注册闹钟并判断是否弹窗
    public void scheduleCoinsPopup(Handler handler) {
        // Needs userHelper from loadConfig; a logged-out user or a closed tree gets neither
        // countdown nor alarm.
        if (!userHelper.isOnLine() || !isTreeOpen()) {
            return;
        }

        updateCountdown();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 此时可能页面已经关闭
                if (context == null) {
                    // release sets context to null, which stops this delayed check from touching a
                    // closed page.
                    return;
                }
                scheduleGoldCoinsAlarm(context);

                // 判断是否显示弹窗
                coinsPopEnabled = CacheUtils.getBoolean(context, "coins_config", "coins_config_pop");
                // The popup opens only when the cached flag allows it, the period has reached
                // zero, and the dialog from setDialog is not on screen; otherwise an already open
                // coin dialog just refreshes.
                if (coinsPopEnabled && remainingSeconds == 0 && (null == dialog || !dialog.isShowing())) {
                    showDialog();

                } else {
                    if (taskDialog != null && taskDialog.isShowing()) {
                        taskDialog.refresh();
                    }
                }
            }
        }, 1000);
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference lets updateCountdown start a fresh timer.
            countDownTimer = null;
        }
    }

    public void release() {
        stopCountdown();
        dismissDialog();
        if (taskDialog != null) {
            taskDialog.release();
        }
        taskDialog = null;
        // A null context also makes the dialog listener and any pending delayed check skip their
        // work.
        context = null;
    }

    public void showTimeText() {
        timeText.setVisibility(View.VISIBLE);
    }

    /**
     * 启动或取消闹钟
     */
    public static void scheduleGoldCoinsAlarm(Context context) {
        // With five minutes or less left, or no value, both the daily alarm (request code 50) and
        // the period alarm (request code 60) are cancelled. Otherwise one alarm fires when the
        // period ends; for example, 3600 seconds left sets it an hour from now.
        if (remainingSeconds == -1 || remainingSeconds <= 300) {
            cancelAlarm(context, 50);
            cancelAlarm(context, 60);
        } else {
            GoldCoinsAlarmModel alarmModel = new GoldCoinsAlarmModel();
            alarmModel.alarmTime = System.currentTimeMillis() + remainingSeconds * 1000;
            alarmModel.accid = AccountManager.getInstance(context).getAccid2();
            setAlarm(context, alarmModel);
        }
    }

    public void showDialog() {
        // The dialog is created once and reused, and the listener is re-registered on every call.
        if (null == taskDialog) {
            taskDialog =
                    (new GoldTreeDialog.GoldTreeController(context)).createDialog();
        }
        taskDialog.setTask(dialogListener);
        if (!taskDialog.isShowing()) {
            taskDialog.show();
        } else {
            taskDialog.refresh();
        }
    }

    public void dismissDialog() {
        if (null != taskDialog && taskDialog.isShowing()) {
            taskDialog.dismiss();
        }
    }

    /**
     * 设置闹钟
     */
    public static void setAlarm(Context context, GoldCoinsAlarmModel alarmModel) {
        // Request code 60 marks the period alarm, so any earlier one is cancelled before the new
        // one is set.
        cancelAlarm(context, 60);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmModel.alarmTime);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, GoldCoinsTreeReceiver.class);
        i.setAction("coins");
        PendingIntent broadCast =
                PendingIntent
                        .getBroadcast(context, 60, i, PendingIntent.FLAG_CANCEL_CURRENT);
        //Android4.4及以上使用setWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the alarm may fire within a 500 ms window after the target time;
            // older versions use set.
            alarmMgr.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500, broadCast);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadCast);
        }
        // The model is stored in the cache alongside the alarm.
        CacheUtils.saveObject(context, "coins_config", "coins_config_values", alarmModel);
    }

    /**
     * 设置dayOffset天后早上8:03的闹钟
     */
    public static void setDailyAlarm(Context context, int dayOffset) {
        // Request code 50 marks the daily alarm.
        cancelAlarm(context, 50);
        Date currentTime = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(currentTime);
        // With dayOffset 1 at 22:00, the alarm is set for 08:03:00.000 the next day; with
        // dayOffset 0 after 08:03, the computed time is already past.
        calendar.add(Calendar.DATE, dayOffset);//自增天数
        calendar.set(Calendar.HOUR_OF_DAY, 8);//设为早8:03
        calendar.set(Calendar.MINUTE, 03);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, GoldCoinsTreeReceiver.class);
        i.setAction("coins");
        PendingIntent broadCast =
                PendingIntent
                        .getBroadcast(context, 50, i, PendingIntent.FLAG_CANCEL_CURRENT);
        //Android4.4及以上使用setWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500, broadCast);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadCast);
        }
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarm(Context context, int requestCode) {
        Intent intent = new Intent(context, GoldCoinsTreeReceiver.class);
        intent.setAction("coins");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For the cancel to reach an alarm, the receiver, action and request code must match the
        // ones used when it was set.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmMgr.cancel(sender);
    }


    /**
     * Shows the remaining time as hh:mm:ss in the given text view and clears the text when the
     * countdown finishes.
     */
    private class CoinsCountDown extends CoinCountdownBase {
        private TextView timeText;

        public CoinsCountDown(long millisInFuture, long countDownInterval, TextView timeText) {
            super(millisInFuture, countDownInterval);
            this.timeText = timeText;
        }

        public String formatTwoDigits(long seconds) {
            // Pads values below ten: 5 becomes "05", while 12 stays "12".
            return seconds > 9 ? seconds + "" : "0" + seconds + "";
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Hours are taken modulo one day, so 9,045,000 ms gives 2 h 30 min 45 s and the text
            // "02:30:45".
            long hour = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
            long second = (millisUntilFinished % (60 * 1000)) / (1000);

            timeText.setText(formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":"
                    + formatTwoDigits(second));
        }

        @Override
        public void onFinish() {
            timeText.setText("");
        }
    }

    /**
     * Called by the coin dialog on a tree refresh: it restarts a full period, replaces the running
     * timer and reschedules the alarm, and it is skipped after release.
     */
    private CoinsDialogListener dialogListener = new CoinsDialogListener() {

        @Override
        public void onTreeRefresh() {
            if (context != null) {
                remainingSeconds = onceTimeSeconds;
                stopCountdown();
                updateCountdown();
                scheduleGoldCoinsAlarm(context);
            }
        }
    };

    /**
     * Implemented by dialogListener and handed to GoldTreeDialog through setTask.
     */
    public interface CoinsDialogListener {
        void onTreeRefresh();
    }
}
