/*
 * Hashes a string with MD5 into lowercase hex, and trims a given number of characters off the end
 * of a string.
 */
package com.gx.dfttsdk.sdk.live.api.digest;

import java.security.MessageDigest;

public class HashUtils {

    /**
     * 返回字符串的hash
     * @param val   原始字符串
     * @return  hash结果
     */
    public static String md5(String val) {

        String result = null;

        // A null or empty input gets null back, not the hash of an empty string.
        if(val == null || val.equals("")) {
            return result;
        }

        try {
            //注意这段加密是需要传入bytes数组，所以要change到bytes数组
            MessageDigest md = MessageDigest.getInstance("MD5");
            //可以执行md5动作了
            byte[] digest =  md.digest(val.getBytes("UTF-8"));
            //拼接成一个字符串
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                //每生成一个byte 就拼接下

                //byte可能是负数，这里转成无符号值
                int temp = digest[i] & 0xff;

                //只有一位十六进制数时前面补0
                if (temp < 16) {
                    // The pad keeps every byte at two hex digits. For example, 0x0a gives temp 10,
                    // which is written as "0a" and not "a", so the result is always 32 characters
                    // long.
                    sb.append("0");
                }

                //转成16进制
                sb.append(Integer.toHexString(temp));
            }
            result = sb.toString();

        } catch (Exception e) {
            //出错时返回null
        }
        return result;
    }

    public static String dropLast(String src, int len) {
        // For example, "abcdef" with len 2 gives strLen 4 and returns "abcd". With len 6 or more,
        // strLen is 0 or less and the method returns null instead of an empty string.
        int strLen = src.length() - len;
        return strLen > 0 ? src.substring(0, strLen) : null;
    }

}
