/*
 * Immutable description of raw PCM sound, compared field by field rather than by identity.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * The shape of raw sound: samples per second, channels, and bytes per sample.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channelNum;
    public final int byteWidth;

    public AudioFormat(int sampleRate, int channelNum, int byteWidth) {
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.byteWidth = byteWidth;
    }

    /**
     * True only when all three fields match, and a null other is simply unequal; e.g. 44100/2/2
     * against 48000/2/2 gives false.
     */
    public boolean isSame(AudioFormat other) {
        return other != null && other.sampleRate == sampleRate && other.channelNum == channelNum
                && other.byteWidth == byteWidth;
    }

    @Override
    public String toString() {
        return "AudioFormat{" + sampleRate + "Hz, " + channelNum + "ch, " + byteWidth + "B}";
    }
}
