/*
 * Serializable base record for a news item: topic, type, URL, HTML data and two integer flags. Two
 * items are equal only by URL, and isNativeload reports whether either flag is set to 1.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class BaseNewsInfo implements Serializable {
    public static final String MEINV = "meinv";
    private static final long serialVersionUID = 1027249781165438397L;
    protected String topic;
    protected String type;
    protected String url;
    protected String htmldata;
    protected int preload;
    protected int issptopic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtmldata() {
        return htmldata;
    }

    public void setHtmldata(String htmldata) {
        this.htmldata = htmldata;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    @Override
    public boolean equals(Object o) {
        // Casts without an instanceof check, so any other type throws ClassCastException; two
        // items whose URLs are both null are still unequal.
        BaseNewsInfo baseNewsInfo = (BaseNewsInfo) o;
        if (baseNewsInfo != null) {
            if (baseNewsInfo.getUrl() != null && getUrl() != null) {
                return baseNewsInfo.getUrl().equals(getUrl());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isNativeload(){
        // Only the value 1 counts: preload 0 with issptopic 1 gives true, while preload 2 with
        // issptopic 0 gives false.
        return this.getPreload()==1 || this.issptopic == 1;
    }

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }
}
