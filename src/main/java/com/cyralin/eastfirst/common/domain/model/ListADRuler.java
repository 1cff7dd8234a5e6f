/*
 * Getter-only ad rule config: an enable flag, a show_all flag and a list of QIDs entries; both
 * flags default to false.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 列表广告规则配置
 */
public class ListADRuler {

    private boolean status;
    private boolean show_all;
    private List<QIDs> qids;

    public boolean isStatus() {
        return status;
    }

    public boolean isShow_all() {
        return show_all;
    }

    public List<QIDs> getQids() {
        return qids;
    }
}
