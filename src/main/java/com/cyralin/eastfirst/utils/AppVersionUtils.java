package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.common.util.AppVersion;
import com.cyralin.common.util.SystemUtils;
import com.toutiao.yangtse.R;

/**
 * The package's own version and channel (qid).
 */
public class AppVersionUtils {

    /**
     * The channel id the package was built for (R.string.qid).
     */
    public static String getQid(Context context) {
        return context.getString(R.string.qid);
    }

    public static String getVersionName(Context context) {
        return SystemUtils.getVersionName(context);
    }

    /**
     * True when this version differs from the one the app last ran with (AppVersion, refreshed
     * later in the start), so a first start counts as a change too.
     */
    public static boolean checkVersionChanged(Context context) {
        String saved = AppVersion.getInstance(context).getSavedVersionName();
        return !getVersionName(context).equals(saved);
    }
}
