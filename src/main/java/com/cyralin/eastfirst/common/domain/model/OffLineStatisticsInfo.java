/*
 * Holds one saved statistics record, made up of a row id, a parameter string and a long timestamp.
 * It is Serializable, so a record can be written and read back whole.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class OffLineStatisticsInfo implements Serializable{
    /**
     * A fixed value, so serialized copies still match this class as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -2202710119602171365L;
    private long rowId;
    private String param;
    private long timestamp;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
