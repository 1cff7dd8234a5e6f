/*
 * Carries an ad-cache response, with plain getters and setters: the ad entries, lists of positions
 * where ads are filled, a maximum cache size, a status and the request time.
 */
package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class GLCacheAdResponce {
    private List<ADPositionInfo> fillidxdetail;   //详情页预加载广告位的位置
    private List<ADPositionInfo> fillidxdo;
    private List<ADPositionInfo> fiillidxup;      //上拉加载更多的广告位置
    private List<NewsEntity> data;               //广告数组
    /**
     * The int fields stay 0 and the lists stay null until they are set.
     */
    private int cachesize;                        //最大缓存数
    private int status;
    private String requesttime;                    //本次请求的时间
    /**
     * The getters return the stored lists themselves, not copies, so changes made by callers show
     * up here.
     */
    public List<ADPositionInfo> getFillidxdetail() {
        return fillidxdetail;
    }

    public void setFillidxdetail(List<ADPositionInfo> fillidxdetail) {
        this.fillidxdetail = fillidxdetail;
    }

    public List<ADPositionInfo> getFillidxdo() {
        return fillidxdo;
    }

    public void setFillidxdo(List<ADPositionInfo> fillidxdo) {
        this.fillidxdo = fillidxdo;
    }

    public List<ADPositionInfo> getFiillidxup() {
        return fiillidxup;
    }

    public void setFiillidxup(List<ADPositionInfo> fiillidxup) {
        this.fiillidxup = fiillidxup;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public int getCachesize() {
        return cachesize;
    }

    public void setCachesize(int cachesize) {
        this.cachesize = cachesize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }


}
