/*
 * Converts image addresses between a short prefixed form, such as "i:" or "static:", and either a
 * full http address or a relative form. toFullImageUrl swaps a known prefix for its host, and
 * toRelativeImageUrl strips a scheme or prefix. toFullUrl and toFileName delegate to these two.
 * Prefixes are tested in a fixed order, and only the first match is replaced.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;

public class ImageUrlUtil {

    // Expands a short prefix such as "i:" into the matching image host URL
    public static String toFullImageUrl(String url) {
        String fullUrl = url;
        // Empty input and addresses that already carry an http or https scheme pass through
        // unchanged, and so does input with an unknown prefix. For example, "i:a/b.jpg" becomes
        // the "i" image host followed by "a/b.jpg".
        if (StringUtils.isEmpty(url) || StringUtils.startsWithAny(url, "http://", "https://")) {

        } else {
            if (StringUtils.startsWith(url, "i:")) {
                fullUrl = StringUtils.replacePrefix(url, "i:", "http://i.img.media.example/");
            } else if (StringUtils.startsWith(url, "a:")) {
                fullUrl = StringUtils.replacePrefix(url, "a:", "http://a.img.media.example/");
            } else if (StringUtils.startsWith(url, "c:")) {
                fullUrl = StringUtils.replacePrefix(url, "c:", "http://c.img.media.example/");
            } else if (StringUtils.startsWith(url, "attchment:")) {
                // The prefix is spelled "attchment:" and must be matched exactly as written. It
                // maps to a different host than "f:".
                fullUrl = StringUtils.replacePrefix(url, "attchment:", "http://attachment.img.media.example/");
            } else if (StringUtils.startsWith(url, "static:")) {
                fullUrl = StringUtils.replacePrefix(url, "static:", "http://static.img.media.example/");
            } else if (StringUtils.startsWith(url, "f:")) {
                fullUrl = StringUtils.replacePrefix(url, "f:", "http://attachment.media.example/");
            }
        }

        return fullUrl;
    }

    // Strips the scheme or short prefix; unknown forms give null
    public static String toRelativeImageUrl(String url) {
        String fullRelativeUrl = url;
        // Empty input is returned as given, unlike the unrecognised forms below, which become
        // null.
        if (StringUtils.isEmpty(url)) {

        } else {
            if (StringUtils.startsWithAny(url, "http://", "https://")) {
                // Scheme-qualified addresses lose only their scheme, so the host stays in the
                // result. A prefixed address loses only its prefix, so "i:x" gives "x" here, while
                // its full form begins with the "i" host.
                fullRelativeUrl = StringUtils.replaceAll(url, new String[]{"http://", "https://"}, new String[]{"", ""});
            } else if (StringUtils.startsWith(url, "i:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "i:", "");
            } else if (StringUtils.startsWith(url, "a:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "a:", "");
            } else if (StringUtils.startsWith(url, "c:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "c:", "");
            } else if (StringUtils.startsWith(url, "attchment:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "attchment:", "");
            } else if (StringUtils.startsWith(url, "static:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "static:", "");
            } else if (StringUtils.startsWith(url, "f:")) {
                fullRelativeUrl = StringUtils.replacePrefix(url, "f:", "");
            } else {
                fullRelativeUrl = null;
            }
        }
        return fullRelativeUrl;
    }

    public static String toFullUrl(String url) {
        return toFullImageUrl(url);
    }

    /** The file name a resource is kept under: the address without its host or prefix. */
    public static String toFileName(String url) {
        // Unknown forms give null here too, so a caller using the result as a file name must
        // handle null.
        return toRelativeImageUrl(url);
    }
}
