/*
 * Builds share links for a live room by filling the placeholders of a fixed URL template with a
 * room row key, an owner id and the app type id read from the DFTTSdkLiveConfig singleton. The SDK
 * and news templates are picked once, when the class loads, from BaseNetConfig.isOnline. Each
 * builder returns an empty string instead of a half-filled link when either argument is null or
 * empty.
 */
package com.gx.dfttsdk.sdk.live.business.open.constants;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

public class ShareUrlUtils {

    private static final String SDK_TEST = "http://share.example/liveh5/test/live2-app.html?id={rowkey}&ttaccid={liveOnerId}&apptypeid={appTypeId}";
    private static final String NEWS_TEST = "http://share.example/liveh5/test/live2-news.html?id={rowkey}&apptypeid={appTypeId}";
    private static final String INTERNET_CELEBRITY = "http://share.example/liveh5/online/live.html?id={rowkey}&apptypeid={appTypeId}";

    private static final String SDK_OFFICAL = "http://share.example/liveh5/online/live2-app.html?id={rowkey}&ttaccid={liveOnerId}&apptypeid={appTypeId}";
    private static final String NEWS_OFFICAL = "http://share.example/liveh5/online/live2-news.html?id={rowkey}&apptypeid={appTypeId}";

    /**
     * Because these are static final fields, the online or test choice is fixed at class
     * initialization, and changing isOnline later does not switch templates.
     */
    private static final String SDK = BaseNetConfig.isOnline ? SDK_OFFICAL : SDK_TEST;
    private static final String NEWS = BaseNetConfig.isOnline ? NEWS_OFFICAL : NEWS_TEST;

    /**
     * Keys must match the template text exactly, including the spelling liveOnerId.
     */
    private static final String KEY_ROWKEY = "{rowkey}";
    private static final String KEY_LIVEONERID = "{liveOnerId}";
    private static final String KEY_APPTYPEID = "{appTypeId}";

    public static String getSdkLiveShareUrl(String rowKey, String liveOwnerId) {
        String url = SDK;
        if (StringUtils.isEmpty(rowKey) || StringUtils.isEmpty(liveOwnerId)) {
            url = "";
        } else {
            DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();
            // Keys and values are paired by position: with rowKey abc, liveOwnerId 42 and app type
            // id x, the SDK query becomes id=abc&ttaccid=42&apptypeid=x.
            url = StringUtils.replaceEach(url, new String[]{KEY_ROWKEY, KEY_LIVEONERID, KEY_APPTYPEID},
                    new String[]{rowKey, liveOwnerId, dfttSdkLiveConfig.getAppTypeId()});
        }
        return url;
    }

    public static String getNewsLiveShareUrl(String rowKey, String liveOwnerId) {
        String url = NEWS;
        // The owner id is required here too, though the news templates have no liveOnerId slot, so
        // its value does not appear in the result.
        if (StringUtils.isEmpty(rowKey) || StringUtils.isEmpty(liveOwnerId)) {
            url = "";
        } else {
            DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();
            url = StringUtils.replaceEach(url, new String[]{KEY_ROWKEY, KEY_LIVEONERID, KEY_APPTYPEID},
                    new String[]{rowKey, liveOwnerId, dfttSdkLiveConfig.getAppTypeId()});
        }
        return url;
    }

    private static String getInternetCelebrityLiveShareUrl(String rowKey, String liveOwnerId) {
        String url = INTERNET_CELEBRITY;
        if (StringUtils.isEmpty(rowKey) || StringUtils.isEmpty(liveOwnerId)) {
            url = "";
        } else {
            DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();
            url = StringUtils.replaceEach(url, new String[]{KEY_ROWKEY, KEY_LIVEONERID, KEY_APPTYPEID},
                    new String[]{rowKey, liveOwnerId, dfttSdkLiveConfig.getAppTypeId()});
        }
        return url;
    }
}
