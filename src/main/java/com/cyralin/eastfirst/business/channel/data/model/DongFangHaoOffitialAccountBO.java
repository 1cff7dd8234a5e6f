/*
 * Serializable bean for one subscribed account as returned by a list request, plus three
 * local-only fields used by list display. Server fields keep exactly the string or int types
 * declared here. Several of them (dycount, isgov, largev, isoriginal and the last-news fields)
 * have getters but no setters, so this class offers no way to change them after the object is
 * filled, for example by JSON parsing.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 用户订阅的东方号
 */
public class DongFangHaoOffitialAccountBO implements Serializable {
    private String id;
    private String name;
    private String img;
    private String isdy;
    private int dycount;
    private int isgov;
    private int largev;
    private int isoriginal;
    private String iszhiding;
    private String lastnews_title;
    private String lastnews_data;
    private int updatenum;

    // 本地使用的列表项类型和状态，不来自接口
    private transient int item_type_local;
    /**
     * Because these fields are transient, Java serialization skips them and Gson skips them by
     * default. They therefore reset to 0 or false whenever an object is serialized and read back.
     */
    private transient boolean show_bottom_divider;
    private transient boolean subscribingOrCanceling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * isdy is a String here, while the second-level bean stores it as an int, so the two cannot be
     * compared without converting.
     */
    public String getIsdy() {
        return isdy;
    }

    public void setIsdy(String isdy) {
        this.isdy = isdy;
    }

    public int getDycount() {
        return dycount;
    }

    public int getIsgov() {
        return isgov;
    }

    public int getLargev() {
        return largev;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public String getIszhiding() {
        return iszhiding;
    }

    public void setIszhiding(String iszhiding) {
        this.iszhiding = iszhiding;
    }

    public String getLastnews_title() {
        return lastnews_title;
    }

    public String getLastnews_data() {
        return lastnews_data;
    }

    public int getUpdatenum() {
        return updatenum;
    }

    public void setUpdatenum(int updatenum) {
        this.updatenum = updatenum;
    }

    public int getItem_type_local() {
        return item_type_local;
    }

    public void setItem_type_local(int item_type_local) {
        this.item_type_local = item_type_local;
    }

    public boolean isShow_bottom_divider() {
        return show_bottom_divider;
    }

    public boolean isSubscribingOrCanceling() {
        return subscribingOrCanceling;
    }
}
