/*
 * Read-only channel record with name, type, url, idx and delable, all kept as strings exactly as
 * received. There are no setters and no parsing, so callers must convert idx or delable
 * themselves.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 服务器要求添加的频道
 */
public class ServerAddChannelInfo implements Serializable {
    private String name;
    private String type;
    private String url;
    private String idx;
    private String delable;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getIdx() {
        return idx;
    }

    public String getDelable() {
        return delable;
    }
}
