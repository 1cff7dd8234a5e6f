// Stand-in for the Huawei push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.huawei.android.pushagent.api;

public class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
