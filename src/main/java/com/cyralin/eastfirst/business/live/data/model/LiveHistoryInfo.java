/*
 * Holds a batch of past broadcasts as LiveRoomInfo.Rooms records, with an int status code and a
 * colparam string that LiveRoomInfo also carries.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/**
 *
 * @desc 历史直播的实体类
 */
public class LiveHistoryInfo {
	private List<LiveRoomInfo.Rooms> data;
	private int stat;
	private String colparam;

	public List<LiveRoomInfo.Rooms> getData() {
		return data;
	}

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

	public void setData(List<LiveRoomInfo.Rooms> data) {
		this.data = data;
	}
}
