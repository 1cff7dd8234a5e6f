package com.cyralin.eastfirst.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.receiver.AlarmReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息收集：启动时上报一次启动，并设置每天一次的闹钟（AlarmReceiver -> CollectDataService 上报已安装应用）；
 * 推送被点击时上报推送地址。
 */
public class AppInfoCollector {

    private static final int REQUEST_CODE = 70;

    private static AppInfoCollector instance;
    private final Context context;

    private AppInfoCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoCollector(context);
        }
        return instance;
    }

    public void startCollectService() {
        ReportHelper.post(ApiUrls.infoCollectionStartOverUrl, buildParams());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    AlarmManager.INTERVAL_DAY, alarmIntent());
        }
    }

    public void cancelCollectTask() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(alarmIntent());
        }
    }

    public void commitPushUrlInfo(Context context, String url, String from) {
        Map<String, String> params = buildParams();
        params.put("url", url);
        params.put("from", from);
        ReportHelper.post(ApiUrls.infoCollectionPushUrl, params);
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ime", SystemInfoUtils.getImei());
        params.put("appqid", SystemInfoUtils.getSavedQid());
        params.put("apptypeid", SystemInfoUtils.getAppTypeId());
        params.put("appver", SystemInfoUtils.getAppVersion());
        params.put("os", "Android" + SystemInfoUtils.getOsVersion());
        params.put("deviceid", SystemInfoUtils.getDeviceId());
        return params;
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
