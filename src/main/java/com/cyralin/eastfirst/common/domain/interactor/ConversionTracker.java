/*
 * Decides whether a channel id counts as the YYB source and builds a conversion-report URL from a
 * hashed device id and the current time.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.Md5Util;

/**
 * 应用宝渠道安装后的广点通转化上报
 */
public class ConversionTracker {

    private static final String YYB_QID = "txyyb";

    /**
     * 渠道号为应用宝时才上报转化
     */
    public static boolean isYybSource(String qid) {
        // A null id returns false. Any id that starts with the prefix matches, so for example
        // "txyyb_2" counts.
        return qid != null && qid.startsWith(YYB_QID);
    }

    /**
     * 转化上报地址：设备号取 MD5，时间为秒
     */
    public static String buildConversionUrl(Context context) {
        String muid = Md5Util.md5(SystemUtils.getImei(context));
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000.
        long convTime = System.currentTimeMillis() / 1000;
        return ApiUrls.gdtConvUrl + "?muid=" + muid + "&conv_time=" + convTime;
    }
}
