/*
 * Rewrites WebView navigations whose URL starts with one of the h5_url_rule prefixes so that they
 * carry device, channel and login query parameters, then loads the rewritten URL directly. The
 * same builder produces the share link, adding loginid for shares and ttloginid for in-app loads.
 * The parameter map is filled once per activity, and only the two login ids are refreshed on each
 * call.
 */
package com.cyralin.eastfirst.business.nativeh5.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyralin.eastfirst.business.nativeh5.interceptor.UrlInterceptor;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.Map;

public class CarDaqoActivity extends CommonH5Activity {

    private UrlInterceptor interceptor = new UrlInterceptor() {
        @Override
        public boolean handleUrl(WebView view, String url) {
            // A matching URL is reloaded with its parameters added and reported as handled, so the
            // original unmodified load is dropped.
            if (matchesUrlRule(url)) {
                String addedUrl = buildUrl(url, false);
                view.loadUrl(addedUrl);
                return true;
            }

            return false;
        }
    };

    /**
     * Loaded from resources on the first match attempt and reused afterwards.
     */
    private String[] urlRules;
    /**
     * Device and channel entries are written once; loginid and ttloginid are overwritten on every
     * call because login state can change while the screen is open.
     */
    private Map<String, String> paramMap;

    private String buildUrl(String url, boolean isForShare) {
        String loginId = "";
        if (SystemInfoUtils.isUserLoggedIn()) {
            loginId = SystemInfoUtils.getUserId();
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
            paramMap.put("ime", SystemInfoUtils.getDeviceId());
            paramMap.put("ver", SystemInfoUtils.getDeviceToken());
            paramMap.put("appqid", SystemInfoUtils.getSavedQid());
            paramMap.put("apptypeid", SystemInfoUtils.getAppChannelCode());
            paramMap.put("appver", SystemInfoUtils.getAppKey());
            paramMap.put("deviceid", SystemInfoUtils.getDeviceAndroidId());
            paramMap.put("ispush", "");
            paramMap.put("softtype", TabDefaults.secondaryTab);
            paramMap.put("softname", TabDefaults.secondarySubTab);
        }
        paramMap.put("loginid", loginId);
        paramMap.put("ttloginid", loginId);

        // Removes existing ttloginid/loginid pairs for the current id so they are not added twice,
        // and collapses the "&&" left behind. ttloginid goes first because "loginid=" also matches
        // inside "ttloginid=".
        String newUrl = url.replaceAll("ttloginid=" + loginId, "")
                .replaceAll("loginid=" + loginId, "")
                .replaceAll("&&", "&");

        // The separator is chosen from the original URL; a "&" directly after "?" is cleaned up
        // once the loop ends.
        if (!url.contains("?")) {
            newUrl += "?";
        } else {
            newUrl += "&";
        }
        for (String key : paramMap.keySet()) {
            // A key already present as "&key=" is not added again. HashMap iteration order is
            // unspecified, so the order of the added parameters can vary.
            if (!newUrl.contains("&" + key + "=")) {
                // ttloginid is added only for in-app loads, loginid only for share links; every
                // other key is always added.
                if (key.equals("ttloginid")) {
                    if (!isForShare) {
                        newUrl += "&" + key + "=" + paramMap.get(key);
                    }
                } else if (key.equals("loginid")) {
                    if (isForShare) {
                        newUrl += "&" + key + "=" + paramMap.get(key);
                    }
                } else {
                    newUrl += "&" + key + "=" + paramMap.get(key);
                }

            }
        }

        newUrl = newUrl.replaceAll("[?]&", "?");
        // A trailing "&" remains when the loop adds nothing after the separator.
        if (newUrl.endsWith("&")) {
            newUrl = newUrl.substring(0, newUrl.lastIndexOf("&"));
        }

        return newUrl;
    }

    /**
     * An empty or null URL never matches; otherwise the result is true on the first rule that is a
     * prefix of the URL.
     */
    private boolean matchesUrlRule(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (urlRules == null) {
                urlRules = AppUtils.getContext().getResources().getStringArray(R.array.h5_url_rule);
            }
            for (String rule : urlRules) {
                if (url.startsWith(rule)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    protected UrlInterceptor getUrlInterceptor() {
        return interceptor;
    }

    @Override
    protected void initShareButton() {
        titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        titleBar.setRightImgBtnVisibility(View.VISIBLE);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // Uses the WebView's current URL rather than the intent URL, so the share follows
                // in-page navigation; nothing is shared when it is null.
                String url = webView.getUrl();
                String title = webView.getTitle();

                if (!TextUtils.isEmpty(title)) {
                    // A non-empty page title replaces the preloaded share title; an empty one
                    // keeps it.
                    shareData[1] = title; // 分享标题
                }

                if (url != null) {
                    String shareUrl = buildUrl(url, true);
                    shareData[3] = shareUrl;
                    jsBridge.shareWithParams(shareData);
                }
            }
        });
    }
}
