/*
 * Reads a stream as UTF-8 text line by line, ending each line with a newline, so a\r\nb becomes
 * a\nb\n. The stream is left open for the caller to close.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 字节流转换为字符串
 */
public class StreamUtils {
	public static String readStream(InputStream is) {
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(isr);
		String temp = "";
		StringBuffer sb = new StringBuffer("");
		try {
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
				sb.append("\n");
			}
		} catch (IOException e) {
			// After an I/O error the text read so far is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

}
