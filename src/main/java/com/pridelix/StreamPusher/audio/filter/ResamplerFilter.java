/*
 * Converts PCM from whatever input format arrives into a configured output format, in fixed-size
 * chunks. onFormatChanged (re)starts the AudioResampler and sizes three byte arrays for the new
 * input; until then process passes frames through untouched. After that, process gathers input
 * bytes until a whole chunk is available and converts each full chunk. It carries the leftover
 * bytes to the next call and returns the converted output as one pooled buffer. reset stops the
 * resampler and drops carried bytes.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.util.Log;

import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.buffer.BufferPool;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.LinkedList;

public class ResamplerFilter extends AudioFilter {
    private AudioFormat inFormat = null;
    private AudioFormat outFormat = null;

    private ResamplerState state = ResamplerState.IDLE;
    private enum ResamplerState {
        IDLE,
        INITED
    }
    /**
     * Bytes per conversion; onFormatChanged recomputes it as 1024 sample frames of the input
     * format, e.g. 2 bytes × 2 channels × 1024 = 4096.
     */
    private int chunkSize = 2048;
    /**
     * inputBuffer holds leftover bytes carried between calls, bufferedLength of them valid;
     * convertBuffer is the chunk handed to the resampler; outputBuffer receives its result and is
     * four chunks long.
     */
    private byte[] inputBuffer = null;
    private byte[] convertBuffer = null;
    private byte[] outputBuffer = null;
    private int bufferedLength = 0;
    /**
     * Converted chunks from a single process call; they are merged, then cleared before it
     * returns.
     */
    private LinkedList<AudioBuffer> pendingFrames = new LinkedList<>();

    public ResamplerFilter(AudioFormat outFormat) {
        if (outFormat == null) {
            this.outFormat = new AudioFormat(44100, 1, 2);
        } else {
            this.outFormat = outFormat;
        }
    }

    @Override
    public AudioBuffer process(AudioBuffer frame) {
        if (state == ResamplerState.INITED) {
            AudioBuffer result = null;
            // A frame too small to complete the current chunk is copied into inputBuffer and
            // released, and null is returned, so callers get no output from some calls.
            if (frame.getLength() < chunkSize - bufferedLength) {
                // frame 不足以一次Resample，先缓存起来
                System.arraycopy(frame.getData(), frame.getOffset(), inputBuffer, bufferedLength, frame.getLength());
                bufferedLength += frame.getLength();
                frame.setOffset(frame.getOffset() + frame.getLength());
                frame.release();
                frame = null;
            } else {
                int resampledLength = 0;    // 本次Format转换的总输出长度

                // copy数据到一次Resample的buffer里
                if (bufferedLength > 0) {
                    // copy之前已缓冲的数据
                    System.arraycopy(inputBuffer, 0, convertBuffer, 0, bufferedLength);
                }

                // frame数据够进行一次Resample
                while (true) {
                    // Example with chunkSize 4096, 1000 bytes carried and an 8000-byte frame: the
                    // first pass takes 3096 bytes, the second takes 4096, and the last 808 are
                    // carried to the next call.
                    if (frame.getLength() < chunkSize - bufferedLength) {
                        break;
                    }

                    // 补足convertBuffer中空余的空间
                    int needLength = chunkSize - bufferedLength;
                    System.arraycopy(frame.getData(), frame.getOffset(), convertBuffer, bufferedLength,
                            needLength);
                    frame.setOffset(frame.getOffset() + needLength);
                    bufferedLength = 0;

                    // 格式转换，返回转换得的数据的实际长度
                    int actualLength = AudioResampler.convert(convertBuffer, outputBuffer);
                    if (actualLength > 0) {
                        AudioBuffer buffer = BufferPool.obtain(actualLength);
                        buffer.append(outputBuffer, 0, actualLength);
                        pendingFrames.add(buffer);
                        resampledLength += actualLength;
                    } else {
                        Log.e("AudioResamplerFilter", "AudioResampler convert error");
                    }
                }

                buffer:
                {
                    // frame中的数据使用光，或者剩下的数据不足pcm的一帧，保留数据，之后重用
                    System.arraycopy(frame.getData(), frame.getOffset(), inputBuffer, 0, frame.getLength());
                    bufferedLength = frame.getLength();
                    frame.setOffset(frame.getOffset() + frame.getLength());
                    frame.release();
                    frame = null;

                    // 生成最终的result Frame
                    if (resampledLength > 0) {
                        // A single converted chunk is returned as it is; several are copied into
                        // one buffer of their summed length and each is released; no output yields
                        // null.
                        if (pendingFrames.size() == 1) {
                            result = pendingFrames.get(0);
                            break buffer;
                        } else if (pendingFrames.size() > 1) {
                            result = BufferPool.obtain(resampledLength);
                        } else {
                            result = null;
                            break buffer;
                        }
                        for (AudioBuffer buffer : pendingFrames) {
                            result.append(buffer.getData(), buffer.getOffset(),
                                    buffer.getLength());
                            buffer.release();
                        }
                    }
                }

                pendingFrames.clear();

                frame = result;
            }
        }
        return frame;
    }

    @Override
    protected AudioFormat onFormatChanged(AudioFormat audioFormat) {
        do {
            // Null, or a format that isSame reports as the current input, leaves the resampler and
            // buffers as they are; the do/while(false) only provides this early exit.
            if (audioFormat == null || audioFormat.isSame(inFormat)) {
                // 处理空或重复的情况
                break;
            }

            inFormat = audioFormat;

            ALog.i("AudioResamplerFilter", "doFormatChanged resamle from mInFormat sampleRate : " + inFormat.sampleRate + ", channelNum : " + inFormat.channelNum + ", byteWidth: " + inFormat.byteWidth);
            ALog.i("AudioResamplerFilter", "doFormatChanged resamle to mOutFormat sampleRate : " + outFormat.sampleRate + ", channelNum : " + outFormat.channelNum + ", byteWidth: " + outFormat.byteWidth);

            if (AudioResampler.isRunning()) {
                // 先stop再start
                AudioResampler.stop();
            }
            AudioResampler.start(inFormat, outFormat);

            chunkSize = inFormat.byteWidth * inFormat.channelNum * 1024;
            inputBuffer = new byte[chunkSize];
            convertBuffer = new byte[chunkSize];
            outputBuffer = new byte[inFormat.channelNum * 1024 * inFormat.byteWidth * 4];
            bufferedLength = 0;
            state = ResamplerState.INITED;

        } while (false);

        return audioFormat;
    }

    /**
     * The new output format takes effect only when onFormatChanged next starts the resampler for a
     * different input format.
     */
    public void setOutFormat(AudioFormat format) {
        if (format != null) {
            outFormat = format;
        }
    }

    @Override
    protected void reset() {
        // State and inFormat are cleared only when the resampler is running, so a later
        // onFormatChanged with the same format starts it again; carried bytes are discarded in
        // either case.
        if (AudioResampler.isRunning()) {
            AudioResampler.stop();
            state = ResamplerState.IDLE;
            inFormat = null;
        }
        bufferedLength = 0;
        pendingFrames.clear();

    }
}
