/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or null when the MD5 algorithm
 * cannot be loaded.
 */
package com.cyralin.eastfirst.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 *
 */
public class Md5Util {

    /**
     * 把字符串转换为md5字符串
     *
     * @param str 原文
     * @return 小写十六进制的MD5值，算法不可用时为null
     */
    public static String md5(String str) {
        String value = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] btInput = digest.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();

            for (byte b : btInput) {
                // Masking turns the signed byte into 0..255, and values under 16 get a leading
                // zero so that each byte yields two digits. Example: -1 becomes ff and 10 becomes
                // 0a, giving 32 characters in total.
                int val = b & 0xff;
                if (val < 0x10)
                    sb.append("0");

                sb.append(Integer.toHexString(val));
            }

            value = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return value;
    }
}
