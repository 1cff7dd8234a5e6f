/*
 * Response wrapper holding a single int status.
 */
package com.cyralin.eastfirst.common.data.remote;

/**
 * 红包领取状态应答：status 为 1 时展示红包入口
 */
public class SignResult {

    private int status;

    public int getStatus() {
        return status;
    }
}
