/*
 * Keeps one shared circular delay line holding 60 ms of interleaved samples for the started
 * format. process mixes each input sample with the line's oldest entry and writes that result back
 * into the line, so the echo builds on earlier echoes.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * Adds an echo room to 16-bit sound: every sample gets back the sound of 60 ms before, the
 * stronger the higher the level (1-5).
 */
public class AudioReverb {

    private static AudioFormat format;
    private static short[] delayLine;
    private static int delayPos;
    private static int level = 1;

    public static synchronized void start(AudioFormat audioFormat) {
        format = audioFormat;
        // e.g. 44100 Hz stereo gives 2646 frames times 2, which is 5292 slots; the line always
        // holds at least one frame, even at very low rates.
        delayLine = new short[Math.max(1, audioFormat.sampleRate * 60 / 1000) * audioFormat.channelNum];
        delayPos = 0;
    }

    public static synchronized void stop() {
        format = null;
        delayLine = null;
    }

    public static synchronized boolean isRunning() {
        return format != null;
    }

    public static synchronized void setLevel(int newLevel) {
        level = Math.max(1, Math.min(5, newLevel));
    }

    /**
     * Reverberates samplesPerChannel frames of data from offset into out; the bytes written.
     */
    public static synchronized int process(byte[] data, int offset, int samplesPerChannel, byte[] out) {
        if (format == null) {
            return 0;
        }
        // Level 1 mixes in 12% of the delayed sample and level 5 mixes in 60%.
        double gain = 0.12 * level;
        // Bounded by the room in out, at 2 bytes per sample.
        int count = Math.min(samplesPerChannel * format.channelNum, out.length / 2);
        for (int i = 0; i < count; i++) {
            int index = offset + i * 2;
            int dry = (short) ((data[index] & 0xff) | (data[index + 1] << 8));
            int wet = (int) (dry + delayLine[delayPos] * gain);
            wet = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, wet));
            delayLine[delayPos] = (short) wet;
            // The position advances once per interleaved sample and wraps around, so each channel
            // meets its own sample from 60 ms earlier.
            delayPos = (delayPos + 1) % delayLine.length;
            out[i * 2] = (byte) wet;
            out[i * 2 + 1] = (byte) (wet >> 8);
        }
        return count * 2;
    }
}
