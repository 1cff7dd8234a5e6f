/*
 * Thin wrappers over android.util.Log that write to a fixed default tag or to a caller's tag,
 * filtered by a static level. A larger logLevel lets more through: a call passes when logLevel is
 * at least its threshold (DEBUG 2, INFO 3, ERROR 5), so the default ERROR level enables all three.
 */
package com.cyralin.common.logging;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

	//存放默认的tag
	private static String TAG = "LogUtils";
	private static long lastTime=0;

	public static final int ERROR = 5;
	public static final int INFO = 3;
	public static final int DEBUG = 2;
	private static int logLevel = ERROR;

	private final static Object lock = new Object();

	public static void debug(String msg) {
		if (logLevel >= DEBUG) {
			Log.d(TAG, msg);
		}
	}
	
	public static void debugWithTag(String tag, String msg) {
		if (logLevel >= DEBUG) {
			Log.d(tag, (msg == null) ? "null" : msg);
		}
	}
	
	public static void log(String tag, String msg) {
		debugWithTag(tag, msg);
	}

	public static void info(String msg) {
		if (logLevel >= INFO) {
			Log.i(TAG, msg);
		}
	}
	
	public static void error(String msg) {
		if (logLevel >= ERROR) {
			Log.e(TAG, msg);
		}
	}
	
	/**
	 * Logs regardless of logLevel.
	 */
	public static void errorWithTag(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void printThrowable(Throwable throwable) {
		printThrowableWithTag(TAG, "", throwable);
	}

	public static void printMessageAndThrowable(final String message, Throwable throwable) {
		printThrowableWithTag(TAG, message, throwable);
	}

	/**
	 * The message is logged whenever it is non-empty, regardless of level. The throwable is
	 * written as one error line per stack frame, and a null throwable adds nothing.
	 */
	public static void printThrowableWithTag(final String tag, final String message,
											 Throwable throwable) {
		if(!TextUtils.isEmpty(message)) {
			Log.e(tag, message);
		}
		if (logLevel >= ERROR) {
			if (throwable != null) {
				StackTraceElement[] elements = throwable.getStackTrace();
				for(int i=0;i<elements.length;i++){
					Log.e(tag, elements[i].toString());
				}
			}
		}
	}
}
