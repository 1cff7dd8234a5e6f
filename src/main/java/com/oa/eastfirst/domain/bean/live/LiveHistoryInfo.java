/*
 * Holds past live rooms as LiveRoomInfo.Rooms items, plus an int stat and a colparam string;
 * unlike LiveAnchorInfo and LiveCenterInfo it is not Serializable, though its items are.
 */
package com.oa.eastfirst.domain.bean.live;

import java.util.List;

/**
 * 类说明: 历史回放直播列表
 */
public class LiveHistoryInfo
{
    private List<LiveRoomInfo.Rooms> data;//历史直播列表, 列表项是Rooms

    public List<LiveRoomInfo.Rooms> getData()
    {
        return data;
    }

    public void setData( List<LiveRoomInfo.Rooms> data )
    {
        this.data = data;
    }

    private int stat;//状态码

    public int getStat()
    {
        return stat;
    }

    public void setStat( int stat )
    {
        this.stat = stat;
    }

    private String colparam;

    public String getColparam()
    {
        return colparam;
    }

    public void setColparam( String colparam )
    {
        this.colparam = colparam;
    }

}
