/*
 * Serializable holder for an activity's id, image and URL, with getters only.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 一个活动（图片与链接）
 */
public class ActivityEntity implements Serializable {

    private static final long serialVersionUID = 4392838468898373995L;

    private String id;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
