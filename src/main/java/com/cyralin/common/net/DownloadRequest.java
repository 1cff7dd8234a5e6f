/*
 * Same as DownloadInfo; it adds nothing beyond its constructor.
 */
package com.cyralin.common.net;

/**
 * DownloadInfo under the name PreloadManager builds it by.
 */
public class DownloadRequest extends DownloadInfo {

    public DownloadRequest(String url) {
        super(url);
    }
}
