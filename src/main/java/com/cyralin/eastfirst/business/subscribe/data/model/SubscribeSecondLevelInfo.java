/*
 * Holds the display, ordering and subscription fields of one channel in a catalog's second-level
 * list, and can be serialized. Accessors read and write the fields directly. equals matches
 * entries by title alone, including against TitleInfo channels.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

/**
 * 第二层接口的数据结构
 */
public class SubscribeSecondLevelInfo implements Serializable {
    /**
     * Pins the serialized version, so it is not computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 封面图
     */
    private String img;
    /**
     * title  就是频道名
     */
    private String title;
    /**
     * 排序
     */
    private int order_num;
    /**
     * 频道类型
     */
    private String use_type;


    /**
     * 分类 比如  头条
     */
    private String maintype;
    /**
     * 是否订阅
     */
    private int isSubscribt;

    /**
     * 是否搜索
     */
    private int is_search;

    private String maintype_pinyin;

    //订阅是否锁定
    private String lock_sort;


    /**
     * Stored and returned as a raw string, whereas SubscribtCatalogInfo keeps lock_sort as an int.
     */
    public String getLock_sort() {
        return lock_sort;
    }

    public void setLock_sort(String lock_sort) {
        this.lock_sort = lock_sort;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIs_search() {
        return is_search;
    }

    public void setIs_search(int is_search) {
        this.is_search = is_search;
    }

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }

    public void setMaintype_pinyin(String maintype_pinyin) {
        this.maintype_pinyin = maintype_pinyin;
    }

    public String getMaintype() {
        return maintype_pinyin;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public int getIsSubscribt() {
        return isSubscribt;
    }

    public void setIsSubscribt(int isSubscribt) {
        this.isSubscribt = isSubscribt;
    }

    /**
     * Equality uses only the title, so an object equals a TitleInfo with the same name. Any other
     * type is not equal, and a null title throws NullPointerException. hashCode is
     * not overridden, so hashed collections will not match equal objects.
     */
    @Override
    public boolean equals(Object o) {
        // ArrayList.contains(entry) calls entry.equals on each element, so a List<TitleInfo> can
        // be searched with one of these entries and finds the channel with the same name.
        if (o instanceof TitleInfo) {
            TitleInfo t = (TitleInfo) o;
            return getTitle().equals(t.getName());
        } else if (o instanceof SubscribeSecondLevelInfo) {
            SubscribeSecondLevelInfo ti = (SubscribeSecondLevelInfo) o;
            // Two entries with the same title are equal even if their order, type or flags differ.
            return getTitle().equals(ti.getTitle());
        }
        return false;
    }

}
