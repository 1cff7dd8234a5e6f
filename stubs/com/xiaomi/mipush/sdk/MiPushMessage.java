// Stand-in for the Xiaomi push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
