/*
 * Holds the details of one page of content as plain strings and two image lists, each with a
 * getter and setter and no logic of its own.
 */
package com.cyralin.eastfirst.business.eastmark.data.model;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.ArrayList;
import java.util.List;

public class EastMarkPage {

    private String countent;

    private String time;// 时间

    /**
     * Kept as text rather than a number, so it is stored and returned exactly as set.
     */
    private String readNum;// 阅读数目

    /**
     * Both lists start empty, so their getters return non-null lists unless a setter is handed
     * null.
     */
    private List<Image> miniimg = new ArrayList<>();

    private List<Image> lbimg = new ArrayList<>();

    public String getCountent() {
        return countent;
    }

    public void setCountent(String countent) {
        this.countent = countent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }
}
