/*
 * Describes one day in a sign-in calendar: accid, a date string, get_bonus, ex_bonus, days, the
 * is_libao and is_today markers, and the lucky-card fields. There is no no-argument constructor,
 * so every instance is built with all nine values at once.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class SignDayInfo implements Serializable {
	/**
	 * accid has no getter or setter; only the constructor sets it and only toString reads it.
	 */
	private String accid;
	private String sign_date;
	private int get_bonus;
	private int days;
	private int ex_bonus;
	private int is_libao; //0不是，1是

	private int is_today; //0是该天，1不是该天
	private boolean is_luckly;// 是否是手气卡 抽奖时传递
	/**
	 * Stored apart from is_luckly, and the class does not keep the two consistent; for example,
	 * is_luckly false with lucklyState 2 is accepted.
	 */
	private int lucklyState;  //0:不是手气卡  1：有手气卡未抽奖  2：有手气卡已经抽奖
	/**
	 * Copies each of the nine arguments into its field. lucklyState is assigned before is_luckly,
	 * which has no effect because neither assignment depends on the other.
	 */
	public SignDayInfo(String accid, String sign_date, int get_bonus,
					   int days, int ex_bonus, int is_libao, int is_today,boolean is_luckly,int lucklyState) {
		super();
		this.accid = accid;
		this.sign_date = sign_date;
		this.get_bonus = get_bonus;
		this.days = days;
		this.ex_bonus = ex_bonus;
		this.is_libao = is_libao;
		this.is_today = is_today;
		this.lucklyState=lucklyState;
		this.is_luckly=is_luckly;
	}

	public boolean is_luckly() {
		return is_luckly;
	}
	public void setIs_luckly(boolean is_luckly) {
		this.is_luckly = is_luckly;
	}
	public int getLucklyState() {
		return lucklyState;
	}
	public   void setLucklyState(int lucklyState) {
		this.lucklyState = lucklyState;
	}

	public String getSign_date() {
		return sign_date;
	}

	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}

	public int getGet_bonus() {
		return get_bonus;
	}

	public void setGet_bonus(int get_bonus) {
		this.get_bonus = get_bonus;
	}

	public int getEx_bonus() {
		return ex_bonus;
	}

	public void setEx_bonus(int ex_bonus) {
		this.ex_bonus = ex_bonus;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getIs_libao() {
		return is_libao;
	}

	public void setIs_libao(int is_libao) {
		this.is_libao = is_libao;
	}

	public int getIs_today() {
		return is_today;
	}

	public void setIs_today(int is_today) {
		this.is_today = is_today;
	}

	/**
	 * Prints accid, sign_date, get_bonus, days, ex_bonus, is_libao and is_today; is_luckly and
	 * lucklyState do not appear in the text.
	 */
	@Override
	public String toString() {
		return "SignDayInfo [accid=" + accid + ", sign_date=" + sign_date
				+ ", get_bonus=" + get_bonus + ", days=" + days + ", ex_bonus="
				+ ex_bonus + ", is_libao=" + is_libao + ", is_today="
				+ is_today + "]";
	}

}
