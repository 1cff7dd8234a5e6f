/*
 * Serializable holder of a LiveUserInfo and a String stat, with the same fields and accessors as
 * LiveAnchorInfo.
 */
package com.oa.eastfirst.domain.bean.live;

import java.io.Serializable;

/**
 * 
 * 类说明: 个人中心信息
 */
public class LiveCenterInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private LiveUserInfo userinfo;//个人信息, 就是LiveUserInfo

    public LiveUserInfo getUserinfo()
    {
        return userinfo;
    }

    public void setUserinfo( LiveUserInfo userinfo )
    {
        this.userinfo = userinfo;
    }

    private String stat;

    public String getStat()
    {
        return stat;
    }

    public void setStat( String stat )
    {
        this.stat = stat;
    }
}
