/*
 * Result of a version check: a code and, in data, the version name, description, download link and
 * title, with getters only.
 */
package com.cyralin.eastfirst.business.ota.bean;

/**
 * 版本检查结果，code 大于 1000 时有新版本
 */
public class CheckInfo {

    private int code;
    /**
     * Null until set, so check it before reading the details.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String versionName;
        private String description;
        private String downloadUrl;
        private String title;

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
