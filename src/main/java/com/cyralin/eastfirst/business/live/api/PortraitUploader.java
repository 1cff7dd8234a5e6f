/*
 * Uploads a local image file through GXLiveManager.uploadportrait. The request is always tagged
 * with the "android" device type, and the raw reply goes to the caller's callback unparsed.
 */
package com.cyralin.eastfirst.business.live.api;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;

/**
 * 上传图片（头像、直播封面），返回 {"stat":"0","src":图片地址}
 */
public class PortraitUploader {

    private static final String DEV_TYPE = "android";

    private Context context;

    public PortraitUploader(Context context) {
        this.context = context;
    }

    public void uploadPortrait(String filePath, String accid, StringCallback callback) {
        GXLiveManager.uploadportrait(accid, DEV_TYPE, filePath, callback);
    }
}
