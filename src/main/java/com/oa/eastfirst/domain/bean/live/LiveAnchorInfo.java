/*
 * Serializable holder that pairs an anchor's LiveUserInfo with a String stat, through plain
 * getters and setters.
 */
package com.oa.eastfirst.domain.bean.live;

import java.io.Serializable;

/**
 * 
 * 类说明: 主播信息
 */
public class LiveAnchorInfo implements Serializable
{
    /**
     * Fixed at 1, so serialized instances stay readable across rebuilds while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    private LiveUserInfo userinfo;//主播信息, 就是LiveUserInfo
    private String stat;

    public LiveUserInfo getUserinfo()
    {
        return userinfo;
    }

    public void setUserinfo( LiveUserInfo userinfo )
    {
        this.userinfo = userinfo;
    }

    public String getStat()
    {
        return stat;
    }

    public void setStat( String stat )
    {
        this.stat = stat;
    }
}
