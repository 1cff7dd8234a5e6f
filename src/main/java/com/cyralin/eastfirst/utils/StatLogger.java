/*
 * Appends request statistics to local log files as formatted JSON. Each entry holds the time, the
 * url without its query and a map of parameters. Writing happens only when
 * AppDebugConfig.isEnabled accepts the device IMEI from SystemUtils. logStat targets statlog.log
 * and logStatAppend targets statlog_append.log; both go through writeStatLog, which merges
 * query-string pairs into the parameter list before building the JSON.
 */
package com.cyralin.eastfirst.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.common.logging.LocalLogFile;
import com.cyralin.common.text.JsonFormatter;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.config.AppDebugConfig;

public class StatLogger {

    private static String statLogFile = "statlog.log";
    private static String statLogAppendFile = "statlog_append.log";
    private static String lineBreak = "\r\n";
    private static String logSuffix = "";

    public static void logStat(String url, List<NameValuePair> parameters) {
        if (AppDebugConfig.isEnabled(SystemUtils.getImei(AppState.getContext()))) {
            writeStatLog(url, parameters, statLogFile);
        }
    }

    public static void logStatAppend(String url, List<NameValuePair> parameters) {
        // No check of its own; writeStatLog applies the same debug gate as logStat.
        writeStatLog(url, parameters, statLogAppendFile);
    }

    private static void writeStatLog(String url, List<NameValuePair> parameters, String statLogFile) {
        if (AppDebugConfig.isEnabled(SystemUtils.getImei(AppState.getContext()))) {
            // Example: a?x=1&y with a null list gives url a and parameters x=1. y is dropped
            // because it has no equals sign, and values are kept undecoded.
            int index = url.indexOf("?");
            if (index != -1) {
                String paramStr = url.substring(index + 1);
                url = url.substring(0, index);

                String[] paramArray = paramStr.split("&");
                // A caller's non-null list receives the query pairs itself, so it grows on each
                // call.
                if (parameters == null) {
                    parameters = new ArrayList<>();
                }

                for (int i = 0; i < paramArray.length; i++) {
                    // The split is at the first equals sign only, so k=a=b gives key k and value
                    // a=b.
                    index = paramArray[i].indexOf("=");
                    if (index != -1) {
                        String key = paramArray[i].substring(0, index);
                        String value = paramArray[i].substring(index + 1);

                        parameters.add(new BasicNameValuePair(key, value));
                    }
                }
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", TimeFormatter.getCurrentTime());
                jsonObject.put("url", url);
                JSONObject parametersJO = new JSONObject();
                if (parameters != null && parameters.size() > 0) {
                    for (NameValuePair kv : parameters) {
                        String value = kv.getValue();
                        // JSONObject.put with a null value would remove the name, so the text null
                        // is written instead to keep it.
                        if (value == null) {
                            value = "null";
                        }

                        // Repeated names overwrite each other, so the last pair wins.
                        parametersJO.put(kv.getName(), value);
                    }
                }
                jsonObject.put("parameters", parametersJO);

                // logSuffix is empty, so each entry is the formatted JSON alone.
                LocalLogFile.appendLog(new StringBuffer().append(JsonFormatter.format(jsonObject.toString())).append(logSuffix).toString(), statLogFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
