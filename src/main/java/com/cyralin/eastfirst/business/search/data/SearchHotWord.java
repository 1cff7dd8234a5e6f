/*
 * Getter-only holder for one search suggestion word.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;

/**
 * 搜索联想的一个词
 */
public class SearchHotWord implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}
