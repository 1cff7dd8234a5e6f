/*
 * Schedules and cancels a repeating AlarmManager alarm that starts a given service class with a
 * given action, timed from device boot. Cancelling rebuilds a matching PendingIntent (same
 * component, same action, request code 0), so the cancel call must pass the same class and action
 * used when scheduling. The polling methods only forward to these two.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {

    /**
     * 设置闹钟
     */
    public static void scheduleRepeating(Context context, int period, Class<?> cls, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls).setAction(action);
        // The component, the action and request code 0 identify this PendingIntent, and
        // FLAG_UPDATE_CURRENT reuses an existing match, so scheduling again with the same class
        // and action replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // period is in seconds and the first run is due at once; for example 1800 becomes
        // 1,800,000 ms. The multiply is done in int, so periods above 2,147,483 seconds overflow
        // before reaching the long parameter.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), period * 1000, pi);
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarm(Context context, Class<?> cls, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls).setAction(action);
        // Only matches when class and action equal those given to scheduleRepeating; otherwise
        // nothing is cancelled.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
    }

    public static void startPollingService(Context context, int period, Class<?> cls, String action) {
        scheduleRepeating(context, period, cls, action);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        cancelAlarm(context, cls, action);
    }
}
