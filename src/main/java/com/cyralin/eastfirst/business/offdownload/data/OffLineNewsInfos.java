/*
 * Wraps a channel's news in one data field with only a getter, so callers must handle null.
 */
package com.cyralin.eastfirst.business.offdownload.data;

import java.util.List;

/**
 * Answer of the offline news request: the news of one channel.
 */
public class OffLineNewsInfos {
    private List<OffLineNewsInfo> data;

    public List<OffLineNewsInfo> getData() {
        return data;
    }
}
