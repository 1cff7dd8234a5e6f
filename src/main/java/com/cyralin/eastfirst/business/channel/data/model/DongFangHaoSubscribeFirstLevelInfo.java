/*
 * Serializable bean for one account category: its name, a pinyin form of the name and the accounts
 * in it as second-level entries. The account list can be swapped out through its setter.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 东方号订阅的第一层数据：一个分类和它的东方号
 */
public class DongFangHaoSubscribeFirstLevelInfo implements Serializable {
    private String maintype;
    private String maintype_pinyin;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;

    /**
     * Transient, so it is never serialized and starts false on every new or deserialized object;
     * only callers set it.
     */
    private transient boolean noMoreData;

    public String getMaintype() {
        return maintype;
    }

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<DongFangHaoSubscribeSecondLevelInfo> sub_list) {
        this.sub_list = sub_list;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
