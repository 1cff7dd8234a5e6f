/*
 * String helpers for resource paths and image URLs, plus the checks inherited from CheckUtils that
 * are used across this package.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import com.gx.dfttsdk.live.core_framework.config.FrameworkConfig;
import com.gx.dfttsdk.live.core_framework.utils.CheckUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;

/**
 * 描述：url工具辅助类
 */
public class UrlUtils extends CheckUtils {

    public static String getResourcePath(String resourceName) {
        // For example, "gift" becomes resourceBasePath followed by "gift.png".
        return FrameworkConfig.resourceBasePath + toPngFileName(resourceName);
    }

    public static String toPngFileName(String resourceName) {
        return resourceName + ".png";
    }

    public static String defaultIfNotHttp(String url) {
        if (!StringUtils.startsWithAny(url, "http://", "https://")) {
            url = "https://images.example/app/default.png";
        }
        return url;
    }

}
