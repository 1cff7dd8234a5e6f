/*
 * Builds a subscribe-action statistics report and posts it through ReportHelper.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅/取消订阅频道的统计上报
 */
public class SubscribeReportHelper {

    /**
     * @param fromType 入口
     * @param title    频道名
     * @param action   "1" 订阅，"0" 取消订阅
     * @param maintype 频道大类
     */
    public static void report(int fromType, String title, String action, String maintype) {
        // Every field goes in as a string, including the entry type converted by String.valueOf,
        // for example 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(fromType));
        params.put("title", title);
        params.put("action", action);
        params.put("maintype", maintype);
        // The device IMEI is added to every report.
        params.put("ime", SystemInfoUtils.getImei());
        // The report goes to the click statistics URL and does not return a result.
        ReportHelper.post(ApiUrls.appClickStatUrl, params);
    }
}
