/*
 * Holds one share target: an id and platform name fixed at construction, plus a label and an icon
 * resource that can be changed afterwards through their setters.
 */
package com.cyralin.eastfirst.business.share.data.model;

/**
 * One share target of a share panel: the view id it answers to, the label shown under its icon
 * (tag), the platform key (name, e.g. "Wechat", "QQ") and its icon.
 */
public class Platform {
    private int id;
    private String tag;
    private String name;
    private int image;

    /**
     * id, name and image are taken as given; nothing is checked here.
     */
    public Platform(int id, String tag, String name, int image) {
        this.id = id;
        this.tag = tag;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
