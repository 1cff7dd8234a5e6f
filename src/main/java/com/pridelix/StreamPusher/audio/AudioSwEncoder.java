/*
 * Encodes PCM through native methods that work on a handle from initAudio. start opens the handle
 * and learns the native frame size, and stop frees it. encode slices incoming bytes into frames of
 * that size, carrying the tail in pendingBuffer. encodeFrame hands each frame to the native
 * encoder and passes the result to both listeners.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.BaseEncoder;
import com.pridelix.StreamPusher.audio.filter.AudioFilterChain;
import com.pridelix.StreamPusher.buffer.AudioBuffer;
import com.pridelix.StreamPusher.buffer.BufferPool;
import com.pridelix.StreamPusher.utils.ALog;

public class AudioSwEncoder extends BaseEncoder implements AudioFilterChain.FrameSink{

    private AudioEffector effector = null;
    private AudioConfig config = null;
    private int sampleCount = 0;
    private int inputSize = 0;
    /**
     * Empty until openEncoder sizes it to inputSize.
     */
    private byte[] pendingBuffer = new byte[inputSize];
    private int pendingLength = 0;
    private long nativeHandle = 0;
    private byte[] inputBuffer = null;
    private final Object lock = new Object();

    public AudioSwEncoder(AudioConfig config){
        tag = "AudioSwEncoder";
        this.config = config;
    }

    /**
     * Sizes inputBuffer and pendingBuffer to the byte count the native encoder takes per call and
     * drops any pending bytes; start must run before encode so that inputSize is set.
     */
    private void openEncoder() {
        synchronized (lock) {
            nativeHandle = initAudio(config.sampleRate, config.channels, config.bitrate);
            int arg1 = getInputSize(nativeHandle);
            ALog.i("AudioSwEncoder", "mHandle:" + nativeHandle + ", inputSize:" + arg1 + ", sample:" + config.sampleRate + ", channel:" + config.channels);
            inputSize = arg1;
            inputBuffer = new byte[inputSize];
            pendingBuffer = new byte[inputSize];
            pendingLength = 0;
        }
    }

    private void closeEncoder() {
        synchronized (lock) {
            if (nativeHandle != 0) {
                uninitAudio(nativeHandle);
                nativeHandle = 0;
            }
        }
    }

    @Override
    public void encode(AudioBuffer buf) {
        // With inputSize 2048, 300 pending bytes and 5000 in buf, the first frame takes the 300
        // pending plus 1748 new bytes. The second frame takes 2048 more, and the last 1204 bytes
        // are kept as pending.
        while (buf.remaining() + pendingLength >= inputSize) {
            if (pendingLength > 0) {
                System.arraycopy(pendingBuffer, 0, inputBuffer, 0, pendingLength);
            }
            // Fills the rest of the frame after any pending bytes, then advances buf's read
            // position by the same amount.
            System.arraycopy(buf.getData(), buf.getReadPos(), inputBuffer, pendingLength, inputSize - pendingLength);
            buf.setReadPos(buf.getReadPos() + inputSize - pendingLength);
            pendingLength = 0;
            encodeFrame();
        }
        if (buf.remaining() > 0) {
            System.arraycopy(buf.getData(), buf.getReadPos(), pendingBuffer, pendingLength, buf.remaining());
            pendingLength += buf.remaining();
        }
    }

    @Override
    public boolean probe() {
        try {
            openEncoder();
            closeEncoder();
            return true;
        } catch (Exception e) {
            ALog.e("AudioSwEncoder", "Exception ", e);
            return false;
        }
    }

    @Override
    public void start() {
        ALog.i("AudioSwEncoder", "start ...");
        openEncoder();
    }

    @Override
    public void stop() {
        closeEncoder();
    }

    /**
     * The handle from initAudio is passed to every other native call and is used until
     * uninitAudio.
     */
    public native int encodeAudio(long mHandle, byte[] inPcm, int insize, byte[] outAac);
    public native void uninitAudio(long mHandle);
    public native int getInputSize(long mHandle);
    public native long initAudio(int sampleRate, int channel, int bitRate);

    @Override
    protected void encodeFrame() {
        // The output buffer has the input size rounded up by the pool, so the encoded frame is
        // expected to fit in it.
        AudioBuffer buf = BufferPool.obtainBuffer(inputSize);
        int offset = 0;
        synchronized (lock){
            if (nativeHandle != 0){
                offset = encodeAudio(nativeHandle, inputBuffer, inputSize, buf.getData());
            }
        }
        buf.setWritePos(offset);
        // A zero count means no output, whether from the encoder or because the handle was already
        // closed, and then nothing is sent.
        if (offset == 0){
            ALog.e("AudioSwEncoder", "drop frame");
            return;
        }
        buf.flags = 10;
        buf.timestamp = getTimestamp();
        if (outputListener != null) {
            outputListener.onEncodedFrame(buf);
        }
        if (secondaryListener != null){
            secondaryListener.onEncodedFrame(buf);
        }
    }

}
