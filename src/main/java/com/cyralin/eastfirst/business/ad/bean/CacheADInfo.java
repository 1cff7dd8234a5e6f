/*
 * A mutable bean for one cache_ad_table row, read and written field by field. It keeps the raw ad
 * json next to a parsed NewsEntity.
 */
package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * One row of cache_ad_table: an ad kept as its json, with the times it was cached and expires,
 * whether its expiry was reported, and its type (1 list, 2 preload, 3 open ad).
 */
public class CacheADInfo {
    /**
     * Row id of the table entry; 0 until it is set.
     */
    private long autoID;
    private String advId;
    private String adJsonString;
    private long createTime;
    private long cacheTime;
    /**
     * Exposed through is_overtime_uploaded, whose name differs from the setter's.
     */
    private boolean overtimeUploaded;
    private int status;
    private int type;
    /**
     * Independent of adJsonString: setting one does not update the other, so whoever fills the row
     * keeps them consistent.
     */
    private NewsEntity adNewsEntity;

    public long getAutoID() {
        return autoID;
    }

    public void setAutoID(long autoID) {
        this.autoID = autoID;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdJsonString() {
        return adJsonString;
    }

    public void setAdJsonString(String adJsonString) {
        this.adJsonString = adJsonString;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean is_overtime_uploaded() {
        return overtimeUploaded;
    }

    public void setOvertimeUploaded(boolean overtimeUploaded) {
        this.overtimeUploaded = overtimeUploaded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NewsEntity getAdNewsEntity() {
        return adNewsEntity;
    }

    public void setAdNewsEntity(NewsEntity adNewsEntity) {
        this.adNewsEntity = adNewsEntity;
    }
}
