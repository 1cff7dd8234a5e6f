/*
 * Keeps one process-wide pair of input and output formats, set by start and cleared by stop.
 * convert reads them under the same class lock, so a format change cannot land in the middle of a
 * buffer.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * Converts 16-bit sound from one rate and channel count to another. convert takes 1024 frames of
 * the input format and writes their converted samples (linear interpolation; channels mixed down
 * or copied up), returning the bytes written.
 */
public class AudioResampler {

    private static AudioFormat inFormat;
    private static AudioFormat outFormat;

    public static synchronized void start(AudioFormat in, AudioFormat out) {
        inFormat = in;
        outFormat = out;
    }

    public static synchronized void stop() {
        inFormat = null;
        outFormat = null;
    }

    public static synchronized boolean isRunning() {
        return inFormat != null;
    }

    public static synchronized int convert(byte[] input, byte[] output) {
        // Before start or after stop, nothing is written and 0 is returned.
        if (inFormat == null) {
            return 0;
        }
        int inChannels = inFormat.channelNum;
        int outChannels = outFormat.channelNum;
        int inFrames = input.length / (inFormat.byteWidth * inChannels);
        // The output frame count is the input count scaled by the rate ratio, worked in long to
        // avoid overflow; e.g. 1024 frames going from 44100 to 48000 Hz gives 1114.
        int outFrames = (int) ((long) inFrames * outFormat.sampleRate / inFormat.sampleRate);
        // Clamped so the loop never writes past output, which takes 2 bytes per sample per output
        // channel.
        outFrames = Math.min(outFrames, output.length / (2 * outChannels));
        int written = 0;
        for (int i = 0; i < outFrames; i++) {
            // Position is measured in input frames; e.g. going from 48000 to 44100 Hz, output
            // frame 3 sits at 3.265, so input frames 3 and 4 are weighted 0.735 and 0.265.
            double position = (double) i * inFormat.sampleRate / outFormat.sampleRate;
            int index = (int) position;
            double fraction = position - index;
            // At the end, the last input frame is repeated instead of reading past the buffer.
            int next = Math.min(index + 1, inFrames - 1);
            for (int c = 0; c < outChannels; c++) {
                double value;
                if (outChannels == inChannels) {
                    value = sample(input, index, c, inChannels) * (1 - fraction) + sample(input, next, c, inChannels) * fraction;
                } else if (outChannels < inChannels) {
                    double sum = 0;
                    for (int k = 0; k < inChannels; k++) {
                        sum += sample(input, index, k, inChannels) * (1 - fraction) + sample(input, next, k, inChannels) * fraction;
                    }
                    value = sum / inChannels;
                } else {
                    value = sample(input, index, 0, inChannels) * (1 - fraction) + sample(input, next, 0, inChannels) * fraction;
                }
                // Rounded and clamped to the 16-bit range, then stored little-endian with the low
                // byte first.
                int s = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
                output[written++] = (byte) s;
                output[written++] = (byte) (s >> 8);
            }
        }
        return written;
    }

    static int sample(byte[] data, int frame, int channel, int channels) {
        int i = (frame * channels + channel) * 2;
        return (short) ((data[i] & 0xff) | (data[i + 1] << 8));
    }
}
