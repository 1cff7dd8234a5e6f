/*
 * Describes one background choice as two image strings, a colour, two drawable resource ids and a
 * selection flag. Only the last four have setters, so they can be changed after loading.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * 晒收入页的一张背景图
 */
public class InvitePictureInfo implements Serializable {

    private static final long serialVersionUID = 668556107737463096L;

    private String bg1;
    private String bg2;
    private String colour;
    /**
     * Both resource ids are 0 until set; 0 is never a valid Android resource id.
     */
    private int resDrawable;
    private int resDrawableSmall;
    /**
     * This flag starts as false and is changed only through setSelect.
     */
    private boolean select;

    public String getBg1() {
        return bg1;
    }

    public String getBg2() {
        return bg2;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }

    public int getResDrawableSmall() {
        return resDrawableSmall;
    }

    public void setResDrawableSmall(int resDrawableSmall) {
        this.resDrawableSmall = resDrawableSmall;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
