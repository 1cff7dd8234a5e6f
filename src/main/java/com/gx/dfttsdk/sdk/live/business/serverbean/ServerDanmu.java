/*
 * Serializable holder that serves both as a wrapper, with stat, msg and a data list, and as each
 * item in that list, since data holds ServerDanmu objects. toString prints every field and prints
 * the data list through each item's own toString.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDanmu implements Serializable {
    public String stat;
    public String msg;
    /**
     * Items are of this same class, so any field can be filled at either level, and unfilled ones
     * stay null.
     */
    public List<ServerDanmu> data;
    public String end_offset; //弹幕数据最后的时间戳
    public String accid; // 房间用户id
    public String app_id;//应用分类id
    public String rowkey; //房间id
    public String offset; //弹幕数据起始的时间戳
    public String content;//弹幕数据(json格式)
    public String timestamp; //弹幕数据最后的时间戳

    @Override
    public String toString() {
        return "ServerDanmu{" +
                "stat='" + stat + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", end_offset='" + end_offset + '\'' +
                ", accid='" + accid + '\'' +
                ", app_id='" + app_id + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", offset='" + offset + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
