/*
 * Serializable response holding a list of related news entities plus counts and switches for the
 * current item.
 */
package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情页的相关视频，以及当前视频的顶踩数和顶踩开关
 */
public class RelevantVideoInfos implements Serializable {

    private List<NewsEntity> data;
    private String noadvs;
    /**
     * The praise and trample counts arrive as Strings, while the noupvote and nodownvote switches
     * are ints that stay 0 when not set.
     */
    private String praisecnt;
    private String tramplecnt;
    private int noupvote;
    private int nodownvote;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getNoadvs() {
        return noadvs;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public int getNoupvote() {
        return noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
    }
}
