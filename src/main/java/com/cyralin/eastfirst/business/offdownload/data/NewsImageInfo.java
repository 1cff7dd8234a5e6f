/*
 * Describes one image by its source and its width and height; the fixed serialVersionUID is part
 * of the serialized form of stored copies.
 */
package com.cyralin.eastfirst.business.offdownload.data;

import java.io.Serializable;

/**
 * An image of an offline news item; stored with the item, so it is Serializable.
 */
public class NewsImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String src;
    /**
     * Width and height are 0 when not set, so a caller computing an aspect ratio must guard
     * against division by zero.
     */
    private int imgwidth;
    private int imgheight;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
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
}
