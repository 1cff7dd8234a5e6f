/*
 * Read-only result of an account search: a status string, an endid string and a list of
 * second-level account entries. There are no setters, so the fields are filled only directly, for
 * example by JSON parsing.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 东方号搜索结果
 */
public class DongFangHaoSearchInfo implements Serializable {
    private String keystatus;
    private String endid;
    private List<DongFangHaoSubscribeSecondLevelInfo> data;

    public String getKeystatus() {
        return keystatus;
    }

    public String getEndid() {
        return endid;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getData() {
        return data;
    }
}
