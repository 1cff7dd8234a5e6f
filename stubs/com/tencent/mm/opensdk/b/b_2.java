// Stand-in for the WeChat SDK's MD5 helper under its obfuscated name.
package com.tencent.mm.opensdk.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class b_2 {
    private b_2() {
    }

    /** MD5 of the bytes as lower-case hex */
    public static String c(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
