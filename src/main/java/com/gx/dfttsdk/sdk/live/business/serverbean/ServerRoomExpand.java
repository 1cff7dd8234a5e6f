/*
 * Holds a live room's extra figures as plain public string fields, including end-of-broadcast
 * totals such as coins, viewers, duration and new followers; being Serializable, an instance can
 * be written out whole.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

/**
 * 描述：   房间的扩展内容实体类
 */
public class ServerRoomExpand implements Serializable{

    /**
     * 点赞值
     */
    public String clicklike;
    /**
     * 当前在线观众
     */
    public String actual;
    /**
     * 房间结束数据-----吃粮币
     */
    public String coin;
    /**
     * 房间结束数据-----累计观看人数
     */
    public String all ;
    /**
     * 房间结束数据-----累计时长
     */
    public String livespan ;
    /**
     * 房间结束数据-----新增关注
     */
    public String newfans  ;


    /**
     * 房间结束数据-----累计场次（暂无）
     */
    public String totallivetimes;

    public String stat;


}
