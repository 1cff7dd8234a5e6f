/*
 * Extends StringUtils with an ellipsize alias and UTF-8 URL encoding.
 */
package com.cyralin.common.utils.text;

import com.cyralin.common.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * StringUtils, with URL encoding, under the name the activity page calls it by.
 */
public class StringUtil extends StringUtils {

    public static String truncate(String text, int length) {
        return ellipsize(text, length);
    }

    public static String encodeUrl(String url) {
        // A null input yields an empty string rather than an exception.
        if (url == null) {
            return "";
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the unencoded text.
            return url;
        }
    }
}
