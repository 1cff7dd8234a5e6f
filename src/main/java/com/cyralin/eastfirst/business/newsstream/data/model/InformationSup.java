/*
 * Serializable wrapper for a single list of NewsEntity; getData returns the stored list itself.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 补充资讯接口的返回结果
 */
public class InformationSup implements Serializable {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }
}
