package com.cyralin.eastfirst.business.eastlive.data.model;

/**
 * 送礼物时要带上的直播间：主播 id 和房间 id
 */
public class RoomInfo {

    private String anchorid;
    private String roomid;

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
