/*
 * Serializable profile of a live user. It is passed between screens as an Intent extra, and
 * LivePersonInfoLauncher puts it under "liveCenterInfo". UserInfoUpdater reads it when saving
 * edits. Every field is a String, counts and sex included, so numbers must be parsed by the
 * reader; UserInfoUpdater converts sex with StringUtils.safeParseInt before sending it.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/**
 * 直播用户（主播/观众）信息，字段同接口返回
 */
public class LiveUserInfo implements Serializable {

	/**
	 * A fixed id, so serialized copies stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String accid;
	private String accountname;
	private String nickname;
	private String headpic;
	private String sex;
	private String age;
	private String introduce;
	private String userflag;
	/**
	 * Kept as text here, whereas LiveVisiterInfo.VisiterInfo holds followstatus, sex and userflag
	 * as int, so the same values need converting between the two types.
	 */
	private String followstatus;
	private String followcnt;
	private String followedcnt;

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getUserflag() {
		return userflag;
	}

	public void setUserflag(String userflag) {
		this.userflag = userflag;
	}

	public String getFollowstatus() {
		return followstatus;
	}

	public void setFollowstatus(String followstatus) {
		this.followstatus = followstatus;
	}

	public String getFollowcnt() {
		return followcnt;
	}

	public void setFollowcnt(String followcnt) {
		this.followcnt = followcnt;
	}

	public String getFollowedcnt() {
		return followedcnt;
	}

	public void setFollowedcnt(String followedcnt) {
		this.followedcnt = followedcnt;
	}
}
