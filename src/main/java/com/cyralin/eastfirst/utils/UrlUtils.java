/*
 * Builds a device code from the device token and rewrites article URLs. toMobileUrl moves the
 * mobile, pictures and video paths onto the partner host, and toMainSiteUrl maps them back onto
 * the main hosts. Both keep the original scheme prefix and only the last path segment, and both
 * rewrite only when the AppConfig.appTypeId check passes. The helpers at the end forward to these
 * methods under other names.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.logging.DebugLog;
import com.cyralin.eastfirst.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Url工具类
 */

public class UrlUtils {


    public static String getDeviceCode(final Context context) {
        String imei = SystemUtils.getDeviceToken(context);
        // Dots become '0', and a code under 6 characters gets one leading '0'; e.g. "1.2" becomes
        // "102" and then "0102".
        imei = imei.replaceAll("\\.", "0");
        if (imei.length() < 6) {
            imei = "0" + imei;
        }
        return imei;
    }

    private static StringBuffer sharedBuffer = new StringBuffer();

    /**
     * 对Url中特殊字符进行编码
     */
    public static String encodeUrl(String url) {
        url.replaceAll(" ", "%20");
        try {
            // URLEncoder encodes the whole string as a single form component, so ':' and '/' are
            // escaped as well and spaces become '+'.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return url;
    }

    /**
     * url 转 移动端url
     */
    public static String toMobileUrl(String url) {
        String domainPart = "";
        if (url.startsWith("http")) {
            int startIndex = url.indexOf("//") + 2;
            domainPart = url.substring(0, startIndex);
        }
        DebugLog.print("", "" + url);
        if ("".equals(AppConfig.appTypeId)) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("news-site.example/mobile") || url.contains("partner-site.example/mobile"))// 移动新闻页
                {
                    String str = "";
                    str = str + "partner-site.example/mobile";
                    // Only the part from the last '/' onward is kept, so for ".../mobile/abc.html"
                    // the result is the partner mobile path followed by "/abc.html".
                    str = str + url.substring(url.lastIndexOf("/"));
                    DebugLog.print("", "" + domainPart + str);
                    return domainPart + str;
                } else if (url.contains("news-site.example/pictures") || url.contains("partner-site.example/pictures"))//图集
                {
                    String str = "";
                    str = str + "partner-site.example/pictures";
                    str = str + url.substring(url.lastIndexOf("/"));
                    DebugLog.print("", "" + domainPart + str);
                    return domainPart + str;
                } else if (url.contains("news-site.example/video") || url.contains("partner-site.example/video"))//视频
                {
                    String str = "";
                    str = str + "partner-site.example/video";
                    str = str + url.substring(url.lastIndexOf("/"));
                    DebugLog.print("", "" + domainPart + str);

                    return domainPart + str;
                }
            }
        }
        return url;
    }

    /**
     * 移动端url转为主站url
     */
    public static String toMainSiteUrl(String url) {
        // Everything up to and including the first "//" is kept as the prefix for the rewritten
        // URL.
        int startIndex = url.indexOf("//") + 2;
        String domainPart = url.substring(0, startIndex);
        if ("".equals(AppConfig.appTypeId)) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("partner-site.example/mobile")) {
                    return domainPart + ("news-site.example/mobile" + url.substring(url.lastIndexOf("/")));
                } else if (url.contains("partner-site.example/pictures")) {
                    return domainPart + ("news-site.example/pictures" + url.substring(url.lastIndexOf("/")));
                } else if (url.contains("partner-site.example/video")) {
                    // Video links go to a different host and the "a" path, not back onto the main
                    // news host.
                    return domainPart + ("clips-site.example/a" + url.substring(url.lastIndexOf("/")));
                }
            }
        }
        return url;
    }

    public static String toHttpsUrl(String url) {
        // Only URLs starting with the plain-http form of this one host are upgraded; every other
        // URL is returned as it is.
        if (!TextUtils.isEmpty(url) && url.startsWith("http://news-site.example/")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }

    // ---- the same helpers under the names their callers use

    public static String getDeviceId(Context context) {
        return getDeviceCode(context);
    }

    public static String getParamValue(Context context) {
        return getDeviceCode(context);
    }

    /**
     * The product the ad requests name: this app's package.
     */
    public static String getProductId(Context context) {
        // The id is the app's package name.
        return context.getPackageName();
    }

    public static String toShareUrl(String url) {
        return toMobileUrl(url);
    }

    public static String convertShareUrl(String url) {
        return toMobileUrl(url);
    }
}
