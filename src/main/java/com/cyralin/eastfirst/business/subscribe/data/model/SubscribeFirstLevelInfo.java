/*
 * Read-only holder for one category's title, pinyin and list of second-level entries. It has only
 * getters, and getSub_list returns null when no list was supplied.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 第一层接口的数据结构：一个分类和它的频道
 */
public class SubscribeFirstLevelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String pinyin;
    private List<SubscribeSecondLevelInfo> sub_list;

    public String getTitle() {
        return title;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<SubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }
}
