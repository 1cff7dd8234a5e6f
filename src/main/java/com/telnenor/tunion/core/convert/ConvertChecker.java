/*
 * Decides whether a link must be converted before it is opened. UrlChecker spots Taobao and Tmall
 * goods pages, and SdkUtils.isSClickUrl skips links that are already converted.
 */
package com.telnenor.tunion.core.convert;

import com.telnenor.tunion.core.utils.SdkUtils;

/**
 * Decides whether a page is converted into a tracked click before it is opened.
 */
public class ConvertChecker {

    /**
     * A trade object always asks for conversion; otherwise the url decides.
     */
    public static <T> boolean needConvert(String sourceURL, T bizObject) {
        // Passes a null refer, so when only a url is given, the referring page never blocks
        // conversion.
        return bizObject != null || needConvertURL(sourceURL, null);
    }

    /**
     * Goods pages are converted unless they already are a tracked click, or were reached from a
     * page of Ali itself.
     */
    public static boolean needConvertURL(String url, String refer) {
        if (!UrlChecker.isTaobaoItemUrl(url) || SdkUtils.isSClickUrl(url)) {
            return false;
        }
        return refer == null || !UrlChecker.isAliUrl(refer);
    }
}
