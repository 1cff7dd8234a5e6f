/*
 * Builds a request signature. It puts a fixed PublicKey entry into the caller's map, sorts all
 * keys, writes each key followed by its value into one string, and returns that string's SHA-1
 * digest as lowercase hex. The private helpers run in the order getKeys, sortKeys, concatParams.
 */
package com.cyralin.eastfirst.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * 对接口按一定规则进行签名
     *
     * @param params 接口参数对象，会在其中放入PublicKey
     * @return 返回签名后的数据，16进制字母都转为成小写
     */
    public static String signParams(Map<String, Object> params) {

        // Changes the map the caller passed, so the entry stays there for any later use of that
        // map, and an existing PublicKey value is replaced.
        params.put("PublicKey", "YOUR_PUBLIC_KEY");

        // Example: params {b=2, a=1} plus PublicKey sort as PublicKey, a, b, because natural
        // String order puts uppercase before lowercase. The string is therefore "PublicKey" + its
        // value + "a1b2".
        String signStr = buildSignString(params);

        String signResult = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(signStr.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer();

            for (int offset = 0; offset < b.length; offset++) {
                // Adding 256 maps negative bytes to 0..255, and values below 16 get a leading
                // zero, so the 20-byte digest always yields 40 hex characters.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }

            signResult = buf.toString().toLowerCase();


        } catch (Exception e) {
            // After a failure signResult stays empty, so the method returns an empty string.
            e.printStackTrace();
        }
        return signResult;
    }

    /**
     * 按规则构建未签名的字符串：key按升序排列后依次拼接key和value
     *
     * @return 未签名的字符串
     */
    private static String buildSignString(Map<String, Object> params) {
        List<String> keys = getKeys(params);
        keys = sortKeys(keys);
        return concatParams(keys, params);
    }

    /**
     * 获得参数列表的key
     *
     * @return key列表
     */
    private static List<String> getKeys(Map<String, Object> params) {
        List<String> sortKeys = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            sortKeys.add(entries.next().getKey());
        }
        return sortKeys;
    }

    /**
     * 对key列表进行排序，默认为升序
     *
     * @param sortKeys key列表
     * @return 排好序的列表
     */
    private static List<String> sortKeys(List<String> sortKeys) {
        Collections.sort(sortKeys);
        return sortKeys;
    }

    /**
     * 按顺序拼接key和value
     *
     * @return 拼接完的字符串
     */
    private static String concatParams(List<String> sortKeys, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortKeys) {
            sb.append(key);
            // Each key scans every entry for its value, and String.valueOf writes a null value as
            // "null".
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (key.equals(e.getKey())) {
                    sb.append(String.valueOf(e.getValue()));
                }
            }
        }

        return sb.toString();
    }
}
