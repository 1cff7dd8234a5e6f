/*
 * Computes request signatures from a sorted parameter map and a timestamp, for example for
 * ReportHelper.postSigned. Both public methods follow the same steps and differ only in which key
 * string and secret array they read from resources. As a side effect, each one adds "ts" to the
 * caller's map.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 签名工具
 */
public class SignHelper {
    /**
     * 计算签名
     */
    public String computeSign(TreeMap<String, String> paramPair, String ts) {
        // Returns null for a null or empty map or an empty timestamp, and in those cases ts is not
        // added to the map.
        if (paramPair == null || paramPair.isEmpty() || TextUtils.isEmpty(ts)) {
            return null;
        }

        paramPair.put("ts", ts);

        // The last two characters of the encoded timestamp, read as hexadecimal, pick the secret
        // entry; for example, a value ending in "3f" gives index 63. If the two characters are not
        // hex, the index stays 0.
        String tsSign = SystemUtils.encodeString(ts);
        int l = tsSign.length();
        tsSign = tsSign.substring(l - 2, l);

        int i = 0;
        try {
            i = Integer.parseInt(tsSign, 16);
        } catch (NumberFormatException e) {
        }
        String encryptSign = AppUtils.getStringArray(R.array.input_invite_code_secret)[i];

        // Joins the key, the parameter string and the chosen secret, then encodes the result once
        // more to give the signature.
        String chainString = AppUtils.getString(R.string.sms_key) + buildSignString(paramPair) + encryptSign;

        return SystemUtils.encodeString(chainString);
    }

    /**
     * Appends each key in sorted order, followed by the value of the key at the mirrored position,
     * so {a=1, b=2, c=3} gives "a3b2c1".
     */
    private String buildSignString(TreeMap<String, String> paramPair) {
        List<String> keys = new ArrayList<String>(paramPair.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i)).append(paramPair.get(keys.get(keys.size() - i - 1)));
        }
        return sb.toString();
    }

    /**
     * 计算签名
     */
    public String computeJsSign(TreeMap<String, String> paramPair, String ts) {
        // Uses the same steps as computeSign, but with the js key and the js secret array.
        if (paramPair == null || paramPair.isEmpty() || TextUtils.isEmpty(ts)) {
            return null;
        }

        paramPair.put("ts", ts);

        String tsSign = SystemUtils.encodeString(ts);
        int l = tsSign.length();
        tsSign = tsSign.substring(l - 2, l);

        int i = 0;
        try {
            i = Integer.parseInt(tsSign, 16);
        } catch (NumberFormatException e) {
        }
        String encryptSign = AppUtils.getStringArray(R.array.js_code_secret)[i];

        String chainString = AppUtils.getString(R.string.js_key) + buildSignString(paramPair) + encryptSign;

        return SystemUtils.encodeString(chainString);
    }
}
