/*
 * Read-only response with an int status code and the list of account categories, each category
 * carrying its own accounts.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 东方号的全部分类
 */
public class GetAllDFHTitleResponse implements Serializable {
    private int keystatus;
    private List<DongFangHaoSubscribeFirstLevelInfo> data;

    public int getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoSubscribeFirstLevelInfo> getData() {
        return data;
    }
}
