/*
 * Read-only WeChat user profile: nickname, avatar URL and union id as Strings, and sex as an int
 * that stays 0 when not set.
 */
package com.cyralin.eastfirst.business.thirdplatform.bean;

/**
 * 微信用户信息
 */
public class WeChatInfo {

    private String nickname;
    private String headimgurl;
    private String unionid;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }
}
