/*
 * Wraps the list of CompositeHtmlBox blocks; getItems returns the stored list itself, which may be
 * null.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索结果页的区块列表
 */
public class CompositeHtmlInfo implements Serializable {
    private List<CompositeHtmlBox> items;

    public List<CompositeHtmlBox> getItems() {
        return items;
    }
}
