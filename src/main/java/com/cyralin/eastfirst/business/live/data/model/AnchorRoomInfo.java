/*
 * Holds the server's reply to an anchor's start-broadcast request: a status code, a message, the
 * room identifiers and several stream addresses. It is Serializable, so an instance can be passed
 * whole. Its only logic is isEffective, which judges the reply by the push address alone.
 */
package com.cyralin.eastfirst.business.live.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *
 * @desc 主播开播的实体类，终端向服务器发送开播请求时反馈结果为json数据
 */
public class AnchorRoomInfo implements Serializable{

    private String vertical;
    private String roomTitle;
    private String flvurl;
    /**
     * An int status code that is 0 when never set; isEffective ignores it, so a reply can count as
     * effective whatever stat holds.
     */
    private int stat;
    private String msg; //返回信息
    private String pushurl; //	主播开播专用推流地址
    private String rtmpurl;
    private String hlsurl;
    private String roomId; //	直播房间号
    private String roomkey; //直播房间标识

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getVertical() {
        return vertical;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getFlvurl() {
        return flvurl;
    }

    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public String getHlsurl() {
        return hlsurl;
    }

    public void setHlsurl(String hlsurl) {
        this.hlsurl = hlsurl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }

    /**
     * True only when pushurl is neither null nor "" (TextUtils.isEmpty); a reply with rtmpurl,
     * hlsurl or flvurl filled but no pushurl still returns false.
     */
    public boolean isEffective() {
        return !TextUtils.isEmpty(pushurl);
    }
}
