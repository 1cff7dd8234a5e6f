package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;

/**
 * Builds the addresses of activity (campaign) pages with the user's parameters, and keeps which
 * main tab is shown (requestCount, set by MainActivity; 3 is the "mine" tab).
 */
public class ActivityUrlBuilder {

    public static int requestCount;

    /**
     * Loads the display settings the pages use (density, text size).
     */
    public static void initAppSettings(Context context) {
        AppUtils.updateDisplayDensity();
    }

    public static String buildActivityUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String accid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "";
        String query = "qid=" + SystemInfoUtils.getSavedQid()
                + "&ime=" + SystemInfoUtils.getImei()
                + "&apptypeid=" + SystemInfoUtils.getAppTypeId()
                + "&appver=" + SystemInfoUtils.getAppVersion()
                + "&os=Android" + SystemInfoUtils.getOsVersion()
                + "&accid=" + accid;
        return StringUtils.appendQuery(url, query);
    }
}
