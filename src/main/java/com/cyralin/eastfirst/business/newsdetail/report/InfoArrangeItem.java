/*
 * Serializable tag-and-count pair; ReadSession.resolveOffset checks the tag and subtracts the
 * count from the visible-row span.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import java.io.Serializable;

public class InfoArrangeItem implements Serializable {

    private int count;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
