/*
 * Wraps a list of ActivityEntity items under data.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 活动列表应答
 */
public class ActivityEntity1 {

    private List<ActivityEntity> data;

    public List<ActivityEntity> getData() {
        return data;
    }
}
