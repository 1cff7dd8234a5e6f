/*
 * Read-only response listing a user's subscribed accounts, with an int status code and an endid
 * string. It has no setters, so the fields are filled only directly, for example by JSON parsing.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户订阅的全部东方号
 */
public class GetAllDFHOfUserResponse implements Serializable {
    private int keystatus;
    private String endid;
    private List<DongFangHaoOffitialAccountBO> data;

    public int getKeystatus() {
        return keystatus;
    }

    public String getEndid() {
        return endid;
    }

    public List<DongFangHaoOffitialAccountBO> getData() {
        return data;
    }
}
