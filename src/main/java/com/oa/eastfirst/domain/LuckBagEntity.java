/*
 * Serializable holder of a date string and two integer fields, taked and is_before, with plain
 * getters and setters and no serialVersionUID, so Java computes a default one.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class LuckBagEntity implements Serializable{
	private String date;
	private int taked;
	private int is_before;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getTaked() {
		return taked;
	}

	public void setTaked(int taked) {
		this.taked = taked;
	}

	public int getIs_before() {
		return is_before;
	}

	public void setIs_before(int is_before) {
		this.is_before = is_before;
	}
}
