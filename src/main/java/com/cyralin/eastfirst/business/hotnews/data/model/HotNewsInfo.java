/*
 * Serializable holder of the hot news response, exposing only its TopNewsInfo list.
 */
package com.cyralin.eastfirst.business.hotnews.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 热点新闻接口的返回结果
 */
public class HotNewsInfo implements Serializable {
    private List<TopNewsInfo> data;

    public List<TopNewsInfo> getData() {
        return data;
    }
}
