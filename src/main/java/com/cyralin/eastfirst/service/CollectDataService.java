package com.cyralin.eastfirst.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppInfoCollector;

import java.util.List;
import java.util.Map;

/**
 * 数据收集服务：AlarmReceiver 以 "type" = "app" 启动，上报本机已安装的应用。
 */
public class CollectDataService extends IntentService {

    public CollectDataService() {
        super("CollectDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"app".equals(intent.getStringExtra("type"))) {
            return;
        }
        StringBuilder packages = new StringBuilder();
        List<PackageInfo> installed = getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (packages.length() > 0) {
                packages.append(',');
            }
            packages.append(info.packageName);
        }
        Map<String, String> params = AppInfoCollector.getInstance(this).buildParams();
        params.put("apps", packages.toString());
        ReportHelper.post(ApiUrls.infoCollectionInstallUrl, params);
    }
}
