/*
 * A mutable pair of the ad entity and an integer status code. The holder of the map decides which
 * code applies and when it changes.
 */
package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * State of one ad apk download, keyed by its url in ApkDownloadManager (3 cancelled, 4 downloaded,
 * 5 queued to start).
 */
public class ADDownloadStatus {
    private NewsEntity newsEntity;
    /**
     * Defaults to 0 until set, which is none of the documented codes.
     */
    private int status;

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
