/*
 * Builds full https addresses by joining host fields from AppConfig with fixed paths, once, when
 * this class is first initialized.
 */
package com.cyralin.eastfirst.config;

/**
 * 积分商城地址：商城免登录、活动、夺宝、新用户注册奖励。
 */
public class ApiUrls2 {

    public static String autoLoginUrl = "https://" + AppConfig.luckyDespoilTreasure + "/autoLogin/autologin";
    /**
     * Copies autoLoginUrl at initialization, so a later reassignment of autoLoginUrl does not
     * change this value.
     */
    public static final String AUTO_LOGIN_URL = autoLoginUrl;
    public static String loginUrl = "https://" + AppConfig.luckyDespoilTreasure + "/autoLogin/login";
    public static String activityUrl = "https://" + AppConfig.luckyDespoilTreasure + "/activity/index";
    public static String duobaoUrl = "https://" + AppConfig.duiduikanUrl + "/duobao/index";
    public static String newUserUrl = "https://" + AppConfig.ttkpHost + "/hongbao/newuser";
    public static String timestampUrl = "https://" + AppConfig.luckyDespoilTreasure + "/time/timestamp";
}
