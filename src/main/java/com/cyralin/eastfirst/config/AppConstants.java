/*
 * Gathers values from ShareConfig, ApiUrls and UrlConfig under one set of names, each read once
 * when this class initializes; a later change to a source field is not seen here.
 */
package com.cyralin.eastfirst.config;

/**
 * Constants of the task center, invite and push pages.
 */
public class AppConstants {

    public static final String PACKAGE_NAME = "com.toutiao.yangtse";
    public static String WX_APP_ID = ShareConfig.wxAppId;
    public static String HONGBAO_URL = ApiUrls.hongbaoFirstLoginUrl;
    public static String DRAW_HISTORY_URL = ApiUrls.drawHistoryUrl;
    public static String INVITE_SHARE_URL = UrlConfig.INVITE_SHARE_URL;
    public static String TAG_INFO_URL = ApiUrls.jpushStatusUrl;
    public static String ACTION_GET_COINS = UrlConfig.harvestTreeUrl;
    public static String ACTION_SHARE_POST = UrlConfig.shareTreeUrl;
}
