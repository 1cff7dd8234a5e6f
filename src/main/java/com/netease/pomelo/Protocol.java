/*
 * Builds a pomelo request string from a five-byte header, the route text and then the JSON message
 * text. encode packs the request id and route length into bytes, and bt2Str turns each byte into
 * one char before the message is appended.
 */
package com.netease.pomelo;

import org.json.JSONObject;

// pomelo协议的封装类，在消息体前加上头部
public class Protocol {

    //数组头部   [4字节，reqId]+[1字节，route长度]，之后是route内容
    private static final int HEADER = 5;

    /**
     * Turns each byte into a char in the range 0..255, so byte -1 becomes (-1 + 256) % 256 = 255;
     * it stops at end or at the array length, whichever comes first.
     */
    private static String bt2Str(byte[] bytes,int start,int end) {
        StringBuffer s = new StringBuffer();
        int i = start;
        while (i < bytes.length && i < end) {
            s.append(String.valueOf(Character.toChars((bytes[i] + 256) % 256)));
            i++;
        }
        return s.toString();
    }

    public static String encode(int reqId, String route, JSONObject msg) {
        String msgStr = msg.toString();
        if (route.length() > 255) {
            throw new RuntimeException("route max length is overflow.");
        }
        byte[] buffer = new byte[HEADER + route.length()];
        int offset = 0;

        // The request id is written big-endian, so reqId 258 gives the bytes 0, 0, 1, 2.
        buffer[offset++] = (byte) ((reqId >> 24) & 0xFF);
        buffer[offset++] = (byte) ((reqId >> 16) & 0xFF);
        buffer[offset++] = (byte) ((reqId >> 8) & 0XFF);
        buffer[offset++] = (byte) (reqId & 0XFF);
        buffer[offset++] = (byte) (route.length() & 0XFF);

        for (int i = 0; i < route.length(); i++) {
            buffer[offset++] = (byte) route.codePointAt(i);
        }

        return bt2Str(buffer,0,buffer.length) + msgStr;
    }

}
