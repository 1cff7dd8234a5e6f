/*
 * Classifies urls by their lower-cased host: whether the host is in a fixed set of Ali domains,
 * and whether the url is a Taobao or Tmall goods page carrying an id. An empty url, or one with no
 * host, is neither.
 */
package com.telnenor.tunion.core.convert;

import android.net.Uri;
import android.text.TextUtils;

public class UrlChecker {
    /**
     * A domain matches as the whole host or as a suffix after a dot, so m.taobao.com matches but
     * nottaobao.com does not.
     */
    private static final String[] ALI_DOMAINS = {"taobao.com", "tmall.com", "1688.com", "alibaba.com", "alipay.com", "tb.cn"};

    public static boolean isAliUrl(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        for (String domain : ALI_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A goods page of Taobao or Tmall, with the goods id in its "id" parameter.
     */
    public static boolean isTaobaoItemUrl(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // For h5.m.taobao.com only the exact detail path counts; the other three hosts accept any
        // path. For example, item.taobao.com/item.htm?id=1 passes, while the same url without an
        // id fails.
        boolean itemPage = "item.taobao.com".equals(host) || "detail.tmall.com".equals(host)
                || "detail.m.tmall.com".equals(host)
                || ("h5.m.taobao.com".equals(host) && "/awp/core/detail.htm".equals(uri.getPath()));
        return itemPage && !TextUtils.isEmpty(uri.getQueryParameter("id"));
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        // Lower-cased so that host matching ignores case.
        return host == null ? null : host.toLowerCase();
    }
}
