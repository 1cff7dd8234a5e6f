/*
 * Holds the reply to a quick-login SMS request: a code, a message and data.
 */
package com.cyralin.eastfirst.business.login.bean;

/**
 * 快捷登录发短信返回
 */
public class QuickLoginSmsInfo {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Both values arrive as strings, so need_seconds must be parsed before it can be used as a
         * number.
         */
        private String need_seconds;
        private String lv2check;

        public String getNeed_seconds() {
            return need_seconds;
        }

        public String getLv2check() {
            return lv2check;
        }
    }
}
