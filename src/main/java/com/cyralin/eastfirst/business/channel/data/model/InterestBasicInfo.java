/*
 * Serializable holder for interest settings: four boolean status switches, a page count, and tags
 * grouped as a list of lists. Each value is exposed through a plain getter and setter.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

public class InterestBasicInfo implements Serializable {

    /**
     * An explicit version id keeps deserialization from depending on the computed id, which shifts
     * whenever the class's members change.
     */
    private static final long serialVersionUID = 1l;

    private boolean interest_open_status;
    private boolean interest_top_status;
    private boolean interest_xxl_status;
    private boolean interest_my_status;
    private int pages;
    /**
     * The outer list groups tags and each inner list holds one group. pages is stored separately,
     * and nothing here ties it to the outer list's size.
     */
    private List<List<InterestBasicTagInfo>> tags;
    public boolean isInterest_open_status() {
        return interest_open_status;
    }

    public void setInterest_open_status(boolean interest_open_status) {
        this.interest_open_status = interest_open_status;
    }

    public boolean isInterest_top_status() {
        return interest_top_status;
    }

    public void setInterest_top_status(boolean interest_top_status) {
        this.interest_top_status = interest_top_status;
    }
    public boolean isInterest_xxl_status() {
        return interest_xxl_status;
    }

    public void setInterest_xxl_status(boolean interest_xxl_status) {
        this.interest_xxl_status = interest_xxl_status;
    }

    public boolean isInterest_my_status() {
        return interest_my_status;
    }

    public void setInterest_my_status(boolean interest_my_status) {
        this.interest_my_status = interest_my_status;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<List<InterestBasicTagInfo>> getTags() {
        return tags;
    }

    public void setTags(List<List<InterestBasicTagInfo>> tags) {
        this.tags = tags;
    }
}
