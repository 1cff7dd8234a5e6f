/*
 * Carries a LiveUserInfo and a String status; its fields and accessors match LiveAnchorInfo, but
 * the two types share no supertype.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

public class LiveCenterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private LiveUserInfo userinfo;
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
