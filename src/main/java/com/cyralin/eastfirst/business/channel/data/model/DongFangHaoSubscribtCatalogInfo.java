/*
 * Serializable holder for one subscribable catalog entry: its title, image, category fields and
 * several integer ordering and flag values. The type it reports is computed from the title rather
 * than read back from the stored field, and equality compares titles only. An entry can therefore
 * be matched against another entry or against a TitleInfo with the same name.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

public class DongFangHaoSubscribtCatalogInfo implements Serializable {
    private String title; // 频道名称
    private String img;
    private String type;
    private String maintype_pinyin;   //栏目分类类型
    private int order_num;
    private int is_search; // 支持搜索
    private int lock_sort;
    private int isSubscribt;
    private String maintype;   //栏目分类名称


    public DongFangHaoSubscribtCatalogInfo() {

    }

    /**
     * Parameters are not in field order. isSubscribt follows maintype, and is_search and lock_sort
     * come last, so positional calls must follow this signature rather than the field list.
     */
    public DongFangHaoSubscribtCatalogInfo(String title, String img, String type, String maintype_pinyin, int order_num,
                                           String maintype, int isSubscribt, int is_search, int lock_sort) {
        super();
        this.title = title;
        this.img = img;
        this.type = type;
        this.maintype_pinyin = maintype_pinyin;
        this.order_num = order_num;
        this.is_search = is_search;
        this.lock_sort = lock_sort;
        this.isSubscribt = isSubscribt;
        this.maintype = maintype;
    }

    public int getIsSubscribt() {
        return isSubscribt;
    }

    public void setSubscribt(int isSubscribt) {
        this.isSubscribt = isSubscribt;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    /**
     * Reads lock_sort. No accessor here carries that field's own name.
     */
    public int getSort() {
        return lock_sort;
    }

    public void setSort(int lock_sort) {
        this.lock_sort = lock_sort;
    }

    /**
     * Returns maintype_pinyin under a different name. setCatagory_type writes the same field.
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

    public String getType() {
        // 类型由标题转换得到，不使用 type 字段
        return StringUtils.convertToPinyin(getTitle());
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order_num;
    }

    public void setOrder(int order_num) {
        this.order_num = order_num;
    }

    public int getIsSearch() {
        return is_search;
    }

    public void setIsSearch(int is_search) {
        this.is_search = is_search;
    }

    /**
     * Compares by title. For a TitleInfo argument, this title is compared with that object's name.
     * Any other argument is cast to this class and the two titles are compared. For example, an
     * entry titled X equals a TitleInfo named X, and equals another entry titled X whatever their
     * other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof TitleInfo) {
            TitleInfo info = (TitleInfo) o;
            String name = info.getName();
            result = getTitle().equals(name);
        } else {
            DongFangHaoSubscribtCatalogInfo info = (DongFangHaoSubscribtCatalogInfo) o;
            result = getTitle().equals(info.getTitle());
        }

        return result;
    }

}
