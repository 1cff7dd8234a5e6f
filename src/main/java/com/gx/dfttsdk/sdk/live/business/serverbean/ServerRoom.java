/*
 * Serializable room description used at several levels: roomInfo and room each hold one nested
 * ServerRoom, and rooms and data hold lists of them, so the same fields describe both the outer
 * reply and each room. The per-room fields cover identifiers, stream addresses in several forms,
 * times, host profile, counters and display flags. Almost every scalar is a String; stat is an int
 * and quanmin a boolean. toString recurses through roomInfo, rooms and data.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerRoom implements Serializable {
    public String colparam;
    /**
     * An int here, unlike the String stat of the other holders, so it is compared as a number.
     */
    public int stat;
    public String msg;
    public ServerRoom roomInfo;
    public ServerRoom room;
    public List<ServerRoom> rooms;
    public List<ServerRoom> data;

    public String sid; //针对关注是 需要传的参数
    public String followstatus;
    public String uid;
    public String ts;
    /**
     * A primitive boolean, so it reads false when never set and can never be null.
     */
    public boolean quanmin;
    public String info;
    /**
     * roomId, roomKey, roomid and roomkey are four separate fields. Java names are case-sensitive,
     * so a value stored under one spelling is not visible through another, and readers must use
     * the spelling their source fills.
     */
    public String roomId;
    public String roomKey;
    public String roomid;
    public String roomkey;
    public String accid;
    public String starttime;
    /**
     * starttime, duration and endtime are independent text values; nothing here keeps endtime
     * equal to starttime plus duration.
     */
    public String duration;
    public String endtime;
    /**
     * Push, RTMP, FLV and HLS addresses sit side by side with the flvurls map below; none is
     * derived from another in this class.
     */
    public String pushurl;
    public String rtmpurl;
    public String flvurl;
    public String hlsurl;
    public String intervaltime;
    public String livecode;
    /**
     * Declared as ArrayList, so a list assigned here must be that concrete type.
     */
    public ArrayList<String> recordingurl;
    /**
     * String-to-String map whose keys this class does not fix; toString prints it last.
     */
    public Map<String,String> flvurls;
    public String livestatus;
    public String accountname;
    public String nickname;
    public String headpic;
    public String coverpic;
    /**
     * A String here, while the live config classes hold sex as an int, so moving a value between
     * them needs parsing.
     */
    public String sex;
    public String level;
    public String exp;
    public String introduce;
    public String tag;
    public String actual;
    public String all;
    public String lookback;
    public String title;
    public String video_url;
    public String blk;
    public String historyrow;   //历史文件ｉｄ
    public String clicklike;    //喜欢人数
    public String app_id;
    public String userflag;
    public String type;
    public String liveintroduce;
    public String roomintroduce;
    public String permission;
    public String price;
    public String commentCount;
    /**
     * isLiked and isBooked are Strings, not booleans, so their values must be compared as text.
     */
    public String isLiked;
    public String noticePic;
    public String noticeVideo;
    public String isBooked;
    public String region;
    public String hisCreateAt;
    public String total_coin; //当前主播收益
    public String quanminCategoryId;
    public String quanminCategoryName;
    public String quanminLiveId;

    /** 是否竖版（true竖版还是false横版） */
    public String vertical;


    @Override
    public String toString() {
        // flvurls is appended after vertical, which prints in quotes because it is held as a
        // String; test it with "true".equals(vertical) rather than as a boolean.
        return "ServerRoom{" +
                "colparam='" + colparam + '\'' +
                ", stat=" + stat +
                ", msg='" + msg + '\'' +
                ", roomInfo=" + roomInfo +
                ", rooms=" + rooms +
                ", data=" + data +
                ", sid='" + sid + '\'' +
                ", followstatus='" + followstatus + '\'' +
                ", uid='" + uid + '\'' +
                ", ts='" + ts + '\'' +
                ", quanmin=" + quanmin +
                ", info='" + info + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomKey='" + roomKey + '\'' +
                ", roomid='" + roomid + '\'' +
                ", roomkey='" + roomkey + '\'' +
                ", accid='" + accid + '\'' +
                ", starttime='" + starttime + '\'' +
                ", duration='" + duration + '\'' +
                ", endtime='" + endtime + '\'' +
                ", pushurl='" + pushurl + '\'' +
                ", rtmpurl='" + rtmpurl + '\'' +
                ", flvurl='" + flvurl + '\'' +
                ", hlsurl='" + hlsurl + '\'' +
                ", intervaltime='" + intervaltime + '\'' +
                ", livecode='" + livecode + '\'' +
                ", recordingurl=" + recordingurl +
                ", livestatus='" + livestatus + '\'' +
                ", accountname='" + accountname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headpic='" + headpic + '\'' +
                ", coverpic='" + coverpic + '\'' +
                ", sex='" + sex + '\'' +
                ", level='" + level + '\'' +
                ", exp='" + exp + '\'' +
                ", introduce='" + introduce + '\'' +
                ", tag='" + tag + '\'' +
                ", actual='" + actual + '\'' +
                ", all='" + all + '\'' +
                ", lookback='" + lookback + '\'' +
                ", title='" + title + '\'' +
                ", video_url='" + video_url + '\'' +
                ", blk='" + blk + '\'' +
                ", historyrow='" + historyrow + '\'' +
                ", clicklike='" + clicklike + '\'' +
                ", app_id='" + app_id + '\'' +
                ", userflag='" + userflag + '\'' +
                ", type='" + type + '\'' +
                ", liveintroduce='" + liveintroduce + '\'' +
                ", roomintroduce='" + roomintroduce + '\'' +
                ", permission='" + permission + '\'' +
                ", price='" + price + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", isLiked='" + isLiked + '\'' +
                ", noticePic='" + noticePic + '\'' +
                ", noticeVideo='" + noticeVideo + '\'' +
                ", isBooked='" + isBooked + '\'' +
                ", region='" + region + '\'' +
                ", hisCreateAt='" + hisCreateAt + '\'' +
                ", total_coin='" + total_coin + '\'' +
                ", quanminCategoryId='" + quanminCategoryId + '\'' +
                ", quanminCategoryName='" + quanminCategoryName + '\'' +
                ", quanminLiveId='" + quanminLiveId + '\'' +
                ", vertical='" + vertical + '\'' +
                ", flvurls=" + flvurls +
                '}';
    }
}
