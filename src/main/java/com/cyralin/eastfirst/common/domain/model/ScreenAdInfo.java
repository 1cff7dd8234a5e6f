/*
 * Holds one splash-ad setting: a run flag, an activation delay in days, whether to show the ad, a
 * re-show interval, an image URL and a download time, all read and written through plain
 * accessors.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class ScreenAdInfo implements Serializable {

    /**
     * A fixed value, so Java serialization does not derive one from the class shape; stored
     * instances keep matching for as long as it stays 1L.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 执行标志
     */
    private boolean status;
    /**
     * 激活延迟天数
     */
    private long delay_day;
    /**
     * 是否显示广告
     */
    private boolean show_adv;
    /**
     * 再次显示广告的时间间隔
     */
    private long interval;
    /**
     * 接口返回图片的地址
     */
    private String url;
    /**
     * 开屏广告下载时间
     */
    private long download_time;

    /**
     * Sets all six fields in one step, so a complete record can be built without separate setter
     * calls.
     */
    public ScreenAdInfo(boolean status, long delay_day, boolean show_adv, long interval, String url, long download_time) {
        this.status = status;
        this.delay_day = delay_day;
        this.show_adv = show_adv;
        this.interval = interval;
        this.url = url;
        this.download_time = download_time;
    }

    /**
     * Leaves status and show_adv false, delay_day, interval and download_time at 0, and url null.
     */
    public ScreenAdInfo() {
        super();
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getDelay_day() {
        return delay_day;
    }

    public void setDelay_day(long delay_day) {
        this.delay_day = delay_day;
    }

    public boolean isShow_adv() {
        return show_adv;
    }

    public void setShow_adv(boolean show_adv) {
        this.show_adv = show_adv;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownload_time() {
        return download_time;
    }

    public void setDownload_time(long download_time) {
        this.download_time = download_time;
    }

}
