/*
 * Serializable holder for one live room's details: host nickname, live status, title, room ids,
 * and the watch, replay, avatar and cover addresses. Instances come from either the no-argument
 * constructor followed by setters, or the nested Builder. The Builder's build passes its fields to
 * the fifteen-argument constructor and then writes lookback, vertical and commentflag directly
 * into the new object. The bean has setters for most fields but getters only for livestatus,
 * roomid and roomkey.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import java.io.Serializable;

public class EastLiveBean implements Serializable {

    /**
     * A fixed UID stops the runtime from deriving one from the class shape, so adding fields keeps
     * earlier serialized instances readable; changing this value makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 直播状态
     */
    private int livestatus;
    /**
     * 直播标题
     */
    private String title;
    /**
     * 直播分类
     */
    private String tag;
    /**
     * 直播间ID
     */
    private String roomid;
    private String roomkey;

    private String accid;
    /**
     * 直播观看地址
     */
    private String flvurl;
    /**
     * 主播头像
     */
    private String headpic;
    /**
     * 回播地址
     */
    private String recordingurl;
    /**
     * 性别
     */
    private int sex;
    /**
     * 直播封面
     */
    private String coverpic;

    private int mode;

    /**
     * The default "1" only survives the no-argument constructor; the full constructor overwrites
     * it with whatever it is given, null included.
     */
    private String version = "1";

    /**
     * The bean has no setter for type, so it is set only through the full constructor, and
     * therefore through Builder.build.
     */
    private int type;

    /**
     * None of lookback, vertical or commentflag is a constructor parameter or has a setter here;
     * only Builder.build assigns them.
     */
    private int lookback;

    private String vertical;

    private int commentflag;

    /**
     * Leaves every field at its Java default except version, which keeps "1".
     */
    public EastLiveBean() {
    }

    /**
     * Assigns every field except lookback, vertical and commentflag, which stay 0, null and 0
     * until Builder.build writes them.
     */
    public EastLiveBean(String nickname, int livestatus, String title, String tag, String roomid, String roomkey, String accid, String flvurl, String headpic, String recordingurl, int sex, String coverpic, int mode, String version, int type) {
        this.nickname = nickname;
        this.livestatus = livestatus;
        this.title = title;
        this.tag = tag;
        this.roomid = roomid;
        this.roomkey = roomkey;
        this.accid = accid;
        this.flvurl = flvurl;
        this.headpic = headpic;
        this.recordingurl = recordingurl;
        this.sex = sex;
        this.coverpic = coverpic;
        this.mode = mode;
        this.version = version;
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the roomid field, though the name is cased differently from its setter setRoomid.
     */
    public String getRoomId() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }


    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setRecordingurl(String recordingurl) {
        this.recordingurl = recordingurl;
    }


    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Includes only the first twelve fields; mode, version, type, lookback, vertical and
     * commentflag never appear in the text.
     */
    @Override
    public String toString() {
        return "EastLiveBean{" +
                "nickname='" + nickname + '\'' +
                ", livestatus=" + livestatus +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", roomid='" + roomid + '\'' +
                ", roomkey='" + roomkey + '\'' +
                ", accid='" + accid + '\'' +
                ", flvurl='" + flvurl + '\'' +
                ", headpic='" + headpic + '\'' +
                ", recordingurl='" + recordingurl + '\'' +
                ", sex=" + sex +
                ", coverpic='" + coverpic + '\'' +
                '}';
    }


    /**
     * Mirrors the bean's fields, and each setter returns this so calls can be chained; build can
     * be called repeatedly, and each call yields a separate bean.
     */
    public static class Builder {
        /**
         * 昵称
         */
        private String nickname;
        /**
         * 直播状态
         */
        private int livestatus;
        /**
         * 直播标题
         */
        private String title;
        /**
         * 直播分类
         */
        private String tag;
        /**
         * 直播间ID
         */
        private String roomid;
        private String roomkey;

        private String accid;
        /**
         * 直播观看地址
         */
        private String flvurl;
        /**
         * 主播头像
         */
        private String headpic;
        /**
         * 回播地址
         */
        private String recordingurl;
        /**
         * 性别
         */
        private int sex;
        /**
         * 直播封面
         */
        private String coverpic;

        private int mode;

        /**
         * Matches the bean's default, so build passes "1" unless setVersion was called.
         */
        private String version = "1";

        private int type;

        private int lookback;

        private String vertical;

        private int commentflag;

        public Builder setLookback(int lookback) {
            this.lookback = lookback;
            return this;
        }

        public Builder setVertical(String vertical) {
            this.vertical = vertical;
            return this;
        }

        /**
         * Named setCommentFlag, but it writes the commentflag field.
         */
        public Builder setCommentFlag(int commentflag) {
            this.commentflag = commentflag;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setLivestatus(int livestatus) {
            this.livestatus = livestatus;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSex(int sex) {
            this.sex = sex;
            return this;
        }

        /**
         * The Builder has no setter for tag, so build always passes a null tag.
         */
        public Builder setRoomid(String roomid) {
            this.roomid = roomid;
            return this;
        }


        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setRoomkey(String roomkey) {
            this.roomkey = roomkey;
            return this;
        }

        public Builder setAccid(String accid) {
            this.accid = accid;
            return this;
        }


        public Builder setFlvurl(String flvurl) {
            this.flvurl = flvurl;
            return this;
        }

        public Builder setHeadpic(String headpic) {
            this.headpic = headpic;
            return this;
        }

        public Builder setRecordingurl(String recordingurl) {
            this.recordingurl = recordingurl;
            return this;
        }


        public Builder setCoverpic(String coverpic) {
            this.coverpic = coverpic;
            return this;
        }

        /**
         * Example: new Builder().setRoomid("r").setLookback(1).build() gives a bean with roomid
         * "r", version "1", lookback 1, tag null, and 0 for every unset int.
         */
        public EastLiveBean build() {
            EastLiveBean bean = new EastLiveBean(nickname,
                    livestatus,
                    title,
                    tag,
                    roomid,
                    roomkey,
                    accid,
                    flvurl,
                    headpic,
                    recordingurl,
                    sex,
                    coverpic,
                    mode,
                    version,
                    type);
            // These three fields are private to the bean, yet the nested class may assign them
            // directly.
            bean.lookback = lookback;
            bean.vertical = vertical;
            bean.commentflag = commentflag;
            return bean;
        }
    }
}
