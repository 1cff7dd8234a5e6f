/*
 * A mutable progress holder with only getters and setters. percent and progress are ready-made
 * text, not numbers, so any arithmetic on them needs parsing.
 */
package com.cyralin.eastfirst.business.offdownload.data;

/**
 * Progress of an offline download: the channel being fetched, "channel n/total" (percent),
 * "news n/total" (progress), and at the end whether every channel finished.
 */
public class OffLineDownLoadInfo {
    private String channelName;
    private String percent;
    private String progress;
    /**
     * False by default, so a report reads as not all finished until it is set to true.
     */
    private boolean downLoadAllFinisnedSuccess;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public boolean isDownLoadAllFinisnedSuccess() {
        return downLoadAllFinisnedSuccess;
    }

    public void setDownLoadAllFinisnedSuccess(boolean downLoadAllFinisnedSuccess) {
        this.downLoadAllFinisnedSuccess = downLoadAllFinisnedSuccess;
    }
}
