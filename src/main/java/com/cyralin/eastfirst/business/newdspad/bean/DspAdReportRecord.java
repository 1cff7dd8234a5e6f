/*
 * Holds one DSP feed ad report entry: an ad flag string paired with a long report time, both of
 * which can be changed after construction without any validation.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

/**
 * Dsp信息流广告上报记录
 */

public class DspAdReportRecord {

    private String adFlag; // 广告标识
    private long time; // 上报时间

    public DspAdReportRecord(String adFlag, long time) {
        this.adFlag = adFlag;
        this.time = time;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
