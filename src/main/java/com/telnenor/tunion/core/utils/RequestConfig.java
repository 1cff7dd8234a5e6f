/*
 * Plain holder of four identity strings. CoreServiceClient keeps the instance used for requests,
 * TUnionSDK.init writes all four fields, and ABTestBodyBuilder copies them into each body. Before
 * init every field is null and is left out of the body.
 */
package com.telnenor.tunion.core.utils;

/**
 * What identifies the media in every request to the trade service, set by TUnionSDK.init.
 */
public class RequestConfig {
    private String appKey;
    private String adzoneId;
    private String sdkVersion;
    private String packageName;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    public void setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
