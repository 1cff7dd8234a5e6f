/*
 * Read-only Weibo user profile holding the screen name, avatar image URL and gender, all as
 * Strings, with getters only.
 */
package com.cyralin.eastfirst.business.thirdplatform.bean;

/**
 * 微博用户信息
 */
public class SinaUserInfo {

    private String screen_name;
    private String profile_image_url;
    private String gender;

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getGender() {
        return gender;
    }
}
