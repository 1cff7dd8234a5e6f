/*
 * Getter-only friend-list response: keystatus and count are ints and data holds the Friend
 * entries; count is stored as received, not computed from data.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 好友列表应答；keystatus 为 0 表示 key 失效
 */
public class LoadFriendsResponse {

    private int keystatus;
    private int count;
    private List<Friend> data;

    public int getKeystatus() {
        return keystatus;
    }

    public int getCount() {
        return count;
    }

    public List<Friend> getData() {
        return data;
    }
}
