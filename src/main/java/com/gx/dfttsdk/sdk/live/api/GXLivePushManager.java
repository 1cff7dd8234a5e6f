/*
 * Static facade over the stream-pusher SDK's SPManager. getConfig wraps SPManager's current
 * SPConfig in a new GXLivePushConfig and adds the app id and key read from DFTTSdkLiveConfig. init
 * hands that wrapped SPConfig back to SPManager. The remaining methods forward their arguments
 * straight to SPManager and return its result unchanged. The only state kept here is the last
 * config that getConfig built.
 */
package com.gx.dfttsdk.sdk.live.api;

import android.content.Context;

import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * 描述：推流管理器
 */
public class GXLivePushManager {

    /**
     * Reassigned on every getConfig call, so it always refers to the most recently built wrapper.
     */
    private static GXLivePushConfig _config;



    public static GXLivePushConfig getConfig() {
        DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();
        SPConfig config = SPManager.getConfig();
        // A fresh wrapper is created on each call rather than reusing _config, so each caller gets
        // its own instance.
        _config = new GXLivePushConfig();
        _config.setConfig(config);
        _config.setAppIdAndAuthKey(liveConfig.getWcsAppId(),liveConfig.getWcsAppkey());
        return _config;
    }

    public static void init(Context context, GXLivePushConfig config) {
        // config is dereferenced here, so it must not be null; passing the object returned by
        // getConfig supplies both the SPConfig and the app credentials.
        SPManager.init(context, config.getConfig());
    }

    public static boolean onResume() {
        return SPManager.onResume();
    }

    public static boolean onPause() {
        return SPManager.onPause();
    }

    public static boolean startPushStream() {
        return SPManager.startPushStream();
    }

    public static boolean stopPushStream() {
        return SPManager.stopPushStream();
    }

    public static boolean switchCamera() {
        return SPManager.switchCamera();
    }

    public static boolean flipCamera() {
        return SPManager.flipCamera();
    }

    public static boolean flashCamera(int open) {
        return SPManager.flashCamera(open);
    }

    public static boolean muteMic(int mute) {
        return SPManager.muteMic(mute);
    }

    //****美颜****
    public static void beauty(int beauty) {
        // Maps codes to filters: 0 selects NONE, 1 BEAUTYB, 2 SKINWHITEN and 3 BEAUTYWHITEN. Any
        // other value, such as 4, matches no branch and leaves the current filter unchanged.
        if (0 == beauty) {
            SPManager.switchFilter(SPManager.FilterType.NONE);
        } else if (1 == beauty) {
            SPManager.switchFilter(SPManager.FilterType.BEAUTYB);
        } else if (2 == beauty) {
            SPManager.switchFilter(SPManager.FilterType.SKINWHITEN);
        } else if (3 == beauty) {
            SPManager.switchFilter(SPManager.FilterType.BEAUTYWHITEN);
        }
    }

    public static OnErrorListener getOnErrorListener() {
        return SPManager.getOnErrorListener();
    }

    public static void setOnErrorListener(OnErrorListener onErrorListener) {
        SPManager.setOnErrorListener(onErrorListener);
    }

    public static SPManager.OnStateListener getOnStateListener() {
        return SPManager.getOnStateListener();
    }

    public static void setOnStateListener(SPManager.OnStateListener onStateListener) {
        SPManager.setOnStateListener(onStateListener);
    }

    //设置手动对焦模式
    public static boolean cameraManualFocusMode(int on) {
        return SPManager.cameraManualFocusMode(on);
    }

    /***
     * 切换音频的采样率.
     * @param targetFrequency    采样率 单位赫兹
     * @return 推流 SDK 的返回结果
     */
    public static boolean switchAudioLoop(int targetFrequency) {
        return SPManager.switchAudioLoop(targetFrequency);
    }

}
