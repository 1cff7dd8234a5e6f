/*
 * Presenter for the main activity, tying its lifecycle callbacks to app start-up work. start loads
 * data through the interactor, registers on the default EventBus, arms a one-shot cloud-key timer
 * and sends first-run users to the welcome screen. onResume and onPause report page visits to
 * analytics and push; while AppState.isInitialized() is true, the first resume instead defers SDK
 * setup by 2 s and clears that flag. The resumed field records whether the page is still visible
 * when that deferred work ends. onDestroy undoes start by releasing the video player, cancelling
 * the alarm, timer and collect task and unregistering from the bus.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.bugtags.library.Bugtags;
import com.analytics.agent.AnalyticsAgent;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.interactor.background.AlarmScheduler;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.background.MainInteractorImpl;
import com.cyralin.eastfirst.common.presentation.bonus.PresenterContract;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.service.PollingService;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppInfoCollector;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.BugtagsInitializer;
import com.cyralin.eastfirst.utils.PreloadUtils;
import com.cyralin.eastfirst.utils.PushManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenterImpl implements PresenterContract.MainPresenter {

    private final String tag = "MainPresenterImpl";
    private final PresenterContract.MainView view;
    private final Activity activity;
    private final MainInteractorImpl interactor;
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * True between onResume and onPause; resumeAfterInit reads it to skip a resume report if the
     * page was paused during the 2 s delay.
     */
    private boolean resumed = false;

    /**
     * Holds the currently scheduled timer so a reschedule or onDestroy can cancel it.
     */
    private Timer cloudKeyTimer;

    public MainPresenterImpl(PresenterContract.MainView view) {
        this.view = view;
        this.activity = view.getActivity();
        // The cast requires the view to be a MainActivity; any other view implementation throws
        // ClassCastException here.
        this.interactor = new MainInteractorImpl((MainActivity) view);
        // Registers this presenter back on the view, so constructing it wires both sides.
        this.view.setPresenter(this);
    }

    /**
     * When the first-run config has not been saved, opens WelcomeActivity and finishes this
     * activity; otherwise does nothing.
     */
    private void checkLogin() {
        FirstRunPreference firstRunPreference = FirstRunPreference.getInstance(activity);
        if (!firstRunPreference.isSaveConfig()) {
            Intent intent = new Intent(activity,WelcomeActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }

    }

    /**
     * Playback is stopped before the view is detached, and release comes before destroy; nothing
     * happens when no player view exists.
     */
    public void clearVideoPlayer() {
        VideoPlayerView videoPlayerView = VideoPlayManager.getInstance(activity).getPlayerView();
        if (videoPlayerView != null) {
            //释放MediaPlayer
            videoPlayerView.stop();
            ViewGroup parent = (ViewGroup) videoPlayerView.getParent();
            // When attached, every child of the parent is removed, not only the player view.
            if (parent != null)
                parent.removeAllViews();
            //回收
            videoPlayerView.release();
            //置为空
            videoPlayerView.destroy();
        }
    }

    public void cancelInteractor() {
        interactor.release();
    }

    /**
     * Marks the app as logged out: loginFlag becomes false and userId and sessionId are both set
     * to the same fixed value.
     */
    @Override
    public void resetAppState() {
        //初始化用于标示登陆状态的变量值
        AppState.userId = "userpage";
        AppState.sessionId = "userpage";
        AppState.loginFlag = false;
    }

    /**
     * Fires once, 2*60*60*1000 = 7,200,000 ms (two hours) after start(); the Timer thread is
     * cancelled when a new one is scheduled or in onDestroy().
     */
    public void scheduleCloudKeyTimer(){
        if (cloudKeyTimer != null) {
            cloudKeyTimer.cancel();
        }
        Timer timer = new Timer();
        cloudKeyTimer = timer;
        TimerTask task  = new TimerTask() {
            @Override
            public void run() {
                // getCloudKey compares against this exact string, so the two must stay identical.
                eventBus.post("getClountKey");
            }
        };
        timer.schedule(task, 2*60*60*1000);
    }

    @Override
    public void start() {
        // checkLogin runs last, after loading, bus registration and the timer are already set up.
        interactor.startLoading();
        eventBus.register(this);
        scheduleCloudKeyTimer();
        checkLogin();
    }

    /**
     * Any String posted to the default bus reaches this method on a background thread; only the
     * timer's value triggers the cloud-key fetch.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getCloudKey(String msg){
        LogUtils.error("getCloudKey@@@@@@");
        if (msg.equals("getClountKey")){
            BonusInteractor.getInstance().fetchCloudKey();
        }
    }

    @Override
    public void onResume() {
        // The interactor is released on every resume.
        cancelInteractor();
        AppState.currentActivity = activity;
        // While the flag is set, setup and the analytics and push resume reports wait for
        // initAppInBackground; otherwise they are reported at once.
        if (AppState.isInitialized()) {
            initAppInBackground();
        } else {
            AnalyticsAgent.onResume(activity);
            PushManager.onPageResume(activity);
        }

        ActivityStack.clear();
        resumed = true;
    }

    private void initAppInBackground() {
        // Waits 2000 ms before setup, then posts resumeAfterInit to the main handler.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag first sends later onResume and onPause calls down their
                // immediate reporting branches.
                AppState.setInitialized(false);
                PushManager.initPush(activity);
                TUnionJumpHelper.initSdk(activity.getApplication());
                // 启动预加载
                PreloadUtils.preload(activity.getApplication());
                //初始化bugTags
                BugtagsInitializer.initBugtags(activity.getApplication());

                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        resumeAfterInit();
                    }
                });
            }
        }, 2000);
    }

    private void resumeAfterInit() {
        // Skipped when onPause ran during the delay, so no resume is recorded for a page that is
        // no longer shown.
        if (resumed) {
            AnalyticsAgent.onResume(activity);
            PushManager.onPageResume(activity);

            if (AppDebugConfig.debugEnabled) {
                Bugtags.onResume(activity);
            }
        }
    }

    @Override
    public void onPause() {

        // 保存下退出到后台的时间
        NewsPreferences.putLong(ContextHolder.getInstance().getContext(), "back_home_platform", System.currentTimeMillis());

        // Mirrors onResume: while the flag is still set no resume has been reported, so no pause
        // is reported either.
        if (!AppState.isInitialized()) {
            AnalyticsAgent.onPause(activity);
            PushManager.onPagePause(activity);
        }
        resumed = false;
    }

    @Override
    public void onDestroy() {
        clearVideoPlayer();
        NewsPreferences.putInt(AppUtils.getContext(), "is_first_open_notify", 0);
        AlarmScheduler.cancelAlarm(activity, PollingService.class, "com.demo.service.PollingService");

        interactor.destroy();

        // Stops getCloudKey from receiving events once the activity is gone.
        eventBus.unregister(this);

        // Cancels a pending cloud-key post; clearing the field lets a later schedule start fresh.
        if (cloudKeyTimer != null) {
            cloudKeyTimer.cancel();
            cloudKeyTimer = null;
        }

        AppInfoCollector.getInstance(activity).cancelCollectTask();
    }

}
