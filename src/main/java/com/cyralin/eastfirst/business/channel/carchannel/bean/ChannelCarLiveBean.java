/*
 * Serializable bean for a car-channel live list: a list of rooms, each holding a room key and a
 * live status as plain strings. The nested class is static and also Serializable, so the rooms
 * serialize with their parent.
 */
package com.cyralin.eastfirst.business.channel.carchannel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车频道的视频直播列表
 */
public class ChannelCarLiveBean implements Serializable {
    /**
     * Null until set; an empty list and a missing list are different cases for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String roomkey;
        private String livestatus;

        public String getRoomkey() {
            return roomkey;
        }

        public void setRoomkey(String roomkey) {
            this.roomkey = roomkey;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }
    }
}
