/*
 * Holds sign-in data as three strings: ts, a yyyyMMdd mark deciding whether the sign-in button
 * shows, plus sublength and position; toString prints all three.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

public class ServerSign implements Serializable{

    /**
     * 签到按钮是否显示标记：yyyyMMdd
     */
    public String ts ;
    /**
     * 签到信息的字符串数组长度
     */
    public String sublength ;
    /**
     * 签到明细位置
     */
    public String position ;


    @Override
    public String toString() {
        return "ServerSign{" +
                "ts='" + ts + '\'' +
                ", sublength='" + sublength + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
