/*
 * Applies a reverb effect to PCM frames through AudioReverb while it is running, and otherwise
 * passes frames through. onFormatChanged records the format and restarts the effect if the shared
 * push state asks for reverb. setReverbLevel starts, clamps or stops it on demand and posts an
 * info event with the resulting level; reset stops it.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.buffer.BufferPool;
import com.pridelix.StreamPusher.event.InfoEvent;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

public class ReverbFilter extends AudioFilter {
    private AudioFormat format = null;
    private byte[] reverbBuffer = null;

    private void startReverb() {
        if (format != null && !AudioReverb.isRunning()) {
            // Sized for 2048 sample frames of the current format, e.g. 8192 bytes for 16-bit
            // stereo.
            reverbBuffer = new byte[format.channelNum * 1024 * format.byteWidth * 2];
            AudioReverb.start(format);
        }
    }

    private void stopReverb() {
        if (AudioReverb.isRunning()) {
            AudioReverb.stop();
        }
    }

    @Override
    protected AudioBuffer process(AudioBuffer frame) {
        if (AudioReverb.isRunning()) {
            // 如果已经开始reverb，则对PCM数据进行变声处理
            if (format == null) {
                ALog.e("AudioReverbFilter", "error , mFormat is null");
            } else {
                // PCM数据个数 = Size / 采样一次占用的字节数[byteWidth * channelNum]
                int totalPCMLength = frame.getLength() / format.byteWidth / format.channelNum;
                int actualLength = AudioReverb.process(frame.getData(),
                        frame.getOffset(), totalPCMLength, reverbBuffer);
                // 获取reverb后的数据
                if (actualLength > 0) {
                    AudioBuffer out = BufferPool.obtain(actualLength);
                    out.append(reverbBuffer, 0, actualLength);
                    frame.release();
                    frame = out;
                }
            }
        }
        return frame;
    }

    @Override
    protected AudioFormat onFormatChanged(AudioFormat audioFormat) {
        do {
            if (audioFormat == null || audioFormat.isSame(format)) {
                // 处理空或重复的情况
                break;
            }
            format = audioFormat;

            // 判断reverb是否已开始，如果已开始，那就停止后重启，保证参数都是最新的
            if (SPManager.getPushState().audioReverbLevel > 0) {
                if (AudioReverb.isRunning()) {
                    stopReverb();
                }
                startReverb();
            }

        } while (false);

        return audioFormat;
    }

    public synchronized void setReverbLevel(int level) {
        // 大于0就开始，否则就停止
        if (level > 0) {
            startReverb();
            // reverb最大为5
            if (level > 5) {
                // Levels above 5 are clamped, so 8 is applied and reported as 5; non-positive
                // levels stop the effect and are reported as 0.
                level = 5;
            }
            AudioReverb.setLevel(level);
        } else {
            stopReverb();
            level = 0;
        }

        // event
        InfoEvent.create(5006).setData(level).post();
    }

    @Override
    protected void reset() {
        stopReverb();
    }

}
