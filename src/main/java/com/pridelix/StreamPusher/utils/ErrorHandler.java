/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler. On a
 * crash it logs through ALog and, for an OutOfMemoryError, writes a heap dump to external storage.
 * It then passes the exception on to whichever handler was installed before it. attach and dettach
 * do nothing unless SdkConfig.crashHandlerEnabled, and the Context held since attach is what
 * enables logging and dumping.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import com.pridelix.StreamPusher.SdkConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;
	private Context mContext = null;
	private static ErrorHandler sInstance = null;
	private static final String TAG = "ErrorHandler";
	
	
	private ErrorHandler() {
	}
	
	public synchronized static ErrorHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ErrorHandler();
		}
		return sInstance;
	}
	
	public void attach(Context context) {
    	if (SdkConfig.crashHandlerEnabled) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			mContext = context;
    	}
    }
    
	/**
	 * Restores the previous handler only if this instance is still the default, so a handler
	 * installed later by other code is not displaced. The assertion requires the same Context that
	 * attach received.
	 */
	public void dettach(Context context) {
		if (SdkConfig.crashHandlerEnabled) {
			if (Thread.getDefaultUncaughtExceptionHandler() == this) {
				Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
			}
			Assert.assertTrue(mContext == context);
			mContext = null;
		}
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mContext != null) {
			ALog.e(TAG, "Thread(" + thread + ") got an uncaught exception: ", ex);
			// Exact class match, so subclasses of OutOfMemoryError get no dump. The file name is
			// the external storage root, then the package name directly followed by the timestamp
			// and ".hprof". An IOException from the dump is swallowed so chaining below still
			// happens.
			if (ex.getClass().equals(OutOfMemoryError.class)) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd_HH_mm_ss", Locale.getDefault());
				Date curDate = new Date(System.currentTimeMillis());
				String fileName = Environment.getExternalStorageDirectory()
						.getPath() + "/" + mContext.getPackageName()
						+ formatter.format(curDate) + ".hprof";
				try {
					Debug.dumpHprofData(fileName);
				} catch (IOException e) {
				}
			}
		}

		// Chaining is attempted even when no Context is held, so the previous crash behavior still
		// runs.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
