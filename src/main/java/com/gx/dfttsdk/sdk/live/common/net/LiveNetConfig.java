package com.gx.dfttsdk.sdk.live.common.net;

import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;

/**
 * @declaration 互动网络配置
 */
public class LiveNetConfig extends BaseNetConfig {
    // 上传文件 Token
    public final static String uploadTokenUrl = BASE_URL + "liveshow/uploadtoken";

    /**
     * Re-exported from the base config so live callers read upload settings from this one class.
     */
    public final static String uploadBaseUrl = UPLOAD_BASE_URL;
    public final static int uploadTimeout = UPLOAD_TIMEOUT;
}
