/*
 * Posts one shared CustomerEvent tagged ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME to the default
 * EventBus about once a second while the service is bound or started. Binding or starting
 * schedules the repeating task on a single-thread executor; unbinding or destroying cancels it and
 * shuts the executor down. Every restart cancels the previous task first, so one schedule runs at
 * a time.
 */
package com.gx.dfttsdk.sdk.live.business.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEventType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：   主要用于定时通过EventBus发送直播推流时间事件
 */
public class LiveRoomStatusServer extends Service {

    /**
     * Created lazily in startLivePushTimer and set back to null after shutdownNow, so a later bind
     * or start builds a fresh pool instead of scheduling on a terminated one, which would throw
     * RejectedExecutionException.
     */
    private ScheduledExecutorService executor = null;
    private ScheduledFuture<?> scheduledTask;
    protected static final String TAG = LiveRoomStatusServer.class.getSimpleName();
    private Handler handler = new Handler();
    /**
     * Taken once in the constructor and mutated on every tick, so each post hands subscribers the
     * same object.
     */
    protected CustomerEvent customerEvent;
    protected EventBus eventBus;
    private Context context;

    public LiveRoomStatusServer() {
        this.customerEvent = CustomerEvent.getInstance();
        this.eventBus = EventBus.getDefault();
        this.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 绑定服务的时候被系统调用
     */
    @Override
    public IBinder onBind(Intent intent) {
        startLivePushTimer();
        return new LiveRoomBinder();
    }

    /**
     * 销毁服务时停止定时任务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * 服务开始运行时调用
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startLivePushTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLivePushTimer();
        // The default onStartCommand calls onStart, which restarts the timer again; that second
        // call cancels the task just scheduled, leaving one running schedule.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 解除绑定时停止定时任务
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * 每秒发送一次推流时间事件
     */
    private void startLivePushTimer() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
        // With a fixed delay, one second passes between the end of one run and the start of the
        // next, and the first run is immediate; the body runs on the pool thread, so EventBus
        // POSTING subscribers are called there.
        scheduledTask = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Logger.log("LiveRoomStatusServer" + ">>" + CustomerEventType.ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME);
                customerEvent.eventType = CustomerEventType.ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME;
                eventBus.post(customerEvent);
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public class LiveRoomBinder extends Binder {
        public LiveRoomStatusServer getService() {
            return LiveRoomStatusServer.this;
        }
    }

}
