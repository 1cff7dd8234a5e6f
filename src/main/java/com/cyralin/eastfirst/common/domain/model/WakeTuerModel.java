/*
 * Wraps a list of WakeTuerInfo records; getData returns the list as held, which may be null.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 可唤醒好友列表应答
 */
public class WakeTuerModel {

    private List<WakeTuerInfo> data;

    public List<WakeTuerInfo> getData() {
        return data;
    }
}
