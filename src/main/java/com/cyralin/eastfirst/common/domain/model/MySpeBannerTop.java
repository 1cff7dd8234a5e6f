/*
 * Serializable config for one banner: open and is_ori flags, an icon, two text lines, a target
 * url, and gowhere and need_login strings.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 我的页面顶部的运营位
 */
public class MySpeBannerTop implements Serializable {

    private static final long serialVersionUID = 1043537279906107820L;

    private boolean is_open;
    private boolean is_ori;
    private String icon;
    private String text1;
    private String text2;
    private String url;
    private String gowhere;
    private String need_login;

    public boolean isIs_open() {
        return is_open;
    }

    public boolean isIs_ori() {
        return is_ori;
    }

    public String getIcon() {
        return icon;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is the only settable field, so callers can rewrite the target after loading while
     * everything else stays as received.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getGowhere() {
        return gowhere;
    }

    public String getNeed_login() {
        return need_login;
    }
}
