/*
 * Parsed list of the viewers in a room: a stat code plus VisiterInfo rows. Unlike LiveUserInfo,
 * sex, followstatus and userflag are ints here. Each row has setters for its server fields, so
 * rows can be edited or built in the app after parsing.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间的观众列表
 */
public class LiveVisiterInfo implements Serializable {

    private int stat;
    private List<VisiterInfo> data;

    public int getStat() {
        return stat;
    }

    public List<VisiterInfo> getData() {
        return data;
    }

    /**
     * 一位观众（或主播）
     */
    public static class VisiterInfo implements Serializable {
        private String accid;
        private String nickname;
        private String headpic;
        private String introduce;
        private String roomid;
        private int sex;
        /**
         * An int here but a String in LiveUserInfo, so moving a follow state between the two types
         * needs a conversion.
         */
        private int followstatus;
        private int userflag;
        /**
         * 本地临时加入列表的观众（自己），不是服务器返回的
         */
        private boolean tempVisiter;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getFollowstatus() {
            return followstatus;
        }

        public void setFollowstatus(int followstatus) {
            this.followstatus = followstatus;
        }

        public int getUserflag() {
            return userflag;
        }

        public void setUserflag(int userflag) {
            this.userflag = userflag;
        }

        /**
         * tempVisiter is the one field in this class with a getter but no setter.
         */
        public boolean isTempVisiter() {
            return tempVisiter;
        }
    }
}
