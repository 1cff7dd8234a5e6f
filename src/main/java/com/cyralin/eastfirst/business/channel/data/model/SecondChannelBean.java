/*
 * Serializable sub-channel with a name and a type. The transient checked flag is never serialized
 * and starts false on every new or deserialized object.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 二级频道
 */
public class SecondChannelBean implements Serializable {
    private String name;
    private String type;

    private transient boolean checked;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
