/*
 * Carries nine boolean switches. Each switch has an is-getter and a setter that are named after
 * the field, with its underscores kept. The fields are primitive booleans, so a switch that is
 * never set reads as false rather than null, and any check gets a definite answer even when the
 * value was absent. No logic links the flags: the general profit_baidu flag and the more specific
 * ones are stored and read on their own.
 */
package com.cyralin.eastfirst.common.domain.model;

public class BaiduYunkongConfigResponse {
    /**
     * Six fields start with profit_baidu and three start with profit_wifi, and all of them default
     * to false.
     */
    private boolean profit_baidu_imgs;
    private boolean profit_baidu_video;
    private boolean profit_baidu_xxl;
    private boolean profit_baidu_ny;
    private boolean profit_baidu_rd;
    private boolean profit_wifi_xxl;
    private boolean profit_wifi_neiye;
    private boolean profit_wifi_redian;
    /**
     * Kept separate from the profit_baidu_* flags. Setting it does not change any of them, so a
     * caller that depends on both must check each one.
     */
    private boolean profit_baidu;

    public boolean isProfit_wifi_xxl() {
        return profit_wifi_xxl;
    }

    public void setProfit_wifi_xxl(boolean profit_wifi_xxl) {
        this.profit_wifi_xxl = profit_wifi_xxl;
    }

    public boolean isProfit_wifi_neiye() {
        return profit_wifi_neiye;
    }

    public void setProfit_wifi_neiye(boolean profit_wifi_neiye) {
        this.profit_wifi_neiye = profit_wifi_neiye;
    }

    public boolean isProfit_wifi_redian() {
        return profit_wifi_redian;
    }

    public void setProfit_wifi_redian(boolean profit_wifi_redian) {
        this.profit_wifi_redian = profit_wifi_redian;
    }

    public boolean isProfit_baidu() {
        return profit_baidu;
    }

    public void setProfit_baidu(boolean profit_baidu) {
        this.profit_baidu = profit_baidu;
    }

    public boolean isProfit_baidu_xxl() {
        return profit_baidu_xxl;
    }

    public void setProfit_baidu_xxl(boolean profit_baidu_xxl) {
        this.profit_baidu_xxl = profit_baidu_xxl;
    }

    public boolean isProfit_baidu_video() {
        return profit_baidu_video;
    }

    public boolean isProfit_baidu_ny() {
        return profit_baidu_ny;
    }

    public void setProfit_baidu_ny(boolean profit_baidu_ny) {
        this.profit_baidu_ny = profit_baidu_ny;
    }

    public boolean isProfit_baidu_rd() {
        return profit_baidu_rd;
    }

    public void setProfit_baidu_rd(boolean profit_baidu_rd) {
        this.profit_baidu_rd = profit_baidu_rd;
    }

    public void setProfit_baidu_video(boolean profit_baidu_video) {
        this.profit_baidu_video = profit_baidu_video;
    }

    public boolean isProfit_baidu_imgs() {
        return profit_baidu_imgs;
    }

    public void setProfit_baidu_imgs(boolean profit_baidu_imgs) {
        this.profit_baidu_imgs = profit_baidu_imgs;
    }
}
