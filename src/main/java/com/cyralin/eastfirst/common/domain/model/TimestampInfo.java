/*
 * Holds one read-only long timestamp, which is 0 if never set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 服务器时间（秒）
 */
public class TimestampInfo {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
