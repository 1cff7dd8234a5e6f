/*
 * Audio settings: fixed defaults, or values copied field by field from a PusherConfig.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.PusherConfig;

public class AudioConfig {

    public int sampleRate = 44100;
    public int channels = 1;
    /**
     * Computed once from the defaults, 44100 * 1 * 16 / 8 = 88200; changing sampleRate or channels
     * later leaves it unchanged.
     */
    public int bitrate = sampleRate * channels * 16 / 8;
    public boolean enabled = false;

    public AudioConfig(){
    }

    public AudioConfig(PusherConfig config){
        sampleRate = config.audioSampleRate;
        channels = config.audioChannels;
        bitrate = config.audioBitrate;
        enabled = config.audioEnabled;
    }

}
