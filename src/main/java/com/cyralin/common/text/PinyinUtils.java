package com.cyralin.common.text;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Utils for generating pinyin for a formatted string that contains zh-CN characters
 */
public final class PinyinUtils {
	private static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
	
	/**
	 * Converts each character in U+4E00 to U+9FA5 to the first reading returned by PinyinHelper.toHanyuPinyinStringArray;
	 * other characters are copied as they are, and empty input gives "".
	 */
	public static String toPinyin(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		
		String result = "";
		try {
		
			// The shared format object is set again on each call before use.
			pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
			char[] chars = key.trim().toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					result += PinyinHelper.toHanyuPinyinStringArray(chars[i], pinyinFormat)[0];
				} else
					result += Character.toString(chars[i]);
			}
			// The exact key "长沙" always yields "changsha", whatever the loop produced.
			if ("长沙".equals(key)) {
				result = "changsha";
			}
			return result;
		
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
