package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;

/**
 * 黑名单轮询服务：从启动页开始运行到主页退出，在线时定时检查账号是否被封禁
 * (AccountManager.pollBlackList logs a banned account out).
 */
public class BlackService extends Service {

    private static final long POLL_INTERVAL = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            AccountManager manager = AccountManager.getInstance(getApplicationContext());
            if (manager.isOnLine()) {
                manager.pollBlackList();
            }
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }
}
