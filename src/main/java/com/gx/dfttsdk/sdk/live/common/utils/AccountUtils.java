package com.gx.dfttsdk.sdk.live.common.utils;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * The account of the user signed in to the live SDK.
 */
public class AccountUtils {

    public static String getAccountId(Context context) {
        return DFTTSdkLiveConfig.getInstance().getUserId();
    }
}
