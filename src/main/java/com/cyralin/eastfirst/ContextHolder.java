/*
 * Keeps one process-wide Context: init stores it on the first call and ignores later ones, and
 * getInstance throws IllegalStateException until init has run.
 */
package com.cyralin.eastfirst;

import android.content.Context;

public class ContextHolder {

	private final Context context;
	private static ContextHolder instance;

	public static void init(Context context) {
		if (instance == null) {
			instance = new ContextHolder(context);
		}
	}

	public static ContextHolder getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Android context was not initialized.");
		}
		return instance;
	}

	private ContextHolder(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

}
