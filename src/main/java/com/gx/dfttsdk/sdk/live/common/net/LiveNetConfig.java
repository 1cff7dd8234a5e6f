package com.gx.dfttsdk.sdk.live.common.net;

import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;

/**
 * @declaration 互动网络配置
 */
public class LiveNetConfig extends BaseNetConfig {
    // 上传文件 Token
    public final static String uploadTokenUrl = BASE_URL + "liveshow/uploadtoken";

    /**
     * The host and port the push screen (LiveRecordPresenter) opens its IM client with: the
     * Pomelo gate, the same as IM_HOST/IM_PORT.
     */
    public final static String uploadBaseUrl = IM_HOST;
    public final static int uploadTimeout = IM_PORT;
}
