/*
 * Holds process-wide mutable state as public static fields that other classes read and write
 * directly, with setters and getters for a few private ones. BaseApplicationLike.onCreate fills in
 * the context, application, handler, thread id and main thread during startup, so getContext,
 * getHandler and getThreadId return null or zero before that. The one piece of behaviour is
 * foreground tracking: setForeground records the new state and schedules foregroundChecker on the
 * shared handler, which reports each settled foreground or background change either through
 * AppLogManager or by starting StatisticalService.
 */
package com.cyralin.eastfirst;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.service.StatisticalService;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * 应用程序的一些全局量
 */
public class AppState {
    /**
     * Package-private; assigned through setApplication during BaseApplicationLike.onCreate.
     */
    static Application application;

    public static int appVersionCode = 23;

    /**
     * 前台还是后台
     */
    public static boolean foreground = false;
    public static boolean enabled = true;
    public static boolean refreshing = false;
    public static boolean loaded = false;
    public static boolean ready = false;
    public static boolean shown = false;
    public static String deviceToken = null;
    public static String deviceName;
    public static String osName;
    public static String longTermId;
    public static double latitude;
    public static double longitude;
    public static boolean checked = false;
    public static boolean updated = false;
    public static String qid = "";

    /**
     * Application context installed by setContext; getContext and getAppContext both return this
     * same reference, so both stay null until setContext is first called.
     */
    private static Context context;
    /**
     * Handler created on the thread running BaseApplicationLike.onCreate; while it is null,
     * setForeground still updates the flags but schedules no foreground report.
     */
    private static Handler handler;

    private static int threadId;
    private static boolean initialized = false;
    public static boolean started = false;
    public static int lastErrorCode = -1;
    public static boolean synced = false;
    public static boolean handled = false;

    public static long startTime;
    public static float textScale;
    public static long lastActiveTime;

    /**
     * Wall-clock millis of the last settled switch to foreground; read only when the switch back
     * to background is reported through AppLogManager.
     */
    private static long foregroundStartTime;

    public static String sessionId;
    public static String userId;

    /**
     * 当前Activity
     */
    public static Activity currentActivity;
    public static boolean inBackground = false;
    private static Thread mainThread;

    public static boolean opened;
    public static boolean closed;

    /**
     * Foreground state as last reported by foregroundChecker; comparing against it lets the
     * checker ignore switches that end in the state already reported.
     */
    public static boolean lastForeground = false;

    /**
     * Night mode, under every name that screens read it by; set them all through setNightMode.
     */
    public static boolean nightMode;
    public static boolean isNightMode;
    public static boolean isNightModel;
    public static boolean mIsNight;
    public static boolean flagM;
    public static boolean blueTheme;

    public static boolean isForeground = false;
    public static boolean isDebugMode;
    public static boolean debugEnabled;
    public static boolean useTestServer;

    public static String appId;
    public static String appKey;
    public static String appQid;
    public static String softName;
    public static String systemFlag;
    public static String clientTag;
    public static String markStr;
    public static String mac;
    public static String netType;
    public static String adSign;
    public static float density;

    /**
     * The last located place: province, city and district as LocationManager writes them.
     */
    public static String stringS;
    public static String stringT;
    public static String stringU;
    public static String locationCity;
    public static String lastLocationCity;
    public static String locatedCity;
    public static long coordTime;

    public static String position;
    public static String adPosition;
    public static String detailAdPosition;
    public static String sFrom;
    public static String extraParam;
    public static String reportParam;
    public static String requestSource;
    public static String currentChannelType;
    public static String selectedChannelType;
    public static long configUpdateTime;

    public static boolean isNewsTab;
    public static boolean mainActivityAlive;
    public static boolean appLaunched;
    public static boolean launchedFromScheme;
    public static boolean needRestartMain;
    public static boolean allowBackToMain;
    public static boolean refreshAllowed = true;
    public static boolean needTabIconAnim;
    public static boolean detailMode;
    public static boolean useServerMessage;
    public static boolean flagB;
    public static boolean loginFlag;
    public static boolean pushDialogShown;
    public static boolean installReported;
    public static boolean openReported;
    public static boolean webCacheCleared;
    public static boolean isDownloading;
    public static boolean isProgressShowing;
    public static boolean isCheckingUpdate;
    public static boolean isUpgrading;

    private static boolean fromShare;
    private static boolean inLiveCreateRoom;

    public static void setInBackground(boolean inBackground) {
        AppState.inBackground = inBackground;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static void setApplication(Application application) {
        AppState.application = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Besides the aliases in this class, also writes the night-mode fields on AppConfig and
     * AppGlobals; assigning any one of these fields directly leaves the rest out of step.
     */
    public static void setNightMode(boolean night) {
        nightMode = night;
        isNightMode = night;
        isNightModel = night;
        mIsNight = night;
        flagM = night;
        AppConfig.isNightMode = night;
        AppConfig.nightMode = night;
        AppGlobals.isNightMode = night;
    }

    public static boolean isFromShare() {
        return fromShare;
    }

    public static void setFromShare(boolean fromShare) {
        AppState.fromShare = fromShare;
    }

    public static void setInLiveCreateRoom(boolean inLiveCreateRoom) {
        AppState.inLiveCreateRoom = inLiveCreateRoom;
    }

    /**
     * Density is cached only while it is still 0, so the first non-null context fixes it and later
     * calls only replace the context.
     */
    public static void setContext(Context appContext) {
        context = appContext;
        // Screen density is sent with statistics and web parameters (StatisticsModel, BeautyWebActivity).
        if (appContext != null && density == 0f) {
            density = appContext.getResources().getDisplayMetrics().density;
        }
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler handler) {
        AppState.handler = handler;
    }

    public static void setMainThread(Thread mainThread) {
        AppState.mainThread = mainThread;
    }

    public static int getThreadId() {
        return threadId;
    }

    public static void setThreadId(int threadId) {
        AppState.threadId = threadId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AppState.initialized = initialized;
    }

    public static void setSynced(boolean synced) {
        AppState.synced = synced;
    }

    /**
     * 设置应用是否在前台
     */
    public static void setForeground(boolean inForeground) {
        foreground = inForeground;
        isForeground = inForeground;

        // 延迟1秒统计进入前台和进入后台的时间
        if (handler != null) {
            // Cancelling the pending check before reposting debounces rapid switches so only one
            // check runs, after the latest call. Example: lastForeground false,
            // setForeground(true) and then setForeground(false) 300 ms later leave a single run
            // that finds foreground equal to lastForeground and reports nothing.
            handler.removeCallbacks(foregroundChecker);
            handler.postDelayed(foregroundChecker, 1000);
        }
    }

    /**
     * Reads the flags when it runs, not when it was posted, so it acts on the state current one
     * second after the latest setForeground.
     */
    public static Runnable foregroundChecker = new Runnable() {
        @Override
        public void run() {
            if (AppState.foreground != AppState.lastForeground) {
                final Context context = AppUtils.getContext();

                // With AppLogManager reporting on, foreground time is measured here: entering
                // stores the start time and leaving reports the elapsed millis, e.g. foreground at
                // 10,000 and background at 70,000 reports 60,000.
                if (AppLogManager.getInstance(context).isReportEnabled()) {
                    if (AppState.foreground) {
                        foregroundStartTime = System.currentTimeMillis();
                    } else {
                        AppLogManager.getInstance(context).reportTime(System.currentTimeMillis() - foregroundStartTime);
                    }
                } else {
                    final Intent intent = new Intent(context, StatisticalService.class);
                    // Otherwise StatisticalService is told about the change through the CMD extra:
                    // 0 for entering the foreground, 1 for leaving it.
                    intent.putExtra("CMD", AppState.foreground ? 0 : 1);
                    context.startService(intent);
                }

                // Updated after either path so the same state is not reported twice.
                AppState.lastForeground = AppState.foreground;
            }
        }
    };
}
