/*
 * Wraps the manager from WeChatLoginManager.getInstance and answers the install check through it.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;

/**
 * WeChatLoginManager (whether WeChat is installed) under the name GoldCoinsTreeDialog calls it by.
 */
public class ThirdLoginManager {

    private final WeChatLoginManager manager;

    private ThirdLoginManager(Context context) {
        manager = WeChatLoginManager.getInstance(context);
    }

    public static ThirdLoginManager getInstance(Context context) {
        // Builds a new wrapper on each call; only the wrapped manager comes from
        // WeChatLoginManager's own getInstance.
        return new ThirdLoginManager(context);
    }

    public boolean isInstalled() {
        return manager.isWeChatInstalled();
    }
}
