/*
 * Holds counts, two lists, a percent string and a nested list of NormalSJQidInfo entries, each of
 * which repeats the count, lists and percent. The getters return the stored list objects, so
 * changes made through them show in this object.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

public class NormalSJInfo {
    private int allVerSJ;
    private List <String> qidNameList;
    private List <Integer> verList;
    private int allqidSJ;
    /**
     * Kept as text, so no numeric formatting or range check happens in this class.
     */
    private String percent;
    private int iscontained;
    /**
     * Null until setQidList runs; nothing here creates an empty list, so callers must check for
     * null before iterating.
     */
    private List<NormalSJQidInfo> qidList;

    public int getAllVerSJ() {
        return allVerSJ;
    }

    public void setAllVerSJ(int allVerSJ) {
        this.allVerSJ = allVerSJ;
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

    public int getAllqidSJ() {
        return allqidSJ;
    }

    public void setAllqidSJ(int allqidSJ) {
        this.allqidSJ = allqidSJ;
    }

    public int getIscontained() {
        return iscontained;
    }

    public void setIscontained(int iscontained) {
        this.iscontained = iscontained;
    }

    public List<NormalSJQidInfo> getQidList() {
        return qidList;
    }

    public void setQidList(List<NormalSJQidInfo> qidList) {
        this.qidList = qidList;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
