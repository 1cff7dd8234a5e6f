/*
 * Models the reply to a request to resume a broadcast: an int status code, a message, and one
 * nested RoomBean with the room's metadata and stream addresses. Nothing here checks or converts
 * values, so callers must allow for a null room and null fields. RoomBean's fields are a subset of
 * LiveRoomInfo.Rooms, which also has commentflag, duration and roomtype.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc 获取继续直播的实体类
 */
public class LiveContinueInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless set, so test it before reading any room field.
	 */
	private RoomBean room;
	/**
	 * Status code as an int, 0 when never set; this class does not interpret it.
	 */
	private int stat;
	private String msg;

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

	public RoomBean getRoom() {
		return room;
	}

	public void setRoom(RoomBean room) {
		this.room = room;
	}

	/**
	 * Plain holder for the resumed room; it declares no equals, so two instances compare by
	 * identity, whereas LiveRoomInfo.Rooms compares by roomid.
	 */
	public static class RoomBean {

		private String liveintroduce;
		private String app_id;
		private String title;
		private String vertical;
		private String exp;
		private String roomkey;
		/**
		 * Kept as text like starttime and endtime; no conversion to a number happens in this
		 * class.
		 */
		private String intervaltime;
		/**
		 * One of four stream address fields, with rtmpurl, hlsurl and flvurl; they are stored
		 * independently and none is derived from another.
		 */
		private String pushurl;
		private String rtmpurl;
		private String livecode;
		private String hlsurl;
		/**
		 * An int like all, actual and lookback, so a missing value reads back as 0 rather than
		 * null, and 0 cannot be told apart from an absent value.
		 */
		private int clicklike;
		private String headpic;
		private String blk;
		private String starttime;
		private String accid;
		private String flvurl;
		private String selfdelete;
		private String roomid;
		private String nickname;
		private String level;
		private String introduce;
		private String autoclose;
		private String info;
		private String coverpic;
		private String userflag;
		private String endtime;
		/**
		 * Held as text; LiveRoomInfo.Rooms.checkValid parses the same field with Integer.parseInt,
		 * but RoomBean has no such check, so a non-numeric value passes through unnoticed.
		 */
		private String livestatus;
		private int all;
		private String accountname;
		private int actual;
		private String video_url;
		private String historyrow;
		private String pushlivecode;
		/**
		 * Element type is left open as List<?>, so callers must cast each item; Rooms declares the
		 * same field as List<String>.
		 */
		private List<?> recordingurl;
		private int lookback;
		private String tag;
		private String sex;

		public String getLiveintroduce() {
			return liveintroduce;
		}

		public void setLiveintroduce(String liveintroduce) {
			this.liveintroduce = liveintroduce;
		}

		public String getApp_id() {
			return app_id;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getVertical() {
			return vertical;
		}

		public void setVertical(String vertical) {
			this.vertical = vertical;
		}

		public String getExp() {
			return exp;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		public String getRoomkey() {
			return roomkey;
		}

		public void setRoomkey(String roomkey) {
			this.roomkey = roomkey;
		}

		public String getIntervaltime() {
			return intervaltime;
		}

		public void setIntervaltime(String intervaltime) {
			this.intervaltime = intervaltime;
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

		public String getLivecode() {
			return livecode;
		}

		public void setLivecode(String livecode) {
			this.livecode = livecode;
		}

		public String getHlsurl() {
			return hlsurl;
		}

		public void setHlsurl(String hlsurl) {
			this.hlsurl = hlsurl;
		}

		public int getClicklike() {
			return clicklike;
		}

		public void setClicklike(int clicklike) {
			this.clicklike = clicklike;
		}

		public	String getHeadpic() {
			return headpic;
		}

		public void setHeadpic(String headpic) {
			this.headpic = headpic;
		}

		public String getBlk() {
			return blk;
		}

		public void setBlk(String blk) {
			this.blk = blk;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public String getAccid() {
			return accid;
		}

		public void setAccid(String accid) {
			this.accid = accid;
		}

		public String getFlvurl() {
			return flvurl;
		}

		public void setFlvurl(String flvurl) {
			this.flvurl = flvurl;
		}

		public String getSelfdelete() {
			return selfdelete;
		}

		public void setSelfdelete(String selfdelete) {
			this.selfdelete = selfdelete;
		}

		public String getRoomid() {
			return roomid;
		}

		public void setRoomid(String roomid) {
			this.roomid = roomid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getAutoclose() {
			return autoclose;
		}

		public void setAutoclose(String autoclose) {
			this.autoclose = autoclose;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getCoverpic() {
			return coverpic;
		}

		public void setCoverpic(String coverpic) {
			this.coverpic = coverpic;
		}

		public String getUserflag() {
			return userflag;
		}

		public void setUserflag(String userflag) {
			this.userflag = userflag;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getLivestatus() {
			return livestatus;
		}

		public void setLivestatus(String livestatus) {
			this.livestatus = livestatus;
		}

		public int getAll() {
			return all;
		}

		public void setAll(int all) {
			this.all = all;
		}

		public String getAccountname() {
			return accountname;
		}

		public void setAccountname(String accountname) {
			this.accountname = accountname;
		}

		public int getActual() {
			return actual;
		}

		public void setActual(int actual) {
			this.actual = actual;
		}

		public String getVideo_url() {
			return video_url;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}

		public String getHistoryrow() {
			return historyrow;
		}

		public void setHistoryrow(String historyrow) {
			this.historyrow = historyrow;
		}

		public String getPushlivecode() {
			return pushlivecode;
		}

		public void setPushlivecode(String pushlivecode) {
			this.pushlivecode = pushlivecode;
		}

		/**
		 * Returns the stored list itself with no copy, so changes made through it show in this
		 * object.
		 */
		public List<?> getRecordingurl() {
			return recordingurl;
		}

		/**
		 * Stores the given reference directly; a null argument leaves the field null.
		 */
		public void setRecordingurl(List<?> recordingurl) {
			this.recordingurl = recordingurl;
		}

		public int getLookback() {
			return lookback;
		}

		public void setLookback(int lookback) {
			this.lookback = lookback;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}
}
