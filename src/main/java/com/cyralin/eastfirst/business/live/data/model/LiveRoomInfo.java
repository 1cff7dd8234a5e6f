/*
 * Models the live home-page reply: a status code, message, page number and colparam string, a list
 * of Rooms, and two single Rooms slots, liveroom and roomInfo. Rooms is the per-room record, also
 * used by LiveHistoryInfo, and holds the only logic. Its equals matches rooms by roomid. Its
 * checkValid requires a non-empty recordingurl whenever livestatus parses to a value other than 0.
 * Rooms is Serializable while the outer class is not.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc 直播首页的实体类
 */
public class LiveRoomInfo {

	private int stat;
	private String colparam;
	/**
	 * An int, so it reads 0 when the reply omits it.
	 */
	private int page;
	private String msg;
	/**
	 * Stays null unless set, so check before iterating.
	 */
	private List<Rooms> rooms;
	/**
	 * liveroom and roomInfo are single entries kept apart from the rooms list; either may be null.
	 */
	private Rooms liveroom;
	private Rooms roomInfo;

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public String getColparam() {
		return colparam;
	}

	public void setColparam(String colparam) {
		this.colparam = colparam;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Rooms> getRooms() {
		return rooms;
	}

	public void setRooms(List<Rooms> rooms) {
		this.rooms = rooms;
	}

	public Rooms getLiveroom() {
		return liveroom;
	}

	public void setLiveroom(Rooms liveroom) {
		this.liveroom = liveroom;
	}

	public Rooms getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(Rooms roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * Per-room record, also the element type of LiveHistoryInfo.data; its fields cover all of
	 * LiveContinueInfo.RoomBean plus commentflag, duration and roomtype.
	 */
	public static class Rooms implements Serializable{
		private String vertical;
		private String hlsurl;
		private String accountname;
		private String level; //主播等级
		private String introduce;
		private String headpic; //头像
		private String userflag;
		private String video_url;
		private String exp; //经验值
		private String intervaltime;
		private int clicklike;
		private String roomkey;
		/**
		 * checkValid treats null and an empty list the same, as having no recordings.
		 */
		private List<String> recordingurl;
		private String info;
		private String accid;
		private int commentflag;
		private String liveintroduce;
		private String starttime;
		private String pushurl;
		private String flvurl;
		private String roomid;
		private String coverpic;
		private String endtime;
		private String livecode;
		private String rtmpurl;
		private String app_id;
		private String blk;
		private String selfdelete;
		/**
		 * Kept as text but parsed by checkValid; null or non-numeric text makes parseInt throw, so
		 * the room is judged invalid.
		 */
		private String livestatus;
		private String title;
		private String nickname;
		private int actual;
		private String sex;
		private String autoclose;
		/**
		 * duration, roomtype and commentflag are ints defaulting to 0 and are absent from
		 * LiveContinueInfo.RoomBean.
		 */
		private int duration;
		private int roomtype;
		private int all;
		private String historyrow;
		private int lookback;
		private String pushlivecode;
		private String tag;

		public String getVertical() {
			return vertical;
		}

		public void setVertical(String vertical) {
			this.vertical = vertical;
		}

		public String getHlsurl() {
			return hlsurl;
		}

		public void setHlsurl(String hlsurl) {
			this.hlsurl = hlsurl;
		}

		public String getAccountname() {
			return accountname;
		}

		public void setAccountname(String accountname) {
			this.accountname = accountname;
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

		public String getHeadpic() {
			return headpic;
		}

		public void setHeadpic(String headpic) {
			this.headpic = headpic;
		}

		public String getUserflag() {
			return userflag;
		}

		public void setUserflag(String userflag) {
			this.userflag = userflag;
		}

		public String getVideo_url() {
			return video_url;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}

		public String getExp() {
			return exp;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		public String getIntervaltime() {
			return intervaltime;
		}

		public void setIntervaltime(String intervaltime) {
			this.intervaltime = intervaltime;
		}

		public int getClicklike() {
			return clicklike;
		}

		public void setClicklike(int clicklike) {
			this.clicklike = clicklike;
		}

		public String getRoomkey() {
			return roomkey;
		}

		public void setRoomkey(String roomkey) {
			this.roomkey = roomkey;
		}

		/**
		 * Returns the stored list itself, not a copy.
		 */
		public List<String> getRecordingurl() {
			return recordingurl;
		}

		public void setRecordingurl(List<String> recordingurl) {
			this.recordingurl = recordingurl;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getAccid() {
			return accid;
		}

		public void setAccid(String accid) {
			this.accid = accid;
		}

		public int getCommentflag() {
			return commentflag;
		}

		public void setCommentflag(int commentflag) {
			this.commentflag = commentflag;
		}

		public String getLiveintroduce() {
			return liveintroduce;
		}

		public void setLiveintroduce(String liveintroduce) {
			this.liveintroduce = liveintroduce;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public String getPushurl() {
			return pushurl;
		}

		public void setPushurl(String pushurl) {
			this.pushurl = pushurl;
		}

		public String getFlvurl() {
			return flvurl;
		}

		public void setFlvurl(String flvurl) {
			this.flvurl = flvurl;
		}

		public String getRoomid() {
			return roomid;
		}

		public void setRoomid(String roomid) {
			this.roomid = roomid;
		}

		public String getCoverpic() {
			return coverpic;
		}

		public void setCoverpic(String coverpic) {
			this.coverpic = coverpic;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getLivecode() {
			return livecode;
		}

		public void setLivecode(String livecode) {
			this.livecode = livecode;
		}

		public String getRtmpurl() {
			return rtmpurl;
		}

		public void setRtmpurl(String rtmpurl) {
			this.rtmpurl = rtmpurl;
		}

		public String getApp_id() {
			return app_id;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public String getBlk() {
			return blk;
		}

		public void setBlk(String blk) {
			this.blk = blk;
		}

		public String getSelfdelete() {
			return selfdelete;
		}

		public void setSelfdelete(String selfdelete) {
			this.selfdelete = selfdelete;
		}

		public String getLivestatus() {
			return livestatus;
		}

		public void setLivestatus(String livestatus) {
			this.livestatus = livestatus;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getActual() {
			return actual;
		}

		public void setActual(int actual) {
			this.actual = actual;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAutoclose() {
			return autoclose;
		}

		public void setAutoclose(String autoclose) {
			this.autoclose = autoclose;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public int getRoomtype() {
			return roomtype;
		}

		public void setRoomtype(int roomtype) {
			this.roomtype = roomtype;
		}

		public int getAll() {
			return all;
		}

		public void setAll(int all) {
			this.all = all;
		}

		public String getHistoryrow() {
			return historyrow;
		}

		public void setHistoryrow(String historyrow) {
			this.historyrow = historyrow;
		}

		public int getLookback() {
			return lookback;
		}

		public void setLookback(int lookback) {
			this.lookback = lookback;
		}

		public String getPushlivecode() {
			return pushlivecode;
		}

		public void setPushlivecode(String pushlivecode) {
			this.pushlivecode = pushlivecode;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public boolean equals(Object obj) {
			// Any non-Rooms argument, null included, yields false.
			if (obj instanceof Rooms) {
				Rooms rooms = (Rooms) obj;
				// Equality rests on roomid alone, so List.contains or remove finds a room by id
				// even when every other field differs. The caller's roomid must be non-null or
				// this throws NullPointerException; a null roomid on the other side only gives
				// false.
				return roomid.equals(rooms.getRoomid());
			}
			return false;
		}

		// 非直播中的房间需要有录播地址才有效，状态无法解析时视为无效
		public boolean checkValid(){
			// The list is consulted only when livestatus is non-zero; a status of 0 never looks at
			// it.
			List<String> list = this.getRecordingurl();
			try {
				// Trace: livestatus "0" skips the block and returns true; "1" with recordingurl
				// null or empty returns false; "1" with one element returns true; "abc" throws
				// before any list check.
				if (Integer.parseInt(this.getLivestatus()) != 0 ) {
					if (list == null) {
						return false;
					} else if (list.size() == 0) {
						return false;
					}
				}
				// Reached for status 0, or for a non-zero status with at least one recording.
				return true;
			}catch (Exception e){
				// Any exception, chiefly NumberFormatException from parseInt, is printed and then
				// swallowed, so checkValid itself never throws.
				e.printStackTrace();
			}
			// Only reached through the catch.
			return false;
		}
	}
}
