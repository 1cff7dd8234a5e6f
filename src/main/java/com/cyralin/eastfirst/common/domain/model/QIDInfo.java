/*
 * Holds a qID string, an int allversion_update and a list of integer versions behind plain getters
 * and setters. The list is null until set, and the Javadoc above the fields shows one sample
 * record.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

public class QIDInfo {

    public int getAllversion_update() {
        return allversion_update;
    }

    public void setAllversion_update(int allversion_update) {
        this.allversion_update = allversion_update;
    }

    public String getqID() {
        return qID;
    }

    public void setqID(String qID) {
        this.qID = qID;
    }

    public List<Integer> getVersion_list() {
        return version_list;
    }

    public void setVersion_list(List<Integer> version_list) {
        this.version_list = version_list;
    }

    /**
     * allversion_update : 0
     * qID : 9
     * version_list : [300]
     */
    private int allversion_update;
    private String qID;
    private List<Integer> version_list;

}
