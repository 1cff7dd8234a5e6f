/*
 * Getter-only holder for one recommended word, kept in the word field.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;

/**
 * 综合搜索推荐的一个词
 */
public class ComPositeWords implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}
