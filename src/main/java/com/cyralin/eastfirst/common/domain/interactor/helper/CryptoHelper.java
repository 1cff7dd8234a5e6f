/*
 * Derives a short signature from a map of request parameters. Values are taken in key order and
 * folded pairwise: each step mixes the running text with the next value, then mixes that with a
 * shared key using one of four character operations, and hashes the result with
 * SystemUtils.getShortHash. The operation is an integer stored in NewsPreferences and the key
 * comes from BonusInteractor, so both must be set before buildSignature returns anything but an
 * empty string. The four combiners share one shape, and each writes uppercase hex for every
 * character it combines.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CryptoHelper {
    /**
     * Combines two strings character by character, walking the longer one and cycling the shorter
     * from its start. For example, "abc" with "x" pairs each of a, b and c with x. Equal lengths
     * take the first branch, and an empty input gives "". Output is hex text with two digits per
     * character while values stay below 256.
     */
    private static String xorStrings(String str1, String str2) {
        String result = "";
        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();
        int len1 = c1.length;
        int len2 = c2.length;

        if (0 == len1 || 0 == len2) return result;
        StringBuilder sb = new StringBuilder();
        if (len1 >= len2) {
            for (int i = 0, j = 0; i < len1; i++, j++) {
                if (j == len2) j = 0;
                int num3 = c1[i] ^ c2[j];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        } else {
            for (int i = 0, j = 0; i < len2; i++, j++) {
                if (j == len1) j = 0;
                int num3 = c1[j] ^ c2[i];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        }
        result = sb.toString();
        return result;
    }

    private static String addStrings(String str1, String str2) {
        String result = "";
        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();
        int len1 = c1.length;
        int len2 = c2.length;

        if (0 == len1 || 0 == len2) return result;
        StringBuilder sb = new StringBuilder();
        if (len1 >= len2) {
            for (int i = 0, j = 0; i < len1; i++, j++) {
                if (j == len2) j = 0;
                // A sum of two chars can pass 0xFF, and then toHexByte returns three digits, for
                // example 300 gives "12C".
                int num3 = c1[i] + c2[j];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        } else {
            for (int i = 0, j = 0; i < len2; i++, j++) {
                if (j == len1) j = 0;
                int num3 = c1[j] + c2[i];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        }
        result = sb.toString();
        return result;
    }

    private static String subtractAbsStrings(String str1, String str2) {
        String result = "";
        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();
        int len1 = c1.length;
        int len2 = c2.length;

        if (0 == len1 || 0 == len2) return result;
        StringBuilder sb = new StringBuilder();
        if (len1 >= len2) {
            for (int i = 0, j = 0; i < len1; i++, j++) {
                if (j == len2) j = 0;
                int num3 = c1[i] - c2[j];
                // Only the distance is kept, so 'a' minus 'c' and 'c' minus 'a' both give 2,
                // written "02".
                if (num3 < 0) num3 = 0 - num3;
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        } else {
            for (int i = 0, j = 0; i < len2; i++, j++) {
                if (j == len1) j = 0;
                int num3 = c1[j] - c2[i];
                if (num3 < 0) num3 = 0 - num3;
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        }
        result = sb.toString();
        return result;
    }

    private static String andStrings(String str1, String str2) {
        String result = "";
        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();
        int len1 = c1.length;
        int len2 = c2.length;

        if (0 == len1 || 0 == len2) return result;
        StringBuilder sb = new StringBuilder();
        if (len1 >= len2) {
            for (int i = 0, j = 0; i < len1; i++, j++) {
                if (j == len2) j = 0;
                int num3 = c1[i] & c2[j];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        } else {
            for (int i = 0, j = 0; i < len2; i++, j++) {
                if (j == len1) j = 0;
                int num3 = c1[j] & c2[i];
                String str2hex = toHexByte(num3);
                sb.append(str2hex);
            }
        }
        result = sb.toString();
        return result;
    }

    /**
     * Pads single-digit values to two digits and uppercases them, so 10 becomes "0A" and 255
     * becomes "FF".
     */
    private static String toHexByte(int src) {
        String str2hex = Integer.toHexString(src);
        if (str2hex.length() == 1) str2hex = "0" + str2hex;
        str2hex = str2hex.toUpperCase();
        return str2hex;
    }

    /**
     * Type 0 adds, 1 takes absolute differences, 2 ANDs and 3 XORs. An out-of-range type or a null
     * input returns "" without hashing. The second step runs on the hex text produced by the
     * first, not on the raw values.
     */
    private static String encryptByType(int type, String key, String data0, String data1) {
        String result = "";
        if (null == data0 || null == data1) return result;
        if (type < 0 || type > 3) return result;

        String tmpStr = "";
        switch (type) {
            case 0:
                tmpStr = addStrings(data0, data1);
                result = addStrings(tmpStr, key);
                break;
            case 1:
                tmpStr = subtractAbsStrings(data0, data1);
                result = subtractAbsStrings(tmpStr, key);
                break;
            case 2:
                tmpStr = andStrings(data0, data1);
                result = andStrings(tmpStr, key);
                break;
            case 3:
                tmpStr = xorStrings(data0, data1);
                result = xorStrings(tmpStr, key);
                break;
            default:
                break;
        }
        result = SystemUtils.getShortHash(result);
        return result;
    }

    public static String buildSignature(Context context, Map<String, String> paramsMap) {
        if (null == context || null == paramsMap || paramsMap.size() <= 0) return "";
        // -1 is the default when nothing is stored and stops signing, as does a null key.
        int saveType = NewsPreferences.getInt(context, "EncryptHelp_SP_encrypt_type", -1);
        int type = saveType;
        String key = BonusInteractor.getInstance().getEncryptKey();
        if (-1 == type || null == key) return "";
        List<String> keyList = new ArrayList<String>();
        for (String tmpKey : paramsMap.keySet()) {
            keyList.add(tmpKey);
        }
        // A Collator for the English locale orders by letter before case, so "a" sorts before "B",
        // while String.compareTo would put "B" first. Switching to natural String order would
        // change every signature.
        Collections.sort(keyList, Collator.getInstance(Locale.ENGLISH));
        // With a single entry the loop never runs, and that value is returned as it is, unhashed.
        // A null value later in the chain makes encryptByType return "", and the fold carries on
        // from there.
        String result = paramsMap.get(keyList.get(0));
        for (int i = 1; i < keyList.size(); i++) {
            result = encryptByType(type, key, result, paramsMap.get(keyList.get(i)));
        }
        return result;
    }
}
