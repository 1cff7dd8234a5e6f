/*
 * Schedules work on three kinds of threads: the main thread, through a handler built once at class
 * load; a single background HandlerThread, through a second handler; and a shared pool reached
 * through ExecutorHolder. The background thread and its handler are created on first use under the
 * class lock. The first post2, postDelayed2 or removeCallbacks2 call therefore starts the thread,
 * and every later call reuses it, so tasks posted there run one at a time in posting order. The
 * remaining methods ask ActivityManager about this process, whether the app is in the foreground,
 * and which services are running.
 */
package com.cyralin.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.List;

/**
 * Main-thread and background ("business") handlers: post/postDelayed/removeCallbacks run on the
 * main thread, their "2" forms on the business thread; execute/runAsync use the shared pool.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static HandlerThread businessThread;
    private static Handler businessHandler;

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Synchronized on the class so two first callers cannot start two threads.
     * HandlerThread.getLooper waits until the started thread has prepared its looper, so the
     * looper is ready when this returns.
     */
    public static synchronized Looper getBusinessLooper() {
        if (businessThread == null) {
            businessThread = new HandlerThread("business");
            businessThread.start();
        }
        return businessThread.getLooper();
    }

    /**
     * Takes the same class lock as getBusinessLooper; the nested call is allowed because Java
     * monitors are re-entrant.
     */
    private static synchronized Handler getBusinessHandler() {
        if (businessHandler == null) {
            businessHandler = new Handler(getBusinessLooper());
        }
        return businessHandler;
    }

    public static void post(Runnable r) {
        MAIN_HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN_HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        MAIN_HANDLER.removeCallbacks(r);
    }

    public static void post2(Runnable r) {
        getBusinessHandler().post(r);
    }

    public static void postDelayed2(Runnable r, long delayMillis) {
        getBusinessHandler().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks2(Runnable r) {
        getBusinessHandler().removeCallbacks(r);
    }

    public static void execute(Runnable r) {
        ExecutorHolder.getPoolManager().execute(r);
    }

    /**
     * Same as execute: both hand the task to the same pool.
     */
    public static void runAsync(Runnable r) {
        ExecutorHolder.getPoolManager().execute(r);
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when there is no ActivityManager, no process list, or no entry with this pid.
        return context.getApplicationInfo().processName;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package is checked, and the result is true only
            // when it reports IMPORTANCE_FOREGROUND.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Matches on class name alone, so any listed service with that class name counts.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
