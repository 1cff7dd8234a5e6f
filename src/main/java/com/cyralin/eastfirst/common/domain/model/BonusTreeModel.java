/*
 * Serializable holder for a server result made of an open flag and four string values, each
 * reached through a plain getter and setter with no checks.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 *
 * @Description: 内容击败N%用户的金币生成返回模型
 */
public class BonusTreeModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 7247714666080612254L;

	private boolean is_open;

	/**
	 * once_time is kept as text, so it needs parsing before any arithmetic.
	 */
	private String once_time;

	private String randA;

	private String randB;

	private String share_bonus;

	public boolean isIs_open() {
		return is_open;
	}

	public void setIs_open(boolean is_open) {
		this.is_open = is_open;
	}


	public String getOnce_time() {
		return once_time;
	}

	public void setOnce_time(String once_time) {
		this.once_time = once_time;
	}


	public String getRandA() {
		return randA;
	}

	public void setRandA(String randA) {
		this.randA = randA;
	}


	public String getRandB() {
		return randB;
	}

	public void setRandB(String randB) {
		this.randB = randB;
	}

	public String getShare_bonus() {
		return share_bonus;
	}

	public void setShare_bonus(String share_bonus) {
		this.share_bonus = share_bonus;
	}
}
