/*
 * Beans for live-room responses: LiveRoomInfo holds a status code, msg, colparam and either a list
 * of rooms or the single liveroom and roomInfo entries, all typed as the nested Rooms. Rooms holds
 * per-room strings and counts such as roomid, nickname, stream and replay urls, livestatus, actual
 * and all, filled only through setters. Rooms treats two rooms as equal by roomid alone, and
 * checkValid decides from livestatus, headpic, rtmpurl and recordingurl whether a room is
 * accepted. Only Rooms is Serializable; the outer wrapper is not.
 */
package com.oa.eastfirst.domain.bean.live;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明: 直播间列表, 每个相应体包含状态码，和一个"JSONArray"格式的包含数组
 */
public class LiveRoomInfo
{
    /**
     * 列表项信息 直播列表时，livestatus为	0和2 的在前端可以看，其他不显示。 liveroom和rooms 是一个对象，方面数据转换解析
     */
    public static class Rooms
            implements Serializable
    {
        private String nickname;//昵称

        public String getNickname()
        {
            return nickname;
        }

        public void setNickname( String nickname )
        {
            this.nickname = nickname;
        }

        private String endtime;//直播结束时间

        public String getEndtime()
        {
            return endtime;
        }

        public void setEndtime( String endtime )
        {
            this.endtime = endtime;
        }

        /**
         * Must be non-empty for checkValid to accept the room.
         */
        private String headpic;//直播间的主播头像

        public String getHeadpic()
        {
            return headpic;
        }

        public void setHeadpic( String headpic )
        {
            this.headpic = headpic;
        }

        private String info;//简介

        public String getInfo()
        {
            return info;
        }

        public void setInfo( String info )
        {
            this.info = info;
        }

        private String video_url;//视频地址

        public String getVideo_url()
        {
            return video_url;
        }

        public void setVideo_url( String video_url )
        {
            this.video_url = video_url;
        }

        private String pushurl;//推流地址

        public String getPushurl()
        {
            return pushurl;
        }

        public void setPushurl( String pushurl )
        {
            this.pushurl = pushurl;
        }

        /**
         * The only stream url that checkValid requires; video_url, pushurl and hlsurl are not
         * checked.
         */
        private String rtmpurl;//播流地址 (rtmp地址)

        public String getRtmpurl()
        {
            return rtmpurl;
        }

        public void setRtmpurl( String rtmpurl )
        {
            this.rtmpurl = rtmpurl;
        }

        /**
         * checkValid requires this list to be non-null for any valid room, and non-empty when
         * livestatus is 2.
         */
        private List<String> recordingurl;//回放地址

        public List<String> getRecordingurl()
        {
            return recordingurl;
        }

        public void setRecordingurl( List<String> recordingurl )
        {
            this.recordingurl = recordingurl;
        }

        private String exp;

        public String getExp()
        {
            return exp;
        }

        public void setExp( String exp )
        {
            this.exp = exp;
        }

        private String hlsurl;//播放地址(hls地址)

        public String getHlsurl()
        {
            return hlsurl;
        }

        public void setHlsurl( String hlsurl )
        {
            this.hlsurl = hlsurl;
        }

        /**
         * Kept as a string and parsed as an int only in checkValid; a null or non-numeric value
         * makes the room invalid.
         */
        private String livestatus;//直播状态

        public String getLivestatus()
        {
            return livestatus;
        }

        public void setLivestatus( String livestatus )
        {
            this.livestatus = livestatus;
        }

        private String starttime;//开始时间

        public String getStarttime()
        {
            return starttime;
        }

        public void setStarttime( String starttime )
        {
            this.starttime = starttime;
        }

        private String accid;//主播id

        public String getAccid()
        {
            return accid;
        }

        public void setAccid( String accid )
        {
            this.accid = accid;
        }

        private String accountname;//用户名

        public String getAccountname()
        {
            return accountname;
        }

        /**
         * actual and all are ints, unlike the string fields around them, so a value never set
         * reads as 0.
         */
        private int actual;//实际在线人数

        public int getActual()
        {
            return actual;
        }

        public void setActual( int actual )
        {
            this.actual = actual;
        }

        public void setAccountname( String accountname )
        {
            this.accountname = accountname;
        }

        private int all;//在线人数

        public int getAll()
        {
            return all;
        }

        public void setAll( int all )
        {
            this.all = all;
        }

        private String coverpic;//缩略图

        public String getCoverpic()
        {
            return coverpic;
        }

        public void setCoverpic( String coverpic )
        {
            this.coverpic = coverpic;
        }

        private String historyrow;//回放标识

        public String getHistoryrow()
        {
            return historyrow;
        }

        public void setHistoryrow( String historyrow )
        {
            this.historyrow = historyrow;
        }

        private String intervaltime;//间隔时间

        public String getIntervaltime()
        {
            return intervaltime;
        }

        public void setIntervaltime( String intervaltime )
        {
            this.intervaltime = intervaltime;
        }

        private String introduce;//简介

        public String getIntroduce()
        {
            return introduce;
        }

        public void setIntroduce( String introduce )
        {
            this.introduce = introduce;
        }

        private String level;//直播等级

        public String getLevel()
        {
            return level;
        }

        public void setLevel( String level )
        {
            this.level = level;
        }

        private String livecode;//直播编号

        public String getLivecode()
        {
            return livecode;
        }

        public void setLivecode( String livecode )
        {
            this.livecode = livecode;
        }

        private String roomid;//直播id

        public String getRoomid()
        {
            return roomid;
        }

        public void setRoomid( String roomid )
        {
            this.roomid = roomid;
        }

        private String roomkey;//key

        public String getRoomkey()
        {
            return roomkey;
        }

        public void setRoomkey( String roomkey )
        {
            this.roomkey = roomkey;
        }

        private String sex;//性别

        public String getSex()
        {
            return sex;
        }

        public void setSex( String sex )
        {
            this.sex = sex;
        }

        private String title;//直播标题

        public String getTitle()
        {
            return title;
        }

        public void setTitle( String title )
        {
            this.title = title;
        }

        @Override
        public boolean equals( Object o )
        {
            // Two Rooms are equal exactly when their roomid strings are equal; every other field
            // is ignored, so List.contains, indexOf and remove match rooms by id alone. Any
            // non-Rooms argument, including null, gives false.
            if( o instanceof Rooms)
            {
                 Rooms other = (Rooms) o;
                return roomid.equals(other.getRoomid());
            }
            return false;
        }

        /**
         * 是否是合格的直播房间
         */
        public boolean checkValid()
        {
            // Starts false and becomes true only in the innermost branch, so every other path,
            // including a caught exception, reports the room as invalid.
            boolean result = false;
            List<String> recordingurl = getRecordingurl();
            try
            {
                // Parsed first: a null or non-numeric livestatus throws NumberFormatException,
                // which the catch turns into false before the url checks run.
                int state = Integer.parseInt(getLivestatus());
                // An empty or null headpic or rtmpurl rejects the room whatever its status.
                if (TextUtils.isEmpty(getHeadpic()))
                {
                    return false;
                }
                if (TextUtils.isEmpty(getRtmpurl()))
                {
                    return false;
                }
                // Only statuses 0 and 2 can pass; any other number, such as 1, leaves the result
                // false.
                if (state == 0 || state == 2)
                {
                    // A null recordingurl rejects the room even at status 0.
                    if (recordingurl != null)
                    {
                        // Trace: status "2" with headpic and rtmpurl set and recordingurl [] gives
                        // false; the same room with status "0" gives true, since an empty list
                        // blocks only status 2.
                        if (recordingurl.size() == 0 && state == 2)
                        {
                            // 状态为2时没有视频地址不能播放
                            return false;
                        }
                        result = true;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * rooms, liveroom and roomInfo all use the Rooms type, so a list body and a single-room body
     * map onto the same item class; which of them is filled depends on the response.
     */
    private List<Rooms> rooms;//直播列表
    private Rooms liveroom;
    private Rooms roomInfo;
    /**
     * An int here, while LiveAnchorInfo and LiveCenterInfo keep stat as a String.
     */
    private int stat;//状态码

    public int getStat()
    {
        return stat;
    }

    public void setStat( int stat )
    {
        this.stat = stat;
    }

    public List<Rooms> getRooms()
    {
        return rooms;
    }

    public void setRooms( List<Rooms> rooms )
    {
        this.rooms = rooms;
    }

    public Rooms getLiveroom()
    {
        return liveroom;
    }

    public void setLiveroom( Rooms liveroom )
    {
        this.liveroom = liveroom;
    }

    public Rooms getRoomInfo()
    {
        return roomInfo;
    }

    public void setRoomInfo( Rooms roomInfo )
    {
        this.roomInfo = roomInfo;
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

    public String getMsg()
    {
        return msg;
    }

    public void setMsg( String msg )
    {
        this.msg = msg;
    }

    private String msg;
}
