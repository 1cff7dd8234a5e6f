/*
 * Parsed reply of a follow or unfollow request; every caller in the live package reads only stat
 * from it.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 * 关注/取消关注的返回，stat 为 0 时成功
 */
public class FollowOrCancelResultInfo implements Serializable {

    private int stat;

    public int getStat() {
        return stat;
    }
}
