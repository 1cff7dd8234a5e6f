package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContextPermission {

    public static final String TAG = ContextPermission.class.getCanonicalName();

    private static List<String> whiteListPhones = new ArrayList<>();
    static {
        whiteListPhones.add("13000000000");
    }


    /**
     * True when the online phone-number account is on the whitelist, or when url starts with the one
     * fixed page address.
     */
    public static boolean isWhiteListUser(Context c, String url) {
        AccountManager accountManager = AccountManager.getInstance(c);

        if (accountManager.isOnLine()) {
            Map<Integer, LoginInfo> accountMap = accountManager.getAccountMap(c);
            // 1 为手机号登录
            if (accountMap.containsKey(1)) {
                String name = accountMap.get(1).getAccount();
                if (whiteListPhones.contains(name)) {
                    return true;
                }
            }
        }

        // A null or empty url gives false here.
        return !TextUtils.isEmpty(url) && url.startsWith("http://mini.portal.example/mobile/151211060730721.html");
    }

    // ---- the same check under the names its callers use

    public static boolean hasPermission(Context c, String url) {
        return isWhiteListUser(c, url);
    }

    public static boolean isPermitted(Context c, String url) {
        return isWhiteListUser(c, url);
    }

    public static boolean isAllowed(Context c, String url) {
        return isWhiteListUser(c, url);
    }

    public static boolean isUrlAllowed(Context c, String url) {
        return isWhiteListUser(c, url);
    }

    public static boolean check(Context c, String url) {
        return isWhiteListUser(c, url);
    }

    /**
     * True for a whitelisted user, or when any of the urls is the whitelisted page.
     */
    public static boolean isGranted(Context c, List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return isWhiteListUser(c, null);
        }
        for (String url : urls) {
            if (isWhiteListUser(c, url)) {
                return true;
            }
        }
        return false;
    }
}
