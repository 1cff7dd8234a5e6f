/*
 * Reply of the recommended-words request, nested as data.result, so callers must null-check data
 * before reading the ComPositeWords list.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索推荐词接口的返回结果
 */
public class SearchCompsiteWordsInfo implements Serializable {
    private SearchSug data;

    public SearchSug getData() {
        return data;
    }

    /**
     * Unlike the outer class, this holder has a setter, so its result list can be replaced.
     */
    public static class SearchSug implements Serializable {
        private List<ComPositeWords> result;

        public List<ComPositeWords> getResult() {
            return result;
        }

        public void setResult(List<ComPositeWords> result) {
            this.result = result;
        }
    }
}
