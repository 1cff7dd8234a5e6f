/*
 * Extends SystemUtils with short names for its encoding, icon and device-token helpers, and builds
 * the invite share link. The link is INVITE_SHARE_URL followed by the encoded account id of the
 * signed-in user.
 */
package com.cyralin.common.utils;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.UrlConfig;

/**
 * SystemUtils, with the invite share values, under the name these screens call it by.
 */
public class AppUtils extends SystemUtils {

    public static String encode(String text) {
        return encodeString(text);
    }

    public static String getInviteCode(String accountId) {
        return encodeNumeric(accountId);
    }

    public static String getShareIconUrl(Context context) {
        return getAppIconUrl(context);
    }

    /**
     * The invite page of the signed-in user.
     */
    public static String getShareUrl(Context context) {
        // The account id comes from AccountManager.getAccid2 and passes through encodeParam before
        // being appended, so it is safe as the tail of the URL.
        return UrlConfig.INVITE_SHARE_URL + encodeParam(AccountManager.getInstance(context).getAccid2());
    }

    /**
     * The push alias of this device: its device token.
     */
    public static String getPushAlias(Context context) {
        return getDeviceToken(context);
    }
}
