/*
 * Describes one catalog, the object SearchPresenter is built with: its title, cover image,
 * category pinyin, order, and flags for search, subscription and sort lock. The type used for
 * loading is derived from the title rather than stored. equals matches catalogs by title, also
 * against TitleInfo channels.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

/**
 * 品类的数据结构
 */

public class SubscribtCatalogInfo implements Serializable {
    /**
     * 封面图
     */
    private String img;
    /**
     * title  就是也类名
     */
    private String title;
    private int order_num;
    private int is_search;
    private String type;
    private String maintype_pinyin;
    private int lock_sort;

    public SubscribtCatalogInfo() {

    }

    /**
     * Takes order, then maintype, isSubscribt, is_search and lock_sort by position; order is
     * stored in order_num.
     */
    public SubscribtCatalogInfo(String title, String img, String type, String maintype_pinyin, int order, String maintype, int isSubscribt, int is_search, int lock_sort) {
        this.title = title;
        this.img = img;
        this.type = type;
        this.maintype_pinyin = maintype_pinyin;
        order_num = order;
        this.is_search = is_search;
        this.lock_sort = lock_sort;
        this.isSubscribt = isSubscribt;
        this.maintype = maintype;
    }

    /**
     * 是否订阅
     */
    private int isSubscribt;
    private String maintype;

    public int getIsSubscribt() {
        return isSubscribt;
    }

    public void setSubscribt(int subscribt) {
        isSubscribt = subscribt;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    /**
     * The sort accessors read and write lock_sort.
     */
    public int getSort() {
        return lock_sort;
    }

    public void setSort(int sort) {
        lock_sort = sort;
    }

    /**
     * The catagory type accessors read and write maintype_pinyin.
     */
    public String getCatagory_type() {
        return maintype_pinyin;
    }

    public void setCatagory_type(String maintype_pinyin) {
        this.maintype_pinyin = maintype_pinyin;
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

    /**
     * Computed from the title's pinyin on every call, so setTitle changes it; SearchPresenter
     * passes this value to NewsListLoader.
     */
    public String getType() {
        return StringUtils.convertToPinyin(getTitle());
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order_num;
    }

    public void setOrder(int order) {
        this.order_num = order;
    }

    public int getIsSearch() {
        return is_search;
    }

    public void setIsSearch(int is_search) {
        this.is_search = is_search;
    }

    /**
     * Only the title is compared, against a TitleInfo name or another catalog entry. Other types
     * are not equal, and hashCode is not overridden.
     */
    @Override
    public boolean equals(Object o) {
        // As in SubscribeSecondLevelInfo, List<TitleInfo>.contains(catalog) finds the channel with
        // the same name; a null title here throws NullPointerException.
        if (o instanceof TitleInfo) {
            TitleInfo t = (TitleInfo) o;
            return getTitle().equals(t.getName());
        } else if (o instanceof SubscribtCatalogInfo) {
            SubscribtCatalogInfo ti = (SubscribtCatalogInfo) o;
            return getTitle().equals(ti.getTitle());
        }
        return false;
    }

}
