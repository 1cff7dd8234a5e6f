/*
 * Forwards getInstance unchanged, so both names return whatever WeChatLoginManager.getInstance
 * returns for the context.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;

/**
 * WeChatLoginManager under the name TaskGuideDialog calls it by.
 */
public class WeChatLoginHelper {

    public static WeChatLoginManager getInstance(Context context) {
        return WeChatLoginManager.getInstance(context);
    }
}
