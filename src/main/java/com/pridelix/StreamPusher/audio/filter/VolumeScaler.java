/*
 * Scales PCM bytes in place: a volume at or below 0 zeroes the range, 1 or more leaves it
 * unchanged, and values in between multiply each 16-bit little-endian sample.
 */
package com.pridelix.StreamPusher.audio.filter;

public class VolumeScaler {

    public static void scaleVolume(byte[] data, int offset, float volume, int length) {
        if (volume <= 0) {
            for (int i = offset; i < offset + length; i++) {
                data[i] = 0;
            }
        } else if (volume >= 1) {
            // 音量不变
        } else {
            for (int i = 0; i < length/2; i++) {
                // 2个byte组成1个数值，然后缩放，再存回去
                short mic = (short) ((data[i*2 + offset] & 0xff) | ((data[i*2+1 + offset] & 0xff) << 8));
                // The cast truncates toward zero, e.g. 1001 at 0.5 becomes 500.
                mic = (short) (mic * volume);
                data[i*2 + offset] = (byte) (mic & 0xff);
                data[i*2+1 + offset] = (byte) ((mic >>> 8) & 0xff);
            }
        }
    }
}
