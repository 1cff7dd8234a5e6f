/*
 * Holder of one address to fetch ahead; the url is fixed at construction.
 */
package com.cyralin.common.net;

/**
 * An address to download ahead (a video that the list will show next).
 */
public class DownloadInfo {

    private final String url;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
