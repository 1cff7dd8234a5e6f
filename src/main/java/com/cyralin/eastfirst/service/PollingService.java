package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.eastfirst.common.domain.interactor.background.MessagePollingManager;

/**
 * 消息轮询服务：登录后由闹钟每小时启动一次，拉取新的系统消息。
 */
public class PollingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessagePollingManager.getInstance(getApplicationContext()).refreshNow();
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
