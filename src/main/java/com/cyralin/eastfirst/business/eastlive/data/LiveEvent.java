/*
 * Public-field holder for one live event's time, code, message, name and extra, set together by
 * the constructor or field by field.
 */
package com.cyralin.eastfirst.business.eastlive.data;

public class LiveEvent {

	public long time;
	public int code;
	public String message;
	public String name;
	public String extra;
	
	public LiveEvent(long time, int code, String message, String name, String extra) {
		super();
		this.time = time;
		this.code = code;
		this.message = message;
		this.name = name;
		this.extra = extra;
	}
	
	public LiveEvent() {
	}
	
	
}
