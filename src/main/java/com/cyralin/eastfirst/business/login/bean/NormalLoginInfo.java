/*
 * Carries the stat code and message returned before a third-party account login.
 */
package com.cyralin.eastfirst.business.login.bean;

/**
 * 第三方账号登录前置请求返回
 */
public class NormalLoginInfo {

    private int stat;
    private String msg;

    public int getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }
}
