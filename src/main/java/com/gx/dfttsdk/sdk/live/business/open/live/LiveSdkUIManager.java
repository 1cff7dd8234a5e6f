/*
 * Static entry points that open the SDK's push, pull and playback screens. Each checks its config
 * and the global DFTTSdkLiveConfig user state, clears LiveGlobalCache, then starts the matching
 * activity with the config as an Intent extra. Each returns true only when startActivity was
 * reached; a failed check starts nothing and returns false.
 */
package com.gx.dfttsdk.sdk.live.business.open.live;

import android.app.Activity;
import android.content.Intent;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayBackActivity;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayerActivity;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LiveRecordActivity;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.global.LiveGlobalCache;

/**
 * LiveSdkUIManager
 * 启动直播管理类
 */

public class LiveSdkUIManager {

    //进入推流页面
    public static boolean toLiveRecordActivity(Activity context, LivePushConfig mLivePushConfig) {
        // Stays false on every rejected path, so callers can tell whether the recording screen
        // opened.
        boolean isStarted = false;
        // nullToEmpty before isEmpty maps a null tag id to the empty case, so both block the
        // launch.
        if (!UrlUtils.isNull(context)
                && !UrlUtils.isNull(mLivePushConfig)
                && !StringUtils.isEmpty(StringUtils.nullToEmpty(mLivePushConfig.getLiveTagId()))
                ) {
            DFTTSdkLiveConfig dfttSdkLiveConfig = DFTTSdkLiveConfig.getInstance();
            String visitor = StringUtils.nullToEmpty(dfttSdkLiveConfig.getVisitor());
            // Pushing needs a logged-in host: a missing or "1" visitor flag, an empty user id or
            // an empty nickname runs the empty branch, and the method returns false.
            if (StringUtils.isEmpty(visitor) ||
                    StringUtils.equals("1", visitor) ||
                    StringUtils.isEmpty(StringUtils.nullToEmpty(dfttSdkLiveConfig.getUserId())) ||
                    StringUtils.isEmpty(dfttSdkLiveConfig.getNickName()))
            {//访问者为空不进入sdk
            } else {

                // Cleared before the launch so the new screen does not start with data cached for
                // an earlier room.
                resetMemoryCache();

                Intent intent = new Intent();
                intent.setClass(context, LiveRecordActivity.class);
                // This key string must match the one the target activity reads the config under.
                intent.putExtra("LIVE_PUSH_CONFIG", mLivePushConfig);
                context.startActivity(intent);
                isStarted = true;
            }
        }
        return isStarted;
    }


    //进入拉流页面
    public static boolean toLivePlayerActivity(Activity context, LivePullConfig mLivePullConfig) {
        boolean isStarted = false;
        // Only the config's room key and the global user id are required here; unlike pushing, no
        // visitor flag or nickname check applies.
        if (!UrlUtils.isNull(mLivePullConfig)
                && !StringUtils.isEmpty(StringUtils.nullToEmpty(mLivePullConfig.getRoomKey()))
                && !StringUtils.isEmpty(StringUtils.nullToEmpty(DFTTSdkLiveConfig.getInstance().getUserId()))
                ) {
            resetMemoryCache();

            Intent intent = new Intent();
            intent.setClass(context, LivePlayerActivity.class);
            intent.putExtra("LIVE_PULL_CONFIG", mLivePullConfig);
            context.startActivity(intent);
            isStarted = true;
        }
        return isStarted;
    }

    //进入回放页面
    public static boolean toLivePlayBackActivity(Activity context, LivePlayBackConfig mLivePlayBackConfig) {
        boolean isStarted = false;
        // Same rule as the pull screen: a non-empty room key and a non-empty global user id.
        if (!UrlUtils.isNull(mLivePlayBackConfig)
                && !StringUtils.isEmpty(StringUtils.nullToEmpty(mLivePlayBackConfig.getRoomKey()))
                && !StringUtils.isEmpty(StringUtils.nullToEmpty(DFTTSdkLiveConfig.getInstance().getUserId()))
                ) {
            resetMemoryCache();

            Intent intent = new Intent();
            intent.setClass(context, LivePlayBackActivity.class);
            intent.putExtra("LIVE_PLAY_BACK_CONFIG", mLivePlayBackConfig);
            context.startActivity(intent);
            isStarted = true;
        }
        return isStarted;
    }

    private static void resetMemoryCache() {
        //直播间缓存数据
        LiveGlobalCache.getInstance().clear();

    }

}
