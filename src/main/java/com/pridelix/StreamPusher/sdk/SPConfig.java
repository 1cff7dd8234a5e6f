/*
 * Mutable settings bean read by SPManager. init takes the camera, resolution, ratio and surface
 * view, and startPushStream takes the address, app id and key. Frame rate, bitrate, the track
 * switches and the sample rate are written into fields inherited from PusherConfig.
 */
package com.pridelix.StreamPusher.sdk;

import com.pridelix.StreamPusher.PusherConfig;

/**
 * How the app wants to push: the stream address, preview view, camera, codecs, picture and sound
 * settings, and the app id and key the pusher's licence is checked with.
 */
public class SPConfig extends PusherConfig {

    private String rtmpUrl;
    private SPSurfaceView surfaceView;
    /**
     * Camera index 1 by default; SPManager.openCamera falls back to 0 when the device has fewer
     * cameras.
     */
    private int cameraId = 1;
    private int encoderMode;
    private int decoderMode;
    private boolean autoBitrate;
    /**
     * 540 pixels on the short side at 16:9 unless changed. SPManager.init reads both, so neither
     * should be set to null.
     */
    private SPManager.VideoResolution videoResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;
    private SPManager.VideoRatio videoRatio = SPManager.VideoRatio.RATIO_16_9;
    private SPManager.AudioSourceMode audioSourceMode = SPManager.AudioSourceMode.AUDIORECORD_MODE;
    private int audioPlayMode;
    private String appId;
    private String authKey;
    /**
     * 100 MiB, that is 104857600 bytes; no setter in this class changes it.
     */
    private long maxRecordFileSize = 100L * 1024 * 1024;

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    /**
     * A null or empty address makes SPManager.startPushStream fail with ERROR_PUSH_INIT_FAILED.
     */
    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public SPSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * SPManager.init attaches its surface callbacks to this view's holder, and flipCamera mirrors
     * the view, so set it before init.
     */
    public void setSurfaceView(SPSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /** 0 hardware, 1 software video encoding. */
    public void setEncoderMode(int encoderMode) {
        this.encoderMode = encoderMode;
    }

    public int getEncoderMode() {
        return encoderMode;
    }

    /** 0 hardware, 1 software video decoding. */
    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    public void setFps(int fps) {
        // Writes the frame rate into PusherConfig's videoFps.
        videoFps = fps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /** Lower the bitrate on a slow network. */
    public void setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    /**
     * Resolution and ratio are always set together; e.g. 720P with 4:3 gives a 720-pixel short
     * side, and CameraUtils works out the long side.
     */
    public void setVideoResolution(SPManager.VideoResolution resolution, SPManager.VideoRatio ratio) {
        this.videoResolution = resolution;
        this.videoRatio = ratio;
    }

    public SPManager.VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public SPManager.VideoRatio getVideoRatio() {
        return videoRatio;
    }

    /**
     * Both are passed to ValidityChecker in startPushStream.
     */
    public void setAppIdAndAuthKey(String appId, String authKey) {
        this.appId = appId;
        this.authKey = authKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setHasVideo(boolean hasVideo) {
        videoEnabled = hasVideo;
    }

    public void setHasAudio(boolean hasAudio) {
        audioEnabled = hasAudio;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setAudioSourceMode(SPManager.AudioSourceMode mode) {
        this.audioSourceMode = mode;
    }

    /** 0 plays the pushed sound back to the anchor's speaker, 1 does not. */
    public void setAudioPlayMode(int audioPlayMode) {
        this.audioPlayMode = audioPlayMode;
    }

    public long getMaxRecordFileSize() {
        return maxRecordFileSize;
    }
}
