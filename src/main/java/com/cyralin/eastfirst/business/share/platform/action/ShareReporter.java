/*
 * Posts one share statistic to appShareStatUrl through ReportHelper. The link and news type are
 * fixed at construction, and the share target is passed with each call.
 */
package com.cyralin.eastfirst.business.share.platform.action;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报一次分享：分享的链接、新闻类别和分享到的平台。
 */
public class ShareReporter {
    private Context context;
    private String newsType;
    private String shareUrl;

    public ShareReporter(Context context, String newsType, String shareUrl) {
        this.context = context;
        this.newsType = newsType;
        this.shareUrl = shareUrl;
    }

    public void reportShare(String shareTo) {
        Map<String, String> params = new HashMap<>();
        // A null url or type is sent as an empty string, while shareTo is put into the map exactly
        // as given.
        params.put("url", shareUrl == null ? "" : shareUrl);
        params.put("type", newsType == null ? "" : newsType);
        params.put("to", shareTo);
        ReportHelper.post(ApiUrls.appShareStatUrl, params);
    }
}
