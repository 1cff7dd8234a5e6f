/*
 * Serializable reply whose nested Data carries a single int result. Data is an inner class, so it
 * needs an enclosing FeedbackInfo instance.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class FeedbackInfo implements Serializable{
	/**
	 * 数据实体类model
	 */
	private static final long serialVersionUID = 1L;
	public Data data;
	public class Data implements Serializable{
		/**
		 * 数据类
		 */
		private static final long serialVersionUID = 1L;
		public int result;
		public void setResult(int result) {
			this.result = result;
		}
		public int getResult() {
			return result;
		}
	}
}
