/*
 * Static logging facade that sends each message to two sinks: a FileLogUtil created by init, and
 * Android logcat. File output ignores the level threshold; it depends only on whether init has run
 * and on FileLogUtil's own write switch. Logcat output happens only when the call's level constant
 * is at or above LOG_LEVEL. The file-related setters act on the FileLogUtil instance, so calls
 * made before init(context) are silently dropped.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.util.Log;

public class ALog {
	private ALog(){}

	private static final String TAG = "ALog";

	public static final int LOG_LEVEL_VERBOSE = 0;
	public static final int LOG_LEVEL_DEBUG = 1;
	public static final int LOG_LEVEL_INFO = 2;
	public static final int LOG_LEVEL_WARN = 3;
	public static final int LOG_LEVEL_ERROR = 4;
	public static final int LOG_LEVEL_NONE = 5;

    public static final boolean DEBUG = true;

	/**
	 * Threshold for logcat only; with the default DEBUG, v() reaches logcat only after
	 * setLogLevel(LOG_LEVEL_VERBOSE).
	 */
	private static int LOG_LEVEL = LOG_LEVEL_DEBUG;
	/**
	 * Null until init gets a non-null context; created at most once, and later init calls keep the
	 * first instance.
	 */
	private static FileLogUtil mFileLog = null;

	public static void init(Context context) {
		if (context != null && mFileLog == null) {
			mFileLog = new FileLogUtil(context);
		}
	}
	
	public static void setLogLevel(int level) {
		// Values outside 0..5 are ignored and the previous level is kept; NONE (5) silences logcat
		// for every level, since ERROR is 4.
		if (0 <= level && level <= 5) {
			LOG_LEVEL = level;
		}
	}
	
	public static void setIsWriteToFile(boolean isWrite) {
		if (mFileLog != null) {
			mFileLog.setWriteEnabled(isWrite);
		}
	}
	
	/**
	 * Negative sizes are dropped here; FileLogUtil also ignores anything under 10 MB.
	 */
	public static void setSingleFileSize(int size) {
		if (size < 0) {
			return;
		}
		if (mFileLog != null) {
			mFileLog.setSingleFileSize(size);
		}
	}
	
	/**
	 * Same guard; FileLogUtil also ignores totals under 100 MB.
	 */
	public static void setTotalFileSize(int size) {
		if (size < 0) {
			return;
		}
		if (mFileLog != null) {
			mFileLog.setTotalFileSize(size);
		}
	}
	
	/**
	 * The file write comes first and does not check LOG_LEVEL, so with the default threshold a
	 * verbose message still lands in the file with a "V" and tab prefix, but not in logcat.
	 */
	public static void v(String tag, String msg) {
		if (mFileLog != null) {
			mFileLog.logLine(tag, "V\t" + msg);
		}
		if (LOG_LEVEL_VERBOSE >= LOG_LEVEL) {
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable throwable) {
		if (mFileLog != null) {
			mFileLog.logLineWithThrowable(tag, "V\t" + msg, throwable);
		}
		if (LOG_LEVEL_VERBOSE >= LOG_LEVEL) {
			Log.v(tag, msg, throwable);
		}
	}
	
	public static void d(String tag, String msg) {
		if (mFileLog != null) {
			mFileLog.logLine(tag, "D\t" + msg);
		}
		if (LOG_LEVEL_DEBUG >= LOG_LEVEL) {
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable throwable) {
		if (mFileLog != null) {
			mFileLog.logLineWithThrowable(tag, "D\t" + msg, throwable);
		}
		if (LOG_LEVEL_DEBUG >= LOG_LEVEL) {
			Log.d(tag, msg, throwable);
		}
	}
	
	public static void i(String tag, String msg) {
		if (mFileLog != null) {
			mFileLog.logLine(tag, "I\t" + msg);
		}
		if (LOG_LEVEL_INFO >= LOG_LEVEL) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable throwable) {
		if (mFileLog != null) {
			mFileLog.logLineWithThrowable(tag, "I\t" + msg, throwable);
		}
		if (LOG_LEVEL_INFO >= LOG_LEVEL) {
			Log.i(tag, msg, throwable);
		}
	}
	
	public static void w(String tag, String msg) {
		if (mFileLog != null) {
			mFileLog.logLine(tag, "W\t" + msg);
		}
		if (LOG_LEVEL_WARN >= LOG_LEVEL) {
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable throwable) {
		if (mFileLog != null) {
			mFileLog.logLineWithThrowable(tag, "W\t" + msg, throwable);
		}
		if (LOG_LEVEL_WARN >= LOG_LEVEL) {
			Log.w(tag, msg, throwable);
		}
	}
	
	public static void e(String tag, String msg) {
		if (mFileLog != null) {
			mFileLog.logLine(tag, "E\t" + msg);
		}
		if (LOG_LEVEL_ERROR >= LOG_LEVEL) {
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable throwable) {
		if (mFileLog != null) {
			mFileLog.logLineWithThrowable(tag, "E\t" + msg, throwable);
		}
		if (LOG_LEVEL_ERROR >= LOG_LEVEL) {
			Log.e(tag, msg, throwable);
		}
	}
}
