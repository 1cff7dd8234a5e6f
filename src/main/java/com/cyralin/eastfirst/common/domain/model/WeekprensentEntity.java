/*
 * Holds a serializable reply about weekly claims: a status flag, an error code and message, one
 * Week entry per listed day, and today's date, claimable and claimed counts, and the bonus for
 * tomorrow. Every member is a plain field with a getter and setter and no checks.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

public class WeekprensentEntity implements Serializable {

	private boolean status;
	private String err_code;
	private String msg;
	private List<Week> week;
	private String today;
	/**
	 * An int, so an unset value reads as 0 rather than null.
	 */
	private int today_can_take;
	private int today_taked;
	private String tomorrow_bonus;
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getErr_code() {
		return err_code;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Week> getWeek() {
		return week;
	}

	public void setWeek(List<Week> week) {
		this.week = week;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public int getToday_can_take() {
		return today_can_take;
	}

	public void setToday_can_take(int today_can_take) {
		this.today_can_take = today_can_take;
	}

	public int getToday_taked() {
		return today_taked;
	}

	public void setToday_taked(int today_taked) {
		this.today_taked = today_taked;
	}

	public String getTomorrow_bonus() {
		return tomorrow_bonus;
	}

	public void setTomorrow_bonus(String tomorrow_bonus) {
		this.tomorrow_bonus = tomorrow_bonus;
	}

	/**
	 * Week is a non-static inner class, so building one needs an enclosing WeekprensentEntity
	 * instance. Serializing a Week also serializes that enclosing instance.
	 */
	public class Week implements Serializable{

		private String date;
		private int taked;
		/**
		 * An int flag whose values are not interpreted here; the getter returns the stored value
		 * as is.
		 */
		private int is_before;

		public int getIs_before() {
			return is_before;
		}
		public void setIs_before(int is_before) {
			this.is_before = is_before;
		}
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

	}

}
