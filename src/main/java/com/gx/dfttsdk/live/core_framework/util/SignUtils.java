/*
 * Joins four request values in a fixed order and hashes the joined text with MD5 into 32 lowercase
 * hex characters. getSign builds the text and md5 does the hashing.
 */
package com.gx.dfttsdk.live.core_framework.util;

import java.security.MessageDigest;

/**
 * The signature ("code") sent with every SDK request: the lowercase hex MD5 of the device id,
 * the channel id, the app key and the timestamp joined in that order (a null part counts as
 * empty).
 */
public class SignUtils {

    public static String getSign(String ime, String appQid, String appKey, String timestamp) {
        StringBuilder source = new StringBuilder();
        for (String part : new String[]{ime, appQid, appKey, timestamp}) {
            if (part != null) {
                source.append(part);
            }
        }
        return md5(source.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking lifts the signed byte into 0..255, e.g. byte -1 becomes 255 and "ff";
                // the leading zero for values below 16 keeps every byte two characters wide.
                int value = b & 0xff;
                if (value < 16) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
