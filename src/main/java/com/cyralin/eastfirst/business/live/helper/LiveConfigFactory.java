/*
 * Builds the live SDK's configuration objects for broadcasting, watching and replaying a room.
 * Each builder reads the signed-in anchor profile from AccountManager. The watch and replay
 * builders instead make a visitor config when nobody is logged in, drawing a fresh visitor id from
 * the current time. Any of them returns null when the anchor profile or its user info is absent on
 * a path that needs it, so callers must check the result before handing it to the SDK.
 */
package com.cyralin.eastfirst.business.live.helper;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

/**
 * 配置工厂类
 */

public class LiveConfigFactory {

    /**
     * Shared by the pull and playback builders; refreshVisitorId overwrites it just before each
     * visitor config reads it.
     */
    private static String visitorId; // 游客ID

    /**
     * 直播推流端配置
     *
     * @param roomkey 房间号
     */
    public static LivePushConfig createPushConfig(Context context, String roomkey) {

        LivePushConfig pushConfig = null;

        // The push config makes no login check; it depends only on getAnchorInfo returning a
        // profile that has user info, and returns null otherwise.
        LiveCenterInfo anchorInfo = AccountManager.getInstance(context).getAnchorInfo();
        if (anchorInfo != null) {
            LiveUserInfo userInfo = anchorInfo.getUserinfo();
            if (userInfo != null) {
                pushConfig = new LivePushConfig.Buidler()
                        .roomKey(roomkey)
                        .liveTagId(AppConfig.eastLiveMarkId)
                        .userId(userInfo.getAccid())
                        .visitor(String.valueOf(0))                    // 是否游客 0 非游客 1 游客
                        .nickName(userInfo.getNickname())
                        .sex(StringUtils.safeParseInt(userInfo.getSex()))
                        .avatarUrl(userInfo.getHeadpic())
                        .build();
            }
        }

        return pushConfig;
    }

    /**
     * 直播播放端配置
     *
     * @param roomkey 房间号
     */
    public static LivePullConfig createPullConfig(Context context, String roomkey) {

        LivePullConfig pullConfig = null;

        // Logged-in viewers are identified by their account, but only when the anchor profile and
        // its user info exist; a logged-in user without them gets null rather than a visitor
        // config.
        if (SystemInfoUtils.isUserLoggedIn()) {
            LiveCenterInfo anchorInfo = AccountManager.getInstance(context).getAnchorInfo();
            if (anchorInfo != null) {
                LiveUserInfo userInfo = anchorInfo.getUserinfo();
                if (userInfo != null) {
                    pullConfig = new LivePullConfig.Buidler()
                            .userId(userInfo.getAccid())
                            .nickName(userInfo.getNickname())
                            .roomKey(roomkey)
                            .visitor(String.valueOf(0))                    // 是否游客 0 非游客 1 游客
                            .sex(StringUtils.safeParseInt(userInfo.getSex()))
                            .avatarUrl(userInfo.getHeadpic())
                            .build();

                    // 给sdk绑定手机号标记
                    boolean hasMobile = AccountManager.getInstance(context).hasMobileAccount();
                    // Only this logged-in path updates the SDK's real-name flag, setting it from
                    // whether a mobile account is bound; the visitor path leaves the previous
                    // value in place.
                    DFTTSdkLiveConfig.getInstance().setRealNameSystemed(hasMobile);
                }
            }
        } else {
            // Each visitor config gets a new id, so two calls in a row give two different visitor
            // identities unless both fall in the same millisecond.
            refreshVisitorId();
            pullConfig = new LivePullConfig.Buidler()
                    .userId(visitorId)
                    .roomKey(roomkey)
                    .visitor(String.valueOf(1))                    // 是否游客 0 非游客 1 游客
                    .build();
        }

        return pullConfig;
    }

    /**
     * 直播回放端配置
     *
     * @param roomkey 房间号
     */
    public static LivePlayBackConfig createPlayBackConfig(Context context, String roomkey) {

        LivePlayBackConfig playBackConfig = null;

        if (SystemInfoUtils.isUserLoggedIn()) {
            LiveCenterInfo anchorInfo = AccountManager.getInstance(context).getAnchorInfo();
            if (anchorInfo != null) {
                LiveUserInfo userInfo = anchorInfo.getUserinfo();
                if (userInfo != null) {
                    playBackConfig = new LivePlayBackConfig.Buidler()
                            .userId(userInfo.getAccid())
                            .nickName(userInfo.getNickname())
                            .roomKey(roomkey)
                            .visitor(String.valueOf(0))                // 0表示非游客
                            .sex(StringUtils.safeParseInt(userInfo.getSex()))
                            .avatarUrl(userInfo.getHeadpic())
                            .build();
                }
            }
        } else {
            // Replay for visitors follows the same path as live viewing: a new time-based id with
            // the visitor flag set.
            refreshVisitorId();
            playBackConfig = new LivePlayBackConfig.Buidler()
                    .userId(visitorId)
                    .roomKey(roomkey)
                    .visitor(String.valueOf(1))       // 1表示游客
                    .build();
        }

        return playBackConfig;
    }

    /**
     * 生成游客号码
     */
    private static void refreshVisitorId() {
        // Keeps the last eight digits of the millisecond clock; a 13-digit value such as
        // 1234567890123 gives start 5 and id 67890123. The start guard keeps substring valid for
        // values shorter than eight digits.
        String uuid = String.valueOf(System.currentTimeMillis());
        int start = uuid.length() - 8;
        if (start < 0) {
            start = 0;
        }
        visitorId = uuid.substring(start);
    }
}
