/*
 * Wraps the friends list response, whose entries declare no fields.
 */
package com.cyralin.eastfirst.common.bean;

import java.util.List;

/**
 * 已注册好友列表应答
 */
public class RegisterFriendsInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
