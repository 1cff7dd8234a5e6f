/*
 * Static helpers that save and load booleans in a single private preferences file named
 * "eastnews". The file is opened on first use from whatever Context is passed and then cached for
 * every later call.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装sharepreference数据持久化
 */

public class EastNewsPrefs {

	/**
	 * Set on the first call from any method, after which the Context argument is ignored.
	 */
	private static SharedPreferences sharedPreferences;

	/**
	 * 保存boolean类型sharepreference
	 */
	public static void saveBoolean(Context context, String key, Boolean obj) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("eastnews", Context.MODE_PRIVATE);
		}
		// commit writes synchronously on the calling thread, and a null obj throws when it is
		// unboxed.
		sharedPreferences.edit().putBoolean(key, obj).commit();
	}

	/**
	 * 加载boolean类型sharepreference
	 * @param obj 默认值
	 */
	public static boolean loadBoolean(Context context, String key, Boolean obj) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("eastnews", Context.MODE_PRIVATE);
		}
		// obj is returned when the key is absent, and a null default throws on unboxing.
		return sharedPreferences.getBoolean(key, obj);
	}

}
