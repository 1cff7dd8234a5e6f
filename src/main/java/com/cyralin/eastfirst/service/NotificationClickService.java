package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;

/**
 * 下载通知的点击服务：action "cancel" 取消 extra "apkUrl" 对应的安装包下载。
 */
public class NotificationClickService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "cancel".equals(intent.getAction())) {
            String key = intent.getStringExtra("apkUrl");
            if (key != null) {
                ApkDownloadManager.getInstance(getApplicationContext()).cancelDownload(key);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
