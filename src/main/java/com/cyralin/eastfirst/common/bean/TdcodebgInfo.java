/*
 * Describes the QR invite page as a set of background images plus the placement values x, y and
 * wh.
 */
package com.cyralin.eastfirst.common.bean;

/**
 * 二维码邀请页的背景图及二维码位置配置
 */
public class TdcodebgInfo {

    private String[] img;
    /**
     * The placement values are strings, so callers must parse them before using them as numbers.
     */
    private String x;
    private String y;
    private String wh;

    public String[] getImg() {
        return img;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getWh() {
        return wh;
    }
}
