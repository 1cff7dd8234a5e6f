/*
 * Data holder for one offered native library with its name, download address, MD5 and uid; this
 * class has only getters, no setters.
 */
package com.cyralin.common.loadso.bean;

/**
 * One native library the server offers (an item of SoUpdateInfo's data).
 */
public class SoInfo {

    private String name;
    private String downloadUrl;
    private String md5;
    private String uid;

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getUid() {
        return uid;
    }
}
