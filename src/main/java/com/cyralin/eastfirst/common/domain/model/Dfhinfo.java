/*
 * Serializable holder of an id, nick and img string with getters only; the fixed serialVersionUID
 * keeps serialized copies readable as long as the fields stay compatible.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 账号绑定的东方号信息
 */
public class Dfhinfo implements Serializable {

    private static final long serialVersionUID = 2498959374511465788L;

    private String id;
    private String nick;
    private String img;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getImg() {
        return img;
    }
}
