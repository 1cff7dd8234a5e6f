/*
 * Getter-only response holder: a status string and a list of strings; data may be null, since
 * nothing here assigns it.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 抽奖记录；status 为 ok 时 data 为各条记录
 */
public class DrawHistoryInfo {

    private String status;
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
