/*
 * Mutable holder for an app's id and its Android download URL, filled from a JSON payload before a
 * download starts.
 */
package com.cyralin.eastfirst.business.apprecommend.model;

public class AppRecommendInfo {
    private String id;
    private String androidUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
}
