package com.gx.dfttsdk.sdk.live.common.net;

/**
 * Addresses of the live SDK's own services (see LiveNetConfig).
 */
public class ApiUrls {
    /** Token for uploading a file. */
    public static final String UPLOAD_TOKEN = LiveNetConfig.uploadTokenUrl;
}
