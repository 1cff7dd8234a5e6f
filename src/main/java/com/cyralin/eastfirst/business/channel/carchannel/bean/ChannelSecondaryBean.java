/*
 * Serializable pair of a display name and a type string for one sub-channel under the car channel,
 * with plain getters and setters and no checks.
 */
package com.cyralin.eastfirst.business.channel.carchannel.bean;

import java.io.Serializable;

/**
 * 汽车频道下的二级频道
 */
public class ChannelSecondaryBean implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
