/*
 * Tells whether any app of a given social platform is installed, by matching known package names
 * against the device's installed packages. The package list is read from the PackageManager only
 * when the static cache is empty and is kept for later checks. Every getInstance call clears that
 * cache, so a check made after a fresh getInstance call sees the current installs.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;

import java.util.List;

/**
 * 描述：应用包名检查的工具类
 */
public class InstalledAppChecker {

    private static InstalledAppChecker instance;

    /**
     * Shared cache of installed packages, filled lazily by isAnyPackageInstalled and reset to null
     * by getInstance.
     */
    private static List<PackageInfo> installedPackages;

    private static String[] qqPackages =            { "com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq" };
    private static String[] wechatPackages =        { "com.tencent.mm" };
    private static String[] weiboPackages =         { "com.sina.weibo", "com.sina.weibotab", "com.sina.weibog3", "com.sina.weibolite", "com.weico.international" };
    private static String[] qzonePackages =         { "com.qzone" };

    private InstalledAppChecker() { }

    public static InstalledAppChecker getInstance() {
        if (null == instance) {
            synchronized (InstalledAppChecker.class) {
                if (null == instance) {
                    instance = new InstalledAppChecker();
                }
            }
        }
        // This runs on every call, not only the first, so the next check reads the package list
        // again.
        installedPackages = null;
        return instance;
    }


    public boolean isQqInstalled(Context context) {
        return isAnyPackageInstalled(context, qqPackages);
    }

    public boolean isWechatInstalled(Context context) {
        return isAnyPackageInstalled(context, wechatPackages);
    }

    public boolean isWeiboInstalled(Context context) {
        return isAnyPackageInstalled(context, weiboPackages);
    }

    public boolean isQzoneInstalled(Context context) {
        return isAnyPackageInstalled(context, qzonePackages);
    }

    private boolean isAnyPackageInstalled(Context context, String[] packageNames) {
        if (UrlUtils.isEmpty(packageNames)) {
            return false;
        }
        // The system is queried only when the cache is empty, so several checks on one instance
        // reuse a single query.
        if (UrlUtils.isEmpty(installedPackages)) {
            installedPackages = context.getPackageManager().getInstalledPackages(0);
        }
        if (null == installedPackages) {
            return false;
        }

        // Linear scan that returns true at the first installed package whose name equals any
        // candidate.
        for (int i = 0; i < installedPackages.size(); i++) {
            if (StringUtils.equalsAny(installedPackages.get(i).packageName, packageNames)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as isQqInstalled.
     */
    public boolean isQQInstalled(Context context) {
        return isQqInstalled(context);
    }
}
