package com.cyralin.eastfirst.config;

import android.content.Context;
import android.content.res.Resources;

import com.toutiao.yangtse.R;

/**
 * The share and sign-in platforms' app ids, read from the string resources in init(Context).
 * qqWxAppId and qqPackageName come later from the cloud config (AppConfigLoader).
 */
public class ShareConfig {

    public static String wxAppId;
    public static String qqAppId;
    public static String sinaAppKey;
    public static String sinaRedirectUrl;
    public static String qqWxAppId;
    public static String qqPackageName;

    private static Resources resources;

    public static void init(Context context) {
        resources = context.getResources();
        wxAppId = resources.getString(R.string.wx_app_id);
        qqAppId = resources.getString(R.string.qqdata);
        sinaAppKey = resources.getString(R.string.sina_app_key);
        loadSinaRedirectUrl();
    }

    public static void loadSinaRedirectUrl() {
        if (resources != null) {
            sinaRedirectUrl = resources.getString(R.string.sina_redirect_url);
        }
    }
}
