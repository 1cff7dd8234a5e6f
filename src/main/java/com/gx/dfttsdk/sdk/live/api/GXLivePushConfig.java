/*
 * Fluent wrapper around a stream pusher SPConfig. setConfig installs the object, and each setter
 * forwards one value to it and returns this so calls can be chained. Every setter dereferences the
 * held config, so setConfig must run before any of them. getConfig hands the same object back for
 * use by the pusher.
 */
package com.gx.dfttsdk.sdk.live.api;

import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

/**
 * 推流配置类
 */

public class GXLivePushConfig {

    /**
     * Starts null; calling any setter before setConfig throws NullPointerException.
     */
    private SPConfig _config = null;

    public SPConfig getConfig() {
        return _config;
    }

    public void setConfig(SPConfig config) {
        // Replaces the held object, and later setters act on the new one.
        _config = config;
    }

    /**
     * 函数功能描述：设置rtmp推流地址。
     *
     * @param rtmp_url : rtmp推流地址
     *                 支持域名、IP地址和IP端口
     */
    public GXLivePushConfig setRtmpUrl(String rtmp_url) {
        _config.setRtmpUrl(rtmp_url);
        // Returning this lets calls chain, e.g. setRtmpUrl(url).setFps(25).setHasAudio(true).
        return this;
    }

    /**
     * @param surfaceView 预览画面surfaceview
     */
    public GXLivePushConfig setSurfaceView(SPSurfaceView surfaceView) {
        _config.setSurfaceView(surfaceView);
        return this;
    }

    /***
     * 设置摄像头类型
     * @param cameraId CAMERA_FACING_BACK：后置摄像头
     *              CAMERA_FACING_FRONT：前置摄像头
     */
    public GXLivePushConfig setCameraId(int cameraId) {
        _config.setCameraId(cameraId);
        return this;
    }

    /**
     * 函数功能描述：设置编码模式（硬编码或软编码）。
     * 当选择硬编码编码模式时，仅支持1，2或4路编码。
     *
     * @param encoder_mode 编码模式
     */
    public GXLivePushConfig setEncoderMode(int encoder_mode) {
        _config.setEncoderMode(encoder_mode);
        return this;
    }

    /**
     * @param fps 视频帧率，一般控制在25~30fps
     */
    public GXLivePushConfig setFps(int fps) {
        _config.setFps(fps);
        return this;
    }

    /**
     * @param video_bitrate 视频码率，码率越高，推流越清晰，但同时流量消耗也越高。该值设置为0时表示设置自适应码率
     */
    public GXLivePushConfig setVideoBitrate(int video_bitrate) {
        // The value is forwarded unchanged, including 0.
        _config.setVideoBitrate(video_bitrate);
        return this;
    }

    /**
     * 函数功能描述：设置视频推流分辨率。
     *
     * @param resolution 推流分辨率模式
     * @param ratio      视频比例
     */
    public GXLivePushConfig setVideoResolution(SPManager.VideoResolution resolution, SPManager.VideoRatio ratio) {

        // Resolution and ratio are forwarded together in a single call.
        _config.setVideoResolution(resolution, ratio);

        return this;

    }

    /**
     * @param appId   应用ID
     * @param authKey 应用秘钥
     */
    public GXLivePushConfig setAppIdAndAuthKey(String appId, String authKey) {
        _config.setAppIdAndAuthKey(appId, authKey);
        return this;

    }

    /**
     * @param hasVideo 有无视频，当只要推音频时，请配置为false；推视频时设置为true
     */
    public GXLivePushConfig setHasVideo(boolean hasVideo) {
        _config.setHasVideo(hasVideo);
        return this;

    }

    /**
     * @param hasAudio 有无音频，当只要推视频时，请配置为false；推音频时设置为true
     */
    public GXLivePushConfig setHasAudio(boolean hasAudio) {
        _config.setHasAudio(hasAudio);
        return this;
    }

    /**
     * 函数功能描述：设置音频采样率。
     *
     * @param audio_sample_rate 音频采样率
     */
    public GXLivePushConfig setAudioSampleRate(int audio_sample_rate) {
        _config.setAudioSampleRate(audio_sample_rate);
        return this;
    }

    /**
     * @param auto_bitrate 是否开启自适应码率
     */
    public GXLivePushConfig setAutoBitrate(boolean auto_bitrate) {
        _config.setAutoBitrate(auto_bitrate);
        return this;

    }

}
