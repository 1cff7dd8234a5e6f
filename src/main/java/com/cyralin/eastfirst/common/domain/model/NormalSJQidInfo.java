/*
 * Holds one element of NormalSJInfo's qidList: a count, a name list, a version list and a percent
 * string, all read and written through plain accessors.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

public class NormalSJQidInfo {
    private int allVerSJ;
    private List <String> qidNameList;
    private List <Integer> verList;
    /**
     * Stored as text; callers parse or format it themselves.
     */
    private String percent;

    public int getAllVerSJ() {
        return allVerSJ;
    }

    public void setAllVerSJ(int allVerSJ) {
        this.allVerSJ = allVerSJ;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<String> getQidNameList() {
        return qidNameList;
    }

    public void setQidNameList(List<String> qidNameList) {
        this.qidNameList = qidNameList;
    }

    public List<Integer> getVerList() {
        return verList;
    }

    public void setVerList(List<Integer> verList) {
        this.verList = verList;
    }
}
