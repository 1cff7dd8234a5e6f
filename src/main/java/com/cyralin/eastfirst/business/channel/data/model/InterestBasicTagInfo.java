/*
 * Serializable interest tag with an id and a display name. Because equals is not overridden, sets
 * and lists compare tags by identity.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 一个兴趣标签
 */
public class InterestBasicTagInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps tags serialized by one build readable by another while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1l;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
