// Stand-in for the QQ (Tencent) sign-in and share SDK (not served): sign-in is not rebuilt, so QQ's sign-in is offered and its user cancels it, and nothing is signed in or shared.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * expiresIn is ignored here; the real QQToken records an expiry from it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
