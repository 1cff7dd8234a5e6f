/*
 * Static launchers for three live screens: broadcasting, watching a live room and watching a
 * replay. Each method first checks the context, the config and the config's required string
 * fields. If any check fails, it shows one shared parameter-error toast and returns without
 * launching. Otherwise it starts an activity with the config attached as an intent extra. Watching
 * also copies two stored preference switches into the SDK's shared config before launching.
 */
package com.cyralin.eastfirst.business.live.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayBackEmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayerEmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LiveRecordEmptyActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class LiveNavigator {


    /**
     * 开启直播流程
     *
     * @param config 开启参数
     */
    public static void startLivePush(Context context, LivePushConfig config) {
        // A null context or config stops here; the toast goes through AppUtils, so it does not
        // need the missing context.
        if (null == context || null == config) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }
        // TextUtils.isEmpty is true for both null and the empty string, so a user id that is empty
        // is rejected the same as a missing one. All three fields are required to broadcast.
        if (TextUtils.isEmpty(config.getLiveTagId()) || TextUtils.isEmpty(config.getUserId()) || TextUtils.isEmpty(config.getNickName())) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }

        Intent intent = new Intent(context, LiveRecordEmptyActivity.class);

        // The target activity gets the whole config under this key; each of the three launchers
        // uses a different key.
        intent.putExtra("DFTT_LIVE_PUSH_CONFIG", config);
        context.startActivity(intent);
    }


    /**
     * 开启观看直播流程
     *
     * @param config   开启参数
     * @param isNewTask 是否需要启动在新的Task
     */
    public static void startLivePull(Context context, LivePullConfig config, boolean isNewTask) {
        if (null == context || null == config) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }
        if (TextUtils.isEmpty(config.getRoomKey()) || TextUtils.isEmpty(config.getUserId())) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }

        // The gift and chat switches come from stored preferences and default to false when never
        // saved, so both start off. They are written into the process-wide SDK config singleton
        // before the player starts, so each watch launch overwrites what the previous one set.
        DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();
        liveConfig.setLiveSendGiftEnable(NewsPreferences.getBoolean(context, "live_present", false));
        liveConfig.setLiveSendMsgEnable(NewsPreferences.getBoolean(context, "live_comment", false));

        Intent intent = new Intent(context, LivePlayerEmptyActivity.class);

        intent.putExtra("DFTT_LIVE_PULL_CONFIG", config);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application, so pass true in that case.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 开启直播回看流程
     *
     * @param config   开启参数
     * @param isNewTask 是否需要启动在新的Task
     */
    public static void startLivePlayBack(Context context, LivePlayBackConfig config, boolean isNewTask) {
        if (null == context || null == config) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }
        // Replay needs the same two fields as watching, but it leaves the SDK's gift and chat
        // switches as they are.
        if (TextUtils.isEmpty(config.getRoomKey()) || TextUtils.isEmpty(config.getUserId())) {
            AppUtils.showToast(AppUtils.getString(R.string.live_sdk_param_err));
            return;
        }
        Intent intent = new Intent(context, LivePlayBackEmptyActivity.class);
        intent.putExtra("DFTT_LIVE_PLAY_BACK_CONFIG", config);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
