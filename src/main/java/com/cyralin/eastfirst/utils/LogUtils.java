/*
 * Writes a local debug log file through LocalLogFile, gated by the enabled flag. initLogState sets
 * that flag from the "user_log" preference, and disabling it deletes the file. A logged request is
 * copied and written later on a ThreadUtils background thread: query-string pairs are split off
 * the URL, merged into the given parameters and written as formatted JSON. Messages and exceptions
 * are written immediately on the caller's thread. Every entry ends with the separator and footer
 * text.
 */
package com.cyralin.eastfirst.utils;

import android.text.TextUtils;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.logging.LocalLogFile;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.JsonFormatter;
import com.cyralin.common.util.time.TimeFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

	private static String logFileName = "";
	public static String separator = "";
	private static String footer = "";

	// 日志记录控制开关
	private static boolean enabled = true;

	public static void initLogState() {
		// A stored value other than 0 enables logging; if the preference is unset, logging is
		// enabled.
		setEnabled(NewsPreferences.getInt(AppUtils.getContext(), "user_log", 1) != 0);
	}

	public static void setEnabled(boolean enabled) {
		LogUtils.enabled = enabled;
		if (!LogUtils.enabled) {
			LocalLogFile.deleteLog(logFileName);
		}
	}

	public static void logRequest(String urlString) {
		logRequest(urlString, (List<NameValuePair>) null);
	}


	public static void logRequest(String urlString, List<NameValuePair> params) {
		logRequestAsync(urlString, params, logFileName);
	}

	private static void logRequestAsync(final String urlString, final List<NameValuePair> params, final String fileName) {
		// The parameters are copied now, so changes the caller makes to its list after this call
		// do not affect the deferred write.
		final List<NameValuePair> clonedList = new ArrayList<NameValuePair>();
		if (params != null) {
			clonedList.addAll(params);
		}
		ThreadUtils.post(new Runnable() {

			@Override
			public void run() {
				writeRequestLog(urlString, clonedList, fileName);
			}
		});
	}

	private static void writeRequestLog(String urlString, List<NameValuePair> params, String fileName) {
		if (enabled) {
			String url = urlString;
			// For "a?x=1&y" the logged url becomes "a" and x=1 is added after the explicit
			// parameters; "y" has no '=' and is skipped.
			int paramIndex = url.indexOf("?");
			List<NameValuePair> nvps = params;
			if (paramIndex != -1) {
				String paramString = url.substring(paramIndex + 1);
				url = url.substring(0, paramIndex);
				String[] subStrings = paramString.split("&");
				for (int i = 0; i < subStrings.length; ++i) {
					int equalsIndex = subStrings[i].indexOf("=");
					if (equalsIndex != -1) {
						String key = subStrings[i].substring(0, equalsIndex);
						String value = subStrings[i].substring(equalsIndex + 1);
						if (nvps == null) {
							nvps = new ArrayList<NameValuePair>();
						}
						nvps.add(new BasicNameValuePair(key, value));
					}
				}
			}

			try {
				JSONObject json = new JSONObject();
				String currentTime = TimeFormatter.getCurrentTime();
				json.put("time", currentTime);
				json.put("url", url);
				JSONObject paramsJson = new JSONObject();
				if (nvps != null && nvps.size() > 0) {
					for (NameValuePair nvp : nvps) {
						String value = nvp.getValue();
						// Null values are stored as the text "null", because JSONObject.put with a
						// null value removes the key instead of storing it.
						if (value == null) {
							value = "null";
						}
						paramsJson.put(nvp.getName(), value);
					}
				}
				json.put("parameters", paramsJson);

				StringBuffer contentBuff = new StringBuffer();
				contentBuff.append(JsonFormatter.format(json.toString()));
				contentBuff.append(separator);
				contentBuff.append(footer);
				contentBuff.append(separator);

				LocalLogFile.appendLog(contentBuff.toString(), fileName);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void logMessage(String message) {
		logException(message, null);
	}
	
	public static void logException(String logStr, Throwable t) {
		if (enabled) {
			// Substitutes a placeholder so an entry is still written when there is neither text
			// nor a throwable.
			if (TextUtils.isEmpty(logStr) && t == null) {
				logStr = "logStr is empty!";
			}

			StringBuffer logBuff = new StringBuffer();
			String currentTime = TimeFormatter.getCurrentTime();
			logBuff.append(currentTime);
			logBuff.append(separator);
			logBuff.append(logStr);
			if (t != null) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				Throwable cause = t.getCause();
				while (cause != null) {
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}
				pw.close();
				logBuff.append(sw.toString());
			}
			logBuff.append(separator);
			logBuff.append(footer);
			logBuff.append(separator);

			// Unlike request logging, this write happens synchronously on the calling thread.
			LocalLogFile.appendLog(logBuff.toString(), logFileName);
		}
	}
}
