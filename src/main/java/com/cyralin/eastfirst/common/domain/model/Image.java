/*
 * Mutable, serializable picture descriptor: int width and height, display and original source
 * strings, a name and a showNoImage flag. The no-argument constructor leaves everything at
 * defaults; the three-argument one sets size and src only.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 新闻中的一张图片
 */
public class Image implements Serializable {

    private static final long serialVersionUID = -1398545163870244925L;

    private int imgwidth;
    private int imgheight;
    private String src;
    private String original_src;
    private String imgname;
    /**
     * Display flag with no tie to src here; setting it neither clears nor changes the image
     * source.
     */
    private boolean showNoImage;

    public Image() {
    }

    /**
     * Leaves original_src, imgname and showNoImage at null, null and false.
     */
    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getOriginal_src() {
        return original_src;
    }

    public void setOriginal_src(String original_src) {
        this.original_src = original_src;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }

    public boolean isShowNoImage() {
        return showNoImage;
    }

    public void setShowNoImage(boolean showNoImage) {
        this.showNoImage = showNoImage;
    }
}
