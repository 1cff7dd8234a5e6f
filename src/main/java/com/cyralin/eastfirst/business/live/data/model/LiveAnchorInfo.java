/*
 * Wraps an anchor-center reply: a LiveUserInfo object plus a status kept as a String, unlike the
 * int stat used by most other reply models here.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 *
 * @desc 主播中心的实体类
 */
public class LiveAnchorInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private LiveUserInfo userinfo; //用户信息
	private String stat;

	public LiveUserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(LiveUserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

}
