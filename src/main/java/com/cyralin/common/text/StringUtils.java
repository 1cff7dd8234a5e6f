/*
 * Static string helpers for validating form input, editing URLs, parsing numbers, measuring
 * display width and building highlighted text. The validators build on checkLength: checkPassword
 * and checkNickname turn its BETWEEN result into RIGHT or ERROR, while checkMobileNumber relies on
 * isMobileNumber instead. The safeParse methods return 0 instead of throwing on bad input, and
 * several text helpers map null to "" or pass it through unchanged. The block at the end forwards
 * to earlier methods under other names.
 */
package com.cyralin.common.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class StringUtils {


	public static boolean isEmptyOrNull(String s) {
		// True for null, for a string that is blank after trimming, and for "null" in any letter
		// case, so " NULL " counts as empty.
		return null == s || "".equalsIgnoreCase(s.trim()) || "null".equalsIgnoreCase(s.trim());
	}

	/**
	 * Requires a non-null string. Matches only 11-digit strings that start with one of the listed
	 * prefixes; checkMobileNumber handles empty input before calling this.
	 */
	public static boolean isMobileNumber(String s) {
		Pattern pattern = Pattern.compile("^((1[3,5,8][0-9])|(14[5,7])|(17[0,3,6,7,8]))\\d{8}$");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}

	/**
	 * checkLength yields NULL, LONG, SHORT or BETWEEN; the check methods replace BETWEEN with
	 * RIGHT or ERROR.
	 */
	public enum CheckResult {
		NULL, ERROR, PHONE, LONG, SHORT, BETWEEN, RIGHT
	}

	/**
	 * Empty input gives NULL, and length over max gives LONG before the min test. For example,
	 * "abc" with bounds 6 and 12 gives SHORT.
	 */
	public static CheckResult checkLength(String s, final int min, final int max) {

		return TextUtils.isEmpty(s) ? CheckResult.NULL : (s.length() > max ? CheckResult.LONG
				: (s.length() < min ? CheckResult.SHORT : CheckResult.BETWEEN));
	}

	public static boolean isValidPasswordFormat(String pwd) {
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9]|[.,?:!$&_%*+-=@#]){6,12}$");
		Matcher matcher = pattern.matcher(pwd);
		return matcher.matches();
	}

	public static CheckResult checkMobileNumber(String number){
		return TextUtils.isEmpty(number) ? CheckResult.NULL :(isMobileNumber(number) ? CheckResult.RIGHT
				: CheckResult.ERROR);
	}

	private static List<String> phoneWhiteList = new ArrayList<>();

	static {
		phoneWhiteList.add("13000000000");
	}

	/**
	 * Length results other than BETWEEN pass through unchanged. An in-range password with a space
	 * or a character counted by containsChinese gives ERROR, so "abc 123" gives ERROR and
	 * "abc1234" gives RIGHT.
	 */
	public static CheckResult checkPassword(String pwd) {
		CheckResult result = checkLength(pwd, 6, 12);
		if (CheckResult.BETWEEN == result) {
			if (pwd.contains(" ")) {
				result = CheckResult.ERROR;
			}else if (containsChinese(pwd)){
				result = CheckResult.ERROR;
			}else
				result = CheckResult.RIGHT;
		}
		return result;
	}

	// 是否包含中文如果不存在中文则返回false,否则返回true
	public static boolean containsChinese(String strName) {
		char[] ch = strName.toCharArray();
		boolean contains = false;
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if (isChineseChar(c)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Counts whole Unicode blocks, so CJK symbols, full-width forms and general punctuation such
	 * as an ellipsis also count as Chinese.
	 */
	private static boolean isChineseChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock
				.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character
				.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION){
			return true;
		}
		return false;
	}

	/**
	 * Drops everything from the first "?" onward, so "a/b?x=1" becomes "a/b"; null or empty input
	 * gives "".
	 */
	public static String stripQuery(String url) {
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else if (url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}
		return url;
	}

	/**
	 * Extract web page name from given hybrid page URL<br>
	 * do URL
	 * parsing through text finding <br>
	 * getting last segment from return String <br>
	 * and strip '.html' from it
	 */
	public static String extractHtmlName(String URLStr) {
		if(TextUtils.isEmpty(URLStr) 
				|| !URLStr.endsWith(".html")
				|| !URLStr.contains("/")) {
			return null;
		}

		String origin = URLStr.substring(
				URLStr.lastIndexOf("/") + 1,
				URLStr.lastIndexOf(".html"));

		return origin;
	}

	/**
	 * An empty url gives "" even when a query is supplied, and an empty query leaves the url
	 * unchanged. Otherwise "a" with "x=1" gives "a?x=1", "a?" gives "a?x=1", and "a?y=2" gives
	 * "a?y=2&x=1".
	 */
	public static String appendQuery(String url, String query) {
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else if (!TextUtils.isEmpty(query)) {
			if (!url.contains("?")) {
				url = url + "?" + query;
			} else if (url.endsWith("?")) {
				url = url + query;
			} else {
				url = url + "&" + query;
			}
		}
		return url;
	}

	public static String mapDigitsToLetters(String originString) {

		// Each replacement produces a letter, so later steps never re-map earlier output; 3, 6 and
		// 9 stay unchanged, and "2047" becomes "AHFP".
		return originString.replaceAll("0", "H").replaceAll("1", "B")
				.replaceAll("2", "A").replaceAll("3", "3")
				.replaceAll("4", "F").replaceAll("5", "G")
				.replaceAll("6", "6").replaceAll("7", "P")
				.replaceAll("8", "X").replaceAll("9", "9");
	}

	/**
	 * Replaces each character from U+4E00 to U+9FA5 with its first toneless, lowercase reading and
	 * copies every other character. Null input throws, and an exception partway through returns
	 * the text built so far.
	 */
	public static String convertToPinyin(String key) {

		char[] chars = key.toCharArray();
		String[] array = new String[chars.length];
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		String result = "";
		try {
			for (int i = 0, len = chars.length; i < len; i++) {
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					result += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
				} else
					result += Character.toString(chars[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Blank or "null" input gives 0 without parsing, and unparsable text such as "12a" also gives
	 * 0 after printing the stack trace.
	 */
	public static int safeParseInt(String integerStr){
		int value=0;
		try {
			if (!StringUtils.isEmptyOrNull(integerStr))
				value = Integer.parseInt(integerStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Only null or empty input skips parsing, so "null" reaches Float.valueOf, fails, and gives 0.
	 */
	public static float safeParseFloat(String floatStr){
		float value=0;
		if(!TextUtils.isEmpty(floatStr)){
			try {
				value = Float.valueOf(floatStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static long safeParseLong(String string) {
		long value=0;
		try {
			if (!StringUtils.isEmptyOrNull(string))
				value = Long.parseLong(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 一个中文字符占三个字节，包括标点符号等。
	 * 进行截取，不考虑含有数字字母的标题组合
	 *
	 * @param str
	 */
	public static String truncateByWidth(String str) {
		// Counts width per UTF-16 unit: a unit that encodes to three UTF-8 bytes adds 2, and any
		// other unit adds 1. The string is cut just before the unit that pushes the width past 24,
		// so 13 CJK characters keep the first 12.
		int len = 0;
		int maxlen = 24;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1); // 逐字截取字符串
			try {

				if (temp.getBytes("utf-8").length == 3)
					len += 2;
				else
					len++;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (len > maxlen) {
				str = str.substring(0, i);
				break;
			}

		}
		return str;
	}

	/**
	 * Uses the same width rule as truncateByWidth without a limit, so "ab中" measures 4.
	 */
	public static int getDisplayWidth(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1); // 逐字截取字符串
			try {

				if (temp.getBytes("utf-8").length == 3)
					len += 2;
				else
					len++;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return len;
	}

	/**
	 * 对指定长度之后的字符串用省略号代替
	 *
	 * @param str
	 * @param length
	 * @return
	 */
	public static String ellipsize(String str, int length) {

		// The result can be up to three characters longer than length; "abcdef" with a length of 3
		// gives "abc...".
		if (null != str && str.length() > length) {
			str = str.substring(0, length) + "...";
		}
		return str;
	}

	/**
	 * Formatting the text for correct displaying, the line-breaks will be
	 * removed and replaced with space strings.
	 */
	public static String removeLineBreaks(String str) {

		if (null != str) {
			// Each CR and each LF becomes one space, so "\r\n" becomes two spaces; null input
			// gives "".
			Pattern p = Pattern.compile("\\|\t|\r|\n");
			Matcher m = p.matcher(str);
			str = m.replaceAll(" ");
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 除去字符串头部和尾部的所有空白符
	 *
	 * @param str
	 * @return
	 */
	public static String trimSafe(String str) {
		if (null != str) {
			str = str.trim();
		} else {
			str = "";
		}
		return str;
	}

	public static String removeSuffix(String str, String suffix) {
		// Blank or "null" input is returned as it is. Otherwise a matching ending is cut, so
		// "file.txt" with ".txt" gives "file".
		if (StringUtils.isEmptyOrNull(str)) {
			return str;
		}
		if (str.endsWith(suffix)) {
			str = str.substring(0, str.lastIndexOf(suffix));
		}
		return str;
	}

	/**
	 * Each keyword is compiled as a regular expression, so "a.c" also colours "abc". Invalid
	 * patterns are skipped, and zero-length matches are skipped because a span needs start < end.
	 */
	public static SpannableString highlightKeywords(String pageTitle, int color, String[] keywords) {
		SpannableString builder = new SpannableString(pageTitle);

		for (String keyword : keywords) {
			Pattern p;
			try {
				p = Pattern.compile(keyword);
			} catch (PatternSyntaxException e) {
				continue;
			}
			Matcher m = p.matcher(builder);
			while (m.find()) {
				int start = m.start(), end = m.end();
				if (start < end) {
					builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return builder;
	}

	/**
	 * True only when the first character is an ASCII digit 0 to 9.
	 */
	public static boolean startsWithDigit(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		String startStr = str.substring(0, 1);
		return isAllDigits(startStr);
	}

	public static boolean isAllDigits(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return str.matches("[0-9]+");
	}

	/**
	 * Puts sep between every character of the decimal form: 123 with "-" gives "1-2-3", and -12
	 * gives "--1-2".
	 */
	public static String joinDigits(int number, String sep) {
		String origin = number + "";
		String restore = "";
		for (int i = 0; i < origin.length(); i++) {
			if (i != origin.length() - 1) {
				restore += origin.substring(i, i + 1) + sep;
			} else {
				restore += origin.substring(i, i + 1);
			}
		}
		return restore;
	}

	/**
	 * Cuts from after the last "/" up to the first ".html". When ".html" is missing, the substring
	 * throws and the method returns "", while "a/b/page.html?x" gives "page".
	 */
	public static String extractPageName(String URLStr) {

		String origin = "";
		if (isEmptyOrNull(URLStr)) {
			return origin;
		}
		try {
			origin = URLStr.substring(
					URLStr.lastIndexOf("/") + 1,
					URLStr.indexOf(".html"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return origin;
	}


	// ---- the same checks under the names their callers use

	public static boolean isEmpty(String s) {
		return isEmptyOrNull(s);
	}

	public static boolean isInvalid(String s) {
		return isEmptyOrNull(s);
	}

	public static int toInt(String s) {
		return safeParseInt(s);
	}

	/**
	 * A nickname has 1 to 16 characters and no spaces.
	 */
	public static CheckResult checkNickname(String nickname) {
		// Length results other than BETWEEN pass through unchanged; an in-range nickname
		// containing a space gives ERROR.
		CheckResult result = checkLength(nickname, 1, 16);
		if (CheckResult.BETWEEN == result) {
			result = nickname.contains(" ") ? CheckResult.ERROR : CheckResult.RIGHT;
		}
		return result;
	}
}
