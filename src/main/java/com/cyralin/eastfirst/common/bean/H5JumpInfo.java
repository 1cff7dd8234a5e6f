/*
 * Holds the parameters for opening an H5 page as plain fields with getters and setters: two URLs,
 * an image, two titles and two flags. It implements Serializable so an instance can be stored or
 * passed as one object.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * 打开 H5 页面所需的参数
 */
public class H5JumpInfo implements Serializable {

    /**
     * The version id is fixed. Changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3661558936018896595L;

    private String url;
    private String finalUrl;
    private String img;
    /**
     * These fields keep their underscored spelling. Java serialization records field names, so
     * renaming them changes the serialized form.
     */
    private String share_title;
    private String sub_title;
    /**
     * Both flags stay false until their setters are called, because no initializer sets them.
     */
    private boolean activity;
    private boolean needShare;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }
}
