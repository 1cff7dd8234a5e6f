/*
 * Getter-only holder for one block of a composite search page: its type, onebox_type and the
 * iframe_url string, all unparsed.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;

/**
 * 综合搜索结果页中的一个区块
 */
public class CompositeHtmlBox implements Serializable {
    private String type;
    private String onebox_type;
    private String iframe_url;

    public String getType() {
        return type;
    }

    public String getOnebox_type() {
        return onebox_type;
    }

    public String getIframe_url() {
        return iframe_url;
    }
}
