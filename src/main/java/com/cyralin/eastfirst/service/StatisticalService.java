package com.cyralin.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计服务：上报开关关闭时由应用启动，统计应用在前台的时长。
 * Started without a command when the app starts (reports it online), then with "CMD" 0 when the
 * app comes to the foreground and 1 when it leaves, which reports the time spent in front.
 */
public class StatisticalService extends Service {

    public static final String EXTRA_CMD = "CMD";
    public static final int CMD_FOREGROUND = 0;
    public static final int CMD_BACKGROUND = 1;

    private long foregroundStart;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int cmd = intent == null ? -1 : intent.getIntExtra(EXTRA_CMD, -1);
        long now = System.currentTimeMillis();
        if (cmd == CMD_FOREGROUND) {
            foregroundStart = now;
        } else if (cmd == CMD_BACKGROUND) {
            if (foregroundStart > 0) {
                reportUsage(now - foregroundStart);
                foregroundStart = 0;
            }
        } else {
            foregroundStart = now;
            ReportHelper.post(ApiUrls.appOnlineUrl, baseParams());
        }
        return START_NOT_STICKY;
    }

    private void reportUsage(long spanMillis) {
        Map<String, String> params = baseParams();
        params.put("usetime", String.valueOf(spanMillis / 1000));
        ReportHelper.post(ApiUrls.usageTimeUrl, params);
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ime", SystemUtils.getImei(this));
        params.put("appqid", NewsPreferences.getString(this, "app_qid", ""));
        params.put("apptypeid", AppConfig.appTypeId);
        params.put("appver", AppConfig.appVer);
        params.put("os", "Android" + SystemUtils.getOsVersion());
        return params;
    }
}
