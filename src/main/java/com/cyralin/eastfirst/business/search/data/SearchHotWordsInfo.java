/*
 * Reply of the suggestion request: errno plus a data object whose sug list holds SearchHotWord
 * entries. The words are reached as data.sug, and either level may be null.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想词接口的返回结果
 */
public class SearchHotWordsInfo implements Serializable {
    private int errno;
    private SearchHotWordSug data;

    public int getErrno() {
        return errno;
    }

    public SearchHotWordSug getData() {
        return data;
    }

    public static class SearchHotWordSug implements Serializable {
        private List<SearchHotWord> sug;

        public List<SearchHotWord> getSug() {
            return sug;
        }
    }
}
