/*
 * Pairs a qid string with an int step; both have getters only and default to null and 0.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 列表广告规则中按渠道号给出的广告间隔
 */
public class QIDs {

    private String qid;
    private int step;

    public String getQid() {
        return qid;
    }

    public int getStep() {
        return step;
    }
}
