package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;

/**
 * 离线下载服务：action "start_download" 在后台线程下载所选频道的新闻，"cancel_download" 停止下载。
 */
public class OffLineDownLoadService extends Service {

    public static final String ACTION_START = "start_download";
    public static final String ACTION_CANCEL = "cancel_download";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final OffLineDownLoadManager manager = OffLineDownLoadManager.getInstance();
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            manager.setDownloading(true);
            ExecutorHolder.getPoolManager().execute(new Runnable() {
                @Override
                public void run() {
                    manager.downloadChannels();
                    stopSelf(startId);
                }
            });
        } else {
            manager.setDownloading(false);
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
