/*
 * Value object for one file to fetch: a name, a source address, a target path and an expected MD5.
 * All are set once in the constructor and only read afterwards.
 */
package com.cyralin.common.download.bean;

/**
 * A file to download: where from, where to save it and the MD5 it must have.
 */
public class DownloadInfo {

    private String name;
    private String downloadUrl;
    private String savedPath;
    private String md5;

    public DownloadInfo(String name, String downloadUrl, String savedPath, String md5) {
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.savedPath = savedPath;
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public String getMd5() {
        return md5;
    }
}
