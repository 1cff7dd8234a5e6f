/*
 * Plain mutable settings with defaults: 44100 samples, one channel, audio bitrate 64000, 15 frames
 * per second, and a video bitrate of 800 * 1024 = 819200.
 */
package com.pridelix.StreamPusher;

/**
 * What the pusher sends: audio (rate, channels, bitrate, on/off) and video settings.
 */
public class PusherConfig {
    public int audioSampleRate = 44100;
    public int audioChannels = 1;
    public int audioBitrate = 64000;
    public boolean audioEnabled = true;
    public boolean videoEnabled = true;
    public int videoFps = 15;
    public int videoBitrate = 800 * 1024;
}
