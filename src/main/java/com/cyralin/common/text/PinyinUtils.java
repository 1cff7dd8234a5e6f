package com.cyralin.common.text;

import android.text.TextUtils;

import net.a.a.a.d_2;

/**
 * Utils for generating pinyin for a formatted string that contains zh-CN characters
 */
public final class PinyinUtils {
	private static net.a.a.a.b_2 pinyinFormat = new net.a.a.a.b_2();
	
	/**
	 * Converts each character in U+4E00 to U+9FA5 to the first reading returned by net.a.a.c_2.a;
	 * other characters are copied as they are, and empty input gives "".
	 */
	public static String toPinyin(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		
		String result = "";
		try {
		
			// The shared format object is set again on each call before use.
			pinyinFormat.a(net.a.a.a.a_2.b);
			pinyinFormat.a(net.a.a.a.c_2.b);
			pinyinFormat.a(d_2.b);
			char[] chars = key.trim().toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					result += net.a.a.c_2.a(chars[i], pinyinFormat)[0];
				} else
					result += Character.toString(chars[i]);
			}
			// The exact key "长沙" always yields "changsha", whatever the loop produced.
			if ("长沙".equals(key)) {
				result = "changsha";
			}
			return result;
		
		} catch (net.a.a.a.a.a_2 e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
